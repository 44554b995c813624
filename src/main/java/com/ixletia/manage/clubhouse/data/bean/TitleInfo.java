/*
 * Holds a title's text and optional left and right Drawables. The setters store the exact Drawable
 * references passed in and do no sizing or copying. A Drawable placed here is therefore the same
 * object the caller still holds, and any change to it shows up wherever it is used.
 */
package com.ixletia.manage.clubhouse.data.bean;

import android.graphics.drawable.Drawable;

/**
 * 标题栏：文字与左右图标（图标需已设置 bounds）
 */
public class TitleInfo {

    //文字
    private String name;
    //左图标
    private Drawable leftDrawable;
    //右图标
    private Drawable rightDrawable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
    }
}

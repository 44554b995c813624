/*
 * Limits repeated clicks: each click method wraps the view in a ClickObservable and throttles it.
 * The action runs on the first click, and clicks inside the window after it are ignored; the
 * default window is 1000 ms.
 */
package com.ixletia.manage.clubhouse.utils;

import android.annotation.SuppressLint;
import android.view.View;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 重复点击处理工具类
 */
public class DoubleClickHelper {
    private static final int windowDuration = 1000;//防重复点击

    private DoubleClickHelper(){}

    public static void click(View view, Runnable action){
        click(view, action, windowDuration);
    }

    @SuppressLint("CheckResult")
    public static void click(View view, Runnable action, int duration){
        if(view == null || action == null){
            return;
        }
        // With a 1000 ms window, clicks at 0, 300 and 1200 ms run the action at 0 and 1200 only.
        // Each call sets a new click listener on the view, replacing any previous one.
        Observable.create(new ClickObservable(view))
                .throttleFirst(duration, TimeUnit.MILLISECONDS)
                .subscribe(view1 -> action.run());
    }

    public static void click(View view, View.OnClickListener action){
        click(view, action, windowDuration);
    }

    @SuppressLint("CheckResult")
    public static void click(View view, View.OnClickListener action, int duration){
        if(view == null || action == null){
            return;
        }
        Observable.create(new ClickObservable(view))
                .throttleFirst(duration, TimeUnit.MILLISECONDS)
                .subscribe(view1 -> action.onClick(view));
    }
}

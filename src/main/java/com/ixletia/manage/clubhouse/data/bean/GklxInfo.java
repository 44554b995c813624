/*
 * Pairs the current visitor type with its value before editing; both are plain strings with
 * unchecked accessors.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 来客类型（GKLX）
 */
public class GklxInfo {

    //来客类型
    private String gklx;
    //修改前的类型（更新条件）
    private String oldGklx;

    public String getGklx() {
        return gklx;
    }

    public void setGklx(String gklx) {
        this.gklx = gklx;
    }

    public String getOldGklx() {
        return oldGklx;
    }

    public void setOldGklx(String oldGklx) {
        this.oldGklx = oldGklx;
    }
}

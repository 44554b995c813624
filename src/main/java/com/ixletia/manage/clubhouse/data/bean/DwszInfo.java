/*
 * Holds two Strings, bm and nr, with plain accessors and no equals override, so instances compare
 * by reference.
 */
package com.ixletia.manage.clubhouse.data.bean;

public class DwszInfo {
    //编码
    private String bm;
    //内容
    private String nr;

    public void setBm(String bm) {
        this.bm = bm;
    }
    public String getBm() {
        return bm;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getNr() {
        return nr;
    }
}

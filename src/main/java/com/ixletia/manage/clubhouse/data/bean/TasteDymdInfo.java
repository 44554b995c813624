/*
 * Links a taste note to one store: a sequence number, the store's number and name, the note code
 * and the note text. Every field is a String with a plain getter and setter. There is no
 * validation, and the class does not override equals, so two instances with the same values are
 * still different objects.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 口味 单一门店（KWSSBM）
 */
public class TasteDymdInfo {

    //序号
    private String xh;
    //门店编号
    private String bmbh;
    //门店名称
    private String bmmc;
    //批注编码
    private String pzbm;
    //批注内容
    private String nr;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getPzbm() {
        return pzbm;
    }

    public void setPzbm(String pzbm) {
        this.pzbm = pzbm;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }
}

/*
 * Links a taste note code (pzbm) to one dish: its number, name, unit, category name and image
 * address. Every field is a String with a plain getter and setter. Nothing in the class validates
 * the values or ties them together, so a caller can set any combination, including nulls.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 口味 单一菜品（DMKWDYDP）
 */
public class TasteDydpInfo {

    //批注编码
    private String pzbm;
    //菜品编号
    private String xmbh;
    //菜品名称
    private String xmmc;
    //单位
    private String dw;
    //类别名称
    private String lbmc;
    //图片地址
    private String qnurl;

    public String getPzbm() {
        return pzbm;
    }

    public void setPzbm(String pzbm) {
        this.pzbm = pzbm;
    }

    public String getXmbh() {
        return xmbh;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmmc() {
        return xmmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }
}

/*
 * Holds one product row of a buy-and-gift promotion as nine string fields, each with a plain
 * getter and setter that store and return values unchanged, nulls included.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 买赠 活动单品（MZSZDPXX）
 */
public class BuyGiftHddpInfo {

    //序号
    private String xh;
    //买赠编码
    private String bm;
    //类别编码
    private String lbbm;
    //类别名称
    private String lbmc;
    //菜品编号
    private String xmbh;
    //菜品名称
    private String xmmc;
    //单位
    private String dw;
    //条码
    private String tm;
    //图片地址
    private String qnurl;

    /**
     * The class defines no equals or hashCode, so two rows with identical values are still
     * distinct objects in sets and as map keys. Because xh is a string, ordering rows by it is
     * lexical unless callers parse it.
     */
    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getLbbm() {
        return lbbm;
    }

    public void setLbbm(String lbbm) {
        this.lbbm = lbbm;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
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

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }
}

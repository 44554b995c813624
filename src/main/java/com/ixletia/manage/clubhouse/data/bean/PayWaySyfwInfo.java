/*
 * Describes one usage-scope entry of a payment method as eight string fields with plain accessors
 * and no equals.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 付款方式 使用范围（DMFKFSSSDP）
 */
public class PayWaySyfwInfo {

    //序号
    private String xh;
    //付款方式编码
    private String bm;
    //类别编码/菜品编号
    private String xmbh;
    //类别名称/菜品名称
    private String nr;
    //1：应用类别 2：包含菜品
    private String bz;
    //单位
    private String dw;
    //类别名称
    private String lbmc;
    //图片地址
    private String qnurl;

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

    public String getXmbh() {
        return xmbh;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    /**
     * bz is an unchecked string. Nothing here limits it to the two values named in its comment, so
     * callers must cope with any other value.
     */
    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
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

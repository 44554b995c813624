/*
 * Records one store assignment of a payment method: the store number and name alongside the
 * method's code, name, category, remark and voucher fields. All nine are strings with plain
 * accessors, no validation and no equals.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 付款方式 功能分店（DMFKFSSSBM）
 */
public class PayWayStoreInfo {

    //序号
    private String xh;
    //门店编号
    private String bmbh;
    //门店名称
    private String bmmc;
    //付款方式编码
    private String bm;
    //付款方式名称
    private String nr;
    //付款类别
    private String fklb;
    //备注
    private String bz;
    //抵用券标识
    private String fkfs;
    //抵用券面值
    private String dyqmz;

    /**
     * xh is a string, so sorting by it is lexical; "10" comes before "9" unless callers parse it.
     */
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

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getFklb() {
        return fklb;
    }

    public void setFklb(String fklb) {
        this.fklb = fklb;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getFkfs() {
        return fkfs;
    }

    public void setFkfs(String fkfs) {
        this.fkfs = fkfs;
    }

    public String getDyqmz() {
        return dyqmz;
    }

    public void setDyqmz(String dyqmz) {
        this.dyqmz = dyqmz;
    }
}

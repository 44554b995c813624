/*
 * A flat record of nine String fields with plain accessors. It does not override equals or
 * hashCode, so two instances compare by reference. Instances are the values in the delete, insert
 * and update maps of CateDiscountInfo and the elements of the second list in AllCateDiscountInfo.
 */
package com.ixletia.manage.clubhouse.data.bean;

public class CateDiscountLbInfo {
    private String bm;
    private String lbbm;
    private String lbmc;
    /**
     * zkbl is stored as a String, so any arithmetic on it needs parsing first, and parsing fails
     * on blank or non-numeric text.
     */
    private String zkbl;
    private String mxby1;
    private String mxby2;
    private String mxby3;
    private String mxby4;
    private String mxby5;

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

    public String getZkbl() {
        return zkbl;
    }

    public void setZkbl(String zkbl) {
        this.zkbl = zkbl;
    }

    public String getMxby1() {
        return mxby1;
    }

    public void setMxby1(String mxby1) {
        this.mxby1 = mxby1;
    }

    public String getMxby2() {
        return mxby2;
    }

    public void setMxby2(String mxby2) {
        this.mxby2 = mxby2;
    }

    public String getMxby3() {
        return mxby3;
    }

    public void setMxby3(String mxby3) {
        this.mxby3 = mxby3;
    }

    public String getMxby4() {
        return mxby4;
    }

    public void setMxby4(String mxby4) {
        this.mxby4 = mxby4;
    }

    public String getMxby5() {
        return mxby5;
    }

    public void setMxby5(String mxby5) {
        this.mxby5 = mxby5;
    }
}

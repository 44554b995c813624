/*
 * A record of fifteen String fields plus a checked flag that sits apart from the data fields. The
 * only constructor takes cbmc, so new CbszInfo() does not compile. Every other field starts null
 * and is filled through its setter.
 */
package com.ixletia.manage.clubhouse.data.bean;

public class CbszInfo {
    private String cbbh;
    private String cbmc;
    //打印机ip
    private String dyjip;
    /**
     * sfty and the other flag-like fields are Strings rather than booleans, so any check on them
     * must compare text.
     */
    private String sfty;
    private String sfzkdyj;
    private String sfbcp;
    private String zt;
    private String xgsj;
    private String bcpjsjm;
    private String by1;
    private String by2;
    private String by3;
    private String by4;
    private String by5;
    private String by6;
    /**
     * Exposed as isChecked and setChecked, the usual bean naming for a boolean field whose name
     * starts with is.
     */
    private boolean isChecked;

    /**
     * Leaves every other String field null and isChecked false.
     */
    public CbszInfo(String cbmc) {
        this.cbmc = cbmc;
    }

    public String getCbbh() {
        return cbbh;
    }

    public void setCbbh(String cbbh) {
        this.cbbh = cbbh;
    }

    public String getCbmc() {
        return cbmc;
    }

    public void setCbmc(String cbmc) {
        this.cbmc = cbmc;
    }

    public String getDyjip() {
        return dyjip;
    }

    public void setDyjip(String dyjip) {
        this.dyjip = dyjip;
    }

    public String getSfzkdyj() {
        return sfzkdyj;
    }

    public void setSfzkdyj(String sfzkdyj) {
        this.sfzkdyj = sfzkdyj;
    }

    public String getSfty() {
        return sfty;
    }

    public void setSfty(String sfty) {
        this.sfty = sfty;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getSfbcp() {
        return sfbcp;
    }

    public void setSfbcp(String sfbcp) {
        this.sfbcp = sfbcp;
    }

    public String getBcpjsjm() {
        return bcpjsjm;
    }

    public void setBcpjsjm(String bcpjsjm) {
        this.bcpjsjm = bcpjsjm;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getBy2() {
        return by2;
    }

    public void setBy2(String by2) {
        this.by2 = by2;
    }

    public String getBy3() {
        return by3;
    }

    public void setBy3(String by3) {
        this.by3 = by3;
    }

    public String getBy4() {
        return by4;
    }

    public void setBy4(String by4) {
        this.by4 = by4;
    }

    public String getBy5() {
        return by5;
    }

    public void setBy5(String by5) {
        this.by5 = by5;
    }

    public String getBy6() {
        return by6;
    }

    public void setBy6(String by6) {
        this.by6 = by6;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

/*
 * Holds one child item of a set meal: its codes, the configured item's code, name and unit,
 * quantity, unit price, flags, change time, remark, spare fields mxby1 to mxby4 and an image URL.
 * Every value, including quantity and price, is a String that is set and read back unchanged, with
 * no parsing, checks or defaults. There is no equals or hashCode override, so two items holding
 * identical values are still different objects to collections.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * The sample values in the comment below arrive as quoted text, which is why each field is a
 * String. Codes such as "0005" keep their leading zeros only because they are never parsed to
 * numbers.
 */
public class SetMealChildItemInfo {

    /**
     * "xh": "1001",   子项序号
     * "xmbh": "2003",  菜品编号
     * "xmbh1": "0005", 配置1菜品编号
     * "xmmc1": "纸杯",  配置1菜品名称
     * "dw1": "只",     计量单位
     * "sl": "1",      数量
     * "sfxz": "0",    是否必须
     * "tm": "0012",   条码
     * "xgsj": "20130909180349", 修改时间
     * "dj": "1",      单价
     * "bz": "",       备注
     * "lbbm": "0000",  类别编码
     * "nbbm": "0001",  内部编码
     * "mxby1": "",   细项
     * "mxby2": "",   附加细项
     * "mxby3": "",   规格
     * "mxby4": ""    扩展
     * "qnurl"   图片地址
     */

    /**
     * 序号
     */
    private String xh;
    /**
     * 菜品编号
     */
    private String xmbh;
    /**
     * 配置菜品编号
     */
    private String xmbh1;
    /**
     * 配置1菜品名称
     */
    private String xmmc1;
    /**
     * 计量单位
     */
    private String dw1;
    /**
     * 数量
     */
    private String sl;
    /**
     * 是否必须
     */
    private String sfxz;
    /**
     * 条码
     */
    private String tm;
    /**
     * 修改时间
     */
    private String xgsj;
    /**
     * 单价
     */
    private String dj;
    /**
     * 备注
     */
    private String bz;
    /**
     * 类别编码
     */
    private String lbbm;
    /**
     * 内部编码
     */
    private String nbbm;

    /**
     * mxby1 to mxby4 have no field comments; their meanings appear only in the sample list above.
     * They start as null, not as the empty strings the sample shows.
     */
    private String mxby1;
    private String mxby2;
    private String mxby3;
    private String mxby4;

    /**
     * 图片地址
     */
    private String qnurl;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getXmbh() {
        return xmbh;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
    }

    public String getXmbh1() {
        return xmbh1;
    }

    public void setXmbh1(String xmbh1) {
        this.xmbh1 = xmbh1;
    }

    public String getXmmc1() {
        return xmmc1;
    }

    public void setXmmc1(String xmmc1) {
        this.xmmc1 = xmmc1;
    }

    public String getDw1() {
        return dw1;
    }

    public void setDw1(String dw1) {
        this.dw1 = dw1;
    }

    /**
     * Quantity comes back as text such as "1". A caller multiplying sl by dj must parse both and
     * handle null, since neither is converted here.
     */
    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    /**
     * The flag is text, as in the sample's "0", so tests on it must compare strings rather than
     * booleans.
     */
    public String getSfxz() {
        return sfxz;
    }

    public void setSfxz(String sfxz) {
        this.sfxz = sfxz;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getDj() {
        return dj;
    }

    public void setDj(String dj) {
        this.dj = dj;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getLbbm() {
        return lbbm;
    }

    public void setLbbm(String lbbm) {
        this.lbbm = lbbm;
    }

    public String getNbbm() {
        return nbbm;
    }

    public void setNbbm(String nbbm) {
        this.nbbm = nbbm;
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

    /**
     * The image address is the only key in the sample list with no example value; it is null until
     * set.
     */
    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }
}

/*
 * Holds one product line of a timed price rule. It covers the time and date window, product and
 * category identity, a sale price with two related values, nine member-price tiers with two
 * related values each, weekday flags z1 to z7, and monthly day settings. Every value, prices and
 * dates included, is a String with an unchecked getter and setter. Parsing, range checks and
 * consistency between related fields are left to callers.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 价格时段 商品明细（CXDMXXX）
 */
public class PriceDateProInfo {

    //序号
    private String xh;
    //促销单号
    private String cxdh;
    //开始时间
    private String kssj;
    //结束时间
    private String jssj;
    //开始日期
    private String ksrq;
    //结束日期
    private String jsrq;
    //菜品编号
    private String xmbh;
    //菜品名称
    private String xmmc;
    //单位
    private String dw;
    //类别编码
    private String lbbm;
    //助记符
    private String lbmc;
    //类别名称
    private String rlbmc;
    //图片地址
    private String qnurl;
    //销售价格
    private String xsjg;
    //折扣率
    private String xsjgzkl;
    //折后价
    private String xsjgzhj;
    //会员价
    private String hyj;
    /**
     * hyjzkl and hyjzhj sit with hyj the way xsjgzkl and xsjgzhj sit with xsjg. The trio repeats
     * unchanged for tiers 2 through 9, 27 fields in all.
     */
    private String hyjzkl;
    private String hyjzhj;
    //会员价2
    private String hyj2;
    /**
     * Second tier of the trio. Adding another tier means three fields plus six accessors in this
     * same pattern.
     */
    private String hyj2zkl;
    private String hyj2zhj;
    //会员价3
    private String hyj3;
    /**
     * Tiers are independent fields; setting hyj3 leaves hyj3zkl and hyj3zhj untouched, so related
     * values are kept in step only by callers.
     */
    private String hyj3zkl;
    private String hyj3zhj;
    //会员价4
    private String hyj4;
    private String hyj4zkl;
    private String hyj4zhj;
    //会员价5
    private String hyj5;
    private String hyj5zkl;
    private String hyj5zhj;
    //会员价6
    private String hyj6;
    private String hyj6zkl;
    private String hyj6zhj;
    //会员价7
    private String hyj7;
    private String hyj7zkl;
    private String hyj7zhj;
    //会员价8
    private String hyj8;
    private String hyj8zkl;
    private String hyj8zhj;
    //会员价9
    private String hyj9;
    private String hyj9zkl;
    private String hyj9zhj;
    //是否赠品
    private String bz;
    //周一至周日
    private String z1;
    /**
     * z2 to z7 continue the weekday series begun at z1. Each is stored as given, with no fixed set
     * of values checked here.
     */
    private String z2;
    private String z3;
    private String z4;
    private String z5;
    private String z6;
    private String z7;
    //门店销售优先
    private String by1;
    //周期选择
    private String time_type;
    //每月日期
    private String every_day1;
    //每月日期状态
    private String every_day2;
    //修改时间
    private String xgsj;

    /**
     * xh stays a string, so comparing rows by it is lexical: "10" sorts before "9".
     */
    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getCxdh() {
        return cxdh;
    }

    public void setCxdh(String cxdh) {
        this.cxdh = cxdh;
    }

    /**
     * kssj and jssj are separate strings, and nothing here checks that the start comes before the
     * end.
     */
    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    /**
     * The dates are stored as given; their format and order are not validated.
     */
    public String getKsrq() {
        return ksrq;
    }

    public void setKsrq(String ksrq) {
        this.ksrq = ksrq;
    }

    public String getJsrq() {
        return jsrq;
    }

    public void setJsrq(String jsrq) {
        this.jsrq = jsrq;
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

    /**
     * lbmc and rlbmc are separate fields with separate accessors; setting one never changes the
     * other.
     */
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

    public String getRlbmc() {
        return rlbmc;
    }

    public void setRlbmc(String rlbmc) {
        this.rlbmc = rlbmc;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }

    /**
     * Prices are returned exactly as stored, so a null or non-numeric string reaches callers
     * unchanged.
     */
    public String getXsjg() {
        return xsjg;
    }

    public void setXsjg(String xsjg) {
        this.xsjg = xsjg;
    }

    public String getXsjgzkl() {
        return xsjgzkl;
    }

    public void setXsjgzkl(String xsjgzkl) {
        this.xsjgzkl = xsjgzkl;
    }

    public String getXsjgzhj() {
        return xsjgzhj;
    }

    public void setXsjgzhj(String xsjgzhj) {
        this.xsjgzhj = xsjgzhj;
    }

    public String getHyj() {
        return hyj;
    }

    public void setHyj(String hyj) {
        this.hyj = hyj;
    }

    public String getHyjzkl() {
        return hyjzkl;
    }

    public void setHyjzkl(String hyjzkl) {
        this.hyjzkl = hyjzkl;
    }

    public String getHyjzhj() {
        return hyjzhj;
    }

    public void setHyjzhj(String hyjzhj) {
        this.hyjzhj = hyjzhj;
    }

    public String getHyj2() {
        return hyj2;
    }

    public void setHyj2(String hyj2) {
        this.hyj2 = hyj2;
    }

    public String getHyj2zkl() {
        return hyj2zkl;
    }

    public void setHyj2zkl(String hyj2zkl) {
        this.hyj2zkl = hyj2zkl;
    }

    public String getHyj2zhj() {
        return hyj2zhj;
    }

    public void setHyj2zhj(String hyj2zhj) {
        this.hyj2zhj = hyj2zhj;
    }

    public String getHyj3() {
        return hyj3;
    }

    public void setHyj3(String hyj3) {
        this.hyj3 = hyj3;
    }

    public String getHyj3zkl() {
        return hyj3zkl;
    }

    public void setHyj3zkl(String hyj3zkl) {
        this.hyj3zkl = hyj3zkl;
    }

    public String getHyj3zhj() {
        return hyj3zhj;
    }

    public void setHyj3zhj(String hyj3zhj) {
        this.hyj3zhj = hyj3zhj;
    }

    public String getHyj4() {
        return hyj4;
    }

    public void setHyj4(String hyj4) {
        this.hyj4 = hyj4;
    }

    public String getHyj4zkl() {
        return hyj4zkl;
    }

    public void setHyj4zkl(String hyj4zkl) {
        this.hyj4zkl = hyj4zkl;
    }

    public String getHyj4zhj() {
        return hyj4zhj;
    }

    public void setHyj4zhj(String hyj4zhj) {
        this.hyj4zhj = hyj4zhj;
    }

    public String getHyj5() {
        return hyj5;
    }

    public void setHyj5(String hyj5) {
        this.hyj5 = hyj5;
    }

    public String getHyj5zkl() {
        return hyj5zkl;
    }

    public void setHyj5zkl(String hyj5zkl) {
        this.hyj5zkl = hyj5zkl;
    }

    public String getHyj5zhj() {
        return hyj5zhj;
    }

    public void setHyj5zhj(String hyj5zhj) {
        this.hyj5zhj = hyj5zhj;
    }

    public String getHyj6() {
        return hyj6;
    }

    public void setHyj6(String hyj6) {
        this.hyj6 = hyj6;
    }

    public String getHyj6zkl() {
        return hyj6zkl;
    }

    public void setHyj6zkl(String hyj6zkl) {
        this.hyj6zkl = hyj6zkl;
    }

    public String getHyj6zhj() {
        return hyj6zhj;
    }

    public void setHyj6zhj(String hyj6zhj) {
        this.hyj6zhj = hyj6zhj;
    }

    public String getHyj7() {
        return hyj7;
    }

    public void setHyj7(String hyj7) {
        this.hyj7 = hyj7;
    }

    public String getHyj7zkl() {
        return hyj7zkl;
    }

    public void setHyj7zkl(String hyj7zkl) {
        this.hyj7zkl = hyj7zkl;
    }

    public String getHyj7zhj() {
        return hyj7zhj;
    }

    public void setHyj7zhj(String hyj7zhj) {
        this.hyj7zhj = hyj7zhj;
    }

    public String getHyj8() {
        return hyj8;
    }

    public void setHyj8(String hyj8) {
        this.hyj8 = hyj8;
    }

    public String getHyj8zkl() {
        return hyj8zkl;
    }

    public void setHyj8zkl(String hyj8zkl) {
        this.hyj8zkl = hyj8zkl;
    }

    public String getHyj8zhj() {
        return hyj8zhj;
    }

    public void setHyj8zhj(String hyj8zhj) {
        this.hyj8zhj = hyj8zhj;
    }

    public String getHyj9() {
        return hyj9;
    }

    public void setHyj9(String hyj9) {
        this.hyj9 = hyj9;
    }

    public String getHyj9zkl() {
        return hyj9zkl;
    }

    public void setHyj9zkl(String hyj9zkl) {
        this.hyj9zkl = hyj9zkl;
    }

    public String getHyj9zhj() {
        return hyj9zhj;
    }

    public void setHyj9zhj(String hyj9zhj) {
        this.hyj9zhj = hyj9zhj;
    }

    /**
     * bz is a plain string like the rest; no boolean conversion happens in these accessors.
     */
    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getZ1() {
        return z1;
    }

    public void setZ1(String z1) {
        this.z1 = z1;
    }

    public String getZ2() {
        return z2;
    }

    public void setZ2(String z2) {
        this.z2 = z2;
    }

    public String getZ3() {
        return z3;
    }

    public void setZ3(String z3) {
        this.z3 = z3;
    }

    public String getZ4() {
        return z4;
    }

    public void setZ4(String z4) {
        this.z4 = z4;
    }

    public String getZ5() {
        return z5;
    }

    public void setZ5(String z5) {
        this.z5 = z5;
    }

    public String getZ6() {
        return z6;
    }

    public void setZ6(String z6) {
        this.z6 = z6;
    }

    public String getZ7() {
        return z7;
    }

    public void setZ7(String z7) {
        this.z7 = z7;
    }

    /**
     * by1 is stored and returned as given, with no link to any other field.
     */
    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    /**
     * time_type keeps its underscore, so its accessors are named getTime_type and setTime_type.
     */
    public String getTime_type() {
        return time_type;
    }

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }

    /**
     * every_day1 and every_day2 are independent strings; nothing here keeps them consistent with
     * time_type.
     */
    public String getEvery_day1() {
        return every_day1;
    }

    public void setEvery_day1(String every_day1) {
        this.every_day1 = every_day1;
    }

    public String getEvery_day2() {
        return every_day2;
    }

    public void setEvery_day2(String every_day2) {
        this.every_day2 = every_day2;
    }

    /**
     * xgsj has this setter but no getter, so it can be written but not read back through this
     * class.
     */
    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }
}

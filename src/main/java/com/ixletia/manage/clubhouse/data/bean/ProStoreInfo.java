/*
 * Holds one per-store record of a dish: location codes and names, several price tiers, discount
 * values, flags and quantity limits. Every one of them is kept as a String. Values are set one at
 * a time through setters and read back unchanged, with no validation, conversion or derived
 * values, so any field never set reads as null. The class implements Serializable and provides a
 * toString listing every field. It keeps Object's identity equals and hashCode, so two instances
 * holding the same values are still unequal.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.io.Serializable;

/**
 * The position list below numbers the 40 values of one record from 0 to 39. toString prints the
 * fields in that same order, so a logged record can be matched to its positions by counting
 * fields.
 */
public class ProStoreInfo implements Serializable {

    /**
     * data2[0].[0].xmbh  菜品编号
     * data2[0].[1].bmbh  仓库编号
     * data2[0].[2].bmmc  仓库名称
     * data2[0].[3].ysjg  原始价
     * data2[0].[4].zkd   折扣点
     * data2[0].[5].hyzk  会员折扣点
     * data2[0].[6].sfjf  是否计分
     * data2[0].[7].sfcp  是否参与菜谱
     * data2[0].[8].dybmbh 备注打印部门编号
     * data2[0].[9].dybmmc 备注打印部门名称
     * data2[0].[10].hlbmbh 汇流部门编号
     * data2[0].[11].hlbmmc 汇流部门名称
     * <p>
     * data2[0].[12].xgsj 修改时间
     * data2[0].[13].yhj 优惠价
     * data2[0].[14].yhqtm 优惠起停名
     * data2[0].[15].hyj 会员价
     * data2[0].[16].zpsl 最低起配数量
     * data2[0].[17].tpsl 套票数量
     * data2[0].[18].fpsl 附品数量
     * data2[0].[19].xsjg 销售价格
     * <p>
     * data2[0].[20].hyj2
     * data2[0].[21].hyj3
     * data2[0].[22].hyj4
     * data2[0].[23].hyj5
     * data2[0].[24].hyj6
     * data2[0].[25].hyj7
     * data2[0].[26].hyj8
     * data2[0].[27].hyj9
     * <p>
     * data2[0].[28].ckbmbh  出库部门编号
     * data2[0].[29].xsme 限售名额
     * data2[0].[30].sfwx 是否无效
     * data2[0].[31].by1 备用
     * data2[0].[32].xcxwmj 小程序卫名键地址
     * data2[0].[33].is_nei
     * data2[0].[34].is_wai
     * data2[0].[35].is_zt
     * data2[0].[36].is_rxc
     * data2[0].[37].is_tjc
     * data2[0].[38].card_order_status
     * data2[0].[39].discount_val
     */

    /**
     * 原价
     */
    private String ysjg;
    /**
     * 折扣点
     */
    private String zkd;
    /**
     * 会员折扣单
     */
    private String hyzk;
    /**
     * 是否计分
     * 是否参与菜谱
     */
    private String sfjf, sfcp;
    /**
     * 仓库
     */
    private String xmbh, bmbh, bmmc;
    /**
     * 备注打印门店
     */
    private String dybmbh, dybmmc;
    /**
     * 汇流门店
     */
    private String hlbmbh, hlbmmc;
    /**
     * 修改时间
     * 优惠价
     * 优惠券
     */
    private String xgsj, yhj, yhqtm, hyj;
    /**
     * 起配
     * 套票数量
     * 附品数量
     */
    private String zpsl, tpsl, fpsl;
    /**
     * 销售价格
     */
    private String xsjg;

    /**
     * 价格2-9
     */
    private String hyj2, hyj3, hyj4, hyj5, hyj6, hyj7, hyj8, hyj9;

    /**
     * These twelve fields are positions 28 to 39 of the list and have no field comments of their
     * own. Like every other field they are text, so any yes/no or numeric test on is_nei through
     * discount_val must compare or parse strings.
     */
    private String ckbmbh, xsme, sfwx, by1, xcxwmj, is_nei, is_wai, is_zt, is_rxc, is_tjc, card_order_status, discount_val;

    /**
     * Position 0 of the list; returned exactly as it was set.
     */
    public String getXmbh() {
        return xmbh;
    }

    public void setXmbh(String xmbh) {
        this.xmbh = xmbh;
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

    /**
     * Returned as stored text. A caller doing arithmetic must parse it and decide how to treat
     * null or unparsable input, since the bean does neither.
     */
    public String getYsjg() {
        return ysjg;
    }

    public void setYsjg(String ysjg) {
        this.ysjg = ysjg;
    }

    /**
     * No range check is applied, so the value is whatever text the last setZkd call or
     * deserialization supplied.
     */
    public String getZkd() {
        return zkd;
    }

    public void setZkd(String zkd) {
        this.zkd = zkd;
    }

    public String getHyzk() {
        return hyzk;
    }

    public void setHyzk(String hyzk) {
        this.hyzk = hyzk;
    }

    public String getSfjf() {
        return sfjf;
    }

    public void setSfjf(String sfjf) {
        this.sfjf = sfjf;
    }

    public String getSfcp() {
        return sfcp;
    }

    public void setSfcp(String sfcp) {
        this.sfcp = sfcp;
    }

    public String getDybmbh() {
        return dybmbh;
    }

    public void setDybmbh(String dybmbh) {
        this.dybmbh = dybmbh;
    }

    public String getDybmmc() {
        return dybmmc;
    }

    public void setDybmmc(String dybmmc) {
        this.dybmmc = dybmmc;
    }

    public String getHlbmbh() {
        return hlbmbh;
    }

    public void setHlbmbh(String hlbmbh) {
        this.hlbmbh = hlbmbh;
    }

    public String getHlbmmc() {
        return hlbmmc;
    }

    public void setHlbmmc(String hlbmmc) {
        this.hlbmmc = hlbmmc;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getYhj() {
        return yhj;
    }

    public void setYhj(String yhj) {
        this.yhj = yhj;
    }

    public String getYhqtm() {
        return yhqtm;
    }

    public void setYhqtm(String yhqtm) {
        this.yhqtm = yhqtm;
    }

    /**
     * Base member price at position 15. The eight further tiers hyj2 to hyj9 sit at positions 20
     * to 27 with separate accessors and no shared array. Code that picks a tier by number must map
     * that number to the matching getter itself.
     */
    public String getHyj() {
        return hyj;
    }

    public void setHyj(String hyj) {
        this.hyj = hyj;
    }

    public String getZpsl() {
        return zpsl;
    }

    public void setZpsl(String zpsl) {
        this.zpsl = zpsl;
    }

    public String getTpsl() {
        return tpsl;
    }

    public void setTpsl(String tpsl) {
        this.tpsl = tpsl;
    }

    public String getFpsl() {
        return fpsl;
    }

    public void setFpsl(String fpsl) {
        this.fpsl = fpsl;
    }

    /**
     * Sale price at position 19, stored independently of ysjg, zkd, hyzk and yhj. Setting any one
     * of them leaves the others unchanged.
     */
    public String getXsjg() {
        return xsjg;
    }

    public void setXsjg(String xsjg) {
        this.xsjg = xsjg;
    }

    public String getHyj2() {
        return hyj2;
    }

    public void setHyj2(String hyj2) {
        this.hyj2 = hyj2;
    }

    public String getHyj3() {
        return hyj3;
    }

    public void setHyj3(String hyj3) {
        this.hyj3 = hyj3;
    }

    public String getHyj4() {
        return hyj4;
    }

    public void setHyj4(String hyj4) {
        this.hyj4 = hyj4;
    }

    public String getHyj5() {
        return hyj5;
    }

    public void setHyj5(String hyj5) {
        this.hyj5 = hyj5;
    }

    public String getHyj6() {
        return hyj6;
    }

    public void setHyj6(String hyj6) {
        this.hyj6 = hyj6;
    }

    public String getHyj7() {
        return hyj7;
    }

    public void setHyj7(String hyj7) {
        this.hyj7 = hyj7;
    }

    public String getHyj8() {
        return hyj8;
    }

    public void setHyj8(String hyj8) {
        this.hyj8 = hyj8;
    }

    public String getHyj9() {
        return hyj9;
    }

    public void setHyj9(String hyj9) {
        this.hyj9 = hyj9;
    }

    public String getCkbmbh() {
        return ckbmbh;
    }

    public void setCkbmbh(String ckbmbh) {
        this.ckbmbh = ckbmbh;
    }

    public String getXsme() {
        return xsme;
    }

    public void setXsme(String xsme) {
        this.xsme = xsme;
    }

    public String getSfwx() {
        return sfwx;
    }

    public void setSfwx(String sfwx) {
        this.sfwx = sfwx;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getXcxwmj() {
        return xcxwmj;
    }

    public void setXcxwmj(String xcxwmj) {
        this.xcxwmj = xcxwmj;
    }

    /**
     * The getter keeps the field's underscore, so the bean property name seen by reflection-based
     * tools is is_nei, the same as the field.
     */
    public String getIs_nei() {
        return is_nei;
    }

    public void setIs_nei(String is_nei) {
        this.is_nei = is_nei;
    }

    public String getIs_wai() {
        return is_wai;
    }

    public void setIs_wai(String is_wai) {
        this.is_wai = is_wai;
    }

    public String getIs_zt() {
        return is_zt;
    }

    public void setIs_zt(String is_zt) {
        this.is_zt = is_zt;
    }

    public String getIs_rxc() {
        return is_rxc;
    }

    public void setIs_rxc(String is_rxc) {
        this.is_rxc = is_rxc;
    }

    public String getIs_tjc() {
        return is_tjc;
    }

    public void setIs_tjc(String is_tjc) {
        this.is_tjc = is_tjc;
    }

    public String getCard_order_status() {
        return card_order_status;
    }

    public void setCard_order_status(String card_order_status) {
        this.card_order_status = card_order_status;
    }

    /**
     * Position 39, the last in the list. Like every value here it is a String.
     */
    public String getDiscount_val() {
        return discount_val;
    }

    public void setDiscount_val(String discount_val) {
        this.discount_val = discount_val;
    }

    /**
     * Builds one line with each of the 40 fields written as name='value', in list order. A null
     * field prints as null inside the quotes, so in logs it looks the same as the four-letter text
     * "null".
     */
    @Override
    public String toString() {
        return "ProStoreInfo{" +
                "xmbh='" + xmbh + '\'' +
                ", bmbh='" + bmbh + '\'' +
                ", bmmc='" + bmmc + '\'' +
                ", ysjg='" + ysjg + '\'' +
                ", zkd='" + zkd + '\'' +
                ", hyzk='" + hyzk + '\'' +
                ", sfjf='" + sfjf + '\'' +
                ", sfcp='" + sfcp + '\'' +
                ", dybmbh='" + dybmbh + '\'' +
                ", dybmmc='" + dybmmc + '\'' +
                ", hlbmbh='" + hlbmbh + '\'' +
                ", hlbmmc='" + hlbmmc + '\'' +
                ", xgsj='" + xgsj + '\'' +
                ", yhj='" + yhj + '\'' +
                ", yhqtm='" + yhqtm + '\'' +
                ", hyj='" + hyj + '\'' +
                ", zpsl='" + zpsl + '\'' +
                ", tpsl='" + tpsl + '\'' +
                ", fpsl='" + fpsl + '\'' +
                ", xsjg='" + xsjg + '\'' +
                ", hyj2='" + hyj2 + '\'' +
                ", hyj3='" + hyj3 + '\'' +
                ", hyj4='" + hyj4 + '\'' +
                ", hyj5='" + hyj5 + '\'' +
                ", hyj6='" + hyj6 + '\'' +
                ", hyj7='" + hyj7 + '\'' +
                ", hyj8='" + hyj8 + '\'' +
                ", hyj9='" + hyj9 + '\'' +
                ", ckbmbh='" + ckbmbh + '\'' +
                ", xsme='" + xsme + '\'' +
                ", sfwx='" + sfwx + '\'' +
                ", by1='" + by1 + '\'' +
                ", xcxwmj='" + xcxwmj + '\'' +
                ", is_nei='" + is_nei + '\'' +
                ", is_wai='" + is_wai + '\'' +
                ", is_zt='" + is_zt + '\'' +
                ", is_rxc='" + is_rxc + '\'' +
                ", is_tjc='" + is_tjc + '\'' +
                ", card_order_status='" + card_order_status + '\'' +
                ", discount_val='" + discount_val + '\'' +
                '}';
    }
}

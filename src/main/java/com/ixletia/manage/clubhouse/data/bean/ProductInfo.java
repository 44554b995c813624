/*
 * Holds one product record: descriptive, category, sale-time and option fields as strings, an int
 * xl, store prices, a selection flag, and three string-keyed maps of store entries split into
 * delete, insert and update. equals and hashCode cover only 33 editable fields, with null folded
 * to empty, so a copy made before editing can be compared with the edited object to detect unsaved
 * changes. toString writes the whole object as JSON through Gson.
 */
package com.ixletia.manage.clubhouse.data.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 单品（JYXMSZ）
 */
public class ProductInfo {

    //菜品编号
    private String xmbh;
    //菜品名称
    private String xmmc;
    //条码
    private String tm;
    //图片地址
    private String qnurl;
    //类别编码
    private String lbbm;
    //类别名称
    private String lbmc;
    //助记符
    private String py;
    //别名
    private String xmmcbm;
    //单位
    private String dw;
    //商品组编码
    private String by1;
    //商品组名称
    @SerializedName(value = "progroup", alternate = {"proGroup"})
    private String progroup;
    //属性
    private String by11;
    //线上类别编码
    private String xslbbm;
    //线上类别名称
    private String xslbmc;
    //标准制作时间
    private String by9;
    //限售名称
    private String by19;
    //限售编码
    private String by20;
    //销售时间 1：不限时 2：限时
    private String sfxsxs;
    //周期选择
    private String zqxz;
    //开始日期
    private String ksrq;
    //结束日期
    private String jsrq;
    //每周 W1=1;W2=0;...
    private String zj;
    //每月 D1=..;
    private String nt;
    //开关 "0"/"1"
    private String sfqx;
    /**
     * These nine fields have no comments of their own but are all listed in editFields, so a
     * change to any of them counts as an edit.
     */
    private String collectcups;
    private String by10;
    private String sftc;
    private String sfty;
    private String by5;
    private String by18;
    private String bcyzddz;
    private String zdbdz;
    private String by2;
    //修改时间
    private String xgsj;
    //序列
    private int xl;
    //门店价格
    private String xsjg;
    /**
     * xsjg and hyj to hyj9 have getters only and are left out of editFields, so differences in
     * them never make two products unequal.
     */
    private String hyj;
    private String hyj2;
    private String hyj3;
    private String hyj4;
    private String hyj5;
    private String hyj6;
    private String hyj7;
    private String hyj8;
    private String hyj9;
    //是否选中
    private boolean select;
    //门店设置
    private HashMap<String, ProStoreInfo> deleteProStore;
    /**
     * The delete, insert and update maps are kept apart. None is compared by equals, but toString
     * serializes them with the rest of the object.
     */
    private HashMap<String, ProStoreInfo> insertProStore;
    private HashMap<String, ProStoreInfo> updateProStore;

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

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getXmmcbm() {
        return xmmcbm;
    }

    public void setXmmcbm(String xmmcbm) {
        this.xmmcbm = xmmcbm;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    /**
     * Gson fills progroup from either the key progroup or proGroup, and always writes it back as
     * progroup.
     */
    public String getProgroup() {
        return progroup;
    }

    public void setProgroup(String progroup) {
        this.progroup = progroup;
    }

    public String getBy11() {
        return by11;
    }

    public void setBy11(String by11) {
        this.by11 = by11;
    }

    public String getXslbbm() {
        return xslbbm;
    }

    public void setXslbbm(String xslbbm) {
        this.xslbbm = xslbbm;
    }

    public String getXslbmc() {
        return xslbmc;
    }

    public void setXslbmc(String xslbmc) {
        this.xslbmc = xslbmc;
    }

    public String getBy9() {
        return by9;
    }

    public void setBy9(String by9) {
        this.by9 = by9;
    }

    public String getBy19() {
        return by19;
    }

    public void setBy19(String by19) {
        this.by19 = by19;
    }

    public String getBy20() {
        return by20;
    }

    public void setBy20(String by20) {
        this.by20 = by20;
    }

    public String getSfxsxs() {
        return sfxsxs;
    }

    public void setSfxsxs(String sfxsxs) {
        this.sfxsxs = sfxsxs;
    }

    public String getZqxz() {
        return zqxz;
    }

    public void setZqxz(String zqxz) {
        this.zqxz = zqxz;
    }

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

    public String getZj() {
        return zj;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public String getNt() {
        return nt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getSfqx() {
        return sfqx;
    }

    public void setSfqx(String sfqx) {
        this.sfqx = sfqx;
    }

    public String getCollectcups() {
        return collectcups;
    }

    public void setCollectcups(String collectcups) {
        this.collectcups = collectcups;
    }

    public String getBy10() {
        return by10;
    }

    public void setBy10(String by10) {
        this.by10 = by10;
    }

    public String getSftc() {
        return sftc;
    }

    public void setSftc(String sftc) {
        this.sftc = sftc;
    }

    public String getSfty() {
        return sfty;
    }

    public void setSfty(String sfty) {
        this.sfty = sfty;
    }

    public String getBy5() {
        return by5;
    }

    public void setBy5(String by5) {
        this.by5 = by5;
    }

    public String getBy18() {
        return by18;
    }

    public void setBy18(String by18) {
        this.by18 = by18;
    }

    public String getBcyzddz() {
        return bcyzddz;
    }

    public void setBcyzddz(String bcyzddz) {
        this.bcyzddz = bcyzddz;
    }

    public String getZdbdz() {
        return zdbdz;
    }

    public void setZdbdz(String zdbdz) {
        this.zdbdz = zdbdz;
    }

    public String getBy2() {
        return by2;
    }

    public void setBy2(String by2) {
        this.by2 = by2;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    /**
     * xl is a primitive that reads 0 until set, and it is excluded from equals.
     */
    public int getXl() {
        return xl;
    }

    public void setXl(int xl) {
        this.xl = xl;
    }

    public String getXsjg() {
        return xsjg;
    }

    public String getHyj() {
        return hyj;
    }

    public String getHyj2() {
        return hyj2;
    }

    public String getHyj3() {
        return hyj3;
    }

    public String getHyj4() {
        return hyj4;
    }

    public String getHyj5() {
        return hyj5;
    }

    public String getHyj6() {
        return hyj6;
    }

    public String getHyj7() {
        return hyj7;
    }

    public String getHyj8() {
        return hyj8;
    }

    public String getHyj9() {
        return hyj9;
    }

    /**
     * select is not in editFields, so selecting or unselecting a product never counts as an
     * unsaved change.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public HashMap<String, ProStoreInfo> getDeleteProStore() {
        return deleteProStore;
    }

    public void setDeleteProStore(HashMap<String, ProStoreInfo> deleteProStore) {
        this.deleteProStore = deleteProStore;
    }

    public HashMap<String, ProStoreInfo> getInsertProStore() {
        return insertProStore;
    }

    public void setInsertProStore(HashMap<String, ProStoreInfo> insertProStore) {
        this.insertProStore = insertProStore;
    }

    public HashMap<String, ProStoreInfo> getUpdateProStore() {
        return updateProStore;
    }

    public void setUpdateProStore(HashMap<String, ProStoreInfo> updateProStore) {
        this.updateProStore = updateProStore;
    }

    /**
     * 是否有未保存的修改：比较界面可编辑的字段
     */
    @Override
    public boolean equals(Object o) {
        // Identity short-cut, then an exact class match, so a subclass instance never equals a
        // ProductInfo.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Example: a product whose by10 went from null to "" still equals its saved copy, and so
        // does one whose hyj changed, because hyj is not listed.
        return Arrays.equals(editFields(), ((ProductInfo) o).editFields());
    }

    @Override
    public int hashCode() {
        // Hashes the same normalized array that equals compares, so equal products hash alike.
        // Mutating a listed field while the object is a hash-collection key leaves it under its
        // old hash.
        return Arrays.hashCode(editFields());
    }

    //界面上可编辑的字段，null 与 "" 视为相同
    private String[] editFields() {
        // A fresh array is built on each call, so the null replacement below never touches the
        // fields. A new editable field must be added here to count in both equals and hashCode.
        String[] fields = {xmbh, xmmc, tm, qnurl, lbbm, lbmc, py, xmmcbm, dw, by1, progroup, by11, xslbbm, xslbmc,
                by9, by19, by20, sfxsxs, zqxz, ksrq, jsrq, zj, nt, sfqx, collectcups, by10, sftc, sfty,
                by5, by18, bcyzddz, zdbdz, by2};
        for (int i = 0; i < fields.length; i++) {
            // Folding null to "" makes a field that was never set equal to one cleared to empty.
            if (fields[i] == null) fields[i] = "";
        }
        return fields;
    }

    @Override
    public String toString() {
        // A new Gson instance is created on each call. By Gson's defaults, null fields are left
        // out, while xl and select always appear because primitives are never null.
        return new Gson().toJson(this);
    }
}

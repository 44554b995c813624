/*
 * Carries one payment method: its scalar settings as strings, an int xl, and four string-keyed
 * maps of usage-scope and store entries split into delete and insert sets. equals and hashCode
 * look only at ten editable fields, with null folded to empty. This lets a copy taken before
 * editing be compared with the edited object to tell whether anything changed.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 付款方式（DMFKFS）
 */
public class PayWayInfo {

    //编码
    private String bm;
    //名称
    private String nr;
    //付款类别
    private String fklb;
    //抵用券标识
    private String fkfs;
    //抵用券面值
    private String dyqmz;
    //实收比例
    private String by4;
    //实收金额
    private String by5;
    //单品打折
    private String by2;
    //可取消
    private String by7;
    //按抵用金额
    private String dyjejf;
    //零钱分值
    private String by9;
    //备注
    private String bz;
    //序列
    private int xl;
    //修改时间
    private String xgsj;
    //使用范围
    private HashMap<String, PayWaySyfwInfo> deleteSyfwList;
    /**
     * Like deleteSyfwList, this maps strings to usage-scope entries. Neither map, nor the two
     * store maps below, takes part in equals or hashCode.
     */
    private HashMap<String, PayWaySyfwInfo> insertSyfwList;
    //功能分店
    private HashMap<String, PayWayStoreInfo> deleteStoreList;
    private HashMap<String, PayWayStoreInfo> insertStoreList;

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

    public String getBy2() {
        return by2;
    }

    public void setBy2(String by2) {
        this.by2 = by2;
    }

    public String getBy7() {
        return by7;
    }

    public void setBy7(String by7) {
        this.by7 = by7;
    }

    public String getDyjejf() {
        return dyjejf;
    }

    public void setDyjejf(String dyjejf) {
        this.dyjejf = dyjejf;
    }

    public String getBy9() {
        return by9;
    }

    public void setBy9(String by9) {
        this.by9 = by9;
    }

    public String getBz() {
        return bz;
    }

    /**
     * xl is a primitive, so it reads 0 until set, and it is not compared by equals.
     */
    public int getXl() {
        return xl;
    }

    public void setXl(int xl) {
        this.xl = xl;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public HashMap<String, PayWaySyfwInfo> getDeleteSyfwList() {
        return deleteSyfwList;
    }

    public void setDeleteSyfwList(HashMap<String, PayWaySyfwInfo> deleteSyfwList) {
        this.deleteSyfwList = deleteSyfwList;
    }

    public HashMap<String, PayWaySyfwInfo> getInsertSyfwList() {
        return insertSyfwList;
    }

    public void setInsertSyfwList(HashMap<String, PayWaySyfwInfo> insertSyfwList) {
        this.insertSyfwList = insertSyfwList;
    }

    public HashMap<String, PayWayStoreInfo> getDeleteStoreList() {
        return deleteStoreList;
    }

    public void setDeleteStoreList(HashMap<String, PayWayStoreInfo> deleteStoreList) {
        this.deleteStoreList = deleteStoreList;
    }

    public HashMap<String, PayWayStoreInfo> getInsertStoreList() {
        return insertStoreList;
    }

    public void setInsertStoreList(HashMap<String, PayWayStoreInfo> insertStoreList) {
        this.insertStoreList = insertStoreList;
    }

    /**
     * 是否有未保存的修改：比较界面可编辑的字段
     */
    @Override
    public boolean equals(Object o) {
        // Identity short-cut first, then an exact class match, so an instance of a subclass never
        // equals a PayWayInfo.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Fields outside editFields (fklb, bz, xl, xgsj and the four maps) do not affect the
        // result; two objects differing only in xgsj are equal.
        return Arrays.equals(editFields(), ((PayWayInfo) o).editFields());
    }

    @Override
    public int hashCode() {
        // Hashes the same normalized array that equals compares, so equal objects get equal
        // hashes. Changing one of the ten fields while the object is a key in a HashMap or HashSet
        // leaves it filed under the old hash.
        return Arrays.hashCode(editFields());
    }

    //界面上可编辑的字段，null 与 "" 视为相同
    private String[] editFields() {
        // A fresh array is built on each call, so the null replacement below alters only this
        // copy, never the fields. Order matters to Arrays.equals, but both sides use this same
        // order.
        String[] fields = {bm, nr, fkfs, dyqmz, by4, by5, by2, by7, dyjejf, by9};
        for (int i = 0; i < fields.length; i++) {
            // With this step, by9 null on one object and "" on the other compare as equal.
            if (fields[i] == null) fields[i] = "";
        }
        return fields;
    }
}

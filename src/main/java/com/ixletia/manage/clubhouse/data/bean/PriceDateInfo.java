/*
 * Holds one record of String fields together with five maps that collect pending changes. Three
 * maps hold PriceDateProInfo rows to delete, insert or update, and two hold PriceDateBmInfo
 * entries to delete or insert. Identity comes from five fields, bmbh, bmmc, djzjm, sswr and
 * time_type, through matching equals and hashCode. cxdh, cxms and the timestamps take no part, so
 * two records that differ only in those fields count as equal. Every field, the maps included,
 * starts null.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.HashMap;
import java.util.Objects;

public class PriceDateInfo {
    //促销单号
    private String cxdh;
    //促销名称
    private String cxms;
    //部门编号
    private String bmbh;
    //部门名称
    private String bmmc;
    //修改时间
    private String xgsj;
    private String djzjm;
    //创建时间
    private String cjsj;
    private String jsr;
    private String sswr;
    //备用
    private String by1;
    private String by2;
    private String by3;
    private String by4;
    /**
     * The underscore carries into the accessor names getTime_type and setTime_type, which callers
     * use exactly as written.
     */
    private String time_type;
    /**
     * Each map is keyed by String, so a second put under the same key replaces the first and only
     * one pending change is kept per key.
     */
    private HashMap<String, PriceDateProInfo> deleteProList;
    private HashMap<String, PriceDateProInfo> insertProList;
    private HashMap<String, PriceDateProInfo> updateProList;
    /**
     * PriceDateBmInfo changes have only delete and insert maps; there is no update map for them.
     */
    private HashMap<String, PriceDateBmInfo> deleteMdList;
    private HashMap<String, PriceDateBmInfo> insertMdList;

    public String getCxdh() {
        return cxdh;
    }

    public void setCxdh(String cxdh) {
        this.cxdh = cxdh;
    }

    public String getCxms() {
        return cxms;
    }

    public void setCxms(String cxms) {
        this.cxms = cxms;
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

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getDjzjm() {
        return djzjm;
    }

    public void setDjzjm(String djzjm) {
        this.djzjm = djzjm;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public String getJsr() {
        return jsr;
    }

    public void setJsr(String jsr) {
        this.jsr = jsr;
    }

    public String getSswr() {
        return sswr;
    }

    public void setSswr(String sswr) {
        this.sswr = sswr;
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

    public String getTime_type() {
        return time_type;
    }

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }

    public HashMap<String, PriceDateProInfo> getDeleteProList() {
        return deleteProList;
    }

    public void setDeleteProList(HashMap<String, PriceDateProInfo> deleteProList) {
        this.deleteProList = deleteProList;
    }

    public HashMap<String, PriceDateProInfo> getInsertProList() {
        return insertProList;
    }

    public void setInsertProList(HashMap<String, PriceDateProInfo> insertProList) {
        this.insertProList = insertProList;
    }

    public HashMap<String, PriceDateProInfo> getUpdateProList() {
        return updateProList;
    }

    public void setUpdateProList(HashMap<String, PriceDateProInfo> updateProList) {
        this.updateProList = updateProList;
    }

    public HashMap<String, PriceDateBmInfo> getDeleteMdList() {
        return deleteMdList;
    }

    public void setDeleteMdList(HashMap<String, PriceDateBmInfo> deleteMdList) {
        this.deleteMdList = deleteMdList;
    }

    public HashMap<String, PriceDateBmInfo> getInsertMdList() {
        return insertMdList;
    }

    public void setInsertMdList(HashMap<String, PriceDateBmInfo> insertMdList) {
        this.insertMdList = insertMdList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rejects subclasses as well as null and unrelated types.
        if (o == null || getClass() != o.getClass()) return false;

        PriceDateInfo that = (PriceDateInfo) o;

        // Objects.equals treats two nulls as equal, so two fresh instances with none of these five
        // fields set are equal. For example, records with the same bmbh, bmmc, djzjm, sswr and
        // time_type but different cxdh compare equal.
        return Objects.equals(bmbh, that.bmbh)
                && Objects.equals(bmmc, that.bmmc)
                && Objects.equals(djzjm, that.djzjm)
                && Objects.equals(sswr, that.sswr)
                && Objects.equals(time_type, that.time_type);
    }

    @Override
    public int hashCode() {
        // Built from exactly the fields that equals compares, so equal objects get equal hashes.
        // Changing any of the five after the object is placed in a HashSet or used as a HashMap
        // key strands it under its old hash.
        return Objects.hash(bmbh, bmmc, djzjm, sswr, time_type);
    }
}

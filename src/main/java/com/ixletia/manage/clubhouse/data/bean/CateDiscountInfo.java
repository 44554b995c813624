/*
 * Describes one record of String fields plus five maps that collect pending changes. Three maps
 * hold CateDiscountLbInfo rows to delete, insert or update, and two hold BuyGiftXzmdInfo entries
 * to delete or insert. Identity rests on mc alone, since equals and hashCode both read only mc.
 * Two instances with different bm but the same mc therefore count as the same element in sets and
 * as the same map key. All fields start null, including the maps, so a caller must create a map
 * before putting into it.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.HashMap;
import java.util.Objects;

public class CateDiscountInfo {
    private String bm;
    private String mc;
    private String xgr;
    private String xgsj;
    private String jbby1;
    private String jbby2;
    private String jbby3;
    private String jbby4;
    private String jbby5;
    private String sfty;
    private String kssj;
    private String jssj;
    /**
     * Keyed by String, so putting the same key twice keeps only the later value, which limits each
     * key to one pending change.
     */
    private HashMap<String, CateDiscountLbInfo> deleteLbList;
    private HashMap<String, CateDiscountLbInfo> insertLbList;
    private HashMap<String, CateDiscountLbInfo> updateLbList;
    /**
     * The BuyGiftXzmdInfo entries follow the same map pattern but have only delete and insert
     * maps, with no update map.
     */
    private HashMap<String, BuyGiftXzmdInfo> deleteMdList;
    private HashMap<String, BuyGiftXzmdInfo> insertMdList;

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getXgr() {
        return xgr;
    }

    public void setXgr(String xgr) {
        this.xgr = xgr;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getJbby1() {
        return jbby1;
    }

    public void setJbby1(String jbby1) {
        this.jbby1 = jbby1;
    }

    public String getJbby2() {
        return jbby2;
    }

    public void setJbby2(String jbby2) {
        this.jbby2 = jbby2;
    }

    public String getJbby3() {
        return jbby3;
    }

    public void setJbby3(String jbby3) {
        this.jbby3 = jbby3;
    }

    public String getJbby4() {
        return jbby4;
    }

    public void setJbby4(String jbby4) {
        this.jbby4 = jbby4;
    }

    public String getJbby5() {
        return jbby5;
    }

    public void setJbby5(String jbby5) {
        this.jbby5 = jbby5;
    }

    public String getSfty() {
        return sfty;
    }

    public void setSfty(String sfty) {
        this.sfty = sfty;
    }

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

    public HashMap<String, CateDiscountLbInfo> getDeleteLbList() {
        return deleteLbList;
    }

    public void setDeleteLbList(HashMap<String, CateDiscountLbInfo> deleteLbList) {
        this.deleteLbList = deleteLbList;
    }

    public HashMap<String, CateDiscountLbInfo> getInsertLbList() {
        return insertLbList;
    }

    public void setInsertLbList(HashMap<String, CateDiscountLbInfo> insertLbList) {
        this.insertLbList = insertLbList;
    }

    public HashMap<String, CateDiscountLbInfo> getUpdateLbList() {
        return updateLbList;
    }

    public void setUpdateLbList(HashMap<String, CateDiscountLbInfo> updateLbList) {
        this.updateLbList = updateLbList;
    }

    public HashMap<String, BuyGiftXzmdInfo> getDeleteMdList() {
        return deleteMdList;
    }

    public void setDeleteMdList(HashMap<String, BuyGiftXzmdInfo> deleteMdList) {
        this.deleteMdList = deleteMdList;
    }

    public HashMap<String, BuyGiftXzmdInfo> getInsertMdList() {
        return insertMdList;
    }

    public void setInsertMdList(HashMap<String, BuyGiftXzmdInfo> insertMdList) {
        this.insertMdList = insertMdList;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once. A null, or an object of another runtime class
        // including a subclass, returns false because getClass is compared instead of using
        // instanceof.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CateDiscountInfo that = (CateDiscountInfo) o;

        // Only mc is compared, and Objects.equals treats two null values as equal, so two
        // instances with no mc set are equal.
        return Objects.equals(mc, that.mc);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals uses, so equal objects share a hash. Changing
        // mc while the object is in a HashSet or is a HashMap key leaves it under the old hash,
        // where lookups miss it.
        return Objects.hash(mc);
    }
}

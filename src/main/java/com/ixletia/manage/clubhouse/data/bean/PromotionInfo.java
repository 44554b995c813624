/*
 * Holds one promotion (buy-and-get-free or add-price purchase) as plain String fields, plus keyed
 * maps of child rows to delete, insert or update. equals and hashCode look only at the array built
 * by editFields, with null and "" counted as the same value. Two instances that differ only in
 * jbby1, xgsj or any of the child maps are therefore equal. The getters and setters store and
 * return references as given, so the maps are shared with whoever supplied them.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 促销（MZSZJBXX）：买赠 / 加价购
 */
public class PromotionInfo {

    //编码
    private String bm;
    //名称
    private String mc;
    //开始日期
    private String ksrq;
    //结束日期
    private String jsrq;
    //开始时间
    private String kssj;
    //结束时间
    private String jssj;
    //周一至周日
    private String z1;
    /**
     * z2 to z7 continue the weekday flags begun by z1. All seven are listed in editFields, so
     * changing any one of them makes two instances unequal.
     */
    private String z2;
    private String z3;
    private String z4;
    private String z5;
    private String z6;
    private String z7;
    //买赠 1：同一单品 2：任意组合；加价 0：按单品 3：按金额
    private String zhfs;
    //1：买赠 2：加价购
    private String jbby1;
    //购买数量 / 任意消费满
    private String jbby3;
    //赠送数量
    private String zssl;
    //适用业务
    private String sfwx;
    //加号与充值消费
    private String jhycz;
    //修改时间
    private String xgsj;
    //加价购 商品
    private String xmbh;
    /**
     * xmmc, dw, lbbm and lbmc go with xmbh to describe the add-price product. All five are part of
     * editFields.
     */
    private String xmmc;
    private String dw;
    private String lbbm;
    private String lbmc;
    //活动单品
    private HashMap<String, BuyGiftHddpInfo> deleteHddpMap;
    private HashMap<String, BuyGiftHddpInfo> insertHddpMap;
    //赠送单品 / 加价商品
    private HashMap<String, BuyGiftZsdpInfo> deleteZsdpMap;
    private HashMap<String, BuyGiftZsdpInfo> insertZsdpMap;
    /**
     * Only the gift and add-price product rows have an update map; activity products and store
     * limits have only delete and insert maps.
     */
    private HashMap<String, BuyGiftZsdpInfo> updateZsdpMap;
    //限制门店
    private HashMap<String, BuyGiftXzmdInfo> deleteXzmdMap;
    private HashMap<String, BuyGiftXzmdInfo> insertXzmdMap;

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

    public String getZhfs() {
        return zhfs;
    }

    public void setZhfs(String zhfs) {
        this.zhfs = zhfs;
    }

    public String getJbby1() {
        return jbby1;
    }

    public void setJbby1(String jbby1) {
        this.jbby1 = jbby1;
    }

    public String getJbby3() {
        return jbby3;
    }

    public void setJbby3(String jbby3) {
        this.jbby3 = jbby3;
    }

    public String getZssl() {
        return zssl;
    }

    public void setZssl(String zssl) {
        this.zssl = zssl;
    }

    public String getSfwx() {
        return sfwx;
    }

    public void setSfwx(String sfwx) {
        this.sfwx = sfwx;
    }

    public String getJhycz() {
        return jhycz;
    }

    public void setJhycz(String jhycz) {
        this.jhycz = jhycz;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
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

    public HashMap<String, BuyGiftHddpInfo> getDeleteHddpMap() {
        return deleteHddpMap;
    }

    public void setDeleteHddpMap(HashMap<String, BuyGiftHddpInfo> deleteHddpMap) {
        this.deleteHddpMap = deleteHddpMap;
    }

    public HashMap<String, BuyGiftHddpInfo> getInsertHddpMap() {
        return insertHddpMap;
    }

    public void setInsertHddpMap(HashMap<String, BuyGiftHddpInfo> insertHddpMap) {
        this.insertHddpMap = insertHddpMap;
    }

    public HashMap<String, BuyGiftZsdpInfo> getDeleteZsdpMap() {
        return deleteZsdpMap;
    }

    public void setDeleteZsdpMap(HashMap<String, BuyGiftZsdpInfo> deleteZsdpMap) {
        this.deleteZsdpMap = deleteZsdpMap;
    }

    public HashMap<String, BuyGiftZsdpInfo> getInsertZsdpMap() {
        return insertZsdpMap;
    }

    public void setInsertZsdpMap(HashMap<String, BuyGiftZsdpInfo> insertZsdpMap) {
        this.insertZsdpMap = insertZsdpMap;
    }

    public HashMap<String, BuyGiftZsdpInfo> getUpdateZsdpMap() {
        return updateZsdpMap;
    }

    public void setUpdateZsdpMap(HashMap<String, BuyGiftZsdpInfo> updateZsdpMap) {
        this.updateZsdpMap = updateZsdpMap;
    }

    public HashMap<String, BuyGiftXzmdInfo> getDeleteXzmdMap() {
        return deleteXzmdMap;
    }

    public void setDeleteXzmdMap(HashMap<String, BuyGiftXzmdInfo> deleteXzmdMap) {
        this.deleteXzmdMap = deleteXzmdMap;
    }

    public HashMap<String, BuyGiftXzmdInfo> getInsertXzmdMap() {
        return insertXzmdMap;
    }

    public void setInsertXzmdMap(HashMap<String, BuyGiftXzmdInfo> insertXzmdMap) {
        this.insertXzmdMap = insertXzmdMap;
    }

    /**
     * 是否有未保存的修改：比较界面可编辑的字段
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same instance is equal to itself without building either field
        // array.
        if (this == o) return true;
        // getClass() rather than instanceof, so a subclass instance is never equal to a
        // PromotionInfo, and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        // Compares element by element with String.equals. Example: this.bm == null and other.bm ==
        // "" both become "", so that pair matches; "A" against "a" does not.
        return Arrays.equals(editFields(), ((PromotionInfo) o).editFields());
    }

    @Override
    public int hashCode() {
        // Hashes the same normalized array that equals compares, so instances that are equal
        // (including null vs "") always get the same hash code.
        return Arrays.hashCode(editFields());
    }

    //界面上可编辑的字段，null 与 "" 视为相同
    private String[] editFields() {
        // jbby1, xgsj and the child maps are left out of this array. The order of the entries
        // affects only the hash value, not the result of equals.
        String[] fields = {bm, mc, ksrq, jsrq, kssj, jssj, z1, z2, z3, z4, z5, z6, z7, zhfs, jbby3, zssl, sfwx,
                jhycz, xmbh, xmmc, dw, lbbm, lbmc};
        // The array is new on each call, so replacing null with "" here never changes the object's
        // own fields.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == null) fields[i] = "";
        }
        return fields;
    }
}

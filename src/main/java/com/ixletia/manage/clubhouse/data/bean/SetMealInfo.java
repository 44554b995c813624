/*
 * Holds one set meal as String fields, plus keyed maps of child items to delete, insert or update.
 * equals and hashCode compare only the array built by editFields, with null and "" counted as the
 * same. Two instances that differ only in bmbh, xgsj, py, xl, mdbmbh, qnurl or the child-item maps
 * are therefore equal. All setters store references as given, so the maps are shared with the
 * caller.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 套餐（TCMC）
 */
public class SetMealInfo {

    //套餐编号
    private String xmbh;
    //套餐名称
    private String xmmc;
    //内部编号
    private String tm;
    //点餐部门
    private String bmbh;
    //所属类别
    private String lbmc;
    //上市开始日期
    private String by9;
    //上市结束日期
    private String by8;
    //上市开始时间
    private String kssj;
    //上市结束时间
    private String jssj;
    //适用业务
    private String by4;
    //菜化费
    private String packprice;
    //周一至周日
    private String z1;
    /**
     * z2 to z7 continue the weekday flags begun by z1. All seven are in editFields, so a change to
     * any one of them makes two instances unequal.
     */
    private String z2;
    private String z3;
    private String z4;
    private String z5;
    private String z6;
    private String z7;
    //堂食
    private String is_nei;
    //外卖
    private String is_wai;
    //自提
    private String is_zt;
    //热销
    private String is_rxc;
    //推荐
    private String is_tjc;
    //修改时间
    private String xgsj;
    //类别首字母
    private String py;
    //序列
    private int xl;
    //门店编号
    private String mdbmbh;
    //套餐主项图片
    private String qnurl;
    //子项
    private HashMap<String, SetMealChildItemInfo> deleteSetMealChildItemList;
    /**
     * Despite the List suffix in their names, these are String-keyed HashMaps. None of the three
     * child-item maps takes part in equals or hashCode.
     */
    private HashMap<String, SetMealChildItemInfo> insertSetMealChildItemList;
    private HashMap<String, SetMealChildItemInfo> updateSetMealChildItemList;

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

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getBy9() {
        return by9;
    }

    public void setBy9(String by9) {
        this.by9 = by9;
    }

    public String getBy8() {
        return by8;
    }

    public void setBy8(String by8) {
        this.by8 = by8;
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

    public String getBy4() {
        return by4;
    }

    public void setBy4(String by4) {
        this.by4 = by4;
    }

    public String getPackprice() {
        return packprice;
    }

    public void setPackprice(String packprice) {
        this.packprice = packprice;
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

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public int getXl() {
        return xl;
    }

    public void setXl(int xl) {
        this.xl = xl;
    }

    public String getMdbmbh() {
        return mdbmbh;
    }

    public void setMdbmbh(String mdbmbh) {
        this.mdbmbh = mdbmbh;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }

    public HashMap<String, SetMealChildItemInfo> getDeleteSetMealChildItemList() {
        return deleteSetMealChildItemList;
    }

    public void setDeleteSetMealChildItemList(HashMap<String, SetMealChildItemInfo> deleteSetMealChildItemList) {
        this.deleteSetMealChildItemList = deleteSetMealChildItemList;
    }

    public HashMap<String, SetMealChildItemInfo> getInsertSetMealChildItemList() {
        return insertSetMealChildItemList;
    }

    public void setInsertSetMealChildItemList(HashMap<String, SetMealChildItemInfo> insertSetMealChildItemList) {
        this.insertSetMealChildItemList = insertSetMealChildItemList;
    }

    public HashMap<String, SetMealChildItemInfo> getUpdateSetMealChildItemList() {
        return updateSetMealChildItemList;
    }

    public void setUpdateSetMealChildItemList(HashMap<String, SetMealChildItemInfo> updateSetMealChildItemList) {
        this.updateSetMealChildItemList = updateSetMealChildItemList;
    }

    /**
     * 是否有未保存的修改：比较界面可编辑的字段
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same instance is equal without building either field array.
        if (this == o) return true;
        // getClass() rather than instanceof, so a subclass instance is never equal to a
        // SetMealInfo.
        if (o == null || getClass() != o.getClass()) return false;
        // Compares element by element with String.equals. Example: packprice == null on one side
        // and "" on the other both become "", so they match; "5" against "5.0" does not.
        return Arrays.equals(editFields(), ((SetMealInfo) o).editFields());
    }

    @Override
    public int hashCode() {
        // Uses the same normalized array as equals, so equal instances always hash alike,
        // including when null meets "".
        return Arrays.hashCode(editFields());
    }

    //界面上可编辑的字段，null 与 "" 视为相同
    private String[] editFields() {
        // bmbh, xgsj, py, xl, mdbmbh, qnurl and the child maps are left out. For example, setting
        // qnurl after an upload leaves an instance equal to its unchanged copy. The entry order
        // matters only for the hash value.
        String[] fields = {xmbh, xmmc, tm, lbmc, by9, by8, kssj, jssj, by4, packprice, z1, z2, z3, z4, z5, z6, z7,
                is_nei, is_wai, is_zt, is_rxc, is_tjc};
        // The array is rebuilt on every call, so turning null into "" here never changes the
        // object's own fields.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == null) fields[i] = "";
        }
        return fields;
    }
}

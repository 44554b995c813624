/*
 * Holds one remark option per the sample: text, pinyin, flags, an int sort number, a type
 * separating question from answer, and a code. It also holds four String-keyed maps of
 * TasteDydpInfo and TasteDymdInfo named for deletion and insertion. The maps are plain references
 * set from outside, and the class never creates, fills or merges them. Equality is by content, not
 * by code: it compares nr, dycp, lx, zdbz, sfzx, sfdx and dejj, and ignores pzbm, py, pxh, ppmc,
 * pffz and the four maps.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.HashMap;
import java.util.Objects;

public class TasteInfo {
    /**
     * "nr": "原味",  批注内容
     * "py": "YW",    拼音
     * "dycp": "0",   打印厨房
     * "pxh": "1",    排序号
     * "lx": "0",     类型  0.问  1.答
     * "ppmc": "",    品牌名称
     * "zdbz": "0",   是否自动标志
     * "sfzx": "0",   是否自选
     * "sfdx": "0",   是否多选
     * "dejj": "",    打印简介
     * "pzbm": "0001" 批注编码
     */

    /**
     * 批注内容:nr
     * 拼音：py
     * 打印厨房：dycp
     * 排序：pxh
     * 类型：lx
     * 品牌名称ppmc
     * zdbz
     * sfzx
     * sfdx
     * dejj
     * pffz
     */
    private String nr, py, dycp;
    /**
     * The code is not compared in equals. Two records with different codes but identical compared
     * content are equal, and a HashSet keeps only one of them.
     */
    private String pzbm;
    /**
     * 排序
     */
    private int pxh;
    /**
     * 类型 0.问 1.答
     */
    private String lx, ppmc, zdbz, sfzx, sfdx, dejj, pffz;

    /**
     * The setters store the caller's map object itself, so later changes made through that
     * reference show through the matching getter.
     */
    private HashMap<String, TasteDydpInfo> deleteDydpList, insertDydpList;
    /**
     * The same delete and insert pairing applies to TasteDymdInfo. Because these are HashMaps,
     * putting the same key again replaces the earlier entry, so each key stages at most one record
     * per map.
     */
    private HashMap<String, TasteDymdInfo> deleteDymdList, insertDymdList;

    public String getPzbm() {
        return pzbm;
    }

    public void setPzbm(String pzbm) {
        this.pzbm = pzbm;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getDycp() {
        return dycp;
    }

    public void setDycp(String dycp) {
        this.dycp = dycp;
    }

    /**
     * The sort number is an int, unlike the sample's quoted "1", so it reads 0 when never set.
     */
    public int getPxh() {
        return pxh;
    }

    public void setPxh(int pxh) {
        this.pxh = pxh;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getPpmc() {
        return ppmc;
    }

    public void setPpmc(String ppmc) {
        this.ppmc = ppmc;
    }

    public String getZdbz() {
        return zdbz;
    }

    public void setZdbz(String zdbz) {
        this.zdbz = zdbz;
    }

    public String getSfzx() {
        return sfzx;
    }

    public void setSfzx(String sfzx) {
        this.sfzx = sfzx;
    }

    public String getSfdx() {
        return sfdx;
    }

    public void setSfdx(String sfdx) {
        this.sfdx = sfdx;
    }

    public String getDejj() {
        return dejj;
    }

    public void setDejj(String dejj) {
        this.dejj = dejj;
    }

    public String getPffz() {
        return pffz;
    }

    public void setPffz(String pffz) {
        this.pffz = pffz;
    }

    public HashMap<String, TasteDydpInfo> getDeleteDydpList() {
        return deleteDydpList;
    }

    public void setDeleteDydpList(HashMap<String, TasteDydpInfo> deleteDydpList) {
        this.deleteDydpList = deleteDydpList;
    }

    public HashMap<String, TasteDydpInfo> getInsertDydpList() {
        return insertDydpList;
    }

    public void setInsertDydpList(HashMap<String, TasteDydpInfo> insertDydpList) {
        this.insertDydpList = insertDydpList;
    }

    public HashMap<String, TasteDymdInfo> getDeleteDymdList() {
        return deleteDymdList;
    }

    public void setDeleteDymdList(HashMap<String, TasteDymdInfo> deleteDymdList) {
        this.deleteDymdList = deleteDymdList;
    }

    public HashMap<String, TasteDymdInfo> getInsertDymdList() {
        return insertDymdList;
    }

    public void setInsertDymdList(HashMap<String, TasteDymdInfo> insertDymdList) {
        this.insertDymdList = insertDymdList;
    }


    /**
     * Example: two records whose nr, dycp, lx, zdbz, sfzx, sfdx and dejj all match are equal even
     * if one has pxh 1 and the other pxh 5. The same holds if their py, pzbm or maps differ. The
     * getClass check keeps subclasses from matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TasteInfo tasteInfo = (TasteInfo) o;
        return Objects.equals(nr, tasteInfo.nr) &&
                Objects.equals(dycp, tasteInfo.dycp) &&
                Objects.equals(lx, tasteInfo.lx) &&
                Objects.equals(zdbz, tasteInfo.zdbz) &&
                Objects.equals(sfzx, tasteInfo.sfzx) &&
                Objects.equals(sfdx, tasteInfo.sfdx) &&
                Objects.equals(dejj, tasteInfo.dejj) ;
    }

    /**
     * Hashes the same seven fields in the same order as equals, so equal records share a hash
     * code. Keep the two field lists in step when changing either.
     */
    @Override
    public int hashCode() {
        return Objects.hash(nr, dycp, lx, zdbz, sfzx, sfdx, dejj);
    }
}

/*
 * Describes one dish category as a row in a tree list. It holds codes, names, brand, flags, a
 * timestamp, an image URL and an int xl, all set through plain setters with no checks. getLayoutId
 * returns the same layout resource for every instance. Equality and hashing use a fixed set of
 * eight string fields. Two objects that differ only in xl, py, jlbjj, xgsj, flbmc or the checked
 * state therefore count as the same category.
 */
package com.ixletia.manage.clubhouse.data.bean;

import com.ixletia.manage.clubhouse.R;

import java.io.Serializable;
import java.util.Objects;

import tellh.com.recyclertreeview_lib.LayoutItemType;

/**
 * Serializable with no transient fields, so the checked state is written out and restored along
 * with the data.
 */
public class ProCateInfo implements Serializable, LayoutItemType {
    /**
     * 菜品分类编号
     */
    private String lbbm;
    /**
     * 菜品分类名称
     */
    private String lbmc;
    /**
     * 菜品type
     */
    private int xl;
    /**
     * 品牌名称
     */
    private String ppmc;
    /**
     * 拼音
     */
    private String py;
    /**
     * 分类编号
     */
    private String flbbm;
    /**
     * 是否限售
     */
    private String sfxs;
    /**
     * 是否停用
     */
    private String sfty;
    /**
     * 简略编号
     */
    private String jlbjj;
    /**
     * 类型
     */
    private String lblx;
    /**
     * 日期
     */
    private String xgsj;
    /**
     * 图片地址
     */
    private String qnurl;
    /**
     * 分类名称
     */
    private String flbmc;

    /**
     * Selection state for the list, kept out of equals and hashCode. Toggling it never changes
     * which objects match, and never moves an instance inside a HashSet or HashMap.
     */
    private boolean isChecked;


    public ProCateInfo() {
    }

    /**
     * Sets only code, name and xl; every other string stays null. Example: new ProCateInfo("01",
     * "A", 1) equals new ProCateInfo("01", "A", 2), because xl is not compared and the remaining
     * compared fields are null on both sides.
     */
    public ProCateInfo(String lbbm, String lbmc, int xl) {
        this.lbbm = lbbm;
        this.lbmc = lbmc;
        this.xl = xl;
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

    public String getFlbbm() {
        return flbbm;
    }

    public void setFlbbm(String flbbm) {
        this.flbbm = flbbm;
    }

    public String getXgsj() {
        return xgsj;
    }

    public void setXgsj(String xgsj) {
        this.xgsj = xgsj;
    }

    public String getSfxs() {
        return sfxs;
    }

    public void setSfxs(String sfxs) {
        this.sfxs = sfxs;
    }

    public String getSfty() {
        return sfty;
    }

    public void setSfty(String sfty) {
        this.sfty = sfty;
    }

    public int getXl() {
        return xl;
    }

    public void setXl(int xl) {
        this.xl = xl;
    }

    public String getPpmc() {
        return ppmc;
    }

    public void setPpmc(String ppmc) {
        this.ppmc = ppmc;
    }

    public String getJlbjj() {
        return jlbjj;
    }

    public void setJlbjj(String jlbjj) {
        this.jlbjj = jlbjj;
    }

    public String getLblx() {
        return lblx;
    }

    public void setLblx(String lblx) {
        this.lblx = lblx;
    }

    public String getQnurl() {
        return qnurl;
    }

    public void setQnurl(String qnurl) {
        this.qnurl = qnurl;
    }

    public String getFlbmc() {
        return flbmc;
    }

    public void setFlbmc(String flbmc) {
        this.flbmc = flbmc;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The getClass check means a subclass instance never equals a ProCateInfo, even with identical
     * fields. Each field pair goes through Objects.equals, so two nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProCateInfo that = (ProCateInfo) o;
        return Objects.equals(lbbm, that.lbbm) &&
                Objects.equals(lbmc, that.lbmc) &&
                Objects.equals(flbbm, that.flbbm) &&
                Objects.equals(sfxs, that.sfxs) &&
                Objects.equals(sfty, that.sfty) &&
                Objects.equals(ppmc, that.ppmc) &&
                Objects.equals(lblx, that.lblx) &&
                Objects.equals(qnurl, that.qnurl) ;
    }

    /**
     * Hashes exactly the eight fields that equals compares, so equal objects get equal hash codes.
     * Add or remove a field in both methods together.
     */
    @Override
    public int hashCode() {
        return Objects.hash(lbbm, lbmc, flbbm, sfxs, sfty, ppmc, lblx, qnurl);
    }

    /**
     * One fixed layout id is returned whatever the node's data or depth, so rows cannot pick a
     * different layout by content.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_depart_node;
    }
}

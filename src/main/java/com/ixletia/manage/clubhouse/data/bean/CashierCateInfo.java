/*
 * One selectable category entry with a code, a name and a checked flag. lbbm has no getter or
 * setter, so it is not reachable through the accessors.
 */
package com.ixletia.manage.clubhouse.data.bean;

public class CashierCateInfo {
    // 类别编号
    private String lbbm;
    // 类别名称
    private String lbmc;
    /**
     * Starts false under both constructors and changes only through setChecked.
     */
    private boolean isChecked;

    public CashierCateInfo() {
    }

    public CashierCateInfo(String lbmc) {
        this.lbmc = lbmc;
    }

    public String getLbmc() {
        return lbmc;
    }

    public void setLbmc(String lbmc) {
        this.lbmc = lbmc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

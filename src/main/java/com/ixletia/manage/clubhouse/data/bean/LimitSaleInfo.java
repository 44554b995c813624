/*
 * bm and nr have getters only, while checked is the one settable field, a plain boolean that
 * starts as false.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 限售（XSSD）
 */
public class LimitSaleInfo {

    //编码
    private String bm;
    //内容
    private String nr;
    //是否选中
    private boolean checked;

    public String getBm() {
        return bm;
    }

    public String getNr() {
        return nr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

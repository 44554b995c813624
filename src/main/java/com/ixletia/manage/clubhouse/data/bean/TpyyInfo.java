/*
 * Holds a return reason, a spare field and the reason text from before editing. Keeping the old
 * text beside the new one lets a change to tpyy itself still be matched against the stored value.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 退品原因（TPYY）
 */
public class TpyyInfo {

    //退品原因
    private String tpyy;
    //备用
    private String by1;
    //修改前的原因（更新条件）
    private String oldTpyy;

    public String getTpyy() {
        return tpyy;
    }

    public void setTpyy(String tpyy) {
        this.tpyy = tpyy;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }

    public String getOldTpyy() {
        return oldTpyy;
    }

    public void setOldTpyy(String oldTpyy) {
        this.oldTpyy = oldTpyy;
    }
}

/*
 * Holds a gift reason: a sequence number, the reason text, and the text from before editing. Each
 * is a String with no validation.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 赠送原因（ZPYY）
 */
public class ZpyyInfo {

    //序号
    private String xh;
    //赠送原因
    private String zpyy;
    //修改前的原因
    private String oldZpyy;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getZpyy() {
        return zpyy;
    }

    public void setZpyy(String zpyy) {
        this.zpyy = zpyy;
    }

    public void setOldZpyy(String oldZpyy) {
        this.oldZpyy = oldZpyy;
    }
}

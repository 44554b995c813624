/*
 * Holds a whole-order discount reason: a sequence number, the reason text, and the text from
 * before editing. Each is a String set through a setter, with no checks.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 整单打折原因（ZDDZYY）
 */
public class ZddzyyInfo {

    //序号
    private String xh;
    //整单打折原因
    private String zddzyy;
    //修改前的原因
    private String oldZddzyy;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getZddzyy() {
        return zddzyy;
    }

    public void setZddzyy(String zddzyy) {
        this.zddzyy = zddzyy;
    }

    public void setOldZddzyy(String oldZddzyy) {
        this.oldZddzyy = oldZddzyy;
    }
}

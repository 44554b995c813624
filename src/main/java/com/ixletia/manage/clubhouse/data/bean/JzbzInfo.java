/*
 * Holds a code, a remark and the remark's earlier value. oldBz has only a setter, so it can be
 * written but not read back through this class.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 结账备注（JZBZSZ）
 */
public class JzbzInfo {

    //编码
    private String bm;
    //备注
    private String bz;
    //修改前的备注
    private String oldBz;

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setOldBz(String oldBz) {
        this.oldBz = oldBz;
    }
}

/*
 * Links a promotion code to one store number and name through three string fields with plain
 * accessors; with no equals, instances compare by identity.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 促销 限制门店（MZSZSSBM / LBZKSZSSBM）
 */
public class BuyGiftXzmdInfo {

    //促销编码
    private String bm;
    //门店编号
    private String bmbh;
    //门店名称
    private String bmmc;

    public String getBm() {
        return bm;
    }

    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getBmbh() {
        return bmbh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }
}

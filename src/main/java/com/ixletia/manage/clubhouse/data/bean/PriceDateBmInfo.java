/*
 * Three String fields with plain accessors and reference equality. It is the value type of the
 * delete and insert maps for PriceDateBmInfo in PriceDateInfo, and it shares the cxdh field with
 * PriceDateInfo.
 */
package com.ixletia.manage.clubhouse.data.bean;

public class PriceDateBmInfo {
    //促销单号：
    private String cxdh;
    //部门编号
    private String bmbh;
    //部门名称
    private String bmmc;

    public void setCxdh(String cxdh) {
        this.cxdh = cxdh;
    }

    public String getCxdh() {
        return cxdh;
    }

    public void setBmbh(String bmbh) {
        this.bmbh = bmbh;
    }

    public String getBmbh() {
        return bmbh;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getBmmc() {
        return bmmc;
    }
}

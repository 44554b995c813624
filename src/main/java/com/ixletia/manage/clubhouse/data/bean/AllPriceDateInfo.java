/*
 * Packs PriceDateInfo records with PriceDateBmInfo and PriceDateProInfo lists in one holder
 * without relating them. PriceDateInfo and PriceDateBmInfo both carry a cxdh field, which is the
 * only shared key visible between those two types.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.List;

//调价日期实体类
public class AllPriceDateInfo {
    private List<PriceDateInfo> data1;
    private List<PriceDateBmInfo> data2;
    private List<PriceDateProInfo> data3;

    public List<PriceDateInfo> getData1() {
        return data1;
    }

    public void setData1(List<PriceDateInfo> data1) {
        this.data1 = data1;
    }

    public List<PriceDateBmInfo> getData2() {
        return data2;
    }

    public void setData2(List<PriceDateBmInfo> data2) {
        this.data2 = data2;
    }

    public List<PriceDateProInfo> getData3() {
        return data3;
    }

    public void setData3(List<PriceDateProInfo> data3) {
        this.data3 = data3;
    }
}

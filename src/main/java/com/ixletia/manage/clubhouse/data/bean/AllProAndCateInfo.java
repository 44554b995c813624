/*
 * Pairs a list of ProCateInfo with a list of ProductInfo so both arrive in one object; either list
 * may be null if it was never set.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.List;

public class AllProAndCateInfo {
    private List<ProCateInfo> data1;
    private List<ProductInfo> data2;

    public List<ProCateInfo> getData1() {
        return data1;
    }

    public void setData1(List<ProCateInfo> data1) {
        this.data1 = data1;
    }

    public List<ProductInfo> getData2() {
        return data2;
    }

    public void setData2(List<ProductInfo> data2) {
        this.data2 = data2;
    }
}

/*
 * Carries CateDiscountInfo records, CateDiscountLbInfo rows and BuyGiftXzmdInfo entries as three
 * separate lists. The lists are not linked to each other here, so any matching of rows to records
 * must be done by the caller.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.List;

public class AllCateDiscountInfo {
    private List<CateDiscountInfo> data1;
    private List<CateDiscountLbInfo> data2;
    private List<BuyGiftXzmdInfo> data3;

    public List<CateDiscountInfo> getData1() {
        return data1;
    }

    public void setData1(List<CateDiscountInfo> data1) {
        this.data1 = data1;
    }

    public List<CateDiscountLbInfo> getData2() {
        return data2;
    }

    public void setData2(List<CateDiscountLbInfo> data2) {
        this.data2 = data2;
    }

    public List<BuyGiftXzmdInfo> getData3() {
        return data3;
    }

    public void setData3(List<BuyGiftXzmdInfo> data3) {
        this.data3 = data3;
    }
}

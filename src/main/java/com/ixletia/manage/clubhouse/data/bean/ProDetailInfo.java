/*
 * Pairs a list of ProductInfo with a list of ProStoreInfo. Either list stays null until set, and
 * nothing here links entries across the two.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.List;

public class ProDetailInfo {

    private List<ProductInfo> data1;
    private List<ProStoreInfo> data2;


    public List<ProductInfo> getData1() {
        return data1;
    }

    public void setData1(List<ProductInfo> data1) {
        this.data1 = data1;
    }

    public List<ProStoreInfo> getData2() {
        return data2;
    }

    public void setData2(List<ProStoreInfo> data2) {
        this.data2 = data2;
    }
}

/*
 * Pairs set-meal main records (data1) with their child items (data2) as two separate lists.
 * Nothing here links a child to its parent, and either list is null until set.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.List;

public class SetMealDetailInfo {

    /**
     * "data1"  套餐主体
     * "data2"  细项
     */

    private List<SetMealInfo> data1;
    private List<SetMealChildItemInfo> data2;

    public List<SetMealInfo> getData1() {
        return data1;
    }

    public void setData1(List<SetMealInfo> data1) {
        this.data1 = data1;
    }

    public List<SetMealChildItemInfo> getData2() {
        return data2;
    }

    public void setData2(List<SetMealChildItemInfo> data2) {
        this.data2 = data2;
    }
}

/*
 * Three lists of PayWayInfo, PayWaySyfwInfo and PayWayStoreInfo travel together in one object. The
 * accessors only store and return references, so each list is null until it is set.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.List;

//支付方式实体类
public class AllPayWayInfo {
    private List<PayWayInfo> data1;
    private List<PayWaySyfwInfo> data2;
    private List<PayWayStoreInfo> data3;

    public List<PayWayInfo> getData1() {
        return data1;
    }

    public void setData1(List<PayWayInfo> data1) {
        this.data1 = data1;
    }

    public List<PayWaySyfwInfo> getData2() {
        return data2;
    }

    public void setData2(List<PayWaySyfwInfo> data2) {
        this.data2 = data2;
    }

    public List<PayWayStoreInfo> getData3() {
        return data3;
    }

    public void setData3(List<PayWayStoreInfo> data3) {
        this.data3 = data3;
    }
}

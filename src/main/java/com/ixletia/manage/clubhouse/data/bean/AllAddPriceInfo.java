/*
 * Groups three typed lists, PromotionInfo, BuyGiftZsdpInfo and BuyGiftXzmdInfo, so one object can
 * carry all of them together. Nothing here fills or checks them, so each list stays null until its
 * setter is called.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.List;

public class AllAddPriceInfo {
    private List<PromotionInfo> data1;
    private List<BuyGiftZsdpInfo> data2;
    private List<BuyGiftXzmdInfo> data3;

    public List<PromotionInfo> getData1() {
        return data1;
    }

    public void setData1(List<PromotionInfo> data1) {
        this.data1 = data1;
    }

    public List<BuyGiftZsdpInfo> getData2() {
        return data2;
    }

    public void setData2(List<BuyGiftZsdpInfo> data2) {
        this.data2 = data2;
    }

    public List<BuyGiftXzmdInfo> getData3() {
        return data3;
    }

    public void setData3(List<BuyGiftXzmdInfo> data3) {
        this.data3 = data3;
    }
}

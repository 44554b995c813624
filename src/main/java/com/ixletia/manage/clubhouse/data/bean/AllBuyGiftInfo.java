/*
 * Holds four lists side by side: PromotionInfo, BuyGiftHddpInfo, BuyGiftZsdpInfo and
 * BuyGiftXzmdInfo. Each sits behind a plain getter and setter with no copying or validation. A
 * list left unset reads back as null, so callers must check before iterating.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.List;

//买赠信息实体类
public class AllBuyGiftInfo {
    private List<PromotionInfo> data1;
    private List<BuyGiftHddpInfo> data2;
    private List<BuyGiftZsdpInfo> data3;
    private List<BuyGiftXzmdInfo> data4;

    public List<PromotionInfo> getData1() {
        return data1;
    }

    public void setData1(List<PromotionInfo> data1) {
        this.data1 = data1;
    }

    public List<BuyGiftHddpInfo> getData2() {
        return data2;
    }

    public void setData2(List<BuyGiftHddpInfo> data2) {
        this.data2 = data2;
    }

    public List<BuyGiftZsdpInfo> getData3() {
        return data3;
    }

    public void setData3(List<BuyGiftZsdpInfo> data3) {
        this.data3 = data3;
    }

    public List<BuyGiftXzmdInfo> getData4() {
        return data4;
    }

    public void setData4(List<BuyGiftXzmdInfo> data4) {
        this.data4 = data4;
    }
}

/*
 * Holds three lists, TasteInfo, TasteDydpInfo and TasteDymdInfo, behind plain accessors. The
 * getters hand back the stored list, so edits made through them change this object's contents
 * directly.
 */
package com.ixletia.manage.clubhouse.data.bean;

import java.util.List;

//做法信息返回的数据结构
public class AllTasteInfo {
    private List<TasteInfo> data1;
    private List<TasteDydpInfo> data2;
    private List<TasteDymdInfo> data3;

    public List<TasteInfo> getData1() {
        return data1;
    }

    public void setData1(List<TasteInfo> data1) {
        this.data1 = data1;
    }

    public List<TasteDydpInfo> getData2() {
        return data2;
    }

    public void setData2(List<TasteDydpInfo> data2) {
        this.data2 = data2;
    }

    public List<TasteDymdInfo> getData3() {
        return data3;
    }

    public void setData3(List<TasteDymdInfo> data3) {
        this.data3 = data3;
    }
}

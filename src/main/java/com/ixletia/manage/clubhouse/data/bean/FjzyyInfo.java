/*
 * Pairs the current reason with the value it had before editing; both are plain strings whose
 * accessors do no checks.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 反结账原因（FJZYYSZ）
 */
public class FjzyyInfo {

    //反结账原因
    private String fjzyy;
    //修改前的原因（更新条件）
    private String oldFjzyy;

    public String getFjzyy() {
        return fjzyy;
    }

    public void setFjzyy(String fjzyy) {
        this.fjzyy = fjzyy;
    }

    public String getOldFjzyy() {
        return oldFjzyy;
    }

    public void setOldFjzyy(String oldFjzyy) {
        this.oldFjzyy = oldFjzyy;
    }
}

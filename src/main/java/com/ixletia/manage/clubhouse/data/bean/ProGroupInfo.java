/*
 * A read-only pair of a group code and its content; no setters are declared.
 */
package com.ixletia.manage.clubhouse.data.bean;

/**
 * 商品组（DPZSZ）
 */
public class ProGroupInfo {

    //编码
    private String bm;
    //内容
    private String nr;

    public String getBm() {
        return bm;
    }

    public String getNr() {
        return nr;
    }
}

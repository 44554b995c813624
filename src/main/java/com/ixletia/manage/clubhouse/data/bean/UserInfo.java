/*
 * Carries one user record from the login reply: LoginRepository.getUserInfoList emits a List of
 * these, filled by Gson from JSON, and callers read the values through the getters and setters,
 * which neither check nor convert anything. Every field is a String, so flags, times and codes
 * stay exactly as the server sent them. Any key missing from the reply leaves its field null. Two
 * fields are bound to lowercase JSON keys by annotation, and all the others rely on their Java
 * name matching the key.
 */
package com.ixletia.manage.clubhouse.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record be placed in an Intent extra or a Bundle; every
 * field is a String, so each one serializes without extra handling.
 */
public class UserInfo implements Serializable {

    /**
     * //用户编号
     */
    private String yhbh;
    /**
     * //用户名称
     */
    private String yhmc;
    /**
     * //登录编号
     */
    private String dlbh;
    /**
     * //登录密码
     */
    private String dlmm;

    /**
     * //是否屏蔽
     */
    private String sfty;

    /**
     * //是否多企在线
     */
    private String by10;

    /**
     * //用户登陆权限
     */
    private String by102;

    /**
     * //显示多媒体
     */
    private String by103;
    /**
     * by108 and the other by-fields without a description are reached only through their accessors
     * here. Under Gson's default naming the field name itself is the JSON key, so renaming one
     * without adding SerializedName stops it from being filled.
     */
    private String by108;

    /**
     * //上班时间
     */
    private String by109;

    /**
     * //操作日志记录
     */
    private String by130;

    /**
     * //是否可以考勤业务
     */
    private String by131;

    /**
     * //客户端版本
     */
    private String by146;

    /**
     * //用户登陆安全码
     */
    private String by187;

    /**
     * //限制用户编号
     */
    private String by190;

    /**
     * //限制功能编号
     */
    private String by191;

    /**
     * //座位图背景
     */
    private String by214;
    /**
     * These uncommented fields have no stated format; as with every field here, null means the
     * reply did not include the key.
     */
    private String by233;
    private String by234;
    private String by35;
    private String by36;
    private String by4;
    /**
     * //图片新版本 0=> 旧版   1=> 新版
     */
    private String by49;
    private String by5;
    private String by6;
    private String by7;
    private String by8;

    /**
     * //到店询问性别
     */
    private String by80;

    /**
     * //相对对时间  0|20221107 10:40:28.963
     */
    private String by82;

    /**
     * //到店自动开启清台间
     */
    private String by85;

    /**
     * //门店名称
     */
    private String by89;
    private String by9;

    /**
     * //促销批发开单 0 不允许 1 允许
     */
    private String by99;
    /**
     * The reply uses the lowercase key "lastdt"; the annotation maps it onto the camel-case field,
     * and Gson writes the same key when this object is turned back into JSON.
     */
    @SerializedName("lastdt")
    private String lastDT;
    /**
     * Same mapping as lastDT, for the key "nowdt".
     */
    @SerializedName("nowdt")
    private String nowDT;


    public String getYhbh() {
        return yhbh;
    }

    public void setYhbh(String yhbh) {
        this.yhbh = yhbh;
    }

    public String getYhmc() {
        return yhmc;
    }

    public void setYhmc(String yhmc) {
        this.yhmc = yhmc;
    }

    public String getDlbh() {
        return dlbh;
    }

    public void setDlbh(String dlbh) {
        this.dlbh = dlbh;
    }

    public String getDlmm() {
        return dlmm;
    }

    public void setDlmm(String dlmm) {
        this.dlmm = dlmm;
    }

    public String getSfty() {
        return sfty;
    }

    public void setSfty(String sfty) {
        this.sfty = sfty;
    }

    public String getBy35() {
        return by35;
    }

    public void setBy35(String by35) {
        this.by35 = by35;
    }

    public String getBy36() {
        return by36;
    }

    public void setBy36(String by36) {
        this.by36 = by36;
    }

    /**
     * Returns the raw text, so a test for the new version compares strings, for example
     * "1".equals(getBy49()), which is false both for "0" and for a null field.
     */
    public String getBy49() {
        return by49;
    }

    public void setBy49(String by49) {
        this.by49 = by49;
    }

    public String getBy80() {
        return by80;
    }

    public void setBy80(String by80) {
        this.by80 = by80;
    }

    /**
     * The value comes back unparsed; a caller that needs the parts on either side of the '|'
     * separator must split and parse them itself.
     */
    public String getBy82() {
        return by82;
    }

    public void setBy82(String by82) {
        this.by82 = by82;
    }

    public String getBy85() {
        return by85;
    }

    public void setBy85(String by85) {
        this.by85 = by85;
    }

    public String getBy89() {
        return by89;
    }

    public void setBy89(String by89) {
        this.by89 = by89;
    }

    public String getBy102() {
        return by102;
    }

    public void setBy102(String by102) {
        this.by102 = by102;
    }

    public String getBy103() {
        return by103;
    }

    public void setBy103(String by103) {
        this.by103 = by103;
    }

    public String getBy108() {
        return by108;
    }

    public void setBy108(String by108) {
        this.by108 = by108;
    }

    public String getBy109() {
        return by109;
    }

    public void setBy109(String by109) {
        this.by109 = by109;
    }

    public String getBy130() {
        return by130;
    }

    public void setBy130(String by130) {
        this.by130 = by130;
    }

    public String getBy131() {
        return by131;
    }

    public void setBy131(String by131) {
        this.by131 = by131;
    }

    public String getBy146() {
        return by146;
    }

    public void setBy146(String by146) {
        this.by146 = by146;
    }

    public String getBy190() {
        return by190;
    }

    public void setBy190(String by190) {
        this.by190 = by190;
    }

    public String getBy191() {
        return by191;
    }

    public void setBy191(String by191) {
        this.by191 = by191;
    }

    /**
     * Holds whatever Gson read from "nowdt", or null when the reply lacked that key.
     */
    public String getNowDT() {
        return nowDT;
    }

    public void setNowDT(String nowDT) {
        this.nowDT = nowDT;
    }

    public String getLastDT() {
        return lastDT;
    }

    public void setLastDT(String lastDT) {
        this.lastDT = lastDT;
    }

    public String getBy4() {
        return by4;
    }

    public void setBy4(String by4) {
        this.by4 = by4;
    }

    public String getBy5() {
        return by5;
    }

    public void setBy5(String by5) {
        this.by5 = by5;
    }

    public String getBy7() {
        return by7;
    }

    public void setBy7(String by7) {
        this.by7 = by7;
    }

    public String getBy8() {
        return by8;
    }

    public void setBy8(String by8) {
        this.by8 = by8;
    }

    public String getBy214() {
        return by214;
    }

    public void setBy214(String by214) {
        this.by214 = by214;
    }

    public String getBy233() {
        return by233;
    }

    public void setBy233(String by233) {
        this.by233 = by233;
    }

    public String getBy234() {
        return by234;
    }

    public void setBy234(String by234) {
        this.by234 = by234;
    }

    public String getBy9() {
        return by9;
    }

    public void setBy9(String by9) {
        this.by9 = by9;
    }

    /**
     * These accessors come before the by22 field they use; Java resolves fields across the whole
     * class body, so the order has no effect.
     */
    public String getBy22() {
        return by22;
    }

    public void setBy22(String by22) {
        this.by22 = by22;
    }

    private String by22;

    public String getBy6() {
        return by6;
    }

    public void setBy6(String by6) {
        this.by6 = by6;
    }

    /**
     * Follows the same text-flag pattern as by49: "1".equals(getBy99()) tests the allowed case and
     * stays false when the field is null.
     */
    public String getBy99() {
        return by99;
    }

    public void setBy99(String by99) {
        this.by99 = by99;
    }

    public String getBy187() {
        return by187;
    }

    public void setBy187(String by187) {
        this.by187 = by187;
    }

    public String getBy10() {
        return by10;
    }

    public void setBy10(String by10) {
        this.by10 = by10;
    }

}

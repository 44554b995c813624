/*
 * Holds one setting record: an id xh, a name mc, two time strings kssj and jssj, the strings
 * kssjcr and cr, and an int sort number pxh. Accessors store and return values unchanged. equals
 * and hashCode work on normalized values: both times are formatted through DateUtils.utcToString
 * with HHMM, and kssjcr and cr become "0" whenever StringUtil.isNull reports them null. xh and pxh
 * are left out of both methods.
 */
package com.ixletia.manage.clubhouse.data.bean;

import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.StringUtil;

import java.util.Objects;

public class SbSettingInfo {

    /**
     * Not compared in equals or hashCode, so two records with different xh but the same normalized
     * values are equal.
     */
    private String xh;
    private String mc;
    private String kssj;
    private String kssjcr;
    private String jssj;
    private String cr;
    /**
     * Also ignored by equals, so changing the sort order never changes which records match.
     */
    private int pxh;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getKssjcr() {
        return kssjcr;
    }

    public void setKssjcr(String kssjcr) {
        this.kssjcr = kssjcr;
    }

    public String getJssj() {
        return jssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public int getPxh() {
        return pxh;
    }

    public void setPxh(int pxh) {
        this.pxh = pxh;
    }


    /**
     * Two records match when utcToString(…, HHMM) gives the same text for both kssj values and for
     * both jssj values, even if the raw strings differ. Example: cr "0" on one record matches a cr
     * that StringUtil.isNull accepts on the other, since both become "0".
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SbSettingInfo that = (SbSettingInfo) o;

        return Objects.equals(mc, that.mc) &&
                Objects.equals(DateUtils.utcToString(kssj, DateUtils.HHMM),
                        DateUtils.utcToString(that.kssj, DateUtils.HHMM)) &&
                Objects.equals(StringUtil.isNull(kssjcr) ? "0" : kssjcr,
                        StringUtil.isNull(that.kssjcr) ? "0" : that.kssjcr) &&
                Objects.equals(DateUtils.utcToString(jssj, DateUtils.HHMM),
                        DateUtils.utcToString(that.jssj, DateUtils.HHMM)) &&
                Objects.equals(StringUtil.isNull(cr) ? "0" : cr,
                        StringUtil.isNull(that.cr) ? "0" : that.cr);
    }

    /**
     * Uses the same normalized values as equals, with formatted times and the "0" substitution, so
     * records equal under equals hash alike. mc is the only field hashed raw.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mc, DateUtils.utcToString(kssj, DateUtils.HHMM), StringUtil.isNull(kssjcr) ? "0" : kssjcr,
                DateUtils.utcToString(jssj, DateUtils.HHMM), StringUtil.isNull(cr) ? "0" : cr);
    }
}

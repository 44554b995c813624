/*
 * Wraps a single int, unnamed1, which reads 0 until set.
 */
package com.ixletia.manage.clubhouse.data.bean;

public class UnNameInfo {

    private int unnamed1;


    public int getUnnamed1() {
        return unnamed1;
    }

    public void setUnnamed1(int unnamed1) {
        this.unnamed1 = unnamed1;
    }
}

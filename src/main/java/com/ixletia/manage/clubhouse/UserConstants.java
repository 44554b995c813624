/*
 * Holds mutable static state shared process-wide: USER_INFO and dlbh start null, and the three
 * Boolean flags start false.
 */
package com.ixletia.manage.clubhouse;

import com.ixletia.manage.clubhouse.data.bean.UserInfo;

public class UserConstants {
    public static UserInfo USER_INFO;
    public static String dlbh;
    public static Boolean isOpenRate = false;///系统开通汇率
    public static Boolean isNegativeInventory = false;///是否负库存
    public static Boolean isShelfLife = false;///是否保质期

}

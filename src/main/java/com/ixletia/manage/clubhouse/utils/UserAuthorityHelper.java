/*
 * Answers whether a user may use a given feature. Each public check passes one fixed feature code
 * to hasAudit, which lets the admin and any user without a restriction list through, and otherwise
 * denies only codes found in by191. Edit and read-only features have separate codes, so
 * restricting one leaves the other allowed.
 */
package com.ixletia.manage.clubhouse.utils;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.data.bean.UserInfo;

/**
 * 用户功能权限
 * <p>
 * 管理员（用户编号 Constants.ADMIN）拥有全部权限；其他用户拥有全部权限，
 * 除了 by191（限制功能编号，逗号分隔）中列出的功能。未登录（null）没有权限。
 */
public final class UserAuthorityHelper {

    /** 类别设置 */
    private static final String PRO_CATE = "101";
    /** 单品设置 */
    private static final String PRODUCT = "102";
    /** 单品查看 */
    private static final String PRODUCT_READ_ONLY = "103";
    /** 套餐设置 */
    private static final String SET_MEAL = "104";
    /** 套餐查看 */
    private static final String SET_MEAL_READ_ONLY = "105";
    /** 付款方式 */
    private static final String PAY_WAY = "106";
    /** 付款方式查看 */
    private static final String PAY_WAY_READ_ONLY = "107";
    /** 买赠/加价促销 */
    private static final String BUY_GIFTS = "201";
    /** 类别折扣 */
    private static final String CATE_DISCOUNT = "202";
    /** 价格时段/市别 */
    private static final String SALE_PRICE_DATE = "203";
    /** 顾客口味 */
    private static final String TASTE = "301";
    /** 结账备注 */
    private static final String JZBZ = "302";
    /** 单位设置 */
    private static final String UNIT_SETTING = "303";

    private UserAuthorityHelper() {
    }

    public static boolean hasProCateAudit(UserInfo userInfo) {
        return hasAudit(userInfo, PRO_CATE);
    }

    public static boolean hasProductAudit(UserInfo userInfo) {
        return hasAudit(userInfo, PRODUCT);
    }

    public static boolean hasProductReadOnlyAudit(UserInfo userInfo) {
        return hasAudit(userInfo, PRODUCT_READ_ONLY);
    }

    public static boolean hasSetMealAudit(UserInfo userInfo) {
        return hasAudit(userInfo, SET_MEAL);
    }

    public static boolean hasSetMealReadOnlyAudit(UserInfo userInfo) {
        return hasAudit(userInfo, SET_MEAL_READ_ONLY);
    }

    public static boolean hasPayWayAudit(UserInfo userInfo) {
        return hasAudit(userInfo, PAY_WAY);
    }

    public static boolean hasPayWayReadOnlyAudit(UserInfo userInfo) {
        return hasAudit(userInfo, PAY_WAY_READ_ONLY);
    }

    public static boolean hasBuyGiftsAudit(UserInfo userInfo) {
        return hasAudit(userInfo, BUY_GIFTS);
    }

    public static boolean hasCateDiscountAudit(UserInfo userInfo) {
        return hasAudit(userInfo, CATE_DISCOUNT);
    }

    public static boolean hasSalePriceDateAudit(UserInfo userInfo) {
        return hasAudit(userInfo, SALE_PRICE_DATE);
    }

    public static boolean hasTasteAudit(UserInfo userInfo) {
        return hasAudit(userInfo, TASTE);
    }

    public static boolean hasJzbzAudit(UserInfo userInfo) {
        return hasAudit(userInfo, JZBZ);
    }

    public static boolean hasUnitSettingAudit(UserInfo userInfo) {
        return hasAudit(userInfo, UNIT_SETTING);
    }

    /**
     * Checks run in order: no user denies, the admin account allows, a null or blank by191 allows,
     * then the list is scanned.
     */
    private static boolean hasAudit(UserInfo userInfo, String func) {
        if (userInfo == null) {
            return false;
        }
        if (Constants.ADMIN.equals(userInfo.getYhbh())) {
            return true;
        }
        if (StringUtil.isNull(userInfo.getBy191())) {
            return true;
        }
        // Entries are trimmed and compared exactly, so by191 "102, 301" denies codes 102 and 301
        // but still allows 103, and an entry "1021" does not block 102.
        for (String limit : userInfo.getBy191().split(",")) {
            if (limit.trim().equals(func)) {
                return false;
            }
        }
        // No listed entry matched this code, so the feature is allowed.
        return true;
    }
}

/*
 * Null and blank checks and null-safe fallbacks for strings, where blank means empty after trim.
 */
package com.ixletia.manage.clubhouse.utils;

/**
 * 字符串工具类
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * null 或空白
     */
    public static boolean isNull(String str) {
        // Whitespace-only counts as empty, e.g. "  " gives true.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    public static boolean hasValue(String str) {
        return !isNull(str);
    }

    /**
     * null 返回 ""
     */
    public static String returnNotNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * null 返回 ""
     */
    public static String returnNotNullData(String str) {
        return returnNotNull(str);
    }

    /**
     * 为空返回 "0"
     */
    public static String returnStringOrZero(String str) {
        // E.g. null, "" and " " all give "0".
        return isNull(str) ? "0" : str;
    }

    /**
     * 转为 int，为空或不是整数返回 0
     */
    public static int returnIntValueOrZero(String str) {
        try {
            // parseInt throws NumberFormatException for null too and does not trim, so null, "", "
            // 12" and "1.5" all give 0.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

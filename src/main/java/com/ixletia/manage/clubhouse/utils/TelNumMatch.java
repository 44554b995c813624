/*
 * Checks that a string is an 11-digit mainland mobile number.
 */
package com.ixletia.manage.clubhouse.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public final class TelNumMatch {

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private TelNumMatch() {
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        // matches needs the whole string to fit, so surrounding spaces or a twelfth digit fail.
        return MOBILE.matcher(phoneNumber).matches();
    }
}

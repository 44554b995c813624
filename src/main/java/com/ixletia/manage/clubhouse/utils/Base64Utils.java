/*
 * Converts strings to and from Base64 with Android's encoder; the first two methods return an
 * empty string when a charset exception is caught.
 */
package com.ixletia.manage.clubhouse.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String encodeToString(String input){
        String ans = "";
        try {
            // Base64.DEFAULT breaks the output into lines and ends it with a newline, so the
            // result carries line breaks.
            ans = Base64.encodeToString(input.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            AppLog.logExceptionMsg(e);
        }
        return ans;
    }

    public static String decodeToString(String input){
        String ans = "";
        try {
            ans = new String(Base64.decode(input.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            AppLog.logExceptionMsg(e);
        }
        return ans;
    }

    public static String toBase64(String text) {
        // Newlines are stripped from both the input text and the encoded output, giving a
        // single-line string.
        return Base64.encodeToString(text.replaceAll("\n", "").getBytes(), Base64.DEFAULT).replace("\n", "");
    }
}

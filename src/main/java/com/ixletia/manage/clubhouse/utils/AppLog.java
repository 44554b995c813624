/*
 * Logging helpers that write everything under one fixed tag, prefixing each message with the
 * caller's own tag, so debug("X", "y") logs "X: y".
 */
package com.ixletia.manage.clubhouse.utils;

import android.util.Log;

/**
 * 日志工具类
 * <p>
 * 统一使用 ClubhouseManage 标签输出，LogcatHelper 按该标签把日志写入文件
 */
public final class AppLog {

    private static final String TAG = "ClubhouseManage";

    private AppLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    /**
     * 输出异常信息
     */
    public static void logExceptionMsg(Throwable e) {
        // String.valueOf turns a null message into "null"; the throwable is passed so its stack
        // trace is printed too.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}

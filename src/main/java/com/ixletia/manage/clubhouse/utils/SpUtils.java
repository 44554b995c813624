/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed put or
 * get from the runtime type of the value or default.
 */
package com.ixletia.manage.clubhouse.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public final class SpUtils {

    private static final String FILE_NAME = "clubhouse_manage";

    private SpUtils() {
    }

    /**
     * 保存数据，按 value 的类型（String/Boolean/Integer/Long/Float）保存
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any value that is not Boolean, Integer, Long or Float is cast to String here, so
            // only a String or null belongs in this branch.
            editor.putString(key, (String) value);
        }
        // apply writes asynchronously: the call returns before the value reaches disk, though
        // later reads in the same process see it.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型返回
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        // The default decides which typed getter runs, so it must have the stored value's type,
        // e.g. a key saved with an Integer is read with an Integer default; the result comes back
        // as Object for the caller to cast.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else {
            return sp.getString(key, (String) defaultValue);
        }
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * Shows a short-duration toast with the given text in the given context.
 */
package com.ixletia.manage.clubhouse.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public final class SDToast {

    private SDToast() {
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

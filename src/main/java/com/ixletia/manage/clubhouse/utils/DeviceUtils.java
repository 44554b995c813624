/*
 * Converts dp to pixels from the screen density and hides the soft keyboard for a given view or
 * for an Activity's focused view.
 */
package com.ixletia.manage.clubhouse.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备相关工具类
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5
        // px, where plain truncation would give 4.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 隐藏软键盘
     *
     * @param view 当前获得焦点的 View，可为 null
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏软键盘
     * <p>
     * 只有 Activity 能拿到获得焦点的 View；传入 Application 时不做处理，
     * 点击输入框以外的区域时 BaseActivity.dispatchTouchEvent 已经隐藏了软键盘
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            // getCurrentFocus may return null, which the View overload turns into a no-op.
            hideKeyboard(((Activity) context).getCurrentFocus());
        }
    }
}

/*
 * Base class for the app's dialogs: it applies the theme and content layout. For the center or
 * bottom constant, it anchors the window there, dims the screen behind it, and blocks dismissal by
 * an outside touch.
 */
package com.ixletia.manage.clubhouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixletia.manage.clubhouse.Constants;

/**
 * 居中=1  底部=2
 */
public class InquireWarningDialog extends Dialog {
    /**
     * Dialog背景遮罩透明度
     */
    private static final float DIM_AMOUNT = 0.7f;

    public InquireWarningDialog(Context context, int theme, int layout, int gravity) {
        super(context, theme);
        super.setContentView(layout);

        // A gravity of 0, or any value that matches neither constant, leaves the window's default
        // position and dim and still allows an outside touch to close it.
        switch (gravity) {
            case 0:
                break;
            case Constants.DIALOG_CENTER:
                init(Gravity.CENTER);
                break;
            case Constants.DIALOG_BOTTOM:
                init(Gravity.BOTTOM);
                break;
        }
    }

    private void init(int gravity) {
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        // If getWindow returns null, only the outside-touch setting is applied.
        if (dialogWindow != null) {
            dialogWindow.setGravity(gravity);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = DIM_AMOUNT;
            dialogWindow.setAttributes(lp);
        }
    }
}

/*
 * Static helpers for Android UI plumbing. One adds a fragment in a single transaction. The others
 * show or hide a dialog or popup, accept null, and check the current showing state first, so a
 * repeated call does nothing extra.
 */
package com.ixletia.manage.clubhouse.utils;

import android.app.Dialog;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ActivityUtils {
    public static void addFragment(FragmentManager fragmentManager, int fragmentId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the fragment's simple class name, so findFragmentByTag with that name finds
        // it later; two fragments of one class share a tag.
        transaction.add(fragmentId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 显示dialog
     * @param dialog dialog对象
     * @param display true 显示 false 隐藏
     */
    public static void displayDialog(Dialog dialog, Boolean display){
        if(dialog == null){
            return;
        }
        // A null display counts as hide, because Boolean.TRUE.equals(null) is false.
        if(Boolean.TRUE.equals(display)){
            if(!dialog.isShowing()){
                dialog.show();
            }
        }else{
            if(dialog.isShowing()){
                // The keyboard is hidden from the dialog's focused view before the dialog is
                // dismissed.
                DeviceUtils.hideKeyboard(dialog.getCurrentFocus());
                dialog.dismiss();
            }
        }
    }

    public static void closePopWindow(PopupWindow window){
        if(window == null){
            return;
        }
        if(window.isShowing()){
            window.dismiss();
        }
    }
}

/*
 * Callbacks for a picker: setup, confirmed date, time or year/month/day, plus cancel and close.
 */
package com.ixletia.manage.clubhouse.interfaces;

import android.view.View;

import java.util.Date;

public interface IPickListen {
    void onInit();
    void onDateSure(Date date, View v);
    void onTimeSure(Date date, View v);
    void onStateSure(int year, int month, int day);
    void onCancle();
    void onClose();

}

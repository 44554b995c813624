/*
 * Default picker callbacks in which only date and time confirmation do anything. Each formats the
 * picked Date and writes the string into the target view. The other callbacks are empty.
 */
package com.ixletia.manage.clubhouse.interfaces.impl;

import android.view.View;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.interfaces.IPickListen;
import com.ixletia.manage.clubhouse.utils.DateUtils;

import java.util.Date;

public class PickListenImpl implements IPickListen {
    @Override
    public void onInit() {

    }

    @Override
    public void onDateSure(Date date, View v) {
        //选中事件回调
        String time = DateUtils.getDateFormat(date, DateUtils.YYYYMMDD);
        // Views that are not TextViews are ignored. The tag gets the same formatted string as the
        // text.
        if(v instanceof TextView) {
            ((TextView)v).setText(time);
            ((TextView)v).setTag(time);
        }
    }

    @Override
    public void onTimeSure(Date date, View v) {
        //选中事件回调
        String time = DateUtils.getDateFormat(date, DateUtils.HHMM);
        // Same as the date case, but the pattern is DateUtils.HHMM instead of YYYYMMDD.
        if(v instanceof TextView) {
            ((TextView)v).setText(time);
            ((TextView)v).setTag(time);
        }
    }

    @Override
    public void onStateSure(int year, int month, int day) {

    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onClose() {

    }

}

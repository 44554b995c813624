/*
 * Opens the platform date, time and list dialogs and reports the result through IPickListen. Each
 * builder prepares its dialog and passes it to show, which wires the cancel and dismiss callbacks,
 * calls onInit, then displays it. So onInit comes first, the result callback comes on selection,
 * and onClose follows whenever the dialog closes.
 */
package com.ixletia.manage.clubhouse.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.interfaces.IPickListen;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期、时间、列表选择对话框，结果通过 IPickListen 回调
 */
public final class PickViewUtil {

    private PickViewUtil() {
    }

    /**
     * 日期选择，确定后回调 onDateSure(date, textView)
     */
    public static void showDatePicker(TextView textView, IPickListen listen, String title, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(textView.getContext(), (view, year, month, dayOfMonth) -> {
            Calendar selected = Calendar.getInstance();
            // clear zeroes every field, so the reported date is midnight of the chosen day; the
            // month stays 0-based, as both the picker and Calendar use it.
            selected.clear();
            selected.set(year, month, dayOfMonth);
            listen.onDateSure(selected.getTime(), textView);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        show(dialog, listen);
    }

    /**
     * 时间选择（24 小时制），确定后回调 onTimeSure(date, textView)
     */
    public static void showTimePicker(TextView textView, IPickListen listen, String title, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerDialog dialog = new TimePickerDialog(textView.getContext(), (view, hourOfDay, minute) -> {
            Calendar selected = Calendar.getInstance();
            // Starts from the given date, so the day is kept and only hour and minute change, with
            // seconds and milliseconds zeroed; e.g. 2020-01-01 10:15:42 with 08:30 picked gives
            // 2020-01-01 08:30:00.
            selected.setTime(date);
            selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selected.set(Calendar.MINUTE, minute);
            selected.set(Calendar.SECOND, 0);
            selected.set(Calendar.MILLISECOND, 0);
            listen.onTimeSure(selected.getTime(), textView);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setTitle(title);
        show(dialog, listen);
    }

    /**
     * 列表选择，选中后回调 onStateSure(选中下标, 0, 0)
     */
    public static void showStatePicker(TextView textView, List<String> items, IPickListen listen) {
        // which is the 0-based index into items; the two trailing arguments are always 0 here.
        AlertDialog dialog = new AlertDialog.Builder(textView.getContext())
                .setItems(items.toArray(new String[0]), (d, which) -> listen.onStateSure(which, 0, 0))
                .create();
        show(dialog, listen);
    }

    private static void show(Dialog dialog, IPickListen listen) {
        // Cancelling also dismisses the dialog, so onCancle is followed by onClose; after a normal
        // selection only onClose fires.
        dialog.setOnCancelListener(d -> listen.onCancle());
        dialog.setOnDismissListener(d -> listen.onClose());
        listen.onInit();
        dialog.show();
    }
}

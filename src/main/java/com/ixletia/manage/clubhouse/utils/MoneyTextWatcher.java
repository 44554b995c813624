/*
 * TextWatcher that keeps an EditText holding a plain decimal amount: onTextChanged trims extra
 * decimals and normalises a leading dot or zero, then afterTextChanged runs judgeNumber to cap the
 * integer and decimal lengths.
 */
package com.ixletia.manage.clubhouse.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixletia.manage.clubhouse.Constants;

/**
 * 限制小数位数（默认两位）的 EditText 监听器
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;

    private int digits = Constants.DIGITS_TWO;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public MoneyTextWatcher(EditText editText, int digits) {
        this.editText = editText;
        this.digits = digits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * setText re-triggers this watcher, so each correction is checked again on the new text; with
     * digits 2, "12.345" is cut to "12.34" and the cursor moved to the end.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // A lone "." becomes "0." with the cursor after the dot.
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        // A leading zero followed by anything but a dot collapses the field to "0", so typing "05"
        // leaves "0".
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        judgeNumber(s, editText);
    }

    /**
     * Caps the integer part at nine digits and the decimal part at six by deleting the character
     * just before the cursor, normally the one just typed; ten digits without a dot, or a dot
     * after position nine, both trigger it.
     */
    public static void judgeNumber(Editable editable, EditText editText) {
        String temp = editable.toString();
        // 点的位置
        int posDot = temp.indexOf(".");
        int selectionStart = editText.getSelectionStart();
        if (posDot < 0) {
            if (temp.length() <= 9) {
                return;
            } else {
                editable.delete(selectionStart - 1, selectionStart);
                return;
            }
        }
        if (posDot > 9) {
            editable.delete(selectionStart - 1, selectionStart);
            return;
        }
        if (temp.length() - posDot - 1 > 6) {
            editable.delete(selectionStart - 1, selectionStart);
            return;
        }
    }
}

/*
 * Cleans up numeric input in an EditText as the user types. onTextChanged cuts extra decimal
 * places, turns a lone "." into "0." and collapses a leading zero, writing each correction
 * straight back into the self field. afterTextChanged forwards the text to the OnTextChanged
 * callback only after setIsEdit(true), so forwarding is off until then. The static judgeNumber
 * applies a separate limit of 9 integer and 6 decimal places to any Editable.
 */
package com.ixletia.manage.clubhouse.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixletia.manage.clubhouse.Constants;

import java.math.BigDecimal;

public class GoodsEditTextWatcher implements TextWatcher {
    private final EditText self;
    private EditText etBigNum, etSmallNum, etPrice, etSubTotal, etTax, etTaxAfterPrice, etTaxSubTotal;
    private OnTextChanged onTextChanged;
    /**
     * Maximum decimal places. The first constructor overrides it; the second keeps
     * Constants.DIGITS_FOUR and leaves the callback null, so afterTextChanged then forwards
     * nothing.
     */
    private int digits=Constants.DIGITS_FOUR;
    private boolean isEdit=false;

    public interface OnTextChanged {
        void onAfterTextChanged(Editable editable);
    }

    public GoodsEditTextWatcher(EditText self, int digits, OnTextChanged onTextChanged) {
        this.self = self;
        this.digits=digits;
        this.onTextChanged = onTextChanged;
    }

    public GoodsEditTextWatcher(EditText self, EditText bigNum, EditText smallNum, EditText price, EditText subTotal, EditText tax, EditText taxAfterPrice, EditText taxSubTotal) {
        this.self = self;
        this.etBigNum = bigNum;
        this.etSmallNum = smallNum;
        this.etPrice = price;
        this.etSubTotal = subTotal;
        this.etTax = tax;
        this.etTaxAfterPrice = taxAfterPrice;
        this.etTaxSubTotal = taxSubTotal;
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if(charSequence.toString().contains(".")){
            // Counts the characters after the first dot: with digits 2, "1.234" has 3, is cut to
            // "1.23", and the cursor moves to the end.
            if(charSequence.length() - 1 - charSequence.toString().indexOf(".") > digits){
                charSequence = charSequence.toString().subSequence(0,
                        charSequence.toString().indexOf(".") + digits+1);
                self.setText(charSequence);
                self.setSelection(charSequence.length());
            }
        }
        if(charSequence.toString().trim().equals(".")){
            charSequence = "0" + charSequence;
            self.setText(charSequence);
            self.setSelection(2);
        }
        // A leading zero followed by anything but a dot is reduced to the zero alone, so "05"
        // becomes "0" while "0.5" is kept.
        if(charSequence.toString().startsWith("0")
                && charSequence.toString().trim().length()>1){
            if(!charSequence.toString().substring(1,2).equals(".")){
                self.setText(charSequence.subSequence(0,1));
                self.setSelection(1);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(isEdit && onTextChanged != null) {
            onTextChanged.onAfterTextChanged(editable);
        }
    }

    /**
     * Parses each field into a BigDecimal, taking empty text as 0 except tax, which defaults to 1;
     * non-numeric text throws NumberFormatException.
     */
    private void calAmount(EditText etBigNum, EditText etSmallNum, EditText etPrice, EditText etSubTotal, EditText etTax, EditText etTaxAfterPrice, EditText etTaxSubTotal) {
        BigDecimal bgBig = new BigDecimal("0");
        if(!TextUtils.isEmpty(etBigNum.getText()))
            bgBig = new BigDecimal(etBigNum.getText().toString());
        BigDecimal bgSmallNum = new BigDecimal("0");
        if(!TextUtils.isEmpty(etSmallNum.getText()))
            bgSmallNum = new BigDecimal(etSmallNum.getText().toString());
        BigDecimal bgPrice = new BigDecimal("0");
        if(!TextUtils.isEmpty(etPrice.getText()))
            bgPrice = new BigDecimal(etPrice.getText().toString());
        BigDecimal bgSubTotal = new BigDecimal("0");
        if(!TextUtils.isEmpty(etSubTotal.getText()))
            bgSubTotal = new BigDecimal(etSubTotal.getText().toString());
        BigDecimal bgTax = new BigDecimal("1");
        if(!TextUtils.isEmpty(etTax.getText()))
            bgTax = new BigDecimal(etTax.getText().toString());
        BigDecimal bgTaxAfterPrice = new BigDecimal("0");
        if(!TextUtils.isEmpty(etTaxAfterPrice.getText()))
            bgTaxAfterPrice = new BigDecimal(etTaxAfterPrice.getText().toString());
        BigDecimal bgTaxSubTotal = new BigDecimal("0");
        if(!TextUtils.isEmpty(etTaxSubTotal.getText()))
            bgTaxSubTotal = new BigDecimal(etTaxSubTotal.getText().toString());
    }

    /**
     * Deletes the character just before the cursor, normally the one just typed, when the input
     * breaks the limits. The limits are more than 9 characters with no dot, a dot after position
     * 9, or more than 6 digits after the dot. For example, a tenth digit typed after "123456789"
     * is deleted.
     */
    public static void judgeNumber(Editable s, EditText editText) {
        String temp = s.toString();
        int posDot = temp.indexOf(".");
        int selectionStart = editText.getSelectionStart();

        if (posDot < 0) {
            if (s.length() <= 9)
                return;
            else {
                s.delete(selectionStart - 1, selectionStart);
            }
        } else {
            if (posDot > 9) {
                s.delete(selectionStart - 1, selectionStart);
            } else {
                if (s.length() - posDot - 1 > 6) {
                    s.delete(selectionStart - 1, selectionStart);
                }
            }
        }
    }

    /**
     * Toggles whether afterTextChanged passes edits on to the callback.
     */
    public void setIsEdit(boolean b) {
        isEdit = b;
    }
}

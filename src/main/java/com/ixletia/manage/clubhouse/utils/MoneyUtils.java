/*
 * Money helpers that turn entered strings and TextView or EditText text into BigDecimal, double or
 * ¥-prefixed strings, rounding half-up to scales from Constants and trimming trailing zeros
 * through BigDecimalUtils. The removeAmtLastZero overloads without a scale forward to their scaled
 * versions with DIGITS_FOUR.
 */
package com.ixletia.manage.clubhouse.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletia.manage.clubhouse.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额运算与转换的工具类
 */
public class MoneyUtils {

    private static final String TAG = "MoneyUtils";

    /**
     * 获取用户传入的金额，空白时返回 "0"
     *
     * @param money 传入的 Money
     * @return
     */
    public static String getStringMoney(String money) {
        // Blank or whitespace-only text becomes "0"; other text is returned as given, untrimmed;
        // money must not be null because trim is called first.
        return TextUtils.isEmpty(money.trim()) ? "0" : money;
    }

    /**
     * 获取 BigDecimal 型 Money ，保留两位小数
     *
     * @param money 传入 String
     * @return BigDecimal
     */
    public static BigDecimal getBigDecimalMoney(String money) {
        // Rounds half-up to DIGITS_TWO places, so with two places "1.005" becomes 1.01;
        // non-numeric text throws NumberFormatException.
        money = getStringMoney(money);
        BigDecimal decimal = new BigDecimal(money);
        //  保留两位小数
        return decimal.setScale(Constants.DIGITS_TWO, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 返回保留两位小数的货币字符串
     *
     * @param money
     * @return
     */
    public static String getChineseMoney(String money) {
        return getChineseMoney(money, Constants.DIGITS_TWO);
    }

    /**
     * Keeps the input's own scale with no rounding, so "3.50" gives "¥3.50".
     */
    public static String getChineseMoneyNoRound(String money) {
        return "¥" + new BigDecimal(getStringMoney(money));
    }

    /**
     * 返回指定小数位的货币字符串，digits 是小数点位数
     *
     * @param money
     * @param digits
     * @return
     */
    public static String getChineseMoney(String money, int digits) {
        // Rounds half-up to digits places before BigDecimalUtils trims zeros: with digits 2,
        // "12.345" first becomes 12.35.
        BigDecimal bigDecimalMoney = new BigDecimal(getStringMoney(money));
        bigDecimalMoney = bigDecimalMoney.setScale(digits, BigDecimal.ROUND_HALF_UP);
        bigDecimalMoney = BigDecimalUtils.removeAmtLastZero(bigDecimalMoney);
        return "¥" + bigDecimalMoney;
    }

    /**
     * 保留四位小数点
     *
     * @param tv
     * @return
     */
    public static double getPriceAndNum(TextView tv) {
        // Empty text gives 0; other text is rounded half-up to DIGITS_FOUR places before
        // converting to double, and non-numeric text throws.
        AppLog.debug(TAG, "getPriceAndNum  " + tv.getText().toString());
        double t = 0;
        if (TextUtils.isEmpty(tv.getText())) {
            t = 0;
        } else {
            BigDecimal b1 = new BigDecimal(tv.getText().toString());
            b1 = b1.setScale(Constants.DIGITS_FOUR, BigDecimal.ROUND_HALF_UP);
            t = b1.doubleValue();
        }
        return t;
    }


    /**
     * Empty input returns null rather than 0; a trailing dot, as left while typing "12.", is
     * removed before parsing.
     */
    public static Double getEditText(EditText et) {

        if (TextUtils.isEmpty(et.getText().toString())) {
            return null;
        }

        if (et.getText().toString().endsWith(".")) {

            return Double.parseDouble(et.getText().toString().substring(0, et.getText().toString().length() - 1));

        } else {

            return Double.parseDouble(et.getText().toString());
        }

    }

    /**
     * 四舍五入保留四位小数并去除多余的零
     */

    public static String removeAmtLastZero(Double val) {

        return removeAmtLastZero(val, Constants.DIGITS_FOUR);
    }


    /**
     * 四舍五入保留四位小数并去除多余的零
     */

    public static String removeAmtLastZero(String val) {

        return removeAmtLastZero(val, Constants.DIGITS_FOUR);
    }


    /**
     * 四舍五入保留四位小数并去除多余的零
     */

    public static String removeAmtLastZero(BigDecimal val) {

        return removeAmtLastZero(val, Constants.DIGITS_FOUR);
    }

    /**
     * 保留指定位小数并去除多余的零
     */

    public static String removeAmtLastZero(Double val, int scale) {

        // Rounding here is done by BigDecimalUtils.format, while the BigDecimal overload rounds
        // half-up itself.
        BigDecimal b = BigDecimalUtils.format(val, scale);

        return BigDecimalUtils.removeAmtLastZero(b).toString();
    }


    /**
     * 保留指定位小数并去除多余的零，空字符串返回 ""
     */

    public static String removeAmtLastZero(String value, int scale) {

        // Empty text gives "" rather than "0", so a blank field stays blank when shown.
        if (TextUtils.isEmpty(value)) {

            return "";
        }

        BigDecimal b = BigDecimalUtils.format(new BigDecimal(value), scale);

        return BigDecimalUtils.removeAmtLastZero(b).toString();
    }


    /**
     * 四舍五入保留指定位小数并去除多余的零，null 返回 ""
     */

    public static String removeAmtLastZero(BigDecimal value, int scale) {

        if (value == null) {
            return "";
        }

        // With scale 2, 1.23456 becomes 1.23 before trailing zeros are stripped.
        BigDecimal b = value.setScale(scale, RoundingMode.HALF_UP);

        return BigDecimalUtils.removeAmtLastZero(b).toString();
    }


}

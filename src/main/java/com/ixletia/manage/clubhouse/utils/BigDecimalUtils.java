/*
 * Null-tolerant arithmetic and formatting for amounts, mostly on BigDecimal, with nulls read as
 * zero. The add and subtract helpers fold a vararg list left to right; the Integer versions, and
 * safeSubtract by default, clamp negative results to zero. Divide and multiply go through each
 * number's double value and round half up to the Constants.DIGITS_TWO scale. The remaining methods
 * round, trim trailing fraction zeros or parse text.
 */
package com.ixletia.manage.clubhouse.utils;

import com.google.common.base.Optional;
import com.ixletia.manage.clubhouse.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BigDecimalUtils {
    private static final String TAG = "BigDecimalUtils";

    public static BigDecimal safeAdd(BigDecimal one,BigDecimal...others){
        if(one == null){
            one = BigDecimal.ZERO;
        }
        // A null vararg array, as from passing an explicit null, is treated as having no terms.
        if(others != null){
            for(BigDecimal b : others){
                if(b == null){
                    b = BigDecimal.ZERO;
                }
                one = one.add(b);
            }
        }
        return one;
    }

    public static Integer safeAdd(Integer one,Integer...others){
        if(one == null){
            one = 0;
        }
        if(others != null){
            for(Integer i : others){
                i = Optional.fromNullable(i).or(0);
                one = one+i;
            }
        }
        // Negative totals are clamped, so safeAdd(3, -5) returns 0 rather than -2.
        return one>0?one:0;
    }

    public static BigDecimal safeSubtract(BigDecimal one,BigDecimal...others){
        return safeSubtract(true, one, others);
    }

    public static BigDecimal subtract(BigDecimal one,BigDecimal...others){
        return safeSubtract(false, one, others);
    }

    /**
     * Subtracts each other value in order from one; with ignoreNegative true a negative result
     * becomes zero, so 5 - 3 - 4 gives 0 here but -2 through subtract.
     */
    public static BigDecimal safeSubtract(Boolean ignoreNegative, BigDecimal one, BigDecimal...others){
        if(one == null){
            one = BigDecimal.ZERO;
        }
        if(others != null){
            for(BigDecimal b : others){
                if(b == null){
                    b = BigDecimal.ZERO;
                }
                one = one.subtract(b);
            }
        }
        if(ignoreNegative && one.compareTo(BigDecimal.ZERO) == -1){
            return BigDecimal.ZERO;
        }
        return one;
    }

    public static Integer safeSubtract(Integer one,Integer...others){
        if(one == null){
            one = 0;
        }
        if(others != null){
            for(Integer i : others){
                i = Optional.fromNullable(i).or(0);
                one = one-i;
            }
        }
        // Negative results come back as 0, so 2 - 7 returns 0.
        return (one != null && one>0)?one:0;
    }

    /**
     * BigDecimal为空时返回0
     */
    public static <T extends Number> BigDecimal safeDivide(T a, T b) {
        return safeDivide(a, b, BigDecimal.ZERO);
    }

    /**
     * 安全除法，a、b 异常时返回默认值
     *
     * @param a
     * @param b
     * @param defaultResult 除数为零时的结果
     * @return 任何一个为空或除数为零时返回默认值
     */
    public static <T extends Number> BigDecimal safeDivide(T a, T b, BigDecimal defaultResult) {
        if (a == null || b == null) {
            return defaultResult;
        }
        BigDecimal ans;
        // An ArithmeticException from a zero divisor, or a NumberFormatException when a double
        // value is NaN or infinite, lands in the catch and yields defaultResult.
        try {
            ans = BigDecimal
                    .valueOf(a.doubleValue())
                    .divide(BigDecimal.valueOf(b.doubleValue()), Constants.DIGITS_TWO, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return defaultResult;
        }
        return ans;
    }

    public static <T extends Number> BigDecimal safeMultiply(T a, T b) {
        if (a == null || b == null) {
            return BigDecimal.ZERO;
        }
        // Unlike safeDivide, nothing here is caught, so a NaN or infinite input throws.
        return BigDecimal.valueOf(a.doubleValue()).multiply(BigDecimal.valueOf(b.doubleValue())).setScale(Constants.DIGITS_TWO, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 格式化为指定位数四舍五入
     */
    public static <T extends Number> BigDecimal format(T a, int newScale) {
        if (a == null) {
            return BigDecimal.ZERO;
        }
        // valueOf uses the double's shortest decimal string, so 2.345 stays 2.345 and rounds half
        // up to 2.35 at scale 2.
        return BigDecimal
                .valueOf(a.doubleValue())
                .setScale(newScale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 格式化为指定位数，舍去多余位数
     */
    public static <T extends Number> BigDecimal formatRoundDown(T a, int newScale) {
        if (a == null) {
            return BigDecimal.ZERO;
        }
        // ROUND_DOWN cuts toward zero: at scale 2, 2.349 gives 2.34 and -2.349 gives -2.34.
        return BigDecimal
                .valueOf(a.doubleValue())
                .setScale(newScale, BigDecimal.ROUND_DOWN);
    }

    /**
     * 移除小数点末尾多余的0
     */
    public static BigDecimal removeAmtLastZero(BigDecimal bigDecimal){
        String temp=bigDecimal.toString();
        if(temp.indexOf('.') != -1) { //有小数部分
            String[] split=temp.split("\\.");//0整数部分，1小数部分
            String decimalPart=split[1];
            List<String> list =new ArrayList<>();
            boolean alreadyHaveValue = false;//已经遍历到有值
            // Scans the fraction digits from the right and drops zeros until the first nonzero
            // digit; every digit after that is kept, zeros included, so "1.0500" becomes "1.05".
            // The list holds the digits in reverse and is reversed back below.
            for(int i=decimalPart.length()-1; i>-1; i--){
                String digit=String.valueOf(decimalPart.charAt(i));
                if(!digit.equals("0"))
                    alreadyHaveValue = true;
                if(!(digit.equals("0")&&!alreadyHaveValue)) //移除末尾0
                    list.add(digit);
            }
            StringBuffer sb =new StringBuffer();
            for(int i=list.size()-1; i>-1; i--)
                sb.append(list.get(i));
            // An all-zero fraction leaves an empty part, so "5.00" becomes "5.", which the
            // BigDecimal constructor still parses as 5.
            temp=String.format("%s.%s", split[0], sb.toString());
        }
        return new BigDecimal(temp);
    }

    public static BigDecimal fmtString(String amount){
        // Text that passes StringUtil.isNull gives zero; any other non-numeric text makes the
        // constructor throw NumberFormatException.
        if(StringUtil.isNull(amount)){
            return BigDecimal.ZERO;
        }
        return new BigDecimal(amount);
    }
}

/*
 * Static helpers shared across the app: resource lookups, a random numeric code, Gson-based object
 * conversion, SQL literal quoting, an image directory choice, and two-way mappings between display
 * texts from Constants and the short code strings "0" to "3". Each value mapping has an inverse
 * (getSupportValue and getSupportText, getAddPriceHdfsValue and getAddPriceHdfsText,
 * booleanToString and stringToBoolean), and their fallbacks land on the "0" side for unknown
 * input. getPriceDate applies one of four rounding rules picked by a mode text.
 */
package com.ixletia.manage.clubhouse.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixletia.manage.clubhouse.Constants;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.Date;

public class Helper {

    /**
     * Sets the bounds to the minimum width and height so the drawable has a size before it is
     * drawn; a null lookup result is returned unchanged.
     */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = context.getDrawable(resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    public static String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColorRes(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static int getDimens(Context context, int resId) {
        return (int) context.getResources().getDimension(resId);
    }

    /**
     * 生成 6 位随机数字校验码
     */
    public static int getRandomCheckCode() {
        // Each of the six digits is drawn independently; because Integer.parseInt drops leading
        // zeros, the result ranges over 0 to 999999, so "004213" comes back as 4213.
        SecureRandom rd = new SecureRandom();
        String chars = "0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            sb.append("" + chars.charAt(rd.nextInt(chars.length())));
        }
        return Integer.parseInt(sb.toString());
    }

    /**
     * 通过 json 序列化把 A 类型对象转换为 B 类型，失败返回 null
     */
    public static <A, B> B modelA2B(A fromData, Class<B> clz) {
        // Serializes fromData to JSON and parses that as clz, so fields carry over where the JSON
        // names match and the rest keep their defaults; any exception, including a type mismatch,
        // is swallowed and yields null.
        try {
            Gson gson = new Gson();
            String dataString = gson.toJson(fromData);
            return gson.fromJson(dataString, clz);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Parses a single digit character, so '7' gives 7; a non-digit throws NumberFormatException.
     */
    public static int getCharValue(char c) {
        return Integer.parseInt(String.valueOf(c));
    }

    /**
     * 将字符串转成 sql 字符串
     *
     * @param str
     * @return
     */
    public static String conventStringFiled(String str) {
        // Null or empty input becomes the unquoted SQL keyword null; otherwise each single quote
        // is doubled and the text wrapped in quotes, so it's becomes 'it''s'.
        if (StringUtil.isNull(str)) {
            return "null";
        } else {
            return "'" + str.replace("'", "''") + "'";
        }
    }

    /**
     * 获取 image path
     *
     * @return
     */
    public static String getImagePath(Context context) {
        String imagePath = null;
        String state = Environment.getExternalStorageState();
        // Uses the app-specific external files directory when external storage is mounted,
        // otherwise a folder under internal storage; the path ends with a separator so callers can
        // append a file name directly.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            imagePath = context.getExternalFilesDir("ixletia") + File.separator + "image" + File.separator;
        } else {
            imagePath = context.getFilesDir() + File.separator + "ixletia" + File.separator + "image" + File.separator;
        }
        return imagePath;
    }

    private static final String BOOLEAN_TRUE = "1";
    private static final String BOOLEAN_FALSE = "0";

    /**
     * Boolean 转 String 布尔类型转为 "1","0" 类型
     *
     * @param bool
     * @return
     */
    public static String booleanToString(Boolean bool) {
        if (bool == null) {
            return BOOLEAN_FALSE;
        }
        return bool ? BOOLEAN_TRUE : BOOLEAN_FALSE;
    }

    /**
     * String 转 Boolean  String,"1" 专为 true ,全字符串不为 null 且等于 "1"  的为 true 其他为false
     *
     * @param value
     * @return
     */
    public static Boolean stringToBoolean(String value) {
        // Only the exact string "1" is true; "true", " 1" and null are all false.
        return StringUtil.isNotNull(value) && value.equals(BOOLEAN_TRUE);
    }

    public static boolean isSkipUpload(String path) {
        // A path needs no upload when it is empty or starts with either fixed prefix; any other
        // path returns false.
        return TextUtils.isEmpty(path)
                || path.startsWith("image/")
                || path.startsWith("http://img.example/");
    }

    /**
     * Null, empty or unrecognised text falls back to "0", the same code as ONLY_POS_ORDER, so
     * getSupportText turns it back into ONLY_POS_ORDER.
     */
    public static String getSupportValue(String text) {
        if (StringUtil.isNull(text)) {
            return "0";
        }
        if (text.equals(Constants.ONLY_POS_ORDER)) {
            return "0";
        } else if (text.equals(Constants.ONLY_ONLINE_ORDER)) {
            return "1";
        } else if (text.equals(Constants.POS_AND_ONLINE_ORDER)) {
            return "2";
        } else {
            return "0";
        }
    }

    /**
     * Inverse of getSupportValue; any code other than "1" or "2" yields ONLY_POS_ORDER.
     */
    public static String getSupportText(String value) {
        if (StringUtil.isNull(value)) {
            return Constants.ONLY_POS_ORDER;
        }
        if (value.equals("0")) {
            return Constants.ONLY_POS_ORDER;
        } else if (value.equals("1")) {
            return Constants.ONLY_ONLINE_ORDER;
        } else if (value.equals("2")) {
            return Constants.POS_AND_ONLINE_ORDER;
        } else {
            return Constants.ONLY_POS_ORDER;
        }
    }

    /**
     * Only BY_PRODUCT maps to "0"; every other non-empty text, not just BY_PRICE, maps to "3".
     */
    public static String getAddPriceHdfsValue(String text) {
        if (StringUtil.isNull(text)) {
            return "0";
        }

        if (text.equals(Constants.BY_PRODUCT)) {
            return "0";
        } else {
            return "3";
        }
    }

    /**
     * Any code other than "0", including "3", maps back to BY_PRICE.
     */
    public static String getAddPriceHdfsText(String value) {
        if (StringUtil.isNull(value)) {
            return Constants.BY_PRODUCT;
        }

        if (value.equals("0")) {
            return Constants.BY_PRODUCT;
        } else {
            return Constants.BY_PRICE;
        }
    }

    /**
     * Left-pads with zeros by decrementing bit until it equals the length: sn 42 and bit 5 give
     * "00042"; a number with bit or more digits is returned unchanged.
     */
    public static String getTmId(Integer sn, int bit) {
        String snStr = String.valueOf(sn);
        int length = snStr.length();
        if (length < bit) {
            while (bit > length) {
                snStr = "0" + snStr;
                bit--;
            }
        }
        return snStr;
    }

    /**
     * The sequence number is appended without padding after a dot-formatted date from
     * DateUtils.YYYYMMDD_DOT.
     */
    public static String getPriceDateXh(Integer sn) {
        Date currentDate = new Date();
        String currentDateFormat = DateUtils.getDateFormat(currentDate, DateUtils.YYYYMMDD_DOT);
        return "ZB.CXD." + currentDateFormat + "." + sn;
    }

    /**
     * SSWRDJ rounds half-up to one decimal (12.35 to 12.4) and SSWRDY to a whole number (12.5 to
     * 13); SQSW and YSJWLJJY look only at the first decimal digit; any other text returns value
     * unchanged.
     */
    public static BigDecimal getPriceDate(BigDecimal value, String text) {
        String valueStr = "0.5";
        if (Constants.SSWRDJ.equals(text)) {
            value = value.setScale(1, RoundingMode.HALF_UP);
        } else if (Constants.SSWRDY.equals(text)) {
            value = value.setScale(0, RoundingMode.HALF_UP);
        } else if (Constants.SQSW.equals(text)) {
            // SQSW snaps by the first decimal digit alone: 0 to 2 truncates (12.29 to 12), 3 to 7
            // gives .5 (12.74 to 12.5), 8 or 9 rounds up (12.8 to 13); later digits are ignored,
            // and a value without a dot is rebuilt unchanged.
            String amount = value.toString();
            if (StringUtil.returnNotNullData(amount).contains(".")) {
                int dotIndex = amount.indexOf(".");
                String integerPart = amount.substring(0, dotIndex);
                integerPart = StringUtil.returnStringOrZero(integerPart);
                String firstDecimal = amount.substring(dotIndex + 1, dotIndex + 2);
                int valueSub = StringUtil.returnIntValueOrZero(firstDecimal);
                if (valueSub < 3) {
                    value = new BigDecimal(integerPart);
                } else if (3 <= valueSub && valueSub <= 7) {
                    valueStr = integerPart + "." + "5";
                    value = new BigDecimal(valueStr);
                } else if (valueSub > 7) {
                    int valueInt = StringUtil.returnIntValueOrZero(integerPart);
                    valueInt += 1;
                    valueInt = (valueInt < 0) ? 0 : valueInt;
                    value = new BigDecimal(valueInt);
                } else {
                    value = null;
                }
            } else {
                value = new BigDecimal(amount);
            }
        } else if (Constants.YSJWLJJY.equals(text)) {
            // YSJWLJJY rounds up to the next half: a first decimal of 1 to 4 gives the integer
            // plus 0.5 (12.3 to 12.5), 6 to 9 gives the next integer (12.6 to 13), and 0 or 5
            // leave the amount as it is, so 12.05 and 12.59 stay unchanged.
            String amount = value.toString();
            if (StringUtil.returnNotNullData(amount).contains(".")) {
                int dotIndex = amount.indexOf(".");
                String integerPart = amount.substring(0, dotIndex);
                integerPart = StringUtil.returnStringOrZero(integerPart);
                String firstDecimal = amount.substring(dotIndex + 1, dotIndex + 2);
                int valueSub = StringUtil.returnIntValueOrZero(firstDecimal);
                if (0 < valueSub && valueSub < 5) {
                    integerPart = new BigDecimal(integerPart).add(new BigDecimal("0.5")).toString();
                    value = new BigDecimal(integerPart);
                } else if (valueSub > 5) {
                    int valueInt = StringUtil.returnIntValueOrZero(integerPart);
                    valueInt += 1;
                    valueInt = (valueInt < 0) ? 0 : valueInt;
                    value = new BigDecimal(valueInt);
                } else {
                    value = new BigDecimal(amount);
                }
            } else {
                value = new BigDecimal(amount);
            }
        }
        return value;
    }

}

/*
 * Converts Chinese text to pinyin with one shared pinyin4j output format, set up once in a static
 * block. Both conversions walk the string one char at a time through toPinyin, appending the
 * pinyin, or its first letter, for each Chinese character and copying any other char as it is.
 */
package com.ixletia.manage.clubhouse.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），多音字取第一个读音，非汉字原样保留
 */
public final class PinYinUtil {

    /**
     * Shared by all calls and only read after the static block, giving lowercase, toneless output
     * with ü written as v.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinYinUtil() {
    }

    /**
     * 全拼，如 "可乐" → "kele"；null 返回 ""
     */
    public static String getPingYin(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String pinyin = toPinyin(c);
            if (pinyin == null) {
                sb.append(c);
            } else {
                sb.append(pinyin);
            }
        }
        return sb.toString();
    }

    /**
     * 首字母（助记符），如 "可乐" → "KL"
     */
    public static String getPinYinHeadChar(String src) {
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String pinyin = toPinyin(c);
            if (pinyin == null) {
                sb.append(c);
            } else {
                sb.append(pinyin.charAt(0));
            }
        }
        // Uppercasing covers the copied non-Chinese chars too, e.g. "可乐a1" gives "KLA1".
        return sb.toString().toUpperCase();
    }

    /**
     * 是否含有汉字
     */
    public static boolean isHaveChina(String src) {
        for (char c : src.toCharArray()) {
            // Only the range U+4E00 to U+9FA5 counts; characters outside it do not make the result
            // true.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }

    /**
     * 单个汉字的拼音，非汉字返回 null
     */
    private static String toPinyin(char c) {
        try {
            String[] array = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // pinyin4j returns null for a char it has no reading for, and an empty array is
            // treated the same; for a character with several readings the first is used.
            return array == null || array.length == 0 ? null : array[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}

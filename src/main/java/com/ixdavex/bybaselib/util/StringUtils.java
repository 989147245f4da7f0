/*
 * Null-tolerant helpers for strings. These include emptiness and equality checks, number parsing
 * with defaults, clamped substrings, display formats for sex, money and area codes, random
 * strings, and checking a person's name by pattern.
 */
package com.ixdavex.bybaselib.util;

import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Allows 2 to 10 characters, each one a common CJK ideograph (U+4E00 to U+9FA5), a Latin
     * letter or the middle dot; spaces and digits fail.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·]{2,10}$");
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, a string of only spaces counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; null and "" are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNotEqual(String a, String b) {
        return !isEqual(a, b);
    }

    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    public static String nullStrToEmpty(Object str) {
        return str == null ? "" : str.toString();
    }

    public static String nullToOther(String str, String other) {
        // A blank value such as "  " is replaced as well, not just null.
        return isBlank(str) ? other : str;
    }

    public static String nullStrTo0(String str) {
        return nullToOther(str, "0");
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(CharSequence str) {
        return toInt(str == null ? null : str.toString());
    }

    /**
     * Catches any exception, including the NullPointerException from trim() on null, so null, "",
     * "1.5" and out-of-range numbers all give defValue.
     */
    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static double toDouble(String str, double defValue) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 截取字符串，越界时截到末尾，null 返回空串
     */
    public static String getSubString(int start, int end, String str) {
        if (str == null) {
            return "";
        }
        // Clamps end to 0..length and then start to 0..end. Example: (-3, 99, "hello") gives 0..5
        // = "hello", and (4, 2, "hello") gives 2..2 = "", so substring never throws.
        end = Math.min(Math.max(end, 0), str.length());
        start = Math.min(Math.max(start, 0), end);
        return str.substring(start, end);
    }

    /**
     * 性别代码转文字："1" 男，"2" 女
     */
    public static String getSex(String sex) {
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }

    /**
     * 金额保留两位小数
     */
    public static String getMoneyString(String money) {
        // Locale.CHINA keeps the decimal point as '.'; text that cannot be parsed shows as "0.00",
        // and "3.456" shows as "3.46".
        return String.format(Locale.CHINA, "%.2f", toDouble(money, 0));
    }

    /**
     * 带人民币符号的金额
     */
    public static String getMoneyType(String money) {
        return "￥" + getMoneyString(money);
    }

    /**
     * 手机区号，空时为 +86，缺少 + 时补上
     */
    public static String getAreaCode(String areaCode) {
        if (isBlank(areaCode)) {
            return "+86";
        }
        // Example: "852" becomes "+852", "+1" stays the same, and a blank code becomes "+86".
        return areaCode.startsWith("+") ? areaCode : "+" + areaCode;
    }

    /**
     * 32 位随机字符串
     */
    public static String getRandomString() {
        // Draws each of the 32 characters from the 62 letters and digits with java.util.Random.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 服务器文本中的 "\n" 转为换行
     */
    public static String getConvertEnter(String str) {
        // Replaces the two-character sequence backslash-n with a real line break; null gives "".
        return nullStrToEmpty(str).replace("\\n", "\n");
    }

    /**
     * str 中是否含有 s
     */
    public static boolean getStrIsStr(String str, String s) {
        return str != null && s != null && str.contains(s);
    }

    /**
     * sString 在 string 中不重叠出现的次数
     */
    public static int getCountStr(String string, String sString) {
        // Delegates to MyUtils.getCountStr.
        return MyUtils.getCountStr(string, sString);
    }

    /**
     * 姓名：2-10 位汉字或字母
     */
    public static boolean isName(String name) {
        // null fails instead of throwing.
        return name != null && NAME.matcher(name).matches();
    }

}

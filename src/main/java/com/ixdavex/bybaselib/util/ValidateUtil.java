/*
 * Checks mainland and foreign phone numbers by pattern, and checks an 18-character ID number by
 * format, birth date and check digit, returning the first error message found.
 */
package com.ixdavex.bybaselib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 校验工具：手机号、身份证号
 */
public class ValidateUtil {

    /**
     * Matches any 11 digits that start with 1, with no further carrier prefix check.
     */
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * Matches digits only; a leading + or spaces fail.
     */
    private static final Pattern OTHER_PHONE = Pattern.compile("^\\d{5,15}$");
    /**
     * Weights for the first 17 digits; the weighted sum mod 11 indexes ID_CHECK_CODES to give the
     * required last character.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10x98765432";

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneNumberValid(String phone) {
        return phone != null && CHINA_MOBILE.matcher(phone).matches();
    }

    /**
     * 区号为空或 +86 时按大陆手机号校验，其他区号为 5-15 位数字
     */
    public static boolean isPhoneNumberValid(String phone, String areaCode) {
        // "+86", "86" and " 86" all choose the mainland rule, as does a blank code.
        if (StringUtils.isBlank(areaCode) || "86".equals(areaCode.replace("+", "").trim())) {
            return isPhoneNumberValid(phone);
        }
        return phone != null && OTHER_PHONE.matcher(phone).matches();
    }

    /**
     * 18 位身份证号校验，通过时返回 ""，否则返回错误提示
     */
    public static String IDCardValidate(String idCard) {
        // Lower-casing lets a final 'X' match the 'x' in the pattern and in ID_CHECK_CODES.
        String id = StringUtils.nullStrToEmpty(idCard).toLowerCase();
        if (!id.matches("^\\d{17}[0-9x]$")) {
            return "身份证号码应为18位数字（末位可为X）";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them over into March.
        format.setLenient(false);
        try {
            // Characters 6 to 13 hold the birth date as yyyyMMdd.
            Date birthday = format.parse(id.substring(6, 14));
            // A birth date in the future is rejected too.
            if (birthday.after(new Date())) {
                return "身份证号码中的生日无效";
            }
        } catch (Exception e) {
            return "身份证号码中的生日无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Safe to subtract '0' because the pattern has already proved the first 17 characters
            // are digits.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: if the sum is 200, then 200 % 11 = 2 and ID_CHECK_CODES.charAt(2) is 'x', so
        // the ID must end in x or X.
        if (ID_CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return "身份证号码校验位不正确";
        }
        return "";
    }
}

/*
 * Orders patients by the first letter of their name, taken directly from a Latin letter or from
 * the pinyin of a Chinese character, and writes that letter into each patient as its initial.
 * Patients are dropped into 26 buckets for A to Z plus one final bucket for "#", and the buckets
 * are then concatenated in order. Within a bucket the input order is kept, so only the first
 * letter decides the order.
 */
package com.ixdavex.bybaselib.util;

import com.ixdavex.bybaselib.DB.bean.Patient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 排序相关帮助类
 */
public class SortUtil {

    /**
     * 给患者集合排序，按照首字母排序
     *
     * @param patients
     * @return
     */
    public static List<Patient> sortPatientByFirstLetter(List<Patient> patients) {
        // An empty list is returned as the same instance; otherwise the result is a new list.
        if (patients.size() <= 0)
            return patients;
        List[] buckets = new ArrayList[27];
        for (int i = 0; i < patients.size(); i++) {
            Patient p = patients.get(i);
            String letter = getFirstLetter(p.getPatientName());
            p.setInitial(letter);
            // '@' and '[' sit just outside 'A' and 'Z', so this test accepts exactly A to Z and
            // the bucket index letter - 'A' falls in 0 to 25. Slot 26 collects "#" and anything
            // else.
            if ('@' < letter.charAt(0) && letter.charAt(0) < '[') {
                if (buckets[letter.charAt(0) - 'A'] == null)
                    buckets[letter.charAt(0) - 'A'] = new ArrayList();
                buckets[letter.charAt(0) - 'A'].add(p);
            } else {
                if (buckets[26] == null)
                    buckets[26] = new ArrayList();
                buckets[26].add(p);
            }
        }
        List result = new ArrayList();
        for (int i = 0; i < 27; i++) {
            if (buckets[i] != null) {
                if (buckets[i].size() > 0) {
                    result.addAll(buckets[i]);
                }
            }
        }
        return result;
    }

    /**
     * 获取拼音首字母
     *
     * @param o
     * @return
     */
    public static String getFirstLetter(String o) {
        if (StringUtils.isBlank(o))
            return "#";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        int value = o.charAt(0);
        // Character codes 65 to 90 are A to Z and are kept as they are. Codes 97 to 122 are a to z
        // and are shifted by 32 to upper case; for example, 'm' (109) becomes 77, which is 'M'.
        if (65 <= value && value <= 90) {
            return String.valueOf((char) value);
        } else if (97 <= value && value <= 122) {
            return String.valueOf((char) (value - 32));
        } else if (Pattern.compile("[\u4e00-\u9fa5]").matcher(String.valueOf((char) value)).matches()) {
            try {
                String[] list = PinyinHelper.toHanyuPinyinStringArray((char) value, format);
                return "" + list[0].charAt(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return "#";
        }
        return "#";
    }
}

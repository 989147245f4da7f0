/*
 * Orders doctors by the pinyin of the first character of their names only, so two names with the
 * same first character compare equal.
 */
package com.ixdavex.bybaselib.util;

import com.ixdavex.bybaselib.DB.bean.Doctor;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ComparatorForDoctor implements Comparator<Doctor> {


    @Override
    public int compare(Doctor lhs, Doctor rhs) {
        // An empty name makes charAt throw StringIndexOutOfBoundsException.
        char c1 = lhs.getDoctorName().charAt(0);
        char c2 = rhs.getDoctorName().charAt(0);
        String[] p1 = PinyinHelper.toHanyuPinyinStringArray(c1);
        String[] p2 = PinyinHelper.toHanyuPinyinStringArray(c2);
        String p1_s = concatPinyinStringArray(p1);
        String p2_s = concatPinyinStringArray(p2);
        return p1_s.compareTo(p2_s);
    }
    /**
     * All readings of a polyphonic character are joined in order. A null result, which pinyin4j
     * gives for characters that are not Chinese, becomes "" and sorts before any pinyin.
     */
    private String concatPinyinStringArray(String[] pinyinArray) {
        StringBuffer pinyinSBuffer = new StringBuffer();
        if (pinyinArray == null || pinyinArray.length <= 0) {
            return pinyinSBuffer.toString();
        }
        for (int i = 0; i < pinyinArray.length; i++) {
            pinyinSBuffer.append(pinyinArray[i]);
        }
        return pinyinSBuffer.toString();
    }

}

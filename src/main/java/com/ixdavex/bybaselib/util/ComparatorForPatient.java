/*
 * Orders patients by the pinyin of the first character of their names, using the first character
 * of the phone number when the name is blank. Only that one character is compared.
 */
package com.ixdavex.bybaselib.util;

import com.ixdavex.bybaselib.DB.bean.Patient;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ComparatorForPatient implements Comparator<Patient> {


    @Override
    public int compare(Patient lhs, Patient rhs) {
        // A phone digit has no pinyin, so patients without names all map to "" and sort first,
        // equal to one another.
        char c1 = StringUtils.isBlank(lhs.getPatientName())?lhs.getPhoneNo().charAt(0):lhs.getPatientName().charAt(0);
        char c2 =StringUtils.isBlank(rhs.getPatientName())? rhs.getPhoneNo().charAt(0):rhs.getPatientName().charAt(0);
        String[] p1 = PinyinHelper.toHanyuPinyinStringArray(c1);
        String[] p2 = PinyinHelper.toHanyuPinyinStringArray(c2);
        String p1_s = concatPinyinStringArray(p1);
        String p2_s = concatPinyinStringArray(p2);
        return p1_s.compareTo(p2_s);
    }
    /**
     * Joins every reading returned for the character; a null or empty array gives "", the lowest
     * possible key.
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

/*
 * Exercises static helpers in the util package with fixed inputs, plus birth dates computed
 * relative to today so the age assertions hold on any run date. Each test groups related helpers.
 * They cover age text, sorting patients by pinyin initial, time-range and date handling, then
 * string parsing and phone and ID-card validation.
 */
package com.ixdavex.bybaselib.util;

import com.ixdavex.bybaselib.DB.bean.Patient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B-UTIL: age text, pinyin sorting, time slots, and the string, date and validation rules they use. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private static String daysAgo(int field, int amount) {
        // Formats today minus amount units of the given Calendar field as yyyy-MM-dd in the
        // default zone; for example (Calendar.MONTH, 5) gives the date five months back.
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void ageTextUsesYearsMonthsOrDays() {
        // The expected unit steps down with the gap: a 30-year gap is shown in years, 5 months in
        // months, and 10 days in days.
        assertEquals("30岁", AgeUtils.getNiceDateForMe(daysAgo(Calendar.YEAR, 30)));
        assertEquals("5个月", AgeUtils.getNiceDateForMe(daysAgo(Calendar.MONTH, 5)));
        assertEquals("10天", AgeUtils.getNiceDateForMe(daysAgo(Calendar.DATE, 10)));
    }

    @Test
    public void patientsSortByPinyinInitial() {
        List<Patient> patients = new ArrayList<>();
        // "123" has no letter initial and is expected last with initial "#". 李四 comes first
        // because L sorts before W and Z.
        for (String name : new String[]{"王五", "李四", "张三", "123"}) {
            Patient p = new Patient();
            p.setPatientName(name);
            patients.add(p);
        }
        List<Patient> sorted = SortUtil.sortPatientByFirstLetter(patients);
        assertEquals("李四", sorted.get(0).getPatientName());
        assertEquals("#", sorted.get(3).getInitial());
    }

    @Test
    public void timeSlotsAndDates() {
        assertTrue(CalendarTimeSubsectionUtil.isInTime("08:00-12:00", "09:30"));
        // 12:30 lies after the range end of 12:00, so it is outside the slot.
        assertFalse(CalendarTimeSubsectionUtil.isInTime("08:00-12:00", "12:30"));
        assertEquals("2024-01-05 10:30", DateUtil.addMinute("2024-01-05 10:00", 30));
        // The unpadded input "9:5" must parse and come back zero-padded as "09:05".
        assertEquals("09:05", DateUtil.StringToString("2024-01-05 9:5", "HH:mm"));
        assertEquals("星期五", DateUtil.getWeek(DateUtil.StringToDate("2024-01-05", DateStyle.YYYY_MM_DD)).getChineseName());
    }

    @Test
    public void stringAndValidationRules() {
        // A null area code falls back to "+86".
        assertEquals("+86", StringUtils.getAreaCode(null));
        assertEquals("12.50", StringUtils.getMoneyString("12.5"));
        assertEquals(7, StringUtils.toInt("x", 7));
        // Matches are counted without overlap: "aa" occurs twice in "aaaa", not three times.
        assertEquals(2, StringUtils.getCountStr("aaaa", "aa"));
        assertTrue(ValidateUtil.isPhoneNumberValid("13800138000", "+86"));
        // Rejected here: a number starting with 2, with the area code given without '+'.
        assertFalse(ValidateUtil.isPhoneNumberValid("23800138000", "86"));
        // IDCardValidate returns an empty string for a valid number and a non-empty message
        // otherwise. A lowercase x check character is accepted, while ending in 1 instead fails.
        assertEquals("", ValidateUtil.IDCardValidate("11010519491231002x"));
        assertFalse(ValidateUtil.IDCardValidate("110105194912310021").isEmpty());
    }
}

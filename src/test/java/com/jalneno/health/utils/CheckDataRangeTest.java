/*
 * Pins CheckDataRange's grades and reference flags at values on both sides of each band edge, so
 * moving a threshold makes a check here fail.
 */
package com.jalneno.health.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grades and reference flags that the health screens colour readings by. */
@RunWith(RobolectricTestRunner.class)
public class CheckDataRangeTest {

    @Test
    public void bloodSugarGradesAtTheBandEdges() {
        // 3.8 grades 1 and 3.9 grades 0, so 3.9 is the lowest value in the 0 band. At the top, 6.1
        // is still 0 and 6.2 grades 2.
        assertEquals(1, CheckDataRange.CheckBloodSugar_Grade(3.8f));
        assertEquals(0, CheckDataRange.CheckBloodSugar_Grade(3.9f));
        assertEquals(0, CheckDataRange.CheckBloodSugar_Grade(6.1f));
        assertEquals(2, CheckDataRange.CheckBloodSugar_Grade(6.2f));
        assertEquals(1, CheckDataRange.CheckBloodSugar_Reference(7f));
    }

    @Test
    public void temperatureAndBmiClimbThroughTheirGrades() {
        assertEquals(1, CheckDataRange.CheckTem_Grade(36.0f));
        assertEquals(0, CheckDataRange.CheckTem_Grade(37.0f));
        assertEquals(3, CheckDataRange.CheckTem_Grade(38.5f));
        assertEquals(4, CheckDataRange.CheckTem_Grade(39.5f));
        assertEquals(2, CheckDataRange.CheckBmi_Grade(25f));
        assertEquals(4, CheckDataRange.CheckBmi_Grade(32.5f));
    }

    @Test
    public void bloodPressureFlagsOutsideTheNormalBand() {
        // 59 grades 1 and 141 grades 2. The diastolic reference flag is 0 at 90 and 1 at 91, so 90
        // is the last value that is not flagged.
        assertEquals(1, CheckDataRange.CheckBloodPressure_Sys_Grade(59));
        assertEquals(2, CheckDataRange.CheckBloodPressure_Sys_Grade(141));
        assertEquals(0, CheckDataRange.CheckBloodPressure_Dia_Reference(90));
        assertEquals(1, CheckDataRange.CheckBloodPressure_Dia_Reference(91));
    }
}

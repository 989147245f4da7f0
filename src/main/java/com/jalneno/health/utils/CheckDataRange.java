/*
 * Maps health readings to small integer codes: blood sugar, temperature, BMI, blood oxygen, blood
 * pressure and pulse. Each measure has a Grade method that returns a level, with 0 for the middle
 * band. Each also has a Reference method that returns 0 inside a band and 1 outside it. The
 * methods are stateless and independent, and none calls another.
 */
package com.jalneno.health.utils;

public class CheckDataRange
{

    // 血糖等级：低于 3.9 为 1，3.9-6.1 为 0，高于 6.1 为 2
    public static int CheckBloodSugar_Grade(Float value )
    {
        int i = 0;
        // The final fallback to i is reached only when no comparison holds, as for NaN, which
        // yields 0; a null Float throws NullPointerException on unboxing.
        i = value < 3.9 ? 1 : (value >= 3.9 && value <= 6.1 ? 0 : (value > 6.1 ? 2 : i)) ;

        return i;
    }

    // 血糖参考：3.9-6.1 为 0，否则为 1
    public static int CheckBloodSugar_Reference(Float value )
    {
        int i = 0;
        i = value >= 3.9 && value <= 6.1 ? 0 : 1;

        return i;
    }

    // 体温等级：不高于 36.0 为 1，36.0-37.2 为 0，依次升高为 2、3、4
    public static int CheckTem_Grade(Float value )
    {
        int i = 0;
        // Upper edges are inclusive: an input of exactly 38 grades 2 and exactly 39 grades 3.
        i = value <= 36.0 ? 1 : (value > 36.0 && value <= 37.2 ? 0 : (value > 37.2 && value <= 38 ? 2 : (value > 38 && value <= 39 ? 3 : (value > 39 ? 4 : i))));

        return i;
    }

    // 体温参考：36.0-37.2 为 0，否则为 1
    public static int CheckTem_Reference(Float value )
    {
        int i = 0;
        i = value > 36.0 && value <= 37.2 ? 0 : 1;

        return i;
    }

    // BMI 等级：低于 18.5 为 1，18.5-25 为 0，依次升高为 2、3、4
    public static int CheckBmi_Grade(Float value )
    {
        int i = 0;
        // The upper bound 32 is inclusive for grade 3, unlike the exclusive 25 and 28: 25 gives 2,
        // 28 gives 3, 32 gives 3 and 32.5 gives 4.
        i = value < 18.5 ? 1 : (value >= 18.5 && value < 25 ? 0 : (value >= 25 && value < 28 ? 2 : (value >= 28 && value <= 32 ? 3 : (value > 32 ? 4 : i))));

        return i;
    }

    // BMI 参考：18.5-25 为 0，否则为 1
    public static int CheckBmi_Reference(Float value )
    {
        int i = 0;
        i = value >= 18.5 && value < 25 ? 0 : 1;

        return i;
    }

    // 血氧等级：低于 95 为 1，高于 100 为 2，其余为 0
    public static int CheckBloodOxygen_Grade(int value )
    {
        int i = 0;
        // A reading of exactly 100 matches none of the explicit bands and keeps the initial 0.
        i = value < 95 ? 1 : (value >= 95 && value <= 99 ? 0 : (value > 100 ? 2 : i));

        return i;
    }

    // 血氧参考：95-99 为 0，否则为 1
    public static int CheckBloodOxygen_Reference(int value )
    {
        int i = 0;
        i = value >= 95 && value <= 99 ? 0 : 1;

        return i;
    }

    // 舒张压等级：低于 60 为 1，高于 90 为 2，其余为 0
    public static int CheckBloodPressure_Dia_Grade(int value )
    {
        int i = 0;
        // Both 60 and 90 fall in the 0 band; 59 gives 1 and 91 gives 2.
        i = value < 60 ? 1 : ((value >= 60 && value <= 90) ? 0 : (value > 90 ? 2 : i));

        return i;
    }

    // 舒张压参考：60-90 为 0，否则为 1
    public static int CheckBloodPressure_Dia_Reference(int value )
    {
        int i = 0;
        i = (value >= 60 && value <= 90) ? 0 : 1;

        return i;
    }

    // 收缩压等级：低于 60 为 1，高于 140 为 2，其余为 0
    public static int CheckBloodPressure_Sys_Grade(int value )
    {
        int i = 0;
        i = value < 60 ? 1 : ((value >= 60 && value <= 140) ? 0 : (value > 140 ? 2 : i));

        return i;
    }

    // 收缩压参考：60-140 为 0，否则为 1
    public static int CheckBloodPressure_Sys_Reference(int value )
    {
        int i = 0;
        i = (value >= 60 && value <= 140) ? 0 : 1;
        return i;
    }

    // 血压综合等级：先按收缩压与舒张压定级，舒张压达到 100 及以上时按舒张压定级
    public static int CheckBloodPressure_Grade(int sysvalue,int divalue )
    {
        // The value 7 survives only where no branch assigns: systolic below 90 with diastolic
        // below 80, or systolic 90 to 119 with diastolic below 60.
        int i = 7;
        if (sysvalue < 90){
            if (divalue >= 80) {
                // Diastolic 100 and above yields 0 here, but the override below always replaces
                // it.
                i = (divalue >= 80 && divalue < 90) ? 2 : (divalue >= 90 && divalue < 100 ? 4 : 0);
            }
        }else if (sysvalue >= 90 && sysvalue < 120){
            if (divalue >= 60) {
                i = divalue >= 60 && divalue < 80 ? 0 
                    : (divalue >= 80 && divalue < 90 ? 2 : (divalue >= 90 && divalue < 100 ? 4 : 0));
            }
        }else if (sysvalue >= 120 && sysvalue < 140){
            // Example: 130/95 gives 4 and 130/85 gives 2.
            i = divalue >= 90 && divalue < 100 ? 4 : 2;
        }else if (sysvalue >= 140 && sysvalue < 160){
            i = 4;
        }else if (sysvalue >= 160 && sysvalue < 180){
            i = 5;
        }else if (sysvalue >= 180){
            i = 6;
        }
        // Applied last, so it replaces the systolic result in either direction: 130/105 becomes 5,
        // while 190/105 drops from 6 to 5.
        if (divalue >= 100 && divalue < 110) {
            i = 5;
        } else if (divalue >= 110) {
            i = 6;
        }
        return i;
    }

    // 血压参考：收缩压 90-120 且舒张压 60-80 为 0，否则为 1
    public static int CheckBloodPressure_Reference(int sysvalue,int divalue )
    {
        int i = 0;
        // Systolic must be at least 90 and below 120, and diastolic at least 60 and below 80; for
        // example 120/70 gives 1.
        i = (sysvalue >= 90 && sysvalue >= 90 && sysvalue < 120) && (divalue >=60 && divalue <80) ? 0 : 1;
        return i;
    }

    // 脉率等级：低于 50 为 1，50-59 为 2，59-100 为 0，100-120 为 3，120 及以上为 4
    public static int CheckPulse_Grade(int value )
    {
        int i = 0;
        // Band edges: 49 gives 1, 58 gives 2, 59 gives 0, 100 gives 3 and 120 gives 4.
        i = value < 50 ? 1 : ((value >= 50 && value < 59) ? 2 : ((value >= 59 && value < 100) ? 0: ((value >= 100 && value < 120) ? 3 
        : ((value >= 120) ? 4: i))));
        return i;
    }

    // 脉率参考：59-100 为 0，否则为 1
    public static int CheckPulse_Reference (int value )
    {
        int i = 0;
        i = value >= 59 && value < 100 ? 0 : 1;
        return i;
    }
}

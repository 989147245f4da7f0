/*
 * Static helpers that classify health readings against fixed thresholds. checkDataRange rejects
 * out-of-range input with a prompt message. The CheckX methods return a status label, and their
 * CheckXAlarm partners return "0" for a normal reading, "1" for a low one and "2" for a high one.
 * checkData and checkDataAlarm parse a string reading and route it by body type, and isAlarm maps
 * a label back to a flag.
 */
package com.calmelin.component.hdc.util;

public class CheckDataRange {
	/**
	 * 检测是超出上下限范围
	 *
	 * @param name
	 * @param value
	 * @return
	 */
	public static String checkDataRange(String name, float value) {
		// Returns "" when the value is within range or the name matches none of the five checked
		// kinds, so callers treat an empty result as accepted. Bounds are inclusive except for
		// glucose, where any value above zero passes the lower check.
		String info = "";
		// name must be non-null, since equals is called on it.
		if (name.equals("bloodPressure")) {
			if (value > 310 || value < 35) {
				info = "血压值范围应为35-310，请重新输入。";
			}
		} else if (name.equals("temperature")) {
			if (value > 42 || value < 35) {
				info = "体温值范围应为35-42，请重新输入。";
			}
		} else if (name.equals("bloodGlucose")) {
			if (value > 31 || value <= 0) {
				info = "血糖值范围应为0.01-31，请重新输入。";
			}
		} else if (name.equals("weight")) {
			if (value > 300 || value < 30) {
				info = "体重值范围应为30-300，请重新输入。";
			}
		} else if (name.equals("oxygen")) {
			if (value > 100 || value < 50) {
				info = "血氧值范围应为50-100，请重新输入。";
			}
		}
		return info;
	}

	/**
	 * 数据检测，根据不同的body type，调用不同的检测方法，返回对应的提示
	 *
	 * @param bodyType
	 * @param data
	 * @return
	 */
	public static String checkData(String bodyType, String data) {
		// Stays null for any body type other than the four handled here, including bloodPressure
		// and weight, which have their own checks. Non-numeric data makes the parse throw
		// NumberFormatException, and ECG data is parsed as an int inside CheckEcg.
		String info = null;
		if (bodyType.equals("temperature")) {
			info = CheckTem(Double.parseDouble(data));
		} else if (bodyType.equals("bloodGlucose")) {
			info = CheckBloodSugar(Float.valueOf(Float.parseFloat(data)));
		} else if (bodyType.equals("oxygen")) {
			info = CheckBloodOxygen(Double.parseDouble(data));
		} else if (bodyType.equals("ECG")) {
			info = CheckEcg(data);
		}
		return info;
	}
	
	public static String isAlarm(String status){
		String alarm="1";
		// Returns "0" only when status is one of the normal labels the check methods produce, such
		// as "体温正常" from CheckTem or "正常血压" from CheckBloodPressure. Every other label, including
		// "", gives "1", so this never yields the "2" that the CheckXAlarm methods use for high
		// readings.
		if(status.equals("正常血压")||status.equals("体温正常")||status.equals("血糖正常")||status.equals("体重正常")||
				status.equals("正常")||status.equals("心率正常")||status.equals("血氧正常")||status.equals("无")){
			alarm="0";
		}
		return alarm;
	}

	public static String checkDataAlarm(String bodyType, String data) {
		// Same routing as checkData, but returns the flag; it stays null for unhandled types.
		String alarm = null;
		if (bodyType.equals("temperature")) {
			alarm = CheckTemAlarm(Double.parseDouble(data));
		}  else if (bodyType.equals("bloodGlucose")) {
			alarm = CheckBloodSugarAlarm(Float.valueOf(Float.parseFloat(data)));
		} else if (bodyType.equals("oxygen")) {
			alarm = CheckBloodOxygenAlarm(Double.parseDouble(data));
		} else if (bodyType.equals("ECG")) {
			alarm = CheckEcgAlarm(data);
		}
		
		return alarm;
	}

	/**
	 * 血压检测
	 *
	 * @param max 收缩压
	 * @param min 舒张压
	 * @return
	 */
	public static String CheckBloodPressure(int max, int min) {
		// The systolic band picks a first label, and the diastolic checks at the end override it
		// for diastolic of 100 or more. Example: (130, 105) falls in the 120–140 band, whose else
		// branch sets "正常高值"; then 105 hits the 100–110 check and the result becomes "中度高血压". With
		// systolic under 120 and diastolic from 100 up, only the final override sets a label.
		String message = "";
		if (max < 90) {
			if (min < 60) {
				message = "低血压";
			} else if (min >= 60 && min < 80) {
				message = "低血压";
			} else if (min >= 80 && min < 90) {
				message = "正常高值";
			} else if (min >= 90 && min < 100) {
				message = "轻度高血压";
			}
			;
		} else if (max >= 90 && max < 120) {
			if (min < 60) {
				message = "低血压";
			} else if (min >= 60 && min < 80) {
				message = "正常血压";
			} else if (min >= 80 && min < 90) {
				message = "正常高值";
			} else if (min >= 90 && min < 100) {
				message = "轻度高血压";
			}
			;

		} else if (max >= 120 && max < 140) {
			if (min < 80) {
				message = "正常高值";
			} else if (min >= 80 && min < 90) {
				message = "正常高值";
			} else if (min >= 90 && min < 100) {
				message = "轻度高血压";
			} else {
				message = "正常高值";
			}
			;
		} else if (max >= 140 && max < 160) {
			message = "轻度高血压";
		} else if (max >= 160 && max < 180) {
			message = "中度高血压";
		} else if (max >= 180) {
			message = "重度高血压";
		}
		if (min >= 100 && min < 110) {
			message = "中度高血压";
		} else if (min >= 110) {
			message = "重度高血压";
		}
		return message;
	}

	//血压alarm
	public static String CheckBloodPressureAlarm(int max,int min){
		// Systolic below 90 or diastolic below 60 gives "1", and diastolic of 90 or more gives "2"
		// whatever the systolic, because the last check runs after the band logic. Example: (85,
		// 95) first sets "1", then becomes "2".
		String alarm="1";
		if(max<90){
			alarm="1";
		}else if(max>=90&&max<140){
			if(min<60){
				alarm="1";
			}else if(min>=60&&min<90){
				alarm="0";
			}else if(min >= 90){
				alarm="2";
			}
		}else if(max>=140){
			alarm="2";
		}
		
		if(min>=90){
			alarm="2";
		}
		return alarm;
	}
	
	
	/**
	 * 体重检测
	 *
	 * @param weight
	 * @return
	 */
	public static String CheckWeight(Float weight) {
		String message = "";
		// Unboxes weight, so a null argument throws NullPointerException; outside 30–300 the label
		// is "".
		if (weight >= 30 && weight <= 300) {
			message = "正常体重";
		}
		return message;
	}

	//体温检测
		public static String CheckTem(double temperature) {
			LogUtil.e("温度：" + temperature);
			String message = "";
			// Each boundary belongs to the lower band: 36.0 is "温度偏低", 37.2 is normal and 38.0 is
			// "低热".
			if (temperature <= 36) {
				message = "温度偏低";
			}else if(temperature > 36&& temperature <= 37.2){
				message = "体温正常";
			} else if(temperature > 37.2&& temperature <= 38.0){
				message = "低热";
			} else if(temperature > 38.0&& temperature <= 39.0){
				message = "中度发热";
			} else if (temperature > 39.0) {
				message = "高热";
			}
			
			return message;
		}
		
		public static String CheckTemAlarm(double temperature) {
			LogUtil.e("温度：" + temperature);
			// Any reading above 37.2 gives "2", so the three fever labels of CheckTem share one
			// flag.
			String alarm = "";
			if (temperature <= 36) {
				alarm = "1";
			}else if(temperature > 36&& temperature <= 37.2){
				alarm = "0";
			} else{
				alarm = "2";
			}
			
			return alarm;
		}

	/**
	 * 血糖检测
	 * 
	 * @param glucose
	 * @return
	 */
	public static String CheckBloodSugar(Float glucose) {
		String message = "";
		// The Float is widened to double for comparison with the double literals; 3.9f and 6.1f
		// widen to values just above 3.9 and just below 6.1, so both still count as normal.
		if (glucose < 3.9) {
			message = "低血糖";
		} else if (glucose >= 3.9 && glucose <= 6.1) {
			message = "血糖正常";
		} else if (glucose > 6.1) {
			message = "高血糖";
		}
		return message;
	}

	//血糖alarm
	public static String CheckBloodSugarAlarm(Float glucose){
		// Uses the same bounds as CheckBloodSugar, so "0" matches exactly the "血糖正常" label.
		String alarm="";
		if(glucose<3.9){
			alarm="1";
		}else if(glucose>=3.9&&glucose<=6.1){
			   alarm="0";
	   }else if(glucose>6.1){
	   alarm="2";
   }
		return  alarm;
	}
	/**
	 * 身高体重BMI检测
	 * 
	 * @param bmi
	 * @return
	 */
	public static String CheckBmi(Float bmi) {
		String message = "";
		// A BMI of exactly 32 is still "肥胖"; only values above 32 reach the last band.
		if (bmi < 18.5) {
			message = "体重偏轻";
		} else if (bmi >= 18.5 && bmi < 25) {
			message = "体重正常";
		} else if (bmi >= 25 && bmi < 28) {  
			message = "体重偏重";
		} else if (bmi >= 28 && bmi <= 32) {
			message = "肥胖";
		} else if (bmi > 32) {
			message = "非常肥胖";
		} 
		return message;
	}


	//bmialarm
	public static String CheckBmiAlarm(Float bmi){
		// Every BMI from 25 up, which covers three labels of CheckBmi, maps to "2".
		String alarm="2";
		if(bmi<18.5){
			 alarm="1";
		 }else if(bmi>=18.5&&bmi<25){
			   alarm="0";
		   }else{
		   alarm="2";
	   }
		return alarm;
	}

	/**
	 * 心电检测
	 * 
	 * @param heartRate
	 * @return
	 */
	public static String CheckEcg(String heartRate) {
		String message = "";
		// heartRate must be an integer string; a decimal such as "72.5" makes parseInt throw. 59
		// is the first normal rate, so 50–58 is "心率稍慢".
		int rate = Integer.parseInt(heartRate);
		if (rate<50){
			message="心率过慢";
		}else if(rate>=50&&rate<59){
			message="心率稍慢";
		}else if(rate>=59&&rate<100){
			message="心率正常";
		}else if(rate>=100&&rate<120){
			message="心率稍快";
		}else if(rate>=120){
			message = "心率过快";
		}
		return message;
	}

	//心电alarm
	public static String CheckEcgAlarm(String heartRate){
		String alarm="2";
		int rate=Integer.parseInt(heartRate);
		// Rates below 59 give "1", matching both slow labels of CheckEcg.
		if(rate<59){
			alarm="1";
		}else if(rate>=59&&rate<100){
			alarm="0";
		}else {
			alarm="2";
		}
		return  alarm;
	}


	/**
	 * 血氧检测
	 * 
	 * @param : value
	 * @return
	 */
	public static String CheckBloodOxygen(double value) {
		String message = "";
		// Both 95 and 98 fall inside the normal band.
		if (value < 95) {
			message = "血氧偏低";
		} else if (value >= 95 && value <= 98) {
			message = "血氧正常";
		} else if (value > 98) {
			message = "血氧偏高";
		}
		return message;
	}
	//血氧alarm
	public static String CheckBloodOxygenAlarm(double value){
		// Mirrors CheckBloodOxygen: below 95 gives "1" and above 98 gives "2".
		String alarm="";
		if(value<95){
			alarm="1";
		}else if(value>=95&&value<=98){
			alarm="0";
		}else if(value>98){
			alarm="2";
		}
		return alarm;
	}
}

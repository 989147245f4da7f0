/*
 * Bridges the SpotCheck SDK for the PC_300SNT, PC-200 and PC-100 monitors to the app's measurement
 * callbacks, using only static state. startReceive creates a SpotCheck with a SpotCallBack, starts
 * it and queries the version. SpotCallBack turns each SDK event into a Message with an MSG_DATA_*
 * code and posts it to mHandler, which builds the blood-oxygen, temperature, blood-sugar,
 * blood-pressure or ECG model and calls rsCheckDataCallback or rsConnDeviceCallback. Wave samples
 * skip the handler and are appended to DRAWDATA and SPOWAVE. Callers set the callback fields, call
 * startReceive, may Pause and Continue, and finish with StopReceive.
 */
package com.jalneno.health.module.creative;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.creative.SpotCheck.ISpotCheckCallBack;
import com.creative.SpotCheck.SpotCheck;
import com.creative.base.BaseDate;
import com.creative.base.Ireader;
import com.creative.base.Isender;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodOxygenModel;
import com.jalneno.health.model.HealthBloodPressureModel;
import com.jalneno.health.model.HealthBloodSugarModel;
import com.jalneno.health.model.HealthECGModel;
import com.jalneno.health.model.HealthTemperatureModel;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.utils.CheckDataRange;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StaticReceive {
	public static int SPO = 0;// 设备得到的血氧值
	private static SpotCheck spotCheck;
	public static List<BaseDate.Wave> DRAWDATA = new ArrayList<BaseDate.Wave>();// 画心电的数据
	public static List<BaseDate.Wave> SPOWAVE = new ArrayList<BaseDate.Wave>();// 画血氧曲线的数据
	/**
	 * isECGData marks whether the latest wave batch was ECG or SpO2, and is128 is set when the ECG
	 * heart rate arrives as 255. pause and start mirror Pause/Continue and
	 * startReceive/StopReceive.
	 */
	public static boolean pause = false, isECGData = false, is128 = false,
			start = false;
	public static int ALMinor = 0, ALMajor = 0, SWMinor = 0, SWMajor = 0,
	HWMinor = 0, HWMajor = 0;
	public static int CONNECTED_DEVICED = 0;
	public static RSCnnectDeviceCallback rsConnDeviceCallback;
	public static RSCheckDataCallback rsCheckDataCallback;
	
    public static final String DATATYPEKEY_ECG_FILE = "ecgFile";
	public static final String DATATYPEKEY_ECG_WAVE = "ecgwave";
	
	/**
	 * These are the Message what codes shared by SpotCallBack, which posts them, and mHandler,
	 * which switches on them, so their values must stay distinct.
	 */
	public static final int MSG_DATA_DEVICE_ID = 513;
	public static final int MSG_DATA_DEVICE_VS = 514;
	public static final int MSG_DATA_SPO2_PARA = 515;
	public static final int MSG_DATA_SPO2_WAVE = 516;
	public static final int MSG_DATA_TEMP = 517;
	public static final int MSG_DATA_GLU = 518;
	public static final int MSG_DATA_DEVICE_SHUT = 519;
	public static final int MSG_DATA_DISCON = 520;
	public static final int MSG_DATA_ECG_STATUS_CH = 521;
	public static final int MSG_DATA_NIBP_STATUS_CH = 522;
	public static final int MSG_DATA_NIBP_REALTIME = 523;
	public static final int MSG_DATA_NIBP_END = 524;
	public static final int MSG_DATA_ECG_WAVE = 525;
	public static final int MSG_DATA_BATTERY = 526;
	public static final int MSG_DATA_PULSE = 527;
	public static final int MSG_DATA_ECG_GAIN = 528;
	protected static Context mContext;
	
	/**
	 * A null or empty name changes nothing. Any other name sets start and mContext, but only the
	 * three listed models get a SpotCheck, so no device events follow for other names.
	 */
	public static void startReceive(Context ctx, String str, Ireader ireader, Isender iSender, Handler handler) {
		if (str != null && !str.equals("")) {
			start = true;
			mContext = ctx;
			if (str.equals("PC_300SNT") || str.equals("PC-200")|| str.equals("PC-100")) {
				// The version query is sent right after starting, and its answer comes back
				// through OnGetDeviceVer.
				spotCheck = new SpotCheck(ireader, iSender, new SpotCallBack());
				spotCheck.Start();
				spotCheck.QueryDeviceVer();
			}
		}
	}
	
	/**
	 * Stops and drops the SpotCheck so that a later startReceive builds a fresh one, and zeroes
	 * the six version fields. The callback fields and wave lists keep their contents.
	 */
	public static void StopReceive() {
		start = false;
		mContext = null;
		if (spotCheck != null) {
			spotCheck.Stop();
			spotCheck = null;
		}
		SWMinor = 0;
		SWMajor = 0;
		HWMinor = 0;
		HWMajor = 0;
		ALMinor = 0;
		ALMajor = 0;
	}
	
	public static void Pause() {
		pause = true;
		if (spotCheck != null) {
			spotCheck.Pause();
		}
	}

	public static void Continue() {
		pause = false;
		if (spotCheck != null) {
			spotCheck.Continue();
		}
	}
	
	/**
	 * 浮点型四舍五入到一位小数的时候的处理方法
	 */
	public static float getFloatHALF_UP(float f){
		// Rounds HALF_UP to one decimal by formatting and parsing back; for example, 36.25f
		// formats as "36.3" and returns 36.3f. Locale.US keeps a dot as the separator, and a
		// grouping size of zero keeps group separators out, so 1234.56f gives "1234.6", which
		// Float.valueOf can read.
		DecimalFormat df = new DecimalFormat();   
		df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		df.setMaximumFractionDigits(1);   
		df.setGroupingSize(0);   
		df.setRoundingMode(RoundingMode.HALF_UP);  
		return Float.valueOf(df.format(f));
	}
	
	private static class SpotCallBack implements ISpotCheckCallBack {
		/**
		 * Collects ECG samples below 256 from every real-time batch. It is only appended to here,
		 * so each ECG message carries every sample gathered since this SpotCallBack was created.
		 */
		List<String> list = new ArrayList<String>();

		@Override
		public void OnGetDeviceVer(int hwmajor, int hwminor, int swmajor,
				int swminor, int almajor, int alminor) {
			// Only the hardware and software versions are stored. The other two values travel as
			// arg1 and arg2, and mHandler takes no action on MSG_DATA_BATTERY.
			HWMajor = hwmajor;
			HWMinor = hwminor;
			SWMajor = swmajor;
			SWMinor = swminor;
			// 电量信息
			mHandler.obtainMessage(MSG_DATA_BATTERY, almajor, alminor).sendToTarget();
		}

		@Override
		public void OnGetDeviceID(String DeviceID) {
			mHandler.obtainMessage(MSG_DATA_DEVICE_ID, DeviceID).sendToTarget();
		}

		@Override
		public void OnGetSpO2Param(int nSpO2, int nPR, float fPI, boolean bProbe, int nMode) {
			Message msg = mHandler.obtainMessage(MSG_DATA_SPO2_PARA);
			Bundle b = new Bundle();
			// SPO keeps the latest oxygen value for direct static reads, while the bundle carries
			// the full reading to mHandler. fPI is stored under the key "nPI".
			SPO = nSpO2;
			b.putInt("nSpO2", nSpO2);
			b.putInt("nPR", nPR);
			b.putFloat("nPI", fPI);
			b.putBoolean("bProbe", bProbe);
			b.putInt("nMode", nMode);

			msg.setData(b);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnGetSpO2Status(int nMajor, int nMinor, int nProbeState,
				int nChipState, int nFactor) {
		}

		@Override
		public void OnGetSpO2Action(int nAction) {
		}

		@Override
		public void OnGetSpO2Wave(List<BaseDate.Wave> listSPO2) {
			// Each SpO2 batch is added to both lists, and isECGData is cleared to mark DRAWDATA's
			// newest data as an oxygen wave.
			DRAWDATA.addAll(listSPO2);
			SPOWAVE.addAll(listSPO2);
			isECGData = false;
			
		}

		@Override
		public void OnGetECGAction(int nAcion) {
			// Posted with obj left null, so mHandler treats an action of 2 as a stopped ECG check
			// rather than a result.
			mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH, nAcion, 0)
					.sendToTarget();
		}

		@Override
		public void OnGetECGResult(int nGrade, int nHR) {
			// arg1 is fixed at 2 to reach the result branch, nGrade rides in arg2, and nHR is
			// boxed into obj. That non-null obj is what separates a result from a plain action
			// message.
			mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH, 2, nGrade, nHR)
					.sendToTarget();
		}

		@Override
		public void OnGetECGRealTime(BaseDate.ECGData ecgData, int fR, boolean bLeadoff, int hr) {
			isECGData = true;
			// A heart rate of exactly 255 sets is128, and any other value clears it.
			if (hr == 255)
				is128 = true;
			else
				is128 = false;
			for (int i = 0; i < ecgData.data.size(); i++) {

				int ecgDatas = ecgData.data.get(i).data;
				if (ecgDatas < 256) {
					list.add(ecgDatas + "");
				}
			}
			DRAWDATA.addAll(ecgData.data);

			Message msg = mHandler.obtainMessage(MSG_DATA_ECG_WAVE, ecgData);
			Bundle bundle = new Bundle();
			bundle.putBoolean("bLeadoff", bLeadoff);
			bundle.putInt("nHR", fR);
			// A copy of the growing list is sent, so samples from later batches cannot change a
			// message already queued. The fR argument is stored under "nHR", and the ECGData
			// object is the message's obj.
			bundle.putSerializable("ecgData", new ArrayList<String>(list));
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}

		@Override
		public void onGetECGGain(int nGain, int nZero) {
			mHandler.obtainMessage(MSG_DATA_ECG_GAIN, nGain, nZero)
					.sendToTarget();
		}

		@Override
		public void OnGetECGVer(int hwmajor, int hwminor, int swmajor,
				int swminor) {
		}

		@Override
		public void OnGetTmp(boolean bManualStart, boolean bProbeOff,
				float fTmp, int nUnit, int nResultType) {
			Message msg = mHandler.obtainMessage(MSG_DATA_TEMP);
			Bundle bundle = new Bundle();
			bundle.putBoolean("bManualStart", bManualStart);
			bundle.putBoolean("bProbeOff", bProbeOff);
			bundle.putFloat("nTmp", fTmp);
			bundle.putInt("nTmpStatus", nUnit);// 仪器上显示的温度单位
			bundle.putInt("nResultStatus", nResultType);// 0 温度正常 1 偏低 2
														// 偏高
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnGetTmpStatus(int nMajor, int nMinor, int nProbeState,
				int nChipState, int nFactor) {
		}

		@Override
		public void OnGetTMPAction(int nAction) {
		}

		@Override
		public void OnGetGlu(float fGlu, int nGluStatus, int nUnit) {
			Message msg = mHandler.obtainMessage(MSG_DATA_GLU);
			Bundle bundle = new Bundle();
			bundle.putInt("nGluStatus", nGluStatus); // 血糖正常为0，
														// 偏低为1，偏高为2
			bundle.putInt("unit", nUnit); // 仪器上显示的血糖单位
			bundle.putFloat("nGlu", fGlu); // fGlu, 血糖值
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnGetGluStatus(int nMajor, int nMinor, int nProbeState,
				int nChipState, int nFactor) {
		}

		@Override
		public void OnGetGLUAction(int nAction) {
		}

		@Override
		public void NIBP_StartStaticAdjusting() {
		}

		@Override
		public void OnGetNIBPResult(boolean bHR, /* 是否有脉率 */
									int nPulse, /* 如bHR标记为无，则此值应忽略 */
									int nRefPressure, /* 未使用，可忽略 */
									int nSYS, /* 收缩压 */
									int nDIA, /* 舒张压 */
									int nGrade, /* 保留*/
									int nBPErr /* 错误代码 */
		) {
			Message msg = mHandler.obtainMessage(MSG_DATA_NIBP_END);
			Bundle bundle = new Bundle();
			bundle.putBoolean("bHR", bHR);
			bundle.putInt("nPulse", nPulse);
			bundle.putInt("nSYS", nSYS);
			bundle.putInt("nDIA", nDIA);
			bundle.putInt("nGrade", nGrade);
			bundle.putInt("nBPErr", nBPErr);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnGetNIBPRealTime(boolean bAdjudge, /* 真表示在充气，假表示在放气 */
									  int nValue /* 0 则表示返零点了 */
		) {
			// Inflating maps to arg1 0 and deflating to 1, with the pressure in arg2; mHandler
			// reads only arg2.
			if (bAdjudge)
				mHandler.obtainMessage(MSG_DATA_NIBP_REALTIME, 0, nValue)
						.sendToTarget();
			else
				mHandler.obtainMessage(MSG_DATA_NIBP_REALTIME, 1, nValue)
						.sendToTarget();
		}

		@Override
		public void OnGetNIBPMode(int nMode /*
											 * 1 表示是成人模式，2 表示是小儿模式，3 表示是新生儿模式
											 */
		) {
		}

		@Override
		public void OnGetNIBPStatus(int nProbeState, /* 当前探头状态，0为正常 */
				int nAirBagLeak, /* 气袋返回状态，检测气袋漏气，大于0表示漏气 */
				int nGasValveStatus, /* 气阀返回状态，检测气阀是否封气，大于0表示不封 */
				int nSensorStatus, /* 传感器返回状态，检测气压传感器是否正常，大于0表示不正常 */
				int nAmplifierStatus /* 放大电路返回状态，检测放大电路是否正常，大于0表示不正常 */
		) {
		}

		@Override
		public void OnGetNIBPAction(int nAction) {
			// mHandler reacts only to action 1, as a start, and action 2, as a stop; other values
			// are posted and ignored.
			mHandler.obtainMessage(MSG_DATA_NIBP_STATUS_CH, nAction, 0)
					.sendToTarget();
		}

		@Override
		public void OnGetPowerOff() {
			// mHandler turns this into rsConnDeviceCallback.onDisconnect.
			mHandler.sendEmptyMessage(MSG_DATA_DEVICE_SHUT);
		}

		@Override
		public void OnConnectLose() {
		}
	};

	/**
	 * Built with the no-argument Handler constructor, so it uses the looper of the thread that
	 * first initializes this class. Every model below is built, and every callback invoked, on
	 * that thread.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DATA_DEVICE_ID:
				break;
			case MSG_DATA_BATTERY:
				break;
			case MSG_DATA_SPO2_PARA:
				Bundle bundle0 = msg.getData();
				boolean bProbe = bundle0.getBoolean("bProbe");
				int nSpO2 = bundle0.getInt("nSpO2");
				int nPR = bundle0.getInt("nPR");
				
				HealthBloodOxygenModel model = new HealthBloodOxygenModel();
				model.setSpo(nSpO2+"");
				model.setExam_type(JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN+"");
				model.setPulse(nPR+"");
				model.setReference(CheckDataRange.CheckBloodOxygen_Reference(nSpO2)+"");
				model.setGrade(CheckDataRange.CheckBloodOxygen_Grade(nSpO2)+"");
				
				// bProbe false yields a finished reading, while true yields only the oxygen value
				// as an in-progress update.
				if(rsCheckDataCallback != null){
					if (!bProbe) {
						rsCheckDataCallback.onCheckFinish(model, JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN);
					}else {
						rsCheckDataCallback.onChecking(model.getSpo(), JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN);
					}
				}
				break;
			case MSG_DATA_SPO2_WAVE:
				break;
			case MSG_DATA_TEMP:
				Bundle bundle1 = msg.getData();
				// Status 0 grades the measured temperature through CheckDataRange, and 1 or 2 send
				// the text L or H with grade 5 or 6 and reference 1. Any other status still
				// reports a model that carries only its exam type.
				HealthTemperatureModel tempModel = new HealthTemperatureModel();
				tempModel.setExam_type(JalneNoDeviceModel.RS_DEVICE_TEMPERATURE+"");
				
				/** 判断体温状态是否异常 **/
				if (bundle1.getInt("nResultStatus") == 0) {
					float nTmp = bundle1.getFloat("nTmp");
					tempModel.setGrade(CheckDataRange.CheckTem_Grade(nTmp)+"");
					tempModel.setReference(CheckDataRange.CheckTem_Reference(nTmp)+"");
					tempModel.setTem(nTmp+"");
				} else if(bundle1.getInt("nResultStatus") == 1) {
					tempModel.setGrade("5");
					tempModel.setReference("1");
					tempModel.setTem("L");
				}else if (bundle1.getInt("nResultStatus") == 2){
					tempModel.setGrade("6");
					tempModel.setReference("1");
					tempModel.setTem("H");
				}
				if(rsCheckDataCallback != null){
					rsCheckDataCallback.onCheckFinish(tempModel, JalneNoDeviceModel.RS_DEVICE_TEMPERATURE);
				}
				break;
			case MSG_DATA_GLU:
				Bundle bundle2 = msg.getData();
				int nGluStatus = bundle2.getInt("nGluStatus"); // 血糖正常为0， 偏低为1，
																// 偏高为2
				int nGluUnit = bundle2.getInt("unit"); // 血糖单位
				float fGlu = bundle2.getFloat("nGlu"); // 某一次测得的血糖
				
				HealthBloodSugarModel sugarModel = new HealthBloodSugarModel();
				sugarModel.setExam_type(JalneNoDeviceModel.RS_DEVICE_BLOOD_SUGAR+"");
				// Uses the same scheme as temperature. Status 0 grades fGlu, 1 gives L with grade
				// 1, and 2 gives H with grade 2, both with reference 1.
				if (nGluStatus == 0) {
					sugarModel.setGrade(CheckDataRange.CheckBloodSugar_Grade(fGlu)+"");
					sugarModel.setReference(CheckDataRange.CheckBloodSugar_Reference(fGlu)+"");
					sugarModel.setBloodSugar(fGlu+"");
				}else if (nGluStatus == 1) {
					sugarModel.setGrade("1");
					sugarModel.setReference("1");
					sugarModel.setBloodSugar("L");
				}else if(nGluStatus == 2){
					sugarModel.setGrade("2");
					sugarModel.setReference("1");
					sugarModel.setBloodSugar("H");
				}
				if(rsCheckDataCallback != null){
					rsCheckDataCallback.onCheckFinish(sugarModel, JalneNoDeviceModel.RS_DEVICE_BLOOD_SUGAR);
				}
				break;
			case MSG_DATA_NIBP_STATUS_CH:
				if (rsCheckDataCallback != null) {
					if(msg.arg1 ==1){
						rsCheckDataCallback.onStartCheck();
					}else if(msg.arg1 ==2){
						rsCheckDataCallback.onStopCheck(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE);
					}
				}
				break;
			case MSG_DATA_NIBP_REALTIME:
				if (rsCheckDataCallback != null) {
					rsCheckDataCallback.onChecking(msg.arg2+"", JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE);
				}
				break;
			case MSG_DATA_NIBP_END:
				Bundle bundle3 = msg.getData();
				HealthBloodPressureModel pressureModel = new HealthBloodPressureModel();
				pressureModel.setDia(bundle3.getInt("nDIA")+"");
				pressureModel.setSys(bundle3.getInt("nSYS")+"");
				pressureModel.setPulse(bundle3.getInt("nPulse")+"");
				pressureModel.setErrorStatus(bundle3.getInt("nBPErr")+"");
				// The per-value references come from each pressure alone, while the overall
				// reference and grade combine systolic and diastolic.
				pressureModel.setDia_reference(CheckDataRange.CheckBloodPressure_Dia_Reference(bundle3.getInt("nDIA"))+"");
				pressureModel.setSys_reference(CheckDataRange.CheckBloodPressure_Sys_Reference(bundle3.getInt("nSYS"))+"");
				pressureModel.setReference(CheckDataRange.CheckBloodPressure_Reference(bundle3.getInt("nSYS"),bundle3.getInt("nDIA"))+"");
				pressureModel.setGrade(CheckDataRange.CheckBloodPressure_Grade(bundle3.getInt("nSYS"),bundle3.getInt("nDIA"))+"");
				pressureModel.setExam_type(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE+"");
				if (rsCheckDataCallback != null) {
					rsCheckDataCallback.onCheckFinish(pressureModel, JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE);
				}
				break;
			case MSG_DATA_DEVICE_SHUT:
				if(rsConnDeviceCallback != null){
					rsConnDeviceCallback.onDisconnect();
				}
				break;
			case MSG_DATA_ECG_WAVE:
				Bundle data = msg.getData();
				// The sample list is sent as its toString text; for example, samples 12 and 34
				// arrive as "[12, 34]".
				String listStr = ((List) data.getSerializable("ecgData")).toString();
				if (rsCheckDataCallback != null) {
					rsCheckDataCallback.onChecking(listStr, JalneNoDeviceModel.RS_DEVICE_ECG);
				}
				break;
			case MSG_DATA_ECG_STATUS_CH:
				
				if (msg.arg1 == 2) {
					if(rsCheckDataCallback != null){
						// A null obj means the message came from OnGetECGAction, so it is reported
						// as a stopped check. OnGetECGResult always sets obj to the boxed heart
						// rate.
						if(msg.obj == null || "".equals(msg.obj)){
							rsCheckDataCallback.onStopCheck(JalneNoDeviceModel.RS_DEVICE_ECG);
						}else{
							HealthECGModel ecgModel = new HealthECGModel();
							ecgModel.setExam_type(JalneNoDeviceModel.RS_DEVICE_ECG+"");
							int ecg_result = 0;
							// Grades 0 to 15 pass through unchanged, and every other value,
							// negative or above 15, becomes 16; for example, a grade of 20 is
							// stored as "16".
							if(msg.arg2 == 0){
								ecg_result = 0;
							}else if (msg.arg2 == 1) {
								ecg_result = 1;
							}else if (msg.arg2 == 2) {
								ecg_result = 2;
							}else if (msg.arg2 == 3) {
								ecg_result = 3;
							}else if (msg.arg2 == 4) {
								ecg_result = 4;
							}else if (msg.arg2 == 5) {
								ecg_result = 5;
							}else if (msg.arg2 == 6) {
								ecg_result = 6;
							}else if (msg.arg2 == 7) {
								ecg_result = 7;
							}else if (msg.arg2 == 8) {
								ecg_result = 8;
							}else if (msg.arg2 == 9) {
								ecg_result = 9;
							}else if (msg.arg2 == 10) {
								ecg_result = 10;
							}else if (msg.arg2 == 11) {
								ecg_result = 11;
							}else if (msg.arg2 == 12) {
								ecg_result = 12;
							}else if (msg.arg2 == 13) {
								ecg_result = 13;
							}else if (msg.arg2 == 14) {
								ecg_result = 14;
							}else if (msg.arg2 == 15) {
								ecg_result = 15;
							}else{
								ecg_result = 16;
							}
							ecgModel.setEcg_result(ecg_result+"");
							// obj is the boxed heart rate, so its text parses back to the same int
							// for the pulse reference and grade.
							ecgModel.setPulse(msg.obj+"");
							ecgModel.setReference(CheckDataRange.CheckPulse_Reference(Integer.parseInt(msg.obj+""))+"");
							ecgModel.setGrade(CheckDataRange.CheckPulse_Grade(Integer.parseInt(msg.obj+""))+"");
							rsCheckDataCallback.onCheckFinish(ecgModel, JalneNoDeviceModel.RS_DEVICE_ECG);
						}
					}
					
				}
				break;
			}
		};
	};

	public static void setmHandler(Handler mHandler) {
	}
	
}

/*
 * Acts as the static entry point of the health data collection component. It starts and stops the
 * background ReceiveService, opens one measurement screen chosen by an integer code, and saves the
 * user's sex, age and height as JSON through ComponentDao. Codes 1 to 7 open the working screens
 * and 8 to 13 open demo screens. Each launcher handles its own subset of codes and silently
 * ignores the rest. The service Intent built by start is kept in a static field so that stop can
 * later address the same service.
 */
package com.calmelin.component.hdc;

import android.content.Context;
import android.content.Intent;

import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.ui.HealthDataCollectionMainActivity;
import com.calmelin.component.hdc.ui.bloodglucose.BloodglucoseMainActivity;
import com.calmelin.component.hdc.ui.bloodglucose.TestBloodGlucoseActivity;
import com.calmelin.component.hdc.ui.bloodoxygen.BloodOxygenMainActivity;
import com.calmelin.component.hdc.ui.bloodoxygen.TestBloodOxygenActivity;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureMainActivity;
import com.calmelin.component.hdc.ui.bloodpressure.TestBloodPressureActivity;
import com.calmelin.component.hdc.ui.electrocardio.ElectrocardioMainActivity;
import com.calmelin.component.hdc.ui.electrocardio.TestEcgActivity;
import com.calmelin.component.hdc.ui.temperature.TemperatureMainActivity;
import com.calmelin.component.hdc.ui.temperature.TestTemperatureActivity;
import com.calmelin.component.hdc.ui.weight.TestWeightActivity;
import com.calmelin.component.hdc.ui.weight.WeightMainActivity;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.jalneno.health.module.creative.service.ReceiveService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名： Component_HealthDataCollection(健康数据采集组件类)
 */
public class ComponentHdcApi {


	/** 主健康测量 */
	public final static int MAIN_TYPE = 1;
	/** 血压测量 */
	public final static int BP_RECORD_TYPE = 2;
	/** 血糖测量 */
	public final static int BS_RECORD_TYPE = 3;
	/** 体温测量 */
	public final static int TEM_RECORD_TYPE = 4;
	/** 血氧测量 */
	public final static int BO_RECORD_TYPE = 5;
	/** 心电测量 */
	public final static int ECG_RECORD_TYPE = 6;
	/** 体重测量 */
	public final static int W_RECORD_TYPE = 7;




	/** 血压测量demo */
	public final static int BP_TYPE = 8;
	/** 血糖测量demo */
	public final static int BS_TYPE = 9;
	/** 体温测量demo */
	public final static int TEM_TYPE = 10;
	/** 血氧测量demo */
	public final static int BO_TYPE = 11;
	/** 心电测量demo */
	public final static int ECG_TYPE = 12;
	/** 体重测量demo */
	public final static int W_TYPE = 13;


	/** 是否必须输入 */
	public final static String BP_RECORD_INPUT_TYPE = "BP_RECORD_INPUT_TYPE";
	public final static String BS_RECORD_INPUT_TYPE = "BS_RECORD_INPUT_TYPE";
	public final static String TEM_RECORD_INPUT_TYPE = "TEM_RECORD_INPUT_TYPE";
	public final static String BO_RECORD_INPUT_TYPE = "BO_RECORD_INPUT_TYPE";
	public final static String ECG_RECORD_INPUT_TYPE = "ECG_RECORD_INPUT_TYPE";
	public final static String W_RECORD_INPUT_TYPE = "W_RECORD_INPUT_TYPE";

	/**
	 * Holds the Intent from the most recent start call; it stays null until start runs, which is
	 * what lets stop skip the stopService call.
	 */
	private static Intent intentService;

	/**
	 * Calling this again replaces the saved Intent; for a service that is already running,
	 * startService delivers another start command rather than creating a second instance.
	 */
	public static void start(Context context) {
		intentService = new Intent(context,ReceiveService.class);
		context.startService(intentService);
	}

	/**
	 * Has an effect only after start has run in this process, and then stops the one service the
	 * saved Intent names. The field is not cleared, so a later stop call repeats the same request.
	 */
	public static void stop(Context context){
		if(intentService != null) {
			context.stopService(intentService);
		}
	}

	/**
	 * 加载UI组件
	 */
	public static void LoadUIAssembly(Context context,int loadTpye) {
		// One Intent is filled per call, and only the matched case sets its target class and
		// starts it. No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in is expected to
		// be an Activity.
		Intent intent = new Intent();
		switch (loadTpye) {
			case MAIN_TYPE://主健康测量入口
				intent.setClass(context,HealthDataCollectionMainActivity.class);
				// The app id is read from ComponentDao at launch time and passed as the "app_id"
				// extra; only the main screen receives it.
				intent.putExtra("app_id",ComponentDao.getAppId());
				context.startActivity(intent);
				break;
			case BP_RECORD_TYPE://血压测量
				intent.setClass(context,BloodPressureMainActivity.class);
				context.startActivity(intent);
				break;
			case BS_RECORD_TYPE://血糖测量
				intent.setClass(context,BloodglucoseMainActivity.class);
				context.startActivity(intent);
				break;
			case TEM_RECORD_TYPE://体温测量
				intent.setClass(context,TemperatureMainActivity.class);
				context.startActivity(intent);
				break;
			case BO_RECORD_TYPE://血氧测量
				intent.setClass(context,BloodOxygenMainActivity.class);
				context.startActivity(intent);
				break;
			case ECG_RECORD_TYPE://心电测量
				intent.setClass(context,ElectrocardioMainActivity.class);
				context.startActivity(intent);
				break;
			case W_RECORD_TYPE://体重测量
				intent.setClass(context,WeightMainActivity.class);
				context.startActivity(intent);
				break;

			//--------------------------------------------------------------------------------------demo组件


			case BP_TYPE://血压测量
				intent.setClass(context,TestBloodPressureActivity.class);
				context.startActivity(intent);
				break;
			case BS_TYPE://血糖测量
				intent.setClass(context,TestBloodGlucoseActivity.class);
				context.startActivity(intent);
				break;
			case TEM_TYPE://体温测量
				intent.setClass(context,TestTemperatureActivity.class);
				context.startActivity(intent);
				break;
			case BO_TYPE://血氧测量
				intent.setClass(context,TestBloodOxygenActivity.class);
				context.startActivity(intent);
				break;
			case ECG_TYPE://心电测量
				intent.setClass(context,TestEcgActivity.class);
				context.startActivity(intent);
				break;
			case W_TYPE://体重测量
				intent.setClass(context,TestWeightActivity.class);
				context.startActivity(intent);
				break;

			// Codes outside 1 to 13, such as 0 or 14, open nothing and raise no error.
			default:
				break;
		}

	}

	/**
	 * 加载UI组件
	 *
	 * @param loadTpye
	 *            要拉起的模块
	 * @param AskDoctor
	 *            向Android端回调
	 */
	public static void LoadUIAssemblyListener(Context context,int loadTpye,
			AskDoctorListener AskDoctor) {
		// Covers codes 2 to 13; MAIN_TYPE (1) is not matched here, so passing it opens nothing.
		Intent intent = new Intent();
		switch (loadTpye) {
			case BP_RECORD_TYPE://血压测量
				intent.setClass(context,BloodPressureMainActivity.class);
				context.startActivity(intent);
				// The listener travels through a static field on the activity class rather than an
				// Intent extra. It is therefore shared by every instance of that screen and stays
				// set until another call overwrites it.
				BloodPressureMainActivity.askDoctor = AskDoctor;
				break;
			case BS_RECORD_TYPE://血糖测量
				intent.setClass(context,BloodglucoseMainActivity.class);
				context.startActivity(intent);
				BloodglucoseMainActivity.askDoctor = AskDoctor;
				break;
			case TEM_RECORD_TYPE://体温测量
				intent.setClass(context,TemperatureMainActivity.class);
				context.startActivity(intent);
				TemperatureMainActivity.askDoctor = AskDoctor;
				break;
			case BO_RECORD_TYPE://血氧测量
				intent.setClass(context,BloodOxygenMainActivity.class);
				context.startActivity(intent);
				BloodOxygenMainActivity.askDoctor = AskDoctor;
				break;
			case ECG_RECORD_TYPE://心电测量
				intent.setClass(context,ElectrocardioMainActivity.class);
				context.startActivity(intent);
				ElectrocardioMainActivity.askDoctor = AskDoctor;
				break;
			case W_RECORD_TYPE://体重测量
				intent.setClass(context,WeightMainActivity.class);
				context.startActivity(intent);
				WeightMainActivity.askDoctor = AskDoctor;
				break;


			//--------------------------------------------------------------------------------------demo组件


			case BP_TYPE://血压测量
				// Demo screens receive no listener; whatever a main screen's static field held
				// from earlier calls is left as it was.
				intent.setClass(context,TestBloodPressureActivity.class);
				context.startActivity(intent);
				break;
			case BS_TYPE://血糖测量
				intent.setClass(context,TestBloodGlucoseActivity.class);
				context.startActivity(intent);
				break;
			case TEM_TYPE://体温测量
				intent.setClass(context,TestTemperatureActivity.class);
				context.startActivity(intent);
				break;
			case BO_TYPE://血氧测量
				intent.setClass(context,TestBloodOxygenActivity.class);
				context.startActivity(intent);
				break;
			case ECG_TYPE://心电测量
				intent.setClass(context,TestEcgActivity.class);
				context.startActivity(intent);
				break;
			case W_TYPE://体重测量
				intent.setClass(context,TestWeightActivity.class);
				context.startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * 加载UI组件
	 *
	 * @param loadTpye
	 *            要拉起的模块
	 * @param isInput
	 *            是否可以手动输入
	 */
	public static void LoadUIAndIsInput(Context context,int loadTpye, String isInput) {
		// Only codes 1 to 7 are handled here; demo codes 8 to 13 fall to default and open nothing.
		Intent intent = new Intent();
		switch (loadTpye) {
			case MAIN_TYPE:
				intent.setClass(context,HealthDataCollectionMainActivity.class);
				intent.putExtra("app_id",ComponentDao.getAppId());
				context.startActivity(intent);
				break;
			case BP_RECORD_TYPE:
				intent.setClass(context,BloodPressureMainActivity.class);
				// For codes 2 to 7 the isInput string goes unchanged into the "Isinput" extra. The
				// main screen (code 1) gets only "app_id" and no input flag.
				intent.putExtra("Isinput", isInput);
				context.startActivity(intent);
				break;
			case BS_RECORD_TYPE:
				intent.setClass(context,BloodglucoseMainActivity.class);
				intent.putExtra("Isinput", isInput);
				context.startActivity(intent);
				break;
			case TEM_RECORD_TYPE:
				intent.setClass(context,TemperatureMainActivity.class);
				intent.putExtra("Isinput", isInput);
				context.startActivity(intent);
				break;
			case BO_RECORD_TYPE:
				intent.setClass(context,BloodOxygenMainActivity.class);
				intent.putExtra("Isinput", isInput);
				context.startActivity(intent);
				break;
			case ECG_RECORD_TYPE:
				intent.setClass(context,ElectrocardioMainActivity.class);
				intent.putExtra("Isinput", isInput);
				context.startActivity(intent);
				break;
			case W_RECORD_TYPE:
				intent.setClass(context,WeightMainActivity.class);
				intent.putExtra("Isinput", isInput);
				context.startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 设置健康数据的用户信息
	 * 
	 * @param sex
	 *            性别
	 * @param age
	 *            年龄
	 * @param height
	 *            身高
	 */
	public static void setUserInfoData(String sex, String age, String height) {
		// Fields are checked in the order sex, age, height, and the first blank one shows its
		// toast and returns, so nothing is saved. For example, if both age and height are blank,
		// only the age message appears.
		if (StringUtils.isBlank(sex)) {
			PopupUtil.toast("性别不能为空！");
			return;
		} else if (StringUtils.isBlank(age)) {
			PopupUtil.toast("年龄不能为空！");
			return;
		} else if (StringUtils.isBlank(height)) {
			PopupUtil.toast("身高不能为空！");
			return;
		}
		// Values are stored as the given strings, not parsed as numbers. The result is JSON text
		// such as {"sex":"M","age":"30","height":"170"}, handed whole to
		// ComponentDao.setPersonalInfo.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sex", sex);
			jsonObject.put("age", age);
			jsonObject.put("height", height);
			ComponentDao.setPersonalInfo(jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}

/*
 * Connects to a body-composition scale through the QN BLE API and turns its events into the app's
 * callbacks. A scan hit in onScan validates the stored user profile and calls autoConnect with
 * this object as the connection callback, so the later connection and measurement events arrive on
 * the same instance. Connection events go to the static rsCnnectDeviceCallback and readings go to
 * the static rsCheckDataCallback. Both fields are shared by every instance and must be set before
 * events arrive; while either is null, its events are dropped.
 */
package com.jalneno.health.module.YKB_weight;

import android.content.Context;
import android.text.TextUtils;

import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleCallback;
import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;
import com.kitnew.ble.QNData;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthWeightModel;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.params.MyExceptionCode;
import com.jalneno.health.utils.CheckDataRange;
import com.jalneno.health.utils.RsLog;
import com.ixdavex.bybaselib.Sharepre.SharePreUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YKB_CallBack implements QNBleScanCallback, QNBleCallback {

	private Context mContext;
	public static RSCnnectDeviceCallback rsCnnectDeviceCallback;
	public static RSCheckDataCallback rsCheckDataCallback;

	public YKB_CallBack(Context context) {
		mContext = context;
	}

	@Override
	public void onScan(QNBleDevice device) {
		if (rsCnnectDeviceCallback != null) {
			// Reads the profile that autoConnect needs. The checks below run in order and report
			// only the first empty field, after which errorInfo stops the scan and no connection
			// is attempted.
			String id = SharePreUtil.getString("user_id");
			String height = SharePreUtil.getString("user_height");
			String gender = SharePreUtil.getString("user_gender");
			String birtday = SharePreUtil.getString("user_birth");
			RsLog.d("", "id===" + id);
			RsLog.d("", "height===" + height);
			RsLog.d("", "gender===" + gender);
			RsLog.d("", "birthdayStr===" + birtday);
			// error codes: 0 id, 1 height, 2 gender, 3 birthday missing, 4 birthday unparsable
			if (TextUtils.isEmpty(id)) {
				errorInfo(MyExceptionCode.ID_NOT_NULL);
				return;
			}
			if (TextUtils.isEmpty(height)) {
				errorInfo(MyExceptionCode.HEIGHT_NOT_NULL);
				return;
			}
			if (TextUtils.isEmpty(gender)) {
				errorInfo(MyExceptionCode.GENDER_NOT_NULL);
				return;
			}
			if (TextUtils.isEmpty(birtday)) {
				errorInfo(MyExceptionCode.BIRTH_NOT_NULL);
				return;
			}

			// The stored birthday must hold at least eight characters in yyyyMMdd order. For
			// example, "19900105" becomes "1990-01-05", which the yyyy-M-d pattern still parses to
			// 5 January 1990 because single-letter fields accept two digits.
			String birthdayStr = birtday.substring(0, 4) + "-"
					+ birtday.substring(4, 6) + "-" + birtday.substring(6, 8);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
			Date birthday = null;
			try {
				birthday = sdf.parse(birthdayStr);
			} catch (Exception e) {
				errorInfo(MyExceptionCode.BIRTH_FORMAL_ERROR);
				return;
			}
			// Height and gender are parsed as integers here, so they must be stored as decimal
			// digits. Passing this routes the connection callbacks below to this instance.
			rsCnnectDeviceCallback.onStartConnect();
			QNApiManager.getApi(mContext).autoConnect(id,
					Integer.parseInt(height), Integer.parseInt(gender),
					birthday, this);
		}
	}

	@Override
	public void onConnectStart(QNBleDevice device) {
		if (rsCnnectDeviceCallback != null) {
			rsCnnectDeviceCallback.onStartConnect();
		}
	}

	@Override
	public void onConnected(QNBleDevice device) {
		if (rsCnnectDeviceCallback != null) {
			rsCnnectDeviceCallback.onConnectSuccess(null, JalneNoDeviceModel.RS_DEVICE_WEIGHT);
		}
	}

	@Override
	public void onDisconnected(QNBleDevice device) {
		if (rsCnnectDeviceCallback != null) {
			rsCnnectDeviceCallback.onConnectFail();
		}
	}

	@Override
	public void onReceivedData(QNBleDevice device, QNData data) {
		if (rsCheckDataCallback != null) {
			HealthWeightModel weightModel = new HealthWeightModel();
			// The measurement list is read by position: 0 weight, 1 BMI, 2 fat, and so on to 9
			// protein. The list must therefore hold at least ten entries in that order, and the
			// BMI at index 1 also drives grade and reference.
			weightModel.setWeight(data.getAll().get(0).value + "");
			weightModel.setBmi(data.getAll().get(1).value + "");
			weightModel.setFat(data.getAll().get(2).value + "");
			weightModel.setWater(data.getAll().get(3).value + "");
			weightModel.setBmr(data.getAll().get(4).value + "");
			weightModel.setSubcutaneousFat(data.getAll().get(5).value + "");
			weightModel.setVisceral(data.getAll().get(6).value + "");
			weightModel.setSkeletalMuscleRate(data.getAll().get(7).value + "");
			weightModel.setBone(data.getAll().get(8).value + "");
			weightModel.setProtein(data.getAll().get(9).value + "");
			weightModel.setMuscle(null);
			weightModel.setGrade(CheckDataRange.CheckBmi_Grade(Float.valueOf(data.getAll().get(1).value))+"");
			weightModel.setReference(CheckDataRange.CheckBmi_Reference(Float.valueOf(data.getAll().get(1).value))+"");
			weightModel.setExam_type("" + JalneNoDeviceModel.RS_DEVICE_WEIGHT);
			rsCheckDataCallback.onCheckFinish(weightModel, JalneNoDeviceModel.RS_DEVICE_WEIGHT);
		}
	}

	@Override
	public void onCompete(int errorType) {}

	@Override
	public void onReceivedStoreData(QNBleDevice device, List<QNData> storeData) {
	}

	@Override
	public void onUnsteadyWeight(QNBleDevice device, float weight) {
		if (rsCheckDataCallback != null) {
			rsCheckDataCallback.onChecking("" + weight, JalneNoDeviceModel.RS_DEVICE_WEIGHT);
		}
	}

	private void errorInfo(int errorCode){
		// This relies on rsCnnectDeviceCallback being non-null, which holds because every caller
		// runs inside onScan's null check. Stopping the scan keeps further scan hits from starting
		// another attempt.
		rsCnnectDeviceCallback.onException(errorCode);
		QNApiManager.getApi(mContext).stopScan();
	}
}

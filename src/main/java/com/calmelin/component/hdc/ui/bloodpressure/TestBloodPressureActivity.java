/*
 * Runs one blood pressure measurement screen. onCreate configures JalneNoAgent and asks it to
 * connect to a blood pressure device. ConnectDeviceCallback switches between the connected and
 * failed panels, and on success it starts data checking with a CheckDataCallback. That callback
 * raises testflag while a reading is in progress and shows interim values; when the reading
 * finishes it keeps the result in mod and grades it against thresholds that
 * getSysBloodPressureConfigInfo read from ComponentDao. Reconnect, retest, commit and back all
 * refuse to act while testflag is set. Commit sends mod through HdcBloodPressureTask. initData and
 * initListener use the views that initView looks up, so initView has to run before them.
 */
package com.calmelin.component.hdc.ui.bloodpressure;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.OnListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodPressureModel;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.model.JalneNoRunModel;
import com.jalneno.health.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 血压测量
 */
public class TestBloodPressureActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and can be set through setCallBackListener before
     * the screen opens. The purchase entry calls it, and onDestroy clears it.
     */
    static OnListener callBack;
    private LinearLayout connect_fail_lin, connect_success_lin, connect_status_success_lin, connect_status_fail_lin;
    private LinearLayout purchase_equip;
    private TextView BP_sys_tv;
    private TextView BP_dia_tv;
    private TextView BP_judge_tv;
    private TextView BP_time_tv;
    private TextView reconnect_btn;
    private TextView input_btn;
    private TextView retest_btn;
    private TextView commit_btn;
    /**
     * 监测值
     */
    private String testValue = "";
    /**
     * 判定
     */
    private String testJudge = "";
    /**
     * 是否报警
     */
    private String testIsAlarm = "";
    /**
     * 测量时间
     */
    private String testTime = "";
    /**
     * Set by onStartCheck and onChecking; cleared by a finished or stopped reading, a failed or
     * stopped connection, or a disconnect. While it is true the buttons and back navigation only
     * show a wait toast.
     */
    private boolean testflag = false; // 测量标志
    private boolean isCapture = true;
    /**
     * Colours and band limits stay null until getSysBloodPressureConfigInfo fills them. Each limit
     * is the high_value, that is the upper bound, of its band. showTestValue passes them to
     * Double.valueOf and Color.parseColor, so each one that a reading reaches must hold a number
     * or a colour string.
     */
    String colorlow = null;
    String colorzhengchang = null;
    String colorzhengchanghigh = null;
    String colorhigh = null;
    String diavaluelow = null;
    String diavaluezhengchang = null;
    String diavaluezhengchanghigh = null;
    String sysvaluelow = null;
    String sysvaluezhengchang = null;
    String sysvaluezhengchanghigh = null;
    int countdown = 15;
    /**
     * Connection state: 0 while connecting, 1 once connected, 2 after a failure or a timeout
     * message.
     */
    int isreadstate = 0;
    private Resources myResources;
    private String[] nibpERR;
    /**
     * Last finished reading. It is null before any measurement, after retest and after a
     * successful submit; commit and back use it to decide whether a result exists.
     */
    private HealthBloodPressureModel mod;
    private Thread timer;

    public static void setCallBackListener(OnListener onListener) {
        callBack = onListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bloodpressure);
        // The agent is configured with the application context before the first connect request;
        // connection events arrive in ConnectDeviceCallback.
        JalneNoAgent.initHealthConfigure(getApplication().getBaseContext(), "",JalneNoRunModel.RS_DEVELOPER);
        JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE,new ConnectDeviceCallback());
    }

    private void closeThread() {
        // The null guard makes repeated calls harmless; the handler calls this for every message.
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

    /**
     * connectSuccess and connectFail set the same four panels to opposite visibilities, so only
     * one status pair and one content pair shows at a time.
     */
    private void connectSuccess() {
        connect_status_success_lin.setVisibility(View.VISIBLE);
        connect_status_fail_lin.setVisibility(View.GONE);
        connect_fail_lin.setVisibility(View.GONE);
        connect_success_lin.setVisibility(View.VISIBLE);
    }

    private void connectFail() {
        connect_status_success_lin.setVisibility(View.GONE);
        connect_status_fail_lin.setVisibility(View.VISIBLE);
        connect_fail_lin.setVisibility(View.VISIBLE);
        connect_success_lin.setVisibility(View.GONE);
    }

    private void showTestValue(HealthBloodPressureModel bloodPressureModel) {
        // The time is kept to the minute, and submitData appends ":00" for the seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        testTime = time;
        BP_sys_tv.setText(bloodPressureModel.getSys() + " mmhg");
        BP_dia_tv.setText(bloodPressureModel.getDia() + " mmhg");
        BP_time_tv.setText(this.testTime);
        // Bands are tested in order: normal, normal-high, high, then low as the fallback. With
        // limits of 90/120/139 for systolic and 60/80/89 for diastolic, a reading of 115/75 passes
        // this first test because 115 is in (90,120] and 75 is in (60,80].
        if (Double.valueOf(bloodPressureModel.getSys()) > Double.valueOf(sysvaluelow) && Double.valueOf(bloodPressureModel.getSys()) <= Double.valueOf(sysvaluezhengchang)
                && Double.valueOf(bloodPressureModel.getDia()) > Double.valueOf(diavaluelow)
                && Double.valueOf(bloodPressureModel.getDia()) <= Double.valueOf(diavaluezhengchang)) {
            BP_judge_tv.setText("正常");
            BP_judge_tv.setTextColor(Color.parseColor(colorzhengchang));
        } else if (((Double.valueOf(bloodPressureModel.getSys()) > Double.valueOf(sysvaluezhengchang) && Double.valueOf(bloodPressureModel.getSys()) <= Double.valueOf(sysvaluezhengchanghigh))
                || (Double.valueOf(bloodPressureModel.getDia()) > Double.valueOf(diavaluezhengchang) && Double.valueOf(bloodPressureModel.getDia()) <= Double.valueOf(diavaluezhengchanghigh)))
                && Double.valueOf(bloodPressureModel.getSys()) <= Double.valueOf(sysvaluezhengchanghigh)
                && Double.valueOf(bloodPressureModel.getDia()) <= Double.valueOf(diavaluezhengchanghigh)) {
            // Example: 130/85 fails the normal test because 130 > 120. It lands here because 130
            // is in (120,139] and both values stay at or below their normal-high limits.
            BP_judge_tv.setText("正常高值");
            BP_judge_tv.setTextColor(Color.parseColor(colorzhengchanghigh));
        } else if (Double.valueOf(bloodPressureModel.getSys()) > Double.valueOf(sysvaluezhengchanghigh)
                || (Double.valueOf(bloodPressureModel.getDia()) > Double.valueOf(diavaluezhengchanghigh))) {
            // Either value alone above its normal-high limit is enough; 150/70 is graded high.
            BP_judge_tv.setText("高");
            BP_judge_tv.setTextColor(Color.parseColor(colorhigh));
        } else {
            // Reached when neither value is above the normal limit and at least one is at or below
            // its low limit. 85/70 and 110/55 both end here.
            BP_judge_tv.setText("低");
            BP_judge_tv.setTextColor(Color.parseColor(colorlow));
        }

    }

    @Override
    public void initView() {
        super.initView();
        connect_fail_lin = (LinearLayout) findViewById(R.id.connect_fail_lin);
        connect_success_lin = (LinearLayout) findViewById(R.id.connect_success_lin);
        connect_status_success_lin = (LinearLayout) findViewById(R.id.connect_status_success_lin);
        connect_status_fail_lin = (LinearLayout) findViewById(R.id.connect_status_fail_lin);
        purchase_equip = (LinearLayout) findViewById(R.id.purchase_equipId);
        BP_sys_tv = (TextView) findViewById(R.id.bp_bloodPressure_sys_tv);
        BP_dia_tv = (TextView) findViewById(R.id.bp_bloodPressure_dia_tv);
        BP_time_tv = (TextView) findViewById(R.id.bp_bloodPressure_TestTime_tv);
        BP_judge_tv = (TextView) findViewById(R.id.bp_bloodPressure_judge_tv);
        reconnect_btn = (TextView) findViewById(R.id.reconnect_btn);
        input_btn = (TextView) findViewById(R.id.input_btn);
        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        myResources = getResources();
        nibpERR = myResources.getStringArray(com.calmelin.component.hdc.R.array.bp_err_new);
        setTopTxt("血压测量");
    }

    @Override
    public void initData() {
        // Placeholders are reset before the thresholds are loaded, and the thresholds are read
        // again each time initData runs.
        setInitValue();
        getSysBloodPressureConfigInfo();
        //标记是否需要购买设备(true需要 false不需要)
        if (ComponentDao.getAppConfigInfo().getBuy_device().equals("true")) {
            purchase_equip.setVisibility(View.VISIBLE);
        } else {
            // Any value other than the exact string "true" hides the purchase entry.
            purchase_equip.setVisibility(View.GONE);
        }
    }

    /**
     * Reads nothing unless both value lists are non-empty, and each list is used only if its name
     * matches. All colours come from the diastolic entries; the systolic entries give only limits.
     * The "高" band gives a colour but no limit. If a band name appears twice, the later entry
     * overwrites the earlier one.
     */
    private void getSysBloodPressureConfigInfo() {
        if (ComponentDao.getDiaBloodPressureConfigInfo().getValues().size() > 0 && ComponentDao.getSysBloodPressureConfigInfo().getValues().size() > 0) {
            //舒张压配置
            if ("舒张压".equals(ComponentDao.getDiaBloodPressureConfigInfo().getName())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean itemsBean : ComponentDao.getDiaBloodPressureConfigInfo().getValues()) {
                    if ("偏低".equals(itemsBean.getName())) {
                        colorlow = itemsBean.getColor();
                        diavaluelow = itemsBean.getHigh_value();
                    } else if ("正常".equals(itemsBean.getName())) {
                        colorzhengchang = itemsBean.getColor();
                        diavaluezhengchang = itemsBean.getHigh_value();
                    } else if ("正常高值".equals(itemsBean.getName())) {
                        colorzhengchanghigh = itemsBean.getColor();
                        diavaluezhengchanghigh = itemsBean.getHigh_value();
                    } else if ("高".equals(itemsBean.getName())) {
                        colorhigh = itemsBean.getColor();
                    }
                }
            }

            //收缩压配置
            if ("收缩压".equals(ComponentDao.getSysBloodPressureConfigInfo().getName())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean itemsBean : ComponentDao.getSysBloodPressureConfigInfo().getValues()) {
                    if ("偏低".equals(itemsBean.getName())) {
                        sysvaluelow = itemsBean.getHigh_value();
                    } else if ("正常".equals(itemsBean.getName())) {
                        sysvaluezhengchang = itemsBean.getHigh_value();
                    } else if ("正常高值".equals(itemsBean.getName())) {
                        sysvaluezhengchanghigh = itemsBean.getHigh_value();
                    } else if ("高".equals(itemsBean.getName())) {
                    }
                }
            }
        }

    }

    /**
     * Resets the displayed reading and the test strings but not mod; retest and a successful
     * submit clear mod themselves.
     */
    private void setInitValue() {
        BP_sys_tv.setText("0 mmhg");
        BP_dia_tv.setText("0 mmhg");
        BP_time_tv.setText("2016-00-00 00:00");
        BP_judge_tv.setText("未判定");
        testValue = "";
        testJudge = "";
        testIsAlarm = "";
        testTime = "";
    }

    @Override
    public void initListener() {
        retest_btn.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        reconnect_btn.setOnClickListener(this);
        input_btn.setOnClickListener(this);
        purchase_equip.setOnClickListener(this);
        // The title bar's back button is routed through onClick to backWithTestData, the same path
        // as the hardware back key.
        setBackBtnOnClick(this);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent();
        int id = v.getId();
        if (id == R.id.reconnect_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                return;
            }
            // A new ConnectDeviceCallback is passed for each reconnect request.
            JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE,new ConnectDeviceCallback());
        } else if (id == R.id.input_btn) {
            mIntent.setClass(TestBloodPressureActivity.this, InputDataActivity.class);
            mIntent.putExtra("health_name", "bloodPressure");
            // onActivityResult here only acts on request code 1, so the 512 result goes only to
            // the superclass.
            startActivityForResult(mIntent, 512);
        } else if (id == R.id.retest_btn) {
            if (testflag) {
                // 正在测量中，不响应点击
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                return;
            }
            setInitValue();
            // With mod cleared, commit reports that nothing has been measured until a new reading
            // finishes.
            mod = null;
        } else if (id == R.id.commit_btn) {
            if (testflag) {
                // 正在测量中，不响应点击
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                return;
            }
            if (mod != null) {
                // A reading whose systolic value is an empty string counts as not measured.
                if (mod.getSys().equals("") || mod.getSys() == null) {
                    ToastUtil.showShortToast(TestBloodPressureActivity.this, "您还未体检！");
                } else {
                    submitData();
                }
            } else {
                ToastUtil.showShortToast(TestBloodPressureActivity.this, "您还未体检！");
            }
        } else if (id == R.id.back_btn) {
            backWithTestData();
        } else if (id == R.id.purchase_equipId) {
            // The static listener may be absent, in which case the tap does nothing.
            if (callBack != null) {
                callBack.click();
            }
        }

    }

    private void submitData() {
        // Both values must be numeric strings for parseDouble. The timestamp becomes "yyyy-MM-dd
        // HH:mm:00" from the minute-precision testTime.
        HdcBloodPressureTask.SubmitBloodPressureData(Double.parseDouble(mod.getSys()),
                Double.parseDouble(mod.getDia()),
                1, testTime + ":00", new ApiCallBack2() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The wait dialog brackets the request: shown in onStart and hidden in
                        // onFinish.
                        showWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }

                    @Override
                    public void onMsgSuccess(Object param) {
                        super.onMsgSuccess(param);
                        Log.d("TAG", "==param==" + param.toString());
                        ToastUtil.showLongToast(TestBloodPressureActivity.this, "提交成功");
                        //清除数据
                        setInitValue();
                        // Clearing mod as well as the display stops the same reading from being
                        // committed twice.
                        mod = null;
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        // On failure nothing is reset, so the reading stays and can be committed
                        // again.
                        super.onMsgFailure(msg);

                    }
                });
    }

    private void BTDisconDataCommitDialog() {
        // The first call sets isAlert; every later call returns at once.
        if (isAlert) {
            return;
        } else {
            isAlert = true;
        }
    }

    boolean isAlert = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is consumed so that backWithTestData decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backWithTestData();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 带数据退出判断
     */
    private void backWithTestData() {
        // Blocked while measuring. It closes at once when there is no kept reading, and hands over
        // to DataHasQuitDialog when one exists.
        if (testflag) {
            // 正在测量中，不响应点击
            ToastUtil.showLongToast(TestBloodPressureActivity.this, "正在测量中，请稍后。。。");
            return;
        } else {
            if (mod != null) {
                if (mod.getSys().equals("") || mod.getSys() == null) {
                    finish();
                } else {
                    DataHasQuitDialog();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // callBack is static, so it is cleared here; a later screen needs setCallBackListener
        // again.
        JalneNoAgent.disConnectDevice();
        callBack = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the result of asking the user to turn on Bluetooth. RESULT_OK
        // reconnects, RESULT_CANCELED closes the screen, and any other result code is ignored.
        if (requestCode == 1) {
            /*请求蓝牙后返回的结果*/
            if (resultCode == Activity.RESULT_OK) {
                ToastUtil.showLongToast(this, "蓝牙已经开启");
                // setFinishOnTouchOutside exists only from API level 11, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    setFinishOnTouchOutside(false);//设置对框外点击不能跳出
                }
                JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE,new ConnectDeviceCallback());

            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showLongToast(this, "不允许蓝牙开启");
                finish();
            }

        }
    }


    /**
     * Receives measurement events from JalneNoAgent.checkData, which is registered only after a
     * successful connection.
     */
    class CheckDataCallback implements RSCheckDataCallback {
        @Override
        public void onStartCheck() {
            ToastUtils.show(TestBloodPressureActivity.this, "开始测量");
            // Unlike the other events, this one sets the flag without checking the device code.
            testflag = true;
        }

        @Override
        public void onStopCheck(int i) {
            // Only the blood pressure code clears the measuring flag. Any other code leaves it as it was.
            if (i == JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE) {
                testflag = false;
            }
        }

        @Override
        public void onChecking(String s, int i) {
            // Interim readings are shown in the systolic field only, and only for the blood pressure code.
            if (i == JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE){
                // Setting the flag again here marks a measurement in progress even if the start
                // event was not received first.
                testflag = true;
                BP_sys_tv.setText(s + " mmhg");
            }
        }

        @Override
        public void onCheckFinish(HealthModel healthModel, int i) {
            if (i == JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE){
                // The result is cast to the blood pressure model, and only blood pressure results are
                // kept.
                mod = (HealthBloodPressureModel) healthModel;
                if (mod != null) {
                    showTestValue(mod);
                }
                // The flag is cleared even when the cast result is null and nothing is shown.
                testflag = false;
            }
        }
    }

    /**
     * Receives connection events for each connectDevice call made from onCreate, reconnect and the
     * Bluetooth result.
     */
    class ConnectDeviceCallback implements RSCnnectDeviceCallback {
        @Override
        public void onStartConnect() {
            showProcess(TestBloodPressureActivity.this, "");
            // Cancelling the progress dialog ends the attempt through disConnectDevice.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    JalneNoAgent.disConnectDevice();
                }
            });
            isreadstate = 0;
        }

        @Override
        public void onConnectFail() {
            ToastUtil.showShortToast(TestBloodPressureActivity.this, "连接失败");
            missProcess(TestBloodPressureActivity.this);
            connectFail();
            // Clearing the flag re-enables the buttons after a failed attempt.
            testflag = false;
            isreadstate = 2;
        }

        @Override
        public void onStopConnect() {
            ToastUtil.showShortToast(TestBloodPressureActivity.this, "停止连接");
            // Only the flag changes; the panels keep their current state.
            testflag = false;
        }

        @Override
        public void onDisconnect() {
            ToastUtil.showShortToast(TestBloodPressureActivity.this, "连接断开");
            // A dropped link switches to the failure panels, where reconnect is offered.
            connectFail();
            testflag = false;
        }

        @Override
        public void onConnectSuccess(BluetoothDevice bluetoothDevice, int i) {
            missProcess(TestBloodPressureActivity.this);
            connectSuccess();
            isreadstate = 1;
            ToastUtils.show(TestBloodPressureActivity.this, "连接设备成功，可以测量了");
            // A new CheckDataCallback is registered on every successful connection.
            JalneNoAgent.checkData(JalneNoDeviceModel.RS_DEVICE_BLOOD_PRESSURE,new CheckDataCallback());
        }

        @Override
        public void onException(int i) {

        }
    }

    /**
     * Created during construction with no Looper argument, so it handles messages on the thread
     * that built the activity. Every message stops the timer thread; only what == 4 is treated as
     * a connection timeout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeThread();
            if (msg.what == 4) {
                missProcess(TestBloodPressureActivity.this);
                isreadstate = 2;
                // countdown is set to -1, and isreadstate to 2 just above, so the timeout is
                // recorded like a failed connection.
                countdown = -1;
                ToastUtil.showLongToast(TestBloodPressureActivity.this, "连接超时！！！");
            }
        }
    };
}

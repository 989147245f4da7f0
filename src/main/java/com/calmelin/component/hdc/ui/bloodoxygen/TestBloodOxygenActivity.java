/*
 * Runs a Bluetooth blood-oxygen measurement screen. On creation it configures the health SDK agent
 * and starts connecting to the oximeter. ConnectDeviceCallback swaps the connected and failed
 * panels, and on success starts a data check whose CheckDataCallback streams readings into the
 * value label. When the check finishes, the reading is timestamped and graded against the low,
 * normal and high bands held in the stored app configuration. The testflag field is true while a
 * reading is in progress and blocks reconnect, retest, submit and back; a submit sends the SpO2
 * value and time to the server and resets the screen on success.
 */
package com.calmelin.component.hdc.ui.bloodoxygen;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodOxygenModel;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.model.JalneNoRunModel;
import com.jalneno.health.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: 血氧检测Activity
 */
public class TestBloodOxygenActivity extends BaseTitleActivity implements View.OnClickListener {
    private LinearLayout connect_fail_lin, connect_success_lin, connect_status_success_lin, connect_status_fail_lin,
            purchase_equip;
    private TextView BP_sys_tv, BP_time_tv, BP_judge_tv, reconnect_btn, input_btn, retest_btn, commit_btn, bp_tv,
            tv_bp_high;
    private LinearLayout ll_bp_lowId;
    private View viewId;
    /**
     * setInitValue resets all four. Only testTime is filled afterwards, in showTestValue, and
     * submitData reads it.
     */
    private String testValue = "", testJudge = "", testIsAlarm = "", testTime = "";
    /**
     * Set by onStartCheck and onChecking, and cleared by onStopCheck, onCheckFinish,
     * onStopConnect, onDisconnect and onConnectFail. While it is true, every guarded button only
     * shows the "measuring" toast.
     */
    private boolean testflag = false;
    private boolean isCapture = true;
    /**
     * Holds the last finished reading. Null means there is nothing to submit; retest and a
     * successful submit set it back to null.
     */
    private HealthBloodOxygenModel mod;
    private Resources myResources;
    private String[] nibpERR;
    private Thread timer;
    /**
     * JudgeBloodOxygen fills these band colours and bounds from the configuration. They keep their
     * previous values when a later configuration read is skipped.
     */
    String colorlow = null;
    String colorzhengchang = null;
    String colorhigh = null;
    String dihigh = null;
    String zhengchanghigh = null;
    String zhengchanglow = null;
    String high = null;
    int countdown = 15;
    /**
     * Set to 0 while connecting, 1 once connected, and 2 after a connect failure or a timeout
     * message.
     */
    int isreadstate = 0;
    /**
     * Any message stops the timer thread. Only what == 4 is treated as a connection timeout: it
     * closes the progress dialog, marks the state as failed and sets countdown to -1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeThread();
            if (msg.what == 4) {
                missProcess(TestBloodOxygenActivity.this);
                isreadstate = 2;
                countdown = -1;
                ToastUtil.showLongToast(TestBloodOxygenActivity.this, "连接超时！！！");
            }
        }
    };
    /**
     * Static, so host code can register it before this screen starts. onDestroy clears it, and the
     * purchase row invokes it.
     */
    static OnListener callBack;

    public static void setCallBackListener(OnListener callBack) {
        TestBloodOxygenActivity.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bloodpressure);
        // The agent is configured here, before the connect call on the next line uses it.
        JalneNoAgent.initHealthConfigure(getApplication().getBaseContext(), "", JalneNoRunModel.RS_DEVELOPER);
        JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN, new ConnectDeviceCallback());
    }

    /**
     * Interrupts the thread and drops the reference, so a repeated call does nothing.
     */
    private void closeThread() {
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

    class ConnectDeviceCallback implements RSCnnectDeviceCallback {
        @Override
        public void onStartConnect() {
            showProcess(TestBloodOxygenActivity.this, "连接设备中......");
            // Cancelling the dialog shown by showProcess disconnects, which lets the user abort a
            // connection that is hanging.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    JalneNoAgent.disConnectDevice();
                }
            });
            isreadstate = 0;
        }

        @Override
        public void onStopConnect() {
            ToastUtil.showShortToast(TestBloodOxygenActivity.this, "停止连接");
            testflag = false;

        }

        @Override
        public void onDisconnect() {
            ToastUtil.showShortToast(TestBloodOxygenActivity.this, "连接断开");
            connectFail();
            testflag = false;

        }

        /**
         * Exception codes are ignored, so neither the panels nor the flags change.
         */
        @Override
        public void onException(int code) {
        }

        @Override
        public void onConnectFail() {
            ToastUtil.showShortToast(TestBloodOxygenActivity.this, "连接失败");
            missProcess(TestBloodOxygenActivity.this);
            connectFail();
            testflag = false;
            isreadstate = 2;
        }

        @Override
        public void onConnectSuccess(BluetoothDevice device, int type) {
            missProcess(TestBloodOxygenActivity.this);
            connectSuccess();
            isreadstate = 1;
            ToastUtils.show(TestBloodOxygenActivity.this, "连接设备成功，可以测量了");
            // The data check starts only after a successful connection, and each check gets a
            // fresh callback.
            JalneNoAgent.checkData(JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN, new CheckDataCallback());
        }

    }

    /**
     * The four panels work as two pairs, and each pair always has exactly one member visible.
     * connectFail sets the opposite of this.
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

    class CheckDataCallback implements RSCheckDataCallback {

        @Override
        public void onStartCheck() {
            ToastUtils.show(TestBloodOxygenActivity.this, "开始测量");
            testflag = true;
        }

        @Override
        public void onStopCheck(int type) {
            testflag = false;
        }

        /**
         * Only blood-oxygen results are kept. The grading reads the label text, which holds the
         * last streamed value, not the model itself.
         */
        @Override
        public void onCheckFinish(HealthModel mod, int type) {
            if (type == JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN) {
                TestBloodOxygenActivity.this.mod = (HealthBloodOxygenModel) mod;
                if (TestBloodOxygenActivity.this.mod != null) {
                    showTestValue(TestBloodOxygenActivity.this.mod);
                }
                testflag = false;
            }

        }

        @Override
        public void onChecking(String data, int type) {
            if (type == JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN) {
                testflag = true;
                // The " %" suffix added here is stripped again in showTestValue before the value
                // is parsed.
                BP_sys_tv.setText(data + " %");
            }
        }

    }

    /**
     * Stamps the reading with the current time and grades the label text. For example, "98 %"
     * loses its last character and becomes "98 ", which Double.parseDouble accepts because it
     * trims surrounding whitespace, giving 98.0.
     */
    private void showTestValue(HealthBloodOxygenModel model) {
        // The time is kept to the minute; submitData appends ":00" to give a full seconds field.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        testTime = time;
        BP_time_tv .setText(time);
        String sys = BP_sys_tv .getText().toString();
        // 去掉末尾的 "%"
        JudgeBloodOxygen(sys.substring(0,sys.length()-1));
    }

    /**
     * Reads the bands by their Chinese names: from "偏低" it takes the upper bound, from "正常" both
     * bounds, and from "偏高" the lower bound. The bands are refreshed only when the configuration
     * has values and is named "血氧"; otherwise the earlier ones are used.
     */
    private void JudgeBloodOxygen(String sys) {
        if (ComponentDao.getBloodOxygenConfigInfo().getValues().size() > 0 && "血氧".equals(ComponentDao.getBloodOxygenConfigInfo().getName())) {
            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean bean : ComponentDao.getBloodOxygenConfigInfo().getValues()) {
                if ("偏低".equals(bean.getName())) {
                    colorlow = bean.getColor();
                    dihigh = bean.getHigh_value();
                } else if ("正常".equals(bean.getName())) {
                    colorzhengchang = bean.getColor();
                    zhengchanghigh = bean.getHigh_value();
                    zhengchanglow = bean.getLow_value();
                } else if ("偏高".equals(bean.getName())) {
                    colorhigh = bean.getColor();
                    high = bean.getLow_value();
                }
            }
        }
        // The checks run in order: the inclusive normal range first, then at or above the high
        // band's lower bound, then at or below the low band's upper bound. With normal 95–100,
        // high from 101 and low up to 94, a reading of 98 gives "正常" and 94 gives "低". A value
        // that falls between bands leaves the label unchanged.
        if(Double.parseDouble(sys)>=Double.parseDouble(zhengchanglow) && Double.parseDouble(sys) <= Double.parseDouble(zhengchanghigh)){
            BP_judge_tv .setText("正常");
            // Color.parseColor expects colour text such as "#RRGGBB".
            BP_judge_tv.setTextColor(Color.parseColor(colorzhengchang));
        }else if(Double.parseDouble(sys)>=Double.parseDouble(high) ){
            BP_judge_tv .setText("高");
            BP_judge_tv.setTextColor(Color.parseColor(colorhigh));
        }else if(Double.parseDouble(sys)<=Double.parseDouble(dihigh) ){
            BP_judge_tv .setText("低");
            BP_judge_tv.setTextColor(Color.parseColor(colorlow));
        }

    }

    /**
     * Reuses the blood-pressure layout: it relabels it for oxygen and hides the second value row
     * and its divider.
     */
    @Override
    public void initView() {
        super.initView();
        connect_fail_lin = (LinearLayout) findViewById(R.id.connect_fail_lin);
        connect_success_lin = (LinearLayout) findViewById(R.id.connect_success_lin);
        connect_status_success_lin = (LinearLayout) findViewById(R.id.connect_status_success_lin);
        connect_status_fail_lin = (LinearLayout) findViewById(R.id.connect_status_fail_lin);
        purchase_equip = (LinearLayout) findViewById(R.id.purchase_equipId);
        BP_sys_tv = (TextView) findViewById(R.id.bp_bloodPressure_sys_tv);
        BP_time_tv = (TextView) findViewById(R.id.bp_bloodPressure_TestTime_tv);
        BP_judge_tv = (TextView) findViewById(R.id.bp_bloodPressure_judge_tv);
        reconnect_btn = (TextView) findViewById(R.id.reconnect_btn);
        input_btn = (TextView) findViewById(R.id.input_btn);
        bp_tv = (TextView) findViewById(R.id.bp_tv);
        tv_bp_high = (TextView) findViewById(R.id.tv_bp_high);
        ll_bp_lowId = (LinearLayout) findViewById(R.id.ll_bp_lowId);
        viewId = findViewById(R.id.viewId);
        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);
        myResources = getResources();
        nibpERR = myResources.getStringArray(R.array.bp_err_new);
        setTopTxt("血氧测量");
        tv_bp_high.setText("血氧");
        ll_bp_lowId.setVisibility(View.GONE);
        viewId.setVisibility(View.GONE);
        bp_tv.setText("血氧判定");
    }

    @Override
    public void initData() {
        setInitValue();
        // The purchase row shows only when buy_device is exactly the string "true"; any other text
        // hides it.
        if (ComponentDao.getAppConfigInfo().getBuy_device().equals("true")) {
            purchase_equip.setVisibility(View.VISIBLE);
        } else {
            purchase_equip.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the display and the stored strings but not mod, so callers clear mod themselves where
     * they need to.
     */
    private void setInitValue() {
        BP_sys_tv.setText("0 %");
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
        setBackBtnOnClick(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.reconnect_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestBloodOxygenActivity.this, "正在测量中，请稍后。。。");
            } else {
                // Each reconnect attempt gets its own callback instance, and it is allowed only
                // while no reading is running.
                JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_BLOOD_OXYGEN, new ConnectDeviceCallback());
            }

        } else if (id == R.id.input_btn) {// 手动输入数据时跳转到手动输入界面
            intent.setClass(this, InputDataActivity.class);
            intent.putExtra("health_name", "oxygen");
            // Opens manual entry tagged "oxygen" with request code 512.
            startActivityForResult(intent, 512);
        } else if (id == R.id.retest_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestBloodOxygenActivity.this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
                mod = null;
            }

        } else if (id == R.id.commit_btn) {// 提交
            if (testflag) {
                ToastUtil.showLongToast(TestBloodOxygenActivity.this, "正在测量中，请稍后。。。");
            } else {
                // A submit needs a finished reading whose SpO2 text is neither null nor empty.
                if (mod != null) {
                    if (mod.getSpo() == null || mod.getSpo().equals("")) {
                        ToastUtil.showShortToast(TestBloodOxygenActivity.this, "您还未体检！");
                    } else {
                        submitData();
                    }
                } else {
                    ToastUtil.showShortToast(TestBloodOxygenActivity.this, "您还未体检！");
                }

            }

        } else if (id == R.id.back_btn) {
            backWithTestData();
        } else if (id == R.id.purchase_equipId) {
            if (callBack != null) {
                callBack.click();
            }
        }
    }

    private void submitData() {
        // The SpO2 text must be integer text such as "97". Text like "97.5" makes Integer.parseInt
        // throw NumberFormatException. The time is sent as "yyyy-MM-dd HH:mm:ss".
        HdcBloodOxygenTask.SubmitBloodOxygenData(Integer.parseInt(mod.getSpo()), testTime + ":00", 1, callBack2);
    }

    /**
     * Shows the wait dialog for the length of the request. On success it clears both the display
     * and the reading, so the same value cannot be submitted twice.
     */
    ApiCallBack2 callBack2 = new ApiCallBack2() {
        @Override
        public void onStart() {
            super.onStart();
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
            ToastUtil.showLongToast(TestBloodOxygenActivity.this, "提交成功");
            setInitValue();
            mod = null;
        }
    };

    boolean isAlert = false;

    private void BTDisconDataCommitDialog() {
        if (isAlert) {
            return;
        }
        isAlert = true;
    }

    /**
     * Disconnects the device and drops the static listener, so the host's listener is not held
     * after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JalneNoAgent.disConnectDevice();
        callBack = null;
    }

    /**
     * @description 重写返回键用于获取数据后返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the screen stays open while a reading runs or while the quit
        // dialog is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backWithTestData();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * @description 测量好从 返回直接
     * @detailed 测量数据时不允许返回
     */
    private void backWithTestData() {
        // With no reading, or one with empty SpO2, the screen finishes at once; otherwise
        // DataHasQuitDialog is shown instead of finishing.
        if (testflag) {
            ToastUtil.showLongToast(TestBloodOxygenActivity.this, "正在测量中，请稍后。。。");
        } else {
            if (mod != null) {
                if (mod.getSpo() == null || mod.getSpo().equals("")) {
                    finish();
                } else {
                    DataHasQuitDialog();
                }
            } else {
                finish();
            }
        }
    }


}

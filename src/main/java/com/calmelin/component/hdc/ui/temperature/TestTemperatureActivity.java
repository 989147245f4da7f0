/*
 * Runs one body-temperature measurement against a Bluetooth thermometer driven through
 * JalneNoAgent. onCreate configures the agent and starts a connection; ConnectDeviceCallback
 * switches the connected and failed layouts and, on success, starts a check whose
 * CheckDataCallback shows live readings and stores the final HealthTemperatureModel in mod.
 * JudgeTem grades that final reading against bands read from ComponentDao and colours the
 * judgement text. testflag marks a measurement in progress and blocks reconnect, retest, commit
 * and back while set. Commit posts mod's value through HdcTemperatureTask, and callBack2 resets
 * the screen when the post succeeds.
 */
package com.calmelin.component.hdc.ui.temperature;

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
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.HealthTemperatureModel;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.model.JalneNoRunModel;
import com.jalneno.health.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TestTemperatureActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance. It must be set through setCallBackListener before
     * the purchase button is pressed, is only invoked from that button, and is nulled in
     * onDestroy, so each new screen needs it set again.
     */
    static OnListener callBack;

    private Resources myResources;

    private String testValue = "";// 测量值
    private String testJudge = "";// 测量判定结果
    private String testIsAlarm = "";// 测量是否有报警
    private String testTime = "";// 测量时间
    /**
     * Set by onStartCheck and onChecking, and cleared by onCheckFinish, onStopCheck,
     * onConnectFail, onStopConnect and onDisconnect; while true, the buttons and the back key
     * refuse to act.
     */
    private boolean testflag = false;

    private boolean isCapture = true;


    private View viewId;
    private LinearLayout connect_fail_lin;//连接失败布局
    private LinearLayout connect_success_lin;//连接成功布局
    private LinearLayout connect_status_success_lin;//连接状态成功布局
    private LinearLayout connect_status_fail_lin;//连接状态失败布局
    private LinearLayout purchase_equip;//购买设备


    private LinearLayout ll_bp_lowId;


    private String[] nibpERR;
    private Thread timer;
    private TextView BP_sys_tv,BP_time_tv,BP_judge_tv, bp_tv, tv_bp_high;


    /**
     * Band colours and bounds filled by JudgeTem from the temperature config; each stays null
     * until an entry with the matching name is read, and keeps its value across later readings.
     */
    String colorlow = null;
    String colorzhengchang = null;
    String colordire = null;
    String colorzhongdure = null;
    String colorgaore = null;
    String piandihigh = null;
    String zhengchanghigh = null;
    String zhengchanglow = null;
    String direhigh = null;
    String direlow = null;
    String zhongdurehigh = null;
    String zhongdurelow = null;

    String sysvaluehigh = null;
    private TextView reconnect_btn;//重新连接
    private TextView input_btn;//手动录入
    private TextView retest_btn;//重新测量
    private TextView commit_btn;//提交数据


    int i = 15;
    /**
     * Set to 0 when a connection starts, 1 on success, and 2 on connection failure or on the
     * timeout message.
     */
    int isreadstate = 0;
    /**
     * Every message first stops the timer thread; only what == 4 is handled further, as a
     * connection timeout that dismisses the progress dialog, marks the state as failed and sets i
     * to -1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            closeThread();
            if (message.what == 4) {
                missProcess(TestTemperatureActivity.this);
                isreadstate = 2;
                i = -1;
                ToastUtil.showLongToast(TestTemperatureActivity.this, "连接超时！！！");
            }
        }
    };

    /**
     * Stores the listener in the static field, so it applies to the next instance of this screen
     * as well as the current one.
     */
    public static void setCallBackListener(OnListener onlistener) {
        callBack = onlistener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bloodpressure);
        // The agent is configured before connectDevice is called; each connection attempt gets its
        // own ConnectDeviceCallback.
        JalneNoAgent.initHealthConfigure(getApplication().getBaseContext(), "", JalneNoRunModel.RS_DEVELOPER);
        JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_TEMPERATURE, new ConnectDeviceCallback());
    }

    /**
     * Interrupts and then drops the thread reference, so calling this again with no thread running
     * does nothing.
     */
    private void closeThread() {
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }

    }

    // 模块相关回调
    class CheckDataCallback implements RSCheckDataCallback {

        @Override
        public void onStartCheck() {
            ToastUtils.show(TestTemperatureActivity.this, "开始测量");
            testflag = true;
        }

        @Override
        public void onChecking(String checkResult, int healthSn) {
            // Only readings tagged with the temperature device id are shown; testflag is set again
            // here as well as in onStartCheck.
            if(healthSn==JalneNoDeviceModel.RS_DEVICE_TEMPERATURE){
                testflag = true;
                BP_sys_tv.setText(checkResult + " ℃");
            }
        }

        @Override
        public void onCheckFinish(HealthModel healthData, int healthSn) {
            if(healthSn==JalneNoDeviceModel.RS_DEVICE_TEMPERATURE){
                // The final reading is kept in mod, so commit and back can see it; testflag is
                // cleared only after the value has been displayed and graded.
                mod=(HealthTemperatureModel)healthData;
                if(mod!= null){
                    showTestValue(mod);
                }
                testflag = false;
            }

        }

        @Override
        public void onStopCheck(int healthSn) {
            testflag = false;
        }
    }

    class ConnectDeviceCallback implements RSCnnectDeviceCallback {

        @Override
        public void onStartConnect() {
            showProcess(TestTemperatureActivity.this, "连接设备中......");
            // Registered right after showProcess, so that cancelling the connecting dialog
            // disconnects the device.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    JalneNoAgent.disConnectDevice();
                }
            });
            isreadstate = 0;
        }

        @Override
        public void onConnectSuccess(BluetoothDevice mBluetoothItem, int vendor_id) {
            missProcess(TestTemperatureActivity.this);
            connectSuccess();
            isreadstate = 1;
            ToastUtils.show(TestTemperatureActivity.this, "连接设备成功，可以测量了");
            // A check is started only after a successful connection, and each reconnect starts a
            // new check with a fresh CheckDataCallback.
            JalneNoAgent.checkData(JalneNoDeviceModel.RS_DEVICE_TEMPERATURE, new CheckDataCallback());

        }

        @Override
        public void onConnectFail() {
            ToastUtil.showShortToast(TestTemperatureActivity.this, "连接失败");
            missProcess(TestTemperatureActivity.this);
            connectFail();
            testflag = false;
            isreadstate = 2;
        }

        @Override
        public void onStopConnect() {
            ToastUtil.showShortToast(TestTemperatureActivity.this, "停止连接");
            testflag = false;
        }

        @Override
        public void onDisconnect() {
            ToastUtil.showShortToast(TestTemperatureActivity.this, "连接断开");
            // Switches the screen to the failed layouts but leaves isreadstate as it was.
            connectFail();
            testflag = false;
        }

        @Override
        public void onException(int arg0) {
        }

    }

    /**
     * brief 连接成功
     * <p/>
     */
    private void connectSuccess() {
        // connectSuccess and connectFail set the same four layouts to opposite states, so only one
        // layout of each status and content pair is ever visible.
        connect_status_success_lin.setVisibility(View.VISIBLE);
        connect_status_fail_lin.setVisibility(View.GONE);
        connect_fail_lin.setVisibility(View.GONE);
        connect_success_lin.setVisibility(View.VISIBLE);
    }

    /**
     * brief 连接失败
     * <p/>
     */
    private void connectFail() {
        connect_status_success_lin.setVisibility(View.GONE);
        connect_status_fail_lin.setVisibility(View.VISIBLE);
        connect_fail_lin.setVisibility(View.VISIBLE);
        connect_success_lin.setVisibility(View.GONE);
    }


    /**
     * brief 显示测试数据
     * <p/>
     * param[in] mod 检测返回的数据实体类
     */
    private void showTestValue(HealthTemperatureModel mod) {
        // The time has minute precision; submitData appends ":00" to make a full HH:mm:ss time.
        // testTime is cleared again only by setInitValue.
        testTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));// 获取当前系统时间
        BP_sys_tv.setText(mod.getTem() + " ℃");

        BP_time_tv.setText(testTime);
        JudgeTem(mod.getTem());
    }

    private void JudgeTem(String tem) {
        // Bounds are loaded only when the config has values and its name is "体温". "偏低" supplies
        // just an upper bound, "高热" just a colour, and the other bands supply both bounds.
        if (ComponentDao.getTemperatureConfigInfo().getValues().size() > 0) {
            if("体温".equals(ComponentDao.getTemperatureConfigInfo().getName())){
                List<QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean> values = ComponentDao.getTemperatureConfigInfo().getValues();
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean value : values) {
                    if ("偏低".equals(value.getName())) {
                        colorlow = value.getColor();
                        piandihigh = value.getHigh_value();
                    } else if ("正常".equals(value.getName())) {
                        colorzhengchang = value.getColor();
                        zhengchanghigh = value.getHigh_value();
                        zhengchanglow = value.getLow_value();
                    } else if ("低热".equals(value.getName())) {
                        colordire = value.getColor();
                        direhigh = value.getHigh_value();
                        direlow = value.getLow_value();
                    } else if ("中度热".equals(value.getName())) {
                        colorzhongdure = value.getColor();
                        zhongdurehigh = value.getHigh_value();
                        zhongdurelow = value.getLow_value();
                    } else if ("高热".equals(value.getName())) {
                        colorgaore = value.getColor();
                    }
                }
            }
            }
        // "L" and "H" are the device's out-of-range markers, not numbers, so they are shown as 异常值
        // in red before any parsing is tried.
        if ("L".equals(tem) || "H".equals(tem)) {
            BP_judge_tv.setText("异常值");
            BP_judge_tv.setTextColor(getResources().getColor(R.color.red));
        } else {
            // Bands are tried in order: low, normal, low fever, moderate fever, then high. For
            // example, with normal 36.0–37.2 and low fever 37.3–38.0, a reading of 37.5 fails the
            // first two tests and is shown as 低热. A value that falls between two bands, such as
            // 37.25 here, matches no branch and leaves the earlier judgement text unchanged.
            if (Double.parseDouble(tem) <= Double.parseDouble(piandihigh)) {
                BP_judge_tv.setText("低");
                BP_judge_tv.setTextColor(Color.parseColor(colorlow));
            } else if (Double.parseDouble(tem) >= Double.parseDouble(zhengchanglow) && Double.parseDouble(tem) <= Double.parseDouble(zhengchanghigh)) {
                BP_judge_tv.setText("正常");
                BP_judge_tv.setTextColor(Color.parseColor(colorzhengchang));
            } else if (Double.parseDouble(tem) >= Double.parseDouble(direlow) && Double.parseDouble(tem) <= Double.parseDouble(direhigh)) {
                BP_judge_tv.setText("低热");
                BP_judge_tv.setTextColor(Color.parseColor(colordire));
            } else if (Double.parseDouble(tem) >= Double.parseDouble(zhongdurelow) && Double.parseDouble(tem) <= Double.parseDouble(zhongdurehigh)) {
                BP_judge_tv.setText("中度热");
                BP_judge_tv.setTextColor(Color.parseColor(colorzhongdure));
            } else if (Double.parseDouble(tem) > Double.parseDouble(zhongdurehigh)) {
                BP_judge_tv.setText("高热");
                BP_judge_tv.setTextColor(Color.parseColor(colorgaore));
            }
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
        setTopTxt("体温测量");

        // The layout is shared with blood pressure, so the labels are rewritten for temperature,
        // and the low-pressure row and its divider are hidden.
        tv_bp_high.setText("体温");
        ll_bp_lowId.setVisibility(View.GONE);
        viewId.setVisibility(View.GONE);
        bp_tv.setText("体温判定");

    }

    @Override
    public void initData() {
        setInitValue();

        // Only the exact string "true" shows the purchase entry; any other value hides it.
        if(ComponentDao.getAppConfigInfo().getBuy_device().equals("true")){
            purchase_equip.setVisibility(View.VISIBLE);
        }else {
            purchase_equip.setVisibility(View.GONE);
        }

    }

    /**
     * Resets the display and text fields, and drops any held reading in mod.
     */
    private void setInitValue() {
        // Clearing mod makes commit and back treat the screen as having no reading. This runs from
        // initData, from retest, and after a successful submit.
        mod = null;
        BP_sys_tv.setText("0 ℃");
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
        // Reconnect, retest and commit all refuse to act while testflag is set, and show the same
        // "measuring" toast instead.
        if (id == R.id.reconnect_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestTemperatureActivity.this, "正在测量中，请稍后。。。");
            } else {
                JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_TEMPERATURE, new ConnectDeviceCallback());
            }
        } else if (id == R.id.input_btn) {
            // Opens manual entry; the extra tells InputDataActivity which measurement to record,
            // and the request code is 0x200.
            intent.setClass(this,InputDataActivity.class);
            intent.putExtra("health_name", "temperature");
            startActivityForResult(intent, 0x200);
        } else if (id == R.id.retest_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestTemperatureActivity.this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
            }
        } else if (id == R.id.commit_btn) {
            if (testflag) {
                ToastUtil.showLongToast(TestTemperatureActivity.this, "正在测量中，请稍后。。。");
            } else {
                // A reading is submitted only when mod exists and its temperature string is
                // non-null and non-empty; otherwise the user is told that no test has been taken.
                if (mod != null) {
                    if(mod.getTem() != null && !mod.getTem().equals("")){
                        submitData();
                    }
                    else {
                        ToastUtil.showShortToast(this, "您还未体检！");
                    }
                } else {
                    ToastUtil.showShortToast(this, "您还未体检！");
                }
            }
        } else if (id == R.id.back_btn) { // 头部返回按钮
            backWithTestData();
        } else if (id == R.id.purchase_equipId) {
            // Nothing happens unless a listener has been registered through setCallBackListener.
            if (callBack != null) {
                callBack.click();
            }
        }
    }

    /**
     * Holds the last finished reading. It is set in onCheckFinish and cleared by setInitValue.
     */
    private HealthTemperatureModel mod;

    private void submitData() {
        // The L and H markers are rejected here because Double.parseDouble below would throw on
        // them.
        if ("L".equals(mod.getTem()) || "H".equals(mod.getTem())) {
            ToastUtil.showShortToast(this, "测量值异常，无法提交");
            return;
        }
        // For example, a minute-precision testTime gains ":00" before it is sent together with the
        // parsed temperature; the 1 is passed through unchanged.
        HdcTemperatureTask.SubmitTemperatureData(Double.parseDouble(mod.getTem()),testTime+":00" , 1, callBack2);
    }

    /**
     * onStart and onFinish show and hide the wait dialog around the request; only onMsgSuccess
     * resets the screen, so after a failed request the reading stays available for another commit.
     */
    ApiCallBack2 callBack2=new ApiCallBack2() {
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
            Log.d("TAG","=="+"param=="+param.toString());
            ToastUtil.showLongToast(TestTemperatureActivity.this,"提交成功");
            setInitValue();
            mod=null;
        }
    };

    private void BTDisconDataCommitDialog() {
        // isAlert is set once and never cleared here, so every later call returns at once.
        if (isAlert) {
            return;
        }
        isAlert = true;
    }

    boolean isAlert = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device connection is released, and the static listener is dropped so it does not
        // outlive this screen.
        JalneNoAgent.disConnectDevice();
        callBack = null;
    }

    /**
     * 用户点击硬件返回按钮，头部返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish does not run;
        // backWithTestData decides what happens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backWithTestData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backWithTestData() {
        // While measuring, the screen stays open. If a non-empty reading is held,
        // DataHasQuitDialog runs instead of finish; with no reading, or an empty one, the activity
        // finishes.
        if (testflag) {
            ToastUtil.showLongToast(TestTemperatureActivity.this, "正在测量中，请稍后。。。");
        } else {
            if (mod != null) {
                if(mod.getTem() == null || mod.getTem().equals("")){
                    finish();
                }
                else {
                    DataHasQuitDialog();
                }
            } else {
                finish();
            }
        }
    }
}

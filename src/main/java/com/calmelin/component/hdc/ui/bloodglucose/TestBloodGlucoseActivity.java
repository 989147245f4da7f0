/*
 * Runs a blood glucose measurement screen: on creation it sets up the health SDK and connects to
 * the glucose meter, and ConnectDeviceCallback starts a data check once the link is up.
 * CheckDataCallback stores the finished reading in mod, which showTestValue displays and
 * JudgeBloodGlucose labels against fasting or non-fasting thresholds read from ComponentDao. The
 * user picks a time period from an action sheet, and commit sends the reading through
 * HdcBloodGlucoseTask, whose callback clears the screen on success. The shared testflag blocks
 * reconnect, retest, commit and leaving while a measurement runs, and mod decides whether leaving
 * goes through DataHasQuitDialog.
 */
package com.calmelin.component.hdc.ui.bloodglucose;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.OnListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodSugarModel;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.model.JalneNoRunModel;
import com.jalneno.health.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestBloodGlucoseActivity extends BaseTitleActivity implements View.OnClickListener {

    private LinearLayout connect_fail_lin, connect_success_lin;
    private LinearLayout connect_status_success_lin, connect_status_fail_lin;
    private LinearLayout purchase_equip;

    private TextView BP_sys_tv, BP_time_tv, BP_judge_tv;
    private TextView reconnect_btn, input_btn;

    private String testValue = "";
    private String testJudge = "";
    private String testIsAlarm = "";
    private String testTime = "";

    /**
     * True from the SDK's start-of-check callback until the check finishes or stops, or the link
     * fails or drops; reconnect, retest, commit and back all refuse to act while it is set.
     */
    private boolean testflag = false;

    private boolean isCapture = true;
    private TextView retest_btn, commit_btn;

    private TextView bp_tv;
    private TextView tv_bp_high;
    private TextView tv_bp_low;
    private TextView bp_bloodPressure_dia_tv;
    private ImageView indicator;
    /**
     * Latest reading from the meter; null before any measurement and after retest or a successful
     * submit. Commit and back both test it, and JudgeBloodGlucose reads it directly instead of
     * taking the model it is passed.
     */
    private HealthBloodSugarModel mod;
    /**
     * Static so it can be registered before the activity starts; onDestroy sets it back to null,
     * so it has to be registered again for each launch. Only the purchase-device row uses it.
     */
    static OnListener callBack;
    private String[] nibpERR;
    private Resources myResources;


    private Thread timer;
    /**
     * Colour and threshold strings copied out of the two glucose config groups by
     * JudgeBloodGlucose; they stay null when the config lacks a matching group or level name, and
     * the judging code needs the ones it uses to be set, since Double.valueOf and Color.parseColor
     * throw on null.
     */
    String nonEcolorlow = null;
    String nonEcolorzhengchang = null;
    String colorguozhong = null;
    String ecolorlow = null;
    String ecolorzhengchanghigh = null;
    String ecolorpiangao = null;
    String nonEpiandihigh = null;
    String nonEzhengchanghigh = null;
    String nonEzhengchanglow = null;
    String ehigh = null;
    String ezhengchanghigh = null;
    String ezhengchanglow = null;
    int i = 15;
    int isreadstate = 0; // 0为初始状态，1为读取成功状态，2为读取失败状态

    private MyAlertView alertView;

    /**
     * Has to be called before the activity is launched for the purchase row to do anything.
     */
    public static void setCallBackListener(OnListener callback) {
        TestBloodGlucoseActivity.callBack = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bloodpressure);
        // Connecting starts straight after SDK setup; progress and results arrive through
        // ConnectDeviceCallback.
        JalneNoAgent.initHealthConfigure(getApplication().getBaseContext(), "", JalneNoRunModel.RS_DEVELOPER);
        JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_BLOOD_SUGAR, new ConnectDeviceCallback());
    }

    /**
     * Interrupts and drops the timer thread if there is one; with no thread it does nothing, so it
     * can be called repeatedly.
     */
    private void closeThread() {
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

    /**
     * Every message stops the timer thread; only what == 4 is acted on further, as a timeout that
     * hides the progress dialog, marks the read as failed and sets i to -1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeThread();
            if (msg.what == 4) {
                missProcess(TestBloodGlucoseActivity.this);
                isreadstate = 2;
                i = -1;
                ToastUtil.showLongToast(TestBloodGlucoseActivity.this, "连接超时！！！");
            }
        }
    };

    /**
     * Shows the connected status and result panel and hides their failure counterparts;
     * connectFail does the reverse, and both toggle the same four layouts.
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

    /**
     * The measurement time comes from the phone clock when the reading arrives, not from the
     * device, and is kept in testTime at minute precision for submitData.
     */
    private void showTestValue(HealthBloodSugarModel model) {
        //测量时间
        Date curDate = new Date(System.currentTimeMillis());   //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        testTime = formatter.format(curDate);

        BP_sys_tv.setText(model.getBloodSugar() + " mmol/L");//血糖
        BP_time_tv.setText(testTime);


        JudgeBloodGlucose();
    }

    /**
     * Rereads both config groups on every call, so changed thresholds apply to the next reading. A
     * group is used only if it has values and its name is exactly 非空腹 or 空腹; inside it, levels are
     * matched by name and only the listed fields are kept.
     */
    private void JudgeBloodGlucose() {
        if (ComponentDao.getBloodglucoseNonEConfigInfo().getValues().size() > 0 && "非空腹".equals(ComponentDao.getBloodglucoseNonEConfigInfo().getName())) {
            //非空腹
            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean nonE : ComponentDao.getBloodglucoseNonEConfigInfo().getValues()) {
                if ("偏低".equals(nonE.getName())) {
                    nonEcolorlow = nonE.getColor();
                    nonEpiandihigh = nonE.getHigh_value();
                } else if ("正常高值".equals(nonE.getName())) {
                    nonEcolorzhengchang = nonE.getColor();
                    nonEzhengchanghigh = nonE.getHigh_value();
                    nonEzhengchanglow = nonE.getLow_value();
                } else if ("偏高".equals(nonE.getName())) {
                    colorguozhong = nonE.getColor();
                }
            }
        }
        if (ComponentDao.getBloodglucoseEConfigInfo().getValues().size() > 0 && "空腹".equals(ComponentDao.getBloodglucoseEConfigInfo().getName())) {
            //空腹
            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean nonE : ComponentDao.getBloodglucoseEConfigInfo().getValues()) {
                if ("偏低".equals(nonE.getName())) {
                    ecolorlow = nonE.getColor();
                    ehigh = nonE.getHigh_value();
                } else if ("正常高值".equals(nonE.getName())) {
                    ecolorzhengchanghigh = nonE.getColor();
                    ezhengchanghigh = nonE.getHigh_value();
                    ezhengchanglow = nonE.getLow_value();
                } else if ("偏高".equals(nonE.getName())) {
                    ecolorpiangao = nonE.getColor();
                }
            }
        }


        // Readings reported as the strings L or H are out of the meter's range and are labelled
        // abnormal without touching any threshold, which also keeps Double.valueOf away from
        // non-numeric text.
        if ("L".equals(mod.getBloodSugar()) || "H".equals(mod.getBloodSugar())) {
            BP_judge_tv.setText("异常值");
            BP_judge_tv.setTextColor(getResources().getColor(R.color.red));
        } else {
            // type is assigned only in submitData, so here it holds the period of the last
            // submitted reading, starting at 0; only 1 (空腹) selects the fasting thresholds, every
            // other value the non-fasting ones.
            if (type == 1) {
                // Branches are tested in order: at or below the low level's high value, then
                // inside the normal range inclusive, then anything above the normal low. With a
                // low high of 3.9 and a normal range of 4.0 to 7.8, 5.2 is normal, 9.0 falls to
                // the last branch, and 3.95 matches none, so the label keeps its previous text.
                if (Double.valueOf(mod.getBloodSugar()) <= Double.valueOf(ehigh)) {
                    BP_judge_tv.setText("偏低");
                    BP_judge_tv.setTextColor(Color.parseColor(ecolorlow));
                } else if (Double.valueOf(mod.getBloodSugar()) >= Double.valueOf(ezhengchanglow) && Double.valueOf(mod.getBloodSugar()) <= Double.valueOf(ezhengchanghigh)) {
                    BP_judge_tv.setText("正常高值");
                    BP_judge_tv.setTextColor(Color.parseColor(ecolorzhengchanghigh));
                } else if (Double.valueOf(mod.getBloodSugar()) > Double.valueOf(ezhengchanglow)) {
                    BP_judge_tv.setText("偏高");
                    BP_judge_tv.setTextColor(Color.parseColor(ecolorpiangao));
                }
            } else {
                // Same order of tests, against the non-fasting levels and colours.
                if (Double.valueOf(mod.getBloodSugar()) <= Double.valueOf(nonEpiandihigh)) {
                    BP_judge_tv.setText("偏低");
                    BP_judge_tv.setTextColor(Color.parseColor(nonEcolorlow));
                } else if (Double.valueOf(mod.getBloodSugar()) >= Double.valueOf(nonEzhengchanglow) && Double.valueOf(mod.getBloodSugar()) <= Double.valueOf(nonEzhengchanghigh)) {
                    BP_judge_tv.setText("正常高值");
                    BP_judge_tv.setTextColor(Color.parseColor(nonEcolorzhengchang));
                } else if (Double.valueOf(mod.getBloodSugar()) > Double.valueOf(nonEzhengchanglow)) {
                    BP_judge_tv.setText("偏高");
                    BP_judge_tv.setTextColor(Color.parseColor(colorguozhong));
                }
            }
        }

    }

    @Override
    public void initView() {
        super.initView();
        connect_fail_lin = (LinearLayout) findViewById(R.id.connect_fail_lin);
        connect_success_lin = (LinearLayout) findViewById(R.id.connect_success_lin);//连接成功时的布局
        connect_status_success_lin = (LinearLayout) findViewById(R.id.connect_status_success_lin);//点击重新连接上方连接成功状态布局
        connect_status_fail_lin = (LinearLayout) findViewById(R.id.connect_status_fail_lin);//点击重新连接上方连接失败状态布局

        purchase_equip = (LinearLayout) findViewById(R.id.purchase_equipId);

        BP_sys_tv = (TextView) findViewById(R.id.bp_bloodPressure_sys_tv);
        BP_time_tv = (TextView) findViewById(R.id.bp_bloodPressure_TestTime_tv);
        BP_judge_tv = (TextView) findViewById(R.id.bp_bloodPressure_judge_tv);

        reconnect_btn = (TextView) findViewById(R.id.reconnect_btn);
        input_btn = (TextView) findViewById(R.id.input_btn);

        bp_tv = findViewById(R.id.bp_tv);
        tv_bp_high = findViewById(R.id.tv_bp_high);
        tv_bp_low = findViewById(R.id.tv_bp_low);
        bp_bloodPressure_dia_tv = findViewById(R.id.bp_bloodPressure_dia_tv);
        indicator = findViewById(R.id.indicator);

        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);

        myResources = this.getResources();
        nibpERR = myResources.getStringArray(R.array.bp_err_new);
        setTopTxt("血糖测量");

        // The layout is shared with blood pressure, so its labels are overwritten with glucose
        // wording and the diastolic field becomes the time-period picker, whose 请选择 text commit
        // treats as no selection.
        tv_bp_high.setText("血糖");
        tv_bp_low.setText("时间段");
        bp_bloodPressure_dia_tv.setText("请选择");
        bp_bloodPressure_dia_tv.setPadding(0, 0, 0, 0);
        indicator.setVisibility(View.VISIBLE);

        bp_tv.setText("血糖判定");
    }

    @Override
    public void initData() {
        setInitValue();
        // Buy_device is a string compared with true literally; any other text, including True,
        // hides the purchase row, and a null value throws here.
        if (ComponentDao.getAppConfigInfo().getBuy_device().equals("true")) {
            purchase_equip.setVisibility(View.VISIBLE);
        } else {
            purchase_equip.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the display and pending values but keeps mod; retest and a successful submit clear
     * it themselves.
     */
    private void setInitValue() {
        BP_sys_tv.setText("0 mmol");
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
        bp_bloodPressure_dia_tv.setOnClickListener(this);
        indicator.setOnClickListener(this);
        purchase_equip.setOnClickListener(this);
        setBackBtnOnClick(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front, but only the manual-input branch uses it.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.reconnect_btn) {

            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                return;
            }

            // Each reconnect uses a fresh ConnectDeviceCallback, so a successful link starts
            // another data check.
            JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_BLOOD_SUGAR, new ConnectDeviceCallback());
        } else if (id == R.id.indicator || id == R.id.bp_bloodPressure_dia_tv) {

            SelectTimePeriod();

        } else if (id == R.id.input_btn) {

            // Request code 512 starts manual entry with the health name bloodGlucose.
            intent.setClass(this, InputDataActivity.class);
            intent.putExtra("health_name", "bloodGlucose");
            startActivityForResult(intent, 512);

        } else if (id == R.id.retest_btn) {

            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                return;
            }

            // Clears the screen and drops the reading; the selected time period stays as it was.
            setInitValue();
            mod = null;

        } else if (id == R.id.commit_btn) {

            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
                return;
            }

            // Commit needs a non-empty reading and a chosen period, checked in that order; a null
            // mod and an empty reading give the same toast.
            if (mod != null) {
                if (mod.getBloodSugar() == null || mod.getBloodSugar().equals("")) {
                    ToastUtil.showShortToast(this, "您还未体检！");
                } else {
                    if (!"请选择".equals(bp_bloodPressure_dia_tv.getText().toString())) {
                        submitData();
                    } else {
                        ToastUtil.showLongToast(this, "时间段不能为空");
                    }
                }
            } else {
                ToastUtil.showShortToast(this, "您还未体检！");
            }

        } else if (id == R.id.purchase_equipId) {
            //购买设备
            if (callBack != null) {
                callBack.click();
            }

        } else if (id == R.id.back_btn) {
            //退出时提示保存信息
            backWithTestData();
        }
    }

    /**
     * Builds a new action sheet on every tap; its item order must match both listener2 and the
     * period codes in submitData.
     */
    private void SelectTimePeriod() {
        alertView = new MyAlertView(null, null, "取消", null,
                new String[]{"空腹", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"},
                this, MyAlertView.Style.ActionSheet, listener2);
        alertView.setCancelable(true);
        alertView.show();
    }

    private AlertOnItemClickListener listener2 = new AlertOnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // Writes the chosen label into the picker field, where submitData reads it back as
            // text to derive the period code.
            if (position == 0) {
                bp_bloodPressure_dia_tv.setText("空腹");
            } else if (position == 1) {
                bp_bloodPressure_dia_tv.setText("早餐前");
            } else if (position == 2) {
                bp_bloodPressure_dia_tv.setText("早餐后");
            } else if (position == 3) {
                bp_bloodPressure_dia_tv.setText("午餐前");
            } else if (position == 4) {
                bp_bloodPressure_dia_tv.setText("午餐后");
            } else if (position == 5) {
                bp_bloodPressure_dia_tv.setText("晚餐前");
            } else if (position == 6) {
                bp_bloodPressure_dia_tv.setText("晚餐后");
            } else if (position == 7) {
                bp_bloodPressure_dia_tv.setText("睡前");
            }
        }
    };

    /**
     * Period code sent with the reading, 1 to 8 in picker order; JudgeBloodGlucose also reads it
     * to choose fasting thresholds.
     */
    int type = 0;


    private void submitData() {
        // The period is recovered from the displayed text; commit calls this only after rejecting
        // 请选择, so the text is one of the eight picker labels. An unmatched text would leave type
        // at its previous value.
        String time = bp_bloodPressure_dia_tv.getText().toString();
        if ("空腹".equals(time)) {
            type = 1;
        } else if ("早餐前".equals(time)) {
            type = 2;
        } else if ("早餐后".equals(time)) {
            type = 3;
        } else if ("午餐前".equals(time)) {
            type = 4;
        } else if ("午餐后".equals(time)) {
            type = 5;
        } else if ("晚餐前".equals(time)) {
            type = 6;
        } else if ("晚餐后".equals(time)) {
            type = 7;
        } else if ("睡前".equals(time)) {
            type = 8;
        }

        // L and H readings are refused here as well, before Double.parseDouble could meet
        // non-numeric text.
        if ("L".equals(mod.getBloodSugar()) || "H".equals(mod.getBloodSugar())) {
            ToastUtil.showLongToast(this, "异常值不能提交");
            return;
        }
        // testTime, set when the reading was shown, gains ":00" so the server gets hours, minutes
        // and seconds.
        HdcBloodGlucoseTask.SubmitBloodGlucoseData(Double.parseDouble(mod.getBloodSugar()), testTime + ":00", 1, type, callBack2);
    }

    /**
     * Shows a wait dialog for the request's duration; on success it resets the screen and drops
     * mod, so the back key no longer treats the sent reading as unsaved.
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
        public void onMsgSuccess(Object t) {
            super.onMsgSuccess(t);
            Log.d("TAG", "==param==" + t.toString());
            ToastUtil.showLongToast(TestBloodGlucoseActivity.this, "提交成功");
            setInitValue();
            mod = null;
        }
    };

    boolean isAlert = false;

    private void BTDisconDataCommitDialog() {

        if (isAlert)
            return;
        isAlert = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting here ends the meter link when the screen goes away, and clearing the
        // static listener keeps it from outliving this launch.
        JalneNoAgent.disConnectDevice();
        callBack = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and routed through the same check as the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出时提示保存信息
            backWithTestData();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves at once when there is no reading, only warns while measuring, and otherwise hands off
     * to DataHasQuitDialog instead of finishing.
     */
    private void backWithTestData() {

        if (testflag) {
            ToastUtil.showLongToast(TestBloodGlucoseActivity.this, "正在测量中，请稍后。。。");

        } else {

            if (mod != null) {
                if (mod.getBloodSugar() == null || mod.getBloodSugar().equals("")) {
                    finish();

                } else {
                    DataHasQuitDialog();
                }
            } else {
                finish();
            }
        }

    }

    // 设备连接回调
    class ConnectDeviceCallback implements RSCnnectDeviceCallback {

        /**
         * Cancelling the progress dialog disconnects the device; isreadstate returns to its
         * initial value for the new attempt.
         */
        @Override
        public void onStartConnect() {
            showProcess(TestBloodGlucoseActivity.this, "连接设备中......");
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    JalneNoAgent.disConnectDevice();
                }
            });

            isreadstate = 0;
        }

        /**
         * Failure hides the dialog, switches to the failure panel and clears testflag so the user
         * can reconnect.
         */
        @Override
        public void onConnectFail() {
            ToastUtil.showShortToast(TestBloodGlucoseActivity.this, "连接失败");
            missProcess(TestBloodGlucoseActivity.this);
            connectFail();
            testflag = false;
            isreadstate = 2;
        }

        /**
         * Stopping leaves the panels and dialog as they are and only clears testflag.
         */
        @Override
        public void onStopConnect() {
            ToastUtil.showShortToast(TestBloodGlucoseActivity.this, "停止连接");
            testflag = false;
        }

        /**
         * A dropped link shows the failure panel but keeps any reading already in mod, so it can
         * still be committed.
         */
        @Override
        public void onDisconnect() {
            ToastUtil.showShortToast(TestBloodGlucoseActivity.this, "连接断开");
            connectFail();
            testflag = false;
        }

        @Override
        public void onException(int i) {
        }

        /**
         * Checking is started only from here, so every successful connection begins a new
         * measurement session on the glucose device.
         */
        @Override
        public void onConnectSuccess(BluetoothDevice device, int type) {
            missProcess(TestBloodGlucoseActivity.this);
            connectSuccess();
            isreadstate = 1;
            ToastUtils.show(TestBloodGlucoseActivity.this, "连接设备成功，可以测量了");
            JalneNoAgent.checkData(JalneNoDeviceModel.RS_DEVICE_BLOOD_SUGAR, new CheckDataCallback());
        }

    }

    // 开始测量回调
    class CheckDataCallback implements RSCheckDataCallback {

        @Override
        public void onStartCheck() {
            ToastUtils.show(TestBloodGlucoseActivity.this, "开始测量");
            testflag = true;
        }

        /**
         * Only progress for the glucose device counts; the partial data string is not used.
         */
        @Override
        public void onChecking(String data, int type) {
            if (type == JalneNoDeviceModel.RS_DEVICE_BLOOD_SUGAR) {
                testflag = true;
            }
        }

        /**
         * The cast expects the SDK to deliver a HealthBloodSugarModel for the glucose type; if the
         * model is null, mod becomes null too and testflag is still cleared.
         */
        @Override
        public void onCheckFinish(HealthModel model, int type) {
            if (type == JalneNoDeviceModel.RS_DEVICE_BLOOD_SUGAR) {
                mod = (HealthBloodSugarModel) model;
                if (mod != null) {
                    showTestValue(mod);
                }
                testflag = false;
            }
        }

        /**
         * Any stop, whatever its type, clears testflag.
         */
        @Override
        public void onStopCheck(int type) {
            testflag = false;
        }

    }
}

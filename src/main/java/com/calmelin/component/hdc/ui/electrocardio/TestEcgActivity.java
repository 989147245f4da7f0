/*
 * Runs the ECG measurement screen. On creation it starts the health device agent and connects to
 * the ECG device. ConnectDeviceCallback switches between the connected and failed panels; on
 * success it starts a data check and a fresh thread that draws the waveform. CheckDataCallback
 * keeps testflag true while a measurement runs, then stores the result in mod and shows the pulse,
 * the time and a rating against configured heart-rate bands. While testflag is set, reconnect,
 * retest, submit and back only show a toast; submitting sends the pulse through callBack2, which
 * resets the screen on success.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.OnListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcEletrocridoTask;
import com.calmelin.component.hdc.util.ToastUtil;
import com.calmelin.component.hdc.widget.draw.DrawThreadPC300;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthECGModel;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.model.JalneNoRunModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestEcgActivity extends BaseTitleActivity implements View.OnClickListener {

    private View viewId;
    private TextView commit_btn, retest_btn, reconnect_btn, BP_sys_tv, BP_time_tv, BP_judge_tv,bp_tv,tv_bp_high;
    private LinearLayout connect_success_lin, connect_status_success_lin, connect_status_fail_lin, connect_fail_lin, purchase_equip,ll_bp_lowId,ll_ecg;     //ll_bp_lowId 心率页面去掉的布局
    private Resources myResources;
    private String[] nibpERR;
    private HealthECGModel mod;
    /**
     * These test fields are cleared by setInitValue; only testTime is read later, when submitData
     * builds the submitted timestamp.
     */
    private String testValue = "";
    private String testJudge = "";
    private String testIsAlarm = "";
    private String testTime = "";
    private Thread timer;
    private DrawThreadPC300 drawRunablePC300;
    private Thread drawThread;
    /**
     * Set by onStartCheck and by onChecking for ECG mode, and cleared on finish, stop, disconnect
     * or failed connection; every button handler checks it first.
     */
    private boolean testflag = false;
    private boolean isCapture = true;
    /**
     * Static so a caller can set it through setCallBackListener before the activity starts; it
     * serves the purchase button and is set to null in onDestroy.
     */
    static OnListener callBack;
    /**
     * JudgeEcg fills these band colours and bounds from the heart-rate config; as fields they keep
     * earlier values if a later config lacks a band.
     */
    String colorguoman = null, colorzhengchang = null, colorshaoman = null, colorshaokuai = null, colorguokuai = null;
    String guomanhigh=null,shaomanhigh=null,shaomanlow=null,zhengchanghigh=null,zhengchanglow=null,shaokuaihigh=null,shaokuailow=null;
    int i = 15;
    int isreadstate = 0; //判断设备是否是连接状态：0未连接，1连接成功，2连接失败

    /**
     * The listener lands in a static field, so it is shared by every instance of this screen until
     * onDestroy clears it.
     */
    public static void setCallBackListener(OnListener callBack1){

        callBack = callBack1;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ecg);

        // The agent is configured with an empty string and developer run mode, then asked to
        // connect right away; each connection event arrives in a new ConnectDeviceCallback.
        JalneNoAgent.initHealthConfigure(this.getApplication().getBaseContext(), "", JalneNoRunModel.RS_DEVELOPER);
        JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_ECG, new ConnectDeviceCallback());

    }


    private void closeThread() {
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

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
     * testTime has minute precision in the pattern yyyy-MM-dd HH:mm; submitData later appends
     * ":00" to give seconds.
     */
    private void showTestValue(HealthECGModel mod) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        testTime = dateFormat.format(date);
        BP_sys_tv.setText(mod.getPulse()+" 次/min");
        Log.e("TAG","心电："+mod.getEcg_result());
        BP_time_tv.setText(testTime);
        JudgeEcg(mod.getPulse());
    }


    /**
     * Bands are read only when the config has values and is named for heart rate; each value is
     * matched by name to one of five bands, from too slow to too fast.
     */
    private void JudgeEcg(String pulse) {
        if (ComponentDao.getElectrocardioConfigInfo().getValues().size() > 0) {
            if("心率".equals(ComponentDao.getElectrocardioConfigInfo().getName())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean tempEcgValues : ComponentDao.getElectrocardioConfigInfo().getValues()) {
                    if ("过慢".equals(tempEcgValues.getName())) {
                        colorguoman = tempEcgValues.getColor();
                        guomanhigh = tempEcgValues.getHigh_value();
                    } else if ("稍慢".equals(tempEcgValues.getName())) {
                        colorshaoman = tempEcgValues.getColor();
                        shaomanhigh = tempEcgValues.getHigh_value();
                        shaomanlow = tempEcgValues.getLow_value();
                    } else if ("正常".equals(tempEcgValues.getName())) {
                        colorzhengchang = tempEcgValues.getColor();
                        zhengchanghigh = tempEcgValues.getHigh_value();
                        zhengchanglow = tempEcgValues.getLow_value();
                    } else if ("稍快".equals(tempEcgValues.getName())) {
                        colorshaokuai = tempEcgValues.getColor();
                        shaokuaihigh = tempEcgValues.getHigh_value();
                        shaokuailow = tempEcgValues.getLow_value();
                    } else if ("过快".equals(tempEcgValues.getName())) {
                        colorguokuai = tempEcgValues.getColor();
                    }
                }
            }
        }

        // If any needed bound, or the fastest band's colour, is still missing, the judgement text
        // stays as it was and no rating is shown.
        if (guomanhigh == null || shaomanlow == null || shaomanhigh == null || zhengchanglow == null
                || zhengchanghigh == null || shaokuailow == null || shaokuaihigh == null || colorguokuai == null) {
            return;
        }
        // Bands are tried in order. With a slow limit of 50, a slightly slow band of 51–59 and a
        // normal band of 60–100, a pulse of 72 fails the first two tests and is rated normal. A
        // pulse of 50.5 falls between bands and matches none, so the text is left unchanged.
        if(Double.parseDouble(pulse )<=Double.parseDouble(guomanhigh)) {
            BP_judge_tv.setText("过慢");
            BP_judge_tv.setTextColor(Color.parseColor(colorguoman));

        }else if(Double.parseDouble(pulse)>=Double.parseDouble(shaomanlow) &&
                Double.parseDouble(pulse)<=Double.parseDouble(shaomanhigh)) {
            BP_judge_tv.setText("稍慢");
            BP_judge_tv.setTextColor(Color.parseColor(colorshaoman));
        }else if(Double.parseDouble(pulse)>=Double.parseDouble(zhengchanglow) &&
                Double.parseDouble(pulse )<=Double.parseDouble(zhengchanghigh)) {
            BP_judge_tv.setText("正常");
            BP_judge_tv.setTextColor(Color.parseColor(colorzhengchang));

        }else if(Double.parseDouble(pulse )>=Double.parseDouble(shaokuailow) &&
                Double.parseDouble(pulse)<=Double.parseDouble(shaokuaihigh)) {
            BP_judge_tv.setText("稍快");
            BP_judge_tv.setTextColor(Color.parseColor(colorshaokuai));
        }else if(Double.parseDouble(pulse) >Double.parseDouble(shaokuaihigh)) {
            BP_judge_tv.setText("过快");
            BP_judge_tv.setTextColor(Color.parseColor(colorguokuai));
        }
    }



    @Override
    public void initView() {
        super.initView();
        connect_fail_lin = (LinearLayout)findViewById(R.id.connect_fail_lin);
        connect_success_lin = (LinearLayout)findViewById(R.id.connect_success_lin);
        connect_status_success_lin = (LinearLayout)findViewById(R.id.connect_status_success_lin);
        connect_status_fail_lin = (LinearLayout)findViewById(R.id.connect_status_fail_lin);
        purchase_equip = (LinearLayout)findViewById(R.id.purchase_equipId);

        BP_sys_tv = (TextView)findViewById(R.id.bp_bloodPressure_sys_tv);
        BP_time_tv = (TextView)findViewById(R.id.bp_bloodPressure_TestTime_tv);
        BP_judge_tv = (TextView)findViewById(R.id.bp_bloodPressure_judge_tv);

        reconnect_btn = (TextView)findViewById(R.id.reconnect_btn);

        bp_tv = (TextView)findViewById(R.id.bp_tv);                         //改成心率判定
        tv_bp_high = (TextView)findViewById(R.id.tv_bp_high);          //改成心率
        ll_bp_lowId =(LinearLayout) findViewById(R.id.ll_bp_lowId);      //去掉的布局
        ll_ecg = (LinearLayout) findViewById(R.id.ll_ecg);
        viewId = findViewById(R.id.viewId);

        // The drawing view doubles as the Runnable for the waveform thread; this thread is not
        // started here, because onConnectSuccess creates and starts its own.
        drawRunablePC300 = (DrawThreadPC300)findViewById(R.id.realpaly_pc300_view_draw);
        drawThread = new Thread(drawRunablePC300, "DrawPC300SNT");
        retest_btn = (TextView)findViewById(R.id.retest_btn);
        commit_btn = (TextView)findViewById(R.id.commit_btn);
        myResources = getResources();
        nibpERR = myResources.getStringArray(R.array.bp_err_new);

        setTopTxt("心电测量");
        /********改名**********/
        tv_bp_high.setText("心率");
        ll_ecg.setVisibility(View.VISIBLE);
        ll_bp_lowId.setVisibility(View.GONE);// 心率页面去掉的布局

        viewId.setVisibility(View.GONE);

        bp_tv.setText("心率判定");

    }




    @Override
    public void initData() {
        setInitValue();

        // The purchase entry is shown only when the app config's buy_device value is exactly the
        // string "true".
        if(ComponentDao.getAppConfigInfo().getBuy_device().equals("true")){
            purchase_equip.setVisibility(View.VISIBLE);
        }else{
            purchase_equip.setVisibility(View.GONE);

        }

    }







    /**
     * This resets the visible result and empties the waveform buffer but leaves mod alone; callers
     * that discard a result set mod to null themselves.
     */
    private void setInitValue(){

        BP_sys_tv.setText("0 bpm");
        BP_judge_tv.setText("未判定");


        testValue = "";
        testJudge = "";
        testIsAlarm = "";
        testTime = "";
        drawRunablePC300.cleanWaveData();

    }

    @Override
    public void initListener() {
        retest_btn.setOnClickListener(this);
        commit_btn.setOnClickListener(this);
        reconnect_btn.setOnClickListener(this);
        purchase_equip.setOnClickListener(this);
        setBackBtnOnClick(this);

    }


    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        int id = v.getId();
        // 重新连接
        if (id == R.id.reconnect_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_ECG,  new ConnectDeviceCallback());
            }
        }
        // 重新测试
        else if (id == R.id.retest_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
                // With mod cleared, commit reports that no test has been done and back finishes
                // without asking.
                mod = null;
            }
        }
        //提交
        else if (id == R.id.commit_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                if (mod != null) {
                    // A result counts as present only when the ECG result string is non-null and
                    // non-empty, even though the value submitted is the pulse.
                    if (mod.getEcg_result() == null || mod.getEcg_result().equals("")) {
                        ToastUtil.showShortToast(this, "您还未体检！");
                    } else {
                        submitData();
                    }

                } else {
                    ToastUtil.showShortToast(this, "您还未体检！");
                }
            }
        }
        // 返回
        else if (id == R.id.back_btn) {
            backWithTestData();
        }
        //去购买
        else if (id == R.id.purchase_equipId) {
            if(callBack!=null){
                callBack.click();
            }
        }
    }


    /**
     * 上传下结果
     */

    private void submitData() {
        // The pulse string is parsed as a double and "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd
        // HH:mm:ss". callBack2 shows the wait dialog and resets the screen on success.
        HdcEletrocridoTask.SubmitEletrocridoData(Double.parseDouble(mod.getPulse()), testTime + ":00", 1, callBack2);
    }



    boolean isAlert = false;

    /**
     * The isAlert flag makes every call after the first return immediately.
     */
    private void BTDisconDataCommitDialog() {
        if (isAlert) {
            return;
        }
        isAlert = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device is disconnected and the static listener dropped, so a later instance does not
        // keep a listener from this one.
        JalneNoAgent.disConnectDevice();

        callBack = null;


    }




    // 返回时，若是有数据，给出提示
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title back button; returning true
        // consumes the key, so the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点了返回键
            backWithTestData();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * The screen finishes directly when there is no stored result or its ECG result is empty;
     * otherwise DataHasQuitDialog is called instead of finishing.
     */
    private void backWithTestData() {
        if (testflag) {
            ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
        } else {
            if (mod != null) {
                if (mod.getEcg_result() == null || mod.getEcg_result().equals("")) {
                    finish();
                } else {
                    DataHasQuitDialog();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * The wait dialog is shown between onStart and onFinish. On success the screen is reset and
     * mod cleared, so a second submit reports that no test has been done.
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
            ToastUtil.showLongToast(TestEcgActivity.this, "提交成功");
            setInitValue();
            mod =null;
        }
    };

    /**
     * Each connect request gets its own instance, and these callbacks keep the panels, the
     * progress dialog, testflag and isreadstate in step with the link.
     */
    class ConnectDeviceCallback implements RSCnnectDeviceCallback {

        @Override
        public void onStartConnect() {
            showProcess(TestEcgActivity.this, "连接设备中......");
            // Cancelling the connection progress dialog disconnects the device, which ends the
            // attempt.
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


            testflag = false;
        }

        @Override
        public void onConnectFail() {
            missProcess(TestEcgActivity.this);
            connectFail();
            testflag = false;

            isreadstate = 2;
        }

        @Override
        public void onException(int errorFlag) {

        }

        @Override
        public void onConnectSuccess(BluetoothDevice device, int mode) {
            missProcess(TestEcgActivity.this);
            connectSuccess();
            isreadstate =1;
            // Data checking starts as soon as the link is up, and its results come back through
            // CheckDataCallback.
            JalneNoAgent.checkData(JalneNoDeviceModel.RS_DEVICE_ECG, new CheckDataCallback());

            // A new Thread is built on every successful connection because a Java Thread can be
            // started only once, so the instance from initView cannot serve a reconnect.
            drawThread = new Thread(drawRunablePC300, "DrawPC300SNT");
            drawThread.start();

        }

        @Override
        public void onDisconnect() {

            // Unlike onConnectFail, this does not dismiss the progress dialog or change
            // isreadstate; it only shows the failed panels and clears testflag so the buttons work
            // again.
            connectFail();
            testflag = false;
        }

    }

    /**
     * Results are kept only when mode is the ECG device; onStartCheck sets testflag without
     * checking mode.
     */
    class CheckDataCallback implements RSCheckDataCallback {

        @Override
        public void onChecking(String result, int mode) {
            if (mode == JalneNoDeviceModel.RS_DEVICE_ECG) {
                testflag = true;

            }
        }

        @Override
        public void onCheckFinish(HealthModel model, int mode) {
            if (mode == JalneNoDeviceModel.RS_DEVICE_ECG) {
                // The cast relies on ECG mode always carrying a HealthECGModel; a null model
                // leaves the display unchanged but still clears testflag.
                mod = (HealthECGModel) model;

                if (mod != null) {
                    showTestValue(mod);
                }
                testflag = false;
            }

        }

        @Override
        public void onStartCheck() {
            testflag = true;
        }

        @Override
        public void onStopCheck(int mode) {
            if (mode == JalneNoDeviceModel.RS_DEVICE_ECG) {

                testflag = false;
                // When an ECG check stops, the waveform is cleared while the last displayed pulse
                // and judgement remain.
                drawRunablePC300.cleanWaveData();
            }
        }

    }


}

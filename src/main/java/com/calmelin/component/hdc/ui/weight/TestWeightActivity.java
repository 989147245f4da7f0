/*
 * Takes body-composition readings from a Bluetooth scale, shows them with a BMI judgment, and
 * uploads a finished reading to the server. onCreate reads the stored personal profile, passes it
 * to the device agent, makes sure Bluetooth is on and then starts a connect. ConnectDeviceCallback
 * switches the connection panels and, on success, starts a data check. CheckDataCallback shows the
 * live weight and, when the check finishes, keeps the full result in mod and renders it. While
 * testflag is set, the reconnect, retest, submit and back actions only show a wait toast; mod is
 * cleared after a retest or a successful submit.
 */
package com.calmelin.component.hdc.ui.weight;

import android.bluetooth.BluetoothAdapter;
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
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthModel;
import com.jalneno.health.model.HealthWeightModel;
import com.jalneno.health.model.JalneNoDeviceModel;
import com.jalneno.health.model.JalneNoRunModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and the back button. The base class hooks initView,
 * initData and initListener look up the views, fill them with placeholders and attach the
 * listeners.
 */
public class TestWeightActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView reconnect_btn;
    private TextView input_btn;
    private TextView retest_btn;
    private TextView commit_btn;
    private LinearLayout purchase_equip;
    private LinearLayout connect_fail_lin,connect_success_lin,connect_status_success_lin,connect_status_fail_lin;
    private TextView Weight_tv;
    private TextView Fat_tv;
    private TextView Water_tv;
    private TextView Bone_tv;
    private TextView Bmi_tv;
    private TextView Muscle_tv;
    private TextView Visceral_tv;
    private TextView Bmr_tv;
    private TextView Time_tv;
    private TextView Judge_tv;


    /**
     * These four strings are reset by setInitValue. Of them, only testTime is filled, by
     * showTestValue, and it is read by submitData.
     */
    private String testValue = "";
    private String testJudge = "";
    private String testIsAlarm = "";
    private String testTime = "";
    /**
     * Set by onStartCheck and onChecking. Cleared when a check finishes, when a connect fails or
     * stops, and on disconnect.
     */
    private boolean testflag = false;// test start
    private boolean isCapture = true;


    /**
     * closeThread interrupts this thread and drops the reference.
     */
    private Thread timer;
    private Resources myResources;
    private String nibpERR[];
    /**
     * Each BMI band has a color string for Color.parseColor and thresholds held as text, which
     * showTestValue parses to double. The 重度肥胖 band stores only a color; its lower edge is
     * feipanghigh.
     */
    String colorlow =null;
    String colorzhengchang =null;
    String colorguozhong=null;
    String colorfeipang=null;
    String colorzhongdufeipang=null;   String guoqinghigh=null;
    String zhengchanghigh=null;   String zhengchanglow=null;
    String guozhonghigh=null;   String guozhonglow=null;
    String feipanghigh=null;   String feipanglow=null;
    String zhongdufeipanghigh=null;

    /**
     * The handler sets this to -1 when message 4 reports a timeout.
     */
    int timeoutCount = 15;// connect timeout count
    int isreadstate = 0;// 0 - disconnected 1-connected 2-Abnormal

    /**
     * The most recent finished reading. When it is null, or its weight is empty, there is nothing
     * to submit and back finishes directly.
     */
    private HealthWeightModel mod;
    private String  userId;
    private String birth;
    private String  gender;
    private String height;

    /**
     * Every message first stops the timer thread. Only what == 4 acts further: it hides the
     * progress dialog, marks the state as abnormal (2) and shows the timeout toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            closeThread();

            if (msg.what == 4) {
                missProcess(TestWeightActivity.this);
                isreadstate = 2;
                timeoutCount = -1;
                ToastUtil.showLongToast(TestWeightActivity.this,"连接超时！！！");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_weight);
        // The agent is initialised before any user-info or connect call below.
        JalneNoAgent.initHealthConfigure(getApplication().getBaseContext(), "", JalneNoRunModel.RS_DEVELOPER);

        try {
            // A stored profile that is not valid JSON throws JSONException. The exception is only printed, so
            // the profile fields stay null and the activity carries on.
            if(StringUtils.isNotBlank(ComponentDao.getPersonalInfo())) {
                JSONObject personalInfo = new JSONObject(ComponentDao.getPersonalInfo());
                // Sex, age and height must all be non-blank. Otherwise PersonalInfoActivity opens,
                // and onResume loads the profile when the user comes back while userId is still
                // null.
                if (StringUtils.isNotBlank(personalInfo.optString("sex")) && StringUtils.isNotBlank(personalInfo.optString("age")) && StringUtils.isNotBlank(personalInfo.optString("height"))) {
                    getPersonalUserInfo();
                } else {
                    ActivityUtil.start(this, PersonalInfoActivity.class);
                }
            }else{
                ActivityUtil.start(this, PersonalInfoActivity.class);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even when the profile was incomplete, so the values may still be null here.
        // onResume sends them again once they are known.
        JalneNoAgent.initUserInfo(userId,birth,gender,height);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Check if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            ToastUtil.showLongToast(this, "本机没有找到蓝牙硬件或驱动");
            finish();
            return;
        }

        // If Bluetooth is off, the connect waits for the user's answer in onActivityResult, under
        // request code 1.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBluetoothIntent, 1);
        } else {
            // setFinishOnTouchOutside exists from API level 11, hence the version check.
            if (Build.VERSION.SDK_INT >= 11) {
                setFinishOnTouchOutside(false);
            }
            JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_WEIGHT, new ConnectDeviceCallback());
        }
    }

    /**
     * Fills userId, birth, gender and height from the stored profile. Callers check first that
     * sex, age and height are non-blank.
     */
    private  void getPersonalUserInfo(){
        userId = ComponentDao.getIxdavexId();
        if(userId==null||"".equals(userId)){//测试用id
            userId = "123456";
        }
        String age = null;
        try{
            JSONObject personalInfo = new JSONObject(ComponentDao.getPersonalInfo());
            age = personalInfo.getString("age");
            gender = personalInfo.getString("sex");
            height = personalInfo.getString("height");
        }catch (JSONException e){
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        Integer year = cal.get(Calendar.YEAR);
        // The birth date is derived from age as January 1st of (current year minus age). For
        // example, if the calendar year is Y and age is "30", birth is the digits of Y-30 followed
        // by "0101".
        birth = (year-Integer.valueOf(age))+"0101";//出生日期
        // Any value other than 男, including null, maps to "0".
        if("男".equals(gender)){//判断性别 0:女； 1：男
            gender = "1";
        }else{
            gender = "0";
        }
    }

    /**
     * Does nothing when no timer is held. Nulling the field makes a repeated call harmless.
     */
    private void closeThread() {
        if (timer != null) {
            timer.interrupt();
            timer = null;
        }
    }

    /**
     * The status row and the result area switch as a pair. connectFail sets the exact opposite
     * visibilities.
     */
    private void connectSuccess(){
        connect_status_success_lin.setVisibility(View.VISIBLE);
        connect_status_fail_lin.setVisibility(View.GONE);
        connect_fail_lin.setVisibility(View.GONE);
        connect_success_lin.setVisibility(View.VISIBLE);
    }
    private void connectFail(){
        connect_status_success_lin.setVisibility(View.GONE);
        connect_status_fail_lin.setVisibility(View.VISIBLE);
        connect_fail_lin.setVisibility(View.VISIBLE);
        connect_success_lin.setVisibility(View.GONE);
    }
    /**
     * The BMI bands are tested in order and the first match wins. A BMI that falls in a gap
     * between bands leaves Judge_tv as it was. If a threshold or color was not loaded by
     * getSysWeightConfigInfo, the judgment is skipped and Judge_tv also keeps its text.
     */
    private void showTestValue(HealthWeightModel mod) {
        // The time is kept to the minute; submitData appends ":00" to make the seconds part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        testTime = formatter.format(new Date(System.currentTimeMillis()));
        Fat_tv.setText(mod.getFat()+" %");
        Water_tv.setText(mod.getWater()+" %");
        Bone_tv.setText(mod.getBone()+" kg");
        Bmi_tv.setText(mod.getBmi()+" ");
        // A missing muscle value is shown as 0.0 rather than as the text "null".
        if(mod.getMuscle()!=null){
            Muscle_tv.setText(mod.getMuscle()+" %");
        }else{
            Muscle_tv.setText("0.0 %");
        }
        Visceral_tv.setText(mod.getVisceral()+" 级");
        Bmr_tv.setText(mod.getBmr()+" 卡路里");
        Time_tv.setText( testTime);
        if (guoqinghigh == null || zhengchanglow == null || zhengchanghigh == null || guozhonglow == null || guozhonghigh == null
                || feipanglow == null || feipanghigh == null || colorzhongdufeipang == null) {
            return;
        }
        // Since the first match wins, a BMI equal to guoqinghigh is judged 过轻 even if
        // zhengchanglow has the same value. For example, with both at 18.5, a BMI of 18.5 gives
        // 过轻.
        if(Double.parseDouble(mod.getBmi())<=Double.parseDouble(guoqinghigh)){
            Judge_tv.setText("过轻");
            Judge_tv.setTextColor(Color.parseColor(colorlow));
        }else if(Double.parseDouble(mod.getBmi())>=Double.parseDouble(zhengchanglow)&&Double.parseDouble(mod.getBmi())<=Double.parseDouble(zhengchanghigh)){
            Judge_tv.setText("正常");
            Judge_tv.setTextColor(Color.parseColor(colorzhengchang));
        }else if(Double.parseDouble(mod.getBmi())>=Double.parseDouble(guozhonglow)&&Double.parseDouble(mod.getBmi())<=Double.parseDouble(guozhonghigh)){
            Judge_tv.setText("过重");
            Judge_tv.setTextColor(Color.parseColor(colorguozhong));
        }else if(Double.parseDouble(mod.getBmi())>=Double.parseDouble(feipanglow)&&Double.parseDouble(mod.getBmi())<=Double.parseDouble(feipanghigh)){
            Judge_tv.setText("肥胖");
            Judge_tv.setTextColor(Color.parseColor(colorfeipang));
        }else if(Double.parseDouble(mod.getBmi())>Double.parseDouble(feipanghigh)){
            Judge_tv.setText("重度肥胖");
            Judge_tv.setTextColor(Color.parseColor(colorzhongdufeipang));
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
        Weight_tv = (TextView) findViewById(R.id.weight_tv);
        Fat_tv = (TextView) findViewById(R.id.fat_tv);
        Water_tv = (TextView) findViewById(R.id.water_tv);
        Bone_tv = (TextView) findViewById(R.id.bone_tv);
        Bmi_tv = (TextView) findViewById(R.id.bmi_tv);
        Muscle_tv = (TextView) findViewById(R.id.muscle_tv);
        Visceral_tv = (TextView) findViewById(R.id.visceral_tv);
        Bmr_tv = (TextView) findViewById(R.id.bmr_tv);
        Time_tv = (TextView) findViewById(R.id.bp_bloodPressure_TestTime_tv);
        Judge_tv = (TextView) findViewById(R.id.bp_bloodPressure_judge_tv);

        reconnect_btn = (TextView) findViewById(R.id.reconnect_btn);
        input_btn = (TextView) findViewById(R.id.input_btn);
        retest_btn = (TextView) findViewById(R.id.retest_btn);
        commit_btn = (TextView) findViewById(R.id.commit_btn);

        myResources = getResources();
        // The error strings are read once from the resource array when the view is set up.
        nibpERR = myResources.getStringArray(R.array.bp_err_new);

        setTopTxt("体重测量");
    }

    @Override
    public void initData() {
        setInitValue();
        // The BMI bands are loaded here, so showTestValue can judge only readings that arrive
        // after this call.
        getSysWeightConfigInfo();
        // The buy_device flag is compared as the string "true". Any other text hides the purchase
        // entry.
        if(ComponentDao.getAppConfigInfo().getBuy_device().equals("true")){
            purchase_equip.setVisibility(View.VISIBLE);
        }else{
            purchase_equip.setVisibility(View.GONE);
        }
    }

    private void getSysWeightConfigInfo(){
        // Bands are read only when the config has values and its name is BMI指数. Otherwise every
        // threshold stays null and showTestValue skips the judgment. If a band name appears twice,
        // the later entry overwrites the earlier one.
        if(ComponentDao.getWeightConfigInfo().getValues().size()>0){
            if("BMI指数".equals(ComponentDao.getWeightConfigInfo().getName())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean items : ComponentDao.getWeightConfigInfo().getValues()) {
                    if("过轻".equals(items.getName())){
                        colorlow = items.getColor();
                        guoqinghigh = items.getHigh_value();
                    }else if("正常".equals(items.getName())){
                        colorzhengchang = items.getColor();
                        zhengchanghigh = items.getHigh_value();
                        zhengchanglow = items.getLow_value();
                    }else if("过重".equals(items.getName())){
                        colorguozhong = items.getColor();
                        guozhonghigh = items.getHigh_value();
                        guozhonglow = items.getLow_value();
                    }else if("肥胖".equals(items.getName())){
                        colorfeipang = items.getColor();
                        feipanghigh = items.getHigh_value();
                        feipanglow = items.getLow_value();
                    }else if("重度肥胖".equals(items.getName())){
                        colorzhongdufeipang = items.getColor();
                    }
                }
            }
        }
    }

    /**
     * Puts unit-only placeholders and 未判定 back on screen and clears the test strings. It leaves
     * mod alone, so callers that discard a reading null it themselves.
     */
    private void setInitValue() {
        Weight_tv.setText("kg");
        Fat_tv.setText("%");
        Water_tv.setText("%");
        Bone_tv.setText("kg");
        Bmi_tv.setText(" ");
        Muscle_tv.setText("%");
        Visceral_tv.setText("级");
        Bmr_tv.setText("卡路里");
        Time_tv.setText("2016-00-00 00:00");
        Judge_tv.setText("未判定");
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
    public void onClick(View view) {
        // The intent is used only by the manual-input branch.
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.back_btn) {
            backWithTestData();
        } else if (id == R.id.reconnect_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_WEIGHT, new ConnectDeviceCallback());
            }
        } else if (id == R.id.input_btn) {
            intent.setClass(TestWeightActivity.this, InputDataActivity.class);
            intent.putExtra("health_name","weight");
            // Manual entry opens InputDataActivity with health_name "weight". onActivityResult
            // acts only on request code 1.
            this.startActivityForResult(intent, 0x200);
        } else if (id == R.id.retest_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else {
                setInitValue();
                mod = null;
            }
        } else if (id == R.id.commit_btn) {
            if (testflag) {
                ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
            } else if (mod != null) {
                // A reading counts as done only when its weight is non-null and non-empty.
                // Otherwise the same "not yet measured" toast shows as when mod is null.
                if (mod.getWeight()!=null && !mod.getWeight().equals("")) {
                    submitData();
                } else {
                    ToastUtil.showShortToast(this, "您还未体检！");
                }
            } else {
                ToastUtil.showShortToast(this,"您还未体检！");
            }
        } else if (id == R.id.purchase_equipId) {
            // callBack is static, so the listener set through setCallBackListener applies to
            // whichever instance is shown. onDestroy clears it.
            if(callBack!=null){
                callBack.click();
            }
        }

    }

    //提交数据到服务器
    private void submitData(){

        // Sends mod with the time as yyyy-MM-dd HH:mm:00 and the constant 1. The wait dialog spans
        // the request. On success the screen and mod are reset, so the same reading cannot be
        // submitted twice from this screen.
        HdcWeightTask.SubmitWeightData(mod,testTime+":00",1, new ApiCallBack2() {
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
                Log.d("TAG", "==param=="+param.toString());
                ToastUtil.showLongToast(TestWeightActivity.this, "提交成功");
                setInitValue();
                mod = null;
            }
        });

    }

    /**
     * BTDisconDataCommitDialog sets this on its first call, and every later call returns at once.
     */
    boolean isAlert = false;

    private void BTDisconDataCommitDialog() {
        if (isAlert)
            return;

        isAlert = true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                backWithTestData();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * Blocks leaving while a check runs. A completed reading with a weight opens DataHasQuitDialog
     * instead of finishing, so the user decides about the unsent data.
     */
    private void backWithTestData() {

        if (testflag) {
            ToastUtil.showLongToast(this, "正在测量中，请稍后。。。");
        } else {
            if(mod!=null){
                if (mod.getWeight()!=null&&!mod.getWeight().equals("")) {
                    DataHasQuitDialog();
                    return;
                }
            }
            this.finish();
        }
    }

    static OnListener callBack;
    public static void setCallBackListener(OnListener listener){
        callBack = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null userId means getPersonalUserInfo has not run yet, as when onCreate sent the user
        // to PersonalInfoActivity. The profile is re-read on return and passed to the agent.
        if (userId == null && StringUtils.isNotBlank(ComponentDao.getPersonalInfo())) {
            try {
                JSONObject personalInfo = new JSONObject(ComponentDao.getPersonalInfo());
                if (StringUtils.isNotBlank(personalInfo.optString("sex")) && StringUtils.isNotBlank(personalInfo.optString("age")) && StringUtils.isNotBlank(personalInfo.optString("height"))) {
                    getPersonalUserInfo();
                    JalneNoAgent.initUserInfo(userId,birth,gender,height);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the device connection when the screen is destroyed.
        JalneNoAgent.disConnectDevice();
        callBack=null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the enable-Bluetooth prompt from onCreate. Connecting starts only when
        // the user accepts; a refusal closes the screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                ToastUtil.showLongToast(this, "蓝牙已经开启");
                if (Build.VERSION.SDK_INT >= 11) {
                    setFinishOnTouchOutside(false);
                }
                JalneNoAgent.connectDevice(JalneNoDeviceModel.RS_DEVICE_WEIGHT, new ConnectDeviceCallback());
            } else if (resultCode == RESULT_CANCELED) {
                ToastUtil.showLongToast(this, "不允许蓝牙开启");
                finish();
            }
        }
    }

    /**
     * Maps agent connection events onto the progress dialog, the connection panels, testflag and
     * isreadstate. A successful connect leads directly into a data check.
     */
    class ConnectDeviceCallback implements RSCnnectDeviceCallback {

        @Override
        public void onStartConnect() {
            showProcess(TestWeightActivity.this, "连接设备中......");
            // If the user cancels the progress dialog, the device is disconnected so the connect
            // attempt does not continue unseen.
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
            missProcess(TestWeightActivity.this);
            connectFail();
            testflag = false;
            isreadstate = 2;
        }

        @Override
        public void onStopConnect() {
            testflag = false;
        }

        @Override
        public void onDisconnect() {
            connectFail();
            testflag = false;
        }

        @Override
        public void onConnectSuccess(BluetoothDevice device, int deviceType) {
            missProcess(TestWeightActivity.this);
            connectSuccess();
            isreadstate = 1;
            // The data check starts only after the connection succeeds, and it reports through
            // CheckDataCallback.
            JalneNoAgent.checkData(JalneNoDeviceModel.RS_DEVICE_WEIGHT, new CheckDataCallback());
        }

        @Override
        public void onException(int errorCode) {

        }

    }

    /**
     * Streams live weight while the scale is measuring and delivers the final model. Events for
     * other device types are ignored.
     */
    class CheckDataCallback implements RSCheckDataCallback {

        @Override
        public void onChecking(String status, int deviceType) {

            if (deviceType == JalneNoDeviceModel.RS_DEVICE_WEIGHT) {
                testflag = true;
                // The status string from the scale is shown as it comes, followed by kg.
                Weight_tv.setText(status + " kg");
            }

        }

        @Override
        public void onCheckFinish(HealthModel healthModel, int deviceType) {

            if (deviceType == JalneNoDeviceModel.RS_DEVICE_WEIGHT) {
                // Each finished check replaces mod, so an earlier unsent reading is dropped.
                mod = (HealthWeightModel) healthModel;
                if (mod != null) {
                    showTestValue(mod);
                }
                // testflag is cleared only after the result is shown, so the buttons unlock once
                // the screen holds the new values.
                testflag = false;
            }

        }

        @Override
        public void onStartCheck() {
            testflag = true;
        }

        @Override
        public void onStopCheck(int deviceType) {

        }
    }
}

/*
 * Lets a doctor switch charging on or off for consultations and prescription renewals, and set the
 * fee for each, saving every change to the server one key at a time. getDoctorSetting loads the
 * current settings and fills the two check boxes and fee labels, and only then attaches the check
 * box listeners so that filling them does not trigger saves. Tapping a fee label records which fee
 * is being edited in type, and the dialog, sheet or returned activity result then passes the new
 * value through setFee to saveDoctorSetting. Each successful save updates the cached strings and
 * views and marks needRefresh, so that leaving the screen hands the four current values back to
 * the caller.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.UserSettingBean;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.ui.activity.EditInfoActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CashierInputFilter;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

/**
 * Fee and status values are kept as the server's strings for saving and returning, with float
 * copies used only to decide whether a label shows the amount or "0".
 */
public class DoctorChargeActivity extends BaseTitleActivity {
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_PRESCRIPTION = 1;
    public static final int TYPE_CHAT_CHARGE = 2;
    public static final int TYPE_PRESCRIPTION_CHARGE = 3;
    public static final String STATUS_YES = "1";
    public static final String STATUS_NO = "0";
    public static final String TEXT_NO_CHARGE = "免费";
    public static final String EXTRA_CHAT_STATUS = "chat_status";
    public static final String EXTRA_CHAT_CHARGE = "chat_charge";
    public static final String EXTRA_PRESCRIPTION_STATUS = "prescription_status";
    public static final String EXTRA_PRESCRIPTION_CHARGE = "prescription_charge";
    public static final int REQ_CONSULT_CHARGE = 0;
    public static final int REQ_PRESCRIPTION_CHARGE = 1;
    private CheckBox ckStatusConsultation; //咨询收费CheckBox
    private TextView tvConsultChage; //咨询收费
    private CheckBox ckStatusXuFang; //续方收费CheckBox
    private LinearLayout layout_xufang;
    private TextView tvPrescription; //续方
    private String chatStatus; //咨询是否收费0关闭，1开启
    private String prescriptionStatus; //续方是否收费0关闭，1开启
    private String doctorId; //医生ID
    private boolean needRefresh = false;
    private String chatCharge; //咨询收费
    private String prescriptionCharge; //续方收费
    private float chatFee; //咨询收费金额：元，默认为0免费
    private float prescriptionFee; //续方收费：元，默认为0免费
    /**
     * Set by onClick to TYPE_CHAT_CHARGE or TYPE_PRESCRIPTION_CHARGE and read later by setFee,
     * which routes a value from the dialog, the sheet or onActivityResult to the matching setting
     * key; while it still holds its default of 0, setFee saves nothing.
     */
    private int type; //点击收费的类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_charge);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("资费设置");
        ckStatusConsultation = (CheckBox) findViewById(R.id.ck_status_consultation);
        tvConsultChage = (TextView) findViewById(R.id.tv_consult_charge);
        layout_xufang = (LinearLayout) findViewById(R.id.layout_xufang);
        ckStatusXuFang= (CheckBox) findViewById(R.id.ck_status_xufang);
        tvPrescription = (TextView) findViewById(R.id.tv_prescription);
    }

    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvConsultChage.setOnClickListener(this);
        tvPrescription.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        doctorId = UserDao.getDoctorId();
        // Hiding the row only removes the renewal controls from view; its fields and listeners are
        // still set up.
        if (RightUtil.isHealthDoctor()) {//健康医生不显示续方收费
            layout_xufang.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_consult_charge: //咨询收费
                type = TYPE_CHAT_CHARGE;
                showAlert("咨询费用", tvConsultChage.getText().toString());
                break;
            case R.id.tv_prescription://续方
                type = TYPE_PRESCRIPTION_CHARGE;
                showAlert("续方费用", tvPrescription.getText().toString());
                break;
        }
    }

    /**
     * Called only from a successful settings load, after the boxes have been set from server data;
     * setChecked fires these listeners only when the state actually changes, so registering them
     * earlier would turn loading into a save request. Each toggle sends "1" or "0" under its own
     * key.
     */
    private void setCkListener(){
        ckStatusConsultation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    saveDoctorSetting("isCommunicate",STATUS_YES);
                }else {
                    saveDoctorSetting("isCommunicate",STATUS_NO);
                }
            }
        });
        ckStatusXuFang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    saveDoctorSetting("isRePresciption",STATUS_YES);
                }else {
                    saveDoctorSetting("isRePresciption",STATUS_NO);
                }
            }
        });
    }

    /**
     * The edit text starts with the label's current text and the caret at its end; the length
     * filter caps input at 5 characters, for example "999.9". Only the second button (position 1)
     * acts, and an empty or all-space entry shows a hint toast and saves nothing.
     */
    private void showAlert(final String title, String content) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_edittext, null);
        final EditText editText = (EditText) view.findViewById(R.id.edittext);
        editText.setHint("请输入" + title);
        editText.setText(content);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setSelection(editText.getText().length());

        editText.setFilters(new InputFilter[]{new CashierInputFilter(), new InputFilter.LengthFilter(5)});

        new MyAlertDialogView(this, title, "请输入" + title, view, "取消", "确定", new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    String input = editText.getText().toString().trim();
                    if (StringUtils.isEmpty(input)) {
                        showToast("请输入" + title);
                        return;
                    }
                    setFee(input);
                }
            }
        }).show();
    }

    /**
     * An action sheet with a free-entry option and fixed amounts. Position 0 opens
     * EditInfoActivity with reqCode so the typed amount comes back through onActivityResult;
     * positions 1 to 3 set 10, 20 or 30, and position 4 ("免费") sets "0".
     */
    public void showSheet(final String feeTitle, final String feeHint, final String fee, final int reqCode) {
        new MyAlertView(null, null, "取消", null,
                new String[]{"其他", "10", "20", "30", TEXT_NO_CHARGE}, this,
                MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        EditInfoActivity.startEditInfoActivity(DoctorChargeActivity.this, feeTitle, feeHint, fee, EditInputType.DEMICAL, reqCode);
                        break;
                    case 1:
                        setFee("10");
                        break;
                    case 2:
                        setFee("20");
                        break;
                    case 3:
                        setFee("30");
                        break;
                    case 4:
                        setFee("0");
                        break;

                }

            }
        }).show();
    }

    /**
     * A save is sent only when the value differs from the cached one: if chatCharge is "20" and
     * "20" is chosen again, no request is made and no toast shows.
     */
    private void setFee(String fee){
        switch (type){
            case TYPE_CHAT_CHARGE:
                if(StringUtils.isNotEqual(chatCharge,fee)){
                    saveDoctorSetting("chargeFee",fee);
                }
                break;
            case TYPE_PRESCRIPTION_CHARGE:
                if(StringUtils.isNotEqual(prescriptionCharge,fee)){
                    saveDoctorSetting("prescriptionChargeFee",fee);
                }
                break;
        }
    }

    /**
     * A cancelled or empty return brings no intent, so nothing is saved; otherwise the "phone"
     * extra is routed by whatever type the last label tap set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String value = data != null ? data.getStringExtra("phone") : "0";
        setFee(value);

    }

    @Override
    public void onBackPressed() {
        // With no successful save there is no result to set, and the caller gets the default
        // cancelled result.
        if (needRefresh) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CHAT_STATUS, chatStatus);
            intent.putExtra(EXTRA_CHAT_CHARGE, chatCharge);
            intent.putExtra(EXTRA_PRESCRIPTION_STATUS, prescriptionStatus);
            intent.putExtra(EXTRA_PRESCRIPTION_CHARGE, prescriptionCharge);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getDoctorSetting();
    }

    /**
     * 获取医生设置
     */
    private void getDoctorSetting(){
        // The wait dialog covers the request from onStart to onFinish.
        UserInfoTask.getDoctorSetting(doctorId, new ApiCallBack2<UserSettingBean>() {
            @Override
            public void onMsgSuccess(UserSettingBean map) {
                super.onMsgSuccess(map);
                chatStatus=map.getIsCommunicate();
                prescriptionStatus=map.getIsRePresciption();
                chatCharge=map.getChargeFee();
                // The float copy only decides how the label is shown: "25.5" gives 25.5 and shows
                // "25.5", while "0" or a negative amount shows "0".
                chatFee=Float.valueOf(StringUtils.nullStrTo0(chatCharge));
                prescriptionCharge=map.getPrescriptionChargeFee();
                prescriptionFee=Float.valueOf(StringUtils.nullStrTo0(prescriptionCharge));


                // A blank status counts as off, so both switches below always match a case; any
                // other unexpected string leaves that row's views unchanged.
                if (StringUtils.isBlank(chatStatus)) {
                    chatStatus = STATUS_NO;
                }
                if (StringUtils.isBlank(prescriptionStatus)) {
                    prescriptionStatus = STATUS_NO;
                }
                switch (chatStatus) {
                    case STATUS_YES:
                        // setClickable(false) in the off branch stops taps reaching onClick, so a
                        // fee can be edited only while its charge is switched on.
                        tvConsultChage.setSelected(true);
                        ckStatusConsultation.setChecked(true);
                        tvConsultChage.setClickable(true);
                        break;
                    case STATUS_NO:
                        tvConsultChage.setSelected(false);
                        ckStatusConsultation.setChecked(false);
                        tvConsultChage.setClickable(false);
                        break;
                }

                switch (prescriptionStatus) {
                    case STATUS_YES:
                        tvPrescription.setSelected(true);
                        ckStatusXuFang.setChecked(true);
                        tvPrescription.setClickable(true);
                        break;
                    case STATUS_NO:
                        tvPrescription.setSelected(false);
                        ckStatusXuFang.setChecked(false);
                        tvPrescription.setClickable(false);
                        break;
                }

                if(chatFee>0){
                    tvConsultChage.setText(chatCharge);
                }else {
                    tvConsultChage.setText("0");
                }

                if(prescriptionFee>0){
                    tvPrescription.setText(prescriptionCharge);
                }else {
                    tvPrescription.setText("0");
                }

                // Registered last, after setChecked above, so the initial state is not sent back
                // to the server as a change.
                setCkListener();
            }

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
        });
    }

    /***
     * 保存设置
     */
    private void saveDoctorSetting(final String settingKey,final String settingValue){
        // Fields and views change only on success, so a failed save leaves the cached values and
        // labels as they were, though a toggled check box stays in its new state.
        UserInfoTask.saveDoctorSetting(doctorId, settingKey, settingValue, new ApiCallBack2() {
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
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                PopupUtil.toast("修改成功");
                // Any successful save, even one that ends with the original value, makes
                // onBackPressed return the current values.
                needRefresh=true;
                switch (settingKey){
                    case "isCommunicate":
                        chatStatus=settingValue;
                        // Mirrors the loading branch: switching a charge off greys its label and
                        // stops it opening the fee dialog.
                        if(settingValue.equals(STATUS_NO)){
                            tvConsultChage.setSelected(false);
                            tvConsultChage.setClickable(false);
                        }else {
                            tvConsultChage.setSelected(true);
                            tvConsultChage.setClickable(true);
                        }
                        break;
                    case "isRePresciption":
                        prescriptionStatus=settingValue;
                        if(settingValue.equals(STATUS_NO)){
                            tvPrescription.setSelected(false);
                            tvPrescription.setClickable(false);
                         }else {
                            tvPrescription.setSelected(true);
                            tvPrescription.setClickable(true);
                        }
                        break;
                    case "chargeFee":
                        // Caching the new string also lets setFee skip a repeat save of the same
                        // amount.
                        chatCharge=settingValue;
                        chatFee=Float.valueOf(StringUtils.nullStrTo0(settingValue));
                        if(chatFee>0){
                            tvConsultChage.setText(settingValue);
                        }else {
                            tvConsultChage.setText("0");
                        }
                        break;
                    case "prescriptionChargeFee":
                        prescriptionCharge=settingValue;
                        prescriptionFee=Float.valueOf(StringUtils.nullStrTo0(settingValue));
                        if(prescriptionFee>0){
                            tvPrescription.setText(settingValue);
                        }else {
                            tvPrescription.setText("0");
                        }
                        break;
                }
            }
        });
    }

}

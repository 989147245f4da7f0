/*
 * Runs the second step of adding a patient. It takes a patient record or a phone number, shows
 * what is known, lets the doctor fill in missing fields and choose a group, then submits. Data
 * arrives through the start methods' extras and initData, either directly or through
 * getPatientByMobile. Everything interactive waits for showPatientInfo, which loads the groups,
 * builds the alert sheets and address picker, and requests the province list. Edits come back
 * through onActivityResult, the date dialog and onItemSelected. savePatient registers the
 * doctor–patient relation and resyncs the local patient table page by page. onlyCreatePatient
 * creates a patient without a relation and returns it to the caller as the activity result.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.CreatePatientBean;
import com.lorvito.doctor.bean.SearchPatientByPhone;
import com.lorvito.doctor.eventbus.RefreshGlobalSearchPatientEvent;
import com.lorvito.doctor.eventbus.RefreshPatientListEvent;
import com.lorvito.doctor.eventbus.RefreshPatientMainPageEvent;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.AddressDao;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.CityModel;
import com.ixdavex.bybaselib.bean.ProvinceModel;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.CalendarTimeSubsectionUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.PopupPickView2;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddPatientStep2Activity extends BaseTitleActivity implements PopupPickView2.OnItemSelectedListener {
    TextView tv_name;
    TextView tv_phone_num;
    TextView tv_gender;
    TextView tv_age;
    TextView tv_birthday;
    TextView tv_address;
    TextView tv_select_group;
    ImageView img_arrow_right_0;
    ImageView img_arrow_right_1;
    ImageView img_arrow_right_2;
    ImageView img_arrow_right_3;
    ImageView img_arrow_right_4;
    ImageView img_arrow_right_5;
    LinearLayout ll_captcha;
    EditText et_captcha;
    Button btn_sendcode;
    Button btn_save;
    Button btn_save_create;


    /**
     * Comes from the opentype extra. 1 opens the patient main page after saving and lets the
     * "already your patient" alert close the screen; 2 shows the create-only button.
     */
    int type = 0;
    MyAlertView genderAlert;
    MyAlertView groupAlert;
    /**
     * The record being edited, set from the extra or from the phone search. The save, create and
     * captcha paths dereference it, but onClick ignores every click until showPatientInfo has run
     * with it set.
     */
    SearchPatientByPhone patient;
    List<Group> groups;
    /**
     * Used only by the phone-number launch path as input to the search.
     */
    String areaCode = "";
    String phoneNumber = "";
    /**
     * Defaults to "c". Both "a" and "c" hide the captcha row, and the value is passed through to
     * the relation request.
     */
    String source = "c";
    /**
     * Index into groups that savePatient and onlyCreatePatient use for the group id and name; the
     * group sheet and initAlert set it.
     */
    int selectGroupIndex = 0;
    /**
     * Shared by the date picker, which opens at this date, and by the age-to-birthday conversion
     * in onActivityResult.
     */
    Calendar calendar = Calendar.getInstance();// 获得一个日历的实例
    Date birthday = new Date();
    /**
     * Built in showPatientInfo and filled only when getProvinces returns, so it stays empty until
     * then.
     */
    PopupPickView2 pickView;
    List<ProvinceModel> provinces;
    private TimeCount time;
    /**
     * Paging state for getPatientsValue; it is reset to 1 whenever a sync run ends.
     */
    int page = 1;
    String patientTimeStamp;
    String groupTimeStamp;
    /**
     * Location sent to the server. These start from the patient record and are overwritten by
     * onItemSelected.
     */
    String provinceId;
    String provinceName;
    String cityId;
    String cityName;

    /**
     * Launches with a known record; the type decides what happens after saving.
     */
    public static void start(Context context, SearchPatientByPhone patient, int type, String source) {
        Intent intent = new Intent(context, AddPatientStep2Activity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("opentype", type);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Launches with only a phone number, which triggers the server search. No opentype is passed,
     * so type stays 0.
     */
    public static void start(Activity activity, String areaCode, String phoneNumber, String source) {
        Intent intent = new Intent(activity, AddPatientStep2Activity.class);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    /**
     * Same as the record launch, but the caller receives the Patient that savePatient or
     * onlyCreatePatient puts in the result.
     */
    public static void startforResult(Activity activity, SearchPatientByPhone patient, int openType, String source, int requestCode) {
        Intent intent = new Intent(activity, AddPatientStep2Activity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("opentype", openType);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient_step2);
        setTopTxt("添加患者");
    }

    @Override
    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_select_group = (TextView) findViewById(R.id.tv_select_group);
        img_arrow_right_0 = (ImageView) findViewById(R.id.img_arrow_right_0);
        img_arrow_right_1 = (ImageView) findViewById(R.id.img_arrow_right_1);
        img_arrow_right_2 = (ImageView) findViewById(R.id.img_arrow_right_2);
        img_arrow_right_3 = (ImageView) findViewById(R.id.img_arrow_right_3);
        img_arrow_right_4 = (ImageView) findViewById(R.id.img_arrow_right_4);
        img_arrow_right_5 = (ImageView) findViewById(R.id.img_arrow_right_5);
        // The first arrow is always hidden; the other arrows depend on whether the record can be
        // edited.
        img_arrow_right_0.setVisibility(View.INVISIBLE);
        ll_captcha = (LinearLayout) findViewById(R.id.ll_captcha);
        et_captcha = (EditText) findViewById(R.id.et_captcha);
        btn_sendcode = (Button) findViewById(R.id.btn_sendcode);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save_create = (Button) findViewById(R.id.btn_save_create);
        // Hidden until initData sees type 2.
        btn_save_create.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Only these four get listeners here. The name, gender, age, birthday and address rows get
        // them in showPatientInfo, and only when the record is incomplete.
        tv_select_group.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_save_create.setOnClickListener(this);
        btn_sendcode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // When both a patient and a phone number are present, the patient extra wins and no search
        // is made.
        if (getIntent().hasExtra("patient")) {
            patient = (SearchPatientByPhone) getIntent().getSerializableExtra("patient");
            showPatientInfo();
        } else if (getIntent().hasExtra("areaCode") && getIntent().hasExtra("phoneNumber")) {
            areaCode = getIntent().getStringExtra("areaCode");
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            getPatientByMobile();  //调取接口根据手机号获取患者信息，若患者信息不完整，则在showPatientInfo()中显示出来让医生填写
        }
        if (getIntent().hasExtra("opentype")) {
            type = getIntent().getIntExtra("opentype", 0);
        }
        if (getIntent().hasExtra("source"))
            source = getIntent().getStringExtra("source");

        // The captcha row stays visible only for a source other than "a" or "c". Because the
        // default is "c", a missing source also hides it.
        if (StringUtils.isEqual("a", source)) {
            ll_captcha.setVisibility(View.GONE);
        }
        if (StringUtils.isEqual("c", source)) {
            ll_captcha.setVisibility(View.GONE);
        }

        // 90000 ms in total with 1000 ms ticks, so the resend label counts down in about 90
        // one-second steps.
        time = new TimeCount(90000, 1000);
        if (type == 2) {
            btn_save_create.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // groupAlert is built only at the end of a successful showPatientInfo. While the phone
        // search is pending, after the "already your patient" alert, or when there are no groups,
        // every click, including save, is ignored.
        if (groupAlert == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_name:
                Intent nameIntent = new Intent(this, FillInfoActivity.class);
                nameIntent.putExtra("info", tv_name.getText().toString());
                nameIntent.putExtra("type", FillInfoActivity.NAME);
                startActivityForResult(nameIntent, 0);
                break;
            case R.id.tv_gender:
                genderAlert.show();
                break;
            case R.id.tv_age:
                Intent intent = new Intent(this, FillInfoActivity.class);
                intent.putExtra("info", tv_age.getText().toString());
                intent.putExtra("type", FillInfoActivity.AGE);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_birthday:
                // The picker opens at the calendar's date. The month is zero-based, so it gets +1
                // for display; picking index 4 on day 9 shows "-5-9". Age is computed from the
                // same string, and the calendar moves to the chosen day.
                MyUtils.HaveMaxDatedialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        tv_birthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        tv_age.setText(AgeUtils.getAgeByStrBirthday(year + "-" + (month + 1) + "-" + dayOfMonth) + "");
                        calendar.set(year, month, dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.tv_address:
                pickView.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_select_group:
                groupAlert.show();
                break;
            case R.id.btn_sendcode:
                sendCaptcha();
                break;
            case R.id.btn_save:
                savePatient();
                break;
            case R.id.btn_save_create:
                onlyCreatePatient();
                break;
        }
    }

    /**
     * 显示患者信息.
     */
    private void showPatientInfo() {
        // The record can be edited when either the name or the id is blank.
        if (StringUtils.isBlank(patient.getPatientName()) || StringUtils.isBlank(patient.getPatientId())) {  //若姓名为空或者患者id为空
            // A name that passes isName stays fixed with no listener; otherwise the name row
            // becomes clickable for editing.
            if (StringUtils.isName(patient.getPatientName()))
                img_arrow_right_1.setVisibility(View.INVISIBLE);
            else {
                tv_name.setOnClickListener(this);
                img_arrow_right_1.setVisibility(View.VISIBLE);
            }
            tv_gender.setOnClickListener(this);
            tv_age.setOnClickListener(this);
            tv_birthday.setOnClickListener(this);
            tv_address.setOnClickListener(this);
            img_arrow_right_2.setVisibility(View.VISIBLE);
            img_arrow_right_3.setVisibility(View.VISIBLE);
            img_arrow_right_4.setVisibility(View.VISIBLE);
            img_arrow_right_5.setVisibility(View.VISIBLE);
        } else {   //若姓名不为空，且患者id不为空
            tv_gender.setHint("");
            tv_age.setHint("");
            tv_birthday.setHint("");
            tv_address.setHint("");
            img_arrow_right_1.setVisibility(View.INVISIBLE);
            img_arrow_right_2.setVisibility(View.INVISIBLE);
            img_arrow_right_3.setVisibility(View.INVISIBLE);
            img_arrow_right_4.setVisibility(View.INVISIBLE);
            img_arrow_right_5.setVisibility(View.INVISIBLE);
        }

        tv_name.setText(StringUtils.nullStrToEmpty(patient.getPatientName()));
        // The area code goes through getAreaCode before being joined to the number with a space.
        tv_phone_num.setText(StringUtils.getAreaCode(patient.getAreaCode()) + " " + patient.getPhoneNo());
        tv_gender.setText(StringUtils.getSex(patient.getPatientSex()));
        // Age is derived from the stored birthday string and stays empty when there is none.
        tv_age.setText(StringUtils.isBlank(patient.getBirthday()) ? "" : AgeUtils.getAgeByStrBirthday(patient.getBirthday()) + "");
        tv_birthday.setText(StringUtils.nullStrToEmpty(patient.getBirthday()));
        tv_address.setText(StringUtils.nullStrToEmpty(patient.getAddress()));
        // Seeding these from the record means saving without touching the picker resends the
        // existing location.
        provinceId = patient.getProvinceId();
        provinceName = patient.getProvinceName();
        cityId = patient.getCityId();
        cityName = patient.getCityName();
        // The calendar starts from the patient's birthday when it can be parsed, and otherwise
        // from the moment this activity was built. The date picker and the age-to-birthday
        // conversion start from it.
        Date storedBirthday = DateUtil.StringToDate(patient.getBirthday());
        if (storedBirthday != null) {
            birthday = storedBirthday;
        }
        calendar.setTime(birthday);
        // Groups come from the local database, not from the server.
        groups = PatientDao.getGroups(this);

        // With no groups there is nothing to assign, so the screen closes before any alert or
        // picker is built.
        if (groups == null || groups.size() == 0) {
            showToast("没有分组，请先添加分组");
            this.finish();
            return;
        }

        // initAlert needs groups. pickView must exist before getProvinces because that callback
        // calls pickView.initData.
        initAlert();
        pickView = new PopupPickView2(this, this);
        getProvinces();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a running countdown from touching the button after the activity is
        // gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both FillInfoActivity launches use request code 0, so the result code tells which field
        // was edited.
        if (requestCode == 0 && resultCode == FillInfoActivity.NAME) {
            //返回修改姓名
            tv_name.setText(intent.getStringExtra("name"));

        } else if (requestCode == 0 && resultCode == FillInfoActivity.AGE) {
            //返回修改年龄
            if(StringUtils.isBlank(intent.getStringExtra("age"))){
                tv_age.setText("");
                return;
            }
            int age = Integer.parseInt(intent.getStringExtra("age"));
            // Ages above 120 are ignored, and both fields keep their previous values.
            if (age <= 120) {
                tv_age.setText(age + "");
                // With no birthday yet, the birthday becomes today minus age years. The calendar
                // is not moved.
                if (StringUtils.isBlank(tv_birthday.getText().toString())) {
                    tv_birthday.setText(DateUtil.getDate(DateUtil.addYear(new Date(), -age)));
                } else {
                    // With a birthday already set, its month and day are kept and the year becomes
                    // the current year minus age; age 40 gives the same month and day 40 years
                    // before this year. The calendar is then moved there, so the picker opens on
                    // it.
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DATE);
                    calendar.setTime(new Date());
                    calendar.set(calendar.get(Calendar.YEAR), month, day);
                    birthday = calendar.getTime();
                    birthday = DateUtil.addYear(birthday, -age);
                    tv_birthday.setText(DateUtil.getDate(birthday));
                    calendar.setTime(birthday);
                }
            }
        } else if (requestCode == 0 && resultCode == FillInfoActivity.ADDRESS) {
            //返回修改地址
            tv_address.setText(intent.getStringExtra("address"));
        }
    }

    private void initAlert() {
        (genderAlert = new MyAlertView(null, null, "取消", null,
                new String[]{"男", "女"}, this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    tv_gender.setText("男");
                } else if (position == 1) {
                    tv_gender.setText("女");
                }
            }
        })).setCancelable(true);

        // Names keep the order of groups, so a sheet position maps directly to selectGroupIndex.
        final String[] groupNames = new String[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            groupNames[i] = groups.get(i).getGroupName();
            // The default is the group named 未分组; if several match, the last one wins. With no
            // match the index stays 0 and the label is not set.
            if ("未分组".equals(groups.get(i).getGroupName())) {
                selectGroupIndex = i;
                tv_select_group.setText("未分组");
            }
        }
        (groupAlert = new MyAlertView(null, null, null, null,
                groupNames, this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                tv_select_group.setText(groupNames[position]);
                selectGroupIndex = position;
            }
        })).setCancelable(true);
    }

    /**
     * 保存患者，并返回到上个界面
     */
    private void savePatient() {

        // Name, gender and birthday are required only for a patient without an id; a known patient
        // can be saved as shown.
        if ((StringUtils.isBlank(patient.getPatientId())) && (StringUtils.isBlank(tv_name.getText().toString().trim())
                || StringUtils.isBlank(tv_gender.getText().toString().trim())
                || StringUtils.isBlank(tv_birthday.getText().toString().trim()))) {
            showToast("请完善患者信息");
            return;
        }
        // The captcha is demanded only while its row is visible, which depends on source.
        if (ll_captcha.getVisibility() == View.VISIBLE && StringUtils.isBlank(et_captcha.getText().toString().trim())) {
            showToast("请输入该患者收到的验证码");
            return;
        }

        final String patientName = tv_name.getText().toString();
        // Anything other than 男, including a blank field on a known patient, is sent as "2".
        final String patientSex = "男".equals(tv_gender.getText().toString()) ? "1" : "2";
        final String birthday = tv_birthday.getText().toString();
        final String address = tv_address.getText().toString();

        final String groupId = groups.get(selectGroupIndex).getGroupId();


        // A record without an id sends empty strings for both the patient id and the main user id.
        String patientId = "";
        String mainUserId = "";
        if (StringUtils.isNotBlank(patient.getPatientId())) {
            patientId = patient.getPatientId();
            mainUserId = patient.getMainUserId();
        }


        PatientTask.addPatientRelationtWithSource(source, et_captcha.getText().toString(),
                patientId, patientName, patientSex, birthday, address,
                patient.getPhoneNo(), StringUtils.getAreaCode(patient.getAreaCode()), mainUserId,
                patient.getPatientType(), groupId, provinceId, provinceName, cityId, cityName, new ApiCallBack2<String>() {

                    @Override
                    public void onMsgSuccess(String patientId) {
                        super.onMsgSuccess(patientId);

                        showToast("添加成功");
                        // This local Patient shadows the activity's patient field, which is why
                        // area code and phone are read through the qualified outer reference.
                        final Patient patient = new Patient();
                        patient.setPatientId(patientId);
                        patient.setPatientName(patientName);
                        patient.setGroupId(groupId);
                        patient.setGroupName(groups.get(selectGroupIndex).getGroupName());
                        patient.setDoctorId(UserDao.getDoctorId());
                        patient.setPatientSex(patientSex);
                        patient.setAreaCode(AddPatientStep2Activity.this.patient.getAreaCode());
                        patient.setPhoneNo(AddPatientStep2Activity.this.patient.getPhoneNo());
                        patient.setBirthday(birthday);
                        patient.setAge(tv_age.getText().toString());
                        // Fixed zero-filled timestamps are stored in the local row written just
                        // below.
                        patient.setGroupTimeStamp("0000000000");
                        patient.setPatientTimeStamp("000000000");
                        // The row is written locally first. getPatientsValue then pulls
                        // server-side changes into the same table.
                        PatientDao.updatePatient(AddPatientStep2Activity.this, patient);
                        if (RightUtil.isAssistant()) {
                            PrescriptionTask.addAssistantOperateLog(String.format("%s添加了患者%s", UserDao.getOperatorName(), patientName), new ApiCallBack2<>());
                        }
                        getPatientsValue();
                        // A triage sync failure is only logged and does not stop the save flow.
                        ConsultationTask.syncDocRels(new ApiCallBack2() {
                            @Override
                            public void onMsgFailure(String msg) {
                                Logger.e("Test", "分诊同步错误:" + msg);
                            }
                        });

                        // Type 1 also opens the patient's main page. The result, events and finish
                        // happen for every type.
                        if (type == 1) {
                            Intent intent = new Intent(AddPatientStep2Activity.this, PatientMainPageActivity.class);
                            intent.putExtra("patient_id", patientId);
                            AddPatientStep2Activity.this.startActivity(intent);
                        }
                        AddPatientStep2Activity.this.setResult(RESULT_OK, new Intent().putExtra("patient", patient));
                        EventBus.getDefault().post(new RefreshPatientListEvent("patient"));
                        EventBus.getDefault().post(new RefreshGlobalSearchPatientEvent(true));
                        EventBus.getDefault().post(new RefreshPatientMainPageEvent(patientId));
                        EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.video_record_detail));
                        AddPatientStep2Activity.this.finish();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog("正在提交");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }
                });
    }

    /**
     * 只创建患者不添加患者关系
     */
    private void onlyCreatePatient() {
        // Same completeness rule as savePatient, but no captcha is required on this path.
        if (StringUtils.isBlank(patient.getPatientId())) {  //若没有患者id
            if (StringUtils.isBlank(tv_name.getText().toString().trim())
                    || StringUtils.isBlank(tv_gender.getText().toString().trim())
                    || StringUtils.isBlank(tv_birthday.getText().toString().trim())) {  //若请求返回的数据中没有填
                showToast("请完善患者信息");
                return;
            }
        }


        final String patientName = tv_name.getText().toString();
        final String patientSex = "男".equals(tv_gender.getText().toString()) ? "1" : "2";
        final String birthday = tv_birthday.getText().toString();
        final String address = tv_address.getText().toString();

        final String groupId = groups.get(selectGroupIndex).getGroupId();

        // A patient that already has an id makes no network call. A Patient is built from the
        // fields and returned to the caller.
        if (StringUtils.isNotBlank(patient.getPatientId())) {
            Patient result = new Patient();
            result.setPatientId(patient.getPatientId());
            result.setPatientName(patientName);
            result.setGroupId(groupId);
            result.setGroupName(groups.get(selectGroupIndex).getGroupName());
            result.setDoctorId(UserDao.getDoctorId());
            result.setPatientSex(patientSex);
            result.setAreaCode(patient.getAreaCode());
            result.setPhoneNo(this.patient.getPhoneNo());
            result.setBirthday(birthday);
            result.setAge(tv_age.getText().toString());
            result.setGroupTimeStamp("0000000000");
            result.setPatientTimeStamp("000000000");
            setResult(RESULT_OK, new Intent().putExtra("patient", result));
            finish();
            return;
        }

        // A new patient is registered without a relation, group or captcha. The chosen group
        // appears only in the returned object.
        PatientTask.registerPatientDetail(patientName, patientSex, StringUtils.getAreaCode(patient.getAreaCode()), patient.getPhoneNo(), birthday, address, provinceId, provinceName, cityId, cityName, new ApiCallBack2<CreatePatientBean>() {

            @Override
            public void onMsgSuccess(CreatePatientBean resultBean) {
                super.onMsgSuccess(resultBean);
                showToast("创建成功");
                final Patient result = new Patient();
                result.setPatientId(resultBean.getPatientId());
                result.setPatientName(patientName);
                result.setGroupId(groupId);
                result.setGroupName(groups.get(selectGroupIndex).getGroupName());
                result.setDoctorId(UserDao.getDoctorId());
                result.setPatientSex(patientSex);
                result.setAreaCode(patient.getAreaCode());
                result.setPhoneNo(patient.getPhoneNo());
                result.setBirthday(birthday);
                result.setAge(tv_age.getText().toString());
                result.setGroupTimeStamp("0000000000");
                result.setPatientTimeStamp("000000000");
                AddPatientStep2Activity.this.setResult(RESULT_OK, new Intent().putExtra("patient", result));
                AddPatientStep2Activity.this.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    @Override
    public void onItemSelected(int provinceIndex, int cityIndex) {
        Logger.d("Test", "provinceIndex:" + provinceIndex + "  cityIndex:" + cityIndex);
        ProvinceModel proviceM = provinces.get(provinceIndex);
        // These six names are treated as having no city level, so cityIndex is ignored and the
        // city fields are cleared.
        if ("北京市".equals(proviceM.getProvince_name()) || "上海市".equals(proviceM.getProvince_name()) || "天津市".equals(proviceM.getProvince_name()) || "台湾省".equals(proviceM.getProvince_name()) || "香港特别行政区".equals(proviceM.getProvince_name()) || "澳门特别行政区".equals(proviceM.getProvince_name())) {
            // The chosen place is also stored as the location city in UserDao, not just on this
            // form.
            UserDao.setLocCity(proviceM.getProvince_name());
            tv_address.setText(proviceM.getProvince_name());
            provinceId = proviceM.getProvince_id();
            provinceName = proviceM.getProvince_name();
            cityId = "";
            cityName = "";
        } else {
            // Other provinces index their city list with cityIndex to build "province city" text
            // and ids.
            CityModel cityM = proviceM.getCitys().get(cityIndex);
            UserDao.setLocCity(cityM.getCity_name());
            tv_address.setText(proviceM.getProvince_name() + " " + cityM.getCity_name());
            provinceId = proviceM.getProvince_id();
            provinceName = proviceM.getProvince_name();
            cityId = cityM.getCity_id();
            cityName = cityM.getCity_name();
        }
    }

    private void getProvinces() {
        // Fills provinces, which onItemSelected indexes; the picker has no data until this
        // succeeds.
        AddressDao.getProvinces(this, new ApiCallBack2<List<ProvinceModel>>() {

            @Override
            public void onMsgSuccess(List<ProvinceModel> proviceMs) {
                super.onMsgSuccess(proviceMs);
                provinces = proviceMs;
                pickView.initData(provinces);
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

    private void getPatientByMobile() {
        // An invalid number stops here. patient stays null and groupAlert is never built, so the
        // screen ignores clicks.
        if (!ValidateUtil.isPhoneNumberValid(phoneNumber, areaCode)) {
            PopupUtil.toast("请输入正确的手机号");
            return;
        }
        PatientTask.searchPatientByPhone(areaCode, phoneNumber, new ApiCallBack2<SearchPatientByPhone>() {
            @Override
            public void onMsgSuccess(SearchPatientByPhone resultBean) {
                super.onMsgSuccess(resultBean);
                // The field is set before the local check, even when the alert below ends the
                // flow.
                patient = resultBean;
                String patientId = resultBean.getPatientId();
                if (StringUtils.isNotBlank(patientId)) {
                    Patient patient = PatientDao.getPatientByPatientId(AddPatientStep2Activity.this, patientId);
                    // The patient is already in the local list. Only type 1 closes the screen from
                    // the alert; otherwise the screen stays open with every click ignored.
                    if (patient != null) {
                        new MyAlertView("提示", "该用户已是您的患者", null, null, new String[]{"确定"}, AddPatientStep2Activity.this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0 && type == 1) {
                                    AddPatientStep2Activity.this.finish();
                                }
                            }
                        }).show();
                    } else {
                        showPatientInfo();
                    }
                } else {
                    showPatientInfo();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在搜索");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void sendCaptcha() {
        // Sends the relation SMS to the patient's phone for this doctor. The countdown starts only
        // after a successful send.
        PatientTask.sendDocPatRelSms(patient.getPhoneNo(), UserDao.getDoctorId(), new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object resultBean) {
                super.onMsgSuccess(resultBean);
                time.start();
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                showToast("发送失败，请重新发送");
                // The failure path only relabels the button and does not disable it.
                btn_sendcode.setText("重新发送");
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

    /**
     * Drives the resend button. Each tick disables it and shows the formatted time left, and
     * onFinish re-enables it and restores the theme color.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btn_sendcode.setText("重新发送");
            btn_sendcode.setEnabled(true);
            btn_sendcode.setTextColor(getResources().getColor(R.color.theme));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_sendcode.setText(CalendarTimeSubsectionUtil.formatSecondTime(millisUntilFinished) + "后重发");
            btn_sendcode.setEnabled(false);
            btn_sendcode.setTextColor(getResources().getColor(R.color.gray));
        }
    }


    private void getPatientsValue() {
        // Version stamps are read only on page 1, so every later page in the same run uses the
        // same pair.
        if (page == 1) {
            patientTimeStamp = PatientDao.getMaxPatientVersion(MyApplication.CONTEXT);
            groupTimeStamp = PatientDao.getMaxPatientResionVerson(MyApplication.CONTEXT);
        }
        // Requests pages of 100 patients newer than the stored versions.
        PatientTask.getMyPatientByPage(patientTimeStamp, groupTimeStamp, page, 100, new ApiCallBack2<List<Patient>>() {
            @Override
            public void onMsgSuccess(List<Patient> resultBean) {
                super.onMsgSuccess(resultBean);
                // 更新本地数据库
                PatientDao.addPatients(AddPatientStep2Activity.this, resultBean);
                // A short page ends the run. For 230 changes, pages of 100, 100 and 30 are
                // fetched, then page returns to 1. An empty result goes to
                // onResultNullOrEmptyList, which also resets page.
                if (resultBean.size() < 100) {
                    page = 1;
                    return;
                }
                page++;
                getPatientsValue();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Patient>> result) {
                super.onResultNullOrEmptyList(result);
                page = 1;
            }
        });
    }

}

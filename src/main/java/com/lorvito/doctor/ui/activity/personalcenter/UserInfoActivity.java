/*
 * Shows and edits the signed-in doctor's profile in one of three modes, chosen by the EXTRA_TYPE
 * intent extra: plain display, completing a profile, or completing it after a job-number login. On
 * start it reads the cached DoctorInfoBean from UserDao. When a doctor id exists, it also fetches
 * fresh details from the server to fill the views. Each row opens an editor screen, a picker popup
 * or an image flow, and a returned value that differs from the current one is written to the view,
 * to doctorInfo and to the shared params map. Submit sends params through one of two server calls,
 * then either returns to the caller or refreshes the token and opens MainActivity.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.MesDoctorDetailAndHosp;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.bean.PracticePlaceBean;
import com.lorvito.doctor.eventbus.RefreshPersionInfoEvent;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.ui.activity.EditInfoActivity;
import com.lorvito.doctor.ui.activity.EdittextMultilineActivity;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.util.ImageLoaderUtil;
import com.lorvito.doctor.util.UserDaoUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.ui.activity.HeadIconCropActivity;
import com.ixdavex.bybaselib.util.DateStyle;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.PopupPickDate;
import com.ixdavex.bybaselib.view.PopupPickValue;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：个人资料
 */

public class UserInfoActivity extends BaseTitleActivity implements PopupPickDate.OnItemSelectedListener, PopupPickValue.OnItemSelectedListener {
    //intent标识
    public static final String EXTRA_TYPE = "extra_type";

    //返回码
    public static final int REQ_NAME = 3002;
    public static final int REQ_EMAIL = 3003;
    public static final int REQ_MEMO = 3004;
    public static final int REQ_HOSPITAL = 3005;
    public static final int REQ_DEPARTMENT = 3006;
    public static final int REQ_TITLE = 3007;
    public static final int REQ_PHONE = 3008;
    public static final int REQ_RESEARCH = 3009;
    public static final int REQ_MAIN_DEPT = 3010;
    /**
     * Request code for HeadIconCropActivity, started by handleCropResult. The camera and gallery
     * pickers use the literal codes 2011 and 203 instead.
     */
    public static final int REQ_CROP = 3011;
    public static final int REQ_ABSTRACT = 3001;

    public static final int TYPE_COMPLETE_INFO = 0;//完善个人资料
    public static final int TYPE_SHOW_INFO = 1;//展示个人资料
    public static final int TYPE_COMPLETE_INFO_FROMJOB = 3;//工号登录完善个人资料

    private View layoutMain;
    private View layoutHeadIcon;
    private View layoutAbstract;
    private ImageView ivArrowName;
    private View layoutUserName;
    private View layoutUserSex;
    private View layoutUserBirthday;
    private View layoutPhone;
    private View layoutJobNo;
    private ImageView ivArrowPhone;
    private View layoutUserEmail;
    private View layoutMemo;
    private View layoutResearch;
    private View layoutMainDept;
    private View layoutUserHospital;
    private View layoutUserDepart;

    private Button btnSubmit;

    private ImageView ivHeadIcon;
    private TextView tvAbstract;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvPhone;
    private TextView tvJobNo;
    private TextView tvEmail;
    private TextView tvMemo;
    private TextView tvResearch;
    private TextView tvMainDept;
    private TextView tvHospital;
    private TextView tvDepart;


    private int type;//0 完善个人资料 , 1显示个人资料 , 3工号完善个人资料
    /**
     * Set only by updateSucc in display mode, so onBackPressed returns RESULT_OK just after a
     * successful update.
     */
    private boolean needRefresh = false;

    /**
     * Collects only the changed fields, keyed by the names the update calls send, such as "email"
     * or "headPic". Submit sends the whole map, and updateSucc clears it after success.
     */
    private Map<String, String> params;

    /**
     * Local mirror of the profile that edits are compared against. getDoctorDetail overwrites it
     * with server values, and after a successful update it is stored back into UserDao as JSON.
     */
    private DoctorInfoBean doctorInfo;

    private PracticePlaceBean practicePlaceBean;
    /**
     * Hospital and department ids from the last getDoctorDetail response. They are used only to
     * detect whether a picked practice place differs.
     */
    private String hosptialId;
    private String deptId;

    private Context mContext;

    /**
     * Its uri is both the camera's output target and the source read back for request 2011, so
     * this same instance must live from the launch until the result.
     */
    private CropParams mCropParams = new CropParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }

    /**
     * “个人资料”界面
     *
     * @param context 上下文
     * @param type    0 完善个人资料 , 1显示个人资料 , 3工号完善个人资料
     */
    public static void startUserInfoActivity(Activity context, int type) {
        // Uses startActivity, not startActivityForResult, so the RESULT_OK that onBackPressed may
        // set reaches no caller when the screen is opened this way.
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    private void initParams() {
        mContext = this;
        // A missing extra falls back to TYPE_SHOW_INFO.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_SHOW_INFO);
        doctorInfo = GsonUtil.fromJson(UserDao.getDoctorInfoBean(), DoctorInfoBean.class);
        // If fromJson yields null, an empty bean is used instead, so later getters and setters on
        // doctorInfo never hit a null reference.
        if (doctorInfo == null) {
            doctorInfo = new DoctorInfoBean();
        }
        params = new HashMap<>();
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("个人资料");
        // Must run before listeners are wired: initListener reads type, and onClick reads
        // doctorInfo and params, all of which are set here.
        initParams();

        layoutMain = findViewById(R.id.layout_main);
        layoutHeadIcon = findViewById(R.id.layout_head_icon);
        layoutAbstract = findViewById(R.id.layout_abstract);
        ivArrowName = (ImageView) findViewById(R.id.iv_arrow_name);
        layoutUserName = findViewById(R.id.layout_user_name);
        layoutUserSex = findViewById(R.id.layout_user_sex);
        layoutUserBirthday = findViewById(R.id.layout_user_birthday);
        layoutPhone = findViewById(R.id.layout_phone);
        layoutJobNo = findViewById(R.id.layout_jobNo);
        ivArrowPhone = (ImageView) findViewById(R.id.iv_arrow_phone);
        layoutUserEmail = findViewById(R.id.layout_user_email);
        layoutMemo = findViewById(R.id.layout_memo);
        layoutResearch = findViewById(R.id.layout_research_finding);
        layoutMainDept = findViewById(R.id.layout_main_dept);
        layoutUserHospital = findViewById(R.id.layout_user_hospital);
        layoutUserDepart = findViewById(R.id.layout_user_depart);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        ivHeadIcon = (ImageView) findViewById(R.id.iv_head_icon);
        tvAbstract = (TextView) findViewById(R.id.tv_abstract);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvJobNo = (TextView) findViewById(R.id.tv_jobNo);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvMemo = (TextView) findViewById(R.id.tv_memo);
        tvResearch = (TextView) findViewById(R.id.tv_research_finding);
        tvMainDept = (TextView) findViewById(R.id.tv_main_dept);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvDepart = (TextView) findViewById(R.id.tv_depart);

        //认证状态不为"2"时隐藏“医院/科室”的修改入口
        if (!"2".equals(UserDao.getCertification_status())) {
            layoutUserHospital.setVisibility(View.GONE);
            // Only the hospital row gets a click listener in initListener. The department text
            // changes together with a picked hospital.
            layoutUserDepart.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The title back button goes through onBackPressed, so the mode-specific exit (logout or
        // result code) applies to it as well.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layoutHeadIcon.setOnClickListener(this);
        layoutAbstract.setOnClickListener(this);
        // For certification status "2" or "3", the name row gets no listener and its arrow is
        // hidden, so the name cannot be edited here.
        if ("2".equals(UserDao.getCertification_status()) ||
                "3".equals(UserDao.getCertification_status())) {
            ivArrowName.setVisibility(View.GONE);
        } else {
            layoutUserName.setOnClickListener(this);
        }
        layoutUserSex.setOnClickListener(this);
        layoutUserBirthday.setOnClickListener(this);
        // The phone row is editable in display mode and in job-number completion mode. In
        // TYPE_COMPLETE_INFO it stays read-only with its arrow hidden.
        if (type == TYPE_SHOW_INFO || type == TYPE_COMPLETE_INFO_FROMJOB) {
            layoutPhone.setOnClickListener(this);
        } else {
            ivArrowPhone.setVisibility(View.GONE);
        }
        layoutUserEmail.setOnClickListener(this);
        layoutMemo.setOnClickListener(this);
        layoutResearch.setOnClickListener(this);
        layoutMainDept.setOnClickListener(this);
        layoutUserHospital.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Fills phone and job number from UserDao before any network call, so these rows show even
        // when no doctor id exists.
        setPhoneNo();
        if (UserDao.getIsJobLogin()) {
            layoutJobNo.setVisibility(View.VISIBLE);
            tvJobNo.setText(UserDao.getJobLoginId());
        } else {
            layoutJobNo.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        //doctorId不为空时获取个人信息
        if (StringUtils.isNotBlank(UserDao.getDoctorId())) {
            // With a blank doctor id, the screen shows only the UserDao values filled in initData.
            getDoctorDetail();
        }
    }

    /**
     * 设置电话显示
     */
    private void setPhoneNo() {
        String areaCode = UserDao.getOperatorAreaCode();
        String phoneNo = UserDao.getOperatorPhoneNo();
        StringBuffer sbPhone = new StringBuffer();
        if (StringUtils.isNotBlank(areaCode)) {
            // Joins area code and number with one space, e.g. area code "A" and number "N" give "A
            // N". A blank area code leaves just the number.
            sbPhone.append(areaCode + " ");
        }
        if (StringUtils.isNotBlank(phoneNo)) {
            sbPhone.append(phoneNo);
        }
        // When both parts are blank, the TextView keeps its current text instead of being cleared.
        if (StringUtils.isNotBlank(sbPhone.toString())) {
            tvPhone.setText(sbPhone.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // At first, result holds the EdittextMultilineActivity result extra, which the resultCode
        // switch below uses.
        String result = null;
        if (data != null) {
            result = data.getStringExtra(EdittextMultilineActivity.intent_result);
        }
        // These four editor results are matched on resultCode, not requestCode, and apply whether
        // or not RESULT_OK was returned. Each change is applied only when isNotEqual reports a
        // difference, so untouched text adds nothing to params.
        switch (resultCode) {
            case REQ_ABSTRACT://个人简介
                if (isNotEqual(doctorInfo.getIntroduction(), result)) {
                    tvAbstract.setText(result);
                    doctorInfo.setIntroduction(result);
                    params.put("introduction", result);
                }
                break;
            case REQ_MEMO://个人擅长
                if (isNotEqual(doctorInfo.getMemo(), result)) {
                    tvMemo.setText(result);
                    doctorInfo.setMemo(result);
                    params.put("memo", result);
                }
                break;
            case REQ_RESEARCH://研究成果
                if (isNotEqual(doctorInfo.getResearchFindings(), result)) {
                    tvResearch.setText(result);
                    doctorInfo.setResearchFindings(result);
                    params.put("researchFindings", result);
                }
                break;
            case REQ_MAIN_DEPT://主治科室

                // The attending department is compared with the displayed text. Only the view and
                // params change here, and doctorInfo is left untouched.
                if (isNotEqual(tvMainDept.getText().toString().trim(), result)) {
                    tvMainDept.setText(result);
                    params.put("attendingDept", result);
                }
                break;
        }
        // From here on, result holds the "phone" extra. Every requestCode case below that reads
        // result uses this value.
        if (data != null) {
            result = data.getStringExtra("phone");
        }
        //正常返回
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 203 is the gallery request from showSheet, and the picked image arrives as the
                // intent's data URI.
                case 203:
                    handleCropResult(data.getData(), null, null);
                    break;
                // 2011 is the camera request. The photo was written to mCropParams.uri, so that
                // same URI is handed on to cropping.
                case 2011:
                    handleCropResult(mCropParams.uri, null, null);
                    break;
                case REQ_CROP:
                    // The cropped file's local path is uploaded at once. The new URL reaches the
                    // profile only when a later submit sends params.
                    CropImage.ActivityResult ActivityResult = CropImage.getActivityResult(data);
                    final String path = ActivityResult.getUri().getPath();
                    updateHeaderPic(path);
                    break;
                case REQ_NAME://姓名
                    if (isNotEqual(doctorInfo.getDoctorName(), result)) {
                        tvName.setText(result);
                        doctorInfo.setDoctorName(result);
                        // Both keys get the same name, so the completeness check in onClick finds
                        // it whether it reads "userName" or "doctorName".
                        params.put("userName", result);
                        params.put("doctorName", result);
                    }
                    break;
                case REQ_EMAIL://邮箱
                    if (isNotEqual(doctorInfo.geteMail(), result)) {
                        tvEmail.setText(result);
                        doctorInfo.seteMail(result);
                        params.put("email", result);
                    }
                    break;
                case REQ_PHONE:
                    // The new number is read back from UserDao, not from the intent. setPhoneNo
                    // then redisplays the operator values stored there.
                    doctorInfo.setAreaCode(UserDao.getDoctorAreaCode());
                    doctorInfo.setPhoneNo(UserDao.getDoctorPhoneNo());
                    params.put("phone", result);
                    setPhoneNo();
                    break;
                case REQ_HOSPITAL:
                    practicePlaceBean = (PracticePlaceBean) data.getSerializableExtra("hosp_bean");
                    if (practicePlaceBean != null) {
                        // A change is detected against the ids from getDoctorDetail, and only the
                        // doctor-hospital link id is sent to the server.
                        if (isNotEqual(hosptialId, practicePlaceBean.getHospId()) || isNotEqual(deptId, practicePlaceBean.getDeptId())) {
                            tvHospital.setText(practicePlaceBean.getHospName());
                            tvDepart.setText(practicePlaceBean.getDeptName());
                            params.put("doctorHosptialId", practicePlaceBean.getDoctorHospId());
                        }
                    }
                    break;

            }
        }

    }

    /**
     * 显示拍照选项对话框
     */
    private void showSheet() {

        // Action sheet with a cancel button and two items. Position 0 takes a photo and position 1
        // picks from the gallery. Both results come back through onActivityResult and
        // handleCropResult.
        new MyAlertView(null, null, "取消", null, new String[]{"拍照", "从相册中选择"}, UserInfoActivity.this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        PackageManager pkm = getPackageManager();
                        // The camera permission is checked for the fixed package name through
                        // PackageManager. If it is not granted, only a toast is shown and no
                        // request starts.
                        boolean cameraPermission = pkm.checkPermission(Manifest.permission.CAMERA, "com.lorvito.doctor") == PackageManager.PERMISSION_GRANTED;
                        if (cameraPermission) {
                            // The capture intent writes to mCropParams.uri, which onActivityResult
                            // reads again for request 2011.
                            Intent keepCameraIntent = CropImage.buildCaptureIntent(mCropParams.uri);
                            startActivityForResult(keepCameraIntent, 2011);
                        } else {
                            showToast("没有开启拍照权限");
                        }
                        break;
                    case 1:

                        Intent choosePicIntent = CropImage.buildCropFromGalleryIntent(mCropParams);
                        startActivityForResult(choosePicIntent, 203);

                        break;
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches on the clicked view id. An id without a case here gets only the base class
        // handling.
        switch (v.getId()) {
            case R.id.layout_user_name://姓名
                EditInfoActivity.startEditInfoActivity(this, "姓名", "请输入姓名", doctorInfo.getDoctorName(), EditInputType.NAME, REQ_NAME);
                break;
            case R.id.layout_user_sex://性别

                // The picker is set up with type 2 and the label currently shown. The choice
                // returns through onItemSelected(String, int).
                showPopupSex(tvSex.getText().toString(), 2);
                break;
            case R.id.layout_user_birthday://出生日期
                showPopupDate(doctorInfo.getBirthday());
                break;
            case R.id.layout_phone://电话
                Intent intent = new Intent(mContext, ChangePhoneActivity.class);
                // With no stored doctor phone, the change screen opens in bind mode. In job-number
                // completion mode, the bind-from-job type overwrites that extra. Otherwise no type
                // extra is sent.
                if (StringUtils.isBlank(UserDao.getDoctorPhoneNo())) {
                    intent.putExtra("type", ChangePhoneActivity.TYPE_BIND_PHONE);
                }
                if (type == TYPE_COMPLETE_INFO_FROMJOB) {
                    intent.putExtra("type", ChangePhoneActivity.TYPE_BIND_PHONE_FROMJOB);
                }
                startActivityForResult(intent, REQ_PHONE);
                break;
            case R.id.layout_user_email://邮箱
                EditInfoActivity.startEditInfoActivity(this, "邮箱", "请输入邮箱", doctorInfo.geteMail(), EditInputType.EMAIL, REQ_EMAIL);
                break;
            case R.id.layout_user_hospital://所属医院
                //跳转执业地点选择
                Intent intentAddPlace = new Intent(mContext, PracticePlaceActivity.class);
                intentAddPlace.putExtra("mode", PracticePlaceActivity.MODE_SELECT_HOSP);
                startActivityForResult(intentAddPlace, REQ_HOSPITAL);
                break;
            case R.id.btn_submit:
                // In display mode, an empty params map means nothing changed, so the screen closes
                // without a request.
                if (type == TYPE_SHOW_INFO) {
                    if (params.size() > 0) {
                        UpdateDoctor();
                    } else {
                        finish();
                    }
                } else if (type == TYPE_COMPLETE_INFO || type == TYPE_COMPLETE_INFO_FROMJOB) {

                    // Each required field comes from params when it was edited here, and from
                    // UserDao otherwise. For example, an unchanged birthday falls back to
                    // UserDao.getDoctorBirthday().
                    String doctorName = params.get("userName");
                    if (type == TYPE_COMPLETE_INFO) {
                        doctorName = params.get("doctorName");
                    }
                    String doctorSex = params.get("doctorSex");
                    String birthday = params.get("birthday");
                    String phone = params.get("phone");
                    if (StringUtils.isBlank(doctorName)) {
                        doctorName = UserDao.getDoctorName();
                    }
                    if (StringUtils.isBlank(doctorSex)) {
                        doctorSex = UserDao.getDoctorSex();
                    }
                    if (StringUtils.isBlank(birthday)) {
                        birthday = UserDao.getDoctorBirthday();
                    }
                    if (StringUtils.isBlank(phone)) {
                        phone = UserDao.getDoctorPhoneNo();
                    }
                    // True only when all four values are non-blank. One missing value shows the
                    // tip dialog and nothing is sent.
                    boolean isInfoEmpty = isInfoCompleted(doctorName, doctorSex, birthday, phone);

                    if (isInfoEmpty) {
                        UpdateDoctor();
                    } else {
                        showTipDialog();
                    }

                }
                break;
            case R.id.layout_head_icon:
                showSheet();
                break;
            case R.id.layout_research_finding://研究成果
                // The multiline editor returns through onActivityResult, where these request
                // constants are matched as result codes.
                EdittextMultilineActivity.startForResult(this, REQ_RESEARCH, "研究成果", "请输入研究成果", doctorInfo.getResearchFindings(), 200);
                break;
            case R.id.layout_abstract://个人简介
                EdittextMultilineActivity.startForResult(this, REQ_ABSTRACT, "个人简介", "请输入个人简介", doctorInfo.getIntroduction(), 150);
                break;
            case R.id.layout_memo://个人擅长
                EdittextMultilineActivity.startForResult(this, REQ_MEMO, "个人擅长", "请输入个人擅长", doctorInfo.getMemo(), 150);
                break;
            case R.id.layout_main_dept://主治科室
                EdittextMultilineActivity.startForResult(this, REQ_MAIN_DEPT, "主治科室", "请输入主治科室", tvMainDept.getText().toString(), 100);
                break;
        }

    }

    private boolean isInfoCompleted(String doctorName, String doctorSex, String birthday, String phone) {
        // All four must pass StringUtils.isNotBlank. For example, a filled name, sex and phone
        // with a blank birthday returns false.
        if (StringUtils.isNotBlank(doctorName) && StringUtils.isNotBlank(doctorSex)
                && StringUtils.isNotBlank(birthday) && StringUtils.isNotBlank(phone)) {
            return true;
        }
        return false;
    }

    private void showTipDialog() {
        // The single button has an empty handler, so the dialog only informs the user and leaves
        // the screen as it is.
        new MyAlertView("提示", "请完善必填信息", null, new String[]{"确定"}, null, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            public void onItemClick(Object o, int position) {

            }
        }).show();
    }

    /**
     * 显示生日选择器
     */
    private void showPopupDate(String birthday) {
        PopupPickDate popupPickDate = new PopupPickDate(mContext);
        // Pre-selects the stored birthday. The activity implements
        // PopupPickDate.OnItemSelectedListener, and its callback below handles the picked date.
        popupPickDate.setCurrentValue(birthday);
        popupPickDate.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onItemSelected(int year, int month, int day, String str_month) {
        // str_month is placed between the parts as a separator. If it were "-", then 1990, 5 and 3
        // would give "1990-5-3", which is then reformatted to DateStyle.YYYY_MM_DD.
        String birthday = year + str_month + month + str_month + day;
        birthday = DateUtil.StringToString(birthday, DateStyle.YYYY_MM_DD);
        // Only a changed date updates the view, doctorInfo and params.
        if (isNotEqual(doctorInfo.getBirthday(), birthday)) {
            tvBirthday.setText(birthday);
            doctorInfo.setBirthday(birthday);
            params.put("birthday", birthday);
        }
    }

    /**
     * 显示性别选择器
     *
     * @param currentValue 当前性别
     */
    public void showPopupSex(String currentValue, int type) {
        PopupPickValue popupPickValue = new PopupPickValue(mContext);
        popupPickValue.initData(type);
        popupPickValue.setCurrentValue(currentValue);
        popupPickValue.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
    }


    @Override
    public void onItemSelected(String value, int type) {
        // The stored sex is a code while value is a label. Inside the switch, "男" is saved as "1"
        // and "女" as "2".
        if (isNotEqual(doctorInfo.getDoctorSex(), value)) {
            tvSex.setText(value);
            // Any other label changes only the view, leaving doctorInfo and params as they were.
            switch (value) {
                case "男":
                    doctorInfo.setDoctorSex("1");
                    params.put("doctorSex", "1");
                    break;
                case "女":
                    doctorInfo.setDoctorSex("2");
                    params.put("doctorSex", "2");
                    break;
            }
        }
    }

    /**
     * 判断字段是否变化
     */
    private boolean isNotEqual(String original, String newStr) {
        // Two blank values count as equal, one blank value counts as a change, and otherwise the
        // strings are compared exactly. For example, (null, "") gives false, (null, "a") gives
        // true and ("a", "a") gives false.
        if (StringUtils.isBlank(original) && StringUtils.isBlank(newStr)) {
            return false;
        } else if (StringUtils.isBlank(original) || StringUtils.isBlank(newStr)) {
            return true;
        } else {
            return !original.equals(newStr);
        }
    }

    /**
     * 获取用户详细信息
     */
    private void getDoctorDetail() {

        // The first argument is null. The wait dialog covers the request from onStart to onFinish.
        UserInfoTask.getDoctorDetailAndHosp(null, new ApiCallBack2<MesDoctorDetailAndHosp>() {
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
            public void onMsgSuccess(MesDoctorDetailAndHosp mesDoctorDetailAndHosp) {
                super.onMsgSuccess(mesDoctorDetailAndHosp);
                // The picture comes from the freshly fetched detail; UserDao is updated further
                // down.
                HeadImageUtil.showDoctor(ivHeadIcon, mesDoctorDetailAndHosp.getHeadPic(), mesDoctorDetailAndHosp.getSex());
                tvName.setText(mesDoctorDetailAndHosp.getDoctorName());
                tvAbstract.setText(mesDoctorDetailAndHosp.getIntroduction());
                if (StringUtils.isNotBlank(mesDoctorDetailAndHosp.getSex())) {
                    String sexCode = mesDoctorDetailAndHosp.getSex();
                    switch (sexCode) {
                        // Server code "1" shows "男" and "2" shows "女". Any other code leaves tvSex
                        // unchanged.
                        case "1":
                            tvSex.setText("男");
                            break;
                        case "2":
                            tvSex.setText("女");
                            break;
                    }
                }

                tvBirthday.setText(mesDoctorDetailAndHosp.getBirthday());
                tvEmail.setText(mesDoctorDetailAndHosp.getEmail());
                tvMemo.setText(mesDoctorDetailAndHosp.getMemo());
                tvResearch.setText(mesDoctorDetailAndHosp.getResearchFindings());
                tvMainDept.setText(mesDoctorDetailAndHosp.getAttendingDept());
                tvHospital.setText(mesDoctorDetailAndHosp.getHospName());
                tvDepart.setText(mesDoctorDetailAndHosp.getDeptName());

                // doctorInfo takes the server values, so later isNotEqual checks compare edits
                // against them rather than against the cached JSON.
                doctorInfo.setDoctorName(mesDoctorDetailAndHosp.getDoctorName());
                doctorInfo.setIntroduction(mesDoctorDetailAndHosp.getIntroduction());
                doctorInfo.setHeadPic(mesDoctorDetailAndHosp.getHeadPic());
                doctorInfo.setDoctorSex(mesDoctorDetailAndHosp.getSex());
                doctorInfo.setBirthday(mesDoctorDetailAndHosp.getBirthday());
                doctorInfo.seteMail(mesDoctorDetailAndHosp.getEmail());
                doctorInfo.setTitleName(mesDoctorDetailAndHosp.getTitleName());
                doctorInfo.setMemo(mesDoctorDetailAndHosp.getMemo());
                doctorInfo.setTitleId(mesDoctorDetailAndHosp.getTitleId());
                doctorInfo.setTitleName(mesDoctorDetailAndHosp.getTitleName());
                doctorInfo.setResearchFindings(mesDoctorDetailAndHosp.getResearchFindings());

                // Kept so the REQ_HOSPITAL result can tell whether the picked place differs.
                hosptialId = mesDoctorDetailAndHosp.getHospId();
                deptId = mesDoctorDetailAndHosp.getDeptId();

                //重新设置本地参数
                UserDao.setDocHeadPic(mesDoctorDetailAndHosp.getHeadPic());
                // The operator name is set to the doctor name as well.
                UserDao.setDoctorName(mesDoctorDetailAndHosp.getDoctorName());
                UserDao.setOperatorName(mesDoctorDetailAndHosp.getDoctorName());
                UserDao.setDoctorSex(mesDoctorDetailAndHosp.getSex());
                UserDao.setDoctorTitle(mesDoctorDetailAndHosp.getTitleName());
                UserDao.setDoctorBirthday(mesDoctorDetailAndHosp.getBirthday());

            }

        });
    }

    /**
     * 处理图片
     *
     * @param imgUri 源文件路径
     * @param bitmap 传递过来的bitmap
     * @param error  处理异常
     */
    private void handleCropResult(Uri imgUri, Bitmap bitmap, Exception error) {
        // Only imgUri is used; both callers pass null for bitmap and error, and neither is read.
        // The crop screen returns under REQ_CROP.
        Intent headIconIntent = new Intent(this, HeadIconCropActivity.class);
        headIconIntent.putExtra("CROP_IMAGE_EXTRA_SOURCE", imgUri);
        startActivityForResult(headIconIntent, REQ_CROP);
    }

    @Override
    public void onBackPressed() {
        // TYPE_COMPLETE_INFO logs out, then falls through to finish, so leaving an unfinished
        // profile ends the session. Job-number completion just closes. Display mode sets RESULT_OK
        // only after an update. Any other type matches no case, so back does nothing.
        switch (type) {
            case TYPE_COMPLETE_INFO:
                UserDao.loginOut();
                // 继续执行 finish()
            case TYPE_COMPLETE_INFO_FROMJOB:
                finish();
                break;

            case TYPE_SHOW_INFO:

                if (needRefresh) {
                    setResult(RESULT_OK);
                }
                super.onBackPressed();
                break;
        }
    }

    /**
     * 用户信息更新
     */
    private void UpdateDoctor() {
        //如果doctorId为空则调用获取信息后跳转主页。
        //如果doctorId不为空则为修改信息。
        if (StringUtils.isNotBlank(UserDao.getDoctorId())) {//修改个人资料

            // Existing doctors send the changed fields as an update. Submit stays disabled from
            // onStart to onFinish, so a second tap cannot start another request.
            UserInfoTask.updateDoctor(params, new ApiCallBack2() {
                @Override
                public void onStart() {
                    super.onStart();
                    showWaitDialog();
                    btnSubmit.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                    btnSubmit.setEnabled(true);
                }


                @Override
                public void onMsgSuccess(Object o) {
                    super.onMsgSuccess(o);
                    // doctorInfo already holds every edit, so storing it as JSON keeps the cached
                    // bean in step with what was sent.
                    UserDao.setDoctorInfoBean(GsonUtil.toJson(doctorInfo));
                    updateSucc();
                }
            });
        } else {//进行修改信息回填
            // Without a doctor id, the same params go to the registration-detail call, and the
            // returned bean replaces the local data.
            LoginTask.doctorRegisterDetailByPhoneNo(params, new ApiCallBack2<DoctorInfoBean>() {

                @Override
                public void onStart() {
                    super.onStart();
                    showWaitDialog();
                    btnSubmit.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                    btnSubmit.setEnabled(true);
                }


                @Override
                public void onMsgSuccess(DoctorInfoBean doctorInfoBean) {
                    super.onMsgSuccess(doctorInfoBean);
                    UserDaoUtil.setLocalData(doctorInfoBean, true);
                    updateSucc();
                }
            });
        }
    }

    private void updateSucc() {
        // params is cleared, so a later submit in display mode finds nothing to send.
        PopupUtil.toast("更新成功");
        params.clear();
        switch (type) {
            case TYPE_COMPLETE_INFO://完善个人资料
            case TYPE_COMPLETE_INFO_FROMJOB:

                // Both completion modes go on to refresh the token before entering the main
                // screen.
                refreshToken();
                break;

            case TYPE_SHOW_INFO:
                // needRefresh must be set before onBackPressed, which then reports RESULT_OK. The
                // event is posted first so listeners can reload the profile.
                needRefresh = true;
                EventBus.getDefault().post(new RefreshPersionInfoEvent(1));
                onBackPressed();
                break;
        }
    }

    /**
     * 修改头像
     *
     * @param picPath 图片路径
     */
    public void updateHeaderPic(String picPath) {
        //上传图片
        SettingTask.UploadingPicture(picPath, new ApiCallBack2<List<PictureBean>>() {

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
            public void onMsgSuccess(List<PictureBean> pictureBeen) {
                super.onMsgSuccess(pictureBeen);
                // Only the first uploaded picture is used. Its URL is shown at once and stored
                // under "headPic", to be sent with the next submit.
                ImageLoader.getInstance().displayImage(pictureBeen.get(0).getUrl(), ivHeadIcon, ImageLoaderUtil.getUserIconConfig());
                params.put("headPic", pictureBeen.get(0).getUrl());
            }
        });
    }

    /**
     * 刷新令牌
     */
    private void refreshToken() {
        //刷新token
        LoginTask.doctorRefresh(new ApiCallBack2<DoctorInfoBean>() {
            // The wait dialog spans the refresh. On a failure message a toast is shown and the
            // user stays on this screen.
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
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                showToast(msg);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<DoctorInfoBean> result) {
                super.onResultNullOrEmptyList(result);
            }

            @Override
            public void onMsgSuccess(DoctorInfoBean doctorInfoBean) {
                super.onMsgSuccess(doctorInfoBean);
                // The refreshed bean replaces local data before MainActivity opens and this screen
                // finishes.
                UserDaoUtil.setLocalData(doctorInfoBean, true);
                startActivity(new Intent(UserInfoActivity.this, MainActivity.class));
                finish();
            }
        });

    }
}

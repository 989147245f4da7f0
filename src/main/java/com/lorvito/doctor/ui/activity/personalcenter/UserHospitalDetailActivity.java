/*
 * Shows one of the doctor's practice locations, or collects a new one, with the screen's behaviour
 * picked by the mode intent extra. In add mode the hospital, department and certificate rows open
 * pickers, and their results are copied into a shared params map that the submit button validates
 * and sends to applyDoctorHospital. In show mode the record is loaded by doctorHospId, and the
 * auth status it returns decides which controls appear. A rejected record switches back to
 * editable rows and refills params from the server data. Status toggles and default changes set
 * needRefresh, so going back returns RESULT_OK to the caller.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DepartmentModel;
import com.lorvito.doctor.bean.DoctorHospitalDetailBean;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.util.ImageLoaderUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.ui.activity.HeadIconCropActivity;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserHospitalDetailActivity extends BaseTitleActivity {

    /**
     * Intent extra keys read in getParam; the hospital id and name are read with the literal keys
     * "hosp_id" and "hosp_name" instead.
     */
    public static final String EXTRA_AUTH_STATUS = "status";
    public static final String EXTRA_DEPT_ID = "dept_id";
    public static final String EXTRA_DEPT_NAME = "dept_name";
    public static final String EXTRA_DOCTOR_HOSP_ID = "doctor_hosp_id";
    public static final String EXTRA_DOCTOR_HOSP = "doctor_hosp";
    public static final String EXTRA_IS_DEFAULT = "is_default";
    public static final String EXTRA_MODE = "mode"; // 工作地点模式
    /**
     * MODE_SHOW_HOSP is the fallback when the caller sends no mode extra, so only an explicit 0
     * opens the editable add form.
     */
    public static final int MODE_ADD_HOSP = 0;
    public static final int MODE_SHOW_HOSP = 1;
    public static final String EXTRA_STATUS_CN = "status_cn";
    public static final int REQ_CROP = 30001; //裁剪
    public static final int REQ_HOSP = 30002;
    public static final int REQ_DEPART = 30003;
    /**
     * Auth status codes compared as strings against the server's status and sent back by the
     * enable toggle; only STATUS_AUTH and STATUS_FORBID are ever sent.
     */
    public static final String STATUS_UNAUTH = "1";
    public static final String STATUS_AUTH = "2";
    public static final String STATUS_CHECKING = "3";
    public static final String STATUS_UNPASSED = "4";
    public static final String STATUS_FORBID = "5";


    /**
     * Read once in getParam and checked by initListener, initData, showArrow and
     * requestDataFromNet, so those must run after initView.
     */
    private int mode;
    private boolean needRefresh;//是否需要刷新
    private View layoutStatus;
    private TextView tvStatus;
    private LinearLayout ll_set_enable; // 启用/禁用 布局
    private TextView tv_set_enable; // 启用/禁用 文字
    private ImageView iv_set_enable; // 启用/禁用 图标
    private TextView tvName;
    private View layoutHospital;
    private TextView tvHospital;
    private View layoutDepartment;
    private TextView tvDepartmnt;
    private View layoutCard;
    private ImageView ivCard;
    private ImageView iv_set_default; // 设置默认
    private Context mContext;
    private View layoutChangeStatus;
    private Button btnSubmit;
    private String hospId;
    private String hospName;
    private String deptId;
    private String deptName;
    private String doctorHospId;
    /**
     * Request body built in add mode or for a rejected record; setParams fills every key, and
     * later picker and upload results overwrite single entries.
     */
    private Map<String, String> params;
    /**
     * Holds the local crop path right after cropping, then the uploaded URL once updatePic
     * succeeds; only the URL is written into params.
     */
    private String imageUri;
    private String doctorId;
    private ImageView iv_arrow_1;
    private ImageView iv_arrow_2;
    private ImageView iv_arrow_3;
    /**
     * Status passed in by the caller; compared with STATUS_UNPASSED to decide whether server
     * values are copied into params, separately from the status the server returns.
     */
    private String status;
    private String statusCN;
    /**
     * When the extra is missing this holds the key text "is_default", which is not "0", so tapping
     * the default icon then sends nothing.
     */
    private String isDefault; // 是否设为默认执业地点：0 非默认执业地点；1 默认执业地点

    /**
     * Its uri is handed to the camera as the capture target and read again when the camera result
     * (code 2011) comes back.
     */
    private CropParams mCropParams = new CropParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_hospital_detail);

    }

    /**
     * Resets all screen state from the intent and the stored login, so re-running it discards any
     * picks not yet submitted.
     */
    private void getParam() {
        mContext = this;
        doctorId = UserDao.getDoctorId();
        doctorHospId = getIntent().getStringExtra(EXTRA_DOCTOR_HOSP_ID);
        hospId = getIntent().getStringExtra("hosp_id");
        hospName = getIntent().getStringExtra("hosp_name");
        deptId = getIntent().getStringExtra(EXTRA_DEPT_ID);
        deptName = getIntent().getStringExtra(EXTRA_DEPT_NAME);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SHOW_HOSP);
        status = getIntent().getStringExtra(EXTRA_AUTH_STATUS);
        statusCN = getIntent().getStringExtra(EXTRA_STATUS_CN);
        isDefault = getIntent().hasExtra(EXTRA_IS_DEFAULT) ? getIntent().getStringExtra(EXTRA_IS_DEFAULT) : EXTRA_IS_DEFAULT;
        params = new HashMap<>();
        needRefresh = false; // 注意：对于含有修改数据的界面，需要重置该属性！
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("执业地点");
        // Must run before the other init steps read mode, ids or params, since getParam creates
        // the params map here.
        getParam();
        layoutStatus = findViewById(R.id.layout_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvName = (TextView) findViewById(R.id.tv_name);
        layoutHospital = findViewById(R.id.layout_hospital);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        layoutDepartment = findViewById(R.id.layout_department);
        tvDepartmnt = (TextView) findViewById(R.id.tv_department);
        ivCard = (ImageView) findViewById(R.id.iv_card);
        iv_set_default = (ImageView) findViewById(R.id.iv_set_default);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        layoutCard = findViewById(R.id.layout_card);
        layoutChangeStatus = findViewById(R.id.layout_change_status);
        ll_set_enable = (LinearLayout) findViewById(R.id.ll_set_enable);
        tv_set_enable = (TextView) findViewById(R.id.tv_set_enable);
        iv_set_enable = (ImageView) findViewById(R.id.iv_set_enable);

        iv_arrow_1 = (ImageView) findViewById(R.id.iv_arrow_1);
        iv_arrow_2 = (ImageView) findViewById(R.id.iv_arrow_2);
        iv_arrow_3 = (ImageView) findViewById(R.id.iv_arrow_3);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The default and enable icons are always clickable; the hospital, department, card and
        // submit rows only become clickable through setListener.
        iv_set_default.setOnClickListener(this);
        iv_set_enable.setOnClickListener(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (mode == MODE_ADD_HOSP) {
            setListener();
        }
    }


    /**
     * 设置可修改时的监听事件
     */
    private void setListener() {
        layoutHospital.setOnClickListener(this);
        layoutDepartment.setOnClickListener(this);
        layoutCard.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // showArrow reads the arrow and text views, so initView must have bound them already.
        showArrow();
        String name = UserDao.getOperatorName();
        tvName.setText(name);
        if (mode == MODE_ADD_HOSP) {
            layoutStatus.setVisibility(View.GONE);
            layoutChangeStatus.setVisibility(View.GONE);
            ll_set_enable.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);

            tvHospital.setText(hospName);
            tvDepartmnt.setText(deptName);
            // Seeds params with the intent's values; imageUri is still unset here, so submit stays
            // blocked until a certificate upload finishes.
            setParams();
        }
    }

    /**
     * 为params赋值
     */
    private void setParams() {
        params.put("doctorHospId", doctorHospId);
        params.put("hospitalId", hospId);
        params.put("hospitalName", hospName);
        params.put("deptId", deptId);
        params.put("deptName", deptName);
        params.put("practiceCertificatePic", imageUri);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // 提交
                String hospitalId = params.get("hospitalId");
                String deptId = params.get("deptId");
                // Checks run in order and stop at the first gap, e.g. hospitalId "12" with deptId
                // "" shows the choose-department toast and sends nothing.
                if (StringUtils.isBlank(hospitalId)) {
                    PopupUtil.toast("请选择工作地点");
                    return;
                } else if (StringUtils.isBlank(deptId)) {
                    PopupUtil.toast("请选择科室");
                    return;
                } else if (StringUtils.isBlank(params.get("practiceCertificatePic"))) {
                    PopupUtil.toast("请上传工作证或医院证明");
                    return;
                }
                applyDoctorHospital();
                break;
            case R.id.layout_card:
                showSheet();
                break;
            case R.id.layout_department:
                Intent intent = new Intent(mContext, DepartmentListActivity.class);
                // The list is asked for departments of the currently picked hospital, so picking a
                // new hospital clears the department in onActivityResult.
                intent.putExtra("hosp_id", hospId);
                intent.putExtra("doctor_id", UserDao.getDoctorId());
                startActivityForResult(intent, REQ_DEPART);
                break;
            case R.id.layout_hospital:
                Intent intent2 = new Intent(mContext, HospitalListActivity.class);
                startActivityForResult(intent2, REQ_HOSP);
                break;
            case R.id.iv_set_default: // 设为默认
                // Acts only when the location is currently not default; an already-default
                // location cannot be unset from here.
                if ("0".equals(isDefault)) {
                    // The icon is selected at once, before the server answers; onError2 clears it
                    // again.
                    iv_set_default.setSelected(true);
                    // A separate local map, so the shared submit params are left untouched.
                    Map<String, String> params = new HashMap<>();
                    params.put("doctorHosptialId", doctorHospId); // 注意是少个 i
                    UserInfoTask.updateDoctor(params, new ApiCallBack2() {
                        @Override
                        public void onMsgSuccess(Object data) {
                            super.onMsgSuccess(data);
                            iv_set_default.setSelected(true);
                            showToast("已设为默认执业地点");
                            needRefresh = true;
                        }

                        @Override
                        public void onError2(MyException e) {
                            super.onError2(e);
                            iv_set_default.setSelected(false);
                        }
                    });
                }

                break;
            case R.id.iv_set_enable: // 启用/禁用
                // Selected means enabled, so a tap asks for the opposite state, e.g. selected
                // sends STATUS_FORBID "5" and unselected sends STATUS_AUTH "2".
                if (iv_set_enable.isSelected()) {
                    updateDoctorHospitalStatus(STATUS_FORBID);
                } else {
                    updateDoctorHospitalStatus(STATUS_AUTH);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 返回
        if (needRefresh)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    //弹出图片来源的dialog
    private void showSheet() {
        // Action sheet with two choices: position 0 starts the camera capture (code 2011) and
        // position 1 starts the gallery picker (code 203); both results come back through
        // onActivityResult.
        new MyAlertView(null, null, "取消", null, new String[]{"拍照", "从相册中选择"}, this, MyAlertView.Style.ActionSheet,
                new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object obj, int position) {
                        Intent intent;
                        switch (position) {
                            case 0: //照相
                                intent = CropImage.buildCaptureIntent(mCropParams.uri);
                                startActivityForResult(intent, 2011);
                                break;
                            case 1: //从相册中选择
                                intent = CropImage.buildCropFromGalleryIntent(mCropParams);
                                startActivityForResult(intent, 203);
                                break;
                        }
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker or crop keeps the previous
        // values on screen and in params.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_DEPART: //选中科室
                    // Expects the department list to return a serialized DepartmentModel under
                    // "department".
                    DepartmentModel department = (DepartmentModel) data.getSerializableExtra("department");
                    deptId = department.getDeptId();
                    deptName = department.getDeptName();
                    tvDepartmnt.setText(deptName);
                    params.put("deptId", deptId);
                    params.put("deptName", deptName);
                    break;
                case REQ_HOSP: //选中医院
                    hospId = data.getStringExtra("hosp_id");
                    hospName = data.getStringExtra("hosp_name");
                    tvHospital.setText(hospName);
                    params.put("hospitalId", hospId);
                    params.put("hospitalName", hospName);
                    // A new hospital clears the department on screen and in params, so the submit
                    // check forces a fresh department pick.
                    deptId = "";
                    deptName = "";
                    tvDepartmnt.setText(deptName);
                    params.put("deptId", deptId);
                    params.put("deptName", deptName);
                    break;
                case 203:
                    // Gallery and camera results both go through the same crop step, one using the
                    // picked uri and one using the capture uri from mCropParams.
                    handleCropResult(data.getData(), null, null);//从相册选择返回结果
                    break;

                case 2011:
                    handleCropResult(mCropParams.uri, null, null);//照相返回结果
                    break;
                case REQ_CROP:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    imageUri = result.getUri().getPath(); //本地路径
                    ImageLoader.getInstance().displayImage("file://" + imageUri, ivCard,
                            ImageLoaderUtil.getIconConfig());
                    //图片上传到网络
                    updatePic(imageUri);
                    break;
            }

        }

    }

    /**
     * 发送剪裁图片请求的通用方法
     *
     * @param imageUri 要剪裁图片的uri
     */
    private void handleCropResult(Uri imageUri, Bitmap bitmap, Exception error) {

        Intent intent = new Intent(this, HeadIconCropActivity.class);
        intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", imageUri);
        startActivityForResult(intent, REQ_CROP);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Add mode has nothing to load, since its fields come from the intent and the pickers.
        if (mode == MODE_SHOW_HOSP) {
            getDoctorHospital();
        }
    }

    /**
     * Fills the screen from the server record, and the status decides both the labels and which
     * controls stay visible.
     */
    private void getDoctorHospital() {
        UserTask.getDoctorHospital(doctorHospId, new ApiCallBack2<DoctorHospitalDetailBean>() {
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
            public void onMsgSuccess(DoctorHospitalDetailBean data) {
                super.onMsgSuccess(data);
                tvName.setText(UserDao.getOperatorName());
                tvHospital.setText(data.getHospName());
                tvDepartmnt.setText(data.getDeptName());
                ImageLoader.getInstance().displayImage(data.getPracticeCertificatePic(), ivCard,
                        ImageLoaderUtil.getIconConfig());
                if (StringUtils.isNotBlank(data.getStatus())) {
                    //启用／禁用
                    // 认证状态
                    switch (data.getStatus()) {
                        // Disabled and authenticated records keep the enable toggle and set its
                        // selection, which later decides the toggle direction in onClick.
                        case STATUS_FORBID: //禁用
                            tvStatus.setText(data.getStatusCN());
                            tv_set_enable.setText("已禁用");
                            iv_set_enable.setSelected(false);
                            break;
                        case STATUS_AUTH://已认证
                            tvStatus.setText(data.getStatusCN());
                            tv_set_enable.setText("已启用");
                            iv_set_enable.setSelected(true);
                            break;
                        case STATUS_UNPASSED: //未通过
                            // A rejected record becomes editable, like add mode: rows clickable,
                            // status and toggle hidden, submit shown.
                            setListener();
                            layoutStatus.setSelected(true);
                            tvStatus.setText(data.getStatusCN());
                            layoutChangeStatus.setVisibility(View.GONE);
                            ll_set_enable.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.VISIBLE);
                            break;
                        case STATUS_CHECKING: //审核中（待审核）
                        // Unauthenticated and pending records share one branch, showing the fixed
                        // pending-review text instead of the server label and hiding both toggles.
                        case STATUS_UNAUTH: // 未认证
                            layoutStatus.setSelected(false);
                            layoutStatus.setEnabled(false);
                            tvStatus.setText("待审核");
                            layoutChangeStatus.setVisibility(View.GONE);
                            ll_set_enable.setVisibility(View.GONE);
                            break;
                    }
                }
                // Copies the server values into the fields and params so a resubmitted rejected
                // record keeps whatever the user does not change; the check uses the intent
                // status, not the status just loaded.
                if (STATUS_UNPASSED.equals(status)) {
                    hospId = data.getHospId();
                    hospName = data.getHospName();
                    deptId = data.getDeptId();
                    deptName = data.getDeptName();
                    imageUri = data.getPracticeCertificatePic();
                    setParams();
                }
                // 设为默认／已设为默认
                if ("1".equals(data.getIsDefault())) { // 默认执业地点：1
                    iv_set_default.setSelected(true);
                } else
                    iv_set_default.setSelected(false);

            }
        });
    }


    //新增医生执业地点
    private void applyDoctorHospital() {
        // Sends the params validated in onClick together with the doctor id; on success it reports
        // RESULT_OK and closes, so needRefresh is not needed here.
        UserTask.applyDoctorHospital(params, doctorId, new ApiCallBack2() {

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
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                PopupUtil.toast("提交成功");
                setResult(RESULT_OK);
                finish();
            }

        });
    }

    /**
     * 将图片上传至网络
     *
     * @param path
     */
    public void updatePic(String path) {
        // Uploads the file at path; on success the first returned picture's URL becomes the
        // certificate value in params, and until then submit still sees the old value.
        SettingTask.UploadingPicture(path, new ApiCallBack2<List<PictureBean>>() {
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
            public void onMsgSuccess(List<PictureBean> data) {
                super.onMsgSuccess(data);
                // Only the first returned picture is used.
                imageUri = data.get(0).getUrl();
                params.put("practiceCertificatePic", imageUri);
            }
        });
    }

    /**
     * 更新执业地点状态
     * status 2、认证；5、禁用
     */
    public void updateDoctorHospitalStatus(String status) {
        // The callback reads the status parameter, which hides the field of the same name, so the
        // labels follow the requested state and not the loaded one.
        UserInfoTask.updateDoctorHospitalStatus(doctorHospId, status, new ApiCallBack2() {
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
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                needRefresh = true;
                // The cached hospital list is patched and saved so other screens reading UserDao
                // see the new state without reloading; the loop stops at the first entry whose
                // doctorHospId matches.
                List<HospitalBean> hospitalBeans = UserDao.getHospitalList();
                switch (status) {
                    case STATUS_AUTH:
                        tvStatus.setText("已认证");
                        iv_set_enable.setSelected(true);
                        tv_set_enable.setText("已启用");
                        for (HospitalBean hospitalBean : hospitalBeans) {
                            if (doctorHospId.equals(hospitalBean.getDoctorHospId())) {
                                hospitalBean.setStatus(STATUS_AUTH);
                                hospitalBean.setStatusCN("已认证");
                                break;
                            }
                        }
                        UserDao.setHospitalList(hospitalBeans);
                        break;
                    case STATUS_FORBID:
                        tvStatus.setText("禁用");
                        iv_set_enable.setSelected(false);
                        tv_set_enable.setText("已禁用");
                        for (HospitalBean hospitalBean : hospitalBeans) {
                            if (doctorHospId.equals(hospitalBean.getDoctorHospId())) {
                                hospitalBean.setStatus(STATUS_FORBID);
                                hospitalBean.setStatusCN("禁用");
                                break;
                            }
                        }
                        UserDao.setHospitalList(hospitalBeans);
                        break;
                }
            }

        });
    }

    /**
     * 根据不同的模式采取不同的显示
     */
    private void showArrow() {
        // Arrows show only in add mode; both branches set the same left, vertically centred
        // alignment, and a mode other than 0 or 1 changes nothing.
        switch (mode) {
            case MODE_ADD_HOSP:
                iv_arrow_1.setVisibility(View.VISIBLE);
                iv_arrow_2.setVisibility(View.VISIBLE);
                iv_arrow_3.setVisibility(View.VISIBLE);
                tvName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tvHospital.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tvDepartmnt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case MODE_SHOW_HOSP:
                iv_arrow_1.setVisibility(View.GONE);
                iv_arrow_2.setVisibility(View.GONE);
                iv_arrow_3.setVisibility(View.GONE);
                tvName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tvHospital.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tvDepartmnt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
        }
    }


}

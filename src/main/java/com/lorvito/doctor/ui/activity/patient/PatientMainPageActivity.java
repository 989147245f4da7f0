/*
 * Shows one patient's profile page. It is started with either a patient id or a main user id
 * extra, fetches the patient detail over the network, then fills the header and shows or hides
 * controls depending on whether the patient belongs to the signed-in doctor. It also loads up to
 * two allergy names into a label. The activity registers with EventBus in initView and unregisters
 * in onDestroy; the two refresh events re-fetch either the whole detail or only the allergy label.
 * Every click goes through one onClick switch, which opens record, prescription, chat and
 * health-data screens or a delete confirmation. Most of those handlers read patientDetail, which
 * is only set once a fetch succeeds; the body and button row stay hidden until then.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Allergic;
import com.lorvito.doctor.bean.PatientDetail;
import com.lorvito.doctor.eventbus.RefreshGlobalSearchPatientEvent;
import com.lorvito.doctor.eventbus.RefreshPatientAllergicEvent;
import com.lorvito.doctor.eventbus.RefreshPatientListEvent;
import com.lorvito.doctor.eventbus.RefreshPatientMainPageEvent;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.WebviewBingLiActivity;
import com.lorvito.doctor.ui.activity.chufang.AllergicActivity;
import com.lorvito.doctor.ui.activity.chufang.KaiChufangActivity;
import com.lorvito.doctor.ui.activity.other.BingLiJiaActivity;
import com.lorvito.doctor.util.RightUtil;
import com.calmelin.component.hdc.ComponentHdcApi;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcMainTask;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps the fetched patient and its two ids as shared state between the network callbacks, the
 * event handlers and the click handlers.
 */
public class PatientMainPageActivity extends BaseActivity {
    private LinearLayout ll_body;
    private Button btn_back, btn_addPatient, btn_kaichufang, btn_send_message;
    private ImageView img_head_picture;
    private TextView tv_patient_allergic, tv_patient_name, tv_patient_info,
            tv_xyl_record, tv_xt_record, tv_weight_record;
    private LinearLayout ll_chufang_record, ll_xufang_record, ll_bingli_record, ll_bloodpressure, ll_bloodglucose, ll_weight,
            ll_temperature, ll_bloodoxygen, ll_electrocardio;
    private LinearLayout ll_btn;
    private TextView btn_delete;
    /**
     * The allergy label's text as the layout defines it, captured before any setText so it can be
     * put back when the patient has no allergies.
     */
    private CharSequence allergicEmptyText;

    /**
     * Null until getPatientById or getPatientByMainUserId succeeds, then replaced on every
     * successful fetch.
     */
    PatientDetail patientDetail;
    /**
     * Either id may come from the intent, but setPatientInfo overwrites both with the fetched
     * values, so later calls such as getAllergic use the server's ids.
     */
    String patient_id, mainUserId;
    ImageLoader imageLoader;
    DisplayImageOptions optionsHeader, optionsHeaderWomen;
    /**
     * Defaults to "a" and is replaced only when the intent carries a "source" extra; it is used
     * only when forwarding to AddPatientStep2Activity.
     */
    private String source = "a";

    /**
     * Opens the page by patient id, so initData takes the getPatientById path and the default
     * source.
     */
    public static void start(Context context, String patient_id) {
        Intent intent = new Intent(context, PatientMainPageActivity.class);
        intent.putExtra("patient_id", patient_id);
        context.startActivity(intent);
    }
    /**
     * 百益云 来源
     */
    public static void startPatientIxdavexId(Context context, String patient_id) {
        // Uses the "patient_ixdavex_id" key instead of "patient_id", which routes initData to
        // getPatientByMainUserId.
        Intent intent = new Intent(context, PatientMainPageActivity.class);
        intent.putExtra("patient_ixdavex_id", patient_id);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument start, but also passes a source that replaces the default and is
     * later handed to the add-patient screen.
     */
    public static void start(Context context, String patient_id, String source) {
        Intent intent = new Intent(context, PatientMainPageActivity.class);
        intent.putExtra("patient_id", patient_id);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_main_page);
        // The order matters: listeners need the views that initView looks up, and initData comes
        // last because its callbacks write into those views.
        initView();
        initListener();
        initData();
    }

    public void initView() {
        // Registered before any data is loaded, so a refresh event can arrive while patientDetail
        // is still null; onDestroy undoes this.
        EventBus.getDefault().register(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        ll_body = (LinearLayout) findViewById(R.id.ll_body);
        img_head_picture = (ImageView) findViewById(R.id.img_head_picture);
        tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
        tv_patient_info = (TextView) findViewById(R.id.tv_patient_info);
        tv_patient_allergic = (TextView) findViewById(R.id.tv_patient_allergic);
        // Must be read here, before getAllergic can overwrite the label.
        allergicEmptyText = tv_patient_allergic.getText();
        tv_xyl_record = (TextView) findViewById(R.id.tv_xyl_record);
        tv_xt_record = (TextView) findViewById(R.id.tv_xt_record);
        tv_weight_record = (TextView) findViewById(R.id.tv_weight_record);
        ll_chufang_record = (LinearLayout) findViewById(R.id.ll_chufang_record);
        ll_xufang_record = (LinearLayout) findViewById(R.id.ll_xufang_record);
        ll_bingli_record = (LinearLayout) findViewById(R.id.ll_bingli_record);
        ll_bloodpressure = (LinearLayout) findViewById(R.id.ll_bloodpressure);
        ll_bloodglucose = (LinearLayout) findViewById(R.id.ll_bloodglucose);
        ll_weight = (LinearLayout) findViewById(R.id.ll_weight);
        ll_temperature = (LinearLayout) findViewById(R.id.ll_temperature);
        ll_bloodoxygen = (LinearLayout) findViewById(R.id.ll_bloodoxygen);
        ll_electrocardio = (LinearLayout) findViewById(R.id.ll_electrocardio);
        btn_addPatient = (Button) findViewById(R.id.btn_addPatient);

        btn_kaichufang = (Button) findViewById(R.id.btn_kaichufang);
        btn_send_message = (Button) findViewById(R.id.btn_send_message);
        btn_delete=(Button)findViewById(R.id.btn_delete);

        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);

        // The body, add button and button row start hidden; setPatientInfo reveals them once a
        // detail has been fetched.
        ll_body.setVisibility(View.GONE);
        btn_addPatient.setVisibility(View.GONE);
        ll_btn.setVisibility(View.GONE);

        imageLoader = ImageLoader.getInstance();
        // There is one option set per sex, each using the same default avatar for the loading,
        // empty-URL and failure states. RGB_565 uses two bytes per pixel instead of four.
        optionsHeader = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient_head_men)
                .showImageForEmptyUri(R.drawable.default_patient_head_men)
                .showImageOnFail(R.drawable.default_patient_head_men)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        optionsHeaderWomen = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient_head_women)
                .showImageForEmptyUri(R.drawable.default_patient_head_women)
                .showImageOnFail(R.drawable.default_patient_head_women)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void initListener() {
        btn_back.setOnClickListener(this);
        img_head_picture.setOnClickListener(this);
        tv_patient_allergic.setOnClickListener(this);
        ll_chufang_record.setOnClickListener(this);
        ll_xufang_record.setOnClickListener(this);
        ll_bingli_record.setOnClickListener(this);
        btn_addPatient.setOnClickListener(this);
        btn_kaichufang.setOnClickListener(this);
        btn_send_message.setOnClickListener(this);
        ll_bloodpressure.setOnClickListener(this);
        ll_bloodglucose.setOnClickListener(this);
        ll_weight.setOnClickListener(this);
        ll_temperature.setOnClickListener(this);
        ll_bloodoxygen.setOnClickListener(this);
        ll_electrocardio.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    public void initData() {
        // Only overwrites the default when the extra is present, so an intent without it keeps
        // "a".
        if(getIntent().hasExtra("source")){
            source=getIntent().getStringExtra("source");
        }
        // If both extras are present, patient_id wins; if neither is present, nothing is fetched
        // and the page stays hidden.
        if (getIntent().hasExtra("patient_id")) {
            patient_id = getIntent().getStringExtra("patient_id");
            getPatientById();
        } else if (getIntent().hasExtra("patient_ixdavex_id")) {
            mainUserId = getIntent().getStringExtra("patient_ixdavex_id");
            getPatientByMainUserId();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_head_picture:
                // Opening the detail screen is skipped while no patient has been loaded.
                if (patientDetail == null) return;
                Intent intent_patientinfo = new Intent(this, PatientInfoActivity.class);
                intent_patientinfo.putExtra("patient", patientDetail);
                startActivity(intent_patientinfo);
                break;
            case R.id.tv_patient_allergic:
                startActivity(new Intent(this, AllergicActivity.class)
                        .putExtra("patient_id", patientDetail.getPatientId())
                );
                break;
            case R.id.ll_chufang_record:/*处方记录*/
                // Denied only when all four record rights are missing; holding just one of them,
                // for example the Chinese-medicine record right, is enough to open the records.
                if(!RightUtil.hasRightNoToast(RightUtil.right_chufang_record)
                        &&!RightUtil.hasRightNoToast(RightUtil.right_yingyang_record)
                        &&!RightUtil.hasRightNoToast(RightUtil.right_jianyan_record)
                        &&!RightUtil.hasRightNoToast(RightUtil.right_zhongyao_record)){
                    PopupUtil.toast("对不起，您没有操作权限");
                    return;
                }
                Intent intent = new Intent(PatientMainPageActivity.this, PrescriptionRecordActivity.class);
                intent.putExtra("yfzPatientId", patientDetail.getYfzPatientId());
                intent.putExtra("patientId", patientDetail.getPatientId());
                // Both record screens get the same pageType value of 1, along with the patient's
                // two ids.
                intent.putExtra("pageType", 1);
                startActivity(intent);
                break;
            case R.id.ll_xufang_record:/*续方记录*/
                // Renewal records depend on a single right, unlike the four-way check above.
                if(!RightUtil.hasRightNoToast(RightUtil.right_xufang_record)){
                    PopupUtil.toast("对不起，您没有操作权限");
                    return;
                }
                Intent intent1 = new Intent(PatientMainPageActivity.this, PrescriptionXuRecordActivity.class);
                intent1.putExtra("yfzPatientId", patientDetail.getYfzPatientId());
                intent1.putExtra("patientId", patientDetail.getPatientId());
                intent1.putExtra("pageType", 1);
                startActivity(intent1);
                break;
            case R.id.ll_bingli_record:/*病历记录*/
                // The page URL is built as alternating key/value path segments. Doctor and patient
                // names go through BingLiJiaActivity.pathSegment, while the ids are appended as
                // they are.
                WebviewBingLiActivity.start(PatientMainPageActivity.this, patientDetail.getPatientName() + "的病历",
                        AppConstants.HOST_BINGLIURL + "/diseasedoc/index/login_id/" + UserDao.getIxdavexID()
                                + "/user_name/" + BingLiJiaActivity.pathSegment(UserDao.getDoctorName()) + "/patient_id/" + patientDetail.getMainUserId()
                                + "/patient_name/" + BingLiJiaActivity.pathSegment(patientDetail.getPatientName()) + "/project_id/" + AppConstants.URL_ZUJIAN_ID
                                + "/head/false/type/android/fontsize/16");
                break;
            case R.id.ll_bloodpressure://血压
                // None of these component calls takes a patient argument; setPatientInfo stores
                // the patient's main user id in ComponentDao and initialises the component
                // beforehand.
                ComponentHdcApi.LoadUIAndIsInput(this, ComponentHdcApi.BP_RECORD_TYPE,ComponentHdcApi.BP_RECORD_INPUT_TYPE);
                break;
            case R.id.ll_bloodglucose://血糖
                ComponentHdcApi.LoadUIAndIsInput(this,ComponentHdcApi.BS_RECORD_TYPE,ComponentHdcApi.BS_RECORD_INPUT_TYPE);
                break;
            case R.id.ll_weight://体重
                ComponentHdcApi.LoadUIAndIsInput(this,ComponentHdcApi.W_RECORD_TYPE,ComponentHdcApi.W_RECORD_INPUT_TYPE);
                break;
            case R.id.ll_temperature://体温
                ComponentHdcApi.LoadUIAndIsInput(this,ComponentHdcApi.TEM_RECORD_TYPE,ComponentHdcApi.TEM_RECORD_INPUT_TYPE);
                break;
            case R.id.ll_bloodoxygen://血氧
                ComponentHdcApi.LoadUIAndIsInput(this,ComponentHdcApi.BO_RECORD_TYPE,ComponentHdcApi.BO_RECORD_INPUT_TYPE);
                break;
            case R.id.ll_electrocardio://心电
                ComponentHdcApi.LoadUIAndIsInput(this,ComponentHdcApi.ECG_RECORD_TYPE,ComponentHdcApi.ECG_RECORD_INPUT_TYPE);
                break;

            case R.id.btn_addPatient:
                // Only status "2" continues. Statuses "1" and "4" prompt the doctor to get
                // certified, "3" asks them to re-certify, and any other value returns without a
                // message.
                if(!"2".equals(UserDao.getCertification_status())){/*未通过认证*/
                    if("1".equals(UserDao.getCertification_status())||"4".equals(UserDao.getCertification_status())){
                        showToast("您还未认证，请前往认证");
                    }
                    if("3".equals(UserDao.getCertification_status())){
                        showToast("认证未通过，请重新认证");
                    }
                    return;
                }
                // Both Authority and the add-patient right must pass. The patient's normalised
                // area code, phone number and the page source are forwarded.
                if (RightUtil.Authority(this)) {
                    if (RightUtil.hasRight(RightUtil.right_patient_add))
                        AddPatientStep2Activity.start(PatientMainPageActivity.this, patientDetail.getAreaCode(), patientDetail.getPhoneNo(),source);
                }
                break;
            case R.id.btn_kaichufang:
                // Opening a prescription needs at least one of the four "kai" rights; only when
                // all four are missing does the short toast appear.
                if (!RightUtil.hasRightNoToast(RightUtil.right_chufang_kai)
                        && !RightUtil.hasRightNoToast(RightUtil.right_jianyan_kai)
                        && !RightUtil.hasRightNoToast(RightUtil.right_yingyang_kai)
                        && !RightUtil.hasRightNoToast(RightUtil.right_zhongyao_kai)){
                    Toast.makeText(PatientMainPageActivity.this, "对不起，您没有开处方权限", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent_add_prescription = new Intent(PatientMainPageActivity.this, KaiChufangActivity.class);
                    intent_add_prescription.putExtra("patientDetail", patientDetail);
                    startActivity(intent_add_prescription);
                }
                break;
            case R.id.btn_send_message:

                if (RightUtil.hasRight(RightUtil.right_patient_message)) {
                    // EaseUI is initialised and its current user set to the doctor id before the
                    // chat screen opens. The patient id, main user id and name are passed as
                    // extras.
                    EaseUI.getInstance().init(this);
                    EaseUI.getInstance().setCurrentUserName(UserDao.getDoctorId());
                    Intent intent_chat = new Intent(this, ChatActivity.class);
                    intent_chat.putExtra("userId", patientDetail.getPatientId());
                    intent_chat.putExtra("ixdavex_userId", patientDetail.getMainUserId());
                    intent_chat.putExtra("userName", patientDetail.getPatientName());
                    startActivity(intent_chat);
                }

                break;
            case R.id.btn_delete:
                // Nothing is deleted here; deletePatient first asks for confirmation.
                deletePatient();
                break;
        }
    }
    /**
     * Shows a wait dialog for the request's lifetime. On success it stores the detail, normalises
     * its area code in place and renders the page through setPatientInfo.
     */
    private void getPatientById() {
        PatientTask.getPatientDetail(patient_id, new ApiCallBack2<PatientDetail>() {

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取患者详情");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(PatientDetail patient) {
                super.onMsgSuccess(patient);
                patientDetail = patient;
                // The area code is normalised once here, so both the info line and
                // AddPatientStep2Activity receive the normalised value.
                patientDetail.setAreaCode(StringUtils.getAreaCode(patientDetail.getAreaCode()));
                setPatientInfo();
            }
        });
    }

    /**
     * Same flow as getPatientById, but looks the patient up by main user id.
     */
    private void getPatientByMainUserId() {
        PatientTask.getPatientByMainUserId(mainUserId, new ApiCallBack2<PatientDetail>() {

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取患者详情");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(PatientDetail patient) {
                super.onMsgSuccess(patient);
                patientDetail = patient;
                patientDetail.setAreaCode(StringUtils.getAreaCode(patientDetail.getAreaCode()));
                setPatientInfo();
            }
        });
    }

    private void setPatientInfo() {
        // Both ids are refreshed from the fetched detail before anything below uses them.
        mainUserId = patientDetail.getMainUserId();
        patient_id = patientDetail.getPatientId();
        // The id is stored before initComponent runs, and both happen before any health-data
        // screen can be opened from the now-visible body.
        ComponentDao.setIxdavexId(mainUserId);
        HdcMainTask.initComponent(AppConstants.URL_ZUJIAN_ID, mainUserId);
        // Relies on patient_id having just been set on the line above.
        getAllergic();
        //是否是我的患者
        if ("1".equals(patientDetail.getIsMyPatient())) {
            img_head_picture.setEnabled(true);
            tv_patient_allergic.setEnabled(true);
            ll_chufang_record.setVisibility(View.VISIBLE);
            btn_addPatient.setVisibility(View.GONE);
            ll_btn.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            // For someone else's patient: the detail and allergy views are disabled, add is
            // offered and delete is hidden. The "mine" branch re-enables these views.
            img_head_picture.setEnabled(false);
            tv_patient_allergic.setEnabled(false);
            ll_chufang_record.setVisibility(View.VISIBLE);
            btn_addPatient.setVisibility(View.VISIBLE);
            ll_btn.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.GONE);
        }
        // Revealed only after the controls above are configured, so the wrong set of buttons never
        // shows briefly.
        ll_body.setVisibility(View.VISIBLE);
        // Only "男" picks the male avatar; every other value, including an unknown sex, falls to
        // the women's avatar and options.
        String sex = StringUtils.getSex(patientDetail.getSex());
        if ("男".equals(sex)) {
            if (StringUtils.isNotBlank(patientDetail.getHeadPic()))
                imageLoader.displayImage(patientDetail.getHeadPic(), img_head_picture, optionsHeader);
            else
                img_head_picture.setImageResource(R.drawable.default_patient_head_men);
        } else {
            if (StringUtils.isNotBlank(patientDetail.getHeadPic()))
                imageLoader.displayImage(patientDetail.getHeadPic(), img_head_picture, optionsHeaderWomen);
            else
                img_head_picture.setImageResource(R.drawable.default_patient_head_women);
        }
        tv_patient_name.setText(patientDetail.getPatientName());
        // Produces a line like "男   35岁   " followed by the area code, a space and the phone
        // number, with the age worked out from the birthday string.
        tv_patient_info.setText(sex + "   " + AgeUtils.getAgeByStrBirthday(patientDetail.getBirthday()) + "岁" + "   " + patientDetail.getAreaCode() + " " + patientDetail.getPhoneNo());
    }

    private void getAllergic() {
        // Shows at most the first two allergy names. For example, with [A, B, C] the builder
        // becomes " | A | B", substring(3) removes the leading " | ", and the label reads "过敏史：A |
        // B >".
        PrescriptionTask.queryPatientAllergic(patient_id, new ApiCallBack2<List<Allergic>>() {
            @Override
            public void onMsgSuccess(List<Allergic> allerList) {
                super.onMsgSuccess(allerList);

                StringBuilder builder = new StringBuilder();
                int size = 0;
                for (Allergic allergic : allerList) {
                    // The counter stops the loop after two entries, however long the list is.
                    if (2 == size) break;
                    builder.append(" | ").append(allergic.getAllergic());
                    size++;
                }
                // Blank names leave the builder empty, so the label goes back to its layout text.
                if (builder.length() > 3)
                    tv_patient_allergic.setText("过敏史：" + builder.substring(3) + " >");
                else
                    tv_patient_allergic.setText(allergicEmptyText);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Allergic>> result) {
                // The label is reset on an empty or null result as well, so a previous allergy
                // list does not linger after a refresh.
                super.onResultNullOrEmptyList(result);
                // No allergies left: the label goes back to its layout text.
                tv_patient_allergic.setText(allergicEmptyText);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshPatientMainPageEvent event) {
        // Replaces the current patient id with the event's id and re-fetches, which re-runs
        // setPatientInfo and the allergy query.
        patient_id = event.getPatient_id();
        getPatientById();
    }

    @Subscribe
    public void onEventMainThread(RefreshPatientAllergicEvent event) {
        // Refreshes only the allergy label, using the current patient_id.
        getAllergic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }
    public  void deletePatient(){
        // "否" is the cancel button; "是" is the only entry in the other-buttons array, so it
        // arrives as position 0.
        new MyAlertView("删除好友", "是否删除该好友？", "否", new String[]{"是"}, null, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only position 0 ("是") sends the request to cancel the doctor–patient relation.
                if (position == 0)
                    PatientTask.cancelRelationApply(UserDao.getDoctorId(), patientDetail.getPatientId(), new ApiCallBack2<Object>() {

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
                            PopupUtil.toast("删除成功");
                            // Tells the patient list and the global search to refresh before
                            // closing this page, since the patient no longer belongs to this
                            // doctor.
                            EventBus.getDefault().post(new RefreshPatientListEvent("patient"));
                            EventBus.getDefault().post(new RefreshGlobalSearchPatientEvent(true));
                            finish();
                        }
                    });
            }
        }).setCancelable(true).show();
    }
}

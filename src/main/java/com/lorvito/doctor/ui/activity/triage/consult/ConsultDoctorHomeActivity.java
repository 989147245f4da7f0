/*
 * Shows one doctor's profile and lets the current user follow, unfollow or message that doctor.
 * onCreate binds the views, reads the doctor id from the launch intent and starts two independent
 * requests. One request fills doctorBean and chooses which bottom buttons appear; the other fills
 * doctorDetailBean and the header, text sections and hospital list. The add, delete and message
 * handlers read doctorBean, which is set only when the first request succeeds. A successful follow
 * or unfollow posts RefreshDoctorListEvent and closes the page, and the screen stays registered
 * with EventBus from initView until onDestroy.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DoctorHomeHosAdapter;
import com.lorvito.doctor.bean.DoctorByDoctorIdBean;
import com.lorvito.doctor.bean.DoctorDetailAndHospBean;
import com.lorvito.doctor.eventbus.RefreshDoctorGroupIdEvent;
import com.lorvito.doctor.eventbus.RefreshDoctorListEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.hyphenate.easeui.controller.EaseUI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsultDoctorHomeActivity extends BaseActivity implements View.OnClickListener
{
    protected Button btnBack;
    protected Button btnAdd;
    protected Button btnDelete;
    protected Button btnMessage;
    /**
     * A null or blank value stops getDoctorInfoByDoctorId before any request, so the page keeps
     * its empty layout.
     */
    private String doctorId;//医生id
    protected ImageView imgHeadPicture;
    protected ImageView ivDoctorAuth;
    protected TextView tvPatientNum;
    protected TextView tvDoctorName;
    protected TextView tvDoctorHospital;
    protected TextView tvDoctorInfo;
    protected TextView tvProfiles;
    protected TextView tvStudy;
    protected TextView tvGoodat;
    /**
     * Result of queryDoctorInfoByDoctor, holding the relation status, verification flag, id and
     * name the buttons use; null until that request succeeds.
     */
    private DoctorByDoctorIdBean doctorBean;
    /**
     * Result of getDoctorDetailAndHosp, used only by setInfo to fill the header, the text sections
     * and the hospital list.
     */
    private DoctorDetailAndHospBean doctorDetailBean;
    protected NoScrollListView lvHospital;
    protected LinearLayout bottom;
    /**
     * Shown in place of btnAdd when the relation status is "2", and hidden otherwise.
     */
    protected LinearLayout layout_btnFrirnd;

    /**
     * Extra key written by start and startForResult and read back in initData.
     */
    public static String intent_doctorId = "intent_doctorId";

    private DoctorHomeHosAdapter hosAdapter;

    public static void start(Context context, String doctorId) {
        context.startActivity(new Intent(context, ConsultDoctorHomeActivity.class)
                .putExtra(intent_doctorId, doctorId));
    }

    /**
     * A caller using this gets AddAttentionNoteActivity.resultcode_addattention back when the note
     * screen reports a submitted follow request.
     */
    public static void startForResult(Activity activity, String doctorId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ConsultDoctorHomeActivity.class)
                .putExtra(intent_doctorId, doctorId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_doctorhome);
        // initView must run first because initListener attaches to the buttons it finds, and
        // initData must come before requestDataFromNet because it sets doctorId.
        initView();
        initListener();
        initData();
        requestDataFromNet();
    }

    private void initView() {
        // Needed so onEventMainThread receives RefreshDoctorGroupIdEvent; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        layout_btnFrirnd = (LinearLayout) findViewById(R.id.layout_btnFrirnd);
        btnAdd = (Button) findViewById(R.id.btn_add);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        btnMessage = (Button) findViewById(R.id.btn_message);
        btnBack = (Button) findViewById(R.id.btn_back);
        imgHeadPicture = (ImageView) findViewById(R.id.img_head_picture);
        // Kept disabled until setInfo enables it once detail data has arrived.
        imgHeadPicture.setEnabled(false);
        ivDoctorAuth = (ImageView) findViewById(R.id.iv_doctor_auth);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctorName);
        tvDoctorInfo = (TextView) findViewById(R.id.tv_doctorInfo);
        tvDoctorHospital = (TextView) findViewById(R.id.tv_doctorHospital);
        tvPatientNum = (TextView) findViewById(R.id.tv_patientNum);
        tvProfiles = (TextView) findViewById(R.id.tv_profiles);
        tvStudy = (TextView) findViewById(R.id.tv_study);
        tvGoodat = (TextView) findViewById(R.id.tv_goodat);
        lvHospital = (NoScrollListView) findViewById(R.id.lv_hospital);
        hosAdapter = new DoctorHomeHosAdapter(ConsultDoctorHomeActivity.this);
        lvHospital.setAdapter(hosAdapter);
    }

    private void initListener() {
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
    }

    private void initData() {
        doctorId = getIntent().getStringExtra(intent_doctorId);
    }

    private void requestDataFromNet() {
        getDoctorInfoByDoctorId(doctorId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.btn_add:
                if (RightUtil.Authority(ConsultDoctorHomeActivity.this)) {
                    // A verification flag of "0" sends the follow request directly through
                    // addDoctor. Any other value, including null, opens AddAttentionNoteActivity
                    // with request code 1, and its result is handled in onActivityResult. Nothing
                    // happens when RightUtil.Authority returns false.
                    if ("0".equals(doctorBean.getIsVertificate())) {
                        addDoctor();
                    } else {
                        startActivityForResult(new Intent(ConsultDoctorHomeActivity.this, AddAttentionNoteActivity.class)
                                .putExtra("DoctorByDoctorIdBean", doctorBean), 1);
                    }
                }
                break;
            case R.id.btn_delete: {
                // Only position 0, the "确定" button, triggers deleteDoctor; cancelling just closes
                // the dialog.
                new MyAlertView("删除好友", "您确定要删除好友吗?", "取消", new String[]{"确定"}, null, this, MyAlertView.Style.Alert,
                        new AlertOnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    deleteDoctor();
                                }
                            }
                        }).show();
                break;
            }
            case R.id.btn_message: {
                // Sets the chat user to the logged-in doctor before opening the chat, whose peer
                // is this page's doctor.
                EaseUI.getInstance().init(ConsultDoctorHomeActivity.this);
                EaseUI.getInstance().setCurrentUserName(UserDao.getDoctorId());
                Intent intent = new Intent(ConsultDoctorHomeActivity.this, ChatDoctorActivity.class);
                intent.putExtra("userId", doctorBean.getDoctorId());
                intent.putExtra("userName", doctorBean.getDoctorName());
                startActivity(intent);
                break;
            }

        }
    }

    /**
     * 获取doctor信息
     *
     * @param doctorId 医生id
     */
    private void getDoctorInfoByDoctorId(String doctorId) {
        // Both requests below run at the same time and their callbacks can arrive in either order.
        // For that reason setData and setInfo each read only their own bean.
        if (StringUtils.isBlank(doctorId)) {
            return;
        }
        //获取 doctor信息
        DoctorTask.queryDoctorInfoByDoctor(doctorId, new ApiCallBack2<DoctorByDoctorIdBean>() {
            @Override
            public void onMsgSuccess(DoctorByDoctorIdBean doctorByDoctorIdBean) {
                super.onMsgSuccess(doctorByDoctorIdBean);
                doctorBean = doctorByDoctorIdBean;
                setData();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Both requests show the wait dialog on start and hide it on finish.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });

        DoctorTask.getDoctorDetailAndHosp(doctorId, new ApiCallBack2<DoctorDetailAndHospBean>() {
            @Override
            public void onMsgSuccess(DoctorDetailAndHospBean data) {
                super.onMsgSuccess(data);
                doctorDetailBean = data;
                setInfo();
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

    private void setInfo() {
        // When detail data is null, nothing on the page is updated.
        if (doctorDetailBean != null) {
            imgHeadPicture.setEnabled(true);
            HeadImageUtil.showDoctor(imgHeadPicture, doctorDetailBean.getHeadPic(), doctorDetailBean.getSex());

            HeadImageUtil.showDoctorAuth(ivDoctorAuth, doctorDetailBean.getDoctorStatus(), doctorDetailBean.getDoctorType());

            tvDoctorName.setText(doctorDetailBean.getDoctorName());
            // The two values are joined with " | ", so a title of "主任医师" and a department of "心内科"
            // show "主任医师 | 心内科"; a null part appears as the text "null".
            tvDoctorInfo.setText(doctorDetailBean.getTitleName() + " | " + doctorDetailBean.getDeptName());
            tvDoctorHospital.setText(doctorDetailBean.getHospName());
            tvPatientNum.setText("患者数 " + doctorDetailBean.getFansCount());
            // Each of the three text sections is shown only when its text is not blank; otherwise
            // it collapses with GONE.
            if (StringUtils.isNotBlank(doctorDetailBean.getIntroduction())) {
                tvProfiles.setText(doctorDetailBean.getIntroduction());
                tvProfiles.setVisibility(View.VISIBLE);

            } else {
                tvProfiles.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(doctorDetailBean.getResearchFindings())) {
                tvStudy.setText(doctorDetailBean.getResearchFindings());
                tvStudy.setVisibility(View.VISIBLE);
            } else {
                tvStudy.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(doctorDetailBean.getMemo())) {
                tvGoodat.setText(doctorDetailBean.getMemo());
                tvGoodat.setVisibility(View.VISIBLE);
            } else {
                tvGoodat.setVisibility(View.GONE);
            }
            // A null hospital list hides the list view. A non-null empty list leaves it visible.
            if (doctorDetailBean.getHosps() != null) {
                hosAdapter.addAll(doctorDetailBean.getHosps());
            } else {
                lvHospital.setVisibility(View.GONE);
            }
        }
    }

    private void setData() {
        // The bottom bar appears only when the bean carries a non-blank doctor id.
        if (doctorBean != null && StringUtils.isNotBlank(doctorBean.getDoctorId())) {
            bottom.setVisibility(View.VISIBLE);
            // A relation status of "2" swaps the add button for the friend-button container. Any
            // other value, including null, shows the add button.
            if ("2".equals(doctorBean.getRelationStatus())) {
                btnAdd.setVisibility(View.GONE);
                layout_btnFrirnd.setVisibility(View.VISIBLE);

            } else {
                btnAdd.setVisibility(View.VISIBLE);
                layout_btnFrirnd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关注
     */
    private void addDoctor() {
        // Sends the follow request with both extra arguments as empty strings.
        DoctorTask.doctorRelationApply(doctorBean.getDoctorId(), "", "", new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                // Tells open doctor lists to reload now that the relation has changed.
                EventBus.getDefault().post(new RefreshDoctorListEvent(true));
                // For assistants, an operation log is added that records the operator's name and
                // id and the target doctor's name and id; its callback does nothing.
                if (RightUtil.isAssistant()) {
                    String activity = String.format("%s(id:%s)请求关注了医生%s(id:%s)", UserDao.getOperatorName(),
                            UserDao.getDoctorId(), doctorBean.getDoctorName(), doctorBean.getDoctorId());
                    PrescriptionTask.addAssistantOperateLog(activity, new ApiCallBack2());
                }
                PopupUtil.toast("关注申请提交成功，请等待医生审核");
                finish();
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

    //解除关注
    private void deleteDoctor() {
        // On success the triage friend data is synced, then the local copy is deleted, lists are
        // refreshed and the page closes. The sync is asynchronous and a failure only logs, so the
        // later steps run whatever its outcome.
        DoctorTask.cancelDoctorRelationApply(doctorBean.getDoctorId(), new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object data) {
                        super.onMsgSuccess(data);
                        //同步分诊好友数据
                        ConsultationTask.syncDocRels(new ApiCallBack2() {
                            @Override
                            public void onMsgFailure(String message) {
                                Logger.e("Test", "分诊同步错误:" + message);
                            }
                        });
                        //删除本地好友
                        DoctorDao.deleteDoctor(doctorBean.getDoctorId());
                        EventBus.getDefault().post(new RefreshDoctorListEvent(true));
                        PopupUtil.toast("取消关注提交成功");
                        finish();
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
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. The follow result is passed on to this
        // screen's own caller before it closes.
        if (resultCode == AddAttentionNoteActivity.resultcode_addattention) {
            setResult(AddAttentionNoteActivity.resultcode_addattention);
            PopupUtil.toast("关注申请提交成功，请等待医生审核");
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshDoctorGroupIdEvent event) {
        // Keeps the group id on doctorBean in step with RefreshDoctorGroupIdEvent posts while the
        // page is open.
        doctorBean.setGroupId(event.getGroupId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

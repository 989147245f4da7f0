/*
 * Renders a consultation application that arrives serialized in the launching intent, then sends
 * the doctor's agree or refuse decision to the server. initData fills the views from that bean and
 * stores it, the two button rows route through onClick into auditApply, and auditApply asks for
 * confirmation before picking one of two audit endpoints by the bean's flag. A successful audit
 * hides the button row, broadcasts refresh events, optionally writes an assistant operation log,
 * and on agreement hands the server's member list to CreateGroup, which converts it into
 * chat-group parameters.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPictureAdapter;
import com.lorvito.doctor.adapter.SelectedPatientAdapter;
import com.lorvito.doctor.bean.CheckApplyConsultationDataList;
import com.lorvito.doctor.bean.ConsultationRoomDetailBean;
import com.lorvito.doctor.bean.GroupMessagePersonBean;
import com.lorvito.doctor.bean.GroupMessagePersonParamBean;
import com.lorvito.doctor.bean.SelectPatientBean;
import com.lorvito.doctor.eventbus.RefreshConsultationCheckEvent;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyJoinEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.GroupChatTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one consultation application passed in the intent and lets the user agree to or refuse it.
 * A successful audit refreshes other screens; an agreed one also creates the group chat for the
 * members the server returns.
 */
public class CheckApplyConsultationDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    protected TextView tvNameandhospital;
    protected LinearLayout llPatientTitle;
    protected NoScrollListView lv;
    protected LinearLayout llPatient;
    protected TextView tvBingliAbstract;
    protected NoScrollGridView gvImage;
    protected LinearLayout llBingli;
    protected LinearLayout llBtnCancel;
    protected LinearLayout llBtnAgree;
    /**
     * Set once in initData from the intent extra; both audit buttons act on this same instance.
     */
    private CheckApplyConsultationDataList detailBean;
    protected TextView tvPatient;
    protected LinearLayout llBingliTitle;
    protected LinearLayout llBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_applyconsultation_detail);
        setTopTxt("查看会诊申请");
    }

    @Override
    public void initView() {
        super.initView();
        tvNameandhospital = findViewById(R.id.tv_nameandhospital);
        llPatientTitle = findViewById(R.id.ll_patient_title);
        lv = findViewById(R.id.lv);
        llPatient = findViewById(R.id.ll_patient);
        llBingliTitle = findViewById(R.id.ll_bingli_title);
        tvBingliAbstract = findViewById(R.id.tv_bingli_abstract);
        gvImage = findViewById(R.id.gv_image);
        llBingli = findViewById(R.id.ll_bingli);
        llBtnCancel = findViewById(R.id.ll_btn_cancel);
        llBtnCancel.setOnClickListener(this);
        llBtnAgree = findViewById(R.id.ll_btn_agree);
        llBtnAgree.setOnClickListener(this);
        llBtn = findViewById(R.id.ll_btn);
        tvPatient = findViewById(R.id.tv_patient);

    }

    @Override
    public void initData() {
        super.initData();
        // The extra key must match the one the launching screen used; with no bean the method
        // stops here and every view keeps its layout defaults.
        detailBean = (CheckApplyConsultationDataList) getIntent().getSerializableExtra("CheckApplyConsultationDataList");
        if (detailBean == null) {
            return;
        }
        // The agree and refuse buttons are made visible only for an opinion status of "-1"; any
        // other status leaves the row as the layout defines it.
        if ("-1".equals(detailBean.getOpinion_status())) {
            llBtn.setVisibility(View.VISIBLE);
        }
        if (detailBean.is_patient_apply()) {
            tvNameandhospital.setText(detailBean.getApply_patient_name());
        } else {
            // Doctor name and hospital name are joined with no separator.
            tvNameandhospital.setText(detailBean.getApply_doctor_name() + detailBean.getApply_doctor_hosp_name());
        }
        // A null list and an empty list are handled the same way: the patient block is hidden and
        // the placeholder text is shown instead.
        if (detailBean.getMember_list() != null && detailBean.getMember_list().size() > 0) {
            SelectedPatientAdapter adapter = new SelectedPatientAdapter(this, true);
            // Each member is copied field by field into a SelectPatientBean, so the adapter only
            // ever sees the five fields set here.
            for (CheckApplyConsultationDataList.MemberList member : detailBean.getMember_list()) {
                SelectPatientBean patientBean = new SelectPatientBean();
                patientBean.setPatient_byyy_id(member.getPatient_byyy_id());
                patientBean.setPatient_name(member.getPatient_name());
                patientBean.setPatient_age(member.getPatient_age());
                patientBean.setPatient_sex(member.getPatient_sex());
                patientBean.setDiabetes_type_name(member.getDiabetes_type_name());
                adapter.add(patientBean);
            }

            lv.setAdapter(adapter);
        } else {
            llPatient.setVisibility(View.GONE);
            tvPatient.setText("无");
        }
        tvBingliAbstract.setText(detailBean.getPurpose());
        AddPictureAdapter addPictureAdapter = new AddPictureAdapter(this, null, false, null, 10);
        List<String> pics = new ArrayList<>();
        // Picture URLs are passed to the grid in the order the server listed them.
        for (CheckApplyConsultationDataList.PicList pic : detailBean.getConsultation_pic_list()) {
            pics.add(pic.getPic_url());
        }
        addPictureAdapter.addList(pics);
        gvImage.setAdapter(addPictureAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_btn_cancel) {
            // Status codes sent to the server: "2" refuses and "1" agrees; auditApply and the
            // success callbacks compare against "1" to tell the two apart.
            auditApply(detailBean, "2");
        } else if (v.getId() == R.id.ll_btn_agree) {
            auditApply(detailBean, "1");
        }
    }

    /**
     * Shows a confirmation dialog and, once it is confirmed, submits the audit for entity with the
     * given status. The opinion text is used both as the dialog message and as the opinion sent to
     * the server. Example: status "1" shows and sends the agree text, and any other status gets
     * the refuse text.
     */
    private void auditApply(final CheckApplyConsultationDataList entity, final String status) {
        String opinion;
        if ("1".equals(status)) {
            opinion = "同意会诊";
        } else {
            opinion = "拒绝会诊";
        }
        // Copied into a final local so the anonymous callback classes can read it.
        final String shopinion=opinion;
        List<String> shoMemberByyyids=new ArrayList<>();
        // A consultation may have no patients attached
        if (entity.getMember_list() != null) {
            for(CheckApplyConsultationDataList.MemberList member:entity.getMember_list()){
                // Collects each attached patient's id in list order; this list is only used by the
                // doctor-application endpoint.
                shoMemberByyyids.add(member.getPatient_byyy_id());
            }
        }
        new MyAlertView("提示", opinion, "取消", new String[]{"确定"}, null,
                this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only position 0, the single confirm entry, triggers a request; other positions
                // fall through and nothing is sent.
                if (position == 0) {
                    // A flag of "1" goes to the doctor-application audit, which also takes the
                    // patient ids, the opinion, the other-doctor flag as a string and the maximum
                    // attendee count; any other flag goes to the team audit, which takes only the
                    // consultation id and the status.
                    if ("1".equals(entity.getFlag())) {
                        ConsultationTask.AuditDoctorConsultationApply(entity.getConsultation_id(),
                                shoMemberByyyids,
                                status,
                                shopinion,
                                entity.is_other_doctor() + "",
                                entity.getAttend_max_count(),
                                new ApiCallBack2<List<GroupMessagePersonBean>>() {
                                    @Override
                                    public void onMsgSuccess(List<GroupMessagePersonBean> info) {
                                        super.onMsgSuccess(info);
                                        showToast("审核成功");
                                        // Hiding the buttons stops the same application from being
                                        // audited again from this screen.
                                        llBtn.setVisibility(View.GONE);
                                        // An agreed application's chat group is built from the
                                        // member list the server returned for this audit.
                                        if ("1".equals(status)) {
                                            CreateGroup(entity.getConsultation_id(), info);
                                        }
                                        // Both events are posted for agree and refuse alike, so
                                        // the review list and the joined-rooms list reload after
                                        // either decision.
                                        EventBus.getDefault().post(new RefreshConsultationCheckEvent(true));
                                        EventBus.getDefault().post(new RefreshConsultationRoomMyJoinEvent(true));
                                        // Only assistants write an operation log; the message
                                        // names the current operator and the applying doctor, and
                                        // its result is not handled.
                                        if (RightUtil.isAssistant()) {
                                            String msg = "";
                                            if ("1".equals(status)) {
                                                msg = String.format("%s 同意了医生%s的会诊申请", UserDao.getOperatorName(), entity.getApply_doctor_name());
                                            } else {
                                                msg = String.format("%s 拒绝了医生%s的会诊申请", UserDao.getOperatorName(), entity.getApply_doctor_name());
                                            }
                                            PrescriptionTask.addAssistantOperateLog(msg,
                                                    new ApiCallBack2<>());
                                        }
                                    }

                                    @Override
                                    public void onMsgFailure(String msg) {
                                        super.onMsgFailure(msg);
                                        // On failure the buttons stay visible, so the user can try
                                        // again.
                                        showToast("审核失败");
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // The wait dialog opened here is closed in onFinish.
                                        showWaitDialog("正在提交审核...");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideWaitDialog();
                                    }
                                });
                    } else {
                        ConsultationTask.AuditTeamConsultation(entity.getConsultation_id(), status, new ApiCallBack2<List<GroupMessagePersonBean>>() {
                            @Override
                            public void onMsgSuccess(List<GroupMessagePersonBean> info) {
                                super.onMsgSuccess(info);
                                showToast("审核成功");
                                llBtn.setVisibility(View.GONE);
                                // Same success handling as the doctor-application branch, except
                                // that the log text names a doctor team.
                                if ("1".equals(status)) {
                                    CreateGroup(entity.getConsultation_id(), info);
                                }
                                EventBus.getDefault().post(new RefreshConsultationCheckEvent(true));
                                EventBus.getDefault().post(new RefreshConsultationRoomMyJoinEvent(true));
                                if (RightUtil.isAssistant()) {
                                    String msg = "";
                                    if ("1".equals(status)) {
                                        msg = String.format("%s 同意了医生团队%s的会诊申请", UserDao.getOperatorName(), entity.getApply_doctor_name());
                                    } else {
                                        msg = String.format("%s 拒绝了医生团队%s的会诊申请", UserDao.getOperatorName(), entity.getApply_doctor_name());
                                    }
                                    PrescriptionTask.addAssistantOperateLog(msg,
                                            new ApiCallBack2<>());
                                }
                            }

                            @Override
                            public void onMsgFailure(String msg) {
                                super.onMsgFailure(msg);
                                showToast("审核失败");
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                showWaitDialog("正在提交审核...");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideWaitDialog();
                            }
                        });
                    }

                }
            }
        }).show();
    }

    /**
     * Converts the members returned by the audit into group-chat parameters and asks the server to
     * create the group for this consultation. Each member's type picks the id prefix: for example,
     * type "1" with id "123" becomes "YFZ-PAT-123", and any other type becomes "YFZ-DOC-123". The
     * original type is kept as member_role, while member_type is set to "1" for every entry and
     * is_up to false.
     */
    private void CreateGroup(String consultation_id, List<GroupMessagePersonBean> info) {
        List<GroupMessagePersonParamBean> list = new ArrayList<>();
        // Entries keep the server's order, so one member becomes one parameter entry.
        for (GroupMessagePersonBean bean : info) {
            GroupMessagePersonParamBean paramBean = new GroupMessagePersonParamBean();
            paramBean.setIs_up(false);
            paramBean.setMember_role(bean.getMember_type());
            if ("1".equals(bean.getMember_type())) {
                paramBean.setMember_id("YFZ-PAT-" + bean.getMember_byyy_id());
            } else {
                paramBean.setMember_id("YFZ-DOC-" + bean.getMember_byyy_id());
            }
            paramBean.setMember_type("1");
            list.add(paramBean);
        }
        GroupChatTask.CreateGroup(consultation_id, list, new ApiCallBack2<ConsultationRoomDetailBean>() {
            @Override
            public void onMsgSuccess(ConsultationRoomDetailBean info) {
                // A successful creation takes no action on this screen.
                super.onMsgSuccess(info);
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

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Failures show the server's message directly rather than a fixed text.
                showToast(msg);
            }
        });
    }

}

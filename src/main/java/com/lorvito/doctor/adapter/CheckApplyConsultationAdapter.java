/*
 * Shows consultation applications with each row naming the applicant, listing the member patients,
 * the purpose and the attached pictures. When pending approval, the agree and reject buttons lead
 * to auditApply, which asks for confirmation and then sends a doctor or team audit request
 * depending on the entry's flag. On success, an agreement turns the returned member list into a
 * group via CreateGroup and posts a refresh event. A refusal reloads the hosting
 * CheckApplyConsultationActivity straight away, whereas CreateGroup reloads it only once the group
 * exists. Each request shows a wait dialog between its start and finish callbacks.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.CheckApplyConsultationDataList;
import com.lorvito.doctor.bean.ConsultationRoomDetailBean;
import com.lorvito.doctor.bean.GroupMessagePersonBean;
import com.lorvito.doctor.bean.GroupMessagePersonParamBean;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyJoinEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.GroupChatTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.triage.consultation.CheckApplyConsultationActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Consultation applications. While pending approval, each row shows agree and reject buttons.
 * These audit the application and trigger a refresh; agreeing also creates the IM group.
 */
public class CheckApplyConsultationAdapter extends MyBaseAdapter<CheckApplyConsultationDataList, CheckApplyConsultationAdapter.ViewHolder> {

    /**
     * Decides whether bindView shows the agree/reject button bar; it is read at each bind, so a
     * change made through setIsPendingApproval affects only rows bound afterwards.
     */
    boolean isPendingApproval;
    /**
     * Refers to the same object as context but keeps its concrete type, so the callbacks can call
     * getData to reload the list.
     */
    CheckApplyConsultationActivity mActivity;
    Context context;

    public void setIsPendingApproval(boolean isPendingApproval) {
        this.isPendingApproval = isPendingApproval;
    }

    public CheckApplyConsultationAdapter(Context context, boolean isPendingApproval) {
        this.context = context;
        // The context must be a CheckApplyConsultationActivity, or this cast throws
        // ClassCastException. Its getData is called after the group is created or a refusal.
        mActivity = (CheckApplyConsultationActivity) context;
        this.isPendingApproval = isPendingApproval;
    }

    @Override
    public ViewHolderPair buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_consultation_apply, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(CheckApplyConsultationDataList model, ViewHolder holder, int position) {
        // Set in both branches so a holder bound earlier under the other mode does not keep its
        // old visibility.
        if (isPendingApproval) {
            holder.llbtn.setVisibility(View.VISIBLE);
        } else {
            holder.llbtn.setVisibility(View.GONE);
        }
        // Patient applications show the patient's name; doctor applications show the doctor's name
        // and hospital separated by three spaces.
        if (model.is_patient_apply()) {
            holder.tvnameandhospital.setText(model.getApply_patient_name());
        } else {
            holder.tvnameandhospital.setText(model.getApply_doctor_name() + "   " + model.getApply_doctor_hosp_name());
        }
        if (model.getMember_list() != null && model.getMember_list().size() > 0) {
            // Names are joined with a trailing comma that is then cut off, so members A and B give
            // "A,B," and then "A,B"; an absent or empty member list shows 无 instead.
            String patients = "";
            for (CheckApplyConsultationDataList.MemberList member : model.getMember_list()) {
                patients += member.getPatient_name() + ",";
            }
            // Removes the last character, which is the trailing comma added by the loop.
            if (!StringUtils.isBlank(patients)) {
                patients = patients.substring(0, patients.length() - 1);
            }
            holder.tvpatient.setText(patients);
        } else {
            holder.tvpatient.setText("无");
        }
        holder.tvbingliabstract.setText(model.getPurpose());
        // A fresh picture adapter is built on every bind, filled with the URLs of this row's
        // pictures and then set on the non-scrolling grid.
        AddPictureAdapter addPictureAdapter = new AddPictureAdapter(context, null, false, null, 10);
        List<String> images = new ArrayList<>();
        for (CheckApplyConsultationDataList.PicList picList : model.getConsultation_pic_list()) {
            images.add(picList.getPic_url());
        }
        addPictureAdapter.addList(images);
        holder.gvimage.setAdapter(addPictureAdapter);

        // Both listeners capture this row's model, so the audit always targets the entry the row
        // was bound to; 1 means agree and 2 means reject.
        holder.llbtnagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 同意
                auditApply(model, "1");
            }
        });
        holder.llbtncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拒绝
                auditApply(model, "2");
            }
        });
    }

    /**
     * Picks the opinion text from status, collects the member patients' ids and asks for
     * confirmation before sending anything. Any status other than 1 is treated as a refusal, both
     * for the text and for the follow-up refresh.
     */
    private void auditApply(CheckApplyConsultationDataList entity, String status) {
        String opinion;
        if ("1".equals(status)) {
            opinion = "同意会诊";
        } else {
            opinion = "拒绝会诊";
        }
        // The list stays empty when the member list is null, so the doctor audit is then sent with
        // no patients.
        List<String> patientList = new ArrayList<>();
        if (entity.getMember_list() != null) {
            for (CheckApplyConsultationDataList.MemberList entityMember : entity.getMember_list()) {
                patientList.add(entityMember.getPatient_byyy_id());
            }
        }
        new MyAlertView("提示", opinion, "取消", new String[]{"确定"}, null, context, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The request is sent only when the alert's listener reports position 0; any other
                // position leaves the application untouched.
                if (position == 0) {
                    // Flag 1 routes to the doctor audit, which also sends the patient ids, the
                    // opinion text, whether other doctors take part (as the string true or false)
                    // and the attendance limit. Any other flag uses the team audit, which sends
                    // only the id and the status.
                    if ("1".equals(entity.getFlag())) {
                        ConsultationTask.AuditDoctorConsultationApply(
                                entity.getConsultation_id(), patientList, status, opinion,
                                entity.is_other_doctor() + "", entity.getAttend_max_count(),
                                new ApiCallBack2<List<GroupMessagePersonBean>>() {
                                    @Override
                                    public void onMsgSuccess(List<GroupMessagePersonBean> list) {
                                        super.onMsgSuccess(list);
                                        Toast.makeText(context, "审核成功", Toast.LENGTH_SHORT).show();
                                        // Agreement defers the list reload to CreateGroup's
                                        // success callback, after the group exists; a refusal has
                                        // no group to create, so the list reloads immediately.
                                        if ("1".equals(status)) {
                                            // 审核成功后IM 建群，群成员为 list集合
                                            CreateGroup(entity.getConsultation_id(), list);
                                            // Eventbus 告诉我的会诊界面更新
                                            EventBus.getDefault().post(new RefreshConsultationRoomMyJoinEvent(true));
                                        } else {
                                            mActivity.getData();
                                        }
                                        // Assistants also record the action in the operation log;
                                        // with operator A and applying doctor B, the entry reads
                                        // "A 同意了医生B的会诊申请", or uses 拒绝了 for a refusal. The empty
                                        // callback ignores the outcome of the log request.
                                        if (RightUtil.isAssistant()) {
                                            PrescriptionTask.addAssistantOperateLog("1".equals(status) ? String.format("%s 同意了医生%s的会诊申请", UserDao.getOperatorName(), entity.getApply_doctor_name()) : String.format("%s 拒绝了医生%s的会诊申请", UserDao.getOperatorName(), entity.getApply_doctor_name()), new ApiCallBack2<>());
                                        }
                                    }

                                    @Override
                                    public void onMsgFailure(String msg) {
                                        super.onMsgFailure(msg);
                                        // A failed audit changes nothing on screen besides the
                                        // toast, and the list is not reloaded.
                                        Toast.makeText(context, "审核失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // The wait dialog appears when the request starts and is
                                        // hidden again in onFinish.
                                        WaitDialog.show(context);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        WaitDialog.hide(context);
                                    }
                                });
                    } else {
                        // 团队会诊
                        ConsultationTask.AuditTeamConsultation(
                                entity.getConsultation_id(), status,
                                new ApiCallBack2<List<GroupMessagePersonBean>>() {
                                    // Handled the same way as the doctor audit: agreement creates
                                    // the group and posts the refresh event, refusal reloads the
                                    // list, and assistants get a log entry worded as a doctor
                                    // application.
                                    @Override
                                    public void onMsgSuccess(List<GroupMessagePersonBean> list) {
                                        super.onMsgSuccess(list);
                                        Toast.makeText(context, "审核成功", Toast.LENGTH_SHORT).show();
                                        if ("1".equals(status)) {
                                            CreateGroup(entity.getConsultation_id(), list);
                                            // Eventbus 告诉我的会诊界面更新
                                            EventBus.getDefault().post(new RefreshConsultationRoomMyJoinEvent(true));
                                        } else {
                                            mActivity.getData();
                                        }
                                        if (RightUtil.isAssistant()) {
                                            PrescriptionTask.addAssistantOperateLog("1".equals(status) ? String.format("%s 同意了医生%s的会诊申请", UserDao.getOperatorName(), entity.getApply_doctor_name()) : String.format("%s 拒绝了医生%s的会诊申请", UserDao.getOperatorName(), entity.getApply_doctor_name()), new ApiCallBack2<>());
                                        }
                                    }

                                    @Override
                                    public void onMsgFailure(String msg) {
                                        super.onMsgFailure(msg);
                                        Toast.makeText(context, "审核失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        WaitDialog.show(context);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        WaitDialog.hide(context);
                                    }
                                });
                    }
                }
            }
        }).show();
    }

    /**
     * Converts the members returned by the audit into group parameters and asks the server to
     * create the group for this consultation. Each member's own type moves to member_role,
     * member_type is always sent as 1, and is_up is always false. Type 1 gets the YFZ-PAT- prefix
     * and any other type gets YFZ-DOC-, so a type 1 member with id 42 becomes YFZ-PAT-42.
     */
    private void CreateGroup(String consultation_id, List<GroupMessagePersonBean> list) {
        List<GroupMessagePersonParamBean> list1 = new ArrayList<>();
        for (GroupMessagePersonBean bean : list) {
            GroupMessagePersonParamBean paramBean = new GroupMessagePersonParamBean();
            paramBean.setIs_up(false);
            paramBean.setMember_role(bean.getMember_type());
            if ("1".equals(bean.getMember_type())) {
                paramBean.setMember_id("YFZ-PAT-" + bean.getMember_byyy_id());
            } else {
                paramBean.setMember_id("YFZ-DOC-" + bean.getMember_byyy_id());
            }
            paramBean.setMember_type("1");
            list1.add(paramBean);
        }

        GroupChatTask.CreateGroup(consultation_id, list1, new ApiCallBack2<ConsultationRoomDetailBean>() {

            @Override
            public void onMsgSuccess(ConsultationRoomDetailBean consultationRoomDetailBean) {
                super.onMsgSuccess(consultationRoomDetailBean);
                // Reloads the activity's list only after the group has been created.
                mActivity.getData();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // On failure, the server's message is shown as given, and the list is not reloaded
                // even though the audit itself succeeded.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                WaitDialog.show(context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                WaitDialog.hide(context);
            }
        });
    }

    /**
     * Holds the row's views, looked up once from adapter_consultation_apply. llbtn is the bar
     * toggled by isPendingApproval, while llbtnagree and llbtncancel receive the click listeners.
     */
    public class ViewHolder {

        public final TextView tvnameandhospital;
        public final TextView tvpatient;
        public final TextView tvbingliabstract;
        public final NoScrollGridView gvimage;
        public final View root;
        public final LinearLayout llbingli;
        public final LinearLayout llbtncancel;
        public final LinearLayout llbtnagree;
        public final LinearLayout llbtn;

        public ViewHolder(View view) {
            tvnameandhospital = (TextView) view.findViewById(R.id.tv_nameandhospital);
            tvpatient = (TextView) view.findViewById(R.id.tv_patient);
            tvbingliabstract = (TextView) view.findViewById(R.id.tv_bingli_abstract);
            gvimage = (NoScrollGridView) view.findViewById(R.id.gv_image);
            llbingli = (LinearLayout) view.findViewById(R.id.ll_bingli);
            llbtncancel = (LinearLayout) view.findViewById(R.id.ll_btn_cancel);
            llbtnagree = (LinearLayout) view.findViewById(R.id.ll_btn_agree);
            llbtn = (LinearLayout) view.findViewById(R.id.ll_btn);


            root = view;
        }
    }
}

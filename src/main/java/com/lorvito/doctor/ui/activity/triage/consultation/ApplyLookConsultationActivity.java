/*
 * Shows a consultation group the doctor can apply to observe, chosen from the groups of the
 * announcement passed in the "DataList" extra. getGroupData loads all groups into the static
 * groupBeanList and shows the first one through setGroupData. The "更换组" button opens
 * ApplyLookChooseGroupActivity with that list, and the position it returns goes through
 * setGroupData again. setGroupData also writes the static consultation_id that save submits.
 * Submitting calls ApplyForWatchConsultation and then HuanXinGroupAddSingleMember in sequence, and
 * the screen finishes only after both succeed.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPictureAdapter;
import com.lorvito.doctor.adapter.SelectedPatientAdapter;
import com.lorvito.doctor.bean.ConsultationGroupBean;
import com.lorvito.doctor.bean.ConsultationRoomDetailBean;
import com.lorvito.doctor.bean.GonggaoBean;
import com.lorvito.doctor.bean.SelectPatientBean;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyJoinEvent;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyWatchEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.GroupChatTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请观摩
 */

public class ApplyLookConsultationActivity extends BaseTitleActivity implements View.OnClickListener{

    protected NoScrollGridView gvImage;
    protected NoScrollListView lvPatient;
    protected TextView tvContent;
    protected Button btnSubmit;
    private SelectedPatientAdapter adapter;
    private AddPictureAdapter addPictureAdapter;

    private GonggaoBean.DataList detailBean;
    /**
     * Static, so it is shared by every instance and outlives this one; only setGroupData assigns
     * it, and save refuses to submit while it is empty.
     */
    public static String consultation_id = "";
    /**
     * Static so it can be handed to ApplyLookChooseGroupActivity as a Serializable; initData
     * clears it and getGroupData appends to it.
     */
    public static List<ConsultationGroupBean> groupBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_applylook);
        setTopTxt("申请观摩");
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                save();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        lvPatient = (NoScrollListView) findViewById(R.id.gv_patient);
        tvContent = (TextView) findViewById(R.id.tv_content);
        gvImage = (NoScrollGridView) findViewById(R.id.gv_image);

        // The button starts disabled and gray, and only setGroupData enables it once a group that
        // passes its checks is shown.
        btnSubmit.setBackgroundResource(R.drawable.btn_gray_allbg);
        btnSubmit.setTextColor(getResources().getColor(R.color.gray));
        btnSubmit.setEnabled(false);

        setRightTxt("更换组", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("consultation_id", consultation_id);
                bundle.putSerializable("list", (Serializable) groupBeanList);
                // The chosen group comes back through onActivityResult, which checks result code
                // 101 rather than this request code 1.
                startActivityForResult(new Intent(ApplyLookConsultationActivity.this, ApplyLookChooseGroupActivity.class).putExtras(bundle), 1);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // getGroupData reads the consultation set id from this bean, so initData must run before
        // requestDataFromNet.
        detailBean = (GonggaoBean.DataList) getIntent().getSerializableExtra("DataList");

        adapter = new SelectedPatientAdapter(this, true);
        lvPatient.setAdapter(adapter);

        addPictureAdapter = new AddPictureAdapter(this, null, false, null, 10);
        gvImage.setAdapter(addPictureAdapter);
        // Without this clear, the addAll in getGroupData would append to groups left over from an
        // earlier screen and shift the positions the chooser returns.
        groupBeanList.clear();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getGroupData();
    }

    private void getGroupData(){
        ConsultationTask.GetConsultationGroup(detailBean.getConsultation_set_id(), new ApiCallBack2<List<ConsultationGroupBean>>() {
            @Override
            public void onMsgSuccess(List<ConsultationGroupBean> list) {
                super.onMsgSuccess(list);
                groupBeanList.addAll(list);
                // An empty but non-null list also lands here, so it gets the same disabled state
                // as onResultNullOrEmptyList.
                if(groupBeanList.size() <= 0){
                    showToast("没有可观摩的会诊组");
                    btnSubmit.setBackgroundResource(R.drawable.btn_gray_allbg);
                    btnSubmit.setTextColor(getResources().getColor(R.color.gray));
                    btnSubmit.setEnabled(false);
                }else {
                    // The first group is shown by default until another one is picked.
                    setGroupData(0);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ConsultationGroupBean>> result) {
                super.onResultNullOrEmptyList(result);
                showToast("没有可观摩的会诊组");
                btnSubmit.setBackgroundResource(R.drawable.btn_gray_allbg);
                btnSubmit.setTextColor(getResources().getColor(R.color.gray));
                btnSubmit.setEnabled(false);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Closes the dialog on failure as well, on top of the closing in onFinish.
                hideWaitDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取会诊组");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    /**
     * position indexes groupBeanList, so it must be within 0 to size-1. Members are copied into
     * SelectPatientBean rows for the patient list, and picture URLs are collected for the image
     * grid. Both adapters are cleared first, so switching groups replaces their contents instead
     * of appending.
     */
    private void setGroupData(int position){
        ConsultationGroupBean bean = groupBeanList.get(position);
        consultation_id = bean.getConsultation_id();
        tvContent.setText(bean.getPurpose());
        List<SelectPatientBean> list = new ArrayList<>();
        for(ConsultationGroupBean.MemberList memberList : bean.getMember_list()){
            SelectPatientBean selectPatientBean = new SelectPatientBean();
            selectPatientBean.setPatient_name(memberList.getPatient_name());
            selectPatientBean.setPatient_sex(memberList.getPatient_sex());
            selectPatientBean.setPatient_age(memberList.getPatient_age());
            selectPatientBean.setPatient_byyy_id(memberList.getPatient_byyy_id());
            selectPatientBean.setDiabetes_type_name(memberList.getDiabetes_type_name());
            list.add(selectPatientBean);
        }
        adapter.clear();
        adapter.addAll(list);

        List<String> pics = new ArrayList<>();
        for(ConsultationGroupBean.PicList picList : bean.getPic_list()){
            pics.add(picList.getPic_url());
        }
        addPictureAdapter.clear();
        addPictureAdapter.addList(pics);

        // Submit is enabled only when all three hold: is_other_doctor is true, the real attending
        // count is below the maximum, and status is not "2". For example, with attend_max_count 5,
        // a count of 5 disables it, while a count of 4 with status "1" enables it.
        if(!bean.is_other_doctor() || bean.getReal_attend_doctor_count() >= bean.getAttend_max_count() || "2".equals(bean.getStatus())){
            btnSubmit.setBackgroundResource(R.drawable.btn_gray_allbg);
            btnSubmit.setTextColor(getResources().getColor(R.color.gray));
            btnSubmit.setEnabled(false);
        }else {
            btnSubmit.setBackgroundResource(R.drawable.btn_theme_allbg);
            btnSubmit.setTextColor(getResources().getColor(R.color.white));
            btnSubmit.setEnabled(true);
        }
    }

    //回调数据处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing Intent or missing "position" extra is handled differently: no Intent means the
        // current group stays, while no extra falls back to group 0.
        if (resultCode == 101) {
            if(data == null) return;
            setGroupData(data.getIntExtra("position", 0));
        }
    }

    //申请观摩提交
    private void save() {
        // Empty when no group was ever shown, for example after getGroupData returned no groups.
        if(StringUtils.isEmpty(consultation_id)) {
            showToast("当前公告下无会诊组");
            return;
        }
        ConsultationTask.ApplyForWatchConsultation(consultation_id, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                // This runs only after the watch application succeeds, so if this step fails the
                // application has already been recorded and only the message is shown.
                GroupChatTask.HuanXinGroupAddSingleMember(consultation_id, new ApiCallBack2<ConsultationRoomDetailBean>() {
                    @Override
                    public void onMsgSuccess(ConsultationRoomDetailBean o) {
                        super.onMsgSuccess(o);
                        showToast("报名成功");
                        // Both refresh events are posted only after both requests have succeeded,
                        // just before the screen closes.
                        EventBus.getDefault().post(new RefreshConsultationRoomMyJoinEvent(true));
                        EventBus.getDefault().post(new RefreshConsultationRoomMyWatchEvent(true));
                        ApplyLookConsultationActivity.this.finish();
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        showToast(msg);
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

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                showToast(msg);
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

}

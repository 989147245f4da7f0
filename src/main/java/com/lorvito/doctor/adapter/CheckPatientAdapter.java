/*
 * Binds patient applications into list rows and lets the doctor approve or refuse the pending
 * ones. Each row shows the name, sex and age, the application note and a head image that opens the
 * patient's main page. The status string, parsed as an integer, chooses between the approve and
 * refuse buttons (1) and a settled label (2 agreed, 3 refused). A button press sends the decision
 * through PatientTask.checkPatientApply behind a wait dialog. On success it writes the new status
 * back into the PatientApply, switches the row to its label and posts refresh events so other
 * screens reload. Approval also requires certification status "2", and for assistant accounts both
 * decisions are logged as operator actions.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PatientApply;
import com.lorvito.doctor.eventbus.RefreshPatientCheckEvent;
import com.lorvito.doctor.eventbus.RefreshPatientListEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.util.RightUtil;
import com.calmelin.component.hdc.util.ToastUtil;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.view.CircularImage;

import org.greenrobot.eventbus.EventBus;

/**
 * 审核患者 适配器
 */
public class CheckPatientAdapter extends MyBaseAdapter<PatientApply, CheckPatientAdapter.ViewHolder> {
    /**
     * Supplies the context used to start the patient page and to show the wait dialog and the
     * toasts.
     */
    Context context;

    public CheckPatientAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflated with attachToRoot false so that the list, not the inflater, adds the row; the
        // root and its holder are returned together.
        View root = inflater.inflate(R.layout.adapter_check_patient, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return new ViewHolderPair<>(root, viewHolder);
    }

    @Override
    public void bindView(final PatientApply patientApply, final ViewHolder viewHolder, int position) {
        viewHolder.tv_patient_name.setText(patientApply.getPatientName());

        // 性别会被改写为显示文字，重新绑定时也要识别已改写的值
        if ("1".equals(patientApply.getSex()) || "男".equals(patientApply.getSex())) {
            patientApply.setSex("男");
        } else {
            patientApply.setSex("女");
        }
        // Worked example: sex "1" with age 35 gives "男  35岁" with two spaces. A raw "2" becomes
        // "女" and stays "女" on later binds.
        viewHolder.tv_patient_gender_age.setText(patientApply.getSex() + "  " + patientApply.getAge() + "岁");
        viewHolder.tv_apply_reason.setText(patientApply.getNote());

        // Receives the normalized text 男 or 女 rather than the raw code, because the model was
        // rewritten just above.
        HeadImageUtil.showPatient(viewHolder.img_patient_head, patientApply.getHeadPic(), patientApply.getSex());

        viewHolder.img_patient_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main page of the patient whose patientId belongs to the PatientApply
                // captured for this bind.
                PatientMainPageActivity.start(context, patientApply.getPatientId());
            }
        });

        // The status must be a numeric string. 1 shows the buttons, while 2 and 3 show the
        // matching label; the success handlers below move an item from 1 to 2 or 3.
        switch (Integer.parseInt(patientApply.getStatus())) {
            case 1:
                // Pending row: the buttons are visible and the label is hidden. New click
                // listeners are set on each bind so that they act on this bind's PatientApply.
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_status.setVisibility(View.GONE);

                viewHolder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only certification status "2" may approve. "1" or "4" and "3" each get a
                        // different toast, and any other value does nothing.
                        if ("2".equals(UserDao.getCertification_status())) {
                            // The second argument "0" sends an approval; the refuse button sends
                            // "1" for the same patientId.
                            PatientTask.checkPatientApply(patientApply.getPatientId(), "0", new ApiCallBack2() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // The wait dialog opened here is closed in onFinish, which
                                    // follows the request whatever its outcome.
                                    WaitDialog.show(context);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    WaitDialog.hide(context);
                                }

                                @Override
                                public void onMsgSuccess(Object o) {
                                    super.onMsgSuccess(o);
                                    // Writing "2" into the model means a later bind of this item
                                    // takes case 2 and shows the agreed label without buttons.
                                    patientApply.setStatus("2");

                                    viewHolder.ll_operation.setVisibility(View.GONE);
                                    viewHolder.tv_status.setText("已同意");
                                    viewHolder.tv_status.setVisibility(View.VISIBLE);

                                    // Asks subscribers on the default EventBus to reload the
                                    // patient list; the event is tagged "patient".
                                    EventBus.getDefault().post(new RefreshPatientListEvent("patient"));
                                    //通知 审核患者页面是否刷新
                                    EventBus.getDefault().post(new RefreshPatientCheckEvent(true));
                                    // For assistant accounts, records a log line naming the
                                    // operator and the patient. The anonymous callback overrides
                                    // nothing.
                                    if (RightUtil.isAssistant()) {
                                        PrescriptionTask.addAssistantOperateLog(String.format("%s审核通过了患者%s的添加请求",
                                                UserDao.getOperatorName(), patientApply.getPatientName()), new ApiCallBack2<String>() {
                                        });
                                    }
                                    // After approval only, doctor relations are synced; a failure
                                    // is just logged with its message.
                                    ConsultationTask.syncDocRels(new ApiCallBack2() {
                                        @Override
                                        public void onMsgFailure(String Msg) {
                                            Logger.e("Test", "分诊同步错误:" + Msg);
                                        }
                                    });
                                }
                            });
                        } else if ("1".equals(UserDao.getCertification_status())||"4".equals(UserDao.getCertification_status())) {
                            ToastUtil.showShortToast(context,"您还未认证，请前往认证");
                        }else if ("3".equals(UserDao.getCertification_status())){
                            ToastUtil.showShortToast(context,"认证未通过，请重新认证");
                        }
                    }
                });
                viewHolder.btn_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike approval, refusal has no certification check, and it sends "1".
                        PatientTask.checkPatientApply(patientApply.getPatientId(), "1", new ApiCallBack2() {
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

                            @Override
                            public void onMsgSuccess(Object o) {
                                super.onMsgSuccess(o);
                                // Status "3" makes a later bind of this item take case 3 and show
                                // the refused label.
                                patientApply.setStatus("3");

                                viewHolder.ll_operation.setVisibility(View.GONE);
                                viewHolder.tv_status.setText("已拒绝");
                                viewHolder.tv_status.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new RefreshPatientListEvent("patient"));
                                //通知 审核患者页面是否刷新
                                EventBus.getDefault().post(new RefreshPatientCheckEvent(true));
                                // Logs the refusal for assistants the same way as an approval; no
                                // relation sync follows a refusal.
                                if (RightUtil.isAssistant()) {
                                    PrescriptionTask.addAssistantOperateLog(String.format("%s拒绝了患者%s的添加请求",
                                            UserDao.getOperatorName(), patientApply.getPatientName()), new ApiCallBack2<String>() {
                                    });
                                }
                            }
                        });
                    }
                });
                break;
            case 2:
                // Settled rows only hide the buttons and show the label; no click listeners are
                // set in these cases.
                viewHolder.ll_operation.setVisibility(View.GONE);
                viewHolder.tv_status.setText("已同意");
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.ll_operation.setVisibility(View.GONE);
                viewHolder.tv_status.setText("已拒绝");
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Caches the row's child views, looked up once by id when the row is built, so bindView can
     * set them directly.
     */
    public class ViewHolder {
        CircularImage img_patient_head;
        TextView tv_patient_name, tv_patient_gender_age, tv_apply_reason, tv_status;
        LinearLayout ll_operation;
        Button btn_refuse, btn_confirm;

        public ViewHolder(View view) {
            img_patient_head = (CircularImage) view.findViewById(R.id.img_patient_head);
            tv_patient_name = (TextView) view.findViewById(R.id.tv_patient_name);
            tv_patient_gender_age = (TextView) view.findViewById(R.id.tv_patient_gender_age);
            tv_apply_reason = (TextView) view.findViewById(R.id.tv_apply_reason);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
            btn_refuse = (Button) view.findViewById(R.id.btn_refuse);
            btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        }
    }
}

/*
 * Lists incoming doctor follow requests and lets the user accept or refuse each one in place.
 * bindView shows the accept and refuse buttons for status 1 and a fixed status label for statuses
 * 2 and 3; the buttons call auditDoctorApply with status 2 or 3. auditDoctorApply sends the
 * decision through DoctorTask and shows a wait dialog while the request runs. On success it hides
 * the buttons, shows the result text and posts EventBus events so other screens refresh, and for
 * an assistant account it also records an operation log.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.NewDoctorFriendsBean;
import com.lorvito.doctor.eventbus.RefreshMyFansEvent;
import com.lorvito.doctor.eventbus.RefreshNetDoctorListEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class ConsultNewfriendsAdapter extends MyBaseAdapter<NewDoctorFriendsBean, ConsultNewfriendsAdapter.ViewHolder> {

    /**
     * Needed to show and hide the wait dialog around the audit request.
     */
    private Context context;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public ConsultNewfriendsAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_doctor_men) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型//
                .build();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_consult_newfriends, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @Override
    public void bindView(final NewDoctorFriendsBean bean, final ViewHolder viewHolder, int position) {

        // The default head is set before any load, and no load starts for a blank URL, so such a
        // row keeps the default.
        viewHolder.ivhead.setImageResource(R.drawable.default_head_doctor_men);
        if (StringUtils.isNotBlank(bean.getHeadPic())) {
            imageLoader.displayImage(bean.getHeadPic(), viewHolder.ivhead, options);
        }
        viewHolder.tvname.setText(bean.getDoctorName());
        viewHolder.tvcontent.setText(bean.getNote());

        // Status 1 is a pending request. The listeners capture this bean and this holder's views,
        // so the reply updates the row that was tapped.
        if ("1".equals(bean.getStatus())) {
            viewHolder.lloperation.setVisibility(View.VISIBLE);
            viewHolder.tvstatus.setVisibility(View.GONE);
            viewHolder.btnrefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refuse sends status 3.
                    auditDoctorApply("3", bean.getDoctorId(), bean.getDoctorName(), viewHolder.lloperation, viewHolder.tvstatus);
                }
            });
            viewHolder.btnconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accept sends status 2.
                    auditDoctorApply("2", bean.getDoctorId(), bean.getDoctorName(), viewHolder.lloperation, viewHolder.tvstatus);
                }
            });
        } else if ("2".equals(bean.getStatus())) {
            viewHolder.lloperation.setVisibility(View.GONE);
            viewHolder.tvstatus.setVisibility(View.VISIBLE);
            viewHolder.tvstatus.setText("已添加");
        } else if ("3".equals(bean.getStatus())) {
            viewHolder.lloperation.setVisibility(View.GONE);
            viewHolder.tvstatus.setVisibility(View.VISIBLE);
            viewHolder.tvstatus.setText("已拒绝");
        }
    }

    /**
     * 同意或拒绝医生的关注请求
     * @param status
     * @param doctorId
     * @param doctorName
     * @param lloperation
     * @param tvstatus
     */
    private void auditDoctorApply(final String status, final String doctorId, final String doctorName, final LinearLayout lloperation, final TextView tvstatus) {
        // The decision code is sent as given. The status and the two views are captured for the
        // callback, which updates them directly instead of rebinding the list.
        DoctorTask.auditDoctorApply(doctorId, status, new ApiCallBack2<Doctor>() {
            // The row update, the syncs and the events run only after the server accepts the
            // decision. On failure the row keeps its buttons.
            @Override
            public void onMsgSuccess(Doctor data) {
                super.onMsgSuccess(data);
                // After acceptance, doctor relations are synced in the background with only
                // failures logged, and a RefreshNetDoctorListEvent carrying true is posted so
                // doctor lists elsewhere can reload.
                if ("2".equals(status)) { //同意
                    lloperation.setVisibility(View.GONE);
                    tvstatus.setVisibility(View.VISIBLE);
                    tvstatus.setText("已同意");
                    ConsultationTask.syncDocRels(new ApiCallBack2<Object>() {
                        @Override
                        public void onMsgFailure(String msg) {
                            Logger.e("Test", "分诊同步错误:" + msg);
                        }
                    });
                    EventBus.getDefault().post(new RefreshNetDoctorListEvent(true));

                    // Only assistant accounts log the action, with a message naming the operator
                    // from UserDao and the requesting doctor. The empty callback ignores the
                    // result of the log call.
                    if (RightUtil.isAssistant()) {
                        PrescriptionTask.addAssistantOperateLog(String.format("%s 同意了医生%s的关注请求", UserDao.getOperatorName(), doctorName), new ApiCallBack2<>());
                    }

                    ConsultationTask.syncDocRels(new ApiCallBack2<Object>() {
                        @Override
                        public void onMsgFailure(String msg) {
                            Logger.e("Test", "分诊同步错误:" + msg);
                        }
                    });
                } else if ("3".equals(status)) {//拒绝
                    // Refusal updates the row the same way, but it triggers no sync and no doctor
                    // list refresh.
                    lloperation.setVisibility(View.GONE);
                    tvstatus.setVisibility(View.VISIBLE);
                    tvstatus.setText("已拒绝");

                    if (RightUtil.isAssistant()) {
                        PrescriptionTask.addAssistantOperateLog(String.format("%s 拒绝了医生%s的关注请求", UserDao.getOperatorName(), doctorName), new ApiCallBack2<>());
                    }
                }
                // Posted after either outcome so the fans list reloads; the string fans is passed
                // as given.
                EventBus.getDefault().post(new RefreshMyFansEvent("fans"));
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                PopupUtil.toast(msg);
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

    public class ViewHolder {
        /**
         * The row view itself, kept alongside its child views.
         */
        public final View root;
        public final CircularImage ivhead;   // 头像
        public final TextView tvname;        // 姓名
        public final TextView tvcontent;     // 内容
        public final Button btnrefuse;
        public final Button btnconfirm;
        public final LinearLayout lloperation;
        public final TextView tvstatus;

        public ViewHolder(View view) {
            this.ivhead = (CircularImage) view.findViewById(R.id.iv_head);
            this.tvname = (TextView) view.findViewById(R.id.tv_name);
            this.tvcontent = (TextView) view.findViewById(R.id.tv_content);
            this.btnrefuse = (Button) view.findViewById(R.id.btn_refuse);
            this.btnconfirm = (Button) view.findViewById(R.id.btn_confirm);
            this.lloperation = (LinearLayout) view.findViewById(R.id.ll_operation);
            this.tvstatus = (TextView) view.findViewById(R.id.tv_status);

            this.root = view;
        }

    }
}

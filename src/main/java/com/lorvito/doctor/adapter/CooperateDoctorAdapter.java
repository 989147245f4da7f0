/*
 * Binds CooperateDoctor records into rows through MyBaseAdapter, which builds a view and holder in
 * buildViewAndHolder and fills it in bindView. Each row shows avatar, name, title, disease and a
 * status button whose text, colour and click action follow the doctor's numeric status. Status 2
 * is checked against the local DoctorDao; with no local match the row shows the apply button and
 * the model's status is rewritten to "3". A click opens the attention-note screen through
 * startActivityForResult with request code 120, or a chat screen after setting up EaseUI. The
 * hospital and department names given to the constructor go into every attention request.
 */
package com.lorvito.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.CooperateDoctor;
import com.lorvito.doctor.bean.DoctorByDoctorIdBean;
import com.lorvito.doctor.ui.activity.triage.consult.AddAttentionNoteActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ChatDoctorActivity;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CooperateDoctorAdapter extends MyBaseAdapter<CooperateDoctor, CooperateDoctorAdapter.ViewHolder> {
    /**
     * Kept as an Activity because the click handler calls startActivityForResult on it.
     */
    Activity context;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    String hospitalName, deptName;

    public CooperateDoctorAdapter(Activity context, String hospitalName, String deptName) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failure placeholders are all the default doctor head; images are
        // cached in memory and on disk, and RGB_565 decodes at 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head_doctor_men)
                .showImageForEmptyUri(R.drawable.default_head_doctor_men).showImageOnFail(R.drawable.default_head_doctor_men).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.hospitalName = hospitalName;
        this.deptName = deptName;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params without adding it to the parent.
        View view = inflater.inflate(R.layout.layout_cooperate_doctor, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<ViewHolder>(view, viewHolder);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void bindView(final CooperateDoctor cooperateDoctor, ViewHolder viewHolder, int i) {
        if (StringUtils.isNotBlank(cooperateDoctor.getHead_pic())) {
            imageLoader.displayImage(cooperateDoctor.getHead_pic(), viewHolder.img_doctor_head, options);
        } else {
            // With no head_pic, the image loader shows its empty-URI default and the default drawable
            // is also set as the background.
            imageLoader.displayImage(null, viewHolder.img_doctor_head, options);
            viewHolder.img_doctor_head.setBackground(context.getResources().getDrawable(R.drawable.default_head_doctor_men));
        }
        viewHolder.tv_doctor_name.setText(cooperateDoctor.getDoctor_name());
        viewHolder.tv_doctor_title.setText(cooperateDoctor.getTitle_name());
        viewHolder.tv_doctor_skill.setText(cooperateDoctor.getDisease());
        // The status string is parsed with 0 as the fallback value, so "2" gives 2 and the
        // fallback lands in the same branch as status 0.
        int status = StringUtils.toInt(cooperateDoctor.getStatus(), 0);
        // 1、状态为1，显示"待审核"；2、为2显示"咨询"，3、状态为3，显示"申请关注"，4、为0显示"申请关注"
        switch (status) {
            case 0:
                viewHolder.tv_status.setText("申请关注");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.status_green_bg));
                break;
            case 1:
                viewHolder.tv_status.setText("待审核");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
                // A pending row shows orange text with no background, so it does not look like a
                // button.
                viewHolder.tv_status.setBackground(null);
                break;
            case 2:
                // Status 2 shows "咨询" only if a local Doctor matches this doctor_byyy_id.
                List<Doctor> list = DoctorDao.getDoctorListByIxdavexId(cooperateDoctor.getDoctor_byyy_id());
                if (list != null && list.size() > 0) {
                    viewHolder.tv_status.setText("咨询");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.status_blue_bg));
                } else {
                    viewHolder.tv_status.setText("申请关注");
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.status_green_bg));
                    // The downgrade is written into the model, so the click handler, which parses
                    // the status again, takes the apply path instead of chat, and later binds go
                    // straight to case 3.
                    cooperateDoctor.setStatus("3");
                }

                break;
            case 3:
                viewHolder.tv_status.setText("申请关注");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.status_green_bg));
                break;
            default:
                break;
        }

        // A new listener is set on every bind and captures this row's cooperateDoctor, so a
        // recycled view acts on the item now bound to it.
        viewHolder.tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read again at click time so any change made during binding, such as
                // the rewrite to "3", is seen.
                int status = StringUtils.toInt(cooperateDoctor.getStatus(), 0);
                switch (status) {
                    case 0://申请关注
                    case 3:
                        // The note screen gets a DoctorByDoctorIdBean built from this doctor plus
                        // the adapter's hospital and department names, along with the
                        // doctor_byyy_id.
                        DoctorByDoctorIdBean bean = new DoctorByDoctorIdBean();
                        bean.setHeadPic(cooperateDoctor.getHead_pic());
                        bean.setDoctorName(cooperateDoctor.getDoctor_name());
                        bean.setTitleName(cooperateDoctor.getTitle_name());
                        bean.setHospName(hospitalName);
                        bean.setDeptName(deptName);
                        Intent intent1 = new Intent(context, AddAttentionNoteActivity.class);
                        intent1.putExtra("DoctorByDoctorIdBean", bean);
                        intent1.putExtra("doctor_byyy_id", cooperateDoctor.getDoctor_byyy_id());
                        // The result comes back to the host activity's onActivityResult under
                        // request code 120.
                        context.startActivityForResult(intent1, 120);
                        break;
                    case 1://待审核 不能点击

                        // A pending request does nothing on click.
                        break;
                    case 2://咨询
                        // The local lookup runs again; the first matching Doctor's id is used as
                        // the chat partner.
                        List<Doctor> list = DoctorDao.getDoctorListByIxdavexId(cooperateDoctor.getDoctor_byyy_id());
                        if (list != null && list.size() > 0) {
                            // EaseUI is initialised and its current user set to the logged-in
                            // doctor's id before the chat screen opens.
                            EaseUI.getInstance().init(context);
                            EaseUI.getInstance().setCurrentUserName(UserDao.getDoctorId());
                            Intent intent = new Intent(context, ChatDoctorActivity.class);
                            intent.putExtra("userId", list.get(0).getDoctorId());
                            intent.putExtra("userName", cooperateDoctor.getDoctor_name());
                            context.startActivity(intent);
                        } else {
                            // Binding already turns an unmatched status 2 into 3, so this toast
                            // appears only when the local lookup gives no match at click time but
                            // gave one at bind time.
                            Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Holds final references to the row's views, looked up once when the row is built.
     */
    public class ViewHolder {
        public final CircularImage img_doctor_head;
        public final TextView tv_doctor_name;
        public final TextView tv_doctor_title;
        public final TextView tv_doctor_skill;
        public final TextView tv_status;

        public ViewHolder(View view) {
            img_doctor_head = (CircularImage) view.findViewById(R.id.img_doctor_head);
            tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
            tv_doctor_title = (TextView) view.findViewById(R.id.tv_doctor_title);
            tv_doctor_skill = (TextView) view.findViewById(R.id.tv_doctor_skill);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }

    }

}

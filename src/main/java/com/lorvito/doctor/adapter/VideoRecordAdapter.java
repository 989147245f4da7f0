/*
 * Renders one row per VideoRecordBean: a patient head image, name, sex with age, the schedule date
 * with its slot range, and a fee or status label. buildViewAndHolder inflates the row layout and
 * pairs it with a ViewHolder that looks up the child views once, and bindView then fills those
 * views for each bean. Rows whose getAppointDate() is "1" show the fee in orange and pass taps on
 * ll_bg to the OnclickListener given to the constructor. All other rows show a red status text and
 * have their tap listener cleared.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoRecordBean;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;

public class VideoRecordAdapter extends MyBaseAdapter<VideoRecordBean, VideoRecordAdapter.ViewHolder> {

    private Context context;
    /**
     * Receives row taps. It is set only in the constructor and is called only from rows whose
     * appoint value is "1".
     */
    OnclickListener onClick;

    public VideoRecordAdapter(Context context, OnclickListener onClick) {
        this.context = context;
        this.onClick = onClick;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_video_record, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(final VideoRecordBean bean, ViewHolder holder, final int position) {

        // The sex text from StringUtils.getSex goes to HeadImageUtil together with the picture,
        // and the same call is made again for the info line below.
        HeadImageUtil.showPatient(holder.iv_head, bean.getHeadPic(), StringUtils.getSex(bean.getPatientSex()));
        holder.tv_patientName.setText(bean.getPatientName());
        // Joins the sex, a space, the age that AgeUtils derives from the birthday string, and 岁.
        holder.tv_patientInfo.setText(StringUtils.getSex(bean.getPatientSex()) + " " + AgeUtils.getAgeByStrBirthday(bean.getBirthdayS()) + "岁");
        // The slot begin and end are joined with ~, so 09:00 and 09:30 give the schedule date
        // followed by 09:00~09:30.
        holder.tv_datetime.setText(bean.getScheduleDateS() + " " + bean.getSlotBeginDate() + "~" + bean.getSlotEndDate());
        // Comparing as "1".equals means a null getAppointDate() goes to the else branch instead of
        // throwing.
        if ("1".equals(bean.getAppointDate())) {
            holder.tv_fee.setTextColor(context.getResources().getColor(R.color.orange));
            holder.tv_fee.setText("诊费" + StringUtils.getMoneyType(bean.getDiagnoseFee()));
            // A new listener on each bind captures this bean and position, so the row reports the
            // item it currently shows.
            holder.ll_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.onCLick(position, bean);
                }
            });
        } else {
            holder.tv_fee.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_fee.setText("已退号");
            // If a row view bound by the first branch is reused here, clearing the listener stops
            // it from still firing the old callback.
            holder.ll_bg.setOnClickListener(null);
        }
    }

    /**
     * Callback for taps on rows in the first branch. It receives the adapter position and the
     * bean.
     */
    public interface OnclickListener {
        void onCLick(int position, VideoRecordBean bean);
    }

    /**
     * Caches the child views of one inflated row so bindView avoids repeated findViewById calls.
     * root keeps the row view itself.
     */
    public class ViewHolder {
        public final LinearLayout layout_main;
        public final LinearLayout ll_bg;
        public final ImageView iv_head;
        public final TextView tv_patientName;
        public final TextView tv_patientInfo;
        public final TextView tv_datetime;
        public final TextView tv_fee;
        public final View root;

        public ViewHolder(View root) {
            layout_main = (LinearLayout) root.findViewById(R.id.layout_main);
            ll_bg = (LinearLayout) root.findViewById(R.id.ll_bg);
            iv_head = (ImageView) root.findViewById(R.id.iv_head);
            tv_patientName = (TextView) root.findViewById(R.id.tv_patientName);
            tv_patientInfo = (TextView) root.findViewById(R.id.tv_patientInfo);
            tv_datetime = (TextView) root.findViewById(R.id.tv_datetime);
            tv_fee = (TextView) root.findViewById(R.id.tv_fee);
            this.root = root;
        }
    }
}

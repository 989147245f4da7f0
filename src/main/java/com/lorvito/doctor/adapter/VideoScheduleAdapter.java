/*
 * Lists the time slots for one selected date, each with its begin~end range and fee, a status icon
 * for slots whose appoint value is "1" and, in delete mode, a delete icon on eligible slots.
 * setIsDelete switches the mode and rebinds every row. A delete tap reads the current selectDate
 * and selectWeek to build the confirmation text, so callers set them before the user can tap. A
 * confirmed delete calls VideoTask.deleteViewDoctorSchedule with a wait dialog shown during the
 * request. On success it removes the row, shows a toast and posts a RefreshTypeEvent with
 * video_schedule on the default EventBus.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoScheduleBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.VideoTask;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Response;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class VideoScheduleAdapter extends MyBaseAdapter<VideoScheduleBean.VideoScheduleList, VideoScheduleAdapter.ViewHolder> {

    private Context context;
    /**
     * False at construction, so rows start in the normal colored style.
     */
    private boolean isDelete = false;
    /**
     * Week label placed after the formatted date in the delete confirmation text.
     */
    private String selectWeek;
    /**
     * Raw date string that DateUtil.StringToString reformats to MM月dd日 for the confirmation.
     * getSelectDate returns the stored value unchanged.
     */
    private String selectDate;

    public VideoScheduleAdapter(Context context) {
        this.context = context;
    }

    public void setSelectWeek(String selectWeek) {
        this.selectWeek = selectWeek;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
        // bindView reads isDelete, so rebinding is what applies the new mode to rows already on
        // screen.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_video_schedule, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(final VideoScheduleBean.VideoScheduleList bean, ViewHolder holder, final int position) {

        holder.tv_time.setText(bean.getSlotBeginDate() + "~" + bean.getSlotEndDate());
        holder.tv_price.setText(StringUtils.getMoneyType(bean.getDiagnoseFee()));
        // Both icons are hidden first and shown again only by the branches below, so a reused row
        // never keeps an icon left over from another bean.
        holder.iv_delete.setVisibility(View.GONE);
        holder.iv_status.setVisibility(View.GONE);
        // Delete mode has four cases. Appoint "1" with pay status "2" shows one gray icon, appoint
        // "1" with any other pay status shows another, appoint not "1" with pay status not "2"
        // shows the delete icon, and appoint not "1" with pay status "2" shows nothing extra.
        if (isDelete) {
            holder.layout_main.setBackgroundResource(R.drawable.btn_gray_solid_bg);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.text_color3));
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.text_color3));
            if ("1".equals(bean.getAppointDate())) {
                holder.iv_status.setVisibility(View.VISIBLE);
                if ("2".equals(bean.getPayStatus())) {
                    holder.iv_status.setImageResource(R.drawable.icon_video_status_yuyue_gray);
                } else {
                    holder.iv_status.setImageResource(R.drawable.icon_video_status_weizhifu_gray);
                }
            } else {
                // The delete icon appears only when the appoint value is not "1" and the pay
                // status is not "2".
                if (!"2".equals(bean.getPayStatus())) {
                    holder.iv_delete.setVisibility(View.VISIBLE);
                    holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The body text is built when the icon is tapped, so it uses whatever
                            // selectDate and selectWeek hold at that moment, not their values at
                            // bind time.
                            MyAlertDialogView alertView = new MyAlertDialogView(context, "确定删除该日期排班吗？", DateUtil.StringToString(selectDate, "MM月dd日") + selectWeek + "     " + bean.getSlotBeginDate() + "~" + bean.getSlotEndDate(),
                                    null, "取消", "确定", new AlertOnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int i) {
                                    // Only index 1 sends the delete request. Any other index
                                    // leaves the slot untouched.
                                    if (i == 1) {
                                        VideoTask.deleteViewDoctorSchedule(bean.getScheduleId(), new ApiCallBack2<Response>() {
                                            @Override
                                            public void onMsgSuccess(Response response) {
                                                super.onMsgSuccess(response);
                                                // Removal runs only in onMsgSuccess and uses the
                                                // position captured at bind time. A request that
                                                // never reaches this callback leaves the list
                                                // unchanged.
                                                remove(position);
                                                PopupUtil.toast("删除成功");
                                                // Posted after the local removal so that subscribers
                                                // can reload the schedule data.
                                                EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.video_schedule));
                                            }

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                // onStart and onFinish wrap the request with the
                                                // wait dialog, and each calls super first.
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
                            });
                            alertView.show();
                        }
                    });
                }
            }
        } else {
            // Normal mode keeps the same background but uses the regular text and theme colors,
            // and it never shows the delete icon.
            holder.layout_main.setBackgroundResource(R.drawable.btn_gray_solid_bg);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tv_price.setTextColor(context.getResources().getColor(R.color.theme));
            // Picks the status icon the same way as delete mode, using the non-gray drawables.
            if ("1".equals(bean.getAppointDate())) {
                holder.iv_status.setVisibility(View.VISIBLE);
                if ("2".equals(bean.getPayStatus())) {
                    holder.iv_status.setImageResource(R.drawable.icon_video_status_yuyue);
                } else {
                    holder.iv_status.setImageResource(R.drawable.icon_video_status_weizhifu);
                }
            }
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    public class ViewHolder {

        public final RelativeLayout layout_main;
        public final TextView tv_time;
        public final TextView tv_price;
        public final ImageView iv_delete;
        public final ImageView iv_status;

        public ViewHolder(View view) {
            layout_main = (RelativeLayout) view.findViewById(R.id.layout_main);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            iv_status = (ImageView) view.findViewById(R.id.iv_status);
        }
    }
}

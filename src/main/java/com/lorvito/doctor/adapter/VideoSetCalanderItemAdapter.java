/*
 * Renders the time slots of one weekday setting inside a grid, each as a begin~end label. Delete
 * mode is fixed at construction. In that mode each item turns gray and shows a delete icon that
 * opens a confirmation dialog. Confirming calls VideoTask.deleteViewDoctorSettingSlot with the
 * slot's detail id and shows a wait dialog during the request. On success it removes the item,
 * shows a toast and posts a RefreshTypeEvent with video_setting on the default EventBus. Outside
 * delete mode items use an orange style and the icon is hidden.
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
import com.lorvito.doctor.bean.VideoSettingBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.VideoTask;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.dialog.WaitDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Response;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class VideoSetCalanderItemAdapter extends MyBaseAdapter<VideoSettingBean.SettingDetails, VideoSetCalanderItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Set only by the constructor and with no setter. Changing the mode means building a new
     * instance, which VideoSetCalanderAdapter does on each bind.
     */
    private boolean isDelete = false;

    public VideoSetCalanderItemAdapter(Context context, boolean isDelete) {
        this.context = context;
        this.isDelete = isDelete;
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_video_set_calander_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return new ViewHolderPair<>(view, viewHolder);
    }

    @Override
    public void bindView(final VideoSettingBean.SettingDetails bean, ViewHolder holder, final int position) {

        // A begin of 09:00 and an end of 09:30 display as 09:00~09:30.
        holder.text.setText(bean.getSlotBeginDate() + "~" + bean.getSlotEndDate());
        if (isDelete) {
            // The gray background and text mark the slot as deletable, and the delete icon is
            // shown next to it.
            holder.layout_main.setBackground(context.getResources().getDrawable(R.drawable.status_gray_bg));
            holder.text.setTextColor(context.getResources().getColor(R.color.status_gray_txt));
            holder.iv_delete.setVisibility(View.VISIBLE);
            // The listener captures this item's bean and position at bind time, and the dialog is
            // created fresh on each tap.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAlertDialogView alertView = new MyAlertDialogView(context, "删除", "确定要删除时间段吗？",
                            null, "取消", "确定", new AlertOnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int i) {
                            // Only index 1 sends the request. Any other index does nothing here.
                            if (i == 1) {
                                VideoTask.deleteViewDoctorSettingSlot(bean.getDetailId(), new ApiCallBack2<Response>() {
                                    @Override
                                    public void onMsgSuccess(Response response) {
                                        super.onMsgSuccess(response);
                                        // The item leaves the grid only in onMsgSuccess, at the
                                        // position captured when the click listener was set.
                                        remove(position);
                                        PopupUtil.toast("删除成功");
                                        // Uses video_setting, unlike the video_schedule event from
                                        // VideoScheduleAdapter, so subscribers can tell that the
                                        // weekly setting data changed.
                                        EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.video_setting));
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        // onStart and onFinish wrap the request with the wait
                                        // dialog, and each calls super first.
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
        } else {
            holder.layout_main.setBackground(context.getResources().getDrawable(R.drawable.status_orange_bg));
            holder.text.setTextColor(context.getResources().getColor(R.color.status_orange_txt));
            // The orange colors and the hidden icon give the normal, non-deletable look.
            holder.iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the item's background, label and delete icon, looked up once per inflated item.
     */
    public class ViewHolder {
        public final RelativeLayout layout_main;
        public final TextView text;
        public final ImageView iv_delete;

        public ViewHolder(View view) {
            layout_main = (RelativeLayout) view.findViewById(R.id.layout_main);
            text = (TextView) view.findViewById(R.id.text);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }

}

/*
 * Shows video-consultation options as a list of buttons, one per VideoHospitalSettle, each
 * labelled with its duration in minutes and its fee. A button gets the theme look when its video
 * time equals selectTimelong; every other button is gray. Tapping a button switches it to the
 * theme look at once, then passes its position and bean to the caller's OnClickListener.
 * setSelectTimelong stores a new time and redraws the list, so only buttons whose time matches
 * keep the theme look. getView reuses recycled rows through a ViewHolder kept in the row's tag.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.MyCustomAdapter;
import com.ixdavex.bybaselib.bean.VideoInitBean;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.List;

public class VideoSetTimelongHospitalAdapter extends MyCustomAdapter {
    /**
     * Starts empty, so every button stays gray until setSelectTimelong is called. It is compared
     * with getVideoTime() using equals, so "15" and "15.0" do not match.
     */
    private String selectTimelong = "";
    private Context context;

    public class ViewHolder {
        public Button button;
    }

    /**
     * The caller's list is kept by reference, not copied. getCount reads its size, so it must be
     * non-null before the list is shown.
     */
    private List<VideoInitBean.VideoHospitalSettle> hospitalSettleSettingList;
    /**
     * Called on every tap and never checked for null.
     */
    private OnClickListener onClick;

    public interface OnClickListener {
        void onClick(int position, VideoInitBean.VideoHospitalSettle videoHospitalSettle);
    }

    public VideoSetTimelongHospitalAdapter(Context context, List<VideoInitBean.VideoHospitalSettle> hospitalSettleSettingList, OnClickListener onClick) {
        this.context = context;
        this.hospitalSettleSettingList = hospitalSettleSettingList;
        this.onClick = onClick;
    }

    /**
     * notifyDataSetChanged makes getView run again for the visible rows, and each row is then
     * styled from this value. A blank value fails the isNotBlank check, so every button is gray.
     */
    public void setSelectTimelong(String selectTimelong) {
        this.selectTimelong = selectTimelong;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hospitalSettleSettingList.size();
    }

    /**
     * Returns the position, not the bean. Callers that need the data must index
     * hospitalSettleSettingList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the list attaches the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_video_set_timelong, null);

            holder.button = (Button) convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is fetched on every call, including for recycled rows, so text and style always
        // follow the current position.
        final VideoInitBean.VideoHospitalSettle bean = hospitalSettleSettingList.get(position);

        holder.button.setText(bean.getVideoTime() + "分钟 " + String.format("%.2f", StringUtils.toDouble(bean.getDiagnoseFee(), 0.00)) + "元");
        // Reset to gray before the match check, because a recycled button may still carry the
        // theme look from another row.
        holder.button.setBackgroundResource(R.drawable.btn_gray_solid_bg);
        holder.button.setTextColor(context.getResources().getColor(R.color.gray));
        if (StringUtils.isNotBlank(selectTimelong) && selectTimelong.equals(bean.getVideoTime())) {
            holder.button.setBackgroundResource(R.drawable.btn_theme_solid_bg);
            holder.button.setTextColor(context.getResources().getColor(R.color.theme));
        }
        // Final copy so the anonymous listener below can restyle this exact button.
        final Button bb = holder.button;
        // The listener is replaced on every bind, so the position and bean it captures are those
        // of the row now shown.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button changes here. A button highlighted earlier stays highlighted
                // until the list is redrawn, for example through setSelectTimelong.
                bb.setBackgroundResource(R.drawable.btn_theme_solid_bg);
                bb.setTextColor(context.getResources().getColor(R.color.theme));
                onClick.onClick(position, bean);
            }
        });
        return convertView;
    }

}

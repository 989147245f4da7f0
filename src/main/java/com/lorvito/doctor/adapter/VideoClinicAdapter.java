/*
 * Drives an expandable list of clinic days. Each group row shows the day's date (or a today
 * label), its morning plus afternoon appointment count and its weekday. Each day's single child
 * row holds two nested lists, one for morning slots and one for afternoon slots. addAll and clear
 * replace the day list wholesale and then refresh. getChildView builds two VideoClinicChildAdapter
 * instances that share this adapter's click listener, so slot clicks go straight back to the
 * caller. The location field picks which group's arrow animates, so the caller sets it before the
 * list redraws.
 */
package com.lorvito.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoClinicBean;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class VideoClinicAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * addAll and the three-argument constructor replace this reference rather than copying, so
     * later changes to the caller's list appear here after a refresh.
     */
    private List<VideoClinicBean> list=new ArrayList<>();
    private VideoClinicChildAdapter.OnclickListener onClick;
    private Context context;

    public VideoClinicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * The single-argument constructor leaves onClick null, and child adapters then receive null.
     */
    public VideoClinicAdapter(Context context,VideoClinicChildAdapter.OnclickListener onClick){
        this.context = context;
        this.onClick=onClick;
        inflater= LayoutInflater.from(context);
    }

    public VideoClinicAdapter(Context context, List<VideoClinicBean> list,VideoClinicChildAdapter.OnclickListener onClick) {
        this.context = context;
        this.list = list;
        this.onClick=onClick;
        inflater = LayoutInflater.from(context);

    }


    public void addAll(List<VideoClinicBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void clear() {
        list=new ArrayList<>();
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * Group position whose arrow animates on the next getGroupView. It defaults to 0, so the first
     * group is targeted until setLocation is called.
     */
    private int  location;
    public void setLocation( int location){
        this.location=location;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public VideoClinicBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only child position 0 is ever requested because each group has one child. getChild reads
        // getAllList, while the child view itself draws from getAmList and getPmList.
        return list.get(groupPosition).getAllList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift whenever the day list changes; hasStableIds
        // reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GHolder holder;
        if (convertView == null) {
            holder = new GHolder();
            convertView = inflater.inflate(R.layout.adapter_video_clinic, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
            holder.arrow=(ImageView)convertView.findViewById(R.id.arrow);

            convertView.setTag(holder);
        } else {
            holder = (GHolder) convertView.getTag();
        }

        final VideoClinicBean item = list.get(groupPosition);
        // A valid date string that is today shows the today label. Any other value, valid date or
        // not, is shown as given.
        if(DateUtil.isDate(item.getDate())){
            holder.tv_date.setText(DateUtil.isTodayToDate(item.getDate())? "今日候诊":item.getDate() );
        }else{
            holder.tv_date.setText(item.getDate());
        }
        // The count is morning plus afternoon slots; for example, 2 morning and 3 afternoon give
        // "（5个）".
        int size=item.getAmList().size()+item.getPmList().size();
        holder.tv_num.setText("（"+size+"个）");
        holder.tv_week.setText(item.getDayOfWeek());

        // Both animations are loaded on every group bind. setFillAfter keeps the arrow at its end
        // angle after the animation finishes instead of snapping back.
        Animation rotate_forward2 = AnimationUtils.loadAnimation(context, R.anim.rotate_forward2);
        rotate_forward2.setFillAfter(true);
        Animation rotate_back2 = AnimationUtils.loadAnimation(context, R.anim.rotate_back2);
        rotate_back2.setFillAfter(true);

        // Only the group at location animates: expanded plays the back rotation, collapsed plays
        // the forward rotation. No other group starts an animation.
        if(groupPosition==location){
            if (isExpanded) {
                holder.arrow.startAnimation(rotate_back2);
            } else if(!isExpanded){
                holder.arrow.startAnimation(rotate_forward2);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // convertView is not reused; each call inflates a new child view with two new adapters.
        View view =inflater.inflate(R.layout.adapter_video_clinic_child,null);
        NoScrollListView lv_am=(NoScrollListView)view.findViewById(R.id.lv_am);
        NoScrollListView lv_pm=(NoScrollListView)view.findViewById(R.id.lv_pm);

        VideoClinicChildAdapter amclinicChildAdapter=new VideoClinicChildAdapter(context,onClick);
        lv_am.setAdapter(amclinicChildAdapter);
        amclinicChildAdapter.addAll(list.get(groupPosition).getAmList());

        VideoClinicChildAdapter pmclinicChildAdapter=new VideoClinicChildAdapter(context,onClick);
        lv_pm.setAdapter(pmclinicChildAdapter);
        pmclinicChildAdapter.addAll(list.get(groupPosition).getPmList());


        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class GHolder {
        TextView tv_date,tv_num,tv_week;
        ImageView arrow;
    }




}

/*
 * Feeds a ListView with blood glucose readings, one row per list entry, showing the reading's
 * time, its measurement period, the value and a coloured assessment. The list is held by reference
 * and changed through the add and clear methods, each of which calls notifyDataSetChanged so the
 * list redraws. For each row, getView reads the fasting and non-fasting band definitions from
 * ComponentDao and stores their bounds and colours in the adapter's fields. It then picks a band
 * from the reading and its period type. Rows reuse their views through the viewHoder tag, so each
 * holder view has to be set again on every call.
 */
package com.calmelin.component.hdc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.BloodGlucoseListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BloodGlucoseDetailsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's own list, not a copy. getCount and getItem
     * read it without a null check, while the mutators below swap a null list for an empty one
     * first.
     */
    private List<BloodGlucoseListBean.ListBean> list = new ArrayList<>();

    /**
     * The colour and bound fields below are filled inside getView and kept between calls, so a
     * value read for one row stays set for later rows. The nonE group serves non-fasting periods
     * and the e group fasting ones.
     */
    String nonEcolorlow = null;
    String nonEcolorzhengchang = null;
    String colorguozhong = null;

    String ecolorlow = null;
    String ecolorzhengchanghigh = null;
    String ecolorpiangao = null;

    String nonEpiandihigh = null;
    String nonEzhengchanghigh = null;
    String nonEzhengchanglow = null;

    String ehigh = null;
    String ezhengchanghigh = null;
    String ezhengchanglow = null;

    public BloodGlucoseDetailsAdapter(Context mContext, List< BloodGlucoseListBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The id is just the position, so an item's id changes when rows are inserted before it.
        return id;
    }

    public void addAll(List< BloodGlucoseListBean.ListBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        // Appends to the same list object the caller passed in, so the caller's list grows too.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts the batch at index num and shifts later rows down; List.addAll throws
     * IndexOutOfBoundsException when num is negative or greater than the current size.
     */
    public void addAllTonum(int num, List< BloodGlucoseListBean.ListBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(num,list);
        notifyDataSetChanged();
    }


    public void add(BloodGlucoseListBean.ListBean info) {
        if (list == null)
            list = new ArrayList<>();

        list.add(info);
        notifyDataSetChanged();
    }

    public void add(int position, BloodGlucoseListBean.ListBean info) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Accepts only positions already occupied. With three rows, positions 0 to 2 insert, while
        // 3 (the end) or beyond shows a toast and leaves the list unchanged; appending goes
        // through add(info).
        if (list.size() > position) {
            list.add(position, info);
            notifyDataSetChanged();
        } else {
            PopupUtil.toast("数据超过上线");
        }
    }

    /**
     * Empties the shared list in place, so the caller's list is cleared as well.
     */
    public void clear() {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        viewHoder holder = null;
        BloodGlucoseListBean.ListBean listBean = null;
        listBean = (BloodGlucoseListBean.ListBean) getItem(position);

        // Both entries are white, so the row view itself is always white; the visible striping
        // comes from the inner layout below.
        int[] colors={0xFFFFFFFF,0xFFFFFFFF};

        // On first use the row is inflated and its views are kept in a holder stored as the tag.
        // Recycled rows take the holder back from the tag, so findViewById runs once per row view.
        if (view == null) {
            holder = new viewHoder();
            view = LayoutInflater.from(mContext).inflate(R.layout.bloodglucose_details_list_item, parent, false);
            holder.hdc_t_ly_1= (LinearLayout) view.findViewById(R.id.hdc_t_ly_1);
            holder.bloodglucose_details_time = (TextView) view.findViewById(R.id.bloodglucose_details_time);
            holder.bloodglucose_details_shijianduan = (TextView) view.findViewById(R.id.bloodglucose_details_shijianduan);
            holder.bloodglucose_details_data = (TextView) view.findViewById(R.id.bloodglucose_details_data);
            holder.bloodglucose_details_pinggu = (TextView) view.findViewById(R.id.bloodglucose_details_pinggu);

            view.setTag(holder);
        } else {
            holder = (viewHoder) view.getTag();
        }

        int colorPos = position % colors.length;

        view.setBackgroundColor(colors[colorPos]);
        // Even positions get the grey stripe and odd positions white, e.g. position 4 gives 4 % 2
        // = 0, so grey.
        if ((colorPos)==0){
            holder.hdc_t_ly_1.setBackgroundColor(Color.parseColor("#f8f7f7"));
        }else {
            holder.hdc_t_ly_1.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if (listBean != null) {
             // Drops the first five and last three characters, so a value shaped "yyyy-MM-dd
             // HH:mm:ss" shows as "MM-dd HH:mm". The value needs at least eight characters or
             // substring throws.
             if (StringUtils.isNotBlank(listBean.getMonitor_datetime())){
                 holder.bloodglucose_details_time.setText(listBean.getMonitor_datetime().substring(5,listBean.getMonitor_datetime().length()-3));
             }else {
                 holder.bloodglucose_details_time.setText("");
             }
            if (StringUtils.isNotBlank(listBean.getType())){
                // Type codes 1 to 8 map to the period labels: fasting, before and after each of
                // three meals, and bedtime.
                if ("1".equals(listBean.getType())){
                    holder.bloodglucose_details_shijianduan.setText("空腹");
                }else if ("2".equals(listBean.getType())){
                    holder.bloodglucose_details_shijianduan.setText("早餐前");
                }else if ("3".equals(listBean.getType())){
                    holder.bloodglucose_details_shijianduan.setText("早餐后");
                }else if ("4".equals(listBean.getType())){
                    holder.bloodglucose_details_shijianduan.setText("午餐前");
                }else if ("5".equals(listBean.getType())){
                    holder.bloodglucose_details_shijianduan.setText("午餐后");
                }else if ("6".equals(listBean.getType())){
                    holder.bloodglucose_details_shijianduan.setText("晚餐前");
                }else if ("7".equals(listBean.getType())){
                    holder.bloodglucose_details_shijianduan.setText("晚餐后");
                }else if ("8".equals(listBean.getType())){
                    holder.bloodglucose_details_shijianduan.setText("睡前");
                }
            }else {
                holder.bloodglucose_details_shijianduan.setText("");
                holder.bloodglucose_details_shijianduan.setText("");
                holder.bloodglucose_details_shijianduan.setText("");
                holder.bloodglucose_details_shijianduan.setText("");
                holder.bloodglucose_details_shijianduan.setText("");
                holder.bloodglucose_details_shijianduan.setText("");
                holder.bloodglucose_details_shijianduan.setText("");
                holder.bloodglucose_details_shijianduan.setText("");
            }
            if (StringUtils.isNotBlank(listBean.getBlood_sugar())){
                holder.bloodglucose_details_data.setText(listBean.getBlood_sugar());
            }else {
                holder.bloodglucose_details_data.setText("");
            }


            // Reads the non-fasting band set only when it has entries and carries the non-fasting
            // name. Each band is matched by its label (low, normal, high): the low band gives its
            // upper bound, the normal band both bounds, and the high band only its colour.
            if (ComponentDao.getBloodglucoseNonEConfigInfo().getValues().size() > 0) {
                if ("非空腹".equals(ComponentDao.getBloodglucoseNonEConfigInfo().getName())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean values : ComponentDao.getBloodglucoseNonEConfigInfo().getValues()) {
                        if ("偏低".equals(values.getName())) {
                            nonEcolorlow = values.getColor();
                            nonEpiandihigh=values.getHigh_value();
                        } else if ("正常".equals(values.getName())) {
                            nonEcolorzhengchang = values.getColor();
                            nonEzhengchanghigh=values.getHigh_value();
                            nonEzhengchanglow=values.getLow_value();
                        } else if ("偏高".equals(values.getName())) {
                            colorguozhong = values.getColor();
                        }
                    }
                }
            }
            // The fasting band set is read the same way into the e fields, after checking its name
            // against the fasting label.
            if (ComponentDao.getBloodglucoseEConfigInfo().getValues().size() > 0) {
                if ("空腹".equals(ComponentDao.getBloodglucoseEConfigInfo().getName())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean values : ComponentDao.getBloodglucoseEConfigInfo().getValues()) {
                        if ("偏低".equals(values.getName())) {
                            ecolorlow = values.getColor();
                            ehigh=values.getHigh_value();
                        } else if ("正常".equals(values.getName())) {
                            ecolorzhengchanghigh = values.getColor();
                            ezhengchanghigh=values.getHigh_value();
                            ezhengchanglow=values.getLow_value();
                        } else if ("偏高".equals(values.getName())) {
                            ecolorpiangao = values.getColor();
                        }
                    }
                }
            }
            // Type "1" (fasting) is evaluated against the fasting bands; every other period uses
            // the non-fasting bands. While those bounds are not all loaded the assessment stays empty.
            holder.bloodglucose_details_pinggu.setText("");
            if (!StringUtils.isNotBlank(listBean.getBlood_sugar())){
                // No reading: the assessment stays empty.
            }else if ("1".equals(listBean.getType())){
                // "L" and "H" are not numbers, so they are caught here and shown in red as an
                // abnormal value before Double.valueOf would parse them.
                if ("L".equals(listBean.getBlood_sugar())||"H".equals(listBean.getBlood_sugar())){
                    holder.bloodglucose_details_pinggu.setText("异常值");
                    holder.bloodglucose_details_pinggu.setTextColor(Color.RED);
                }else if (ehigh != null && ezhengchanglow != null && ezhengchanghigh != null){
                    // Checks run low, then normal, then high. A reading at or below the low band's
                    // upper bound is low, one within the normal band (inclusive) is normal, and
                    // one above the normal upper bound is high. With low up to 3.9 and normal 4.4
                    // to 6.1, 3.5 is low, 5.0 normal and 7.2 high, while 4.0 falls between bands
                    // and keeps the empty text. The reading must parse as a double and each colour
                    // must parse with Color.parseColor.
                    if (Double.valueOf(listBean.getBlood_sugar())<=Double.valueOf(ehigh)){
                        holder.bloodglucose_details_pinggu.setText("偏低");
                        holder.bloodglucose_details_pinggu.setTextColor(Color.parseColor(ecolorlow));
                    }else if (Double.valueOf(listBean.getBlood_sugar())>=Double.valueOf(ezhengchanglow)&&Double.valueOf(listBean.getBlood_sugar())<=Double.valueOf(ezhengchanghigh)){
                        holder.bloodglucose_details_pinggu.setText("正常");
                        holder.bloodglucose_details_pinggu.setTextColor(Color.parseColor(ecolorzhengchanghigh));
                    }else if (Double.valueOf(listBean.getBlood_sugar())>Double.valueOf(ezhengchanghigh)){
                        holder.bloodglucose_details_pinggu.setText("偏高");
                        holder.bloodglucose_details_pinggu.setTextColor(Color.parseColor(ecolorpiangao));
                    }
                }
            }else {
                if ("L".equals(listBean.getBlood_sugar())||"H".equals(listBean.getBlood_sugar())){
                    holder.bloodglucose_details_pinggu.setText("异常值");
                    holder.bloodglucose_details_pinggu.setTextColor(Color.RED);
                }else if (nonEpiandihigh != null && nonEzhengchanglow != null && nonEzhengchanghigh != null){
                    // Same three-way check against the non-fasting bounds; here the high label
                    // takes the colour of the band named high.
                    if (Double.valueOf(listBean.getBlood_sugar())<=Double.valueOf(nonEpiandihigh)){
                        holder.bloodglucose_details_pinggu.setText("偏低");
                        holder.bloodglucose_details_pinggu.setTextColor(Color.parseColor(nonEcolorlow));
                    }else if (Double.valueOf(listBean.getBlood_sugar())>=Double.valueOf(nonEzhengchanglow)&&Double.valueOf(listBean.getBlood_sugar())<=Double.valueOf(nonEzhengchanghigh)){
                        holder.bloodglucose_details_pinggu.setText("正常");
                        holder.bloodglucose_details_pinggu.setTextColor(Color.parseColor(nonEcolorzhengchang));
                    }else if (Double.valueOf(listBean.getBlood_sugar())>Double.valueOf(nonEzhengchanghigh)){
                        holder.bloodglucose_details_pinggu.setText("偏高");
                        holder.bloodglucose_details_pinggu.setTextColor(Color.parseColor(colorguozhong));
                    }
                }
            }

        }
        return view;
    }

    /**
     * Caches a row's views so recycled rows skip the lookups.
     */
    class viewHoder {
        LinearLayout hdc_t_ly_1;
        // 时间
        TextView bloodglucose_details_time;
        // 时间段
        TextView bloodglucose_details_shijianduan;
        // 血糖数据
        TextView bloodglucose_details_data;
        // 血糖评估
        TextView bloodglucose_details_pinggu;

    }
}

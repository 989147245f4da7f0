/*
 * Feeds a ListView with blood oxygen readings, showing each reading's time, its value and an
 * assessment coloured by band. The list is the caller's own and is changed through the add and
 * clear methods, each of which calls notifyDataSetChanged. On every getView the oxygen band
 * definitions are read from ComponentDao into the adapter's fields. The reading is then compared
 * with the normal, high and low bounds in that order. Row views are reused through the viewHoder
 * tag.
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
import com.calmelin.component.hdc.bean.OxygenListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BloodOxygenDetailsAdapter extends BaseAdapter {
    private Context mContext;
    List<OxygenListBean.ListBean> list=new ArrayList<>();

    /**
     * Filled inside getView and kept between calls. dihigh is the low band's upper bound,
     * zhengchanglow and zhengchanghigh bound the normal band, and high is the high band's lower
     * bound.
     */
    String colorlow = null;
    String colorzhengchang = null;
    String colorhigh = null;

    String dihigh = null;
    String zhengchanghigh = null;
    String zhengchanglow = null;
    String high = null;


    public BloodOxygenDetailsAdapter(Context mContext, List<OxygenListBean.ListBean> list) {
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
        // The position doubles as the id, so ids shift when rows are inserted earlier in the list.
        return id;
    }

    public void addAll(List< OxygenListBean.ListBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addAllTonum(int num, List< OxygenListBean.ListBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(num,list);
        notifyDataSetChanged();
    }


    public void add(OxygenListBean.ListBean info) {
        if (list == null)
            list = new ArrayList<>();

        list.add(info);
        notifyDataSetChanged();
    }

    /**
     * Inserts only at an occupied position; an index equal to the size or beyond shows a toast
     * instead.
     */
    public void add(int position, OxygenListBean.ListBean info) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > position) {
            list.add(position, info);
            notifyDataSetChanged();
        } else {
            PopupUtil.toast("数据超过上线");
        }
    }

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
        OxygenListBean.ListBean listBean = null;
        listBean = (OxygenListBean.ListBean) getItem(position);


        if (view == null) {
            holder = new viewHoder();
            view = LayoutInflater.from(mContext).inflate(R.layout.bloodoxygen_details_list_item, parent, false);
            holder.ly_1= (LinearLayout) view.findViewById(R.id.ly_1);
            holder.hdc_bloodoxygen_details_time = (TextView) view.findViewById(R.id.hdc_bloodoxygen_details_time);
            holder.hdc_bloodoxygen_details_data = (TextView) view.findViewById(R.id.hdc_bloodoxygen_details_data);
            holder.hdc_bloodoxygen_details_pinggu = (TextView) view.findViewById(R.id.hdc_bloodoxygen_details_pinggu);

            view.setTag(holder);
        } else {
            holder = (viewHoder) view.getTag();
        }
        // Only the inner layout is striped, grey on even positions and white on odd; this method
        // never sets the row view's own background.
        int colorPos = position % 2;
        if ((colorPos)==0){
            holder.ly_1.setBackgroundColor(Color.parseColor("#f8f7f7"));
        }else {
            holder.ly_1.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if (listBean != null) {
            if (StringUtils.isNotBlank(listBean.getMonitor_datetime())){
                // Keeps the text between index 5 and three characters from the end, so "yyyy-MM-dd
                // HH:mm:ss" shows as "MM-dd HH:mm". The value needs at least eight characters.
                holder.hdc_bloodoxygen_details_time.setText(listBean.getMonitor_datetime().substring(5,listBean.getMonitor_datetime().length()-3));
            }else {
                holder.hdc_bloodoxygen_details_time.setText("");
            }

            if (StringUtils.isNotBlank(listBean.getOxygen())){
                holder.hdc_bloodoxygen_details_data.setText(listBean.getOxygen());
            }else {
                holder.hdc_bloodoxygen_details_data.setText("");
            }

            // Bounds are read only when the configuration has entries and is named for blood
            // oxygen. Unlike the glucose adapter, the high band's lower bound is taken too, and
            // the high label depends on it.
            if (ComponentDao.getBloodOxygenConfigInfo().getValues().size() > 0) {
                if ("血氧".equals(ComponentDao.getBloodOxygenConfigInfo().getName())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean values : ComponentDao.getBloodOxygenConfigInfo().getValues()) {
                        if ("偏低".equals(values.getName())) {
                            colorlow = values.getColor();
                            dihigh=values.getHigh_value();
                        } else if ("正常".equals(values.getName())) {
                            colorzhengchang = values.getColor();
                            zhengchanghigh=values.getHigh_value();
                            zhengchanglow=values.getLow_value();
                        } else if ("偏高".equals(values.getName())) {
                            colorhigh = values.getColor();
                            high=values.getLow_value();
                        }
                    }
                }
            }
            // Cleared first so a recycled row does not keep the previous row's assessment text
            // when no band matches.
            holder.hdc_bloodoxygen_details_pinggu.setText("");
            if (!StringUtils.isNotBlank(listBean.getOxygen())){
                // No reading: the assessment stays empty.
            }else if (StringUtils.isNotBlank(zhengchanglow)&&StringUtils.isNotBlank(zhengchanghigh)&&Double.parseDouble(listBean.getOxygen())>=Double.parseDouble(zhengchanglow)&&Double.parseDouble(listBean.getOxygen())<=Double.parseDouble(zhengchanghigh)){
                holder.hdc_bloodoxygen_details_pinggu.setText("正常");
                holder.hdc_bloodoxygen_details_pinggu.setTextColor(Color.parseColor(colorzhengchang));
                // Logs the reading together with the bounds it was compared against, once for each
                // labelled row.
                Logger.d("正常"+listBean.getOxygen()+"----"+zhengchanglow+"---"+zhengchanghigh);
            }else if (StringUtils.isNotBlank(high)&&Double.parseDouble(listBean.getOxygen())>=Double.parseDouble(high)){
                Logger.d("高"+listBean.getOxygen()+"----"+high);
                holder.hdc_bloodoxygen_details_pinggu.setText("偏高");
                holder.hdc_bloodoxygen_details_pinggu.setTextColor(Color.parseColor(colorhigh));
            }else if(StringUtils.isNotBlank(dihigh)&&Double.parseDouble(listBean.getOxygen())<=Double.parseDouble(dihigh)){
                Logger.d("低"+listBean.getOxygen()+"----"+dihigh);
                holder.hdc_bloodoxygen_details_pinggu.setText("偏低");
                holder.hdc_bloodoxygen_details_pinggu.setTextColor(Color.parseColor(colorlow));
            }


        }
        return view;
    }

    /**
     * Holds a row's views so a recycled row skips findViewById.
     */
    class viewHoder {
        LinearLayout ly_1;
        TextView hdc_bloodoxygen_details_time;
        TextView hdc_bloodoxygen_details_data;
        TextView hdc_bloodoxygen_details_pinggu;

    }
}

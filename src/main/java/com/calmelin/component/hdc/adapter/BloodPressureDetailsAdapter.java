/*
 * Binds blood pressure readings to list rows, each showing the monitoring time, the systolic and
 * diastolic values and a colored assessment label. Every getView call reads the diastolic and
 * systolic configuration from ComponentDao and copies band bounds and colors into instance fields.
 * It then compares the row's reading against those fields to pick the label. Because the fields
 * persist across calls, bounds loaded while drawing one row remain in use for later rows even if
 * the configuration is empty by then. The add, addAll, addAllTonum and clear methods change the
 * backing list and call notifyDataSetChanged so the attached list view redraws.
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
import com.calmelin.component.hdc.bean.BloodPressureListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDetailsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this initial list with its argument, so the adapter holds the
     * caller's list reference and the mutators below change that same list.
     */
    List<BloodPressureListBean.ListBean> list = new ArrayList<BloodPressureListBean.ListBean>();
    /**
     * Label colors come only from the diastolic configuration, while bounds come from both. Every
     * field stays null until a configuration entry with the matching name has been read, and
     * values are kept as strings until the assessment parses them.
     */
    String colorlow = null;
    String colorzhengchang = null;
    String colorzhengchanghigh = null;
    String colorhigh = null;
    String diavaluepiandiHigh = null;
    String diavaluezhengchanglow = null;
    String diavaluezhengchanghigh = null;
    String diavaluezhengchanggaozhiLow = null;
    String diavaluezhengchanggaozhiHigh = null;
    String sysvaluepiandiHigh = null;
    String sysvaluezhengchangLow = null;
    String sysvaluezhengchangHigh = null;
    String sysvaluezhengchanggaozhiHigh = null;
    String sysvaluezhengchanggaozhiLow = null;

    public BloodPressureDetailsAdapter(Context context, List<BloodPressureListBean.ListBean> list) {
        mContext = context;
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

    /**
     * Appends every element of ll and refreshes the view; a null backing list is first replaced by
     * an empty one.
     */
    public void addAll(List<BloodPressureListBean.ListBean> ll) {
        if (list == null)
            list = new ArrayList<BloodPressureListBean.ListBean>();
        list.addAll(ll);
        notifyDataSetChanged();
    }

    /**
     * Inserts ll starting at index num and shifts later rows down; per List.addAll, num must lie
     * between 0 and the current size inclusive.
     */
    public void addAllTonum(int num, List<BloodPressureListBean.ListBean> ll) {
        if (list == null)
            list = new ArrayList<BloodPressureListBean.ListBean>();
        list.addAll(num, ll);
        notifyDataSetChanged();
    }

    public void add(BloodPressureListBean.ListBean s) {
        if (list == null)
            list = new ArrayList<BloodPressureListBean.ListBean>();
        list.add(s);
        notifyDataSetChanged();
    }

    /**
     * Inserts only when id is strictly below the current size, so this overload cannot append at
     * the end. With three rows, id 2 inserts before the last row, while id 3 leaves the list
     * unchanged and shows a toast.
     */
    public void add(int id, BloodPressureListBean.ListBean s) {
        if (list == null)
            list = new ArrayList<BloodPressureListBean.ListBean>();
        if (list.size() > id) {
            list.add(id, s);
            notifyDataSetChanged();
        } else {
            PopupUtil.toast("数据超过上线");
        }
    }

    /**
     * Empties the list in place and refreshes, leaving an empty list rather than null.
     */
    public void clear() {
        if (list == null)
            list = new ArrayList<BloodPressureListBean.ListBean>();
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BloodPressureListBean.ListBean bean = (BloodPressureListBean.ListBean) getItem(position);
        viewHoder hoder;
        // On first use the row layout is inflated and its views are cached in a holder tagged onto
        // the row; recycled rows read the holder back instead of repeating findViewById.
        if (convertView == null) {
            hoder = new viewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bloodpressure_details_list_item, parent, false);
            hoder.ly_1 = (LinearLayout) convertView.findViewById(R.id.ly_1);
            hoder.hdc_bloodpressure_details_time = (TextView) convertView.findViewById(R.id.hdc_bloodpressure_details_time);
            hoder.hdc_bloodpressure_details_high = (TextView) convertView.findViewById(R.id.hdc_bloodpressure_details_high);
            hoder.hdc_bloodpressure_details_low = (TextView) convertView.findViewById(R.id.hdc_bloodpressure_details_low);
            hoder.hdc_bloodpressure_details_pinggu = (TextView) convertView.findViewById(R.id.hdc_bloodpressure_details_pinggu);
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }
        // Rows are striped: even positions get light grey and odd positions white, so position 3
        // gives 3 % 2 = 1 and a white row. Both branches set a color because a recycled row keeps
        // whatever color it had before.
        if (position % 2 == 0) {
            hoder.ly_1.setBackgroundColor(Color.parseColor("#f8f7f7"));
        } else {
            hoder.ly_1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        if (bean != null) {
            if (StringUtils.isNotBlank(bean.getMonitor_datetime())) {
                // Drops the first five and the last three characters of the timestamp string; a
                // 19-character value keeps the characters at indexes 5 through 15.
                hoder.hdc_bloodpressure_details_time.setText(bean.getMonitor_datetime().substring(5, bean.getMonitor_datetime().length() - 3));
            } else {
                hoder.hdc_bloodpressure_details_time.setText("");
            }
            // Bounds are refreshed only while both configurations have at least one value;
            // otherwise both loops are skipped and the fields keep whatever earlier calls stored.
            if (ComponentDao.getDiaBloodPressureConfigInfo().getValues().size() > 0 && ComponentDao.getSysBloodPressureConfigInfo().getValues().size() > 0) {
                // Each loop matches band entries by name and stores that band's values. An entry
                // whose name matches no branch is ignored, and a later entry with a duplicate name
                // overwrites the earlier one.
                if ("舒张压".equals(ComponentDao.getDiaBloodPressureConfigInfo().getName())) {
                    List<QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean> diavalues = ComponentDao.getDiaBloodPressureConfigInfo().getValues();
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : diavalues
                    ) {
                        if ("偏低".equals(valuesBean.getName())) {
                            colorlow = valuesBean.getColor();
                            diavaluepiandiHigh = valuesBean.getHigh_value();
                        } else if ("正常".equals(valuesBean.getName())) {
                            colorzhengchang = valuesBean.getColor();
                            diavaluezhengchanghigh = valuesBean.getHigh_value();
                            diavaluezhengchanglow = valuesBean.getLow_value();
                        } else if ("正常高值".equals(valuesBean.getName())) {
                            colorzhengchanghigh = valuesBean.getColor();
                            diavaluezhengchanggaozhiHigh = valuesBean.getHigh_value();
                            diavaluezhengchanggaozhiLow = valuesBean.getLow_value();
                        } else if ("高".equals(valuesBean.getName())) {
                            colorhigh = valuesBean.getColor();
                        }

                    }
                }
                // The systolic pass supplies bounds only; colors still come from the diastolic
                // pass above.
                if ("收缩压".equals(ComponentDao.getSysBloodPressureConfigInfo().getName())) {
                    List<QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean> sysvalues = ComponentDao.getSysBloodPressureConfigInfo().getValues();
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : sysvalues
                    ) {
                        if ("偏低".equals(valuesBean.getName())) {

                            sysvaluepiandiHigh = valuesBean.getHigh_value();
                        } else if ("正常".equals(valuesBean.getName())) {

                            sysvaluezhengchangLow = valuesBean.getLow_value();
                            sysvaluezhengchangHigh = valuesBean.getHigh_value();
                        } else if ("正常高值".equals(valuesBean.getName())) {

                            sysvaluezhengchanggaozhiLow = valuesBean.getLow_value();
                            sysvaluezhengchanggaozhiHigh = valuesBean.getHigh_value();
                        } else if ("高".equals(valuesBean.getName())) {

                        }

                    }
                }
            }
            if (StringUtils.isNotBlank(bean.getSystolic_pressure())) {
                // The displayed value omits the last two characters of the stored string; the
                // diastolic value below is trimmed the same way.
                hoder.hdc_bloodpressure_details_high.setText(bean.getSystolic_pressure().substring(0, bean.getSystolic_pressure().length() - 2));
            } else {
                hoder.hdc_bloodpressure_details_high.setText("");
            }
            if (StringUtils.isNotBlank(bean.getDiastolic_pressure())) {
                hoder.hdc_bloodpressure_details_low.setText(bean.getDiastolic_pressure().substring(0, bean.getDiastolic_pressure().length() - 2));
            } else {
                hoder.hdc_bloodpressure_details_low.setText("");
            }
            // Order matters, and all bounds are inclusive. 正常 needs both values inside their 正常
            // ranges. 正常高值 needs either value inside its band. 高 needs either value above the 正常高值
            // upper bound. Anything else counts as 偏低. For example, a normal diastolic with a
            // systolic in the 正常高值 band is labelled 正常高值. Without a reading, or while the
            // 正常 and 正常高值 bounds are not all loaded, the assessment stays empty.
            if (!StringUtils.isNotBlank(bean.getSystolic_pressure()) || !StringUtils.isNotBlank(bean.getDiastolic_pressure())
                    || sysvaluezhengchangLow == null || sysvaluezhengchangHigh == null || diavaluezhengchanglow == null || diavaluezhengchanghigh == null
                    || sysvaluezhengchanggaozhiLow == null || sysvaluezhengchanggaozhiHigh == null || diavaluezhengchanggaozhiLow == null || diavaluezhengchanggaozhiHigh == null) {
                hoder.hdc_bloodpressure_details_pinggu.setText("");
            } else if (Double.valueOf(bean.getSystolic_pressure()) >= Double.valueOf(sysvaluezhengchangLow) && Double.valueOf(bean.getSystolic_pressure()) <= Double.valueOf(sysvaluezhengchangHigh) && Double.valueOf(bean.getDiastolic_pressure()) >= Double.valueOf(diavaluezhengchanglow) && Double.valueOf(bean.getDiastolic_pressure()) <= Double.valueOf(diavaluezhengchanghigh)) {
                hoder.hdc_bloodpressure_details_pinggu.setText("正常");
                hoder.hdc_bloodpressure_details_pinggu.setTextColor(Color.parseColor(colorzhengchang));
            } else if ((Double.valueOf(bean.getSystolic_pressure()) >= Double.valueOf(sysvaluezhengchanggaozhiLow) && Double.valueOf(bean.getSystolic_pressure()) <= Double.valueOf(sysvaluezhengchanggaozhiHigh)) || (Double.valueOf(bean.getDiastolic_pressure()) >= Double.valueOf(diavaluezhengchanggaozhiLow) && Double.valueOf(bean.getDiastolic_pressure()) <= Double.valueOf(diavaluezhengchanggaozhiHigh))) {
                hoder.hdc_bloodpressure_details_pinggu.setText("正常高值");
                hoder.hdc_bloodpressure_details_pinggu.setTextColor(Color.parseColor(colorzhengchanghigh));
            } else if (Double.valueOf(bean.getSystolic_pressure()) > Double.valueOf(sysvaluezhengchanggaozhiHigh) || Double.valueOf(bean.getDiastolic_pressure()) > Double.valueOf(diavaluezhengchanggaozhiHigh)) {
                hoder.hdc_bloodpressure_details_pinggu.setText("高");
                hoder.hdc_bloodpressure_details_pinggu.setTextColor(Color.parseColor(colorhigh));
            } else {
                hoder.hdc_bloodpressure_details_pinggu.setText("偏低");
                hoder.hdc_bloodpressure_details_pinggu.setTextColor(Color.parseColor(colorlow));
            }
        }
        return convertView;
    }

    /**
     * Holds a row's views so getView can reach them through the row tag without searching the view
     * tree again.
     */
    class viewHoder {
        LinearLayout ly_1;
        TextView hdc_bloodpressure_details_time, hdc_bloodpressure_details_pinggu, hdc_bloodpressure_details_high, hdc_bloodpressure_details_low;
    }

    /**
     * Row ids are plain positions, so a row's id changes when rows are inserted before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

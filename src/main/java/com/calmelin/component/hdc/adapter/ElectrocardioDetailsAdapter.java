/*
 * Binds heart rate readings to list rows showing the monitoring time, the rate and a colored
 * assessment label. On each getView it reads the heart rate configuration from ComponentDao and
 * stores five bands' bounds and colors in instance fields that persist across calls. It then
 * compares the reading against those bands in a fixed order to choose the label. The list mutators
 * edit the backing list in place and call notifyDataSetChanged so the list view redraws.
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
import com.calmelin.component.hdc.bean.HeartRateListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ElectrocardioDetailsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor swaps in the caller's list, so the adapter and the caller share one list.
     */
    List<HeartRateListBean.ListBean> list = new ArrayList<HeartRateListBean.ListBean>();
    /**
     * Bands are held as strings. The slowest band keeps only an upper bound, the fastest only a
     * color, and the three middle bands keep both bounds. Every field stays null until a
     * configuration entry with that name has been read.
     */
    String colorguoman = null;
    String colorzhengchang = null;
    String colorshaoman = null;
    String colorshaokuai = null;
    String colorguokuai = null;
    String guomanhigh = null;
    String shaomanhigh = null;
    String shaomanlow = null;
    String zhengchanghigh = null;
    String zhengchanglow = null;
    String shaokuaihigh = null;
    String shaokuailow = null;

    public ElectrocardioDetailsAdapter(Context context, List<HeartRateListBean.ListBean> list) {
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

    public void addAll(List<HeartRateListBean.ListBean> ll) {
        if (list == null)
            list = new ArrayList<HeartRateListBean.ListBean>();
        list.addAll(ll);
        notifyDataSetChanged();
    }

    /**
     * Inserts ll at index num; per List.addAll, num must be from 0 up to the current size.
     */
    public void addAllTonum(int num, List<HeartRateListBean.ListBean> ll) {
        if (list == null)
            list = new ArrayList<HeartRateListBean.ListBean>();
        list.addAll(num, ll);
        notifyDataSetChanged();
    }

    public void add(HeartRateListBean.ListBean s) {
        if (list == null)
            list = new ArrayList<>();
        list.add(s);
        notifyDataSetChanged();
    }

    /**
     * Inserts only when id is below the current size; an id equal to the size leaves the list
     * unchanged and shows a toast instead of appending.
     */
    public void add(int id, HeartRateListBean.ListBean s) {
        if (list == null)
            list = new ArrayList<>();
        if (list.size() > id) {
            list.add(id, s);
            notifyDataSetChanged();
        } else {
            PopupUtil.toast("数据超过上线");
        }
    }

    public void clear() {
        if (list == null)
            list = new ArrayList<>();
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both entries are white, so the row's own background is always white and only the inner
        // layout alternates.
        int[] colors = new int[]{Color.WHITE, Color.WHITE};
        HeartRateListBean.ListBean bean = (HeartRateListBean.ListBean) getItem(position);
        viewHoder hoder;
        if (convertView == null) {
            hoder = new viewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.electrocardio_details_list_item, parent, false);
            hoder.hdc_t_ly_1 = (LinearLayout) convertView.findViewById(R.id.hdc_t_ly_1);
            hoder.hdc_electrocardio_details_time = (TextView) convertView.findViewById(R.id.hdc_electrocardio_details_time);
            hoder.hdc_electrocardio_details_data = (TextView) convertView.findViewById(R.id.hdc_electrocardio_details_data);
            hoder.hdc_electrocardio_details_pinggu = (TextView) convertView.findViewById(R.id.hdc_electrocardio_details_pinggu);
            convertView.setTag(hoder);
        } else {
            hoder = (viewHoder) convertView.getTag();
        }
        // colorPos alternates between 0 and 1: position 4 gives 0 and a light grey inner layout,
        // while position 5 gives 1 and white. Both branches set a color because recycled rows keep
        // their old color.
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);

        if (colorPos == 0) {
            hoder.hdc_t_ly_1.setBackgroundColor(Color.parseColor("#f8f7f7"));
        } else {
            hoder.hdc_t_ly_1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        if (bean != null) {
            if (StringUtils.isNotBlank(bean.getMonitor_datetime())) {
                // Keeps the timestamp from index 5 up to three characters before its end, for
                // example indexes 5 through 15 of a 19-character string.
                hoder.hdc_electrocardio_details_time.setText(bean.getMonitor_datetime().substring(5, bean.getMonitor_datetime().length() - 3));
            } else {
                hoder.hdc_electrocardio_details_time.setText("");
            }
            if (StringUtils.isNotBlank(bean.getHeart_rate())) {
                // The rate is shown exactly as stored, without trimming.
                hoder.hdc_electrocardio_details_data.setText(bean.getHeart_rate());
            } else {
                hoder.hdc_electrocardio_details_data.setText("");
            }

            // Bands are reloaded only when the configuration has values and is named 心率; otherwise
            // values stored while drawing an earlier row are reused.
            if (ComponentDao.getElectrocardioConfigInfo().getValues().size() > 0 && "心率".equals(ComponentDao.getElectrocardioConfigInfo().getName())) {
                List<QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean> values = ComponentDao.getElectrocardioConfigInfo().getValues();
                for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : values
                ) {
                    if ("过慢".equals(valuesBean.getName())) {
                        colorguoman = valuesBean.getColor();
                        guomanhigh = valuesBean.getHigh_value();
                    } else if ("稍慢".equals(valuesBean.getName())) {
                        colorshaoman = valuesBean.getColor();
                        shaomanhigh = valuesBean.getHigh_value();
                        shaomanlow = valuesBean.getLow_value();
                    } else if ("正常".equals(valuesBean.getName())) {
                        colorzhengchang = valuesBean.getColor();
                        zhengchanghigh = valuesBean.getHigh_value();
                        zhengchanglow = valuesBean.getLow_value();
                    } else if ("稍快".equals(valuesBean.getName())) {
                        colorshaokuai = valuesBean.getColor();
                        shaokuaihigh = valuesBean.getHigh_value();
                        shaokuailow = valuesBean.getLow_value();
                    } else if ("过快".equals(valuesBean.getName())) {
                        colorguokuai = valuesBean.getColor();
                    }
                }
            }
            // Clearing first matters for recycled rows, because a reading that matches no branch
            // below would otherwise keep the previous row's label.
            hoder.hdc_electrocardio_details_pinggu.setText("");
            if (!StringUtils.isNotBlank(bean.getHeart_rate()) || !StringUtils.isNotBlank(guomanhigh)) {
                // No reading or no bands loaded: the assessment stays empty.
            } else if (Double.parseDouble(bean.getHeart_rate()) <= Double.parseDouble(guomanhigh)) {
                hoder.hdc_electrocardio_details_pinggu.setText("过慢");
                hoder.hdc_electrocardio_details_pinggu.setTextColor(Color.parseColor(colorguoman));
            } else if (Double.parseDouble(bean.getHeart_rate()) >= Double.parseDouble(shaomanlow) && Double.parseDouble(bean.getHeart_rate()) <= Double.parseDouble(shaomanhigh)) {
                hoder.hdc_electrocardio_details_pinggu.setText("稍慢");
                hoder.hdc_electrocardio_details_pinggu.setTextColor(Color.parseColor(colorshaoman));
            } else if (Double.parseDouble(bean.getHeart_rate()) >= Double.parseDouble(zhengchanglow) && Double.parseDouble(bean.getHeart_rate()) <= Double.parseDouble(zhengchanghigh)) {
                hoder.hdc_electrocardio_details_pinggu.setText("正常");
                hoder.hdc_electrocardio_details_pinggu.setTextColor(Color.parseColor(colorzhengchang));
            } else if (Double.parseDouble(bean.getHeart_rate()) >= Double.parseDouble(shaokuailow) && Double.parseDouble(bean.getHeart_rate()) <= Double.parseDouble(shaokuaihigh)) {
                hoder.hdc_electrocardio_details_pinggu.setText("稍快");
                hoder.hdc_electrocardio_details_pinggu.setTextColor(Color.parseColor(colorshaokuai));
            } else if (Double.parseDouble(bean.getHeart_rate()) > Double.parseDouble(shaokuaihigh)) {
                hoder.hdc_electrocardio_details_pinggu.setText("过快");
                hoder.hdc_electrocardio_details_pinggu.setTextColor(Color.parseColor(colorguokuai));
            }
        }
        return convertView;
    }

    /**
     * Caches a row's views so recycled rows reach them through the row tag.
     */
    class viewHoder {
        LinearLayout hdc_t_ly_1;
        TextView hdc_electrocardio_details_time, hdc_electrocardio_details_data, hdc_electrocardio_details_pinggu;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

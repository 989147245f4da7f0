/*
 * Supplies rows of temperature readings to an Android list view, each row showing a shortened
 * time, the reading and a coloured assessment label. The adapter keeps the list itself, and every
 * method that changes it ends with notifyDataSetChanged so the view asks again for the count and
 * rows. Each getView call reads the temperature band settings from ComponentDao into instance
 * fields, then checks the reading against those bands in a fixed order. These fields are shared by
 * all rows and keep their last loaded values between calls, so a band seen once stays set.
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
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.TemperatureListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TemperatureDetailsAdapter extends BaseAdapter {
	private Context mContext;
	List<TemperatureListBean.ListBean> list = new ArrayList<TemperatureListBean.ListBean>();
	/**
	 * Band colours and limits are filled in getView from config entries with matching names. They
	 * start null, and while any limit the assessment needs is still null, getView leaves the
	 * assessment empty.
	 */
	String colorlow = null,colorzhengchang = null,colordire =null,colorzhongdure = null,colorgaore = null;
	String piandihigh = null,zhengchanghigh = null,zhengchanglow = null,direhigh=null,direlow=null,zhongdurehigh=null,zhongdurelow=null,sysvaluehigh=null;
	public TemperatureDetailsAdapter(Context mContext,List<TemperatureListBean.ListBean> list) {
		super();
		this.mContext = mContext;
		// The caller's list is kept by reference, so add, addAll and clear change that same list
		// object.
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
	public void addAll(List<TemperatureListBean.ListBean> addlist) {
		if (list == null) {
			list = new ArrayList<>();
		}
		list.addAll(addlist);

		this.notifyDataSetChanged();
		
	}
	public void addAllTonum(int num,List<TemperatureListBean.ListBean> addlist) {
		if (list == null) {
			list = new ArrayList<>();
		}
		// Inserts the whole batch at index num, which per the List contract must be between 0 and
		// the current size, or an IndexOutOfBoundsException is thrown.
		list.addAll(num, addlist);

		this.notifyDataSetChanged();
		
	}

	public void add(TemperatureListBean.ListBean temperatureInfo) {
		if (list == null) {
			list = new ArrayList<>();
		}
		list.add(temperatureInfo);
		this.notifyDataSetChanged();
	}
	public void add(int num, TemperatureListBean.ListBean temperatureInfo) {
		if (list == null) {
			list = new ArrayList<>();
		}
		int size = list.size();
		// Inserts only when num is strictly below the size. With 3 items, num 0 to 2 inserts; num
		// 3, the append position, or higher shows the toast instead.
		if (size > num) {
			list.add(num, temperatureInfo);
			this.notifyDataSetChanged();
		}else {
			PopupUtil.toast("数据超过上线");
		}
	}
	public void clear() {
		if (list == null) {
			list = new ArrayList<>();
		}
		list.clear();

		this.notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		// The row position also serves as the id, so ids shift when items are inserted before a
		// row.
		return position;
	}
	/**
	 * Holds the row's child views and is stored as the view tag, so findViewById runs only when a
	 * row is inflated, not when a view is reused.
	 */
	class viewHoder {
		LinearLayout hdc_t_ly_1;//数据条目大框
		TextView hdc_temperature_details_time;//时间
		TextView hdc_temperature_details_data;//数据
		TextView hdc_temperature_details_pinggu;//评估结果
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row backgrounds alternate between the two colours: even positions get the light grey,
		// odd positions get white.
		int[] colorChange = {0xFFF8F7F7,0xFFFFFFFF};
		viewHoder holder;
		TemperatureListBean.ListBean info = (TemperatureListBean.ListBean) getItem(position);
		if (convertView == null) {
			holder = new viewHoder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.temperature_details_list_item, parent, false);
			//item数据大条目
			holder.hdc_t_ly_1 = (LinearLayout)convertView.findViewById(R.id.hdc_t_ly_1);
			//时间
			holder.hdc_temperature_details_time = (TextView)convertView.findViewById(R.id.hdc_temperature_details_time);
			//数据
			holder.hdc_temperature_details_data = (TextView)convertView.findViewById(R.id.hdc_temperature_details_data);
			//评估
			holder.hdc_temperature_details_pinggu = (TextView)convertView.findViewById(R.id.hdc_temperature_details_pinggu);
			
			
			
			convertView.setTag(holder);
		}else {
			holder = (viewHoder) convertView.getTag();
		}
		// This is set on every call, not only on inflate, because a reused view may come from a
		// row of the other parity; for example position 3 gives 3 % 2 = 1, which is white.
		holder.hdc_t_ly_1.setBackgroundColor(colorChange[position %2]);

		
		if (info != null) {
			
			if (StringUtils.isNotBlank(info.getMonitor_datetime())) {
				// Drops the first five and the last three characters, so a value shaped like
				// yyyy-MM-dd HH:mm:ss shows as MM-dd HH:mm. A non-blank value needs at least eight
				// characters, or substring throws.
				holder.hdc_temperature_details_time.setText(info.getMonitor_datetime().substring(5,info.getMonitor_datetime().length() - 3));
			}else {
				holder.hdc_temperature_details_time.setText("");
			}
			
			if (StringUtils.isNotBlank(info.getTemperature())) {
				holder.hdc_temperature_details_data.setText(info.getTemperature());
			}else {
				holder.hdc_temperature_details_data.setText("");
			}
			// Bands are loaded only when the config has values and its name is exactly "体温";
			// otherwise the fields keep what earlier calls loaded.
			if(ComponentDao.getTemperatureConfigInfo().getValues().size() > 0 && "体温".equals(ComponentDao.getTemperatureConfigInfo().getName())){
				for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean temperatureitem : ComponentDao.getTemperatureConfigInfo().getValues()){
					// Entries match by exact name. For "偏低" only the upper limit is read and for
					// "高热" only the colour, because the checks below use just those.
					if ("偏低".equals(temperatureitem.getName())) {
						colorlow = temperatureitem.getColor();
						piandihigh = temperatureitem.getHigh_value();
					}else if("正常".equals(temperatureitem.getName())) {
						colorzhengchang = temperatureitem.getColor();
						zhengchanghigh = temperatureitem.getHigh_value();
						zhengchanglow = temperatureitem.getLow_value();
					}else if("低热".equals(temperatureitem.getName())) {
						colordire = temperatureitem.getColor();
						direhigh = temperatureitem.getHigh_value();
						direlow = temperatureitem.getLow_value();
					}else if("中度热".equals(temperatureitem.getName())) {
						colorzhongdure = temperatureitem.getColor();
						zhongdurehigh = temperatureitem.getHigh_value();
						zhongdurelow = temperatureitem.getLow_value();
					}else if("高热".equals(temperatureitem.getName())) {
						colorgaore = temperatureitem.getColor();
					}
				}
			}
			
			// "L" and "H" are checked before parsing because they are not numbers. A blank
			// temperature, or band limits not yet loaded, leave the assessment empty; any other
			// value must parse as a double.
			holder.hdc_temperature_details_pinggu.setText("");
			if ("L".equals(info.getTemperature()) || "H".equals(info.getTemperature())) {
				holder.hdc_temperature_details_pinggu.setText("异常值");
				holder.hdc_temperature_details_pinggu.setTextColor(Color.parseColor("#FF0000"));
			}else if(!StringUtils.isNotBlank(info.getTemperature()) || piandihigh == null || zhengchanglow == null || zhengchanghigh == null
					|| direlow == null || direhigh == null || zhongdurelow == null || zhongdurehigh == null){
				// 无数据或未加载配置时不评估
			}else if(Double.parseDouble(info.getTemperature()) <= Double.parseDouble(piandihigh)){
				holder.hdc_temperature_details_pinggu.setText("偏低");
				holder.hdc_temperature_details_pinggu.setTextColor(Color.parseColor(colorlow));

			}else if(Double.parseDouble(info.getTemperature()) >= Double.parseDouble(zhengchanglow) && Double.parseDouble(info.getTemperature()) <= Double.parseDouble(zhengchanghigh)){
				holder.hdc_temperature_details_pinggu.setText("正常");
				holder.hdc_temperature_details_pinggu.setTextColor(Color.parseColor(colorzhengchang));

			}else if (Double.parseDouble(info.getTemperature()) >= Double.parseDouble(direlow) && Double.parseDouble(info.getTemperature()) <= Double.parseDouble(direhigh)) {
				holder.hdc_temperature_details_pinggu.setText("低热");
				holder.hdc_temperature_details_pinggu.setTextColor(Color.parseColor(colordire));
			}else if (Double.parseDouble(info.getTemperature()) >= Double.parseDouble(zhongdurelow) && Double.parseDouble(info.getTemperature()) <= Double.parseDouble(zhongdurehigh)) {
				holder.hdc_temperature_details_pinggu.setText("中度热");
				holder.hdc_temperature_details_pinggu.setTextColor(Color.parseColor(colorzhongdure));
			}else if (Double.parseDouble(info.getTemperature()) > Double.parseDouble(zhongdurehigh)) {
				holder.hdc_temperature_details_pinggu.setText("高热");
				holder.hdc_temperature_details_pinggu.setTextColor(Color.parseColor(colorgaore));
			}
		}
		
		
		return convertView;
	}

}

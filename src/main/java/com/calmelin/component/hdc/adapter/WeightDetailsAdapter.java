/*
 * Supplies rows of body-composition readings to an Android list view: time, weight, BMI, several
 * other measures, and a BMI assessment label. The adapter keeps the list itself, and every method
 * that changes it ends with notifyDataSetChanged so the view asks again for the count and rows.
 * Each getView call fills blank measures with "无", then reads the BMI band settings from
 * ComponentDao into instance fields shared by all rows. It then checks the row's BMI against those
 * bands in a fixed order. Band values, once loaded, persist across calls.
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
import com.calmelin.component.hdc.bean.WeightListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WeightDetailsAdapter extends BaseAdapter {
	private Context mContext;
	List<WeightListBean.ListBean> list = new ArrayList<WeightListBean.ListBean>();
	/**
	 * Band colours and limits are filled in getView from config entries with matching names. They
	 * start null, and while any limit the assessment needs is still null, the assessment shows
	 * "无".
	 */
	String colorlow = null,colorzhengchang = null,colorguozhong =null,colorfeipang = null,colorzhongdufeipang = null;
	String guoqinghigh = null,zhengchanghigh = null,zhengchanglow = null,guozhonghigh=null,guozhonglow=null,feipanghigh=null,feipanglow=null,zhongdufeipanghigh=null;
	public WeightDetailsAdapter(Context mContext,List<WeightListBean.ListBean> list) {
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
	public void addAll(List<WeightListBean.ListBean> addlist) {
		if (list == null) {
			list = new ArrayList<>();
		}
		list.addAll(addlist);

		this.notifyDataSetChanged();
		
	}
	public void addAllTonum(int num,List<WeightListBean.ListBean> addlist) {
		if (list == null) {
			list = new ArrayList<>();
		}
		// Inserts the batch at index num, which per the List contract must be between 0 and the
		// current size, or an IndexOutOfBoundsException is thrown.
		list.addAll(num, addlist);

		this.notifyDataSetChanged();
		
	}

	public void add(WeightListBean.ListBean temperatureInfo) {
		if (list == null) {
			list = new ArrayList<>();
		}
		list.add(temperatureInfo);
		this.notifyDataSetChanged();
	}
	public void add(int num, WeightListBean.ListBean temperatureInfo) {
		if (list == null) {
			list = new ArrayList<>();
		}
		int size = list.size();
		// Inserts only when num is strictly below the size. With 3 items, num 0 to 2 inserts; num
		// 3 or higher shows the toast and the list is unchanged.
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
		// The row position serves as the id, so ids shift when items are inserted before a row.
		return position;
	}
	/**
	 * Holds the row's child views and is stored as the view tag, so each view is looked up only
	 * once, when its row is inflated.
	 */
	class viewHoder {
		LinearLayout hdc_t_ly_1;//数据条目大框
		
		TextView hdc_weight_time;//时间

		TextView hdc_weight_data;//体重的数值
		TextView hdc_weight_bmi;
		TextView hdc_weight_pinggu;//bmi的评估结果
		TextView hdc_weight_zhifanglv;//脂肪率的数值
		TextView hdc_weight_shuifenlv;//水分率的数值
		TextView hdc_weight_bmr;//bmr的数值
		TextView hdc_weight_jirouliang;//肌肉量的数值
		TextView hdc_weight_guliang;//骨量的数值
		TextView hdc_weight_neizangdengji;//内脏等级的数值
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// -1 is the int form of opaque white (0xFFFFFFFF), so both parities get the same colour
		// and every row is white.
		int[] colorChange = {-1,-1};
		viewHoder holder;
		WeightListBean.ListBean info = (WeightListBean.ListBean) getItem(position);
		if (convertView == null) {
			holder = new viewHoder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.weight_details_list_item, parent, false);
			//item数据大条目
			holder.hdc_t_ly_1 = (LinearLayout)convertView.findViewById(R.id.hdc_t_ly_1);
			//时间
			holder.hdc_weight_time = (TextView)convertView.findViewById(R.id.hdc_weight_time);
			//评估
			holder.hdc_weight_pinggu = (TextView)convertView.findViewById(R.id.hdc_weight_pinggu);
			//体重 + bmi
			holder.hdc_weight_data = (TextView)convertView.findViewById(R.id.hdc_weight_data);
			holder.hdc_weight_bmi = (TextView)convertView.findViewById(R.id.hdc_weight_bmi);
			//脂肪率
			holder.hdc_weight_zhifanglv = (TextView)convertView.findViewById(R.id.hdc_weight_zhifanglv);
			//水分率
			holder.hdc_weight_shuifenlv = (TextView)convertView.findViewById(R.id.hdc_weight_shuifenlv);
			//BMR
			holder.hdc_weight_bmr = (TextView)convertView.findViewById(R.id.hdc_weight_bmr);
			//肌肉量
			holder.hdc_weight_jirouliang = (TextView)convertView.findViewById(R.id.hdc_weight_jirouliang);
			//骨量
			holder.hdc_weight_guliang = (TextView)convertView.findViewById(R.id.hdc_weight_guliang);
			//内脏等级
			holder.hdc_weight_neizangdengji = (TextView)convertView.findViewById(R.id.hdc_weight_neizangdengji);
			
			convertView.setTag(holder);
		}else {
			holder = (viewHoder) convertView.getTag();
		}
		// The background is applied to the inflated root view, not to the hdc_t_ly_1 layout that
		// the holder also keeps.
		convertView.setBackgroundColor(colorChange[position %2]);

		
		if (info != null) {
			
			if (StringUtils.isNotBlank(info.getMonitor_datetime())) {
				// Drops the first five and the last three characters, so a value shaped like
				// yyyy-MM-dd HH:mm:ss shows as MM-dd HH:mm. A non-blank value needs at least eight
				// characters, or substring throws.
				holder.hdc_weight_time.setText(info.getMonitor_datetime().substring(5,info.getMonitor_datetime().length() - 3));
			}else {
				holder.hdc_weight_time.setText("");
			}
			
			if (StringUtils.isNotBlank(info.getWeight())) {
				// Only the weight and the bone value get a "kg" suffix; the other measures are
				// shown exactly as received.
				holder.hdc_weight_data.setText(info.getWeight() + "kg");
			}else {
				holder.hdc_weight_data.setText("无");
			}

			if (StringUtils.isNotBlank(info.getBmi())) {
				holder.hdc_weight_bmi.setText(info.getBmi());
			}else {
				holder.hdc_weight_bmi.setText("无");
			}

			if (StringUtils.isNotBlank(info.getFat())) {
				holder.hdc_weight_zhifanglv.setText(info.getFat());
			}else {
				holder.hdc_weight_zhifanglv.setText("无");
			}

			if (StringUtils.isNotBlank(info.getWater())) {
				holder.hdc_weight_shuifenlv.setText(info.getWater());
			}else {
				holder.hdc_weight_shuifenlv.setText("无");
			}

			if (StringUtils.isNotBlank(info.getBasal_metabolic_rate())) {
				holder.hdc_weight_bmr.setText(info.getBasal_metabolic_rate());
			}else {
				holder.hdc_weight_bmr.setText("无");
			}

			if (StringUtils.isNotBlank(info.getFat_mass())) {
				// The jirouliang view is filled from getFat_mass, so changing either side means
				// checking the other.
				holder.hdc_weight_jirouliang.setText(info.getFat_mass());
			}else {
				holder.hdc_weight_jirouliang.setText("无");
			}
			
			if (StringUtils.isNotBlank(info.getBone())) {
				holder.hdc_weight_guliang.setText(info.getBone() + "kg");
			}else {
				holder.hdc_weight_guliang.setText("无");
			}
			
			if (StringUtils.isNotBlank(info.getVisceral_level())) {
				holder.hdc_weight_neizangdengji.setText(info.getVisceral_level());
			}else {
				holder.hdc_weight_neizangdengji.setText("无");
			}
			
			
			// Bands are loaded only when the config has values and its name is exactly "BMI指数";
			// otherwise the fields keep what earlier calls loaded.
			if(ComponentDao.getWeightConfigInfo().getValues().size() > 0 && "BMI指数".equals(ComponentDao.getWeightConfigInfo().getName())){
				for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean weightitem : ComponentDao.getWeightConfigInfo().getValues()){
					// Entries match by exact name. For "过轻" only the upper limit is read and for
					// "重度肥胖" only the colour, because the checks below use just those.
					if ("过轻".equals(weightitem.getName())) {
						colorlow = weightitem.getColor();
						guoqinghigh = weightitem.getHigh_value();
					}else if("正常".equals(weightitem.getName())) {
						colorzhengchang = weightitem.getColor();
						zhengchanghigh = weightitem.getHigh_value();
						zhengchanglow = weightitem.getLow_value();
					}else if("过重".equals(weightitem.getName())) {
						colorguozhong = weightitem.getColor();
						guozhonghigh = weightitem.getHigh_value();
						guozhonglow = weightitem.getLow_value();
					}else if("肥胖".equals(weightitem.getName())) {
						colorfeipang = weightitem.getColor();
						feipanghigh = weightitem.getHigh_value();
						feipanglow = weightitem.getLow_value();
					}else if("重度肥胖".equals(weightitem.getName())) {
						colorzhongdufeipang = weightitem.getColor();
					}
				}
			}
			
			// The assessment is based on BMI, not weight. A blank BMI, or band limits not yet
			// loaded, skips parsing and shows "无" in grey. A non-blank BMI must parse as a double.
			holder.hdc_weight_pinggu.setText("");
			if (StringUtils.isNotBlank(info.getBmi()) && guoqinghigh != null && zhengchanglow != null && zhengchanghigh != null
					&& guozhonglow != null && guozhonghigh != null && feipanglow != null && feipanghigh != null) {
				// Bands are tested top down and the first match wins. Assuming a config of 过轻 up
				// to 18.4 and 正常 18.5 to 23.9, a BMI of 18.45 matches neither branch and leaves
				// the label empty, not "无".
				if(Double.parseDouble(info.getBmi()) <= Double.parseDouble(guoqinghigh)){
					holder.hdc_weight_pinggu.setText("过轻");
					holder.hdc_weight_pinggu.setTextColor(Color.parseColor(colorlow));
				}else if(Double.parseDouble(info.getBmi()) >= Double.parseDouble(zhengchanglow) && Double.parseDouble(info.getBmi()) <= Double.parseDouble(zhengchanghigh)){
					holder.hdc_weight_pinggu.setText("正常");
					holder.hdc_weight_pinggu.setTextColor(Color.parseColor(colorzhengchang));
				}else if (Double.parseDouble(info.getBmi()) >= Double.parseDouble(guozhonglow) && Double.parseDouble(info.getBmi()) <= Double.parseDouble(guozhonghigh)) {
					holder.hdc_weight_pinggu.setText("过重");
					holder.hdc_weight_pinggu.setTextColor(Color.parseColor(colorguozhong));
				}else if (Double.parseDouble(info.getBmi()) >= Double.parseDouble(feipanglow) && Double.parseDouble(info.getBmi()) <= Double.parseDouble(feipanghigh)) {
					holder.hdc_weight_pinggu.setText("肥胖");
					holder.hdc_weight_pinggu.setTextColor(Color.parseColor(colorfeipang));
				}else if (Double.parseDouble(info.getBmi()) > Double.parseDouble(feipanghigh)) {
					holder.hdc_weight_pinggu.setText("重度肥胖");
					holder.hdc_weight_pinggu.setTextColor(Color.parseColor(colorzhongdufeipang));
				}
				
			}else {
				// Grey "无" covers two cases, a blank BMI and bands not loaded yet, so the label
				// cannot tell them apart.
				holder.hdc_weight_pinggu.setText("无");
				holder.hdc_weight_pinggu.setTextColor(Color.parseColor("#888888"));
			}
			
		}
		
		
		return convertView;
	}

}

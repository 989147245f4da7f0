/*
 * Loads one Watson consultation bill by the billId from the intent and fills a read-only detail
 * screen. initView binds the views and attaches the service adapter, and initData reads billId and
 * calls getData, so initView must run first or the callback would write to null views. getData
 * does nothing when billId is blank; otherwise the success callback writes the header texts, adds
 * the service rows and picks a status label, colour and background. A wait dialog covers the
 * screen from onStart until onFinish.
 */
package com.lorvito.doctor.ui.activity.watson;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.WatsonItemDetailAdapter;
import com.lorvito.doctor.bean.WatsonDetailBean;
import com.lorvito.doctor.net.WatsonTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;

public class WatsonDetailActivity extends BaseTitleActivity implements View.OnClickListener {

	protected TextView tvDate;
	protected TextView tvStatus;
	protected TextView tvPatientName;
	protected TextView tvDiagnosis;
	protected TextView tvService;
	protected TextView tvPrice;
	protected NoScrollListView lvService;
	
	private String billId;
	private WatsonItemDetailAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watson_detail);
	}
	
	@Override
	public void initView() {
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		tvPatientName = (TextView) findViewById(R.id.tv_patientName);
		tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
		tvService = (TextView) findViewById(R.id.tv_service);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		lvService = (NoScrollListView) findViewById(R.id.lv_service);
		adapter = new WatsonItemDetailAdapter(this);
		lvService.setAdapter(adapter);
	}

	@Override
	public void initData() {
		setTopTxt("Watson会诊单详情");
		billId = getIntent().getStringExtra("billId");
		getData();
	}
	
	private void getData(){
		// With a blank id no request is sent, and the views keep whatever the layout gave them.
		if(StringUtils.isBlank(billId)){
			return;
		}
		WatsonTask.getWatsonConsultationBillDetail(billId,new ApiCallBack2<WatsonDetailBean>(){

			@Override
            public void onMsgSuccess(WatsonDetailBean bean) {
			    super.onMsgSuccess(bean);
			    tvDate.setText(bean.getCreateDate());
			    // Joins name, sex text and age with full-width spaces and ends with the 岁 suffix;
			    // the age is computed by AgeUtils.getAgeByStrBirthday from the getPatientAge
			    // value.
			    tvPatientName.setText(bean.getPatientName()+"　"+StringUtils.getSex(bean.getPatientSex())+"　"+AgeUtils.getAgeByStrBirthday(bean.getPatientAge())+"岁");
			    tvDiagnosis.setText(bean.getDiagnosis());
			    tvService.setText(bean.getCenterName());
			    // The total price is shown through StringUtils.getMoneyType rather than as the raw
			    // value.
			    tvPrice.setText(StringUtils.getMoneyType(bean.getTotalPrice()));
			    // Rows are added to the adapter, so each successful load appends to whatever the
			    // list already holds.
			    adapter.addAll(bean.getDetaillist());
			    // Status "1" with pay status "1", "2" or "3" shows awaiting payment in orange,
			    // paying in dark, or valid in green; status "2" shows voided in red. Any other
			    // combination leaves tvStatus as the layout set it.
			    if("1".equals(bean.getStatus())){
			    	if("1".equals(bean.getPayStatus())){
			    		tvStatus.setText("待支付");
			    		tvStatus.setTextColor(getResources().getColor(R.color.status_orange_txt));
			    		tvStatus.setBackgroundResource(R.drawable.status_orange_bg);
			    	}else if("2".equals(bean.getPayStatus())){
			    		tvStatus.setText("支付中");
			    		tvStatus.setTextColor(getResources().getColor(R.color.status_dark_txt));
			    		tvStatus.setBackgroundResource(R.drawable.status_dark_bg);
			    	}else if("3".equals(bean.getPayStatus())){
			    		tvStatus.setText("有效");
			    		tvStatus.setTextColor(getResources().getColor(R.color.status_green_txt));
			    		tvStatus.setBackgroundResource(R.drawable.status_green_bg);
			    	}
			    }else if("2".equals(bean.getStatus())){
			    	tvStatus.setText("已作废");
		    		tvStatus.setTextColor(getResources().getColor(R.color.status_red_txt));
		    		tvStatus.setBackgroundResource(R.drawable.status_red_bg);
			    }
			}
            
            @Override
            public void onStart() {
                super.onStart();
                // This screen has no inline loading state, so a modal wait dialog covers it until
                // onFinish hides it.
                showWaitDialog();
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
		});
	}

}

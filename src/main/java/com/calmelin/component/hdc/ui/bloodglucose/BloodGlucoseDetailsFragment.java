/*
 * Shows a paged list of blood glucose records. Each resume asks for page 1 through
 * queryBloodSugarByPage and, when that page has rows, replaces the adapter with one built from
 * them. Pulling up from the end asks for the next page through queryBloodSugarByPullPage and
 * appends the rows to the same adapter. Both queries send the fasting and non-fasting normal
 * bounds that initView reads from the app config. page_number and adapter are the state these two
 * paths share.
 */
package com.calmelin.component.hdc.ui.bloodglucose;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.BloodGlucoseDetailsAdapter;
import com.calmelin.component.hdc.bean.BloodGlucoseListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 血糖详情
 */
public class BloodGlucoseDetailsFragment extends BaseFragment {
	MyPullToRefreshListView plv;
	ListView lv;
	/**
	 * Number of the last page shown. It is reset to 1 on resume and grows by one for each
	 * non-empty pull-up page.
	 */
	private int page_number = 1;
	private int page_count = 10;
	private int blood_sugar_type = 10;
    BloodGlucoseDetailsAdapter adapter;
    /**
     * Rows of the latest first-page response. The adapter built from them is the one that later
     * pull-up pages are appended to.
     */
    private List<BloodGlucoseListBean.ListBean> BloodGlucoseListBean;

    /**
     * The four bounds hold the low and high values of the 正常 entry for fasting and non-fasting
     * readings. initView fills them and both queries send them.
     */
    String emax_value="";//正常空腹
    String emin_value="";//正常空腹
    String nonemax_value="";//正常非空腹
    String nonemin_value="";//正常非空腹


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list is requested again each time the fragment comes back,
		// starting again from the first page.
		page_number = 1;
		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		requestDataFromNet();
	}

	@Override
	public int getLayoutId() {
		return R.layout.bloodglucose_details_fragment;
	}

	@Override
	public void initView(View view) {
		// 初始化布局组件
		plv = (MyPullToRefreshListView) view.findViewById(R.id.plv_bloodglucose_details);
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				// 下拉刷新
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// The pull-up query asks for the page after page_number, which only advances once
				// that page has been returned.
				getBloodGlucoseDataByPage();
			}
		});

		plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		lv = plv.getRefreshableView();

		// Walks the config items whose sort is "2". For a sub-item named 非空腹 or 空腹 it copies the
		// 正常 entry's low and high values into the bounds. If several entries match, the last one
		// read wins.
		if(ComponentDao.getAppConfigInfo().getItems().size()>0){
			for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
				if("2".equals(itemsBean.getSort())){
					for(QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()){
						if("非空腹".equals(subItemsBean.getName())){
							Logger.d("---"+subItemsBean.getName());
							for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()){
								if("正常".equals(valuesBean.getName())){
                                    nonemin_value  = valuesBean.getLow_value();
                                    nonemax_value = valuesBean.getHigh_value();

								}else if("偏高".equals(valuesBean.getName())){
								}
							}
						}else if("空腹".equals(subItemsBean.getName())){
							for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()){
								if("正常".equals(valuesBean.getName())){
                                    emax_value = valuesBean.getHigh_value();
                                    emin_value  = valuesBean.getLow_value();

								}else if("偏高".equals(valuesBean.getName())){
								}
							}
						}
					}
				}
			}

		}

		super.initView(view);
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		initdata();
	}

	/**
	 * 分页查询血糖记录
	 */
	private void initdata() {
		// Always asks for page_number, which onResume has just set back to 1.
		HdcBloodGlucoseTask.queryBloodSugarByPage(page_number, page_count, emax_value,emin_value,nonemax_value,nonemin_value,new ApiCallBack2<BloodGlucoseListBean>() {

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(BloodGlucoseListBean responseModel) {
				super.onMsgSuccess(responseModel);
				BloodGlucoseListBean=responseModel.getList();
                // An empty first page leaves the previous adapter and rows on screen. A non-empty
                // one gets a fresh adapter, so later pull-up rows go to it.
                if (BloodGlucoseListBean.size()>0){
                    adapter = new BloodGlucoseDetailsAdapter(getActivity(), BloodGlucoseListBean);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
			}
		});
	}
	/**
	 * 上拉加载下一页血糖记录
	 */
	private void getBloodGlucoseDataByPage() {
		// onFinish ends the pull indicator through onRefreshComplete, so the list can be pulled
		// again.
		HdcBloodGlucoseTask.queryBloodSugarByPullPage(page_number + 1, page_count, emax_value,emin_value,nonemax_value,nonemin_value,new ApiCallBack2<BloodGlucoseListBean>() {

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
				// 告诉PulterToRefreshListView加载完毕
				plv.onRefreshComplete();
			}

			@Override
			public void onMsgSuccess(BloodGlucoseListBean responseModel) {
				super.onMsgSuccess(responseModel);
				List<BloodGlucoseListBean.ListBean> list = responseModel.getList();
				// An empty page disables pulling until the fragment resumes.
				if (list.size() <= 0) {
					PopupUtil.toast("没有更多数据");
					plv.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					// This is the only place page_number advances, and only once a page has come
					// back with rows.
					page_number++;
					// adapter is still null if no first page with rows has arrived yet. In that
					// case this page becomes the adapter's initial data.
					if (adapter == null) {
						adapter = new BloodGlucoseDetailsAdapter(getActivity(), list);
						lv.setAdapter(adapter);
					} else {
						// 向集合添加数据
						adapter.addAll(list);
					}

					lv.setSelection(list.size() -page_count);
					// Selects the row page_count places above the end. For example, with 20 rows
					// after two full pages it selects row 10, the first row of the page just
					// added.
					lv.setSelection(adapter.getCount() - page_count);
				}
			}
		});
	}
}

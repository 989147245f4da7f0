/*
 * Shows a paged, pull-to-refresh expandable list of Zuhetaocan items loaded through
 * PrescriptionTask, and a label with the number of matching drug stores. `pageIndex` tracks the
 * next page to load: it resets to 1 on refresh and advances after each successful load. Each
 * selection made in the adapter triggers a store-count request for the drugs in
 * `SelectDrugActivity`'s static `selectedDrugs` map. The result goes into the static
 * `drug_store_num`. A RefreshDrugNumEvent, received while registered between `initData` and
 * `onDestroyView`, redraws the list and label from that shared count.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ZuhetaocanAdapter;
import com.lorvito.doctor.adapter.ZuhetaocanAdapter.onSelectListener;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.Zuhetaocan;
import com.lorvito.doctor.eventbus.RefreshDrugNumEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectDrugGroupPackageFragemnt extends BaseFragment {

	ExpandableListView listView;

	MyPullToRefreshExpandableListView plv;

	ZuhetaocanAdapter adapter;

	// 当前页码
	int pageIndex = 1;

	// 页面记录条数
	int pageSize = 20;
	TextView tv_alert;
	TextView tv_drug_store_number;
	/**
	 * Sequence number of the latest store-count request; a response whose number no longer matches
	 * is dropped.
	 */
	int drugStoreNumRequest = 0;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_zuhetaocan;
	}

	@Override
	public void initView(View layoutView) {
		tv_alert = (TextView) layoutView.findViewById(R.id.tv_alert);
		tv_drug_store_number = (TextView) layoutView.findViewById(R.id.tv_drug_store_number);
		plv = (MyPullToRefreshExpandableListView) layoutView.findViewById(R.id.pull_refresh_list);
		listView = plv.getRefreshableView();
		tv_alert.setText("选择组合套餐将清空已选择的药品");
	}

	@Override
	public void initListener() {
		plv.setOnRefreshListener(new OnRefreshListener2<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				getData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				getData(false);
			}
		});
		plv.setBtnAgainFreshListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry button clears the list before reloading page 1, so stale rows never
				// mix with fresh ones.
				adapter.reset();
				getData(true);
			}
		});

	}

	@Override
	public void initData() {
		// Registration here is paired with the unregister in `onDestroyView`; dropping either
		// leaves events reaching a destroyed view or never arriving.
		EventBus.getDefault().register(this);
		adapter = new ZuhetaocanAdapter(new ArrayList<>(), getActivity(), new onSelectListener() {
			@Override
			public void onSelect() {
				getDrugStoreNum();
			}
		});
		listView.setAdapter(adapter);
		getData(true);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * A refresh restarts at page 1 and re-enables both pull directions; a load-more sends the
	 * current `pageIndex` unchanged.
	 */
	private void getData(boolean isRefresh) {
		if (isRefresh) {
			pageIndex = 1;
			plv.setMode(Mode.BOTH);
		}
		PrescriptionTask.getZuhetaocanList(pageIndex, pageSize, new ApiCallBack2<List<Zuhetaocan>>() {

			@Override
			public void onStart() {
				super.onStart();
				plv.setIsLoading("正在获取数据");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				/**
				 * 任务结束时操作，无论成功失败都有调用
				 */
				plv.onRefreshComplete();

			}

			@Override
			public void onMsgSuccess(List<Zuhetaocan> result) {
				super.onMsgSuccess(result);
				plv.hideEmptyLayout();
				// 取消不适应的错误
				if (pageIndex == 1) {
					// Only the first page replaces the list, so pull-down refreshes it while
					// pull-up appends to it.
					adapter.reset();
				}
				adapter.addAll(result);
				// 如果分页结果集实际数量小于每页数量，则不再启用上拉加载
				if (pageSize > result.size()) {
					plv.setMode(Mode.PULL_FROM_START);
				} else
					plv.setMode(Mode.BOTH);
				// Advancing only on success means a failed load-more asks for the same page again
				// next time.
				pageIndex++;
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<Zuhetaocan>> apiResult) {
				super.onResultNullOrEmptyList(apiResult);
				/**
				 * 如果没有更多了，则只启用下拉刷新，不启用上拉加载
				 */
				plv.setMode(Mode.PULL_FROM_START);
				// An empty first page clears the list and shows the no-data view; an empty later
				// page only stops load-more.
				if (1 == pageIndex) {
					adapter.reset();
					plv.setViewNoData();
				}
			}

			@Override
			public void onMsgFailure(String failuer) {
				super.onMsgFailure(failuer);
				// A failure on the first page swaps the list for an error view; on later pages the
				// loaded rows stay and a toast is shown.
				if (1 == pageIndex) {
					plv.setMode(Mode.PULL_FROM_START);
					plv.setViewServiceError();
				} else
					showToast(getResources().getString(R.string.error_view_serviceerror));
			}

			@Override
			public void onError2(MyException e) {
				super.onError2(e);
				// Here the choice depends on whether any groups are loaded, not on the page
				// number.
				if (adapter.getGroupCount() == 0) {
					plv.setMode(Mode.PULL_FROM_START);
					plv.setViewNetworkError();
				} else
					showToast(getResources().getString(R.string.error_view_networkerror));
			}

		});
	}

	public void getDrugStoreNum() {
		// Example: two quick selections start requests 1 and 2; if response 1 arrives last, 1 != 2
		// and it is ignored.
		final int request = ++drugStoreNumRequest;

		// With nothing selected, no request is made and the count is set to 0 directly.
		if (SelectDrugActivity.selectedDrugs.size() == 0) {

			SelectDrugActivity.drug_store_num = 0;
			tv_drug_store_number.setText("符合的药店数：" + SelectDrugActivity.drug_store_num);
			return;
		}

		PrescriptionTask.getDrugStoreNumByDrug(getSelectedDrugIds(), new ApiCallBack2<String>() {
			public void onMsgSuccess(String result) {
				super.onMsgSuccess(result);
				if (request != drugStoreNumRequest) {
					return;
				}

				// The selection may have been emptied while the request was in flight, so it is
				// checked again.
				if (SelectDrugActivity.selectedDrugs.size() == 0) {

					SelectDrugActivity.drug_store_num = 0;
					tv_drug_store_number.setText("符合的药店数：" + SelectDrugActivity.drug_store_num);
				} else {
					SelectDrugActivity.drug_store_num = StringUtils.toInt(result, 0);
					tv_drug_store_number.setText("符合的药店数：" + StringUtils.toInt(result, 0));
				}

			}
		});
	}

	/**
	 * 获取选中药品ID
	 */
	public String getSelectedDrugIds() {
		// Joins drug codes as ",A,B" and strips the leading comma to give "A,B"; an empty map
		// yields "".
		StringBuffer stringBuffer = new StringBuffer();
		for (Drug d : SelectDrugActivity.selectedDrugs.values()) {
			stringBuffer.append(",").append(d.getDrugCode());
		}
		return stringBuffer.length() > 0 ? stringBuffer.substring(1) : "";
	}

	@Subscribe
	public void onEventMainThread(RefreshDrugNumEvent event) {
		refreshPageData();
	}

	public void refreshPageData() {
		// Redraws from the shared static count without any network call.
		adapter.notifyDataSetChanged();
		tv_drug_store_number.setText("符合的药店数：" + SelectDrugActivity.drug_store_num);
	}
}

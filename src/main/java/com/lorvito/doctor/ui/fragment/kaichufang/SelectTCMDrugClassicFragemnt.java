/*
 * Shows a searchable, paged, pull-to-refresh list of TCMDrugClassicBean items fetched with
 * PrescriptionTask. The adapter holds the paging state: page index, page size and whether all data
 * is loaded. A search, clearing the search field, or a pull-down resets the page to `PAGE_START`
 * before fetching, while a pull-up fetches the adapter's current page. The optional `drugstoreId`
 * argument decides the rest: when blank, the drug store count label is shown and each selection
 * recounts stores into `SelectDrugActivity`'s static `drug_store_num`. When `drugstoreId` is set,
 * the label is hidden and no recount happens. RefreshDrugNumEvent redraws the list and label while
 * the fragment is registered.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TCMDrugClassicAdapter;
import com.lorvito.doctor.adapter.TCMDrugClassicAdapter.onSelectListener;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.TCMDrugClassicBean;
import com.lorvito.doctor.eventbus.RefreshDrugNumEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectTCMDrugClassicFragemnt extends BaseFragment {
	ClearEditText etSearch;
	MyPullToRefreshListView plv;
	ListView listView;
	TextView tv_drug_store_number;
	TCMDrugClassicAdapter adapter;
	/**
	 * Sequence number of the latest store-count request, used to discard responses that arrive out
	 * of order.
	 */
	int drugStoreNumRequest = 0;
	/**
	 * 如果为空值，则表示属于处方开始状态，不包含药店筛选项
	 */
	private String drugstoreId;

	/**
	 * `initData` reads `drugstoreId` from the arguments bundle, so the fragment is expected to be
	 * built here; a blank id yields the prescribing mode with a store count.
	 */
	public static SelectTCMDrugClassicFragemnt newInstance(String drugstoreId) {
		SelectTCMDrugClassicFragemnt fragment = new SelectTCMDrugClassicFragemnt();
		Bundle bundle = new Bundle();
		bundle.putString("drugstoreId", drugstoreId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_drug_box;
	}

	@Override
	public void initView(View layoutView) {
		etSearch = (ClearEditText) layoutView.findViewById(R.id.et_search);
		tv_drug_store_number = (TextView) layoutView.findViewById(R.id.tv_drug_store_number);
		plv = (MyPullToRefreshListView) layoutView.findViewById(R.id.pull_refresh_list);
		listView = plv.getRefreshableView();
	}

	@Override
	public void initListener() {
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search IME action triggers a query, yet returning true consumes every
				// editor action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// An empty or whitespace-only keyword shows a toast and sends no request.
					if (StringUtils.isEmpty(etSearch.getText().toString().trim())) {
						PopupUtil.toast("请输入搜索关键字");
					} else {
						adapter.setPageIndex(MyBaseAdapter.PAGE_START);
						getData();
					}
				}
				return true;
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the field becomes blank, for example after clearing, the first page is
				// reloaded with the empty search text.
				if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
					adapter.setPageIndex(MyBaseAdapter.PAGE_START);
					getData();
				}
			}
		});

		plv.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at `PAGE_START`; pull-up leaves the adapter's page index as
				// it is.
				adapter.setPageIndex(MyBaseAdapter.PAGE_START);
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		plv.setBtnAgainFreshListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry button empties the adapter first, so `getCount()` is 0 and the loading
				// and error views apply.
				adapter.reset();
				getData();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		EventBus.getDefault().register(this);
		// This must run before the adapter listener below, which checks `drugstoreId` on every
		// selection.
		drugstoreId = getArguments().getString("drugstoreId");
		if (StringUtils.isNotBlank(drugstoreId)) {
			tv_drug_store_number.setVisibility(View.GONE);
		} else {
			tv_drug_store_number.setVisibility(View.VISIBLE);
		}
		adapter = new TCMDrugClassicAdapter(getActivity(), new onSelectListener() {
			@Override
			public void onSelect() {
				// Store counts are only meaningful when no drugstore is fixed, so selections
				// inside a drugstore do not trigger requests.
				if (StringUtils.isBlank(drugstoreId))
					getDrugStoreNum();
			}
		});
		listView.setAdapter(adapter);
		getData();
	}

	/**
	 * 获取中药经典方数据
	 */
	public void getData() {
		// Sends the raw field text, not trimmed, even though the emptiness checks above trim it.
		PrescriptionTask.GetTmpClassicPrescription(etSearch.getText()
				.toString(), drugstoreId, adapter.getPageIndex() + "", adapter
				.getPageSize()
				+ "", new ApiCallBack2<List<TCMDrugClassicBean>>() {

			@Override
			public void onStart() {
				super.onStart();
				// The loading view is shown only on an empty list, so a load-more keeps existing
				// rows on screen.
				if (adapter.getCount() == 0) {
					plv.setIsLoading();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The wait dialog is hidden here so it closes on success and on failure alike.
				hideWaitDialog();
				/**
				 * 任务结束时操作，无论成功失败都有调用
				 */
				plv.onRefreshComplete();

			}

			@Override
			public void onMsgSuccess(List<TCMDrugClassicBean> result) {
				super.onMsgSuccess(result);
				plv.hideEmptyLayout();
				// 取消不适应的错误
				// 如果是第一页,则清空列表
				if (adapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
					adapter.reset();
				}
				// 添加数据
				adapter.addPageSync(result);
				// 如果已全部加载，则不再启用上拉加载
				if (adapter.isAllLoaded()) {
					plv.setMode(Mode.PULL_FROM_START);
				} else {
					plv.setMode(Mode.BOTH);
				}
			}

			@Override
			public void onResultNullOrEmptyList(
					ApiResult<List<TCMDrugClassicBean>> apiResult) {
				super.onResultNullOrEmptyList(apiResult);
				plv.setMode(Mode.PULL_FROM_START);
				// An empty first page clears old rows; no-data is shown only if the list ends up
				// empty, so an empty later page keeps what was loaded.
				if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
					adapter.reset();
				}
				if (adapter.getCount() == 0) {
					plv.setViewNoData();
				}
			}

			@Override
			public void onMsgFailure(String failuer) {
				// Unlike `onMsgFailure` in the package fragment, the choice here depends on the
				// row count rather than the page number.
				if (adapter.getCount() == 0) {
					plv.setMode(Mode.PULL_FROM_START);
					plv.setViewServiceError();
				} else
					showToast(getResources().getString(
							R.string.error_view_serviceerror));
			}

			@Override
			public void onError2(MyException e) {
				if (adapter.getCount() == 0) {
					plv.setMode(Mode.PULL_FROM_START);
					plv.setViewNetworkError();
				} else
					showToast(getResources().getString(
							R.string.error_view_networkerror));
			}

		});
	}

	public void getDrugStoreNum() {
		// Example: requests 3 and 4 start in turn; response 3 arriving after 4 fails the `request
		// != drugStoreNumRequest` test and is dropped.
		final int request = ++drugStoreNumRequest;

		// No selection means no request; the shared count and label are reset to 0 immediately.
		if (SelectDrugActivity.selectedDrugs.size() == 0) {

			SelectDrugActivity.drug_store_num = 0;
			tv_drug_store_number.setText("符合的药店数："
					+ SelectDrugActivity.drug_store_num);
			return;
		}

		PrescriptionTask.getDrugStoreNumByDrug(getSelectedDrugIds(),
				new ApiCallBack2<String>() {
					public void onMsgSuccess(String result) {
						super.onMsgSuccess(result);
						if (request != drugStoreNumRequest) {
							return;
						}

						// The selection may have been cleared while waiting, so an emptied map
						// still forces 0.
						if (SelectDrugActivity.selectedDrugs.size() == 0) {
							SelectDrugActivity.drug_store_num = 0;
							tv_drug_store_number.setText("符合的药店数：0");
						} else {
							SelectDrugActivity.drug_store_num = StringUtils
									.toInt(result, 0);
							tv_drug_store_number.setText("符合的药店数："
									+ StringUtils.toInt(result, 0));
						}

					}
				});
	}

	/**
	 * 获取选中药品ID
	 */
	public String getSelectedDrugIds() {
		// Builds ",A,B" from codes A and B, then `substring(1)` drops the leading comma; with no
		// drugs the result is "".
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
		// Repaints rows and the label from the static count shared with `SelectDrugActivity`,
		// without a network call.
		adapter.notifyDataSetChanged();
		tv_drug_store_number.setText("符合的药店数："
				+ SelectDrugActivity.drug_store_num);
	}

	@Override
	public void onDestroyView() {
		// Matches the register call in `initData`, so events stop once the view is gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}

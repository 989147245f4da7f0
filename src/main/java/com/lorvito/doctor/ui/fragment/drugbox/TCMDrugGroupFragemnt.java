/*
 * Lists herbal empirical prescriptions with keyword search, paging and swipe-to-delete. Unlike a
 * plain field, the page index and page size live in the adapter, and getData sends them with the
 * current search text on every request. Submitting a non-empty search, clearing the field, pulling
 * down or receiving the matching RefreshTypeEvent all move the adapter back to the start page
 * before fetching. Swiping a row reveals a single delete item; after the user confirms in a
 * dialog, delete asks the server to remove that row's id and drops the row from the adapter on
 * success.
 */
package com.lorvito.doctor.ui.fragment.drugbox;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TCMDrugGroupAdapter;
import com.lorvito.doctor.bean.TCMDrugGroupBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.PrescriptionTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 中药经验组方
 */
public class TCMDrugGroupFragemnt extends BaseFragment {
	MyPulltoRefreshSwipemenuListView plv;
	SwipeMenuListView listView;
	TCMDrugGroupAdapter adapter;

	ClearEditText etSearch;

	@Override
	public void initView(View rootView) {
		etSearch = (ClearEditText) rootView.findViewById(R.id.et_search);

		plv = (MyPulltoRefreshSwipemenuListView) rootView.findViewById(R.id.swipemenu_listview_pull);
		// The inner SwipeMenuListView is taken here so the menu creator can be attached now and
		// the adapter in initData.
		this.listView = (SwipeMenuListView) plv.getRefreshableView();

		// Every row's menu gets exactly one item, which is why onMenuItemClick only handles index
		// 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item width
				openItem.setWidth(getResources().getDimensionPixelSize(
						R.dimen.item_close_button_width));
				// set item title fontsize
				openItem.setTitleSize(16);
				// set item title
				openItem.setTitle("删除");
				openItem.setBackground(new ColorDrawable(getResources().getColor(
						R.color.orange)));
				openItem.setTitleColor(getResources().getColor(R.color.white));
				// add to menu
				menu.addMenuItem(openItem);
			}
		};

		// set creator
		listView.setMenuCreator(creator);

	}

	@Override
	public void initListener() {

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled, and true is returned for every action. A
				// keyword that is empty after trimming gives a toast and sends no request.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
		this.etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs on every edit, but a reload happens only once the field is
				// blank, for example after it is cleared. This brings back the unfiltered list
				// without the user pressing search.
				if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
					adapter.setPageIndex(MyBaseAdapter.PAGE_START);
					getData();
				}
			}
		});

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// The confirm dialog's listener deletes only when position2 is 1; any
						// other choice just closes the dialog.
						new MyAlertDialogView(getActivity(),
								null,
								"确定删除么？",
								null,
								"取消",
								"删除",
								new AlertOnItemClickListener() {
									@Override
									public void onItemClick(Object o, int position2) {
										if (position2 == 1) {
											// position is the swiped row's index captured when the
											// menu was clicked; delete reads the row's id at that
											// index.
											delete(position);
										}
									}
								}).show();
						break;
				}
				return true;
			}
		});

		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.setPageIndex(MyBaseAdapter.PAGE_START);
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});

		// The retry button clears the adapter and fetches again.
		plv.setBtnAgainFreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				adapter.reset();
				getData();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		EventBus.getDefault().register(this);

		// The adapter holds the paging state that getData reads, so it has to exist before the
		// first request.
		adapter = new TCMDrugGroupAdapter(getActivity(), 2, null);
		listView.setAdapter(adapter);

		getData();
	}

	public void getData() {
		// The search text is sent as typed, without the trim applied in the listeners, and the
		// page index and size are sent as strings.
		PrescriptionTask.GetChineseMedicineEmpirical(etSearch.getText().toString(),
				adapter.getPageIndex() + "",
				adapter.getPageSize() + "",
				new ApiCallBack2<List<TCMDrugGroupBean>>() {

					@Override
					public void onMsgSuccess(List<TCMDrugGroupBean> result) {
						super.onMsgSuccess(result);
						plv.hideEmptyLayout();

						// Results for the start page replace the rows; results for later pages are
						// added to them. isAllLoaded then decides whether pull-up stays enabled.
						if (adapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
							adapter.reset();
						}
						adapter.addPageSync(result);

						if (adapter.isAllLoaded()) {
							plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							plv.setMode(PullToRefreshBase.Mode.BOTH);
						}

					}

					@Override
					public void onStart() {
						super.onStart();
						// The full loading view appears only while the list is empty.
						if (adapter.getCount() == 0)
							plv.setIsLoading();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
						plv.onRefreshComplete();
					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<TCMDrugGroupBean>> apiResult) {
						super.onResultNullOrEmptyList(apiResult);
						// An empty result always turns pull-up off. The rows are cleared only on
						// the start page, and the no-data view appears only when no rows remain,
						// so an empty later page keeps the rows already shown.
						plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						if (adapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
							adapter.reset();
						}

						if (adapter.getCount() == 0)
							plv.setViewNoData();
					}

					@Override
					public void onMsgFailure(String t) {
						// With no rows, a failure shows the service error view and disables
						// pull-up; with rows already shown it only shows a toast.
						if (isDestroy)
							return;
						if (adapter.getCount() == 0) {
							plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							plv.setViewServiceError();
						} else
							showToast(getResources().getString(
									R.string.error_view_serviceerror));

					}

					@Override
					public void onError2(MyException e) {
						if (isDestroy)
							return;
						if (adapter.getCount() == 0) {
							plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							plv.setViewNetworkError();
						} else
							showToast(getResources().getString(
									R.string.error_view_networkerror));

					}

				});

	}

	/**
	 * 删除
	 */
	private void delete(final int position) {
		// The id is taken from the row at this position when the request starts, and the same
		// position is removed once it succeeds.
		PrescriptionTask.DeleteChineseMedicineEmpirical(adapter.getItemAt(position).getId(),
				new ApiCallBack2() {
					@Override
					public void onMsgSuccess(Object result) {
						super.onMsgSuccess(result);
						showToast("删除成功");
						adapter.remove(position);
						// After the removal, the empty view is shown only if the last row is gone.
						if (adapter.getCount() == 0) {
							plv.setViewNoData();
						} else {
							plv.hideEmptyLayout();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						showWaitDialog("正在删除");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
					}
				});
	}

	@Subscribe
	public void onEventMainThread(RefreshTypeEvent event) {
		// Only this event type reloads the list, always from the start page with the current
		// search text.
		if (event.getEventRefreshTypeEmum() == EventRefreshTypeEmum.drugbox_drupGroup_tcm_list) {
			adapter.setPageIndex(MyBaseAdapter.PAGE_START);
			getData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_swipemenu_listviewpull_search;
	}
}

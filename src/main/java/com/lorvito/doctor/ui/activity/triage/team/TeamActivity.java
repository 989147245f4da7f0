/*
 * Shows the signed-in doctor's teams as a paged pull-to-refresh list and offers a popup menu for
 * joining or creating a team. The adapter holds the rows and the current page index; pull-down,
 * the retry button and a RefreshTeamEvent all end in getData, which sends that index to TeamTask.
 * The callbacks then fill the adapter and switch the pull mode: only pull-from-start once
 * everything is loaded, both directions otherwise. When the list is empty the whole view becomes
 * an empty, error or loading state; when rows already exist, errors only show a toast. The
 * activity registers on the EventBus in onCreate and unregisters in onDestroy.
 */
package com.lorvito.doctor.ui.activity.triage.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TeamAdapter;
import com.lorvito.doctor.bean.TeamBean;
import com.lorvito.doctor.eventbus.RefreshTeamEvent;
import com.lorvito.doctor.net.TeamTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.ActionItem;
import com.ixdavex.bybaselib.view.MyPopWindow;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamActivity extends BaseTitleActivity {

	/**
	 * Owns the rows and the page index and size that getData sends, so page state lives here and
	 * not in the activity.
	 */
	private TeamAdapter adapter;
	protected MyPullToRefreshListView plv;

	private MyPopWindow myPopWindow;
	/**
	 * Order matters: the popup click handler switches on position, so index 0 must be join and
	 * index 1 must be create.
	 */
	private List<ActionItem> actionItemList = new ArrayList<>();

	ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewpull);
		
		setTopTxt("我的团队");

		// myPopWindow is built by initPop further down in onCreate, so it exists before any click
		// can reach this listener.
		setRightImg(R.drawable.patient_popup, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myPopWindow.show(v, "right");
				// Dims the window while the popup is open; the dismiss listener in initPop sets it
				// back to 1.
				backgroundAlpha(0.5f);

			}
		});
		initPop();
		// Without this, onEventMainThread never gets RefreshTeamEvent; it pairs with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);                // 注册事件
	}

	
	@Override
	public void initView() {
		super.initView();
		// 通过PulltoRefreshListView
		plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
		// Starts with both pull directions; the success and empty callbacks narrow this to
		// pull-from-start once no further page exists.
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		listView = plv.getRefreshableView();

		adapter = new TeamAdapter(this);
		listView.setAdapter(adapter);

	}

	@Override
	public void initListener() {
		super.initListener();
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Going back to PAGE_START makes the callbacks reset the adapter before adding, so
				// a refresh replaces rows instead of duplicating them.
				adapter.setPageIndex(MyBaseAdapter.PAGE_START);    // 设置第一页
				requestDataFromNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps whatever page index the adapter holds, so the next page is
				// appended.
				requestDataFromNet();
			}
		});
		plv.setBtnAgainFreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry button shows after a full-screen error, and reset clears the rows, so
				// getCount is 0 again and onStart shows the loading view.
				adapter.reset();
				getData();
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getData();
	}

	private void getData() {
		TeamTask.getDoctorTeamsAboutMe(adapter.getPageIndex(),
				adapter.getPageSize(), "",
				new ApiCallBack2<List<TeamBean>>() {

					@Override
					public void onMsgSuccess(List<TeamBean> list) {
						super.onMsgSuccess(list);
						plv.hideEmptyLayout();
						// Only a page-1 response clears old rows; later pages are appended by
						// addPageSync.
						if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
							adapter.reset();
						}
						adapter.addPageSync(list);
						// With all pages loaded, pull-up is switched off so no request goes past
						// the last page.
						if (adapter.isAllLoaded()) {
							plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							plv.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The loading view only replaces an empty list; with rows visible, the
						// pull header already shows progress.
						if (adapter.getCount() == 0) {
							plv.setIsLoading();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideWaitDialog();
						// Runs after success and after failure alike, so the pull animation always
						// stops.
						plv.onRefreshComplete();
					}

					@Override
					public void onResultNullOrEmptyList(
							ApiResult<List<TeamBean>> result) {
						super.onResultNullOrEmptyList(result);
						// An empty result means there are no more pages. An empty page 1 clears the
						// old rows, and the no-data view replaces the list when it is empty.
						plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
							adapter.reset();
						}
						if (adapter.getCount() == 0) {
							plv.setViewNoData();
						}
					}

					@Override
					public void onMsgFailure(String msg) {
						// With nothing shown, the full-screen service error replaces the list and
						// pull-up is turned off; with rows visible they stay and a toast reports
						// the error.
						if (adapter.getCount() == 0) {
							plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							plv.setViewServiceError();
						} else {
							showToast(getResources().getString(
									R.string.error_view_serviceerror));
						}
					}

					@Override
					public void onError2(MyException e) {
						// Network errors follow the same rule as onMsgFailure: a full-screen view
						// when empty, a toast otherwise.
						if (adapter.getCount() == 0) {
							plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							plv.setViewNetworkError();
						} else {
							showToast(getResources().getString(
									R.string.error_view_networkerror));
						}
					}

				});
	}

	private void initPop() {
		ActionItem actionItem = new ActionItem(this, "加入团队",
				R.drawable.icon_team_join);
		ActionItem actionItem2 = new ActionItem(this, "创建医生团队",
				R.drawable.icon_team_create);
		actionItemList.add(actionItem);
		actionItemList.add(actionItem2);
		myPopWindow = new MyPopWindow(this,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, actionItemList);

		myPopWindow.setItemOnClickListener(new MyPopWindow.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// Positions follow the order of actionItemList: 0 opens ApplyTeamActivity and 1
				// opens CreateTeamActivity.
				switch (position) {
				case 0:
					startActivity(new Intent(TeamActivity.this,
							ApplyTeamActivity.class));
					break;
				case 1:
					startActivity(new Intent(TeamActivity.this,
							CreateTeamActivity.class));
					break;
				default:
					break;
				}
			}
		});

		myPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full opacity however the popup closes, whether by an item click or a
				// tap outside.
				backgroundAlpha(1f);
			}
		});

	}

	// 设置屏幕背景透明效果
	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole window, from 0 (transparent) to 1 (opaque); 0.5f dims it
		// and 1f restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	/**
	 * 事件：onEventMainThread(刷新)
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(RefreshTeamEvent event) {
		// Reloads only when the event's flag is set, starting from page 1 just as a pull-down
		// does.
		if (event.isIfFresh()) {
			adapter.setPageIndex(MyBaseAdapter.PAGE_START);
			requestDataFromNet();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the bus from delivering events to this activity after it is destroyed.
		EventBus.getDefault().unregister(this);					// 反注册
	}

}

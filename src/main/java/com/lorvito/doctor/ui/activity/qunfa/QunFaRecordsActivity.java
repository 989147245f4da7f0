/*
 * Lists group-message records in a pull-to-refresh list, loaded page by page through QunFaTask
 * using the adapter's page index and page size. Pull-down and the return from the send screen both
 * reset the index to PAGE_START, so the next successful response replaces the rows; pull-up reuses
 * the adapter's current index and appends. Once the adapter reports all pages loaded, pull-up is
 * switched off. Empty, server and network error views appear in the list only while it has no
 * rows; otherwise a toast is shown.
 */
package com.lorvito.doctor.ui.activity.qunfa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.QunFaRecordsAdapter;
import com.lorvito.doctor.bean.QunFaRecordBean;
import com.lorvito.doctor.net.QunFaTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.List;

public class QunFaRecordsActivity extends BaseTitleActivity{

	private QunFaRecordsAdapter adapter;
	private ListView listView;
	private MyPullToRefreshListView plv;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5000 is the one used by the "群发" button; the list reloads whatever the
		// result code, so a sent message shows up after returning.
		if(requestCode == 5000){
			adapter.setPageIndex(MyBaseAdapter.PAGE_START);
			getData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewpull_with_line);
		setTopTxt("群发记录");
		setRightTxt("群发", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//群发
				EaseUI.getInstance().init(QunFaRecordsActivity.this);
				ActivityUtil.startForResult(QunFaRecordsActivity.this,QunFaActivity.class,5000);
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		plv = (MyPullToRefreshListView)findViewById(R.id.listview_pull);
		// Both pull directions start enabled; getData later narrows this to PULL_FROM_START once
		// no more pages are left.
		plv.setMode(PullToRefreshBase.Mode.BOTH);

		listView = plv.getRefreshableView();

		adapter = new QunFaRecordsAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.setPageIndex(MyBaseAdapter.PAGE_START);
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Leaves the page index as it is and reuses the adapter's current value for the
				// next request.
				getData();
			}
		});
		plv.setBtnAgainFreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called from the retry button in the error view; the adapter is reset before the
				// request is sent again.
				adapter.reset();
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bean is looked up by row id and handed to the detail screen, which reads it
				// back with ActivityUtil.getSerializable at index 0.
				QunFaRecordBean bean = adapter.getItemAt(id);
				ActivityUtil.start(QunFaRecordsActivity.this,QunFaRecordsDetailActivity.class,bean);
			}
		});
	}


	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();

		getData();
	}

	private void getData(){
		QunFaTask.getQunFaRecords(adapter.getPageIndex(),adapter.getPageSize(),new ApiCallBack2<List<QunFaRecordBean>>() {
			@Override
			public void onMsgSuccess(List<QunFaRecordBean> datas) {
				super.onMsgSuccess(datas);
				plv.hideEmptyLayout();
				// Example: after a pull-down the index is PAGE_START, so the old rows are cleared
				// and only the fresh first page is added; on a pull-up the index differs and the
				// page is appended.
				if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()){
					adapter.reset();
				}
				adapter.addPageSync(datas);
				if (adapter.isAllLoaded()){
					plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else {
					plv.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The full-list loading state appears only for an empty list; with rows already
				// shown the pull header indicates progress.
				if (adapter.getCount() == 0)
					plv.setIsLoading();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success and failure alike, so the refresh header and any wait dialog
				// are always closed.
				hideWaitDialog();
				plv.onRefreshComplete();
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<QunFaRecordBean>> result) {
				super.onResultNullOrEmptyList(result);
				// An empty page means there is nothing more to fetch, so pull-up is disabled; the
				// no-data view replaces the list only when no rows are shown.
				plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				if (adapter.getCount() == 0){
					plv.setViewNoData();
				}
			}

			@Override
			public void onMsgFailure(String msg) {
				// With no rows the error view takes over the list and pull-up is switched off;
				// with rows shown they stay on screen and only a toast reports the failure.
				if (adapter.getCount() == 0){
					plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					plv.setViewServiceError();
				}else{
					showToast(getResources().getString(R.string.error_view_serviceerror));
				}
			}

			@Override
			public void onError2(MyException e) {
				if (adapter.getCount() == 0) {
					plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					plv.setViewNetworkError();
				} else
					showToast(getResources().getString(R.string.error_view_networkerror));
			}
		});
	}
}

/*
 * Lets the user pick one service center from a server-loaded list and returns it to the caller.
 * initView binds the pull-to-refresh list and adapter, initListener wires refresh, retry and row
 * taps, and requestDataFromNet starts the first load through getData. getData's callback keeps the
 * adapter and the list's loading, empty, error and paging states in step, using the adapter's page
 * index to choose between replacing and appending rows. A tap ends the screen at once with the
 * tapped bean, so exactly one center comes back. initListener uses plv and listView, which
 * initView sets.
 */
package com.lorvito.doctor.ui.activity.watson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.WatsonServiceAdapter;
import com.lorvito.doctor.bean.WatsonServiceBean;
import com.lorvito.doctor.net.WatsonTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.List;

public class SelectWatsonServiceActivity extends BaseTitleActivity {

	private MyPullToRefreshListView plv;
    private ListView listView;
    private WatsonServiceAdapter adapter;
    /**
     * Result code given to setResult on a tap; the caller checks for 190 to recognise this
     * screen's answer.
     */
    public static int SELECT_WASTONSERVICE_RESULT = 190;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewpull);
		setTopTxt("选择服务中心");
	}

	@Override
	public void initView() {
		super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        // Starts with pull-up enabled; a complete load or an empty or failed response narrows it
        // to pull-down only.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv.getRefreshableView();
        adapter = new WatsonServiceAdapter(this);
        listView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down rewinds the page index so the success handler clears the old rows;
                // pull-up leaves the index alone and appends.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the adapter before the retry lets onStart show the loading view and
                // lets a failure show the full-screen error state.
                adapter.reset();
                getData();
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		        Intent intent = new Intent();
		        // The row id, not the position, is passed to getItemAt; the bean is cast to
		        // Serializable for the intent, and the caller reads it under the key
		        // WatsonServiceBean.
		        intent.putExtra("WatsonServiceBean", (Serializable) adapter.getItemAt(id));
		        setResult(SELECT_WASTONSERVICE_RESULT, intent);
		        finish();
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getData();
	}
	
	private void getData() {
		// Unlike the item screen, this request takes only the callback, with no center id.
		WatsonTask.getWatsonServcieCenterList(new ApiCallBack2<List<WatsonServiceBean>>() {
			
			@Override
			 public void onMsgSuccess(List<WatsonServiceBean> list) {
				super.onMsgSuccess(list);
				plv.hideEmptyLayout();
                // Example: a pull-down leaves the index at PAGE_START, so the previous rows are
                // dropped and replaced by this page; a pull-up keeps them and appends.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {// 刷新
                    adapter.reset();
                }
                adapter.addPageSync(list);
                // When the adapter says everything is loaded, pull-up is disabled so no empty
                // load-more requests follow.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
			}
			
			 @Override
			 public void onStart() {
			    super.onStart();
                // The inline loading view only replaces an empty list; with rows visible, the pull
                // indicator shows progress instead.
                if (adapter.getCount() == 0) {
                   plv.setIsLoading();
                }
			 }
			 
			 @Override
	         public void onFinish() {
	            super.onFinish();
	            hideWaitDialog();
                plv.onRefreshComplete();
			}

			 @Override
            public void onResultNullOrEmptyList(ApiResult<List<WatsonServiceBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty result stops further paging. An empty page 1 clears the old rows, and
                // the no-data view appears when the list is empty.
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
                // An empty list shows the service-error view and disables pull-up; a filled list
                // keeps its rows and only shows a toast.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
			 }
			 
			 @Override
             public void onError2(MyException ex) {
			     // Network errors follow the same rule: the full error view when nothing is
			     // listed, otherwise a toast over the existing rows.
			     if (adapter.getCount() == 0) {
			         plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			         plv.setViewNetworkError();
			     } else {
			         showToast(getResources().getString(R.string.error_view_networkerror));
			     }
			}

		});
	}
	
}

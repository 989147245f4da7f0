/*
 * Lets the user pick service items for one service center and returns the picked list to the
 * caller. onCreate seeds the public static selectWatsonItemList from the intent. initView binds
 * the pull-to-refresh list and reads serviceCenterId, initListener wires refresh, retry and
 * submit, and requestDataFromNet starts the first fetch. Every fetch goes through getData, whose
 * callback replaces or appends adapter rows depending on the adapter's page index and switches
 * between the list, loading, no-data and error views. initListener dereferences plv and
 * btn_submit, so initView must have run first.
 */
package com.lorvito.doctor.ui.activity.watson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.WatsonItemAdapter;
import com.lorvito.doctor.bean.WatsonItemBean;
import com.lorvito.doctor.net.WatsonTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectWatsonItemActivity extends BaseTitleActivity {

	private MyPullToRefreshListView plv;
    private ListView listView;
    private WatsonItemAdapter adapter;
    private String serviceCenterId;
    private Button btn_submit;
    
    /**
     * Passed as the result code to setResult so the caller can tell this screen's answer apart:
     * 180 here, against 190 and 200 in the sibling screens.
     */
    public static int SELECT_WASTONITEM_RESULT = 180;
    
    /**
     * Static and public, so it is shared across instances and other classes can reach it; the
     * submit button returns whatever it holds at the moment of the tap.
     */
    public static List<WatsonItemBean> selectWatsonItemList = new ArrayList<WatsonItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewpull);
		setTopTxt("选择服务项目");
        // Starting from a fresh list drops any selection left from an earlier visit; a previous
        // selection carried in the intent then replaces this empty list.
        selectWatsonItemList = new ArrayList<WatsonItemBean>();
        if (getIntent().hasExtra("selectWatsonItemList")) {
        	selectWatsonItemList = (List<WatsonItemBean>) getIntent().getSerializableExtra("selectWatsonItemList");
        } 
	}

	@Override
	public void initView() {
		super.initView();
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setVisibility(View.VISIBLE);
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        // BOTH allows pull-down refresh and pull-up load-more; the success callback narrows it to
        // PULL_FROM_START once the adapter reports everything loaded.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv.getRefreshableView();
        adapter = new WatsonItemAdapter(this);
        listView.setAdapter(adapter);
        // getData sends this id with every request, so it has to be read before the first fetch;
        // it is null if the caller supplied none.
        serviceCenterId = getIntent().getStringExtra("serviceCenterId");
	}

	@Override
	public void initListener() {
		super.initListener();
		
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rewinding the page index makes the success callback clear the old rows before
                // adding the new ones; pull-up skips this and appends.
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
                // Emptying the adapter first makes onStart show the loading view and makes a
                // failure show the full error view instead of a toast.
                adapter.reset();
                getData();
            }
        });
        
        btn_submit.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v) {
		        // A null or empty list keeps the screen open with a toast, so the caller never
		        // gets an empty selection; the list goes into the intent as Serializable, so its
		        // beans must be serializable.
		        if (selectWatsonItemList != null && selectWatsonItemList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("selectWatsonItemList", (Serializable)selectWatsonItemList);
                    setResult(SELECT_WASTONITEM_RESULT, intent);
                    finish();
		        } else {
		        	PopupUtil.toast("请选择服务项目");
		        }
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getData();
	}
	
	private void getData() {
		WatsonTask.getWatsonServcieItemList(serviceCenterId,new ApiCallBack2<List<WatsonItemBean>>() {
			
			@Override
			 public void onMsgSuccess(List<WatsonItemBean> list) {
				super.onMsgSuccess(list);
				plv.hideEmptyLayout();
                // Example: after a pull-down the index equals PAGE_START, so rows from the earlier
                // load are dropped and only this page shows; after a pull-up they stay and this
                // page is appended below them.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {// 刷新
                    adapter.reset();
                }
                adapter.addPageSync(list);
                // Once all pages are in, pull-up is turned off so no further load-more requests
                // start; otherwise both directions stay enabled.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
			}
			
			 @Override
			 public void onStart() {
			    super.onStart();
                // The full-screen loading view appears only while the list is empty; when rows are
                // visible, the pull indicator alone shows progress.
                if (adapter.getCount() == 0) {
                   plv.setIsLoading();
                }
			 }
			 
			 @Override
	         public void onFinish() {
	            super.onFinish();
	            hideWaitDialog();
                // Ends the pull animation so the list accepts another pull.
                plv.onRefreshComplete();
			}

			 @Override
            public void onResultNullOrEmptyList(ApiResult<List<WatsonItemBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty result ends paging. An empty page 1 clears the old rows, and the
                // no-data view appears when the list is empty.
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
                // With no rows to show, the error view replaces the list and pull-up is disabled;
                // with rows present they stay visible and only a toast reports the server error.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
			 }
			 
			 @Override
             public void onError2(MyException ex) {
			     // Same split as for server failures: an empty list gets the network-error view, a
			     // filled list keeps its rows and gets a toast.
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

/*
 * Shows a paged, pull-to-refresh list of activities fetched from the server and opens the tapped
 * entry's page in a web view. initView builds the list and its adapter, initListener wires
 * pull-down, pull-up, the retry button and item taps, and requestDataFromNet starts the first
 * load. Every path goes through getData, which requests the adapter's current page size and index.
 * Its callbacks merge the page into the adapter and switch the list between two pull modes. When
 * no rows are shown yet, they show a loading, empty or error view instead.
 */
package com.lorvito.doctor.ui.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ActivityAdapter;
import com.lorvito.doctor.bean.ActivityBean;
import com.lorvito.doctor.net.MainPageTask;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class ActivityActivity extends BaseTitleActivity {

    private ActivityAdapter adapter;
    private MyPullToRefreshListView plv;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull);
        setTopTxt("活动");
    }

    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        // BOTH allows pull-down and pull-up until a response reports that every item is loaded.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv.getRefreshableView();
        adapter = new ActivityAdapter(this);
        listView.setAdapter(adapter);


    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moving the index back to PAGE_START makes the success handler clear the old rows
                // before adding the new page, so they stay visible until the response arrives.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps whatever page index the adapter currently holds; advancing it past
                // a loaded page is left to the adapter.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button is reached from the error views, so the adapter is reset before
                // the list is requested again.
                adapter.reset();
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by the row id the listener passes, not by position.
                ActivityBean item = adapter.getItemAt(id);
                WebviewActivity.start(ActivityActivity.this, item.getName(), item.getActivity_url(), true, true);
            }
        });


    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();

    }


    private void getData() {
        // Page size and index are sent as strings, built by concatenating each int with an empty
        // string.
        MainPageTask.GetDoctorActivityList(adapter.getPageSize() + "", adapter.getPageIndex() + "", new ApiCallBack2<List<ActivityBean>>() {

            @Override
            public void onMsgSuccess(List<ActivityBean> bean) {
                super.onMsgSuccess(bean);

                plv.hideEmptyLayout();
                // Only a first-page response clears existing rows, so pull-down replaces the list
                // while pull-up appends to it.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(bean);
                // Once the adapter reports all items loaded, pull-up is turned off and only
                // pull-down remains.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ActivityBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty result also stops pull-up; the no-data view appears only when nothing
                // is listed, so an empty later page leaves loaded rows on screen.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading view is used only for the first load; refreshes of a
                // filled list rely on the pull indicator.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // onRefreshComplete runs here so the pull indicator stops whatever the outcome of
                // the request.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {

                // With no rows, the error view replaces the list and only pull-down stays enabled;
                // with rows, they are kept and a toast reports the error.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }


            @Override
            public void onError2(MyException e) {
                // Same split as a server failure, but shows the network-error view or toast.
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

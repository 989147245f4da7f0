/*
 * Shows a paged list of Watson consultation bills that the user can refresh by pulling down and
 * extend by pulling up. Tapping a row opens WatsonDetailActivity for that bill. Every load goes
 * through getData, which sends the adapter's page index and page size. Its callback then updates
 * the adapter's rows, the pull mode, and the loading, empty or error views. The adapter is the
 * shared state: it holds both the rows and the paging position that the listeners and callbacks
 * read and change.
 */
package com.lorvito.doctor.ui.activity.watson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.WatsonRecordAdapter;
import com.lorvito.doctor.bean.WatsonRecordBean;
import com.lorvito.doctor.net.WatsonTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.List;

/**
 * Watson会诊单目录列表
 */
public class WatsonRecordActivity extends BaseTitleActivity {

    /**
     * Its mode switches between BOTH and PULL_FROM_START to allow or block loading more pages, and
     * it also shows the loading, no-data and error views in place of the list.
     */
    private MyPullToRefreshListView plv;
    private ListView listView;
    /**
     * Holds the loaded rows and the page index and size that each request sends, so it must exist
     * before getData runs.
     */
    private WatsonRecordAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull);
        setTopTxt("Watson会诊单目录");
    }

    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        // Both pull directions start enabled; the callbacks narrow this to pull-down only once no
        // further page is expected.
        plv.setMode(Mode.BOTH);
        listView = plv.getRefreshableView();
        adapter = new WatsonRecordAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down returns to the first page, but the old rows are cleared only when the
                // reply arrives, so they stay visible while it loads.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends the adapter's current page index without changing it here, so
                // moving to the next page is up to the adapter.
                getData();
            }

        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the adapter before fetching again, so the request starts from an empty
                // list.
                adapter.reset();
                getData();
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click's row id is passed to the adapter to find the bean, and its bill id
                // goes to the detail screen under the key billId.
                WatsonRecordBean bean = adapter.getItemAt(id);
                startActivity(new Intent(WatsonRecordActivity.this,
                        WatsonDetailActivity.class).putExtra("billId", bean.getBillId()));
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    private void getData() {
        WatsonTask.getWatsonConsultationBillList(adapter.getPageIndex(), adapter.getPageSize(),
                new ApiCallBack2<List<WatsonRecordBean>>() {

                    @Override
                    public void onMsgSuccess(List<WatsonRecordBean> t) {
                        super.onMsgSuccess(t);
                        plv.hideEmptyLayout();
                        // A first-page reply replaces the rows instead of appending to them. For
                        // example, after two pages, a pull-down reply for PAGE_START leaves only
                        // the new rows.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        adapter.addPageSync(t);

                        // Once the adapter reports all rows loaded, pull-up is turned off.
                        // Otherwise it is turned back on, for example after a refresh following a
                        // full load.
                        if (adapter.isAllLoaded()) {
                            plv.setMode(Mode.PULL_FROM_START);
                        } else {
                            plv.setMode(Mode.BOTH);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full-screen loading view appears only on an empty list, so
                        // refreshing a filled list keeps its rows on screen.
                        if (adapter.getCount() == 0) {
                            plv.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        // Stops the pull indicator after the request, whichever result callback
                        // ran.
                        plv.onRefreshComplete();
                    }

                    @Override
                    public void onResultNullOrEmptyList(
                            ApiResult<List<WatsonRecordBean>> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty page also disables pull-up. An empty page 1 clears the old rows,
                        // and the no-data view replaces the list when it is empty.
                        plv.setMode(Mode.PULL_FROM_START);
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        if (adapter.getCount() == 0) {
                            plv.setViewNoData();
                        }
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        // With nothing to show, the service-error view replaces the list and
                        // pull-up is blocked. With rows already shown, they stay and only a toast
                        // appears.
                        if (adapter.getCount() == 0) {
                            plv.setMode(Mode.PULL_FROM_START);
                            plv.setViewServiceError();
                        } else {
                            // 加载不出来，先直接提示
                            showToast(getResources().getString(
                                    R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException e) {
                        // A network error is handled like a service error, but with the
                        // network-error view or message.
                        if (adapter.getCount() == 0) {
                            plv.setMode(Mode.PULL_FROM_START);
                            plv.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(
                                    R.string.error_view_networkerror));
                        }
                    }

                });
    }

}

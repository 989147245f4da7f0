/*
 * Shows a paged, pull-to-refresh list of the user's recommendation records and opens the detail
 * screen for a tapped row. initView builds the list and adapter, initListener wires taps, pulls
 * and the retry button, and requestDataFromNet makes the first request. Every load goes through
 * getData, whose callback updates the shared adapter, the list's pull mode and its empty or error
 * views. The adapter's page index decides whether a response replaces the rows or is appended to
 * them.
 */
package com.lorvito.doctor.ui.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.RecommendAdapter;
import com.lorvito.doctor.bean.RecommendBean;
import com.lorvito.doctor.net.RecommendTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 我的推荐列表
 */
public class MyRecommendActivity extends BaseTitleActivity {
    private MyPullToRefreshListView plv;
    private ListView listView;
    /**
     * Holds the loaded rows and the paging state (page index, page size, all-loaded flag) that
     * getData reads on every request.
     */
    private RecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull);
        setTopTxt("我的推荐");
    }

    @Override
    public void initView() {
        super.initView();
        plv = findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
        adapter = new RecommendAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Uses listView, plv and adapter, so it must run after initView has set them.
     */
    @Override
    public void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the record up by the row id the ListView passes rather than by position,
                // and hands its goods id to the detail screen.
                MyRecommendDetailActivity.start(MyRecommendActivity.this,adapter.getItemAt(id).getGoodsId());
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rewinding to PAGE_START makes the success callback reset the adapter, so a
                // pull-down replaces the rows instead of appending to them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current page index and requests whatever page the adapter now
                // holds.
                getData();
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Requests one page with the adapter's current index and size; the callbacks choose between
     * replacing and appending, and between an error view and a toast, by how many rows are already
     * shown.
     */
    private void getData() {
        RecommendTask.getGoodsRecommendRecordPage(adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<RecommendBean>>() {
            @Override
            public void onMsgSuccess(List<RecommendBean> result) {
                super.onMsgSuccess(result);
                plv.hideEmptyLayout();
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(result);
                // Once every page is loaded only pull-down stays enabled; otherwise pull-up may
                // fetch the next page.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only on the first load of an empty list: pulling is disabled and the loading
                // view shown, so no second pull starts meanwhile.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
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
            public void onResultNullOrEmptyList(ApiResult<List<RecommendBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty page ends paging; the no-data view appears only if nothing was loaded
                // before, so earlier rows stay visible.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // With no rows, an error view with a retry button replaces the list; with rows
                // already shown, only a toast appears and the rows stay.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException error2) {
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

/*
 * Shows the 我发布的帖子 screen, a pull-to-refresh list of TieziBean items that TieZiTask fetches page
 * by page for the current account. Tapping a row opens TieZiDetailActivity2 with that item's post
 * id. onCreate sets the layout, initView finds the list, initListener wires the tap, pull and
 * retry handlers, and initData creates the adapter and starts the first load. The adapter is the
 * only holder of paging state: each getData call reads its page index and size. The callbacks then
 * either replace or append rows, and switch the list between its loading, no-data, error and
 * content states.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.healthcirclelibrary.QuanZiConstans;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.TieziAdapter;
import com.ixdavex.healthcirclelibrary.bean.TieziBean;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 我发布的帖子
 */
public class MyTieziActivity extends BaseTitleActivity {
    /**
     * 列表
     */
    protected ListView listview;
    /**
     * Pull-to-refresh wrapper around listview; switching its mode between PULL_FROM_START and BOTH
     * is what turns load-more on and off, and it draws the loading, no-data and error states.
     */
    protected MyPullToRefreshListView plv;
    /**
     * 帖子列表适配器
     */
    private TieziAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up R.id.listview_pull in this layout, so it has to be set here first.
        setContentView(R.layout.activity_listview_pull_with_line);
    }

    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        // The adapter and the click listener go on this inner ListView, not on the pull-to-refresh
        // wrapper.
        listview = plv.getRefreshableView();
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids are skipped, because ListView reports them for header and footer
                // rows that have no TieziBean behind them; for a data row the id is used as the
                // adapter index.
                if (id >= 0) {
                    TieziBean tieziBean = adapter.getItem((int) id);
                    // Only the post id is passed on; the detail screen gets nothing else about the
                    // row.
                    TieZiDetailActivity2.start(MyTieziActivity.this, tieziBean.getPostId());
                }
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to PAGE_START makes onMsgSuccess clear the current rows before adding
                // the result, so pull-down replaces the whole list with the first page.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is left untouched here, so the request asks for the page the
                // adapter currently points at and the result is appended.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the adapter before requesting again, so the retry begins from the
                // adapter's initial state rather than from the failed attempt.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("我发布的帖子");
        adapter = new TieziAdapter();
        listview.setAdapter(adapter);
        // The first request is sent only after the adapter is created and attached, since every
        // callback reads and updates it.
        getData();
    }

    /**
     * 获取帖子列表
     */
    private void getData() {
        // Filters by UserDao.getAccountId() and QuanZiConstans.USERROLE; the empty-string
        // arguments are passed unchanged, and paging comes from the adapter.
        TieZiTask.getPostDataByCondition("", "", "", UserDao.getAccountId(), QuanZiConstans.USERROLE, "", adapter.getPageIndex(), adapter.getPageSize(),
                new ApiCallBack2<List<TieziBean>>() {

                    @Override
                    public void onMsgSuccess(List<TieziBean> result) {
                        super.onMsgSuccess(result);
                        plv.hideEmptyLayout();
                        // A first-page result replaces the rows; a later page is appended. For
                        // example, a pull-down sets the index to PAGE_START, so the old rows are
                        // cleared before the new page goes in.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        adapter.addPageSync(result);
                        // When the adapter reports all pages loaded, only pull-down stays enabled;
                        // otherwise pull-up is enabled too so the next page can be requested.
                        if (adapter.isAllLoaded()) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            plv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // An empty list shows the in-list loading view; over existing rows only a
                        // first-page refresh gets the wait dialog, and a load-more request shows
                        // neither.
                        if (adapter.getCount() == 0) {
                            plv.setIsLoading();
                        } else {
                            if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                                showWaitDialog();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends both feedback forms, the wait dialog and the pull indicator, so
                        // neither stays on screen after the request.
                        hideWaitDialog();
                        plv.onRefreshComplete();
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<TieziBean>> result) {
                        super.onResultNullOrEmptyList(result);
                        // No result means no further pages, so pull-up is turned off. Earlier
                        // pages stay unless this was the first page, and the no-data view appears
                        // only if the list ends up empty.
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
                        // The full service-error view is used only when there are no rows to show;
                        // otherwise the loaded rows are kept and a toast reports the error.
                        if (adapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewServiceError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException e) {
                        // Mirrors onMsgFailure for network errors: network-error view and pull-up
                        // off on an empty list, otherwise a toast over the existing rows.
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

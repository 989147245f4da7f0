/*
 * Shows a paged, pull-to-refresh list of mass-message records and opens a detail screen for a
 * tapped row. requestDataFromNet, pull-down, pull-up and the retry button all call getData, which
 * asks MessageTask for the adapter's current page index and page size. The callback then either
 * fills the adapter or shows a loading, empty or error state in the pull list. The adapter's page
 * index and item count are the shared state that decides whether a result replaces the list or is
 * appended to it, and which pull directions stay enabled.
 */
package com.lorvito.doctor.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.MassRecordAdapter;
import com.lorvito.doctor.bean.MassBean;
import com.lorvito.doctor.net.MessageTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.List;

/**
 * 群发记录页面
 */

public class MassRecordActivity extends BaseTitleActivity {

    private ListView listView; //列表View
    private MyPullToRefreshListView plv; //刷新列表
    private MassRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull);
        setTopTxt("群发记录");
    }

    @Override
    public void initView() {
        super.initView();

        //刷新列表
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();

        // The adapter holds both the rows and the paging position, so getData reads page index and
        // size from it instead of from fields on this activity.
        adapter = new MassRecordAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        //列表项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is passed as a Serializable extra, so the cast throws ClassCastException
                // unless the item type implements Serializable.
                startActivity(new Intent(MassRecordActivity.this,MassDetailActivity.class)
                        .putExtra("MassBean", (Serializable) adapter.getItemAt(l)));
            }
        });

        //下拉刷新列表事件
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down only moves the page index back to the start; the old rows stay visible
                // until onMsgSuccess sees the start page and resets the adapter.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up leaves the page index unchanged and fetches whatever page the adapter
                // currently points to.
                getData();
            }
        });

        //重新刷新
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    //获取群发记录
    private void getData() {
        // Every entry point funnels through here, so the callbacks below must cope both with a
        // first load into an empty list and with loading another page.
        MessageTask.queryShareMsg(adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<MassBean>>() {

            @Override
            public void onStart() {
                super.onStart();

                // A spinner and a locked list are shown only on a first, empty load; with rows
                // already shown, the pull header gives the feedback instead.
                if (0 == adapter.getCount()) {
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);//不能滚动
                    plv.setIsLoading();
                }
            }

            @Override
            public void onMsgSuccess(List<MassBean> list) {
                super.onMsgSuccess(list);

                plv.hideEmptyLayout();

                // A start-page result replaces the rows, and any other page is appended; without
                // this reset a pull-down would duplicate every row.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(list);

                // PULL_FROM_START hides pull-up once the adapter reports all loaded, so the user
                // cannot request pages past the end; BOTH keeps paging open.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<MassBean>> result) {
                super.onResultNullOrEmptyList(result);

                // An empty page also switches off pull-up, but the no-data view appears only when
                // nothing is shown at all, so an empty later page keeps the rows.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (0 == adapter.getCount()) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);

                // Failure with no rows replaces the list with the service-error view and its retry
                // button; with rows on screen, a toast leaves them visible.
                if (0 == adapter.getCount()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }


            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);

                if (0 == adapter.getCount()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish ends both the wait dialog and the pull animation, so the refresh header
                // stops whichever callback ran before it.
                hideWaitDialog();
                plv.onRefreshComplete();
            }

        });
    }
}

/*
 * Lists all circles from TieZiTask.getAllHealthCircle in a pull-to-refresh list. After the user
 * confirms a tapped row, it returns that circle's id to the caller under the "result" extra with
 * RESULT_OK. Every load goes through getData(), called from requestDataFromNet, from pulling in
 * either direction, or from the retry button. The adapter's page index decides whether a response
 * replaces the old items. Its item count decides whether an error fills the screen or only shows a
 * toast.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.QuanZiSelectAdapter;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * Description:
 * 选择一个圈子
 */
public class QuanZiSelectActivity extends BaseTitleActivity {
    protected MyPullToRefreshListView listviewPull;
    private ListView listView;
    QuanZiSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_pull_with_line);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("选择一个发布的圈子");
        listviewPull = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        listView = listviewPull.getRefreshableView();
        adapter = new QuanZiSelectAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        listviewPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting the page back to the start makes onMsgSuccess clear the old items before
                // adding the new list.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getAllHealthCircle takes no page argument and returns the whole list, so pulling
                // up also reloads from page 1 and replaces the list instead of appending it.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }
        });
        listviewPull.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view clears the adapter first, so the reload begins from an
                // empty list.
                adapter.reset();
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                new MyAlertDialogView(QuanZiSelectActivity.this, null, "确定要发布到该圈子？", null, "取消", "确定", new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int option) {
                        // Only option 1 sets the result and closes the screen; any other option
                        // leaves the list open.
                        if (option == 1) {
                            // The bean is looked up by the clicked row's id.
                            QuanZiBean bean = adapter.getItemAt(id);
                            Intent intent = new Intent();
                            intent.putExtra("result", bean.getHealthCircleId());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    private void getData() {
        TieZiTask.getAllHealthCircle(new ApiCallBack2<List<QuanZiBean>>() {

            @Override
            public void onMsgSuccess(List<QuanZiBean> items) {
                super.onMsgSuccess(items);
                listviewPull.hideEmptyLayout();
                // On the first page the old items are dropped, so a refresh replaces the list
                // instead of adding a second copy.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(items);
                // Once the adapter reports everything loaded, pull-up is turned off; otherwise
                // both pull directions stay on.
                if (adapter.isAllLoaded()) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listviewPull.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QuanZiBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty result turns off pull-up. An empty page 1 clears the old items so the
                // no-data view can show.
                listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    listviewPull.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading view shows only when nothing is listed yet; refreshing
                // an existing list keeps it visible.
                if (adapter.getCount() == 0) {
                    listviewPull.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the wait dialog and ends the pull animation once the request is done.
                hideWaitDialog();
                listviewPull.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {
                // With nothing on screen, the error view replaces the list and pull-up is turned
                // off; with items already shown, only a toast appears and the list stays.
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listviewPull.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                // Network errors follow the same split: the full error view when the list is
                // empty, a toast otherwise.
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listviewPull.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });

    }
}

/*
 * Shows a paged, pull-to-refresh list of circles that match a search condition and opens a
 * circle's detail screen when a row is tapped. newInstance stores the condition in the arguments,
 * and initData reads it back, registers on EventBus, builds the adapter and loads the first page.
 * Pull down, pull up, the retry button and a quanzi_list refresh event all lead to getData.
 * getData sends the adapter's current page index and size to QuanZiTask. Its callback then chooses
 * among the loading, empty, error and list views, and between pull modes. The adapter's page index
 * is shared state: setting it to PAGE_START before a request makes the success handler replace the
 * list instead of appending to it.
 */
package com.ixdavex.healthcirclelibrary.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.QuanziAdapter;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.net.QuanZiTask;
import com.ixdavex.healthcirclelibrary.ui.activity.QuanziDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 查询出的圈子列表fragment
 */

public class MainSearchQuanziListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The pull-to-refresh wrapper; getData's callbacks switch its mode and its loading, empty and
     * error layouts.
     */
    protected MyPullToRefreshListView plv;

    /**
     * The inner list taken from plv; it holds the adapter and receives row taps.
     */
    protected ListView listview;

    /**
     * The search text sent to the server. It starts empty and can be replaced by the "condition"
     * argument or by a refresh event. onMsgFailure also uses it to choose between an error view
     * and a message dialog.
     */
    private String condition = "";

    /**
     * Holds the loaded circles plus the page index and page size used for each request.
     */
    private QuanziAdapter adapter;


    /**
     * The "condition" key must match the key initData reads back.
     */
    public static MainSearchQuanziListFragment newInstance(String condition) {
        MainSearchQuanziListFragment fragment = new MainSearchQuanziListFragment();
        Bundle args = new Bundle();
        args.putString("condition", condition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_listview_pull_with_line;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        plv = (MyPullToRefreshListView) view.findViewById(R.id.listview_pull);
        listview = plv.getRefreshableView();
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the bean up by the row id the list passes in, not by position.
                QuanZiBean quanZiBean = adapter.getItemAt(id);
                QuanziDetailActivity.start(getContext(), quanZiBean.getHealthCircleId());
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moving the index back to PAGE_START makes onMsgSuccess clear the old rows before
                // adding this page, so pulling down replaces the list.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is left as it is here; the success handler appends the returned
                // rows to those already shown.
                getData();
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the adapter first makes its count 0, so onStart shows the full loading
                // layout instead of a wait dialog.
                adapter.reset();
                getData();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // Needed for onEventMainThread to receive refresh events; it is paired with the unregister
        // calls at the end of the class.
        EventBus.getDefault().register(this);
        adapter = new QuanziAdapter();
        listview.setAdapter(adapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("condition")) {
                condition = bundle.getString("condition");
                adapter.setCondition(condition);
            }
        }
        // Runs after the condition is set, so the first page is already filtered.
        getData();
    }


    private void getData() {
        // The second query argument is always empty here; paging comes entirely from the adapter.
        QuanZiTask.getHealthCircleDataByCondition(condition, "", adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<QuanZiBean>>() {

            @Override
            public void onMsgSuccess(List<QuanZiBean> list) {
                super.onMsgSuccess(list);
                plv.hideEmptyLayout();
                // Example: after a pull down the index is PAGE_START, so the old rows are dropped
                // and the new page becomes the whole list; on a pull up the index is past the
                // start, so the rows are appended.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(list);
                // Pull up is allowed only while the adapter reports more pages, which stops paging
                // past the last page.
                if (adapter.isAllLoaded()) {
                    //后台没有下一页新的数据 则使用这个模式，只能使用顶部下拉刷新
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    //后台还存在下一页数据，则使用这个模式，同时使用顶部底部刷新，即底部上拉翻页
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // An empty list gets the full-screen loading layout. A non-empty list reloading
                // from the first page gets a wait dialog. Loading a later page shows neither.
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
                // Clears both kinds of indicator so that a refresh spinner or dialog never stays
                // up after any outcome.
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QuanZiBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // Pull up is turned off because there is nothing further. A first-page empty
                // result clears stale rows. If a later page comes back empty, the existing rows
                // stay and the no-results view is not shown.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    plv.setViewNoData(R.drawable.icon_empty_nosearchdata, "\"抱歉\"~没有搜索结果");
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // With a blank condition the failure is treated as a service error. With a search
                // condition, the server's message is shown in a dialog whose button handler does
                // nothing.
                if (StringUtils.isBlank(condition)) {
                    //如果服务器返回错误 表示后台服务出错了
                    //这里处理，如果已经有数据就提示toast,没有数据就显示服务出错了的视图
                    if (adapter.getCount() == 0) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        plv.setViewServiceError();
                    } else {
                        PopupUtil.toast(getResources().getString(R.string.error_view_serviceerror));
                    }
                } else {
                    MyAlertDialogView alertDialogView = new MyAlertDialogView(getContext(), null, msg,
                            null, null, "确定", new AlertOnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                        }
                    });
                    alertDialogView.show();
                    if (adapter.getCount() == 0) {
                        plv.setViewNoData();
                    }
                }
            }

            @Override
            public void onError2(MyException e) {
                //这里处理，如果已经有数据就提示toast,没有数据就显示网络错误了的视图
                if (adapter.getCount() == 0) {
                    // With no rows loaded, the network-error view replaces the list and pull up is
                    // turned off; otherwise only a toast appears.
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    PopupUtil.toast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(HealthCircleRefreshEvent event) {
        // Only quanzi_list events are handled. A "condition" extra replaces the search text;
        // without one, the same search reloads from the first page.
        if (event.getEventRefreshTypeEmum() == HealthCircleRefreshEmum.quanzi_list) {
            if (event.getIntentData() != null) {
                if (event.getIntentData().hasExtra("condition")) {
                    condition = event.getIntentData().getStringExtra("condition");
                    adapter.setCondition(condition);
                }
            }
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            getData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroy below also unregisters, so both teardown paths stop event delivery.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a paged, pull-to-refresh list of posts from TieZiTask and opens a post's detail screen
 * when a row is tapped. It is built either with a search condition or with an account id and role,
 * and all three values are sent in every request. initData reads these arguments, registers on
 * EventBus, creates the adapter and loads the first page. Pull down, pull up, retry and a
 * tiezi_list refresh event all go through getData. getData's callback swaps between the loading,
 * empty, error and list views, and the adapter's page index decides whether a response replaces or
 * extends the list. A TieZiCommentEvent updates one post's comment count in place without a new
 * request.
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
import com.ixdavex.healthcirclelibrary.adapter.TieziAdapter;
import com.ixdavex.healthcirclelibrary.bean.TieziBean;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.eventbus.TieZiCommentEvent;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;
import com.ixdavex.healthcirclelibrary.ui.activity.TieZiDetailActivity2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 查询出的帖子列表fragment
 */

public class MainSearchTieziListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The pull-to-refresh wrapper whose mode and status layouts are set by getData's callbacks.
     */
    protected MyPullToRefreshListView plv;

    protected ListView listview;

    /**
     * The search text. It stays empty when the fragment is built by newInstanceForFriendDetail,
     * which makes failures show the service-error path in onMsgFailure.
     */
    private String condition = "";

    /**
     * Holds the loaded posts and supplies the page index and size for each request.
     */
    private TieziAdapter adapter;

    /**
     * 当前用户ID和角色
     */
    private String currentAccountId = "";
    /**
     * Both ids stay empty unless newInstanceForFriendDetail supplies them; empty strings are sent
     * as they are.
     */
    private String currentUserRole = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_listview_pull_with_line;
    }

    public static MainSearchTieziListFragment newInstance(String condition) {
        MainSearchTieziListFragment fragment = new MainSearchTieziListFragment();
        Bundle args = new Bundle();
        args.putString("condition", condition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment without a condition; it is keyed by account and role instead.
     */
    public static MainSearchTieziListFragment newInstanceForFriendDetail(String currentAccountId, String currentUserRole) {
        MainSearchTieziListFragment fragment = new MainSearchTieziListFragment();
        Bundle _bundle = new Bundle();
        _bundle.putString("currentAccountId", currentAccountId);
        _bundle.putString("currentUserRole", currentUserRole);
        fragment.setArguments(_bundle);
        return fragment;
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
                // Skips negative ids, such as those a ListView reports for header and footer rows,
                // before the id is used as an index into the adapter.
                if (id >= 0) {
                    TieziBean tieziBean = adapter.getItem((int) id);
                    TieZiDetailActivity2.start(getActivity(), tieziBean.getPostId());
                }
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to PAGE_START makes the next successful response clear the current
                // rows before adding its page.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the current page index; the success handler appends the rows it gets back.
                getData();
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the adapter first means onStart shows the full-screen loading layout
                // for the retry.
                adapter.reset();
                getData();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // Needed for both event handlers below; it is paired with the unregister calls at the end.
        EventBus.getDefault().register(this);
        adapter = new TieziAdapter();
        listview.setAdapter(adapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("condition")) {
                condition = bundle.getString("condition");
                adapter.setCondition(condition);
            }
            if (bundle.containsKey("currentAccountId")) {
                currentAccountId = bundle.getString("currentAccountId");
            }
            if (bundle.containsKey("currentUserRole")) {
                currentUserRole = bundle.getString("currentUserRole");
            }
        }
        // This is called on both creation paths, so the adapter gets an empty id when only a
        // condition was given.
        adapter.setCurrentAccountId(currentAccountId);
        getData();
    }


    private void getData() {
        // The condition, account id and role are passed in their own positions, and the other
        // filters are always empty. Paging comes from the adapter.
        TieZiTask.getPostDataByCondition("", condition, "", currentAccountId, currentUserRole, "", adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<TieziBean>>() {

            @Override
            public void onMsgSuccess(List<TieziBean> list) {
                super.onMsgSuccess(list);
                plv.hideEmptyLayout();
                // Example: after a pull down the index equals PAGE_START, so the list is reset and
                // holds only this page; on a pull up the page is appended to what is already
                // shown.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(list);
                // The adapter's all-loaded flag decides whether pull up for the next page is still
                // offered.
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
                // With no rows, the full loading layout is shown. With rows present and a reload
                // from page one, a wait dialog is shown. Later pages show neither.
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
                // Runs for every outcome, so both the wait dialog and the refresh spinner are
                // always dismissed.
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TieziBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty result turns off pull up. On the first page it also clears stale rows.
                // The no-results view appears only if nothing is left, so an empty later page
                // keeps the rows already shown.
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
                // A blank condition means a general list load, so the failure is shown as a
                // service error. A search instead shows the server's message in a dialog whose
                // button does nothing more.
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
                    // The network-error view is used only when the list is empty; loaded rows stay
                    // visible and a toast reports the error.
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
        // Only tiezi_list events reload this list. An optional "condition" extra replaces the
        // search text before the reload from the first page.
        if (event.getEventRefreshTypeEmum() == HealthCircleRefreshEmum.tiezi_list) {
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

    /**
     * 评论数量变化后，刷新列表中对应帖子的评论数量
     */
    @Subscribe
    public void onEventMainThread(TieZiCommentEvent eventBus) {
        // Scans the loaded posts for the matching id, sets the new comment count as a string and
        // redraws. The loop stops at the first match, so only one post is updated even if the id
        // appears twice.
        for (TieziBean tieziBean : adapter.getAllItem()) {
            if (tieziBean.getPostId().equals(eventBus.getTieziId())) {
                tieziBean.setCommentCount(String.valueOf(eventBus.getCommentNum()));
                adapter.notifyDataSetChanged();
                //找到对应的帖子信息后 退出 不再执行判断
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroy also unregisters, so the subscription is dropped on either teardown path.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

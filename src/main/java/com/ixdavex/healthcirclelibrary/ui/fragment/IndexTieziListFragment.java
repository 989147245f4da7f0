/*
 * Shows a paged list of posts in a RecyclerView placed inside a NestedScrollView, and loads the
 * next page when the scroll view reaches its bottom. The three factory methods put filter values
 * or a preloaded list into the arguments Bundle, and initData reads them back. It then either
 * shows the preloaded list or calls getData, which asks TieZiTask for page pageIndex of pageSize
 * posts. The callbacks append the results, advance pageIndex and set isRefresh, the flag that
 * allows or blocks further loads; an empty or error overlay appears only while the adapter holds
 * no items. EventBus events either reload from page 1 or update one post's comment count in place,
 * and initListener and initData use the views that initView looks up.
 */
package com.ixdavex.healthcirclelibrary.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.IndexTieziAdapter;
import com.ixdavex.healthcirclelibrary.bean.TieziBean;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.eventbus.TieZiCommentEvent;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IndexTieziListFragment extends BaseFragment implements View.OnClickListener {
    private NestedScrollView nestedScrollView;
    protected RecyclerView recyclerview;
    /**
     * Allows or blocks the next load. onStart clears it while a request is in flight, so repeated
     * bottom-scroll events cannot start duplicate requests. A full page sets it back to true, and
     * a short or empty page leaves it false. Failures set it to true so that scrolling again
     * retries the same page.
     */
    private boolean isRefresh = true;

    /**
     * Filter values passed unchanged to TieZiTask. Each one stays an empty string unless the
     * arguments Bundle has its key.
     */
    private String condition = "";
    private String healthCircleId = "";
    private String isPopular = "";
    private String isLatest = "";
    private String currentAccountId = "";
    private String currentUserRole = "";
    /**
     * pageIndex is the 1-based page to request next, and pageSize is the page length. If page 1
     * returns 20 items, pageIndex becomes 2 and loading stays enabled. If it returns 7 items,
     * pageIndex stays 1 and loading stops.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Holds the list handed in through newInstance. It is only read in initData to fill the
     * adapter's first page.
     */
    List<TieziBean> popularPostList;
    IndexTieziAdapter tieziAdapter;

    /**
     * view_empty is the container for the status layouts. Inside it, the five LinearLayouts below
     * are shown one at a time by the setViewXxx and setIsLoading methods.
     */
    protected View view_empty;
    //加载中
    protected ProgressBar emptyLayoutLoadingProgress;
    protected TextView emptyLayoutLoadingTv;
    protected LinearLayout emptyLayoutLoading;
    //没有数据
    protected ImageView emptyLayoutNoDdataIv;
    protected TextView emptyLayoutNoDdataTv;
    protected LinearLayout emptyLayoutNoDdata;
    //搜索的数据不存在
    protected ImageView emptyLayoutNoSearchDataIv;
    protected TextView emptyLayoutNoSearchDataTv;
    protected LinearLayout emptyLayoutNoSearchData;
    //网络异常
    protected LinearLayout emptyLayoutNetworkError;
    //服务端错误
    protected ImageView emptyLayoutServiceErrorIv;
    protected TextView emptyLayoutServiceErrorTv;
    protected LinearLayout emptyLayoutServiceError;

    /**
     * Stores the list under "list". The cast throws ClassCastException if the given List is not
     * Serializable. initData treats this mode as isPopular "1" and shows the list without making a
     * first request.
     */
    public static IndexTieziListFragment newInstance(List<TieziBean> list) {
        IndexTieziListFragment fragment = new IndexTieziListFragment();
        Bundle args = new Bundle();
        args.putSerializable("list", (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only isPopular, so initData finds no "list" key and fetches page 1 right away.
     */
    public static IndexTieziListFragment newInstanceForPopular(String isPopular) {
        IndexTieziListFragment fragment = new IndexTieziListFragment();
        Bundle args = new Bundle();
        args.putString("isPopular", isPopular);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the circle id and the isLatest flag. isPopular keeps its empty default, and initData
     * fetches page 1 right away.
     */
    public static IndexTieziListFragment newInstanceForQuanziDetail(String healthCircleId, String isLatest) {
        IndexTieziListFragment fragment = new IndexTieziListFragment();
        Bundle args = new Bundle();
        args.putString("healthCircleId", healthCircleId);
        args.putString("isLatest", isLatest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.healthcircle_noscroll_listview_line;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        // Auto measure is on and nested scrolling is off, so the RecyclerView lays out all of its
        // rows and the outer NestedScrollView does the scrolling. That is why paging listens to
        // the scroll view and not to the RecyclerView. initData later sets a new plain vertical
        // manager on the same RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(manager);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);

        view_empty = view.findViewById(R.id.view_empty);
        // Stays hidden until a request ends with no items or fails on an empty list.
        view_empty.setVisibility(View.GONE);
        //加载中
        emptyLayoutLoadingProgress = (ProgressBar) view.findViewById(R.id.empty_layout_loading_progress);
        emptyLayoutLoadingTv = (TextView) view.findViewById(R.id.empty_layout_loading_tv);
        emptyLayoutLoading = (LinearLayout) view.findViewById(R.id.empty_layout_loading);
        //没有数据
        emptyLayoutNoDdataIv = (ImageView) view.findViewById(R.id.empty_layout_noDdata_iv);
        emptyLayoutNoDdataTv = (TextView) view.findViewById(R.id.empty_layout_noDdata_tv);
        emptyLayoutNoDdata = (LinearLayout) view.findViewById(R.id.empty_layout_noDdata);
        //输入不存在的搜索内容
        emptyLayoutNoSearchDataIv = (ImageView) view.findViewById(R.id.empty_layout_noSearchData_iv);
        emptyLayoutNoSearchDataTv = (TextView) view.findViewById(R.id.empty_layout_noSearchData_tv);
        emptyLayoutNoSearchData = (LinearLayout) view.findViewById(R.id.empty_layout_noSearchData);
        //网络异常
        emptyLayoutNetworkError = (LinearLayout) view.findViewById(R.id.empty_layout_networkError);
        //服务端错误
        emptyLayoutServiceErrorIv = (ImageView) view.findViewById(R.id.empty_layout_serviceError_iv);
        emptyLayoutServiceErrorTv = (TextView) view.findViewById(R.id.empty_layout_serviceError_tv);
        emptyLayoutServiceError = (LinearLayout) view.findViewById(R.id.empty_layout_serviceError);
    }

    @Override
    public void initListener() {
        super.initListener();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only at the exact bottom offset, which is the content height minus the
                // viewport height. For example, 3000 px of content in a 1200 px viewport fires at
                // scrollY 1800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (isRefresh) {
                        getData();
                    }
                }
            }
        });
        // Tapping the network-error layout retries with the current pageIndex. This call does not
        // check isRefresh.
        setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Registration is paired with the unregister calls in onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        //RecyclerView布局及添加方式
        tieziAdapter = new IndexTieziAdapter(getContext());
        recyclerview.setAdapter(tieziAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        recyclerview.setLayoutManager(manager);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("condition")) {
                condition = bundle.getString("condition");
            }
            if (bundle.containsKey("healthCircleId")) {
                healthCircleId = bundle.getString("healthCircleId");
            }
            if (bundle.containsKey("isLatest")) {
                isLatest = bundle.getString("isLatest");
            }
            if (bundle.containsKey("currentAccountId")) {
                currentAccountId = bundle.getString("currentAccountId");
            }
            if (bundle.containsKey("currentUserRole")) {
                currentUserRole = bundle.getString("currentUserRole");
            }
            if (bundle.containsKey("isPopular")) {
                isPopular = bundle.getString("isPopular");
            }
            // When a list was passed in, the first page comes from the arguments and no request is
            // made. A list of 20 or more items moves pageIndex to 2, so the first bottom scroll
            // asks for page 2. A null or empty list shows the no-data layout and disables loading.
            if (bundle.containsKey("list")) {
                isPopular = "1";
                popularPostList = (List<TieziBean>) bundle.getSerializable("list");
                if (popularPostList != null && popularPostList.size() > 0) {
                    tieziAdapter.addList(popularPostList);

                    if (pageSize > popularPostList.size()) {//说明已经到底了
                        isRefresh = false;
                    } else {
                        isRefresh = true;
                        pageIndex++;
                    }
                } else {
                    isRefresh = false;
                    view_empty.setVisibility(View.VISIBLE);
                    setViewNoData();
                }
            } else {
                getData();
            }
        } else {
            // When there are no arguments at all, the fragment requests with isPopular "2".
            isPopular = "2";
            getData();
        }
    }

    private void getData() {
        // Sends every filter together with pageIndex and pageSize. The callbacks below update the
        // adapter, pageIndex, isRefresh and the status layouts.
        TieZiTask.getPostDataByCondition(isPopular, condition, healthCircleId, currentAccountId, currentUserRole, isLatest, pageIndex, pageSize, new ApiCallBack2<List<TieziBean>>() {
            @Override
            public void onMsgSuccess(List<TieziBean> list) {
                super.onMsgSuccess(list);
                hideEmptyLayout();
                view_empty.setVisibility(View.GONE);
                // On page 1 the old rows are cleared first, so a refresh replaces the list instead
                // of appending to it.
                if (1 == pageIndex) {
                    tieziAdapter.reset();
                }
                tieziAdapter.addList(list);

                // A page shorter than pageSize is taken as the last page. Only a full page moves
                // pageIndex forward.
                if (pageSize > list.size()) {//说明已经到底了
                    isRefresh = false;
                } else {
                    isRefresh = true;
                    pageIndex++;
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TieziBean>> result) {
                super.onResultNullOrEmptyList(result);
                //得到数据为空List<T> or 返回的data结果为空 or 字符串
                if (1 == pageIndex) {
                    tieziAdapter.reset();
                }
                if (tieziAdapter.getItemCount() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                    setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // Shows a toast every time, but replaces the list with the service-error layout
                // only when nothing is shown yet. Existing rows stay visible.
                PopupUtil.toast(getResources().getString(R.string.error_view_serviceerror));
                isRefresh = true;
                if (tieziAdapter.getItemCount() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                    setViewServiceError();
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // Works the same way as onMsgFailure, but shows the network-error layout, which
                // has the retry click listener.
                PopupUtil.toast(getResources().getString(R.string.error_view_networkerror));
                isRefresh = true;
                if (tieziAdapter.getItemCount() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                    setViewNetworkError();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Blocks further bottom-scroll loads until a callback decides. The loading layout
                // is selected only for an empty list.
                isRefresh = false;
                if (tieziAdapter.getItemCount() == 0) {
                    setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(HealthCircleRefreshEvent event) {
        // A refresh event for the post list restarts at page 1, and onMsgSuccess then resets the
        // adapter. It ignores isRefresh, so it works even after the last page was reached.
        if (event.getEventRefreshTypeEmum() == HealthCircleRefreshEmum.tiezi_list) {
            pageIndex = 1;
            getData();
        }
    }

    @Subscribe
    public void onEventMainThread(TieZiCommentEvent event) {
        // Finds the first post whose id matches the event, stores the new count as a string, and
        // rebinds the whole adapter. An id with no match changes nothing.
        List<TieziBean> list = tieziAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            TieziBean tieziBean = list.get(i);
            if (tieziBean.getPostId().equals(event.getTieziId())) {
                tieziBean.setCommentCount(String.valueOf(event.getCommentNum()));
                tieziAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters when the view is destroyed, because the handlers touch the adapter and
        // views.
        super.onDestroyView();
        // 注销EventBus的订阅
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Also unregisters in onDestroy, after the call already made in onDestroyView.
        super.onDestroy();
        // 注销EventBus的订阅
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置-加载中
     */
    public void setIsLoading() {
        // Each state setter shows exactly one of the five status layouts and hides the other four.
        // These setters do not change view_empty, so callers make the container visible
        // themselves.
        emptyLayoutLoading.setVisibility(View.VISIBLE);
        emptyLayoutNoDdata.setVisibility(View.GONE);
        emptyLayoutNoSearchData.setVisibility(View.GONE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.GONE);
    }

    /**
     * 设置-加载中
     *
     * @param msg
     */
    public void setIsLoading(String msg) {
        emptyLayoutLoading.setVisibility(View.VISIBLE);
        emptyLayoutNoDdata.setVisibility(View.GONE);
        emptyLayoutNoSearchData.setVisibility(View.GONE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.GONE);
        // The text is replaced only by a non-blank message, so a null or blank msg keeps the text
        // from the layout.
        if (StringUtils.isNotBlank(msg)) {
            emptyLayoutLoadingTv.setText(msg);
        }
    }

    /**
     * 设置-没有请求到数据结果，数据为空的状态
     */
    public void setViewNoData() {
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutNoDdata.setVisibility(View.VISIBLE);
        emptyLayoutNoSearchData.setVisibility(View.GONE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.GONE);
    }

    /**
     * 设置-没有请求到数据结果，数据为空的状态
     *
     * @param msg
     */
    public void setViewNoData(String msg) {
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutNoDdata.setVisibility(View.VISIBLE);
        emptyLayoutNoSearchData.setVisibility(View.GONE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(msg)) {
            emptyLayoutNoDdataTv.setText(msg);
        }
    }

    /**
     * 设置-没有请求到数据结果，数据为空的状态
     *
     * @param id
     * @param msg
     */
    public void setViewNoData(int id, String msg) {
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutNoDdata.setVisibility(View.VISIBLE);
        emptyLayoutNoSearchData.setVisibility(View.GONE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.GONE);
        // An id of 0 keeps the current image, because 0 is never a valid Android resource id.
        if (id != 0) {
            emptyLayoutNoDdataIv.setImageResource(id);
        }
        if (StringUtils.isNotBlank(msg)) {
            emptyLayoutNoDdataTv.setText(msg);
        }
    }

    /**
     * 设置-搜索的内容不存在的状态
     */
    public void setViewNoSearchData() {
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutNoDdata.setVisibility(View.GONE);
        emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.GONE);
    }

    /**
     * 设置-搜索的内容不存在的状态
     *
     * @param msg
     */
    public void setViewNoSearchData(String msg) {
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutNoDdata.setVisibility(View.GONE);
        emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(msg)) {
            emptyLayoutNoSearchDataTv.setText(msg);
        }
    }

    /**
     * 设置-搜索的内容不存在的状态
     *
     * @param id
     * @param msg
     */
    public void setViewNoSearchData(int id, String msg) {
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutNoDdata.setVisibility(View.GONE);
        emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.GONE);
        // Uses the same rule as setViewNoData: an id of 0 keeps the image and a blank msg keeps
        // the text.
        if (id != 0) {
            emptyLayoutNoSearchDataIv.setImageResource(id);
        }
        if (StringUtils.isNotBlank(msg)) {
            emptyLayoutNoSearchDataTv.setText(msg);
        }
    }

    /**
     * show the network error layout
     */
    public void setViewNetworkError() {
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutNoDdata.setVisibility(View.GONE);
        emptyLayoutNoSearchData.setVisibility(View.GONE);
        emptyLayoutNetworkError.setVisibility(View.VISIBLE);
        emptyLayoutServiceError.setVisibility(View.GONE);
    }

    /**
     * set the listener to refresh data
     *
     * @param listener
     */
    public void setBtnAgainFreshListener(View.OnClickListener listener) {
        // Only the network-error layout gets the listener. The service-error and no-data layouts
        // have no retry tap.
        emptyLayoutNetworkError.setOnClickListener(listener);
    }

    /**
     * 设置-服务端错误的状态
     */
    public void setViewServiceError() {
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutNoDdata.setVisibility(View.GONE);
        emptyLayoutNoSearchData.setVisibility(View.GONE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.VISIBLE);
    }

    public void hideEmptyLayout() {
        // Unlike the setters, this also hides the container. onMsgSuccess calls it so that loaded
        // rows are not covered.
        view_empty.setVisibility(View.GONE);
        emptyLayoutLoading.setVisibility(View.GONE);
        emptyLayoutNoDdata.setVisibility(View.GONE);
        emptyLayoutNoSearchData.setVisibility(View.GONE);
        emptyLayoutNetworkError.setVisibility(View.GONE);
        emptyLayoutServiceError.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

}

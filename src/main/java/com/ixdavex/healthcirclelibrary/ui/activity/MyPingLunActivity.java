/*
 * Shows a paged list of comment and reply rows in one of two modes picked by the "type" extra,
 * each backed by its own UserTask request. Pull-down, pull-up and the retry button all call
 * getData, which branches on type. Both branches share the same callback logic: a loading view or
 * wait dialog, then the rows are replaced or appended, pull-up is switched on or off, and an
 * empty, error or toast state is chosen. The adapter is built in initData, and tapping a row opens
 * the post detail screen for that row's post id.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Context;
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
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.TieZiMyPingLunAdapter;
import com.ixdavex.healthcirclelibrary.bean.CommentAndReplyBean;
import com.ixdavex.healthcirclelibrary.net.UserTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class MyPingLunActivity extends BaseTitleActivity {
    protected MyPullToRefreshListView plv;
    protected ListView listview;
    private TieZiMyPingLunAdapter adapter;
    /**
     * 1 selects the first request and title. Any other value selects the second. It is read from
     * the "type" extra in initView.
     */
    int type = 1;


    /**
     * Puts the list mode into the "type" extra, which initView reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyPingLunActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_pull_with_line);
    }

    @Override
    public void initView() {
        super.initView();

        // When the extra is missing, type stays 1.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 1);
        }

        if (type == 1) {
            setTopTxt("我的评论");
        } else {
            setTopTxt("与我相关");
        }

        plv = findViewById(R.id.listview_pull);
        listview = plv.getRefreshableView();
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast to int to look up the bean, and that bean's post id opens
                // TieZiDetailActivity2.
                CommentAndReplyBean commentAndReplyBean = adapter.getItem((int) id);
                TieZiDetailActivity2.start(view.getContext(),commentAndReplyBean.getPostId());
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page index is reset, so the current rows stay visible until
                // onMsgSuccess replaces them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the adapter's current page index as it is, which appends the
                // next page.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs from the error layouts. The reset empties the adapter, so onStart shows the
                // full loading view again.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // 初始化适配器
        adapter = new TieZiMyPingLunAdapter(this,type);
        listview.setAdapter(adapter);

        // Initial load, made right after the adapter is attached.
        getData();
    }

    private void getData() {
        // Both branches use identical callbacks. They differ only in the endpoint and the
        // empty-list text.
        if (type == 1) {
            UserTask.getMyPostCommentAndReply(adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<CommentAndReplyBean>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // On an empty list the loading layout is shown. When rows exist and the
                    // request is for the start page (a pull-down), a wait dialog appears instead,
                    // which onFinish dismisses.
                    if (adapter.getCount() == 0) {
                        plv.setIsLoading();
                    } else if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                        showWaitDialog();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                    // The refresh animation is completed on every outcome, so the list never stays
                    // in its pulling state.
                    plv.onRefreshComplete();
                }

                @Override
                public void onMsgSuccess(List<CommentAndReplyBean> commentAndReplyBeans) {
                    super.onMsgSuccess(commentAndReplyBeans);
                    plv.hideEmptyLayout();
                    // A start-page response replaces the rows rather than appending to them. Later
                    // pages are added after the existing rows.
                    if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                        adapter.reset();
                    }
                    adapter.addPageSync(commentAndReplyBeans);
                    // Pull-up stays available only until the adapter reports all rows loaded.
                    if (adapter.isAllLoaded()) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        plv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<CommentAndReplyBean>> result) {
                    super.onResultNullOrEmptyList(result);
                    // An empty result disables pull-up. On the start page it also clears the old
                    // rows, so the placeholder can appear; rows from earlier pages remain.
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                        adapter.reset();
                    }
                    if (adapter.getCount() == 0) {
                        // Type 1 uses the default no-data view.
                        plv.setViewNoData();
                    }
                }

                @Override
                public void onMsgFailure(String errorMsg) {
                    // A service failure with no rows shows an error layout with retry and disables
                    // pull-up. If rows are already shown, they are kept and a toast appears.
                    if (adapter.getCount() == 0) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        plv.setViewServiceError();
                    } else {
                        showToast(getResources().getString(R.string.error_view_serviceerror));
                    }
                }

                @Override
                public void onError2(MyException exception) {
                    // Network errors follow the same empty-list-versus-toast rule.
                    if (adapter.getCount() == 0) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        plv.setViewNetworkError();
                    } else {
                        showToast(getResources().getString(R.string.error_view_networkerror));
                    }
                }
            });
        } else {
            // The second mode uses the same paging and state handling as the first, calling its
            // own endpoint.
            UserTask.getMyRelationPostAndCommentAndReply(adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<CommentAndReplyBean>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (adapter.getCount() == 0) {
                        plv.setIsLoading();
                    } else if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                        showWaitDialog();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                    plv.onRefreshComplete();
                }

                @Override
                public void onMsgSuccess(List<CommentAndReplyBean> commentAndReplyBeans) {
                    super.onMsgSuccess(commentAndReplyBeans);
                    plv.hideEmptyLayout();
                    if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                        adapter.reset();
                    }
                    adapter.addPageSync(commentAndReplyBeans);
                    if (adapter.isAllLoaded()) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        plv.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<CommentAndReplyBean>> result) {
                    super.onResultNullOrEmptyList(result);
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                        adapter.reset();
                    }
                    if (adapter.getCount() == 0) {
                        // When nothing is loaded, this mode shows its own text in the no-data view
                        // instead of the default.
                        plv.setViewNoData("暂无相关消息~");
                    }
                }

                @Override
                public void onMsgFailure(String errorMsg) {
                    if (adapter.getCount() == 0) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        plv.setViewServiceError();
                    } else {
                        showToast(getResources().getString(R.string.error_view_serviceerror));
                    }
                }

                @Override
                public void onError2(MyException exception) {
                    if (adapter.getCount() == 0) {
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // A network error with no rows shows the network error layout with retry.
                        // Otherwise the existing rows stay and a toast appears.
                        plv.setViewNetworkError();
                    } else {
                        showToast(getResources().getString(R.string.error_view_networkerror));
                    }
                }
            });
        }
    }


}

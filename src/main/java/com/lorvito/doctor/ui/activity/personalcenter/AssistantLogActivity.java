/*
 * Shows an assistant's operation log as a paged pull-to-refresh list of 20 rows per page.
 * queryAssistantLog fetches the page at the adapter's current page index. Pull-down and the retry
 * button restart from the first page, while pull-up requests again at the adapter's current index.
 * The callbacks choose the list mode and which loading, empty or error view appears from whether
 * the adapter already holds rows, so errors after rows are shown only toast and keep those rows on
 * screen.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AssistantLogAdapter;
import com.lorvito.doctor.bean.AssistantLogBean;
import com.lorvito.doctor.net.UserInfoTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class AssistantLogActivity extends BaseTitleActivity {

    private MyPullToRefreshListView listView;
    private AssistantLogAdapter     adapter;

    private String assistantId;
    private String assistantName;
    /**
     * Intent keys set by AssistantDetailActivity2; the name may be null.
     */
    public static final String EXTRA_ASSISTANT_ID   = "assistant_id";
    public static final String EXTRA_ASSISTANT_NAME = "assistant_name";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_log);
    }

    private void readExtraParams() {
        assistantId = getIntent().getStringExtra(EXTRA_ASSISTANT_ID);
        assistantName = getIntent().getStringExtra(EXTRA_ASSISTANT_NAME);
    }


    @Override
    public void initView() {
        super.initView();

        readExtraParams();
        // A blank name gives the generic title; otherwise the name is put in front of it.
        if (StringUtils.isBlank(assistantName))
            setTopTxt("助手操作日志");
        else
            setTopTxt(assistantName + "助手操作日志");
        listView = (MyPullToRefreshListView) findViewById(R.id.listview);
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the page index so the success callback clears the old rows
                // before adding the first page.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                queryAssistantLog();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryAssistantLog();
            }
        });
        listView.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button clears the adapter completely before querying.
                adapter.reset();
                queryAssistantLog();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new AssistantLogAdapter();

        // Kept equal to the 20 rows requested per page in queryAssistantLog.
        adapter.setPageSize(20);
        listView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        queryAssistantLog();
    }

    private void queryAssistantLog() {
        UserInfoTask.queryAssistantLog(assistantId, adapter.getPageIndex(), 20, new ApiCallBack2<List<AssistantLogBean>>() {
            @Override
            public void onMsgSuccess(List<AssistantLogBean> list) {
                super.onMsgSuccess(list);
                listView.hideEmptyLayout();
                // On the first page, old rows are dropped before adding, so a refresh replaces the
                // list instead of appending to it.
                if (adapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
                    adapter.reset();
                }
                adapter.addPageSync(list);
                // Once everything is loaded, pull-up is turned off; otherwise both directions stay
                // available.
                if (adapter.isAllLoaded()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);

                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading state with pulls disabled is used only for an empty
                // list; a refresh of existing rows keeps them visible.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    listView.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull animation whatever the outcome.
                listView.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String error) {
                super.onMsgFailure(error);
                // An empty list shows the service-error view with pull-down left on for retrying;
                // a list that already has rows keeps them and only shows a toast.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<AssistantLogBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty page means there is no more data, so pull-up is switched off; the
                // no-data view appears only if nothing was loaded before.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    listView.setViewNoData();
                }
            }

            @Override
            public void onError2(MyException exp) {
                super.onError2(exp);
                // Same split as a server failure, but with the network-error view and message.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }
}

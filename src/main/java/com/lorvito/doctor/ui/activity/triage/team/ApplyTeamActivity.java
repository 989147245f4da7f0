/*
 * Lists teams the doctor has not joined yet and lets the user search them by text. The list
 * reloads on pull-down, on the search key, on the retry button, when the search box is emptied,
 * and when a refresh event arrives. Every trigger goes through getData, which sends the current
 * search text to TeamTask. The result then either replaces the adapter rows or brings up a
 * loading, no-data or error view. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, so refresh events reach it only while it exists.
 */
package com.lorvito.doctor.ui.activity.triage.team;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TeamForApplyAdapter;
import com.lorvito.doctor.bean.TeamBeanForApply;
import com.lorvito.doctor.eventbus.RefreshTeamApplyEvent;
import com.lorvito.doctor.net.TeamTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplyTeamActivity extends BaseTitleActivity {
    protected ClearEditText etSearch;
    protected MyPullToRefreshListView plv;

    private ListView listView;
    private TeamForApplyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull_search);
        setTopTxt("加入团队");
        EventBus.getDefault().register(this);
        // getData reads etSearch and adapter, so it relies on initView having assigned both before
        // this point. It takes no page number, so every call sends only the search text.
        getData();
    }

    @Override
    public void initView() {
        super.initView();
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        etSearch.setHint("输入医生姓名或团队标签搜索团队");
        // PULL_FROM_START enables only the pull-down gesture on this list.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = plv.getRefreshableView();

        adapter = new TeamForApplyAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a box that is blank after trimming triggers a fetch, such as deleting "abc"
                // down to nothing or to spaces, and that reloads the unfiltered list. Typing
                // non-blank text waits for the search key.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, but only the search action resets
                // the adapter and runs the query with the typed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.reset();
                    getData();
                }
                return true;
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting PAGE_START keeps the adapter's paging state in step with a fresh load;
                // the rows themselves are replaced when the result arrives.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up leaves the page index unchanged and reruns the same query. Its success
                // path replaces the rows rather than appending to them.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button sits on the error view, so it resets the adapter before
                // querying again.
                adapter.reset();
                getData();
            }
        });
    }

    private void getData() {
        // Rows stay until a result arrives. The getCount checks in the callbacks below then choose
        // between full-screen state views and a toast.
        // The query sends the raw text, while the blank check above trims it.
        TeamTask.getDoctorTeamsNotJoin(etSearch.getText().toString(), new ApiCallBack2<List<TeamBeanForApply>>() {

            @Override
            public void onStart() {
                super.onStart();
                // Only an empty list gets the full-screen loading view, so rows already shown are
                // not covered during a refresh.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onMsgSuccess(List<TeamBeanForApply> data) {
                super.onMsgSuccess(data);
                // Hiding the empty layout removes any earlier loading or error view. Calling reset
                // before addAll makes each success replace the rows instead of adding to them.
                plv.hideEmptyLayout();
                adapter.reset();
                adapter.addAll(data);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TeamBeanForApply>> result) {
                super.onResultNullOrEmptyList(result);
                adapter.reset();
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // onRefreshComplete ends the pull-to-refresh indicator once the call finishes.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {
                if (adapter.getCount() == 0) {
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                if (adapter.getCount() == 0) {
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshTeamApplyEvent event) {
        // Only events carrying true trigger a reload. ApplyTeamFillInActivity posts true after a
        // successful join request, so this list reloads from PAGE_START. Since @Subscribe names no
        // threadMode, EventBus delivers the event on the posting thread.
        if (event.isIfFresh()) {
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it EventBus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a paged, searchable list of consultation announcements inside a pull-to-refresh list.
 * Every load goes through getData, which sends the adapter's current page index and page size plus
 * the raw search text to ConsultationTask. Its callback then switches the list between
 * refresh-only and refresh-plus-load-more, and between the rows, loading, no-data and error views.
 * Clearing the search box, pulling down, the retry button and a RefreshConsultationGonggaoEvent
 * reload from the first page, while pulling up fetches the adapter's current page. Tapping a row
 * hands that item, serialized, to GonggaoDetailActivity.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ConsultationGonggaoAdapter;
import com.lorvito.doctor.bean.GonggaoBean;
import com.lorvito.doctor.eventbus.RefreshConsultationGonggaoEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会诊公告列表
 */

public class GonggaoActivity extends BaseTitleActivity implements View.OnClickListener{

    /**
     * Its text is sent unchanged as the search keyword on every request, including pull-to-refresh
     * and load-more.
     */
    protected EditText etSearch;
    private MyPullToRefreshListView plv;
    private ListView listView;
    /**
     * Holds the loaded rows and the paging state (page index, page size, all-loaded flag) that
     * getData reads and updates.
     */
    private ConsultationGonggaoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonggao);
        setTopTxt("会诊公告");
        setRightTxt("发布公告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishConsultationActivity.startDoctor(GonggaoActivity.this);
            }
        });
        // Paired with the unregister in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        //搜索框
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setHint("可输入医生姓名、医院、科室、主题查找");
        //列表
        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        listView = plv.getRefreshableView();
        adapter = new ConsultationGonggaoAdapter(this);
        listView.setAdapter(adapter);
        // BOTH allows pull-down refresh and pull-up load-more; getData narrows this to
        // PULL_FROM_START when there is nothing more to fetch.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initListener() {
        super.initListener();
        //搜索
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing text does not fetch anything; the search waits for the keyboard's search
                // action. The list reloads from the first page only when the box becomes empty or
                // whitespace-only.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
            }
        });
        //搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.reset();
                    getData();
                }
                // Returning true consumes every editor action, not only IME_ACTION_SEARCH.
                return true;
            }
        });
        //监听下拉刷新列表
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the page index as the adapter holds it, so getData requests that page.
                getData();
            }
        });
        // Retry button shown on the list's error views.
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reset();
                getData();
            }
        });
        //item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by the row id, not the position, and cast to Serializable
                // for the intent. GonggaoDetailActivity reads it back as a GonggaoBean.DataList
                // under the same "GonggaoBean" key.
                startActivity(new Intent(GonggaoActivity.this,GonggaoDetailActivity.class)
                        .putExtra("GonggaoBean", (Serializable) adapter.getItemAt(id)));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The event handler also calls this after setting the first page.
        getData();
    }

    /**
     * Exactly one of the success, empty-result, failure or error callbacks shapes the list.
     * onStart and onFinish wrap the request so the loading view and the pull animation are handled
     * in one place.
     */
    private void getData() {
        ConsultationTask.GetAllConsultationAnnouncement(adapter.getPageIndex(), adapter.getPageSize(),
                etSearch.getText().toString(), new ApiCallBack2<GonggaoBean>() {

                    @Override
                    public void onMsgSuccess(final GonggaoBean data) {
                        super.onMsgSuccess(data);
                        plv.hideEmptyLayout();
                        // A first-page response replaces the rows instead of appending, so a
                        // refresh or a new search does not duplicate earlier rows.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        // The mode is chosen from isAllLoaded before this page is added, so it
                        // reflects the state left by the previous response.
                        if (adapter.isAllLoaded()) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            plv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // An empty page turns off load-more. The no-data view appears only if the
                        // adapter ends up with no rows at all, so an empty later page keeps the
                        // rows already shown.
                        if (data.getData_list().size() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                                adapter.reset();
                            }
                            if (adapter.getCount() == 0) {
                                plv.setViewNoData();
                            }
                        } else {
                            adapter.addPageSync(data.getData_list());
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full-screen loading view is used only for an empty list, so existing
                        // rows stay visible during a refresh or load-more.
                        if (adapter.getCount() == 0) {
                            plv.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        // Runs after every outcome, so the pull indicator never stays spinning.
                        plv.onRefreshComplete();
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<GonggaoBean> result) {
                        // Handled the same way as an empty data_list in onMsgSuccess.
                        super.onResultNullOrEmptyList(result);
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
                        // With no rows, a full service-error view replaces the list and load-more
                        // is disabled. With rows shown, only a toast appears and the rows are
                        // kept.
                        if (adapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewServiceError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException e) {
                        // Same split as onMsgFailure, but with the network-error view and message.
                        if (adapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(RefreshConsultationGonggaoEvent event) {
        // Only a truthy flag triggers a reload, and the reload always starts from the first page.
        if ( event.isIfFresh() ){
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a searchable, paged list in one of two modes chosen by the "type" extra: the fans request
 * when it is 1, the attention request otherwise. The keyboard search action, pull-down, pull-up,
 * the retry button and an EventBus event all lead to getFansData or getMyAttentionData. Each of
 * those sends the search text plus the adapter's page index and size. Its callback replaces or
 * appends rows, switches pull-up on or off, and picks between an empty view, an error view and a
 * toast. The adapter's page index and row count are the shared state that every callback reads.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.FansAdapter;
import com.ixdavex.healthcirclelibrary.bean.FansBean;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.net.UserTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <功能详细描述>我的粉丝
 *
 */
public class MyFansActivity extends BaseTitleActivity {
    protected EditText etSearch;
    protected Button btnCancel;
    protected MyPullToRefreshListView listviewPull;
    FansAdapter adapter;
    private ListView listView;
    /**
     * 1 selects the fans request and title. Any other value selects the attention request.
     * initView overwrites it from the "type" extra when that extra is present.
     */
    int type = 1;


    /**
     * Puts the list mode into the "type" extra, which initView reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyFansActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fensi_search);
    }

    @Override
    public void initView() {
        super.initView();

        // Without the extra, type keeps its default of 1, so the screen opens in fans mode.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 1);
        }

        etSearch = findViewById(R.id.et_search);
        btnCancel = findViewById(R.id.btn_cancel);

        listviewPull = findViewById(R.id.listview_pull);
        listView = listviewPull.getRefreshableView();

        // The adapter gets the same type as the screen, so it can lay out rows for the current
        // mode.
        adapter = new FansAdapter(this, type);
        listView.setAdapter(adapter);

        if(type == 1){
            setTopTxt("粉丝");
        }else{
            setTopTxt("关注");
        }
        etSearch.setHint("搜索用户");
        // The cancel button stays hidden, so the keyboard search action is the only way to run a
        // query.
        btnCancel.setVisibility(View.GONE);


    }

    @Override
    public void initListener() {

        super.initListener();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //调用搜索内容接口
                    if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                        showToast("请输入搜索内容");
                    } else {
                        // Clearing first removes the old query's rows at once, and resetting to
                        // the start page makes the new query begin at its first page. Because the
                        // count is then 0, onStart shows the loading view.
                        adapter.clear();
                        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                        if(type==1){
                            getFansData();
                        }else{
                            getMyAttentionData();
                        }
                    }
                }
                // Returns true for every editor action, not only search, so the field consumes
                // them all.
                return true;
            }
        });
        listviewPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page index is reset here, so the old rows stay visible. onMsgSuccess or
                // onResultNullOrEmptyList replaces them when the response arrives. Both refresh
                // directions reuse the search box text, so an active query keeps filtering.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                if(type==1){
                    getFansData();
                }else{
                    getMyAttentionData();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for whatever page index the adapter currently holds, without resetting it.
                // This relies on the adapter tracking the next page after each addPageSync.
                if(type==1){
                    getFansData();
                }else{
                    getMyAttentionData();
                }
            }
        });
        listviewPull.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs from the error layouts. The adapter is reset before the request, so its
                // count is 0 and onStart shows the loading view again.
                adapter.reset();
                if(type==1){
                    getFansData();
                }else{
                    getMyAttentionData();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The role is compared as text, so a role that prints as "1" opens the doctor
                // detail screen. Any other value, for example 2, opens the patient detail screen.
                FansBean fansBean = adapter.getItemAt(id);
                if (StringUtils.isEqual("1", fansBean.getUserRole() + "")) {
                    HCDoctorDetailActivity.start(MyFansActivity.this, fansBean.getAccountId());
                } else {
                    HCPatientDetailActivity.start(MyFansActivity.this, fansBean.getAccountId());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // This registration is paired with the unregister in onDestroy. Between the two calls,
        // fans_list events reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Initial load: the branch is chosen by the same type check the listeners use.
        if(type==1){
            getFansData();
        }else {
            getMyAttentionData();
        }
    }

    //获取粉丝列表
    private void getFansData() {
        // Sends the search text untrimmed, even though the search action checks the trimmed text.
        // With an empty box the request goes out with an empty query.
        UserTask.getMyFans(etSearch.getText().toString(),adapter.getPageIndex(),adapter.getPageSize(),new ApiCallBack2<List<FansBean>>() {

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading view appears only when the list is empty. A refresh over
                // existing rows relies on the pull animation instead.
                if (adapter.getCount() == 0) {
                    listviewPull.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull animation and dismisses any wait dialog once the request ends,
                // whatever the outcome.
                hideWaitDialog();
                listviewPull.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<FansBean> fansBeans) {
                super.onMsgSuccess(fansBeans);
                listviewPull.hideEmptyLayout();
                // A start-page response is a fresh list, so the rows are reset before the page is
                // added. Without this, a pull-down would append page 1 after the old rows.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(fansBeans);
                // Pull-up is kept only while more pages remain. Once the adapter reports all rows
                // loaded, only pull-down stays enabled.
                if (adapter.isAllLoaded()) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listviewPull.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<FansBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty result turns off pull-up. An empty page 1 clears the old rows so the
                // placeholder can show; rows from earlier pages stay.
                listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // The empty view appears only when no rows remain. Its text depends on whether the
                // search box has text, and otherwise on type 2 versus any other type.
                if (adapter.getCount() == 0) {
                    String empty_data_tip = "";
                    if (type == 2) {
                        empty_data_tip = StringUtils.isNotBlank(etSearch.getText().toString()) ? "搜索结果为空" : "您还没有关注的人哦~";
                        listviewPull.setViewNoData(R.drawable.icon_empty_nosearchdata, empty_data_tip);
                    } else {
                        empty_data_tip = StringUtils.isNotBlank(etSearch.getText().toString()) ? "搜索结果为空" : "您还没有粉丝哦~";
                        listviewPull.setViewNoData(R.drawable.icon_empty_nosearchdata, empty_data_tip);
                    }
                }
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                // A failure on an empty list shows the service error layout, which carries the
                // retry button, and turns off pull-up. If rows are already shown, they are kept
                // and a toast appears instead.
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listviewPull.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException exception) {
                // Network errors follow the same rule: an error layout when the list is empty, a
                // toast over existing rows.
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listviewPull.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });

    }

    //获取我的关注列表
    private void getMyAttentionData() {
        // Same flow as getFansData, but it calls the attention endpoint and shares the same
        // adapter, so the two modes never mix within one screen.
        UserTask.getMyAttentionUser(etSearch.getText().toString(),adapter.getPageIndex(),adapter.getPageSize(),new ApiCallBack2<List<FansBean>>() {

            @Override
            public void onStart() {
                super.onStart();
                if (adapter.getCount() == 0) {
                    listviewPull.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                listviewPull.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<FansBean> fansBeans) {
                super.onMsgSuccess(fansBeans);
                listviewPull.hideEmptyLayout();
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(fansBeans);
                if (adapter.isAllLoaded()) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listviewPull.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<FansBean>> result) {
                super.onResultNullOrEmptyList(result);
                listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // The tip text is picked the same way as in getFansData. Here type is never 1, so
                // a blank search box gives the attention-mode message.
                if (adapter.getCount() == 0) {
                    String empty_data_tip = "";
                    if (type == 2) {
                        empty_data_tip = StringUtils.isNotBlank(etSearch.getText().toString()) ? "搜索结果为空" : "您还没有关注的人哦~";
                        listviewPull.setViewNoData(R.drawable.icon_empty_nosearchdata, empty_data_tip);
                    } else {
                        empty_data_tip = StringUtils.isNotBlank(etSearch.getText().toString()) ? "搜索结果为空" : "您还没有粉丝哦~";
                        listviewPull.setViewNoData(R.drawable.icon_empty_nosearchdata, empty_data_tip);
                    }
                }
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listviewPull.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException exception) {
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listviewPull.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });

    }

    /**
     * 响应事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(HealthCircleRefreshEvent event) {
        // 响应限制类型的事件
        if (event.getEventRefreshTypeEmum() == HealthCircleRefreshEmum.fans_list) {
            // Resetting the page index before reloading makes the response replace the list rather
            // than append to it. Any text still in the search box is sent with the reload.
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the bus from holding on to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

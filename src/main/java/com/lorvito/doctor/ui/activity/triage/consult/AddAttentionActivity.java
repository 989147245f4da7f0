/*
 * Searches for doctors by name and lists them with paging and pull-to-refresh. Tapping a row opens
 * that doctor's home screen for a result. getData is the single fetch path: it sends the adapter's
 * page index and size with the trimmed search text. Its callback decides whether to replace or
 * append rows, which empty or error view to show, and which pull directions to allow. When a
 * started screen returns with the add-attention result code, the list reloads from the first page.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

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
import com.lorvito.doctor.adapter.ConsultAddAttentionAdapter;
import com.lorvito.doctor.bean.ConsultAddAttentionBean;
import com.lorvito.doctor.net.DoctorTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class AddAttentionActivity extends BaseTitleActivity {
    protected EditText etSearch;
    protected MyPullToRefreshListView plv;
    private ListView listView;
    private ConsultAddAttentionAdapter adapter;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull_search);
        setTopTxt("关注医生");
    }

    @Override
    public void initView() {
        super.initView();
        etSearch = (EditText) findViewById(R.id.et_search);

        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
        adapter = new ConsultAddAttentionAdapter(this);
        listView.setAdapter(adapter);
        // Pulling stays off until the first page arrives; onMsgSuccess then sets the allowed
        // directions.
        plv.setMode(PullToRefreshBase.Mode.DISABLED);

        etSearch.setHint("输入医生姓名");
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
                //如果搜索框内容为空时，搜索所有医生
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                            showToast("请输入医生姓名");
                        } else {
                            // Clears the rows before the new search, so an empty reply shows the
                            // no-data view instead of stale results.
                            adapter.reset();
                            getData();
                        }
                        break;
                }
                // Returning true for every action consumes it, including actions other than
                // search.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsultAddAttentionBean curInfo = adapter.getItemAt(id);
                // Request code 110 must match the check in onActivityResult.
                ConsultDoctorHomeActivity.startForResult(AddAttentionActivity.this,curInfo.getDoctorId(),110);
            }
        });

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page index is reset here. The old rows stay visible until onMsgSuccess
                // sees the first page and clears them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page using whatever page index the adapter holds after the
                // previous load.
                getData();
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike pull-down, this clears the rows first, so the loading view can show
                // during the retry.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is the one AddAttentionNoteActivity sets after a successful request.
        if (requestCode == 110 && resultCode == AddAttentionNoteActivity.resultcode_addattention) {
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    //请求数据
    private void getData() {
        DoctorTask.queryStrangerDoctorList(adapter.getPageIndex(), adapter.getPageSize(), etSearch.getText().toString().trim(), new ApiCallBack2<List<ConsultAddAttentionBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading view appears only when no rows are shown, so a refresh
                // or a next page does not cover loaded rows.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Runs on success and on failure alike, so the pull animation always ends.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<ConsultAddAttentionBean> result) {
                super.onMsgSuccess(result);
                plv.hideEmptyLayout();
                // A first-page result replaces the list, while any other page is appended.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(result);

                // Once everything is loaded, only pull-down refresh remains. Otherwise pull-up for
                // the next page is allowed as well.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ConsultAddAttentionBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty reply shows the no-data view only when nothing is listed; the rows
                // already shown stay in place.
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // With no rows, the error replaces the list and offers a retry button. With rows,
                // a toast reports the error and keeps them visible. onError2 below follows the
                // same rule.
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
}

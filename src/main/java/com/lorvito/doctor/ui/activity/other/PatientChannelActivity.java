/*
 * Lists patient-education articles page by page, filtered by the text in the search box, and opens
 * a tapped article's detail screen with its id and link. Optional intent extras set the title and
 * a starting keyword. getData always sends the current trimmed search text with the adapter's page
 * index and size, so a search, a cleared box, pulls and the retry button all reload through the
 * same callback. That callback keeps the adapter, the pull mode and the empty or error views in
 * step, replacing rows when the page index is PAGE_START and appending otherwise.
 */
package com.lorvito.doctor.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.PatientChannelAdapter;
import com.lorvito.doctor.bean.PatientChannelBean;
import com.lorvito.doctor.net.PatientChannelTask;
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

/**
 * 患教频道
 */

public class PatientChannelActivity extends BaseTitleActivity {
    /**
     * Its trimmed text is read at each request as the search keyword; a blank box sends an empty
     * keyword.
     */
    protected ClearEditText etSearch;
    protected MyPullToRefreshListView plv;
    private ListView listView;
    private PatientChannelAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull_search);
        // A "title" extra replaces the default heading.
        if (getIntent().hasExtra("title")) {
            setTopTxt(getIntent().getStringExtra("title"));
        } else {
            setTopTxt("患教频道");
        }
    }

    @Override
    public void initView() {
        super.initView();
        etSearch = findViewById(R.id.et_search);
        plv = findViewById(R.id.listview_pull);
        // Both pull directions are allowed before any data arrives; the callbacks narrow this once
        // a page reports all loaded or comes back empty.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv.getRefreshableView();
        etSearch.setHint("请输入文章标题或关键词搜索");
        adapter = new PatientChannelAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Uses etSearch, listView, plv and adapter, so it must run after initView.
     */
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
                // Clearing the box, or leaving only spaces, rewinds to the first page and reloads;
                // e.g. "  " trims to "" and triggers a reload, while typing "abc" fetches nothing
                // until the search key is pressed.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key starts over from a reset adapter with the current text; the
                // listener returns true for every action, reporting each one as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.reset();
                    getData();
                }
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the article up by the id the ListView reports and passes its article id
                // and link to the detail screen.
                startActivity(new Intent(PatientChannelActivity.this, PatientChannelDetailActivity.class)
                        .putExtra("id", adapter.getItemAt(id).getArticleId())
                        .putExtra("link", adapter.getItemAt(id).getLink()));

            }
        });

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reset();
                getData();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent().hasExtra("keyword")) {
            // The keyword becomes the search text, so the next getData call filters by it.
            etSearch.setText(getIntent().getStringExtra("keyword"));
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    /**
     * Because the search text is read here, every caller searches with whatever is in the box at
     * that moment.
     */
    private void getData() {
        PatientChannelTask.libraryListScience(etSearch.getText().toString().trim(), adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<PatientChannelBean>>() {

            @Override
            public void onMsgSuccess(List<PatientChannelBean> result) {
                super.onMsgSuccess(result);
                plv.hideEmptyLayout();
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(result);
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }


            @Override
            public void onStart() {
                super.onStart();
                // Shows the loading view only when the list is empty; the pull mode is left as it
                // is.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<PatientChannelBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // A new search with no matches must clear the previous results: e.g. 10 rows from
                // an earlier search, then an empty first page, resets to 0 rows so the no-data
                // view below appears.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // With rows shown, a failure only toasts and keeps them; with none, the error view
                // with the retry button takes over.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException error2) {
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

}

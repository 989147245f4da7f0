/*
 * Lists the user's collected articles with search, paging and pull-to-refresh, and lets the user
 * delete a chosen set of them. onResume, the search box, the pull gestures and the retry button
 * all reload through getData, which sends the trimmed search text and the adapter's page index and
 * size to PatientChannelTask. An edit toggle on the title bar puts the adapter into selection
 * mode, and selection callbacks from the adapter fill editSelectList and enable the delete button.
 * Deleting sends one collectArticle request per selected item, one after another, tracked by the
 * index field; after the last one finishes the list is cleared and reloaded from the first page.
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
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏
 */

public class MyCollectActivity extends BaseTitleActivity {

    protected View layoutSearch; //整个搜索层
    protected ClearEditText etSearch; //搜索框
    protected MyPullToRefreshListView plv; //刷新列表
    private ListView listView; //列表View
    private PatientChannelAdapter adapter;
    /**
     * Holds the beans ticked in edit mode and is the work queue for deletion; it is emptied when
     * edit mode toggles and after a deletion run ends.
     */
    private List<PatientChannelBean> editSelectList = new ArrayList<>();//编辑选择列表数据
    protected Button btnDelete;//右下角删除按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        setTopTxt("我的收藏");
        index = 0;
        editSelectList.clear();
    }

    @Override
    public void initView() {
        super.initView();
        layoutSearch = findViewById(R.id.top);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        btnDelete = (Button) findViewById(R.id.btn_delete);

        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv.getRefreshableView();

        // The adapter calls back here whenever a row's checkbox changes, so this list and the
        // delete button stay in step with what is ticked.
        adapter = new PatientChannelAdapter(this, new PatientChannelAdapter.MyOnClickListener() {
            @Override
            public void select(boolean isSelect, PatientChannelBean patientChannelBean) {//编辑选择
                if (isSelect) {//选择
                    editSelectList.add(patientChannelBean);
                } else {//去掉选择
                    // Removal matches on article id instead of object identity, and it walks the
                    // whole list, so every entry with that id is dropped, duplicates included.
                    Iterator<PatientChannelBean> ita = editSelectList.iterator();
                    while (ita.hasNext()) {
                        PatientChannelBean tempPatientChannelBean = ita.next();
                        if (patientChannelBean.getArticleId().equals(tempPatientChannelBean.getArticleId())) {
                            ita.remove();
                        }
                    }
                }
                // The delete button is enabled exactly when at least one item is selected; for
                // example, ticking two rows then unticking one leaves it enabled.
                if (editSelectList.size() > 0) {
                    btnDelete.setEnabled(true);
                } else {
                    btnDelete.setEnabled(false);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        setRightTxt("编辑", new View.OnClickListener() { //编辑事件
            @Override
            public void onClick(View view) {
                // Both directions of the toggle throw away any selection and any deletion
                // position, so entering or leaving edit mode always starts with nothing ticked.
                index = 0;
                editSelectList.clear();
                // The current right-hand label is the only record of edit mode; any text other
                // than these two makes the tap do nothing beyond clearing the selection.
                if ("编辑".equals(getRightTxt())) {//可以编辑，显示删除
                    adapter.setIsEdit(true);
                    btnDelete.setVisibility(View.VISIBLE);
                    setRightTxt("取消");
                } else if ("取消".equals(getRightTxt())) {//不能编辑，隐藏删除
                    adapter.setIsEdit(false);
                    btnDelete.setVisibility(View.GONE);
                    setRightTxt("编辑");
                }
            }
        });

        //搜索框内容变化监听广播
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a blank box triggers a reload, which brings back the unfiltered list when
                // the user clears the search; typing alone does not query.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
            }
        });

        //搜索键盘事件
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key resets the adapter before loading, so the filtered result
                // replaces the old rows instead of being appended to them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //搜索操作
                    adapter.reset();
                    getData();
                }
                // Returning true for every action consumes all editor actions, including ones
                // other than search.
                return true;
            }
        });

        //列表项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both extras are read from the same row, looked up through the id argument passed
                // to the click handler.
                startActivity(new Intent(MyCollectActivity.this, PatientChannelDetailActivity.class)
                        .putExtra("id", adapter.getItemAt(l).getArticleId())
                        .putExtra("link", adapter.getItemAt(l).getLink()));
            }
        });

        //下拉刷新列表事件
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down rewinds to the first page; pull-up below keeps the current page index.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        //重新刷新
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.reset();
                getData();
            }
        });

        // 右下角删除
        btnDelete.setOnClickListener(new View.OnClickListener() {
            // Deletion starts with the first selected item; collectArticle then chains on through
            // the rest of the list.
            @Override
            public void onClick(View view) {
                if (editSelectList.size() > 0) {
                    showWaitDialog();
                    collectArticle(editSelectList.get(0));
                } else {
                    showToast("请选择要删除的收藏项");
                }
            }
        });
    }

    /**
     * The reload here also does the first load, and it refreshes the list whenever the user
     * returns from the detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getData();

    }

    //获取我的收藏列表
    private void getData() {
        // The trimmed search text goes with every request, so paging and refresh stay within the
        // current filter.
        PatientChannelTask.getCollectArticleList(etSearch.getText().toString().trim(), adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<PatientChannelBean>>() {

            @Override
            public void onStart() {
                super.onStart();
                if (0 == adapter.getCount()) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onMsgSuccess(List<PatientChannelBean> list) {
                super.onMsgSuccess(list);
                plv.hideEmptyLayout();

                // A start-page result replaces the rows; any other page is appended to them.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(list);

                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // The search bar and the edit label come back here, having been hidden when an
                // earlier load found no data or failed with an empty list.
                layoutSearch.setVisibility(View.VISIBLE);
                getrightText().setVisibility(View.VISIBLE);

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<PatientChannelBean>> result) {
                super.onResultNullOrEmptyList(result);
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Resetting on a start-page empty result clears stale rows, so the count check
                // below shows the no-data view when a search or refresh returns nothing.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // With no rows, the search bar, delete button and edit label are all hidden,
                // leaving only the no-data view.
                if (0 == adapter.getCount()) {
                    plv.setViewNoData();
                    layoutSearch.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                    getrightText().setVisibility(View.GONE);
                }
            }

            // Unlike the other callbacks this one does not call super. With no rows, the
            // full-screen error replaces the search and edit controls; otherwise a toast keeps the
            // rows.
            @Override
            public void onMsgFailure(String msg) {
                if (0 == adapter.getCount()) {
                    layoutSearch.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                    getrightText().setVisibility(View.GONE);
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException me) {
                if (0 == adapter.getCount()) {
                    layoutSearch.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                    getrightText().setVisibility(View.GONE);
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });

    }

    /**
     * Position in editSelectList of the item whose delete request is in flight; it starts at 0 and
     * is reset when a run ends or edit mode toggles.
     */
    int index = 0;

    //收藏与取消收藏操作
    private void collectArticle(PatientChannelBean patientChannelBean) {
        // Sends the bean's fields with the literal action "2"; btnDelete calls this with the first
        // selected item, and onFinish calls it again for each following one.
        PatientChannelTask.collectArticle(patientChannelBean.getArticleId(), patientChannelBean.getTitle(),
                patientChannelBean.getThumbnail(), patientChannelBean.getDescribe(),
                patientChannelBean.getLink(), "2", new ApiCallBack2() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The chain advances in onFinish, not in a success callback. With three items,
                // index goes 0, 1, 2; at 2 it equals size minus 1, so the run ends and the list
                // reloads.
                if (index == editSelectList.size() - 1) {//最后一个
                    index = 0;
                    editSelectList.clear();
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                    hideWaitDialog();
                } else {
                    // The next item is read from editSelectList, so changing that list during a
                    // run changes which items get sent.
                    index++;
                    collectArticle(editSelectList.get(index));
                }

            }
        });
    }
}

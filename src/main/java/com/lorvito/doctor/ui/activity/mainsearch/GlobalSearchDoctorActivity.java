/*
 * Shows the doctors that match a search keyword in a pull-to-refresh list, loaded one page at a
 * time, and opens a doctor's home page when a row is tapped. The keyword comes in through the
 * Intent built by start(), and initData() creates the adapter and asks for the first page. Pulling
 * down, pulling up and the retry button all go through getData(), which sends the keyword with the
 * adapter's page index and size. Its callback fills the adapter, sets which pull directions are
 * allowed, and switches the list between loading, empty, error and normal views.
 */
package com.lorvito.doctor.ui.activity.mainsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.GlobalSearchDoctorAdapter;
import com.lorvito.doctor.bean.GlobalSearchDoctorBean;
import com.lorvito.doctor.net.GlobalSearchTask;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultDoctorHomeActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 系统搜索：相关医生
 */

public class GlobalSearchDoctorActivity extends BaseTitleActivity {
    /**
     * The pull-to-refresh wrapper; listView is the ListView inside it, and both must be set in
     * initView() before initListener() uses them.
     */
    protected MyPullToRefreshListView plv;
    private ListView listView;
    private GlobalSearchDoctorAdapter doctorAdapter;
    private String keyword = "";

    /**
     * Puts the keyword under the "keyword" extra, which is the key initData() reads back.
     */
    public static void start(Context context, String keyword) {
        context.startActivity(new Intent(context, GlobalSearchDoctorActivity.class).putExtra("keyword", keyword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull);
        setTopTxt("相关医生");
    }

    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Neither handler checks doctorAdapter for null, so a refresh must not fire before
        // initData() has created it.
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down goes back to the first page but keeps the old rows on screen;
                // onMsgSuccess clears them only when the new first page arrives.
                doctorAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for whatever page index the adapter holds now, with no reset.
                getData();
            }
        });

        // 重新获取按钮
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is only offered from the empty or error view, so reset() is called before
                // the fresh request.
                doctorAdapter.reset();
                getData();
            }
        });

        // 点击查看相关医生详细信息
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the bean by the row id, not by list position, and opens that doctor's
                // home page by its doctor id.
                ConsultDoctorHomeActivity.start(GlobalSearchDoctorActivity.this, doctorAdapter.getItemAt(id).getDoctorId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // getStringExtra returns null when the extra is missing, and that null replaces the ""
        // default.
        keyword = getIntent().getStringExtra("keyword");
        // The adapter holds the page index and page size that getData() sends, so it must exist
        // before the first request.
        doctorAdapter = new GlobalSearchDoctorAdapter(this);
        listView.setAdapter(doctorAdapter);
        getData();
    }

    /**
     * Every load path uses this one request, so the page index on the adapter decides whether a
     * refresh or a next page is fetched.
     */
    private void getData() {
        GlobalSearchTask.searchDoctors(keyword, doctorAdapter.getPageIndex(), doctorAdapter.getPageSize(),
                new ApiCallBack2<List<GlobalSearchDoctorBean>>() {
                    @Override
                    public void onMsgSuccess(List<GlobalSearchDoctorBean> globalSearchDoctorBeans) {
                        super.onMsgSuccess(globalSearchDoctorBeans);
                        plv.hideEmptyLayout();
                        // On a first-page response the old rows are dropped just before the new
                        // ones are added, so a pull-down swaps the list in one step and does not
                        // append duplicates.
                        if (MyBaseAdapter.PAGE_START == doctorAdapter.getPageIndex()) {
                            doctorAdapter.reset();
                        }
                        doctorAdapter.addPageSync(globalSearchDoctorBeans);
                        // Once every item is loaded, only pull-down is allowed, so the user can't
                        // ask for a page past the end.
                        if (doctorAdapter.isAllLoaded()) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            plv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full loading view shows only when nothing is listed yet; later pages
                        // load under the rows already shown.
                        if (doctorAdapter.getCount() == 0) {
                            plv.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs whatever the outcome, closing any wait dialog and stopping the pull
                        // animation.
                        hideWaitDialog();
                        plv.onRefreshComplete();
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<GlobalSearchDoctorBean>> apiResult) {
                        super.onResultNullOrEmptyList(apiResult);
                        // An empty page also means no more data, so pull-up is turned off; the
                        // no-data view appears only if the list is still empty.
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (doctorAdapter.getCount() == 0) {
                            plv.setViewNoData();
                        }
                    }

                    @Override
                    public void onMsgFailure(String message) {
                        // With no rows, a full-page service error with retry replaces the list;
                        // with rows already loaded, a toast keeps them visible.
                        if (doctorAdapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewServiceError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException e) {
                        // Network failures follow the same rule: network-error view when the list
                        // is empty, toast otherwise.
                        if (doctorAdapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }
                });
    }

}

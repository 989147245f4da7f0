/*
 * Shows the drugs that match a search keyword in a pull-to-refresh list, loaded one page at a
 * time, and opens a drug's detail page when a row is tapped. start() passes the keyword in the
 * Intent, and initData() creates the adapter and works out a drug type from the user's role before
 * the first request. Pulling down, pulling up and the retry button all call getData(), which
 * queries by keyword, page index, page size and that drug type. Its callback fills the adapter,
 * sets which pull directions are allowed, and switches the list between loading, empty, error and
 * normal views.
 */
package com.lorvito.doctor.ui.activity.mainsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.GlobalSearchDrugAdapter;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.drugbox.DrugInfoActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.List;

/**
 * 系统搜索：相关药品
 */

public class GlobalSearchDrugActivity extends BaseTitleActivity {
    /**
     * The pull-to-refresh wrapper; initView() sets it and listView before initListener() attaches
     * handlers to them.
     */
    protected MyPullToRefreshListView plv;
    private ListView listView;
    private GlobalSearchDrugAdapter drugAdapter;
    private String keyword = "";
    // 按医生角色查询的药品类型
    private String drugType = "";

    /**
     * The "keyword" extra key must match the one initData() reads.
     */
    public static void start(Context context, String keyword) {
        context.startActivity(new Intent(context, GlobalSearchDrugActivity.class).putExtra("keyword", keyword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull);
        setTopTxt("相关药品");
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
        // These handlers use drugAdapter, so they rely on initData() having created it before any
        // refresh fires.
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down goes back to the first page; the old rows stay on screen until
                // onMsgSuccess replaces them.
                drugAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up fetches the page index the adapter currently holds.
                getData();
            }
        });

        // 重新获取按钮
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button shows on the empty or error view, and reset() runs before the
                // new request.
                drugAdapter.reset();
                getData();
            }
        });

        // 点击查看药品详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drug is looked up by row id and passed whole as a Serializable extra under
                // "drug", so Drug must be Serializable or the cast fails.
                startActivity(new Intent(GlobalSearchDrugActivity.this, DrugInfoActivity.class).putExtra("drug", (Serializable) drugAdapter.getItemAt(id)));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // When the extra is missing this becomes null, not the "" default.
        keyword = getIntent().getStringExtra("keyword");
        drugAdapter = new GlobalSearchDrugAdapter(this);
        listView.setAdapter(drugAdapter);

        // The roles are checked in order and the first match wins: the doctor and CTM doctor roles
        // both give "0", the health doctor role gives "2", and any other user keeps "".
        if (RightUtil.isDoctor()) {
            drugType = "0";
        } else if (RightUtil.isHealthDoctor()) {
            drugType = "2";
        } else if (RightUtil.isCTMDoctor()) {
            drugType = "0";
        }
        getData();
    }

    private void getData() {
        // The two "" arguments are fixed, so only the keyword, paging and drugType change between
        // requests.
        PrescriptionTask.queryDrugList(keyword, drugAdapter.getPageIndex(), drugAdapter.getPageSize(), "", "", drugType,
                new ApiCallBack2<List<Drug>>() {

                    @Override
                    public void onMsgSuccess(List<Drug> drugs) {
                        super.onMsgSuccess(drugs);
                        plv.hideEmptyLayout();
                        // Only a first-page response clears the adapter, so pull-down replaces the
                        // list while pull-up pages are appended.
                        if (MyBaseAdapter.PAGE_START == drugAdapter.getPageIndex()) {
                            drugAdapter.reset();
                        }
                        drugAdapter.addPageSync(drugs);
                        // When the adapter reports all items loaded, pull-up is disabled so no
                        // request goes past the last page.
                        if (drugAdapter.isAllLoaded()) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            plv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full loading view shows only for an empty list; page loads keep the
                        // current rows in view.
                        if (drugAdapter.getCount() == 0) {
                            plv.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the wait dialog and the pull animation after any outcome.
                        hideWaitDialog();
                        plv.onRefreshComplete();
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<Drug>> apiResult) {
                        super.onResultNullOrEmptyList(apiResult);
                        // An empty page ends paging by allowing only pull-down, and shows the
                        // no-data view only when no rows exist.
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (drugAdapter.getCount() == 0) {
                            plv.setViewNoData();
                        }
                    }

                    @Override
                    public void onMsgFailure(String message) {
                        super.onMsgFailure(message);
                        // With nothing loaded, a service-error view with retry takes the screen;
                        // otherwise a toast reports it and the rows stay.
                        if (drugAdapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewServiceError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException e) {
                        super.onError2(e);
                        // Network errors follow the same split: error view for an empty list,
                        // toast when rows are already shown.
                        if (drugAdapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }

                });
    }

}

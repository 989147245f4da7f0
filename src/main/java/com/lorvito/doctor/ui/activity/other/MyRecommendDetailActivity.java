/*
 * Shows the paged records behind one recommended goods item, whose goods id arrives as the intent
 * extra that start puts in. requestDataFromNet reads that id into goodsId and makes the first
 * request; pull-down, pull-up and the retry button then call getData again with the same id. Each
 * response updates the adapter, the list's pull mode and its empty or error views, using the
 * adapter's page index to decide whether to replace or append rows.
 */
package com.lorvito.doctor.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.RecommendDetailAdapter;
import com.lorvito.doctor.bean.RecommendDetailBean;
import com.lorvito.doctor.net.RecommendTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 我的推荐详情
 */
public class MyRecommendDetailActivity extends BaseTitleActivity {
    private MyPullToRefreshListView plv;
    private ListView listView;
    private RecommendDetailAdapter adapter;
    /**
     * Set only in requestDataFromNet and sent with every request; it stays null until then.
     */
    private String goodsId;

    /**
     * The goods id travels under the "goodsId" extra key, which requestDataFromNet reads back.
     */
    public static void start(Context context,String goodsId) {
        context.startActivity(new Intent(context, MyRecommendDetailActivity.class).putExtra("goodsId",goodsId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomend_detail);
        setTopTxt("推荐详情");
    }

    @Override
    public void initView() {
        super.initView();
        plv = findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
        adapter = new RecommendDetailAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Needs plv and adapter from initView.
     */
    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rewinding to PAGE_START makes the success callback reset the adapter, so
                // pull-down replaces the rows.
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
                // Retry from the error view: resets the adapter, then refetches for the same
                // goodsId.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Must be read before getData, since the request is built from goodsId.
        goodsId = getIntent().getStringExtra("goodsId");
        getData();
    }

    private void getData() {
        RecommendTask.getGoodsRecommendRecordDetail(goodsId,adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<RecommendDetailBean>>() {
            @Override
            public void onMsgSuccess(List<RecommendDetailBean> result) {
                super.onMsgSuccess(result);
                plv.hideEmptyLayout();
                // On the first page the old rows are cleared before the new page is added; later
                // pages are appended.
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
                // Empty list only: pulling is disabled while the first load shows its loading
                // view.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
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
            public void onResultNullOrEmptyList(ApiResult<List<RecommendDetailBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty page stops pull-up; the no-data view appears only when no rows exist
                // yet.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException error2) {
                // Network errors replace an empty list with a retry view; if rows exist they stay
                // and a toast is shown.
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

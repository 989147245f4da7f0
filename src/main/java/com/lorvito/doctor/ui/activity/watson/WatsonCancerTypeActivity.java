/*
 * Shows the cancer types loaded from the server and returns the tapped one to the caller. listView
 * comes from initView, while the adapter is created in initData, so initData must run after
 * initView, and the listeners set in initListener need the adapter to exist before any refresh or
 * tap fires. requestDataFromNet both starts the first load and serves pull-down refresh, and its
 * callback switches the list between loading, empty, error and filled states. Pull-up is wired but
 * starts no request.
 */
package com.lorvito.doctor.ui.activity.watson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.WatsonCancerTypeAdapter;
import com.lorvito.doctor.bean.CancerType;
import com.lorvito.doctor.net.WatsonTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class WatsonCancerTypeActivity extends BaseTitleActivity {

    private MyPullToRefreshListView ptr_cancer_type;
    private ListView listView;
    private WatsonCancerTypeAdapter adapter;

    /**
     * Result code handed to setResult on a tap; the caller checks for 200 to recognise this
     * screen's answer.
     */
    public static int SELECT_CANCER_TYPE_RESULT = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancer_type);
    }

    @Override
    public void initView() {
        super.initView();
        ptr_cancer_type = (MyPullToRefreshListView) findViewById(R.id.ptr_cancer_type);
        listView = ptr_cancer_type.getRefreshableView();
    }

    @Override
    public void initListener() {
        super.initListener();
        ptr_cancer_type.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the rows before the request makes onStart show the full loading view
                // and lets an empty or failed answer show a full-screen state rather than a toast.
                adapter.reset();
                requestDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click id, cast to int, indexes a copy of the adapter's bean list; the chosen
                // bean goes into the intent under the key cancer_type.
                CancerType cancerType = adapter.getBeanListCopy().get((int) id);
                Intent intent = new Intent();
                intent.putExtra("cancer_type", cancerType);
                setResult(SELECT_CANCER_TYPE_RESULT, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("癌症类型");
        // Created here rather than in initView, so listView must already be bound when this runs.
        adapter = new WatsonCancerTypeAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        WatsonTask.getWatsonCancerType(new ApiCallBack2<List<CancerType>>() {


            @Override
            public void onMsgSuccess(List<CancerType> list) {
                super.onMsgSuccess(list);
                // When the page index is at the start, the incoming list replaces the current rows
                // instead of being appended to them.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {// 刷新
                    adapter.reset();
                }
                ptr_cancer_type.hideEmptyLayout();
                adapter.addPageSync(list);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CancerType>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty answer shows the no-data view only when nothing is listed; existing
                // rows stay otherwise, and the pull mode is left unchanged.
                if (adapter.getCount() == 0) {
                    ptr_cancer_type.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (adapter.getCount() == 0) {
                    ptr_cancer_type.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                ptr_cancer_type.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With an empty list the service-error view takes over the screen; with rows
                // already shown, a toast reports the error and the rows stay.
                if (adapter.getCount() == 0) {
                    ptr_cancer_type.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException ex) {
                super.onError2(ex);
                // Network failures follow the same split: the network-error view for an empty
                // list, a toast otherwise.
                if (adapter.getCount() == 0) {
                    ptr_cancer_type.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }

        });
    }

}

/*
 * Lists the drug stores returned by PrescriptionTask.getCommonDrugStores for the category given to
 * newInstance, in a pull-to-refresh list with its filter bar hidden. Pulling down or pressing the
 * again button sets the adapter back to its first page and reloads. The callbacks in getData
 * switch the list between loading, no-data, error and normal views and decide which pull
 * directions stay enabled. Tapping a row puts that DrugStore in the result intent under
 * "drug_store", sets SelectDrugStoreByMapActivity.MAP_RESULT_CODE and finishes the host activity.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DrugStoreAdapter;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugStoreByMapActivity;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.bean.DrugStore;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 常用药店列表，点击条目返回所选药店
 */
public class CommonDrugStoreFragment extends BaseFragment {
    /**
     * Both values are stored as arguments and read back in initData.
     */
    public static CommonDrugStoreFragment newInstance(int drugstore_category,String drugIdStr) {
        CommonDrugStoreFragment fragment = new CommonDrugStoreFragment();
        Bundle args = new Bundle();
        args.putInt("drugstore_category", drugstore_category);
        args.putString("drugIdStr", drugIdStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drug_store;
    }

    @Override
    public void initView(View viewRoot) {
        RelativeLayout rl_filter = (RelativeLayout) viewRoot.findViewById(R.id.rl_filter);
        rl_filter.setVisibility(View.GONE);
        plv = (MyPullToRefreshListView) viewRoot.findViewById(R.id.ptr_drug_store);
        // Starts with both pull directions enabled. getData narrows this to PULL_FROM_START once
        // the adapter reports that everything is loaded.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv.getRefreshableView();
    }

    @Override
    public void initListener() {
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh restarts paging from MyBaseAdapter.PAGE_START and then reloads.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Finds the store by the row id cast to int, not by the position argument.
                intent.putExtra("drug_store", adapter.getItemAt((int) id));
                // The host activity receives MAP_RESULT_CODE with the store and closes, so the
                // result goes back to whatever started it.
                getActivity().setResult(SelectDrugStoreByMapActivity.MAP_RESULT_CODE, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {
        adapter = new DrugStoreAdapter(getActivity());
        // Resetting before the adapter is attached leaves the count at zero, so onStart shows the
        // loading view on the first request.
        adapter.reset();
        listView.setAdapter(adapter);
        // The default of 1 for drugstore_category only holds until this line replaces it with the
        // argument.
        drugstore_category =getArguments().getInt("drugstore_category");
        drugIdStr=getArguments().getString("drugIdStr");
        getData();
    }

    MyPullToRefreshListView plv;
    ListView listView;

    DrugStoreAdapter adapter;

    private void getData() {
        PrescriptionTask.getCommonDrugStores(drugstore_category,new ApiCallBack2<List<DrugStore>>() {
            @Override
            public void onMsgSuccess(List<DrugStore> result) {
                super.onMsgSuccess(result);
                adapter.addPageSync(result);
                // Once everything is loaded only pull-down stays available; otherwise both
                // directions remain enabled.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only an empty list switches to the loading view with pulling disabled, so
                // refreshing a list that already has rows keeps those rows on screen.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                    plv.setIsLoading();
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DrugStore>> result) {
                super.onResultNullOrEmptyList(result);
                // After an empty or null result, pull-down stays enabled so the user can try
                // again. The no-data view is shown only when no rows are already listed.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Runs after every outcome and ends the refresh animation started by a pull.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With no rows, the error view replaces the list; with rows already shown, a toast
                // reports the error and the rows stay.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

        });
    }

    int drugstore_category = 1;
    String drugIdStr ;

    /**
     * The adapter is created in initData, so this must not be called before initData has run.
     */
    public List<DrugStore> getDrugStoreList() {
        return adapter.getBeanListCopy();
    }
}

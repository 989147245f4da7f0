/*
 * Lists the drug box entries of one drugType page by page, and offers an apply button whose label
 * depends on that type. A pull down and a RefreshDrugEvent reload from the start page, a pull up
 * fetches with the adapter's current page index, and the retry button resets the adapter before
 * fetching. getData's callback replaces the rows for a start-page reply and appends them
 * otherwise, then allows pull up only while the adapter reports more pages. Failures show a full
 * error view when the list is empty and a toast when rows are already shown.
 */
package com.lorvito.doctor.ui.fragment.drugbox;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ChufangyaoAdapter;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.eventbus.RefreshDrugEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.drugbox.DrugApplyWebActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChufangyaoFragment extends BaseFragment {
    MyPullToRefreshListView plv;
    ListView listView;
    Button btn_apply_drug;
    ChufangyaoAdapter adapter;
    String drugType = "";

    /**
     * The type is stored as a string argument and read back in initData, where it selects the
     * button state and filters the query.
     */
    public static ChufangyaoFragment newInstance(String drugType) {
        ChufangyaoFragment fragment = new ChufangyaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("drugType", drugType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        btn_apply_drug = (Button) view.findViewById(R.id.btn_apply_drug);
    }

    @Override
    public void initListener() {
        // Each listener uses adapter only when it fires. The adapter is created later in initData.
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
                // The retry button sits on the error view, which is shown only for an empty list.
                // Resetting the adapter makes the query start again from the first page.
                adapter.reset();
                getData();
            }
        });
        btn_apply_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label is passed on, so the label set in initData decides
                // what DrugApplyWebActivity receives.
                DrugApplyWebActivity.start(getActivity(), btn_apply_drug.getText().toString());
            }
        });
    }

    @Override
    public void initData() {
        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // listView is looked up here instead of in initView. Nothing before this point uses it.
        listView = plv.getRefreshableView();
        adapter = new ChufangyaoAdapter(getActivity());
        listView.setAdapter(adapter);

        drugType = getArguments().getString("drugType");
        // "1" and "2" give the button different labels, and "3" hides it. Any other value,
        // including a missing argument, leaves the button as the layout defines it.
        if ("1".equals(drugType)) {
            btn_apply_drug.setText("药品申请");
        } else if ("2".equals(drugType)) {
            btn_apply_drug.setText("营养品申请");
        } else if ("3".equals(drugType)) {
            btn_apply_drug.setVisibility(View.GONE);
        }
        // Starting from the first page makes the first reply replace the rows instead of being
        // appended to them.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getData();
    }

    public void getData() {
        // drugType filters the list. The page index and page size come from the adapter.
        PrescriptionTask.getDrugBoxList(drugType, "", "", adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<Drug>>() {
            @Override
            public void onMsgSuccess(List<Drug> drugs) {
                super.onMsgSuccess(drugs);
                plv.hideEmptyLayout();
                // For example, after a pull down the index is back at the start, so the reply
                // replaces the rows. On any later page, the reply is appended.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(drugs);
                // When all pages are loaded, only pull down is left. Otherwise both directions
                // stay enabled for the next page.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full loading view appears only when the list is empty, so fetching a later
                // page keeps the rows visible.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The wait dialog and the pull spinner are cleared here, so neither depends on
                // which result callback ran.
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Drug>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page stops paging. An empty first page clears the rows; the no-data
                // view appears only if no rows are shown.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String strMsg) {
                // The reply can come back after the fragment is destroyed. Stopping here avoids
                // getResources and view calls on a detached fragment.
                if (isDestroy) {
                    return;
                }
                // With no rows, the error view replaces the list and only pull down remains. With
                // rows shown, they stay and a toast reports the failure.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException myException) {
                if (isDestroy) {
                    return;
                }
                // Network errors follow the same rule as server failures, but with the network
                // error view and message.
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
    public void onEventMainThread(RefreshDrugEvent event) {
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chufangyao;
    }
}

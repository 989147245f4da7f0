/*
 * Searches drugs page by page on the server, using the search box text and the pageType argument,
 * and opens DrugInfoActivity for a tapped row. The search action, a pull down and a
 * RefreshDrugEvent all reset the adapter to the start page before calling getData. A pull up calls
 * getData with the page index as the adapter left it, and the retry button resets the adapter
 * first. In getData's callback, a reply for the start page replaces the rows and any other reply
 * appends them. Pull up stays enabled only while the adapter reports more pages. Errors show a
 * full error view when the list is empty and a toast otherwise.
 */
package com.lorvito.doctor.ui.fragment.drugbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddDrugAdapter;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.eventbus.RefreshDrugEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.drugbox.DrugInfoActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddDrugToBoxFragment extends BaseFragment {
    ClearEditText edt_search_drug;
    MyPullToRefreshListView plv;
    ListView listView;
    AddDrugAdapter adapter;
    int pageType = -1;
    int resultType = -1;

    /**
     * initData reads both values back. pageType goes into the query as text, and resultType
     * configures the adapter.
     */
    public static AddDrugToBoxFragment newInstance(int pageType, int resultType) {
        AddDrugToBoxFragment fragment = new AddDrugToBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putInt("resultType", resultType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        edt_search_drug = (ClearEditText) view.findViewById(R.id.et_search);
        plv = (MyPullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // The shared drug box layout has a store-number view, which this screen hides.
        view.findViewById(R.id.tv_drug_store_number).setVisibility(View.GONE);
        listView = plv.getRefreshableView();
        edt_search_drug.setHint("请输入药品通用名、商品名或生产企业搜索");
    }

    @Override
    public void initListener() {
        edt_search_drug.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key runs a query. A blank or whitespace-only keyword shows a
                // toast instead. Every editor action is consumed because true is returned.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isEmpty(edt_search_drug.getText().toString().trim())) {
                        PopupUtil.toast("请输入搜索关键字");
                        return true;
                    }
                    // Moving back to the start page makes the reply replace the current rows
                    // instead of being appended to them.
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
                return true;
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
                // The retry button appears on the error view, which is shown only when the list is
                // empty. Resetting the adapter first makes the query start again from the first
                // page.
                adapter.reset();
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drug is looked up by the row id that the ListView reports and passed as the
                // "drug" extra.
                startActivity(new Intent(getContext(), DrugInfoActivity.class).putExtra("drug", adapter.getItemAt(id)));
            }
        });
    }

    @Override
    public void initData() {
        // Registration is paired with unregister in onDestroy. Registering the same subscriber
        // twice would make EventBus throw.
        EventBus.getDefault().register(this);
        pageType = getArguments().getInt("pageType");
        resultType = getArguments().getInt("resultType");
        // The adapter must exist before getData, which reads its page index and page size. The
        // listeners set up earlier use it only when they fire.
        adapter = new AddDrugAdapter(getActivity(), resultType);
        listView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // The keyword is trimmed, so surrounding spaces do not change the search. The page index
        // and page size come from the adapter, and pageType is sent as its decimal string.
        PrescriptionTask.queryDrugList(edt_search_drug.getText().toString().trim(), adapter.getPageIndex(), adapter.getPageSize(), "", "", pageType + "", new ApiCallBack2<List<Drug>>() {
            @Override
            public void onMsgSuccess(List<Drug> drugs) {
                super.onMsgSuccess(drugs);
                plv.hideEmptyLayout();
                // For example, a pull down sets the start page, so the reply replaces the rows,
                // while a pull up on page 2 appends the reply below the rows already shown.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(drugs);
                // Once everything is loaded, only pull down remains, so the user cannot request
                // pages past the end.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full loading view appears only when no rows are shown, so loading a later
                // page does not cover existing rows.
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
                // An empty page stops further paging. An empty first page clears the rows; an
                // empty later page keeps the rows from earlier pages.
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
                // The reply can arrive after the fragment is destroyed. Returning early avoids
                // calling getResources and touching views on a detached fragment.
                if (isDestroy) {
                    return;
                }
                // With no rows, the error view replaces the list and only pull down is allowed.
                // With rows shown, they stay and only a toast reports the failure.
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
        return R.layout.fragment_drug_box;
    }
}

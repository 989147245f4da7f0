/*
 * Shows a paged, pull-to-refresh list of testing prescription records, filtered by the trimmed
 * search text and by a patient id taken from the fragment arguments. Every reload path (pull down,
 * pull up, search key, cleared search box, retry button, refresh event) first sets or resets the
 * adapter's page index and then calls getData, which passes the search text, patient id and the
 * adapter's page index and size to the query task. The callbacks then decide whether rows are
 * replaced or appended, whether pull-up stays enabled, and whether an empty, error or toast state
 * appears. The adapter is only created in initData, so no listener may call getData before that.
 */
package com.lorvito.doctor.ui.fragment.patient;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TestingRecordAdapter;
import com.lorvito.doctor.bean.TestingPrescriptionInfoBean;
import com.lorvito.doctor.eventbus.RefreshTestingRecordEvent;
import com.lorvito.doctor.net.TestingTask;
import com.lorvito.doctor.ui.activity.chufang.TestingInfoActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckRecordFragment extends BaseFragment {

    protected MyPullToRefreshListView plv;
    private ListView listView;
    protected ClearEditText etSearch;
    private TestingRecordAdapter adapter;
    private String patientId;
    /**
     * A value of 1 hides the search bar; any other value, including the default 0, shows it.
     */
    int pageType = 0;
    LinearLayout layout_search;


    @Override
    public int getLayoutId() {
        return R.layout.activity_listviewpull_search;
    }

    @Override
    public void initView(View view) {
        layout_search = (LinearLayout) view.findViewById(R.id.layout_search);
        plv = (MyPullToRefreshListView) view.findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
        etSearch = (ClearEditText) view.findViewById(R.id.et_search);
    }

    @Override
    public void initListener() {
        super.initListener();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a blank box triggers a reload, so clearing the text restarts from the first
                // page without a filter. Non-blank text waits for the search key.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // reset is called before reloading, so results for the new term replace the
                    // old rows.
                    adapter.reset();
                    getData();
                }
                // Returning true consumes every editor action, not just search.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row id l is used to look up the item, not the position i.
                TestingPrescriptionInfoBean info = adapter.getItemAt(l);
                Intent intent = new Intent(getContext(), TestingInfoActivity.class);
                intent.putExtra("prescriptionId", info.getPrescriptionId());
                startActivity(intent);
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page. Pull-up below reuses whatever page index
                // the adapter currently holds.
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
        EventBus.getDefault().register(this);
        // getArguments must not be null. A missing pageType reads as 0, which shows the search
        // bar.
        pageType = getArguments().getInt("pageType");
        if (pageType == 1) {
            layout_search.setVisibility(View.GONE);
        } else {
            layout_search.setVisibility(View.VISIBLE);
        }
        // Without this key, patientId stays null and is passed as null to the query.
        if (getArguments().containsKey("patientId")) {
            patientId = getArguments().getString("patientId");
        }
        adapter = new TestingRecordAdapter(getContext());
        plv.setAdapter(adapter);
        //默认为全部模式
        plv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initData, so refresh events stop once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    private void getData() {
        TestingTask.queryTestingPrescription(etSearch.getText().toString().trim(), patientId, adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<TestingPrescriptionInfoBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The full loading view appears only when nothing is shown yet. A refresh or
                // load-more keeps the existing rows on screen.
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
            public void onMsgSuccess(List<TestingPrescriptionInfoBean> result) {
                super.onMsgSuccess(result);
                plv.hideEmptyLayout();
                // A first-page result replaces the rows; later pages are appended. For example,
                // after a pull-down sets PAGE_START, the old rows are cleared before the new page
                // is added.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) adapter.reset();
                adapter.addPageSync(result);
                // Once the adapter reports everything loaded, only pull-down remains, so no
                // further page is requested.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TestingPrescriptionInfoBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page disables pull-up. The no-data view appears only if no earlier rows
                // exist.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String failureMsg) {
                // With no rows, the failure takes over the list area as an error view. With rows,
                // it only shows a toast and keeps them.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException error) {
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
    public void onEventMainThread(RefreshTestingRecordEvent event) {
        // An external refresh always reloads from the first page, replacing the current rows.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getData();
    }
}

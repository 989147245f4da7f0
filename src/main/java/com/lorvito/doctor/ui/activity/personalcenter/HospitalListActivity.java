/*
 * Shows a paged, searchable list of hospitals, 20 rows per page, and hands the chosen hospital
 * back to the caller or on to a detail screen. Typing only stores the search key. A search action
 * or a pull-down resets the adapter to the first page and requests again, while a pull-up requests
 * the adapter's current page. getHospList shares the adapter's page index with the callbacks: a
 * first-page response replaces the rows, and later responses append. The pull mode and the
 * loading, empty and error views are switched according to whether rows are already shown. In
 * MODE_NEXT this screen closes as soon as the detail screen returns, passing RESULT_OK along when
 * the detail screen reported it.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Context;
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
import com.lorvito.doctor.adapter.HospitalListAdapter;
import com.lorvito.doctor.bean.HospitalModel;
import com.lorvito.doctor.net.HospitalTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 医院列表
 */
public class HospitalListActivity extends BaseTitleActivity {
    /**
     * Read from the launching intent, defaulting to MODE_BACK; the value also tells the detail
     * screen how to behave.
     */
    public static final String EXTRA_MODE = "mode";           // 打开模式（返回数据/继续打开详情）
    public static final int    MODE_BACK = 0;             // 返回数据
    public static final int    MODE_NEXT = 1;             // 继续打开详情

    public static final String EXTRA_HOSP_ID = "hosp_id";
    public static final String EXTRA_HOSP_NAME = "hosp_name";
    public static final String EXTRA_DEPT_ID = "dept_id";
    public static final String EXTRA_DEPT_NAME = "dept_name";

    /**
     * Request code for the detail screen; onActivityResult does not check it, and any result
     * closes this screen.
     */
    public static final int    REQ_ADD_HOSP = 30001;

    private Context                   mContext;
    private String                    accountId;
    private MyPullToRefreshListView   listView;
    private HospitalListAdapter       adapter;

    private ClearEditText             etSearchKey;
    private int                       mode;
    /**
     * Null until the user first edits the field, so the first load sends no key.
     */
    private String                    searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_list);
    }

    private void readExtraParams(){
        mContext = this;
        accountId = UserDao.getAccountId();
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_BACK);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("选择医院");
        readExtraParams();
        listView = (MyPullToRefreshListView) findViewById(R.id.listview);
        etSearchKey = (ClearEditText) findViewById(R.id.et_search);
        etSearchKey.setHint("请输入医院名称");
    }

    @Override
    public void initListener() {
        super.initListener();
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only stores the key; no request is made until a search action or a refresh.
                searchKey = etSearchKey.getText().toString();
            }
        });
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Restarts paging so the response replaces the current rows rather than appending
                // to them. Returning true consumes every editor action, including the ones that
                // are not search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getHospList();
                }
                return true;
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getHospList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the current page index, so the response is appended through addPageSync.
                getHospList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id have no adapter item. The lookup is by id rather than by
                // position.
                if(id < 0){
                    return ;
                }
                HospitalModel item = adapter.getItemAt(id);
                switch (mode){
                    case MODE_NEXT:
                        // The detail screen is opened in MODE_BACK, and its result then closes
                        // this screen too.
                        Intent intent = new Intent(mContext, UserHospitalDetailActivity.class);
                        intent.putExtra(EXTRA_HOSP_ID, item.getHospId());
                        intent.putExtra(EXTRA_HOSP_NAME, item.getHospName());
                        intent.putExtra(EXTRA_MODE, MODE_BACK);
                        startActivityForResult(intent, REQ_ADD_HOSP);
                        break;
                    case MODE_BACK:
                        // Returns the hospital's id and name to the caller. A mode value other
                        // than these two makes a click do nothing.
                        Intent data = new Intent();
                        data.putExtra(EXTRA_HOSP_ID, item.getHospId());
                        data.putExtra(EXTRA_HOSP_NAME, item.getHospName());
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                }
            }
        });
        listView.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list state before retrying after an error view.
                adapter.reset();
                getHospList();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new HospitalListAdapter();
        // Page size 20 goes with every request as the limit.
        adapter.setPageSize(20);
        listView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getHospList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only passes RESULT_OK along, without the detail screen's data; any other result code
        // closes the screen with no result set here.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 查询医院列表
     */
    private void getHospList(){
        // Only the search key, account and paging arguments are given values; the first three
        // filters are passed as null.
        HospitalTask.getHospList(null, null, null, searchKey, accountId, adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<HospitalModel>>() {

            @Override
            public void onMsgSuccess(final List<HospitalModel> result) {
                super.onMsgSuccess(result);
                listView.hideEmptyLayout();
                // A first-page response clears the old rows, so a refresh or a new search replaces
                // them instead of adding to them.
                if (adapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
                    adapter.reset();
                }
                adapter.addPageSync(result);
                // Once everything has loaded, only pull-down stays enabled. A first page that is
                // not the last one turns both directions on. Later partial pages leave the mode
                // unchanged.
                if (adapter.isAllLoaded())
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                else if (adapter.getPageIndex() == MyBaseAdapter.PAGE_START)
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            public void onStart() {
                super.onStart();
                // The full-list loading view and the pull lock are used only when no rows are
                // shown; otherwise the current rows stay visible during the request.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    listView.setIsLoading();
                }
            }

            public void onFinish() {
                super.onFinish();
                // Ends the pull gesture's refreshing state.
                listView.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HospitalModel>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty page stops further pull-up. An empty first page clears earlier rows. The
                // no-data view appears only when no rows remain shown.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) listView.setViewNoData();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With no rows, an error view replaces the list and pull-down stays enabled for a
                // retry; with rows shown, a toast is used so the loaded rows are kept.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setViewServiceError();
                } else
                    showToast(getResources().getString(R.string.error_view_serviceerror));
            }

            @Override
            public void onError2(MyException error) {
                super.onError2(error);
                // Handles a network error the same way as a server failure, with a network error
                // view or toast.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setViewNetworkError();
                } else
                    showToast(getResources().getString(R.string.error_view_networkerror));
            }
        });
    }
}

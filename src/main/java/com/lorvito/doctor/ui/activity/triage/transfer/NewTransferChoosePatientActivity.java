/*
 * Lets the user pick a patient for a transfer from a paged, searchable list loaded from the
 * server. initData reads the isNew flag, attaches the adapter and fetches the first page. Search,
 * pull-down refresh and the retry button reset the adapter to PAGE_START before calling getData,
 * while pull-up fetches with the adapter's current page index. The callbacks in getData fill the
 * adapter and choose the pull mode. Tapping a row either opens NewTransferActivity with that
 * patient or hands the patient back to the caller.
 */
package com.lorvito.doctor.ui.activity.triage.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TransferNewChoosePatientAdapter;
import com.lorvito.doctor.bean.TransferPatient;
import com.lorvito.doctor.net.TransferTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * 描述：新增转诊选择患者
 */

public class NewTransferChoosePatientActivity extends BaseTitleActivity {

    protected EditText etSearch;
    protected MyPullToRefreshListView listview;

    private TransferNewChoosePatientAdapter adapter;
    /**
     * Set in initData from the "isNew" extra, which defaults to true when absent; it decides
     * whether a picked patient goes forward to NewTransferActivity or is returned as a result.
     */
    private boolean isNew;

    /**
     * Passed to setResult as the result code, not a request code, so a caller identifies this
     * screen's reply by comparing resultCode with this value.
     */
    public static int intent_choose_patient=1101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_search);

        setTopTxt("选择患者");
    }

    @Override
    public void initView() {
        super.initView();
        etSearch = (EditText) findViewById(R.id.et_search);
        listview = (MyPullToRefreshListView) findViewById(R.id.listview);
        // Pulling stays off until the first response arrives; the getData callbacks then switch
        // the list to PULL_FROM_START or BOTH.
        listview.setMode(Mode.DISABLED);
        etSearch.setHint("可输入患者姓名、手机号搜索");
    }

    @Override
    public void initListener() {
        super.initListener();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the box reloads, which brings back the full unfiltered list;
                // non-blank text waits for the search key instead.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The method returns true for every action, so the event is always consumed, but
                // only the search action triggers a reload.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
                return true;
            }
        });

        listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There is no reset here: the request uses whatever page index the adapter
                // currently holds, so new rows are appended to the list.
                getData();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TransferPatient.TransferPatientInfo dataObjectWrapper = adapter.getItemAt(id);
                Intent intent = new Intent();
                intent.putExtra("Patient", dataObjectWrapper);
                // In the new-transfer flow the patient is passed forward to NewTransferActivity;
                // otherwise it is returned to the caller. In both cases this screen then finishes.
                if (isNew) {
                    intent.setClass(NewTransferChoosePatientActivity.this, NewTransferActivity.class);
                    startActivity(intent);
                }else {
                    setResult(intent_choose_patient,intent);
                }

                finish();

            }
        });

        /**
         * 设置重新加载按钮
         */
        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        isNew = getIntent().getBooleanExtra("isNew", true);

        adapter = new TransferNewChoosePatientAdapter(this);
        listview.setAdapter(adapter);

        getData();
    }

    /**
     * Sends the triage doctor ID, the raw search text, and the adapter's page index and page size
     * as strings; the callbacks below decide what the list shows.
     */
    private void getData() {
        TransferTask.GetDoctorPatientList(UserDao.getTriageDoctorID(),
                etSearch.getText().toString(),
                adapter.getPageIndex() + "", adapter.getPageSize() + "", new ApiCallBack2<TransferPatient>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading view replaces the list only when no rows are shown yet, so
                        // refreshing a filled list keeps its rows visible.
                        if (adapter.getCount() == 0) {
                            listview.setMode(Mode.DISABLED);
                            listview.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onMsgSuccess(TransferPatient transferPatient) {
                        super.onMsgSuccess(transferPatient);
                        // A first-page response replaces the existing rows instead of appending to
                        // them, so search and refresh results don't stack on top of old ones.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        adapter.addPageSync(transferPatient.getData_list());
                        // A short page means there is no more data. For example, a page size of 20
                        // with 15 rows returned gives PULL_FROM_START, which allows only
                        // pull-down; exactly 20 rows gives BOTH, so pull-up can fetch the next
                        // page.
                        if (adapter.getPageSize() > transferPatient.getData_list().size()) {
                            listview.setMode(Mode.PULL_FROM_START);
                        } else {
                            listview.setMode(Mode.BOTH);
                        }
                        if (transferPatient.getData_list().size() == 0) {
                            listview.setViewNoData();
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<TransferPatient> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty result also ends paging; the empty view appears only when no
                        // earlier rows are shown.
                        listview.setMode(Mode.PULL_FROM_START);
                        if (adapter.getCount() == 0) {
                            listview.setViewNoData();
                        }
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        // The error view replaces the list only when it is empty; when rows are
                        // already shown, a toast is used instead so the rows stay visible.
                        if (adapter.getCount() == 0) {
                            listview.setMode(Mode.PULL_FROM_START);
                            listview.setViewServiceError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException error) {
                        super.onError2(error);
                        // Same split as the failure case: a network-error view on an empty list,
                        // and a toast otherwise.
                        if (adapter.getCount() == 0) {
                            listview.setMode(Mode.PULL_FROM_START);
                            listview.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }
                }

        );
    }
}

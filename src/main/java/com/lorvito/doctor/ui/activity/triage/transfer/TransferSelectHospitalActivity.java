/*
 * Searches by name for hospitals that a transfer can go to, and returns the tapped one to the
 * caller with RESULT_OK under "transfer_hospital". Each request sends the search box's current
 * text together with the triage doctor ID. Pressing the keyboard search action, or clearing the
 * box, resets the adapter and queries again; typing text alone does not. Pull-to-refresh is
 * disabled, so dragging the list never reloads it.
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
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TransferHospitalAdapter;
import com.lorvito.doctor.bean.TransferHospital;
import com.lorvito.doctor.net.TransferTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class TransferSelectHospitalActivity extends BaseTitleActivity {
    private MyPullToRefreshListView ptr_list;
    private ClearEditText et_search;
    TransferHospitalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_select_hospital);
        setTopTxt("选择医院");
        // Needs et_search to be assigned by initView before this line runs.
        et_search.setHint("医院名称");
    }

    @Override
    public void initView() {
        super.initView();
        ptr_list = (MyPullToRefreshListView) findViewById(R.id.ptr_list);
        // With dragging disabled, new results come only from the search box listeners below.
        ptr_list.setMode(PullToRefreshBase.Mode.DISABLED);
        et_search = (ClearEditText) findViewById(R.id.et_search);
    }

    @Override
    public void initListener() {
        super.initListener();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box rather than s. A blank box (empty or whitespace only) resets and
                // reloads, for example after the clear button empties it. Non-blank edits wait for
                // the search key.
                if (StringUtils.isBlank(et_search.getText().toString())) {
                    adapter.reset();
                    requestDataFromNet();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so other IME actions are consumed as well,
                // without searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    adapter.reset();
                    requestDataFromNet();
                }
                return true;
            }
        });
        ptr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Uses the row id rather than position, so header rows in the pull-to-refresh list
                // do not shift the pick.
                TransferHospital hospital = adapter.getItemAt(id);
                intent.putExtra("transfer_hospital", hospital);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new TransferHospitalAdapter();
        ptr_list.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Sends the box text as it is at call time, an empty string when the box is empty; both
        // triggers above reset the adapter before calling here.
        TransferTask.QueryHospitalForTransfer(UserDao.getTriageDoctorID(), et_search.getText().toString(), new ApiCallBack2<List<TransferHospital>>() {
            @Override
            public void onMsgSuccess(List<TransferHospital> transferHospitalList) {
                super.onMsgSuccess(transferHospitalList);
                adapter.addPageSync(transferHospitalList);
            }

            @Override
            public void onStart() {
                super.onStart();
                ptr_list.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the wait dialog and ends the list's loading state on both success and
                // failure.
                hideWaitDialog();
                ptr_list.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TransferHospital>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // A null or empty result shows the list's no-data view instead of rows.
                ptr_list.setViewNoData();
            }
        });
    }
}

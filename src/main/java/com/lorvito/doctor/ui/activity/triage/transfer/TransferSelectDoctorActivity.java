/*
 * Lists doctors of a given hospital and department that a transfer can go to, and returns the
 * chosen one to the caller. startForResult puts both IDs into the Intent. initData reads them back
 * and attaches the adapter. requestDataFromNet queries TransferTask with those IDs and the triage
 * doctor ID. Tapping a row puts that TransferDoctor under "transfer_doctor" and finishes with
 * result code 22.
 */
package com.lorvito.doctor.ui.activity.triage.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TransferDoctorAdapter;
import com.lorvito.doctor.bean.TransferDoctor;
import com.lorvito.doctor.net.TransferTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;

import java.util.List;

public class TransferSelectDoctorActivity extends BaseTitleActivity {
    MyPullToRefreshListView listView;
    TransferDoctorAdapter adapter;
    /**
     * These start empty, but initData replaces them with the extras, which are null if the caller
     * did not pass them.
     */
    String hospitalId = "";
    String deptId = "";

    public static void startForResult(Activity mContext, String hospitalId, String deptId, int requestCode) {
        Intent intent = new Intent(mContext, TransferSelectDoctorActivity.class);
        intent.putExtra("hospital_id", hospitalId);
        intent.putExtra("dept_id", deptId);
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_ro_refresh_no_divider);
        setTopTxt("选择医生");
    }

    @Override
    public void initView() {
        super.initView();
        listView = (MyPullToRefreshListView) findViewById(R.id.listview);
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the doctor up by row id rather than position, since list positions also
                // count header views while the id comes from the adapter.
                TransferDoctor doctor = adapter.getItemAt(id);
                Intent intent = new Intent();
                intent.putExtra("transfer_doctor", doctor);
                // The caller must check for result code 22, not RESULT_OK, to read the doctor.
                setResult(22, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new TransferDoctorAdapter(this);
        listView.getRefreshableView().setAdapter(adapter);
        hospitalId = getIntent().getStringExtra("hospital_id");
        deptId = getIntent().getStringExtra("dept_id");
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The empty fourth argument is sent as is. Results go to addPageSync, a null or empty list
        // switches to the no-data view, and onFinish ends the refresh indicator in every case.
        TransferTask.QueryDoctorForTransfer(UserDao.getTriageDoctorID(), hospitalId, deptId, "", new ApiCallBack2<List<TransferDoctor>>() {
            @Override
            public void onMsgSuccess(List<TransferDoctor> transferDoctorList) {
                super.onMsgSuccess(transferDoctorList);
                adapter.addPageSync(transferDoctorList);
            }

            @Override
            public void onStart() {
                super.onStart();
                listView.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listView.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TransferDoctor>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                listView.setViewNoData();
            }
        });
    }
}

/*
 * Lists hospitals for job-number login and hands the tapped one back to the caller. initData
 * requests the list through UserTask, shows a wait dialog from start to finish of the request, and
 * appends the results to the adapter. A tap puts the chosen JobHospitalBean in the result under
 * "JobHospitalBean" with result code RESULt and closes the screen.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.JobChooseHospitalAdapter;
import com.lorvito.doctor.bean.JobHospitalBean;
import com.lorvito.doctor.net.UserTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;

import java.io.Serializable;
import java.util.List;

/**
 * 工号用户登录选择医院
 */
public class JobChooseHospitalActivity extends BaseTitleActivity {

    private ListView listview_nopull;
    private JobChooseHospitalAdapter adapter;

    /**
     * Result code that LoginJobActivity checks in onActivityResult before reading the chosen
     * hospital.
     */
    public static int RESULt = 2201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        setTopTxt("选择医院");
    }

    @Override
    public void initView() {
        super.initView();
        listview_nopull = (ListView) findViewById(R.id.listview_nopull);
        adapter = new JobChooseHospitalAdapter(this);
        listview_nopull.setAdapter(adapter);
        listview_nopull.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The item is looked up by the row id the list reports, not by its position, and
                // is cast to Serializable so it can travel as an Intent extra.
                setResult(RESULt, new Intent().putExtra("JobHospitalBean",
                        (Serializable) adapter.getItemAt(id)));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        UserTask.getJobHospitalList(new ApiCallBack2<List<JobHospitalBean>>() {

            @Override
            public void onMsgSuccess(List<JobHospitalBean> msg) {
                super.onMsgSuccess(msg);
                adapter.addAll(msg);
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });

    }
}

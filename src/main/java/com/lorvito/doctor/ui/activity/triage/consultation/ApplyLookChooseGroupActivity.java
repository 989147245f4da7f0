/*
 * Lists the groups of one consultation so a new group can be picked, reusing the static group list
 * held by ApplyLookConsultationActivity. initData uses listview_nopull, so initView has to run
 * before it, and the rows are whatever that shared list holds at that moment.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ApplyLookChooseGroupAdapter;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

/**
 * 转组
 */
public class ApplyLookChooseGroupActivity extends BaseTitleActivity {

    private String consultation_id;

    private ListView listview_nopull;

    private ApplyLookChooseGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        setTopTxt("更换组");
    }

    @Override
    public void initView() {
        super.initView();
        listview_nopull = (ListView) findViewById(R.id.listview_nopull);
    }

    @Override
    public void initData() {
        super.initData();
        consultation_id = getIntent().getStringExtra("consultation_id");
        // The consultation id from the intent is handed to the adapter, and the rows are copied
        // from the shared list with no request made here.
        adapter = new ApplyLookChooseGroupAdapter(this, consultation_id);
        listview_nopull.setAdapter(adapter);
        adapter.addAll(ApplyLookConsultationActivity.groupBeanList);
    }
}

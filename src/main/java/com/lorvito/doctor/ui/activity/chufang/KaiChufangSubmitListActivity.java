/*
 * Shows a list of prescription records passed in through the launching intent, and opens the
 * detail screen for the record the user taps. initData reads the serialized "list" extra, attaches
 * a ChufangRecordAdapter to the list view and adds the records to it. The click listener later
 * reads records back from that same adapter, so the adapter must be set before any tap arrives.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ChufangRecordAdapter;
import com.lorvito.doctor.bean.PrescriptionRecordBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class KaiChufangSubmitListActivity extends BaseTitleActivity {

    private ListView listview_nopull;
    ChufangRecordAdapter adapter;
    List<PrescriptionRecordBean>list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

    }

    @Override
    public void initView() {
        super.initView();
        listview_nopull=(ListView)findViewById(R.id.listview_nopull);

    }

    @Override
    public void initListener() {
        super.initListener();
        // Uses the list view found in initView, so initView must have run before this method.
        listview_nopull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(KaiChufangSubmitListActivity.this,ChufangInfoActivity.class);
                // The record is looked up by the row id l, not the position i, and only its
                // prescription id is passed on, under the "prescription_id" key.
                intent.putExtra("prescription_id",adapter.getItemAt(l).getPrescription_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("处方");
        list= (List<PrescriptionRecordBean>) getIntent().getSerializableExtra("list");
        adapter=new ChufangRecordAdapter(this);
        listview_nopull.setAdapter(adapter);
        adapter.addAll(list);
    }
}

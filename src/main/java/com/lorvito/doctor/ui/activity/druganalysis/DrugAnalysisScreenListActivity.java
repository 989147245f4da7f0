/*
 * Shows a list of drug-analysis entries passed in through the launching Intent's "list" extra, and
 * opens a detail screen for the entry the user taps. The adapter is the state shared by all three
 * init methods: initView creates it and attaches it to the ListView, initData fills it, and the
 * click listener reads items back from it. For that reason initData and the listener depend on
 * initView having run first.
 */
package com.lorvito.doctor.ui.activity.druganalysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DrugAnalysisAdapter;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

import java.io.Serializable;
import java.util.List;

public class DrugAnalysisScreenListActivity extends BaseTitleActivity {
    private ListView listView;
    private DrugAnalysisAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_druganalysis_list);
        setTopTxt("用药分析");
    }

    @Override
    public void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.listview_nopull);
        adapter = new DrugAnalysisAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The extra is read as a raw List, so the element types are not checked at this point.
        List list = (List) getIntent().getSerializableExtra("list");
        adapter.addAll(list);
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(DrugAnalysisScreenListActivity.this,DrugAnalysisDrugInfoActivity.class);
                // The item is passed on as a Serializable extra, so any entry whose class is not
                // Serializable fails here with a ClassCastException instead of opening the detail
                // screen.
                intent.putExtra("DrugAnalysisBean",(Serializable)adapter.getItemAt(id));
                startActivity(intent);
            }
        });
    }
}

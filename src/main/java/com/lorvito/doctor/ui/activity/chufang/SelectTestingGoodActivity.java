/*
 * Shows the testing items returned by TestingTask.queryTestingGoodsItem and returns a selection
 * list to the caller under "selectTestingGoodList", with result code 130. The list is held in a
 * public static field: onCreate replaces it with the list passed in under the same extra, and the
 * OK button sends back whatever list the field holds at that moment.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TestingSelectGoodAdapter;
import com.lorvito.doctor.bean.TestingGoodBean;
import com.lorvito.doctor.net.TestingTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectTestingGoodActivity extends BaseTitleActivity {
	public static int	SELECT_TESTINGGOOD_RESULT	= 130;// 选择检验项目返回值
	private ListView listview_nopull;
	private Button btnOk;
	//选中的检验项目集合
	public static List<TestingGoodBean> selectTestingGoodList = new ArrayList<TestingGoodBean>();
	private TestingSelectGoodAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_testinggood);
		setTopTxt("添加检测项目");
		// clear() empties whatever list object the field held before; the field is then replaced,
		// and becomes null if the Intent has no such extra.
		selectTestingGoodList.clear();
		selectTestingGoodList = (List<TestingGoodBean>) getIntent().getSerializableExtra("selectTestingGoodList");
	}

	@Override
	public void initView() {
		super.initView();
		btnOk = (Button) findViewById(R.id.btn_ok);
		listview_nopull = (ListView) findViewById(R.id.listview_nopull);
		adapter = new TestingSelectGoodAdapter(this);
		listview_nopull.setAdapter(adapter);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("selectTestingGoodList", (Serializable) selectTestingGoodList);
				setResult(SELECT_TESTINGGOOD_RESULT, intent);
				finish();
			}
		});
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		// The network load starts from the base class's requestDataFromNet hook, not from
		// onCreate.
		getData();
	}

	private void getData() {
		TestingTask.queryTestingGoodsItem(new ApiCallBack2<List<TestingGoodBean>>() {

			@Override
			public void onMsgSuccess(List<TestingGoodBean> list) {
				super.onMsgSuccess(list);
				// Appends without clearing, so a second call would add the items again.
				adapter.addAll(list);
			}

			@Override
			public void onStart() {
				super.onStart();
				// The wait dialog is shown when the request starts and hidden in onFinish.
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

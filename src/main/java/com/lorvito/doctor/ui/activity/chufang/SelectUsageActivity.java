/*
 * Builds a free-text drug usage string and returns it to the caller under "usage", with result
 * code 140. The text starts from the incoming "usage" extra. Tapping a phrase from the grid, or
 * one of the three meal-time buttons, appends it, with a full-width comma whenever the text is not
 * blank. The radio group chooses which of four string-array resources fills the grid. initData
 * creates the adapter and checks rb_1, so the grid is filled at start only if initListener has
 * already registered the radio listener by then.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.KaiChufangDrugUsageAdapter;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

// 选择用法页面
public class SelectUsageActivity extends BaseTitleActivity implements View.OnClickListener {
	protected Button				btnSubmit;
	protected ClearEditText			editText;
	protected TextView				eatbefore,eating,eatafter;
	protected RadioGroup			rgMain;
	protected NoScrollGridView			gridView;

	/**
	 * Lists copied from the string arrays, because the adapter is filled through addAll with a
	 * List.
	 */
	private List<String>			daiList;
	private List<String>			liList;
	private List<String>			pianList;
	private List<String>			tangjiangList;
	private String[]				dai;
	private String[]				li;
	private String[]				pian;
	private String[]				tangjiang;
	private KaiChufangDrugUsageAdapter	adapter;

	public static final int			SELECT_USAGE_RESULT	= 140;															// 选择用法返回值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_usage);
	}

	@Override
	public void initView() {
		super.initView();
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		editText = (ClearEditText) findViewById(R.id.editText);
		eatbefore = (TextView) findViewById(R.id.eatbefore);
		eatbefore.setOnClickListener(this);
		eating = (TextView) findViewById(R.id.eating);
		eating.setOnClickListener(this);
		eatafter = (TextView) findViewById(R.id.eatafter);
		eatafter.setOnClickListener(this);
		rgMain =(RadioGroup) findViewById(R.id.rg_main);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
	}

	@Override
	public void initListener() {
		super.initListener();
		rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reset before adding, so only the chosen array shows; a checked id outside
				// rb_1..rb_4 leaves the grid empty.
				adapter.reset();
				switch (checkedId) {
					case R.id.rb_1: {
						adapter.addAll(daiList);
						break;
					}
					case R.id.rb_2: {
						adapter.addAll(liList);
						break;
					}
					case R.id.rb_3: {
						adapter.addAll(pianList);
						break;
					}
					case R.id.rb_4: {
						adapter.addAll(tangjiangList);
						break;
					}

				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The blank test trims, but the append uses the untrimmed text: "A" plus a tap on
				// "B" gives "A，B", while "  " plus "B" gives "  B", and submit trims it later.
				if(StringUtils.isNotBlank(editText.getText().toString().trim())){
					editText.setText(editText.getText().toString() + "，" + adapter.getItemAt(id));
				}else{
					editText.setText(editText.getText().toString()  + adapter.getItemAt(id));
				}
				// setText puts the cursor back at the start, so it is moved to the end for further
				// typing.
				editText.setSelection(editText.getText().toString().length());
			}
		});

	}


	@Override
	public void initData() {
		super.initData();
		setTopTxt("开处方");
		// A missing extra gives null, which TextView shows as empty text.
		editText.setText(getIntent().getStringExtra("usage"));
		daiList = new ArrayList<String>();
		dai = getResources().getStringArray(R.array.usage_dai);
		for (String s : dai) {
			daiList.add(s);
		}
		liList = new ArrayList<String>();
		li = getResources().getStringArray(R.array.usage_li);
		for (String s : li) {
			liList.add(s);
		}
		pianList = new ArrayList<String>();
		pian = getResources().getStringArray(R.array.usage_pian);
		for (String s : pian) {
			pianList.add(s);
		}
		tangjiangList = new ArrayList<String>();
		tangjiang = getResources().getStringArray(R.array.usage_tangjiang);
		for (String s : tangjiang) {
			tangjiangList.add(s);
		}

		// Created before rgMain.check below, because the radio listener calls adapter.reset as
		// soon as a button is checked.
		adapter = new KaiChufangDrugUsageAdapter(this);
		gridView.setAdapter(adapter);
		rgMain.check(R.id.rb_1);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_submit){
			Intent intent = new Intent();
			// Trimmed, so leading or trailing spaces from appends or typing are not returned.
			intent.putExtra("usage", editText.getText().toString().trim());
			setResult(SELECT_USAGE_RESULT, intent);
			finish();
		}else if (v.getId() == R.id.eatbefore) {
			// Same separator rule as the grid taps: the comma goes in only when the existing text
			// is not blank after trimming.
			if(StringUtils.isNotBlank(editText.getText().toString().trim())){
				editText.setText(editText.getText().toString() + "，"+"饭前");
			}else{
				editText.setText(editText.getText().toString() + "饭前");
			}
		} else if (v.getId() == R.id.eating) {
			if(StringUtils.isNotBlank(editText.getText().toString().trim())){
				editText.setText(editText.getText().toString() + "，"+"饭中");
			}else{
				editText.setText(editText.getText().toString() + "饭中");
			}
		} else if (v.getId() == R.id.eatafter) {
			if(StringUtils.isNotBlank(editText.getText().toString().trim())){
				editText.setText(editText.getText().toString() + "，"+"饭后");
			}else{
				editText.setText(editText.getText().toString() + "饭后");
			}
		}
	}
}

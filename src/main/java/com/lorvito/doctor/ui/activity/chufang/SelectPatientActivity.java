/*
 * Lets the user pick a patient while writing a prescription and hands the chosen Patient back to
 * the caller under the extra "patient", with SELECT_PATIENT_RESULT as the result code. initView
 * puts a header (topListView, filled from PatientTask.getPatientListFor24Hours) above the main
 * list. initData then loads every local patient outside the "黑名单" group into patientAdapter. The
 * main list switches between patientAdapter (search box blank, pull-down enabled) and
 * searchAdapter (after an IME search, pull-down disabled). Pull-down, or a RefreshPatientListEvent
 * while the box is blank, clears patientAdapter, pages patients from the server into PatientDao,
 * then rebuilds the list from the database. Every listener uses adapters created in initData, so
 * initData must run before any of them fires.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.PatientSearchAdapter;
import com.lorvito.doctor.eventbus.RefreshPatientListEvent;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.ui.activity.patient.AddPatientSetp1Activity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.SortUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.SlideBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 开处方时选择患者类
 * 
 */
public class SelectPatientActivity extends BaseTitleActivity {
	

	/**
	 * Blank text brings back the local list through the TextWatcher; a search runs only on the
	 * keyboard's search action, not while typing.
	 */
	ClearEditText edt_search_patient;
	/**
	 * 下拉刷新控件
	 */
	MyPullToRefreshListView ptr_lv;
	
	/*
	 * 下列变量名或方法名都是已其功能来命名
	 */
	NoScrollListView topListView;
	/**
	 * 显示本地患者的listview
	 */
	ListView listView;

	/**
	 * Adapter of the header list; its content comes from the server, not from the local database.
	 */
	PatientSearchAdapter topPatientAdapter;
	/**
	 * 本地患者的adapter
	 */
	PatientSearchAdapter patientAdapter;
	/**
	 * 搜索的adapter
	 */
	PatientSearchAdapter searchAdapter;

	// 记录本地Patient表中的最大版本version
	String patientTimeStamp;
	/**
	 * Read once in initData from PatientDao.getMaxPatientResionVerson and never updated
	 * afterwards.
	 */
	String groupTimeStamp;

	SlideBar slideBar;

	/**
	 * Callers must compare the result code against this value (110), not RESULT_OK; the patient
	 * and added-patient paths both use it.
	 */
	public static int SELECT_PATIENT_RESULT = 110;

	/**
	 * Next server page to request, starting at 1; each successful page increments it, and the end,
	 * failure and error paths put it back to 1.
	 */
	int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_patient);
	}
	
	@Override
	public void initView() {
		edt_search_patient = (ClearEditText) findViewById(R.id.edt_search_patient);
		ptr_lv = (MyPullToRefreshListView) findViewById(R.id.ptr_lv);
		setTopTxt("选择患者");
		// The real ListView inside the pull-to-refresh wrapper; click and selection positions on
		// it include the header row.
		listView = ptr_lv.getRefreshableView();
		slideBar = (SlideBar) findViewById(R.id.slidebar);
		
		// The header is added here, before initData sets an adapter, because older platform
		// versions reject addHeaderView after setAdapter.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_noscroll_listview, null);
		topListView = (NoScrollListView) view.findViewById(R.id.listview);
		listView.addHeaderView(view);

	}

	@Override
	public void initListener() {
		// 点击 + 跳转到添加患者界面
		setRightTxt("+", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add screen opens only when both RightUtil checks pass; otherwise the tap
				// does nothing here.
				boolean isRight = RightUtil.Authority(SelectPatientActivity.this);
				if(isRight){
					boolean hasRight = RightUtil.hasRight(RightUtil.right_patient_add);
					if(hasRight){
						Intent intent = new Intent(SelectPatientActivity.this,
								AddPatientSetp1Activity.class);
						intent.putExtra("type", 2);
						// Request code 1 is the one onActivityResult checks before it forwards the
						// add screen's result.
						startActivityForResult(intent, 1);
					}
				}
			}
		});
		setRightTextSize(20);
		getRightText().setPadding(20, 0, 20, 0);
		// 添加患者搜索 监听器
		edt_search_patient.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当edt_search_patient文本编辑框为空的时候显示病患listview
				if (StringUtils.isBlank(edt_search_patient.getText().toString()
						.trim())) {
					// Switching back to patientAdapter needs no reload, since search results live
					// in a separate adapter.
					listView.setAdapter(patientAdapter);
					ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 添加刷新监听器
		ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// getLocalPatientList appends without clearing, so the reset here keeps the refill
				// that follows the server fetch from duplicating rows.
				patientAdapter.reset();
				getNetPatientList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		// 处理软键盘监听器
		edt_search_patient.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Logger.i("Test", "search");
				// Accepts either the IME search action or a hardware search key, and only with
				// non-blank text; returning true consumes the key so the keyboard does not act on
				// it.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))
								&& StringUtils.isNotBlank(edt_search_patient.getText().toString().trim())) {
					searchPatients();
					listView.setAdapter(searchAdapter);
					ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
					return true;
				}
				return false;
			}
		});
		// 点击患者 返回选中的患者
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Patient patient = null;
				// 点击本地的患者
				boolean searchShown = listView.getAdapter() instanceof HeaderViewListAdapter
						&& ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() == searchAdapter;
				// Uses id rather than position, because position counts the header row while id is
				// passed through from the wrapped adapter; with 3 rows, id 2 passes (3 >= 3) and
				// id 3 fails, leaving patient null, which is still returned.
				if (!searchShown && patientAdapter.getCount() >= (int) id + 1) {
					patient =patientAdapter.getItem((int) id);
				}
				// 点击搜索到的患者
				if (searchShown && searchAdapter.getCount() >= (int) id + 1) {
					patient =searchAdapter.getItem((int) id);
				}
				Intent intent = new Intent();
				intent.putExtra("patient", patient);
				setResult(SELECT_PATIENT_RESULT, intent);
				finish();
	
			}
		});

		topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The header list has its own adapter, so its id needs no header offset.
				Patient patient = topPatientAdapter.getItemAt(id);
				Intent intent = new Intent();
				intent.putExtra("patient", patient);
				setResult(SELECT_PATIENT_RESULT, intent);
				finish();
			}
		});

		slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is looked up; -1 means no patient
				// in that section, and the list is left where it is.
				int position = patientAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// Adds the header count because ListView positions include the header: a
					// section at adapter position 5 with one header selects row 6.
					listView.setSelection(position + listView.getHeaderViewsCount());
				}
			}
		});

	}

	@Override
	public void initData() {
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		patientTimeStamp = PatientDao.getMaxPatientVersion(MyApplication.CONTEXT);
		groupTimeStamp = PatientDao.getMaxPatientResionVerson(MyApplication.CONTEXT);
		// 初始化本地患者Listview
		patientAdapter = new PatientSearchAdapter(this, 1);
		// Not strictly needed on a new adapter; it keeps the adapter in the same state that
		// pull-down starts from.
		patientAdapter.reset();
		listView.setAdapter(patientAdapter);

		// 初始化搜索患者Listview
		searchAdapter = new PatientSearchAdapter(this, 1);
		searchAdapter.reset();

		topPatientAdapter = new PatientSearchAdapter(this, 1);
		topListView.setAdapter(topPatientAdapter);
		// The header list loads asynchronously, while the local list loads synchronously from the
		// database on this thread.
		getPatientListFor24Hours();
		getLocalPatientList();
	}
	private void getPatientListFor24Hours(){
		PatientTask.getPatientListFor24Hours(new ApiCallBack2<List<Patient>>() {

			@Override
			public void onMsgSuccess(List<Patient> list) {
				super.onMsgSuccess(list);
				// Replaces rather than appends, so a repeated call does not stack results.
				topPatientAdapter.reset();
				topPatientAdapter.addAll(list);
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<Patient>> apiResult) {
				super.onResultNullOrEmptyList(apiResult);
				// An empty or missing server result clears any header rows shown before.
				topPatientAdapter.reset();
			}
		});
	}
	private void searchPatients() {
		// Matching is done only against the local database, so patients not yet synced are not
		// found.
		String msg = edt_search_patient.getText().toString().trim();
		// Cleared first so an earlier search's rows never mix with new ones.
		searchAdapter.reset();
		List<Patient> list_filterP = PatientDao.getPatientByPhoneorName(this, msg);
		if (list_filterP != null && list_filterP.size() > 0) {
			Iterator<Patient> iterator = list_filterP.iterator();
			// Removing through the iterator avoids a ConcurrentModificationException while
			// dropping "黑名单" patients.
			while (iterator.hasNext()) {
				Patient patient = iterator.next();
				if ("黑名单".equals(patient.getGroupName())) {
					iterator.remove();
				}
			}
			if (list_filterP.size() > 0) {
				searchAdapter.addAll(SortUtil.sortPatientByFirstLetter(list_filterP));
			} else {
				// Also covers the case where every match was in "黑名单": the list is treated as
				// having no data.
				ptr_lv.onRefreshComplete();
				ptr_lv.setViewNoData();
			}

		} else {
			ptr_lv.onRefreshComplete();
			ptr_lv.setViewNoData();
		}
	}
	/**
	 * 获取本地患者列表
	 */
	public void getLocalPatientList() {
		showWaitDialog("正在获取患者列表");
		// A null group list means nothing is stored locally and triggers a server fetch; an empty,
		// non-null list adds nothing and does not fetch.
		List<Group> listG = PatientDao.getGroups(this);
		List<Patient> list = new ArrayList<Patient>();

		// listG不为空的话,遍历listG,查询所有分组的患者列表
		if (listG != null) {
			if (listG.size() > 0) {

				for (int i = 0; i < listG.size(); i++) {
					Group group = listG.get(i);
					// 黑名单不查询
					if (group != null && !"黑名单".equals(group.getGroupName())) {

						List<Patient> data = PatientDao.getPatientByGroups(this,
								group.getGroupId());
						list.addAll(data);
					}

				}
				// All groups are merged first and then sorted once by first letter, so the section
				// index the slide bar uses spans every group.
				List<Patient> list2 = SortUtil.sortPatientByFirstLetter(list);
				patientAdapter.addAll(list2);
			}
		} else {
			// 本地数据库无患者分组信息则联网获取患者信息
			getNetPatientList();
		}
		// 如果有检查本地有无数据,无数据显示病患没有,请添加病患
		if (patientAdapter.getCount() == 0) {
			ptr_lv.setViewNoData();
		}
		hideWaitDialog();

	}

	/**
	 * 从网络获取患者列表
	 */
	public void getNetPatientList() {
		// Pages are fetched 100 at a time and each page is written to the local database before
		// the next one is requested. For example, 250 patients give pages of 100, 100 and 50, then
		// an empty fourth page ends the loop. patientTimeStamp and groupTimeStamp are read once in initData and
		// sent unchanged with every page.
		PatientTask.getMyPatientByPage(patientTimeStamp, groupTimeStamp, pageIndex, 100, new ApiCallBack2<List<Patient>>() {
			@Override
			public void onMsgSuccess(List<Patient> list) {
				super.onMsgSuccess(list);
				PatientDao.addPatients(SelectPatientActivity.this, list);
				pageIndex++;
				// Requests the next page from inside the callback, so pages are fetched strictly
				// one after another.
				getNetPatientList();
			}
			@Override
			public void onResultNullOrEmptyList(ApiResult<List<Patient>> apiResult) {
				super.onResultNullOrEmptyList(apiResult);
				// After the last page is stored, the list is rebuilt from the database, not from
				// the downloaded pages.
				getLocalPatientList();
				ptr_lv.onRefreshComplete();
				//重置pageIndex
				pageIndex=1;
			}
			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				// On failure the message is shown, and whatever the database already holds is
				// displayed.
				showToast(msg);
				hideWaitDialog();
				//重置pageIndex
				pageIndex=1;
				getLocalPatientList();
			}
			@Override
			public void onError2(MyException e) {
				super.onError2(e);
				//重置pageIndex
				pageIndex=1;
				// Same fallback as a failure, but with no toast.
				getLocalPatientList();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the pull-down indicator after each page request, not only the last one.
				ptr_lv.onRefreshComplete();
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The add screen's data Intent is passed on unchanged, so the caller receives whatever
			// extras that screen put in it.
			setResult(SELECT_PATIENT_RESULT, data);
			finish();
		}
	}

	@Subscribe
	public void onEventMainThread(RefreshPatientListEvent event) {
		// 搜索框不为空时清空搜索框
		if (StringUtils.isNotBlank(edt_search_patient.getText().toString())) {
			edt_search_patient.setText("");
		} else {// 重新获取所有患者信息
			patientAdapter.reset();
			getNetPatientList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}

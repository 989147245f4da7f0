/*
 * Lets the doctor pick one or more diagnoses from a server-loaded list, add new diagnoses, and
 * send the picked ones back to the calling screen. The picked items live in the public static
 * selectDiagnoseList. onCreate points it at the list passed in the intent, and initView reads its
 * size, so the list must be in place first. The submit button follows that list's size whenever
 * the adapter reports a click. Adding a diagnosis posts it, reloads the list from the first page,
 * and through ifChooseFirst appends the first returned item to the selection. Submitting joins
 * names and ids with commas and returns them with result code SELECT_DIAGNOSIS_RESULT.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ZhenduanAdapter;
import com.lorvito.doctor.bean.Zhenduan;
import com.lorvito.doctor.net.PrescriptionTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZhenduanActivity extends BaseTitleActivity {
	private MyAlertDialogView myAlertDialogView;
	private EditText editText;
	private Button btnSubmit;
	private MyPullToRefreshListView ptr_zhenduan;
	private ListView listView;
	private ZhenduanAdapter adapter;
	/**
	 * Current selection, static and public so code outside this instance can reach it; onCreate
	 * empties the list it pointed at, then swaps in the intent's list.
	 */
	public static List<Zhenduan> selectDiagnoseList= new ArrayList<Zhenduan>();
	/**
	 * Set only after a diagnosis is added successfully; the next successful load consumes it and
	 * appends that load's first item to the selection.
	 */
	private boolean ifChooseFirst=false;
	/**
	 * Result code handed to setResult on submit, so the caller must check for 120 rather than
	 * RESULT_OK.
	 */
	public static int SELECT_DIAGNOSIS_RESULT=120;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_zhenduan);
		setTopTxt("诊断");
		setRightTxt("添加", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAddView();
			}
		});
		// The old list object is emptied before the field is re-pointed at the list from the
		// "selectDiagnoseList" extra.
		selectDiagnoseList.clear();
		selectDiagnoseList=(List<Zhenduan>) getIntent().getSerializableExtra("selectDiagnoseList");
		
	}

	@Override
	public void initView() {
		btnSubmit=(Button) findViewById(R.id.btn_submit);
		ptr_zhenduan=(MyPullToRefreshListView) findViewById(R.id.ptr_zhenduan);
		// Only pull-down refresh is enabled, and the pull-up callback below does nothing, so the
		// list is always loaded as a single page.
		ptr_zhenduan.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = ptr_zhenduan.getRefreshableView();
		// The adapter's click callback re-runs refreshButton, so the submit button is enabled
		// exactly when the selection is non-empty.
		adapter= new ZhenduanAdapter(ZhenduanActivity.this, new ZhenduanAdapter.MyOnClickListener() {
			
			@Override
			public void onClick() {
				refreshButton();
				
			}
		});
		adapter.reset();
		listView.setAdapter(adapter);
		
		if(selectDiagnoseList.size()==0){
			btnSubmit.setEnabled(false);
		}else{
			btnSubmit.setEnabled(true);
		}
	}

	@Override
	public void initListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guard for an empty selection: an alert with a single confirm button that does
				// nothing, and the screen stays open.
				if(selectDiagnoseList.size()==0){
					new MyAlertView("提示", "选择诊断", null, null, new String[]{"确定"},
							ZhenduanActivity.this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {

								@Override
								public void onItemClick(Object o, int position) {

								}
							}).show();
				}else{
					// Every item is prefixed with a comma and the leading one is cut by
					// substring(1); for names A and B, sb1 becomes ",A,B" and name becomes "A,B",
					// with ids joined in the same order.
					StringBuilder sb1 = new StringBuilder();
					StringBuilder sb2 = new StringBuilder();
					for(Zhenduan zhenduan:selectDiagnoseList){
						sb1.append(",");
						sb1.append(zhenduan.getDiagnoseName());
						sb2.append(",");
						sb2.append(zhenduan.getDiagnoseId());
					}
					String name="";
					String id="";
					if(sb1.length()>0){
						name=sb1.substring(1);
						// The joined names, commas included, are checked against 50 by
						// StringUtils.length; if too long, a toast is shown and nothing is
						// returned.
						if(StringUtils.length(name)>50){
							showToast("诊断太长啦，请尽量简短些（50个字符以内）");
							return;
						}
					}
					if(sb2.length()>0){
						id=sb2.substring(1);
					}
					// Besides the joined strings, the list itself goes back under
					// "selectDiagnoseList", so the caller can pass it in again next time.
					Intent intent = new Intent();
					intent.putExtra("zhenduanName", name);
					intent.putExtra("zhenduanId", id);
					intent.putExtra("selectDiagnoseList", (Serializable)selectDiagnoseList);
					setResult(SELECT_DIAGNOSIS_RESULT, intent);
					finish();
				}
			}
		});
		ptr_zhenduan.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The adapter is emptied before reloading, so the fetched page replaces the rows
				// rather than being added to them.
				adapter.reset();
				getZhenduanList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		ptr_zhenduan.setBtnAgainFreshListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.reset();
				getZhenduanList();
			}

		});
	}

	@Override
	public void initData() {
		getZhenduanList();
	}

	/**
	 * Called both from the adapter's click callback and after the first item is auto-selected in
	 * onMsgSuccess.
	 */
	public void refreshButton() {
		if (selectDiagnoseList.size() > 0) {
			btnSubmit.setEnabled(true);
		} else {
			btnSubmit.setEnabled(false);
		}
	}
	/**
	 * 诊断列表
	 */
	private void getZhenduanList() {
		// The callbacks choose between full-list states and toasts by adapter.getCount(): with no
		// rows, loading, error and no-data states fill the list area; with rows, errors only
		// toast.
		PrescriptionTask.getDoctorDiagnose(new ApiCallBack2<List<Zhenduan>>() {

			@Override
			public void onStart() {
				super.onStart();
				if (adapter.getCount() == 0) {
					ptr_zhenduan.setIsLoading();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
				ptr_zhenduan.onRefreshComplete();
			}

			@Override
			public void onError2(MyException error) {
				super.onError2(error);
				if (adapter.getCount() == 0) {
					ptr_zhenduan.setViewNetworkError();
				}else{
					showToast(getResources().getString(R.string.error_view_networkerror));
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<Zhenduan>> apiResult) {
				super.onResultNullOrEmptyList(apiResult);
				if (adapter.getCount() == 0) {
					ptr_zhenduan.setViewNoData();
				}
			}

			@Override
			public void onMsgFailure(String errorMsg) {
				super.onMsgFailure(errorMsg);
				if (adapter.getCount() == 0) {
					ptr_zhenduan.setViewServiceError();
				}else{
					showToast(getResources().getString(R.string.error_view_serviceerror));
				}
			}

			@Override
			public void onMsgSuccess(List<Zhenduan> result) {
				super.onMsgSuccess(result);
				ptr_zhenduan.hideEmptyLayout();
				// When the page index is back at PAGE_START, as addNewDiagnose sets it, old rows
				// are cleared so the new result replaces them.
				if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
					adapter.reset();
				}
				adapter.addPageSync(result);
				// The flag is cleared before use, so only one load after an add selects an item;
				// an empty result consumes the flag without selecting.
				if(ifChooseFirst){
					ifChooseFirst=false;
					if(result!=null&&result.size()>0){
						selectDiagnoseList.add(result.get(0));
						refreshButton();
					}
				}
			}

		}
				);
	}

	/**
	 * 添加新的诊断
	 */
	private void addNewDiagnose() {
		// Sends the dialog's text as typed; the emptiness check in showAddView trims it, but this
		// call does not.
		PrescriptionTask.addDoctorDiagnose(editText.getText().toString(), new ApiCallBack2() {

			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog("正在提交");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(Object result) {
				super.onMsgSuccess(result);
				showToast("添加成功");
				ifChooseFirst=true;
				editText.setText("");
				//刷新列表
				adapter.setPageIndex(MyBaseAdapter.PAGE_START);
				getZhenduanList();
			}

		});
	}

	/**
	 * 设置提示框
	 */
	private void showAddView() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The dialog and its EditText are built on the first call and reused after that; later
		// calls only clear the text, so editText is non-null from the first call on.
		if (myAlertDialogView == null) {
			ViewGroup group = (ViewGroup) LayoutInflater.from(this).inflate(
					R.layout.layout_edittext, null);
			editText = (EditText) group.findViewById(R.id.edittext);
			// Input is capped at 20 characters by the length filter.
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			editText.setHint("添加诊断");
			myAlertDialogView = new MyAlertDialogView(this, "添加诊断", null, group, "取消",
					"确定", new AlertOnItemClickListener() {
						@Override
						public void onItemClick(Object o, int position) {
							// Position 1 is the second button, "确定"; position 0, "取消", does
							// nothing here. Input that is blank after trimming is refused with a
							// toast.
							if (1 == position) {
								if (StringUtils.isEmpty(editText.getText()
										.toString().trim())) {
									showToast("请输入诊断内容");
									return;
								} else {
									addNewDiagnose();
								}
							}
						}
					});
			myAlertDialogView.show();
			// Toggles the soft keyboard as the dialog opens, so the user can type straight away.
			imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else {
			editText.setText("");
			myAlertDialogView.show();
			imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

}

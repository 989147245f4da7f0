/*
 * Lets the doctor pick one common syndrome type from a server list, or add a new one, and returns
 * the choice to the caller. The chosen id and name live in two static fields that initData seeds
 * from the launching intent and the submit button returns through setResult. getData loads the
 * list into a DiseaseAdapter, and its callbacks switch the pull-to-refresh list between loading,
 * no-data, error and normal states. showAddView builds an input dialog once and reuses it;
 * confirming the dialog calls addNewDiagnose, which appends the created entry to the same adapter.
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
import com.lorvito.doctor.adapter.DiseaseAdapter;
import com.lorvito.doctor.bean.DiseaseTypeBean;
import com.lorvito.doctor.net.PrescriptionTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class SelectDiseaseActivity extends BaseTitleActivity {

    /**
     * Static, so the selection is shared with any code that reads or writes these fields; initData
     * overwrites both from the intent extras, and they are null when the extras are missing.
     */
    public static String selectDiseaseId = "";
    public static String selectDiseaseName = "";
    protected Button btnSubmit;
    DiseaseAdapter adapter;
    protected MyPullToRefreshListView plv;
    ListView listView;
    /**
     * Passed to setResult as the result code instead of a standard result constant, so the caller
     * must compare against this value.
     */
    public static int SELECT_DISEASE_RESULT = 140;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull);
        setTopTxt("常用证型");
    }

    @Override
    public void initView() {
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setVisibility(View.VISIBLE);
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();

    }

    @Override
    public void initListener() {
        setRightTxt("添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddView();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id is checked before returning; the name is sent as it is.
                if (StringUtils.isBlank(selectDiseaseId)) {
                    PopupUtil.toast("请选择证型");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("selectDiseaseId", selectDiseaseId);
                intent.putExtra("selectDiseaseName", selectDiseaseName);
                setResult(SELECT_DISEASE_RESULT, intent);
                finish();
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //刷新操作
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry from the error view resets the adapter first, so getData's onStart sees
                // zero rows and shows the loading state again.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        selectDiseaseId = getIntent().getStringExtra("selectDiseaseId");
        selectDiseaseName = getIntent().getStringExtra("selectDiseaseName");
        adapter = new DiseaseAdapter(this);
        adapter.reset();
        listView.setAdapter(adapter);
        // Called only after the adapter is attached, because every callback in getData reads
        // adapter.
        getData();
    }

    private void getData() {
        PrescriptionTask.SearchCommonDiseaseType(new ApiCallBack2<List<DiseaseTypeBean>>() {
            @Override
            public void onMsgSuccess(List<DiseaseTypeBean> result) {
                super.onMsgSuccess(result);
                plv.hideEmptyLayout();
                // Only a first-page load clears earlier rows; a later page is appended by
                // addPageSync.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(result);
                // Pull-up stays enabled only while isAllLoaded reports that more data remains;
                // otherwise only pull-down is left.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DiseaseTypeBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty result still allows pull-down to retry. The no-data view appears only
                // when nothing is shown yet, so existing rows stay visible.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading view and disabled pulling apply only to a first load
                // with an empty list; a refresh over existing rows keeps them visible.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Runs after both success and failure to end the pull animation; the mode set in
                // the other callbacks decides what pulling does next.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With no rows, the error view replaces the list and pull-down is left as the way
                // to retry; with rows, only a toast is shown so the loaded entries stay.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }
        });
    }

    /**
     * Created on the first showAddView call and reused afterwards; editText belongs to this
     * dialog's view.
     */
    private MyAlertDialogView myAlertDialogView;
    private EditText editText;

    /**
     * 添加证型
     */
    private void addNewDiagnose() {
        // Sends the field's raw text; the dialog checked only that the trimmed text was non-empty.
        PrescriptionTask.addTMPDiseaseType(editText.getText().toString(), new ApiCallBack2<String>() {
            @Override
            public void onMsgSuccess(String result) {
                super.onMsgSuccess(result);
                showToast("添加成功");
                DiseaseTypeBean bean = new DiseaseTypeBean();
                // The success result becomes the new entry's id. The name is read from the field
                // before the field is cleared below, so these steps must stay in this order.
                bean.setDisease_type_id(result);
                bean.setName(editText.getText().toString());
                adapter.add(bean);
                editText.setText("");
            }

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
        });

    }

    private void showAddView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The dialog and its field are inflated only once; later calls clear the text and show the
        // same dialog again.
        if (myAlertDialogView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup extView = (ViewGroup) inflater.inflate(R.layout.layout_edittext, null);
            editText = (EditText) extView.findViewById(R.id.edittext);
            // Input is capped at 20 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            editText.setHint("添加证型");
            myAlertDialogView = new MyAlertDialogView(this, "添加证型", null, extView, "取消", "确定", new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Only position 1 acts; an empty or whitespace-only entry shows a toast and
                    // sends nothing.
                    if (position == 1) {
                        if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                            showToast("请输入证型");
                        } else {
                            addNewDiagnose();
                        }
                    }
                }
            });
            myAlertDialogView.show();
            // Forces the soft keyboard open so the user can type straight away.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            editText.setText("");
            myAlertDialogView.show();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}

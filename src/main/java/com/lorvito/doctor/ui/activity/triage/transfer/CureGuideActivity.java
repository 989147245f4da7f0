/*
 * Two screens return a value to their caller. The outer activity takes free-text treatment
 * guidance and returns it as "content" once it is non-blank. The nested TransferSelectDeptActivity
 * lists one hospital's departments and returns the tapped one as "transfer_dept". The department
 * list is reset and reloaded from the server when the search box becomes blank, when the search
 * key is pressed, or when the list is pulled down, and pulling stays disabled while each load
 * runs. The nested class is static and shares no state with the outer activity.
 */
package com.lorvito.doctor.ui.activity.triage.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TransferSelectDeptAdapter;
import com.lorvito.doctor.bean.TransferDept;
import com.lorvito.doctor.net.TransferTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * @describe：治疗指导填写
 */
public class CureGuideActivity extends BaseTitleActivity {

    EditText edt_content;

    Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cure_guide);
        setTopTxt("治疗指导");
        edt_content = (EditText) findViewById(R.id.edt_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text is refused with a toast and the screen stays open. Otherwise the text
                // is read again from the field as typed and returned with RESULT_OK.
                if (StringUtils.isBlank(edt_content.getText().toString())) {
                    showToast("请填写治疗指导");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("content", edt_content.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * @describe：转诊科室选择
     */
    public static class TransferSelectDeptActivity extends BaseTitleActivity {
        /**
         * adapter is only created in initData; the listeners set in initListener use it only when
         * an event arrives.
         */
        ClearEditText et_search;
        MyPullToRefreshListView listview;
        TransferSelectDeptAdapter adapter;
        String hosp_id;//医院id

        /**
         * Uses request code 120 and puts the hospital id under the key that initData reads back
         * into hosp_id.
         */
        public static void startForResult(Activity activity, String hosp_id) {
            Intent intent = new Intent(activity, TransferSelectDeptActivity.class);
            intent.putExtra("hospital_id", hosp_id);
            activity.startActivityForResult(intent, 120);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_transfer_dept_list);
            setTopTxt("选择科室");
        }

        @Override
        public void initView() {
            super.initView();
            et_search = (ClearEditText) findViewById(R.id.et_search);
            listview = (MyPullToRefreshListView) findViewById(R.id.listview);
            // Only pulling from the start is ever enabled in this class, so the empty
            // onPullUpToRefresh is not reached through the modes set here.
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }


        @Override
        public void initListener() {
            super.initListener();
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing alone sends no query. Only when the box becomes blank is the list
                    // reloaded; for example, deleting the last character of a search reloads with
                    // an empty search term.
                    if (StringUtils.isBlank(et_search.getText().toString())) {
                        adapter.reset();
                        requestDataFromNet();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The search key resets the adapter and queries with the current text.
                        // true is returned for every editor action, so all of them are consumed
                        // here.
                        adapter.reset();
                        requestDataFromNet();
                    }
                    return true;
                }
            });
            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The adapter is reset first, so the fresh result does not follow the rows
                    // already shown.
                    adapter.reset();
                    requestDataFromNet();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                }
            });
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The department is looked up by the row id, not the position. TransferDept
                    // goes into the intent as an extra, so it is Serializable or Parcelable.
                    TransferDept transferDept = adapter.getItemAt(id);
                    Intent intent = new Intent();
                    intent.putExtra("transfer_dept", transferDept);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }


        @Override
        public void initData() {
            super.initData();
            hosp_id = getIntent().getStringExtra("hospital_id");
            adapter = new TransferSelectDeptAdapter();
            listview.getRefreshableView().setAdapter(adapter);
        }


        /**
         * 向服务器请求数据。
         */
        @Override
        public void requestDataFromNet() {
            super.requestDataFromNet();
            // Queries with the triage doctor id, the hospital id and the current search text.
            // Every caller in this class calls adapter.reset() before this runs.
            TransferTask.QueryDeptForTransfer(UserDao.getTriageDoctorID(), hosp_id, et_search.getText().toString(), new ApiCallBack2<List<TransferDept>>() {
                @Override
                public void onResultNullOrEmptyList(ApiResult<List<TransferDept>> result) {
                    super.onResultNullOrEmptyList(result);
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // The no-data view appears only when no rows are listed, so an empty answer
                    // leaves any earlier rows on screen.
                    if (adapter.getCount() == 0) {
                        listview.setViewNoData();
                    }
                }

                @Override
                public void onMsgSuccess(List<TransferDept> transferDepts) {
                    super.onMsgSuccess(transferDepts);
                    listview.hideEmptyLayout();
                    adapter.addPageSync(transferDepts);
                }

                @Override
                public void onMsgFailure(String msg) {
                    super.onMsgFailure(msg);
                    // With no rows, the error view fills the list area. With rows already shown,
                    // they stay and only a toast reports the failure.
                    if (adapter.getCount() == 0) {
                        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        listview.setViewServiceError();
                    } else {
                        showToast(getResources().getString(R.string.error_view_serviceerror));
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // Pulling is disabled while a request runs, so a second pull cannot start an
                    // overlapping load.
                    listview.setMode(PullToRefreshBase.Mode.DISABLED);
                    listview.setIsLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                    // The refresh indicator is ended and pulling is enabled again on every outcome,
                    // whether success, empty or failure.
                    listview.onRefreshComplete();
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            });
        }
    }
}

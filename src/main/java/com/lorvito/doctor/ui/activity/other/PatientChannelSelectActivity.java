/*
 * Lists patient-education articles page by page with a search box, and lets an article be checked
 * and returned to the caller. getData requests the page at the adapter's page index for the
 * trimmed search text. Its callback replaces the rows when that index is the first page, appends
 * them otherwise, and turns pull-up loading off once the adapter reports that everything has
 * loaded. Pull-down and clearing the search set the page index back to the start, while the retry
 * button and the keyboard search action reset the adapter. Tapping a row opens the article's
 * detail screen, and the confirm button returns the checked items.
 */
package com.lorvito.doctor.ui.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.PatientChannelSelectAdapter;
import com.lorvito.doctor.bean.PatientChannelBean;
import com.lorvito.doctor.net.PatientChannelTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class PatientChannelSelectActivity extends BaseTitleActivity implements PatientChannelSelectAdapter.MyOnClickListener {

    protected ClearEditText etSearch;
    protected MyPullToRefreshListView plv;
    private ListView listView;
    private PatientChannelSelectAdapter adapter;
    Button btn_ok;
    private ArrayList<PatientChannelBean> editSelectList = new ArrayList<PatientChannelBean>();
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the "title" extra when one is given; otherwise the same fixed title
        // as the detail screen is used.
        setContentView(R.layout.layout_listview_pull_with_buttombtn);
        if (getIntent().hasExtra("title")) {
            setTopTxt(getIntent().getStringExtra("title"));
        } else {
            setTopTxt("患教频道");
        }
    }

    @Override
    public void initView() {
        super.initView();
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        // Both pull directions start enabled; getData narrows this to pull-down only once every
        // page has loaded or a request ends with nothing to show.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv.getRefreshableView();

        adapter = new PatientChannelSelectAdapter(this);
        adapter.setClickListener(this);
        index = 0;
        editSelectList.clear();
        listView.setAdapter(adapter);
        // Limits the adapter to one checked article at a time.
        adapter.setMaxCheckLimit(1);
        // The confirm button starts in this color, and select switches between it and white as the
        // checked list changes.
        btn_ok.setTextColor(Color.parseColor("#8ec1fd"));
    }

    @Override
    public void initListener() {
        super.initListener();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a cleared search box reloads from the first page, so typing does not send a
                // request on every keystroke; a non-blank search runs only on the keyboard search
                // action.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是“搜索”执行相应的动作，如果是其他的按键动作则无任何变更
                    adapter.reset();
                    getData();
                }
                // Returns true for every action, so the editor's default handling never runs.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the detail screen with the row's article id and link, the two extras
                // PatientChannelDetailActivity reads in initData.
                startActivity(new Intent(PatientChannelSelectActivity.this, PatientChannelDetailActivity.class)
                        .putExtra("id",adapter.getItemAt(id).getArticleId())
                        .putExtra("link",adapter.getItemAt(id).getLink()));
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reset();
                getData();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the checked items under "result" with RESULT_OK; when nothing is
                // checked, a toast asks for an article and the screen stays open.
                if (adapter.getCheckedList().size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("result", (ArrayList) adapter.getCheckedItems());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    PopupUtil.toast("请选择要发送的文章");
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent().hasExtra("keyword")) {
            etSearch.setText(getIntent().getStringExtra("keyword"));
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    private void getData() {
        PatientChannelTask.libraryListScience(etSearch.getText().toString().trim(),
                adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<PatientChannelBean>>() {
                    @Override
                    public void onMsgSuccess(List<PatientChannelBean> datas) {
                        super.onMsgSuccess(datas);
                        plv.hideEmptyLayout();
                        // For the first page the old rows are cleared, so the new page replaces
                        // them instead of being appended.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        adapter.addPageSync(datas);
                        // Once the adapter reports that everything is loaded, pull-up is turned
                        // off so no further pages are requested.
                        if (adapter.isAllLoaded()) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            plv.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full-screen loading state appears only when the list is empty, so
                        // refreshing a filled list keeps its rows visible.
                        if (adapter.getCount() == 0) {
                            plv.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        // Ends the pull-to-refresh indicator when the request finishes.
                        plv.onRefreshComplete();
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<PatientChannelBean>> result) {
                        super.onResultNullOrEmptyList(result);
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (adapter.getCount() == 0) {
                            plv.setViewNoData();
                        }
                    }

                    @Override
                    public void onMsgFailure(String errorMsg) {
                        if (adapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewServiceError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException error) {
                        if (adapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }
                });
    }

    @Override
    public void select(boolean isChecked, PatientChannelBean bean) {
        if (adapter.getCheckedList().size() > 0) {
            btn_ok.setEnabled(true);
            btn_ok.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_ok.setEnabled(false);
            btn_ok.setTextColor(Color.parseColor("#8ec1fd"));
        }
    }
}

/*
 * Lets the user pick symptoms either by browsing the symptoms of a body part or by keyword search.
 * The current selection lives in a public static map keyed by symptom code, which this class
 * seeds, reads and clears. initData seeds that map from the incoming "list" extra and loads the
 * body parts, and the first part's symptoms then load on their own. A finished search swaps the
 * browse panel for a separate search list, and blanking the search box swaps it back. Submit
 * returns the selected beans as a JSON "list" extra, and both submit and the title back button
 * clear the map before finishing.
 */
package com.lorvito.doctor.ui.activity.zhiyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.KaiZhiyiSelectBodyAdapter;
import com.lorvito.doctor.adapter.KaiZhiyiSelectSymptomAdapter;
import com.lorvito.doctor.bean.ZhiYiBodyPartBean;
import com.lorvito.doctor.bean.ZhiYiSymptomBean;
import com.lorvito.doctor.net.ZhiYiChuFangTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 添加症状
 */
public class KaiZhiyiSelectSymptomActivity extends BaseTitleActivity {

    protected ClearEditText etSearch;
    protected Button btn_submit;
    protected LinearLayout llTabData;
    protected ListView listviewBody;
    protected MyPullToRefreshListView plvData;
    ListView lvData;
    protected LinearLayout llSearchData;
    protected MyPullToRefreshListView plvSearch;
    private KaiZhiyiSelectBodyAdapter bodyAdapter;
    private KaiZhiyiSelectSymptomAdapter dataAdapter, adapterSearch;
    ListView lvSearch;
    /**
     * Passed to setResult as the result code when the user submits.
     */
    public static int SELECT_REQUEST = 8002;
    /**
     * Static, so its contents outlive one instance of this screen; initData clears it before
     * seeding, and the back button and submit clear it on the way out.
     */
    public static Map<String, ZhiYiSymptomBean> selectedSymptom = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaizhiyi_select);
    }

    @Override
    public void initView() {
        super.initView();
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        llTabData = (LinearLayout) findViewById(R.id.ll_tabData);
        listviewBody = (ListView) findViewById(R.id.listview_body);
        plvData = (MyPullToRefreshListView) findViewById(R.id.plv_data);
        // Adapters attach to the inner ListView that getRefreshableView returns, not to the
        // pull-to-refresh wrapper.
        lvData = plvData.getRefreshableView();
        // Only pull-down refresh is enabled, which matches the empty pull-up callbacks below.
        plvData.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        llSearchData = (LinearLayout) findViewById(R.id.ll_searchData);
        plvSearch = (MyPullToRefreshListView) findViewById(R.id.plv_search);
        lvSearch = plvSearch.getRefreshableView();
        plvSearch.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The browse panel starts visible and the search panel hidden; only toSearch's onFinish
        // and the text watcher switch them afterwards.
        llTabData.setVisibility(View.VISIBLE);
        llSearchData.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops any picks made here so they do not stay in the static map after leaving.
                selectedSymptom.clear();
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection blocks submit and shows a toast instead of returning an empty
                // list.
                if (selectedSymptom.size() <= 0) {
                    showToast("请选择症状");
                    return;
                }
                Intent intent = new Intent();
                // The result carries a JSON string, while the incoming "list" extra read in
                // initData is a Serializable list, so the caller must parse JSON from the result.
                intent.putExtra("list", GsonUtil.toJson(mapToList()));
                setResult(SELECT_REQUEST, intent);
                // Must run after mapToList has been serialised into the intent; clearing first
                // would return an empty list.
                selectedSymptom.clear();
                finish();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a search, but returning true consumes every editor
                // action, including the others.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch();
                }
                return true;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns to the browse panel when the box becomes blank; non-blank text does not
                // show the search panel, which only happens after a search finishes.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    llTabData.setVisibility(View.VISIBLE);
                    llSearchData.setVisibility(View.GONE);
                }
            }
        });

        listviewBody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 更新选中部位id
                bodyAdapter.setSelectId(bodyAdapter.getItemAt(id).getPosition_id());
                // Marks the tapped part as selected in the body adapter, then loads that part's
                // symptoms into the browse list.
                getContentData(bodyAdapter.getItemAt(id).getPosition_id());
            }
        });
        plvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging to the first page and reloads the symptoms of whichever part the
                // body adapter holds as selected.
                dataAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getContentData(bodyAdapter.getSelectId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        plvSearch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging and re-runs the search with the current text in the box.
                adapterSearch.setPageIndex(MyBaseAdapter.PAGE_START);
                toSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * 将map数据类型转换成list数据类型
     */
    public List<ZhiYiSymptomBean> mapToList() {

        List<ZhiYiSymptomBean> relSymptomList = new ArrayList<>();
        // An empty map gives an empty list; the order follows HashMap iteration, not the order in
        // which symptoms were picked.
        if (selectedSymptom.size() > 0) {
            for (ZhiYiSymptomBean bean : selectedSymptom.values()) {
                relSymptomList.add(bean);
            }
        }
        return relSymptomList;
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("选择症状");
        etSearch.setHint("请输入关键词搜索");
        // Cleared before seeding so that only the caller's list, not leftovers in the static map,
        // forms the starting selection.
        selectedSymptom.clear();
        // A missing or empty extra leaves the selection empty.
        List<ZhiYiSymptomBean> list = (List<ZhiYiSymptomBean>) getIntent().getSerializableExtra("list");
        if (list != null && list.size() > 0) {
            for (ZhiYiSymptomBean bean : list) {
                // Keyed by symptom code, so two beans with the same code collapse into one, and
                // the later bean wins.
                selectedSymptom.put(bean.getSymptom_code(), bean);
            }
        }
        adapterSearch = new KaiZhiyiSelectSymptomAdapter(this);
        lvSearch.setAdapter(adapterSearch);
        bodyAdapter = new KaiZhiyiSelectBodyAdapter(this);
        listviewBody.setAdapter(bodyAdapter);
        dataAdapter = new KaiZhiyiSelectSymptomAdapter(this);
        lvData.setAdapter(dataAdapter);

        // Starts the load chain: body parts first, then the symptoms of the first part once the
        // parts arrive.
        getDataBody();
    }

    /**
     * 搜索
     */
    private void toSearch() {
        // The keyword is trimmed; a blank keyword is still sent as typed.
        ZhiYiChuFangTask.getSymptomByKeyword(etSearch.getText().toString().trim(), new ApiCallBack2<List<ZhiYiSymptomBean>>() {
            @Override
            public void onMsgSuccess(List<ZhiYiSymptomBean> doctorBeanList) {
                super.onMsgSuccess(doctorBeanList);
                plvSearch.hideEmptyLayout();
                // Reset before adding, so a refresh replaces the rows rather than appending to
                // them.
                adapterSearch.reset();
                adapterSearch.addPageSync(doctorBeanList);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ZhiYiSymptomBean>> result) {
                adapterSearch.reset();
                // Empty results, message failures and errors all end the same way: the list is
                // cleared and the no-data view is shown.
                plvSearch.setViewNoData();
            }

            @Override
            public void onMsgFailure(String msg) {
                adapterSearch.reset();
                plvSearch.setViewNoData();
            }

            @Override
            public void onError2(MyException e) {
                adapterSearch.reset();
                plvSearch.setViewNoData();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view is shown only when the list is empty, so a refresh keeps
                // existing rows visible.
                if (adapterSearch.getCount() == 0) {
                    plvSearch.setIsLoading();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plvSearch.onRefreshComplete();
                // The panel swap happens on finish whatever the outcome, so a failed search still
                // shows the search panel with its no-data view.
                llTabData.setVisibility(View.GONE);
                llSearchData.setVisibility(View.VISIBLE);
            }
        });
    }


    private void getDataBody() {
        ZhiYiChuFangTask.getBodyParts(new ApiCallBack2<List<ZhiYiBodyPartBean>>() {
            @Override
            public void onMsgSuccess(List<ZhiYiBodyPartBean> doctorBeanList) {
                super.onMsgSuccess(doctorBeanList);
                bodyAdapter.reset();
                bodyAdapter.addPageSync(doctorBeanList);
                if (doctorBeanList != null && doctorBeanList.size() > 0) {
                    // Selects the first part and loads its symptoms; an empty or null list leaves
                    // the browse list untouched.
                    bodyAdapter.setSelectId(doctorBeanList.get(0).getPosition_id());
                    getContentData(doctorBeanList.get(0).getPosition_id());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shows a blocking wait dialog while the parts load; onFinish here hides it, and
                // getContentData's onFinish hides it too.
                showWaitDialog();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }


    private void getContentData(String position_id) {
        ZhiYiChuFangTask.getSymptomByPart(position_id, new ApiCallBack2<List<ZhiYiSymptomBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Same loading rule as the search list: the indicator appears only while there are
                // no rows yet.
                if (dataAdapter.getCount() == 0) {
                    plvData.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plvData.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ZhiYiSymptomBean>> result) {
                dataAdapter.reset();
                plvData.setViewNoData();
            }

            @Override
            public void onMsgFailure(String msg) {
                dataAdapter.reset();
                plvData.setViewNoData();
            }

            @Override
            public void onError2(MyException e) {
                dataAdapter.reset();
                plvData.setViewNoData();
            }

            @Override
            public void onMsgSuccess(List<ZhiYiSymptomBean> doctorBeanList) {
                super.onMsgSuccess(doctorBeanList);
                // The empty layout is hidden before the new page is added, so a view left over
                // from an earlier failure does not cover the results.
                plvData.hideEmptyLayout();
                dataAdapter.reset();
                dataAdapter.addPageSync(doctorBeanList);
            }
        });
    }
}

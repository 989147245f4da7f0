/*
 * Shows a two-pane screen for picking diseases: body parts load on the left, and the diseases of
 * the selected part load on the right, with keyword search swapping in a separate result list.
 * Picks live in the static selectedDisease map, which initData seeds from the "list" extra that
 * start() passes. Submit sends the picks back as a JSON string. Body-part loading drives the first
 * disease load, and each callback replaces its adapter's contents rather than appending to them.
 */
package com.lorvito.doctor.ui.activity.zhiyi;

import android.app.Activity;
import android.content.Context;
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
import com.lorvito.doctor.adapter.KaiZhiyiSelectDiseaseAdapter;
import com.lorvito.doctor.bean.ZhiYiBodyPartBean;
import com.lorvito.doctor.bean.ZhiYiDiseaseBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择疾病
 */
public class KaiZhiyiSelectDiseaseActivity extends BaseTitleActivity {

    protected ClearEditText etSearch;
    protected LinearLayout llTabData;
    protected ListView listviewBody;
    /**
     * Each pull-to-refresh wrapper is paired with its inner ListView (lvData, lvSearch), which is
     * the view that actually holds the adapter.
     */
    protected MyPullToRefreshListView plvData;
    ListView lvData;
    protected LinearLayout llSearchData;
    protected MyPullToRefreshListView plvSearch;
    ListView lvSearch;
    protected Button btn_submit;


    private KaiZhiyiSelectDiseaseAdapter adapterSearch;
    private KaiZhiyiSelectBodyAdapter bodyAdapter;
    private KaiZhiyiSelectDiseaseAdapter dataAdapter;
    /**
     * Used both as the request code in start() and as the result code on submit, so a caller must
     * compare resultCode against 8001 rather than RESULT_OK.
     */
    public static int SELECT_REQUEST = 8001;


    /**
     * Static map shared across the screen, keyed by disease id, so a disease can be held only
     * once. It is cleared on back, on submit and at the start of initData, so picks never outlive
     * one visit.
     */
    public static Map<String, ZhiYiDiseaseBean> selectedDisease = new HashMap<>();


    /**
     * 跳转
     *
     * @param context
     * @param list 已选疾病
     */
    public static void start(Context context, List<ZhiYiDiseaseBean> list) {
        Intent intent = new Intent(context, KaiZhiyiSelectDiseaseActivity.class);
        // The cast throws ClassCastException if the given List implementation is not Serializable;
        // an ArrayList passes.
        intent.putExtra("list", (Serializable) list);
        // A result comes back only when the context is an Activity; from any other context the
        // screen opens with no way to return picks.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, SELECT_REQUEST);
        } else {
            context.startActivity(intent);
        }
    }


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
        lvData = plvData.getRefreshableView();
        plvData.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        llSearchData = (LinearLayout) findViewById(R.id.ll_searchData);
        plvSearch = (MyPullToRefreshListView) findViewById(R.id.plv_search);
        lvSearch = plvSearch.getRefreshableView();
        plvSearch.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        llTabData.setVisibility(View.VISIBLE);
        llSearchData.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing here as well as on submit keeps abandoned picks from leaking into the
                // next opening, since the map is static.
                selectedDisease.clear();
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit with nothing picked only shows a toast and keeps the screen open.
                if (selectedDisease.size() <= 0) {
                    showToast("请选择疾病");
                    return;
                }
                Intent intent = new Intent();
                // The result is a JSON string of the picks, not the Serializable list that start()
                // sends in, so the receiver must parse it.
                intent.putExtra("list", GsonUtil.toJson(mapToList()));
                setResult(SELECT_REQUEST, intent);
                selectedDisease.clear();
                finish();
            }
        });


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch();
                }
                // Returning true consumes every editor action, not only search; only
                // IME_ACTION_SEARCH triggers a query.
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
                // Clearing the box switches back to the body-part panes at once, while typed text
                // alone never shows results; the search panel appears only once toSearch()
                // finishes.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    llTabData.setVisibility(View.VISIBLE);
                    llSearchData.setVisibility(View.GONE);
                }
            }
        });
        listviewBody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // The same body part is both marked selected and used for the disease query, so
                // the highlight and the loaded list stay in step.
                bodyAdapter.setSelectId(bodyAdapter.getItemAt(itemId).getPosition_id());
                getContentData(bodyAdapter.getItemAt(itemId).getPosition_id());
            }
        });
        plvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page index before reloading ties a refresh to the first page.
                // Pull-up is a no-op because both lists are set to PULL_FROM_START only.
                dataAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
                // Refresh reloads the part the body adapter currently has selected.
                getContentData(bodyAdapter.getSelectId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        plvSearch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapterSearch.setPageIndex(MyBaseAdapter.PAGE_START);
                toSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }


    /**
     * 已选疾病
     */
    public List<ZhiYiDiseaseBean> mapToList() {
        // Values come out in HashMap iteration order, so the returned order is not the order in
        // which diseases were picked. An empty map yields an empty list, never null.
        List<ZhiYiDiseaseBean> list = new ArrayList<>();
        if (selectedDisease.size() > 0) {
            Iterator<ZhiYiDiseaseBean> iterator = selectedDisease.values().iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        }
        return list;
    }


    @Override
    public void initData() {
        super.initData();
        setTopTxt("添加疾病");
        etSearch.setHint("请输入关键词搜索");


        // Cleared before seeding so only the diseases passed in by start() count as already
        // picked.
        selectedDisease.clear();
        List<ZhiYiDiseaseBean> lsit = (List<ZhiYiDiseaseBean>) getIntent().getSerializableExtra("list");
        if (lsit != null && lsit.size() > 0) {
            for (ZhiYiDiseaseBean item : lsit) {
                // Later entries with the same disease_id overwrite earlier ones, so duplicates
                // collapse into one.
                selectedDisease.put(item.getDisease_id(), item);
            }
        }


        // The adapters must exist before getDataBody() runs, because its success callback fills
        // bodyAdapter and calls getContentData(), which uses dataAdapter.
        adapterSearch = new KaiZhiyiSelectDiseaseAdapter(this);
        lvSearch.setAdapter(adapterSearch);
        bodyAdapter = new KaiZhiyiSelectBodyAdapter(this);
        listviewBody.setAdapter(bodyAdapter);
        dataAdapter = new KaiZhiyiSelectDiseaseAdapter(this);
        lvData.setAdapter(dataAdapter);


        getDataBody();


    }

    private void toSearch() {
        // The trimmed text is sent as is, so an empty keyword is still queried.
        ZhiYiChuFangTask.getDiseaseByKeyword(etSearch.getText().toString().trim(), new ApiCallBack2<List<ZhiYiDiseaseBean>>() {
            @Override
            public void onMsgSuccess(List<ZhiYiDiseaseBean> result) {
                super.onMsgSuccess(result);
                plvSearch.hideEmptyLayout();
                // Reset before adding replaces the previous results, so a repeat search or refresh
                // never stacks pages.
                adapterSearch.reset();
                adapterSearch.addPageSync(result);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view shows only when the list is empty, so a refresh keeps existing
                // rows on screen.
                if (adapterSearch.getCount() == 0) {
                    plvSearch.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plvSearch.onRefreshComplete();
                // Runs on every outcome, so the search panel replaces the body panes even when the
                // query fails or returns nothing.
                llTabData.setVisibility(View.GONE);
                llSearchData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ZhiYiDiseaseBean>> result) {
                // Empty, failed and errored queries all clear the list and show the no-data view.
                adapterSearch.reset();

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
        });
    }


    private void getDataBody() {
        ZhiYiChuFangTask.getBodyParts(new ApiCallBack2<List<ZhiYiBodyPartBean>>() {
            @Override
            public void onMsgSuccess(List<ZhiYiBodyPartBean> list) {
                super.onMsgSuccess(list);
                bodyAdapter.reset();
                bodyAdapter.addPageSync(list);
                if (list != null && list.size() > 0) {
                    // The first part is selected automatically and its diseases loaded. For a
                    // response such as parts A, B and C, A is highlighted and getContentData(A)
                    // runs. An empty or null list leaves the disease pane untouched.
                    bodyAdapter.setSelectId(list.get(0).getPosition_id());
                    getContentData(list.get(0).getPosition_id());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only this initial body-part load uses the blocking wait dialog; disease and
                // search loads rely on the list's own loading view.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

        });
    }

    private void getContentData(String id) {
        ZhiYiChuFangTask.getDiseaseByPart(id, new ApiCallBack2<List<ZhiYiDiseaseBean>>() {
            @Override
            public void onMsgSuccess(List<ZhiYiDiseaseBean> result) {
                super.onMsgSuccess(result);
                plvData.hideEmptyLayout();
                // A tap on another part or a pull-down replaces the previous part's diseases
                // instead of adding to them.
                dataAdapter.reset();
                dataAdapter.addPageSync(result);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (dataAdapter.getCount() == 0) {
                    plvData.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This also hides the wait dialog, which is harmless when getDataBody() has
                // already closed it.
                hideWaitDialog();
                plvData.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ZhiYiDiseaseBean>> result) {
                // Empty results, failures and errors share the same outcome: an empty list with
                // the no-data view, so a failed switch never leaves the previous part's diseases
                // showing.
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
        });
    }
}

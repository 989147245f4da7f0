/*
 * Runs a global search screen. Before any query, the screen shows hot searches fetched from the
 * server and the local search history. On submit, toSearch() saves the keyword to history, calls
 * homePageSearch, and shows doctor, article and drug sections, or a no-data, network-error or
 * service-error panel. onCreate runs initView, initListener and initData in that order. The four
 * adapters are created only in initData, so the listeners set earlier dereference them only when
 * they fire.
 */
package com.lorvito.doctor.ui.activity.mainsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.GlobalSearchDoctorAdapter;
import com.lorvito.doctor.adapter.GlobalSearchDrugAdapter;
import com.lorvito.doctor.adapter.GlobalSearchHistoryAdapter;
import com.lorvito.doctor.adapter.GlobalSearchHotAdapter;
import com.lorvito.doctor.adapter.GlobalSearchNewsAdapter;
import com.lorvito.doctor.bean.GlobalSearchBean;
import com.lorvito.doctor.bean.PatientChannelBean;
import com.lorvito.doctor.bean.PopularSearchBean;
import com.lorvito.doctor.dao.MainSearchDao;
import com.lorvito.doctor.net.GlobalSearchTask;
import com.lorvito.doctor.ui.activity.drugbox.DrugInfoActivity;
import com.lorvito.doctor.ui.activity.other.PatientChannelActivity;
import com.lorvito.doctor.ui.activity.other.PatientChannelDetailActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultDoctorHomeActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.custom.vg.list.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchActivity extends BaseActivity implements View.OnClickListener {
    protected ClearEditText edittext;
    protected Button btnCancel;
    protected LinearLayout llSearch;
    protected LinearLayout layoutHot;
    protected LinearLayout llHot;
    protected LinearLayout layoutHistory;
    protected NoScrollListView lvHistory;
    protected Button tvClearHistory;

    /**
     * The results container and its three sections. Each section has a "more" button that opens a
     * full list for the current keyword.
     */
    protected LinearLayout llSearchList;
    protected LinearLayout ll_doctor;
    protected LinearLayout ll_news;
    protected LinearLayout ll_drug;
    protected Button tvDoctorMore;
    protected NoScrollListView lvDoctor;
    protected Button tvNewsMore;
    protected NoScrollListView lvNews;
    protected Button tvDrugMore;
    protected NoScrollListView lvDrug;
    /**
     * Three mutually used result states: no data, network error (tapping it retries the search)
     * and service error.
     */
    protected LinearLayout emptyLayoutData;
    protected TextView emptyLayoutDataTv;
    protected LinearLayout emptyLayoutNetwork;
    protected LinearLayout emptyLayoutServiceError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_globalsearch);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        edittext = (ClearEditText) findViewById(R.id.edittext);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        layoutHot = (LinearLayout) findViewById(R.id.layout_hot);
        llHot = (LinearLayout) findViewById(R.id.ll_hot);
        layoutHistory = (LinearLayout) findViewById(R.id.layout_history);
        lvHistory = (NoScrollListView) findViewById(R.id.lv_history);
        tvClearHistory = (Button) findViewById(R.id.tv_clearHistory);
        tvClearHistory.setOnClickListener(this);
        llSearchList = (LinearLayout) findViewById(R.id.ll_searchList);
        ll_doctor = (LinearLayout) findViewById(R.id.ll_doctor);
        ll_news = (LinearLayout) findViewById(R.id.ll_news);
        ll_drug = (LinearLayout) findViewById(R.id.ll_drug);
        tvDoctorMore = (Button) findViewById(R.id.tv_doctorMore);
        tvDoctorMore.setOnClickListener(this);
        lvDoctor = (NoScrollListView) findViewById(R.id.lv_doctor);
        tvNewsMore = (Button) findViewById(R.id.tv_newsMore);
        tvNewsMore.setOnClickListener(this);
        lvNews = (NoScrollListView) findViewById(R.id.lv_news);
        tvDrugMore = (Button) findViewById(R.id.tv_drugMore);
        tvDrugMore.setOnClickListener(this);
        lvDrug = (NoScrollListView) findViewById(R.id.lv_drug);
        emptyLayoutData = (LinearLayout) findViewById(R.id.empty_layout_data);
        emptyLayoutDataTv = (TextView) findViewById(R.id.empty_layout_data_tv);
        emptyLayoutNetwork = (LinearLayout) findViewById(R.id.empty_layout_network);
        emptyLayoutNetwork.setOnClickListener(this);
        emptyLayoutServiceError = (LinearLayout) findViewById(R.id.empty_layout_serviceError);

        // Every panel except llSearch starts hidden. The hot and history panels appear only once
        // their data arrives.
        layoutHot.setVisibility(View.GONE);
        layoutHistory.setVisibility(View.GONE);
        llSearchList.setVisibility(View.GONE);
        emptyLayoutData.setVisibility(View.GONE);
        emptyLayoutNetwork.setVisibility(View.GONE);
    }

    private void initListener() {
        btnCancel.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);

        tvDoctorMore.setOnClickListener(this);
        tvNewsMore.setOnClickListener(this);
        tvDrugMore.setOnClickListener(this);
        emptyLayoutNetwork.setOnClickListener(this);

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the whole field rather than the changed span. When the field becomes
                // blank, the suggestion panel returns and results and error panels hide. The
                // result adapters are emptied so old results don't linger for the next query.
                if (StringUtils.isBlank(GlobalSearchActivity.this.edittext.getText().toString())) {
                    llSearch.setVisibility(View.VISIBLE);
                    emptyLayoutData.setVisibility(View.GONE);
                    emptyLayoutNetwork.setVisibility(View.GONE);
                    emptyLayoutServiceError.setVisibility(View.GONE);
                    llSearchList.setVisibility(View.GONE);
                    doctorAdapter.reset();
                    newsAdapter.reset();
                    drugAdapter.reset();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning true for every
                // action means the editor never falls back to default handling of other actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isBlank(GlobalSearchActivity.this.edittext.getText().toString().trim())) {
                        showToast("请输入搜索内容");
                    } else {
                        toSearch();
                    }

                }
                return true;
            }
        });
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the box with the tapped history entry before searching, because toSearch()
                // reads its keyword from the box.
                edittext.setText(historyAdapter.getItemAt(id));
                toSearch();
            }
        });


        lvDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the doctor's home page using the doctorId of the tapped row.
                ConsultDoctorHomeActivity.start(GlobalSearchActivity.this, doctorAdapter.getItemAt(id).getDoctorId());
            }
        });
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PatientChannelBean item = newsAdapter.getItemAt(id);
                startActivity(new Intent(GlobalSearchActivity.this, PatientChannelDetailActivity.class)
                        .putExtra("id", item.getArticleId()).putExtra("link", item.getLink()));
            }
        });
        lvDrug.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drug details open only when RightUtil.Authority returns true. The drug "more"
                // button uses the same check.
                if (RightUtil.Authority(GlobalSearchActivity.this)) {
                    startActivity(new Intent(GlobalSearchActivity.this, DrugInfoActivity.class).putExtra("drug", drugAdapter.getItemAt(id)));
                }
            }
        });

    }

    private void initData() {
        // The delete callback removes the row, saves the remaining rows as the stored history,
        // then reloads from storage. The reload hides the panel once the last entry is gone.
        historyAdapter = new GlobalSearchHistoryAdapter(this, new GlobalSearchHistoryAdapter.MyOnClickListener() {
            @Override
            public void onClick(int position) {
                historyAdapter.remove(position);
                MainSearchDao.setHistoryData(historyAdapter.getAllItem());
                getHistorySearch();
            }
        });
        lvHistory.setAdapter(historyAdapter);

        doctorAdapter = new GlobalSearchDoctorAdapter(this);
        lvDoctor.setAdapter(doctorAdapter);

        newsAdapter = new GlobalSearchNewsAdapter(this);
        lvNews.setAdapter(newsAdapter);

        drugAdapter = new GlobalSearchDrugAdapter(this);
        lvDrug.setAdapter(drugAdapter);

        // The hot list loads asynchronously over the network, while history is read straight from
        // MainSearchDao.
        getHotSearch();
        getHistorySearch();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            // Hides the soft keyboard before finishing so it doesn't stay up over the previous
            // screen.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(btnCancel.getWindowToken(), 0);
            }
            finish();
        } else if (v.getId() == R.id.tv_clearHistory) {
            // Empties both the adapter and the stored history by writing an empty list.
            historyAdapter.reset();
            MainSearchDao.setHistoryData(new ArrayList<>());
        } else if (v.getId() == R.id.tv_doctorMore) {
            // Each "more" button hands on the trimmed current text of the box as the keyword.
            GlobalSearchDoctorActivity.start(GlobalSearchActivity.this, edittext.getText().toString().trim());
        } else if (v.getId() == R.id.tv_newsMore) {
            startActivity(new Intent(GlobalSearchActivity.this, PatientChannelActivity.class)
                    .putExtra("title", "相关文章").putExtra("keyword", edittext.getText().toString().trim()));
        } else if (v.getId() == R.id.tv_drugMore) {
            if (RightUtil.Authority(GlobalSearchActivity.this)) {
                GlobalSearchDrugActivity.start(GlobalSearchActivity.this, edittext.getText().toString().trim());
            }
        } else if (v.getId() == R.id.empty_layout_network) {
            // Retrying from the network-error panel re-runs the search with whatever text is in
            // the box.
            toSearch();
        }
    }


    GlobalSearchHistoryAdapter historyAdapter;
    GlobalSearchDoctorAdapter doctorAdapter;
    GlobalSearchNewsAdapter newsAdapter;
    GlobalSearchDrugAdapter drugAdapter;

    private void getHotSearch() {
        // The hot panel shows only when at least one entry comes back. Failure or a null or empty
        // result hides it.
        GlobalSearchTask.getPopularSearchList("1", 1, 6, new ApiCallBack2<List<PopularSearchBean>>() {
            @Override
            public void onMsgSuccess(List<PopularSearchBean> data) {
                super.onMsgSuccess(data);
                if (data != null && data.size() > 0) {
                    layoutHot.setVisibility(View.VISIBLE);
                    // Clears earlier tags first so a repeated load does not stack a second tag
                    // list.
                    llHot.removeAllViews();

                    View hotView = LayoutInflater.from(GlobalSearchActivity.this).inflate(R.layout.layout_customlistview, null);
                    CustomListView customListview = (CustomListView) hotView.findViewById(R.id.customListview);
                    // Tapping a hot tag puts its content into the box and searches, the same path
                    // as a history tap.
                    GlobalSearchHotAdapter hotAdapter = new GlobalSearchHotAdapter(GlobalSearchActivity.this, data, new GlobalSearchHotAdapter.OnclickListener() {
                        @Override
                        public void onCLick(int position, PopularSearchBean bean) {
                            edittext.setText(bean.getItemContent());
                            toSearch();
                        }
                    });
                    customListview.setDividerHeight(15);
                    customListview.setDividerWidth(15);
                    customListview.setAdapter(hotAdapter);
                    llHot.addView(hotView);
                } else {
                    layoutHot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                layoutHot.setVisibility(View.GONE);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<PopularSearchBean>> rst) {
                super.onResultNullOrEmptyList(rst);
                layoutHot.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The stored list replaces the adapter's rows. The history panel hides when storage returns
     * null or an empty list.
     */
    private void getHistorySearch() {
        // Reads the stored history afresh each time, so the adapter mirrors storage rather than
        // keeping its own copy.
        List<String> historyData = MainSearchDao.getHistoryData();
        if (historyData != null && historyData.size() > 0) {
            layoutHistory.setVisibility(View.VISIBLE);
            historyAdapter.reset();
            historyAdapter.addAll(historyData);
        } else {
            layoutHistory.setVisibility(View.GONE);
        }

    }

    /**
     * 添加历史搜索
     */
    private void addHistory() {
        // Stores the trimmed keyword through the single-String overload, then re-reads the whole
        // list. The adapter therefore shows whatever order and duplicates the DAO keeps.
        MainSearchDao.setHistoryData(edittext.getText().toString().trim());
        List<String> historyData = MainSearchDao.getHistoryData();
        if (historyData != null && historyData.size() > 0) {
            layoutHistory.setVisibility(View.VISIBLE);
            historyAdapter.reset();
            historyAdapter.addAll(historyData);
        } else {
            layoutHistory.setVisibility(View.GONE);
        }

    }

    /**
     * 搜索相关
     */
    private void toSearch() {
        // The blank check is repeated here because the hot, history and retry paths reach
        // toSearch() without the editor-action check.
        if (StringUtils.isBlank(edittext.getText().toString().trim())) {
            showToast("请输入搜索内容");
            return;
        }
        // History is written before the request, so a keyword is kept even when the search fails.
        addHistory();
        GlobalSearchTask.homePageSearch(edittext.getText().toString().trim(), new ApiCallBack2<GlobalSearchBean>() {
            @Override
            public void onMsgSuccess(GlobalSearchBean searchBean) {
                super.onMsgSuccess(searchBean);
                if (searchBean != null) {
                    // The no-data panel shows only when the doctor, drug and article lists are all
                    // null or empty. One non-empty list is enough to show the results container.
                    if ((searchBean.getDoctorList() == null || searchBean.getDoctorList().size() <= 0) &&
                            (searchBean.getDrugslist() == null || searchBean.getDrugslist().size() <= 0) &&
                            (searchBean.getNewslist() == null || searchBean.getNewslist().size() <= 0)) {
                        emptyLayoutData.setVisibility(View.VISIBLE);
                        emptyLayoutDataTv.setText("暂无数据，请换个关键词试试");
                        emptyLayoutNetwork.setVisibility(View.GONE);
                    } else {
                        llSearchList.setVisibility(View.VISIBLE);
                        // A section and its "more" button become visible only when its list has
                        // entries. Otherwise the section stays hidden as onStart() set it.
                        if (searchBean.getDoctorList() != null && searchBean.getDoctorList().size() > 0) {
                            ll_doctor.setVisibility(View.VISIBLE);
                            tvDoctorMore.setVisibility(View.VISIBLE);
                            // addPageSync adds to adapters that onStart() emptied for this
                            // request, so sections hold only this keyword's results.
                            doctorAdapter.addPageSync(searchBean.getDoctorList());
                        } else {
                            tvDoctorMore.setVisibility(View.GONE);
                        }
                        if (searchBean.getNewslist() != null && searchBean.getNewslist().size() > 0) {
                            ll_news.setVisibility(View.VISIBLE);
                            tvNewsMore.setVisibility(View.VISIBLE);
                            newsAdapter.addPageSync(searchBean.getNewslist());
                        } else {
                            tvNewsMore.setVisibility(View.GONE);
                        }
                        if (searchBean.getDrugslist() != null && searchBean.getDrugslist().size() > 0) {
                            ll_drug.setVisibility(View.VISIBLE);
                            tvDrugMore.setVisibility(View.VISIBLE);
                            drugAdapter.addPageSync(searchBean.getDrugslist());
                        } else {
                            tvDrugMore.setVisibility(View.GONE);
                        }

                    }

                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<GlobalSearchBean> rst) {
                super.onResultNullOrEmptyList(rst);
                // A null or empty API result gets the same no-data panel and hint as three empty
                // lists.
                emptyLayoutData.setVisibility(View.VISIBLE);
                emptyLayoutDataTv.setText("暂无数据，请换个关键词试试");
                emptyLayoutNetwork.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Before each request, the screen hides the suggestion panel, every result section
                // and every error panel. It also empties the three result adapters, so one
                // request's state never mixes with the last.
                llSearch.setVisibility(View.GONE);
                llSearchList.setVisibility(View.GONE);
                ll_doctor.setVisibility(View.GONE);
                ll_news.setVisibility(View.GONE);
                ll_drug.setVisibility(View.GONE);
                emptyLayoutData.setVisibility(View.GONE);
                emptyLayoutData.setVisibility(View.GONE);
                emptyLayoutNetwork.setVisibility(View.GONE);
                emptyLayoutServiceError.setVisibility(View.GONE);

                doctorAdapter.reset();
                newsAdapter.reset();
                drugAdapter.reset();
                // The wait dialog shown here is closed in onFinish().
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // A message failure from the server shows the service-error panel, which has no
                // retry listener.
                emptyLayoutServiceError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // A network error shows the network panel, whose click handler re-runs toSearch().
                emptyLayoutNetwork.setVisibility(View.VISIBLE);
            }

        });
    }
}

/*
 * Lists groups of Chinese-medicine drugs fetched from the server page by page, filtered by the
 * search box, and shows how many drug stores match the drugs currently selected. Submitting a
 * search, blanking the search text, pulling down and tapping retry all start again from the first
 * page and call getData, while pulling up fetches the page the adapter currently points at.
 * Selecting a group in the adapter triggers getDrugStoreNum, which reads the selection map and
 * writes the store count held statically on SelectDrugActivity, so that state is shared with other
 * screens. A RefreshDrugNumEvent redraws the list and count from that shared state; the fragment
 * registers with EventBus in initData and unregisters in onDestroyView.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TCMDrugGroupAdapter;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.TCMDrugGroupBean;
import com.lorvito.doctor.eventbus.RefreshDrugNumEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择中药方组fragment
 */
public class SelectTCMDrugGroupFragemnt extends BaseFragment {

    ClearEditText etSearch;
    MyPullToRefreshListView plv;
    ListView listView;
    TCMDrugGroupAdapter adapter;
    TextView tv_drug_store_number;
    /**
     * Counts store-count requests; each request keeps the number it was given, and a response
     * whose number no longer matches is dropped, so only the latest request updates the label.
     */
    int drugStoreNumRequest = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drug_box;
    }

    @Override
    public void initView(View view) {
        etSearch = (ClearEditText) view.findViewById(R.id.et_search);
        tv_drug_store_number = (TextView) view.findViewById(R.id.tv_drug_store_number);
        plv = (MyPullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // The adapter is attached to this inner list in initData, so initView must run before
        // initData.
        listView = plv.getRefreshableView();
    }

    @Override
    public void initListener() {
        //设置软键盘搜索按钮事件
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query, yet true is returned for every
                // action, so all editor actions are consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    if (StringUtils.isEmpty(key)) {
                        PopupUtil.toast("请输入搜索关键字");
                    } else {
                        // Going back to the first page makes the success callback clear the old
                        // rows before adding the new results.
                        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                        getData();
                    }
                }
                return true;
            }
        });

        //设置输入框内容监听事件
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = etSearch.getText().toString().trim();
                // Runs after every edit but reloads only when the trimmed text becomes blank,
                // restoring the unfiltered list; non-blank text waits for the search key.
                if (StringUtils.isBlank(key)) {
                    adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getData();
                }

            }
        });

        //设置上拉加载，下拉刷新监听
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is not reset here, so the request uses whatever index the adapter
                // holds after the previous load.
                getData();
            }

        });

        //满屏刷新事件
        plv.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry resets the whole adapter rather than only the page index, then reloads.
                adapter.reset();
                getData();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        // The callback fires when the adapter reports a selection and refreshes the matching store
        // count.
        adapter = new TCMDrugGroupAdapter(getActivity(), 1, new TCMDrugGroupAdapter.onSelectListener() {
            @Override
            public void onSelect() {
                getDrugStoreNum();
            }
        });
        listView.setAdapter(adapter);
        getData();
    }

    /**
     * 获取列表数据
     */
    public void getData() {

        // The search text is sent untrimmed, with page index and size as strings; the callbacks
        // switch the list between content, loading, empty and error views.
        PrescriptionTask.GetChineseMedicineEmpirical(etSearch.getText().toString(), adapter.getPageIndex() + "", adapter.getPageSize() + "", new ApiCallBack2<List<TCMDrugGroupBean>>() {
            @Override
            public void onMsgSuccess(List<TCMDrugGroupBean> drugGorups) {
                super.onMsgSuccess(drugGorups);
                plv.hideEmptyLayout();
                // Page one replaces the existing rows; later pages are appended to them.
                if (adapter.getPageIndex() == MyBaseAdapter.PAGE_START)
                    adapter.reset();
                adapter.addPageSync(drugGorups);
                // Once everything is loaded only pull-down stays enabled; otherwise pull-up is
                // enabled too so the next page can be requested.
                if (adapter.isAllLoaded())
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                else
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-area loading view appears only when nothing is listed yet, so a refresh
                // over existing rows keeps them visible.
                if (adapter.getCount() == 0)
                    plv.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TCMDrugGroupBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);

                // An empty result ends paging; on page one it also clears stale rows so the
                // no-data view can appear.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0)
                    plv.setViewNoData();
            }

            @Override
            public void onMsgFailure(String msg) {
                // With no rows the list area shows an error view with a retry button; otherwise
                // only a toast appears and the loaded rows stay.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });

    }

    /**
     * 获取已选择的药品编码，以逗号分隔
     */
    public String getSelectedDrugIds() {
        // A comma is written before every code and the first character is dropped at the end;
        // codes A and B give ",A,B" and then "A,B", and an empty selection gives "".
        StringBuffer drugIds = new StringBuffer();

        for (Drug drug : SelectDrugActivity.selectedDrugs.values()) {
            drugIds.append(",");
            drugIds.append(drug.getDrugCode());
        }

        if (drugIds.length() > 0) {
            return drugIds.substring(1);
        } else {
            return "";
        }

    }


    /**
     * 获取药店数量
     */
    public void getDrugStoreNum() {
        // The counter rises before the branch, so even the empty-selection path invalidates any
        // response still pending.
        final int request = ++drugStoreNumRequest;
        // With nothing selected no request is made and the shared count is set to zero.
        if (SelectDrugActivity.selectedDrugs.size() == 0) {
            SelectDrugActivity.drug_store_num = 0;
            tv_drug_store_number.setText("符合的药店数：" + SelectDrugActivity.drug_store_num);
        } else {
            PrescriptionTask.getDrugStoreNumByDrug(getSelectedDrugIds(), new ApiCallBack2<String>() {
                @Override
                public void onMsgSuccess(String drugStoreNum) {
                    super.onMsgSuccess(drugStoreNum);
                    if (request != drugStoreNumRequest) {
                        return;
                    }
                    // The selection is checked again because it may have been emptied while the
                    // request was running.
                    if (SelectDrugActivity.selectedDrugs.size() == 0) {
                        SelectDrugActivity.drug_store_num = 0;
                        tv_drug_store_number.setText("符合的药店数：0");
                    } else {
                        // The parsed count is written to the shared activity field as well as the
                        // label, so other readers of drug_store_num see the same value.
                        SelectDrugActivity.drug_store_num = StringUtils.toInt(drugStoreNum, 0);
                        tv_drug_store_number.setText("符合的药店数：" + StringUtils.toInt(drugStoreNum, 0));
                    }

                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering before super pairs with the registration in initData and stops events
        // reaching this fragment once its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Called for each RefreshDrugNumEvent posted while the fragment is registered.
     */
    @Subscribe
    public void onEventMainThread(RefreshDrugNumEvent event) {
        refreshPageData();
    }

    public void refreshPageData() {
        // Redraws rows from the adapter's current data and shows the shared count without making a
        // new request.
        adapter.notifyDataSetChanged();
        tv_drug_store_number.setText("符合的药店数：" + SelectDrugActivity.drug_store_num);
    }

}

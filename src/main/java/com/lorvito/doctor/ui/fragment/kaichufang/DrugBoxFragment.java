/*
 * Shows a paged pull-to-refresh list of drugs with an optional search box, and a label with the
 * number of stores that match the currently picked drugs. newInstance packs the page kind, drug
 * kind, store id and hospital id into the arguments. initData reads them back, builds the adapter,
 * and then loads the store count and the first page; it uses the views bound by initView, so
 * initView must run first. Every reload goes through getDrugList, which picks one of two endpoints
 * by page_type and feeds the results into the adapter, whose page index drives paging. The picked
 * drugs and the store count live in static fields of SelectDrugActivity shared with other screens,
 * and EventBus events trigger either a reload or a redraw from that shared state.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.SelectDrugAdapter;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.eventbus.RefreshDrugEvent;
import com.lorvito.doctor.eventbus.RefreshDrugNumEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DrugBoxFragment extends BaseFragment {
    TextView tv_drug_store_number;
    ListView listView;
    MyPullToRefreshListView plv;
    ClearEditText edt_search_drug;
    View layout_search;
    SelectDrugAdapter selectDrugAdapter;
    /**
     * Sent as a string to both list endpoints and also handed to the adapter.
     */
    int drug_type = 0;
    /**
     * Stays -1 until initData reads the argument. A value of 1 hides the search box and uses the
     * drug box endpoint, 4 uses queryDrugList, and any other value makes getDrugList do nothing.
     */
    int page_type = -1;
    /**
     * A blank value means no store is fixed. In that case the store-count label is shown and
     * recomputed on every selection.
     */
    private String drugStoreId;
    private String hospitalId;

    /**
     * The argument keys must match the ones initData reads. Note that the store id is stored under
     * "drugstoreId", whatever the parameter is called.
     */
    public static DrugBoxFragment newInstance(int page_type, int drug_type, String drugStoreId, String hospitalId) {

        Bundle args = new Bundle();
        args.putInt("page_type", page_type);
        args.putInt("drug_type", drug_type);
        args.putString("drugstoreId", drugStoreId);
        args.putString("hospitalId", hospitalId);
        DrugBoxFragment fragment = new DrugBoxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drug_box;
    }

    @Override
    public void initView(View mainView) {
        layout_search = mainView.findViewById(R.id.layout_search);
        edt_search_drug = (ClearEditText) mainView.findViewById(R.id.et_search);
        plv = (MyPullToRefreshListView) mainView.findViewById(R.id.pull_refresh_list);
        tv_drug_store_number = (TextView) mainView.findViewById(R.id.tv_drug_store_number);
        listView = plv.getRefreshableView();
        edt_search_drug.setHint("请输入药品通用名、商品名或生产企业搜索");
    }

    @Override
    public void initListener() {
        // The keyboard's search action restarts from the first page with the current text.
        // Returning true consumes every editor action, not only search.
        edt_search_drug.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    selectDrugAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getDrugList();
                }
                return true;
            }
        });
        edt_search_drug.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text that is blank after trimming reloads on its own, for example deleting
                // the last letter of a query. Typing a non-blank query waits for the search
                // action.
                String key = edt_search_drug.getText().toString().trim();
                if (StringUtils.isBlank(key)) {
                    selectDrugAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
                    getDrugList();
                }
            }
        });

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page. Pull-up keeps the adapter's current page
                // index, so it requests whatever page the adapter is on.
                selectDrugAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getDrugList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDrugList();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button on the error view restarts from the first page.
                selectDrugAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getDrugList();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        page_type = getArguments().getInt("page_type");
        drug_type = getArguments().getInt("drug_type");
        // A page_type of 1 hides the search box, but getDrugList still sends whatever text the box
        // holds.
        if (page_type == 1) {
            layout_search.setVisibility(View.GONE);
        } else {
            layout_search.setVisibility(View.VISIBLE);
        }
        drugStoreId = getArguments().getString("drugstoreId");
        // The store-count label only shows when no store id was passed. The selection listener
        // below applies the same blank check before recounting.
        if (StringUtils.isNotBlank(drugStoreId)) {
            tv_drug_store_number.setVisibility(View.GONE);
        } else {
            tv_drug_store_number.setVisibility(View.VISIBLE);
        }
        hospitalId = getArguments().getString("hospitalId");
        selectDrugAdapter = new SelectDrugAdapter(getActivity(), drug_type, new SelectDrugAdapter.onSelectListener() {
            @Override
            public void onSelect() {
                if (StringUtils.isBlank(drugStoreId)) {
                    getDrugStoreNum();
                }
            }
        });
        listView.setAdapter(selectDrugAdapter);
        // The count and the list requests are both asynchronous and independent of each other, so
        // their results can arrive in either order.
        getDrugStoreNum();
        getDrugList();
    }

    private void getDrugList() {
        if (page_type == 1) {
            // Takes page index and size from the adapter and the query from the trimmed search
            // text.
            PrescriptionTask.getDrugBoxList(drug_type + "", drugStoreId, edt_search_drug.getText().toString().trim(),
                    selectDrugAdapter.getPageIndex(), selectDrugAdapter.getPageSize(), new ApiCallBack2<List<Drug>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The full loading view appears only when the list is empty, so
                            // loading a further page does not blank the rows already shown.
                            if (selectDrugAdapter.getCount() == 0) {
                                plv.setIsLoading();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs whatever the outcome, so the refresh animation always stops.
                            hideWaitDialog();
                            plv.onRefreshComplete();
                        }

                        @Override
                        public void onMsgSuccess(List<Drug> drugs) {
                            super.onMsgSuccess(drugs);
                            // Skips all view and adapter updates once the fragment is marked
                            // destroyed.
                            if(isDestroy)return;
                            // The first page replaces the old rows; later pages are appended to
                            // them.
                            if (selectDrugAdapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
                                selectDrugAdapter.reset();
                            }
                            selectDrugAdapter.addPageSync(drugs);
                            // Pull-up stays enabled (BOTH) only while the adapter reports more to
                            // load; otherwise only pull-down refresh is allowed.
                            if (selectDrugAdapter.isAllLoaded()) {
                                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                plv.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }

                        @Override
                        public void onResultNullOrEmptyList(ApiResult<List<Drug>> api) {
                            super.onResultNullOrEmptyList(api);
                            if(isDestroy)return;
                            // An empty result ends pull-up. On the first page it also clears the
                            // rows. The no-data view shows only when nothing is left, so an empty
                            // later page keeps the rows already loaded.
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            if (MyBaseAdapter.PAGE_START == selectDrugAdapter.getPageIndex()) {
                                selectDrugAdapter.reset();
                            }
                            if (selectDrugAdapter.getCount() == 0)
                                plv.setViewNoData();
                        }

                        @Override
                        public void onMsgFailure(String error) {
                            super.onMsgFailure(error);
                            if(isDestroy)return;
                            // With no rows, a failure replaces the list with the service error
                            // view. With rows, a toast is shown and the rows stay visible.
                            if (selectDrugAdapter.getCount() == 0) {
                                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                plv.setViewServiceError();
                            } else {
                                showToast(getResources().getString(R.string.error_view_serviceerror));
                            }
                        }

                        @Override
                        public void onError2(MyException e) {
                            super.onError2(e);
                            if(isDestroy)return;
                            // Network errors follow the same rule, but use the network error view
                            // and message.
                            if (selectDrugAdapter.getCount() == 0) {
                                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                plv.setViewNetworkError();
                            } else {
                                showToast(getResources().getString(R.string.error_view_networkerror));
                            }
                        }
                    });
        } else if (page_type == 4) {
            // Also sends the store and hospital ids. The result callbacks mirror the page_type 1
            // branch.
            PrescriptionTask.queryDrugList(edt_search_drug.getText().toString().trim().trim(),
                    selectDrugAdapter.getPageIndex(), selectDrugAdapter.getPageSize(), drugStoreId, hospitalId,
                    (drug_type + ""), new ApiCallBack2<List<Drug>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            if (selectDrugAdapter.getCount() == 0) {
                                plv.setIsLoading();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                            plv.onRefreshComplete();
                        }

                        @Override
                        public void onMsgSuccess(List<Drug> drugs) {
                            super.onMsgSuccess(drugs);
                            if (MyBaseAdapter.PAGE_START == selectDrugAdapter.getPageIndex()) {
                                selectDrugAdapter.reset();
                            }
                            selectDrugAdapter.addPageSync(drugs);
                            if (selectDrugAdapter.isAllLoaded()) {
                                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                plv.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }

                        @Override
                        public void onResultNullOrEmptyList(ApiResult<List<Drug>> api) {
                            super.onResultNullOrEmptyList(api);
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            if (MyBaseAdapter.PAGE_START == selectDrugAdapter.getPageIndex()) {
                                selectDrugAdapter.reset();
                            }
                            if (selectDrugAdapter.getCount() == 0)
                                plv.setViewNoData();
                        }

                        @Override
                        public void onMsgFailure(String error) {
                            super.onMsgFailure(error);
                            if(isDestroy)return;
                            if (selectDrugAdapter.getCount() == 0) {
                                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                plv.setViewServiceError();
                            } else {
                                showToast(getResources().getString(R.string.error_view_serviceerror));
                            }
                        }

                        @Override
                        public void onError2(MyException e) {
                            super.onError2(e);
                            if(isDestroy)return;
                            if (selectDrugAdapter.getCount() == 0) {
                                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                plv.setViewNetworkError();
                            } else {
                                showToast(getResources().getString(R.string.error_view_networkerror));
                            }
                        }
                    });
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshDrugEvent event) {
        selectDrugAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getDrugList();
    }

    @Subscribe
    public void onEventMainThread(RefreshDrugNumEvent event) {
        refreshPageData();
    }

    /**
     * With no drugs picked, sets the shared count to 0 without a request. Otherwise it asks the
     * server for the number of stores matching the comma-joined drug codes. Only a successful
     * reply updates the count, so failures leave the label as it was.
     */
    public void getDrugStoreNum() {
        if (SelectDrugActivity.selectedDrugs.size() == 0) {
            SelectDrugActivity.drug_store_num = 0;
            tv_drug_store_number.setText("符合的药店数：" + SelectDrugActivity.drug_store_num);
        } else {
            PrescriptionTask.getDrugStoreNumByDrug(getSelectedDrugIds(), new ApiCallBack2<String>() {
                @Override
                public void onMsgSuccess(String s) {
                    super.onMsgSuccess(s);
                    // Checks the selection again because it may have been emptied while the
                    // request was pending; a late reply then still shows 0.
                    if (SelectDrugActivity.selectedDrugs.size() == 0) {
                        SelectDrugActivity.drug_store_num = 0;
                        tv_drug_store_number.setText("符合的药店数：0");
                    } else {
                        // Converts the reply with StringUtils.toInt, passing 0 as the default.
                        SelectDrugActivity.drug_store_num = StringUtils.toInt(s, 0);
                        tv_drug_store_number.setText("符合的药店数：" + StringUtils.toInt(s, 0));
                    }
                }
            });
        }
    }

    /**
     * Puts a comma before each code and then drops the first character. For example, codes A1 and
     * B2 give ",A1,B2", which becomes "A1,B2". An empty selection gives "". The order follows the
     * iteration order of the map's values.
     */
    public String getSelectedDrugIds() {
        StringBuffer buffer = new StringBuffer();
        for (Drug drug : SelectDrugActivity.selectedDrugs.values()) {
            buffer.append(",");
            buffer.append(drug.getDrugCode());
        }
        if (buffer.length() > 0)
            return buffer.substring(1);
        else
            return "";
    }

    public void refreshPageData() {
        // Redraws the rows so selection marks made on other screens show up, and resets the label
        // from the shared count.
        selectDrugAdapter.notifyDataSetChanged();
        tv_drug_store_number.setText("符合的药店数：" + SelectDrugActivity.drug_store_num);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

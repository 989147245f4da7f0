/*
 * Shows paged combination prescriptions in an expandable pull-to-refresh list, along with a count
 * of stores that match the picked drugs. Paging is tracked here by pageIndex and pageSize rather
 * than by the adapter: getData(true) restarts at page 1, and each successful page advances the
 * index. The store count is kept in SelectDrugActivity's static fields, shared with the other drug
 * screens. A RefreshDrugNumEvent redraws the rows and the label from that shared state.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ZuhefangAdapter;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.Zuhefang;
import com.lorvito.doctor.eventbus.RefreshDrugNumEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectDrugGroupFragemnt extends BaseFragment {
    MyPullToRefreshExpandableListView plv;
    ExpandableListView listView;
    ZuhefangAdapter adapter;
    /**
     * pageIndex is the next page to request. It is reset to 1 on refresh and advanced only after a
     * successful page.
     */
    int pageIndex = 1, pageSize = 20;
    int drug_type = 0;
    TextView tv_alert;
    TextView tv_drug_store_number;
    /**
     * Each getDrugStoreNum call takes a new number, and only the reply carrying the latest number
     * may update the label. For example, if calls 1 and 2 are both in flight, a reply to call 1 is
     * dropped.
     */
    int drugStoreNumRequest = 0;

    public static SelectDrugGroupFragemnt newInstance(int drug_type) {
        SelectDrugGroupFragemnt fragemnt = new SelectDrugGroupFragemnt();
        Bundle bundle = new Bundle();
        bundle.putInt("drug_type", drug_type);
        fragemnt.setArguments(bundle);
        return fragemnt;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zuhetaocan;
    }


    @Override
    public void initView(View mainView) {
        tv_alert = (TextView) mainView.findViewById(R.id.tv_alert);
        tv_drug_store_number = (TextView) mainView.findViewById(R.id.tv_drug_store_number);
        plv = (MyPullToRefreshExpandableListView) mainView.findViewById(R.id.pull_refresh_list);
        listView = plv.getRefreshableView();
    }

    @Override
    public void initListener() {
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getData(false);
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry clears the rows before reloading from page 1.
                adapter.reset();
                getData(true);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        tv_alert.setText("选择组合方将清空已选择的药品");
        drug_type = getArguments().getInt("drug_type");
        // The adapter starts with an empty list. Selecting a combination recomputes the store
        // count.
        adapter = new ZuhefangAdapter(new ArrayList<Zuhefang>(), getActivity(), 1, new ZuhefangAdapter.onSelectListener() {
            @Override
            public void onSelect() {
                getDrugStoreNum();
            }
        });
        listView.setAdapter(adapter);
        getData(true);
    }

    private void getData(boolean isRefresh) {
        int drug_type = this.drug_type;
        // A refresh resets to page 1 and re-enables pull-up before the request is made.
        if (isRefresh) {
            pageIndex = 1;
            plv.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // The query text is always empty, and only the page index and size vary.
        PrescriptionTask.queryCombinationPrescription("", pageIndex, pageSize, new ApiCallBack2<List<Zuhefang>>() {
            @Override
            public void onStart() {
                super.onStart();
                plv.setIsLoading("正在获取数据");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<Zuhefang> s) {
                super.onMsgSuccess(s);
                plv.hideEmptyLayout();
                // A first-page result replaces the old rows; later pages are appended to them.
                if (pageIndex == 1) {
                    adapter.reset();
                }
                adapter.add(s);
                // A page shorter than pageSize marks the last page. For example, 12 rows disables
                // pull-up. A full page of 20 keeps pull-up on, and if the next page is empty, the
                // empty-result callback handles it.
                if (pageSize > s.size()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Advancing only after a success means a failed pull-up retries the same page.
                pageIndex++;
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Zuhefang>> api) {
                super.onResultNullOrEmptyList(api);
                // An empty page ends pull-up. Only an empty first page clears the rows and shows
                // no-data; an empty later page leaves the rows as they were.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (1 == pageIndex) {
                    adapter.reset();
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String error) {
                super.onMsgFailure(error);
                // A failure on page 1 replaces the list with the service error view. A later page
                // keeps the rows and shows a toast.
                if (1 == pageIndex) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // Network errors are judged by whether any groups are shown, not by the page
                // number.
                if (adapter.getGroupCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    public void getDrugStoreNum() {
        // The number is taken before the empty check, so even an empty selection invalidates any
        // reply still pending.
        final int request = ++drugStoreNumRequest;
        if (SelectDrugActivity.selectedDrugs.size() == 0) {
            SelectDrugActivity.drug_store_num = 0;
            tv_drug_store_number.setText("符合的药店数：" + SelectDrugActivity.drug_store_num);
        } else {
            PrescriptionTask.getDrugStoreNumByDrug(getSelectedDrugIds(), new ApiCallBack2<String>() {
                @Override
                public void onMsgSuccess(String s) {
                    super.onMsgSuccess(s);
                    if (request != drugStoreNumRequest) {
                        return;
                    }
                    // Checks the selection again because it may have been emptied while the
                    // request was in flight.
                    if (SelectDrugActivity.selectedDrugs.size() == 0) {
                        SelectDrugActivity.drug_store_num = 0;
                        tv_drug_store_number.setText("符合的药店数：0");
                    } else {
                        SelectDrugActivity.drug_store_num = StringUtils.toInt(s, 0);
                        tv_drug_store_number.setText("符合的药店数：" + StringUtils.toInt(s, 0));
                    }
                }
            });
        }
    }

    /**
     * Joins the picked drug codes with commas. For example, A1 and B2 give "A1,B2", and an empty
     * selection gives "".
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

    @Subscribe
    public void onEventMainThread(RefreshDrugNumEvent event) {
        refreshPageData();
    }

    public void refreshPageData() {
        // Redraws the groups and resets the label from the shared count without making a request.
        adapter.notifyDataSetChanged();
        tv_drug_store_number.setText("符合的药店数：" + SelectDrugActivity.drug_store_num);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows a pull-to-refresh list of drug sales for a period chosen by a numeric code in the fragment
 * arguments. initData copies the arguments into fields; requestDataFromNet, pull-down and the
 * retry button all call getDatestyle. getDatestyle turns paramStatus into start and end dates and
 * passes them to getData. getData sends the request through MainPageTask.DoctorSalesDrugNew, and
 * its callback fills the shared adapter or switches the list to a loading, empty or error view.
 * Pull-up is left empty, so no further pages are requested.
 */
package com.lorvito.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DrugAnalysisAdapter;
import com.lorvito.doctor.bean.DrugAnalysisBean;
import com.lorvito.doctor.net.MainPageTask;
import com.lorvito.doctor.ui.activity.druganalysis.DrugAnalysisDrugInfoActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.RightsUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 药销售
 */

public class DrugAnalysisListFragment extends BaseFragment {
    /**
     * Both dates are sent to the server in this day-only pattern, so the clock time held by the
     * Calendars in getDatestyle is dropped.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    DrugAnalysisAdapter adapter;
    /**
     * Defaults to 1 (today) when the argument is absent; getDatestyle handles codes 1 to 6, and
     * any other code leaves both dates at the current moment.
     */
    private int paramStatus = 1;
    private String startDate;
    private String endDate;
    private String drugName;

    ListView listView;
    MyPullToRefreshListView plv;
    private LinearLayout ll_list_title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_listviewpull;
    }

    @Override
    public void initView(View view) {
        ll_list_title = view.findViewById(R.id.ll_list_title);
        plv = view.findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
        adapter = new DrugAnalysisAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DrugAnalysisDrugInfoActivity.class);
                // The detail screen receives the bean that the adapter returns for the clicked
                // row's id, under the key "DrugAnalysisBean".
                intent.putExtra("DrugAnalysisBean", adapter.getItemAt(id));
                startActivity(intent);
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting the page back to PAGE_START makes onMsgSuccess clear the old rows before
                // adding the new list, instead of appending to them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getDatestyle();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the adapter first makes getCount() zero, so the callbacks show
                // full-screen loading or error views instead of toasts.
                adapter.reset();
                getDatestyle();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: paramStatus 1, and null dates and
        // drugName, which is then passed to the request as is.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("paramStatus")) {
            paramStatus = bundle.getInt("paramStatus");
        }

        startDate = "";
        if (bundle.containsKey("startDate")) {
            startDate = bundle.getString("startDate");
        }

        endDate = "";
        if (bundle.containsKey("endDate")) {
            endDate = bundle.getString("endDate");
        }

        drugName = "";
        if (bundle.containsKey("drugName")) {
            drugName = bundle.getString("drugName");
        }
    }

    @Override
    public void requestDataFromNet() {
        getDatestyle();
    }

    /**
     * 获取数据
     *
     * @param start
     * @param end
     */
    private void getData(Date start, Date end) {
        // Health doctors query with code "75"; every other user queries with "0".
        String drugCode = RightsUtil.isHealthDoctor() ? "75" : "0";
        MainPageTask.DoctorSalesDrugNew(format.format(start), format.format(end), drugName, drugCode, new ApiCallBack2<List<DrugAnalysisBean>>() {
            @Override
            public void onMsgSuccess(List<DrugAnalysisBean> obj) {
                super.onMsgSuccess(obj);
                ll_list_title.setVisibility(View.VISIBLE);
                plv.hideEmptyLayout();
                // Only a first-page load replaces the rows; a load at any other page index appends
                // to what is already shown.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addAll(obj);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view is shown only when the list is empty, so refreshing over
                // existing rows keeps them visible.
                if (adapter.getCount() == 0) {
                    // 首次加载，数据为空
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
            public void onResultNullOrEmptyList(ApiResult<List<DrugAnalysisBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // The column header is hidden on an empty result even when older rows remain, but
                // the no-data view appears only if the list is empty.
                ll_list_title.setVisibility(View.GONE);
                if (adapter.getCount() == 0) {
                    // 没有数据
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                if (adapter.getCount() == 0) {
                    // 首次加载，数据为空
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException myException) {
                if (adapter.getCount() == 0) {
                    // 首次加载，数据为空
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });

    }


    public void getDatestyle() {
        final Calendar calStart = Calendar.getInstance();
        final Calendar calEnd = Calendar.getInstance();

        // Day-of-month arithmetic below relies on the lenient Calendar rolling out-of-range days
        // into the previous month, e.g. on the 1st, "yesterday" sets day 0, which becomes the last
        // day of the previous month.
        int currentDay = calStart.get(Calendar.DATE);
        int dayOfWeek;
        switch (paramStatus) {
            case 1:// 今天
                break;
            case 2:// 昨天
                calStart.set(Calendar.DATE, currentDay - 1);
                calEnd.set(Calendar.DATE, currentDay - 1);
                break;
            case 3:// 本周
                dayOfWeek = DateUtil.getCurrentDayOfWeek();
                // A dayOfWeek of 0 is counted as 7, so the week starts on day 1 of the code's own
                // week. For example, on the 10th with dayOfWeek 3, the start is 10 - 3 + 1 = 8.
                calStart.set(Calendar.DATE, currentDay - (dayOfWeek == 0 ? 7 : dayOfWeek) + 1);
                break;
            case 4:// 上一周
                dayOfWeek = DateUtil.getCurrentDayOfWeek();
                // Last week ends the day before this week starts. On the 10th with dayOfWeek 3, it
                // ends on the 7th, and its start is 7 - 6 = 1.
                int lastWeekEnd = currentDay - (dayOfWeek == 0 ? 7 : dayOfWeek);
                calEnd.set(Calendar.DATE, lastWeekEnd);
                calStart.set(Calendar.DATE, lastWeekEnd - 6);
                break;
            case 5:// 本月
                calStart.set(calStart.get(Calendar.YEAR), calStart.get(Calendar.MONTH), 1);
                break;
            case 6:// 上一月
                // The end is set to the first of the current month and then moved back one day,
                // giving the last day of the previous month. The start takes its year and month
                // from that end, so a run in January yields December of the previous year.
                calEnd.set(calStart.get(Calendar.YEAR), calStart.get(Calendar.MONTH), 1);
                calEnd.set(Calendar.DATE, calEnd.get(Calendar.DATE) - 1);
                calStart.set(calEnd.get(Calendar.YEAR), calEnd.get(Calendar.MONTH), 1);
                break;
        }
        getData(calStart.getTime(), calEnd.getTime());
    }
}

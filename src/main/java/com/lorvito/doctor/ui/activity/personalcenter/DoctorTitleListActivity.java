/*
 * Shows a pull-to-refresh list of doctor titles loaded from the server and returns the tapped
 * DoctorTitleBean to the caller under EXTRA_TITLE. The "doctor_type" extra picks which list is
 * requested, and every load, first or by pull-down, replaces the adapter's contents. The callbacks
 * swap the list between loading, error, no-data and normal states depending on whether rows are
 * already shown.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DoctorTitleListAdapter;
import com.lorvito.doctor.bean.DoctorTitleBean;
import com.lorvito.doctor.net.UserInfoTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class DoctorTitleListActivity extends BaseTitleActivity{

    public static final String EXTRA_TITLE = "title_bean";
    private MyPullToRefreshListView listView;

    private DoctorTitleListAdapter adapter;
    /**
     * Read from the "doctor_type" extra, default 1; getTitleList sends "2" only when this is
     * exactly 2, and "1" for any other value.
     */
    private int doctor_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_ro_refresh_no_divider);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("职称");
        listView = (MyPullToRefreshListView) findViewById(R.id.listview);
        // Only pull-down is enabled, and the pull-up callback is empty, so the whole list comes
        // from one request with no paging.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTitleList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative row id means the tap did not land on a data row, so nothing is
                // returned; the row id, not the list position, is passed to getItemAt.
                if (id < 0) {
                    return;
                }
                DoctorTitleBean doctorTitle = adapter.getItemAt(id);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TITLE, doctorTitle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        doctor_type = getIntent().getIntExtra("doctor_type", 1);

        adapter = new DoctorTitleListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // Resets the adapter's page index before the first load, although getTitleList itself
        // sends no page.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getTitleList();
    }

    private void getTitleList() {
        int type = 1;
        if (2 == doctor_type) {
            type = 2;
        }
        UserInfoTask.getTitleList(type + "", new ApiCallBack2<List<DoctorTitleBean>>() {

            @Override
            public void onMsgSuccess(List<DoctorTitleBean> data) {
                super.onMsgSuccess(data);
                // The adapter is cleared before adding, so a pull-down refresh replaces rows
                // instead of adding duplicates, and pull mode is restored in case onStart had
                // disabled it.
                adapter.reset();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.hideEmptyLayout();
                adapter.addAll(data);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only an empty list shows the in-list loading state and locks pulling, so a
                // second request cannot start during the first load; a refresh over existing rows
                // keeps them visible.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    listView.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure alike, ending the pull-to-refresh animation so
                // another pull-down can start.
                hideWaitDialog();
                listView.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String errorMsg) {
                super.onMsgFailure(errorMsg);
                // With no rows the error is shown inside the list with pull-down re-enabled for a
                // retry; with rows already showing, a toast reports it and the old rows stay.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException errorEnum) {
                super.onError2(errorEnum);
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DoctorTitleBean>> result) {
                super.onResultNullOrEmptyList(result);
                // The no-data view appears only when nothing is loaded, so an empty reply during a
                // refresh leaves the previous rows in place.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    listView.setViewNoData();
                }
            }
        });

    }
}

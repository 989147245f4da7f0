/*
 * Shows a paged, pull-to-refresh list of patient applications from the server, dropping entries
 * with status "4" before they reach CheckPatientAdapter. The adapter holds the page index and
 * size. Pulling down resets the index to the first page, pulling up requests with the current
 * index, and a first-page response replaces the rows instead of adding to them. The request
 * callbacks set the list's pull mode, empty view and error display. A RefreshPatientCheckEvent on
 * the EventBus reloads from the first page.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.CheckPatientAdapter;
import com.lorvito.doctor.bean.PatientApply;
import com.lorvito.doctor.eventbus.RefreshPatientCheckEvent;
import com.lorvito.doctor.net.PatientTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 最新好友
 */
public class CheckPatientActivity extends BaseTitleActivity {
    ListView listView;
    MyPullToRefreshListView ptr_chufang_record;
    CheckPatientAdapter adapter;
    MyAlertView alertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chufang_record);
    }

    @Override
    public void initView() {
        super.initView();
        ptr_chufang_record = (MyPullToRefreshListView) findViewById(R.id.ptr_chufang_record);
        ptr_chufang_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = ptr_chufang_record.getRefreshableView();
        ptr_chufang_record.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initListener() {
        super.initListener();
        ptr_chufang_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the index makes the success handler clear the adapter before adding,
                // so a pull-down replaces the list.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the adapter's current page index as it stands; moving to the next page
                // depends on the adapter's own state after addPageSync.
                getData();
            }
        });
        ptr_chufang_record.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from an error view resets the adapter fully and then reloads.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("最新朋友");
        // Registered here and unregistered in onDestroy, so the subscriber below only receives
        // events while this screen exists.
        EventBus.getDefault().register(this);
        adapter = new CheckPatientAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    private void getData() {
        PatientTask.getPatientApplyList(adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<PatientApply>>() {
            @Override
            public void onMsgSuccess(List<PatientApply> result) {
                super.onMsgSuccess(result);
                // Status "4" entries are removed from the returned list in place before the page
                // is stored, so the adapter only receives the remaining ones.
                Iterator<PatientApply> iterator = result.iterator();
                while (iterator.hasNext()) {
                    if ("4".equals(iterator.next().getStatus())) {
                        iterator.remove();
                    }
                }
                ptr_chufang_record.hideEmptyLayout();
                // A first-page response clears the old rows; responses for later pages append to
                // them.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();//第一页，reset
                }
                adapter.addPageSync(result);
                // Pull-up is turned off once the adapter reports everything loaded, and turned
                // back on otherwise.
                if (adapter.isAllLoaded()) {
                    ptr_chufang_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptr_chufang_record.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading view appears only when the list is empty; if rows are
                // showing, the pull indicator alone marks the request.
                if (adapter.getCount() == 0) {
                    ptr_chufang_record.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull animation once the request finishes.
                ptr_chufang_record.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<PatientApply>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty response turns off pull-up. The no-data view replaces the list only
                // when it has no rows, so existing rows stay visible.
                ptr_chufang_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    ptr_chufang_record.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                //获取失败
                if (adapter.getCount() == 0) {
                    ptr_chufang_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ptr_chufang_record.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException myException) {
                super.onError2(myException);
                //获取失败
                if (adapter.getCount() == 0) {
                    ptr_chufang_record.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ptr_chufang_record.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshPatientCheckEvent event) {
        // Only events flagged for refresh trigger a reload, and it starts again at the first page.
        if (event.isIfFresh()) {
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows a list of doctor friends fetched by DoctorTask.queryMyDoctorFriendList in a
 * pull-to-refresh list. It reloads on a pull-down, on the retry button, and when a
 * RefreshDoctorCheckEvent with its flag set arrives. Every load goes through getData. Its callback
 * fills the adapter on success. On failure it shows a full-list error view while the adapter is
 * empty, and a toast when rows are already shown. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, so events reach it only between those two calls.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ConsultNewfriendsAdapter;
import com.lorvito.doctor.bean.NewDoctorFriendsBean;
import com.lorvito.doctor.eventbus.RefreshDoctorCheckEvent;
import com.lorvito.doctor.net.DoctorTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsultNewFriendsActivity extends BaseTitleActivity {
    protected EditText etSearch;
    protected ListView listview;
    private MyPullToRefreshListView plv;
    private ConsultNewfriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_newfriends);
        setTopTxt("最新朋友");
        // Pairs with the unregister in onDestroy; without this registration the @Subscribe method
        // below is not called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        etSearch = (EditText) findViewById(R.id.et_search);
        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        listview = plv.getRefreshableView();
        adapter = new ConsultNewfriendsAdapter(this);
        listview.setAdapter(adapter);
        //设置刷新方式
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //响应事件
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging goes back to the first page before the reload, the same step the event
                // handler takes.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reset();//重置adapter的page等数据
                getData();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    /**
     * The request carries no page argument, and each callback chooses its view from
     * adapter.getCount(), so rows already on screen stay visible when a refresh fails.
     */
    private void getData() {
        DoctorTask.queryMyDoctorFriendList(new ApiCallBack2<List<NewDoctorFriendsBean>>() {
            @Override
            public void onMsgSuccess(List<NewDoctorFriendsBean> newDoctorFriendsBeans) {
                super.onMsgSuccess(newDoctorFriendsBeans);
                plv.hideEmptyLayout();
                // Resets the adapter's paging state before adding the result, the same step the
                // retry button takes before reloading.
                adapter.reset();
                adapter.addPageSync(newDoctorFriendsBeans);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-list loading view appears only while nothing is listed; a refresh with
                // rows on screen relies on the pull header instead.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs once the request ends, so any wait dialog closes and the pull header stops
                // spinning for success and failure alike.
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<NewDoctorFriendsBean>> arg0) {
                super.onResultNullOrEmptyList(arg0);
                // An empty result shows the no-data view only when the list is empty; otherwise
                // the earlier rows remain.
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // A server failure replaces an empty list with the service-error view but only
                // toasts over existing rows; network errors below follow the same split.
                if (adapter.getCount() == 0) {
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException exception) {
                if (adapter.getCount() == 0) {
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshDoctorCheckEvent refreshDoctorFriendsEvent) {
        // Only events with the flag set reload, and they go through requestDataFromNet so the base
        // class's version runs too.
        if (refreshDoctorFriendsEvent.isIfFresh()) {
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

/*
 * Lists the consultations the doctor has applied for in a paged pull-to-refresh list, and reloads
 * from the first page when a refresh event arrives on EventBus. The fragment registers with
 * EventBus in initView and unregisters in onDestroy, so events reach it only between those two
 * calls. Pull-down, pull-up, retry, the event and requestDataFromNet all end in getData. Its
 * callback uses the adapter's page index to replace or append rows, then sets the pull mode and
 * the empty or error view from the result. The response is a wrapper whose data list carries the
 * rows.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ConsultationRoomApplyLookAdapter;
import com.lorvito.doctor.bean.MyJoinLookConsultationBean;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyApplyEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 申请会诊
 */
public class ConsultationRoomMyApplyFragment extends BaseFragment {

    private MyPullToRefreshListView plv;
    private ListView listView;
    private ConsultationRoomApplyLookAdapter adapter;

    /**
     * Takes no arguments; all state is built later in initView.
     */
    public static ConsultationRoomMyApplyFragment newInstance() {
        return new ConsultationRoomMyApplyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listview_pull_nosearch;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Registration happens once the view is being set up, so the subscriber can fire from then
        // on; onDestroy undoes it.
        EventBus.getDefault().register(this);
        plv = (MyPullToRefreshListView) rootView.findViewById(R.id.plv);
        listView = plv.getRefreshableView();
        adapter = new ConsultationRoomApplyLookAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets only the page index, so the current rows stay visible until the first
                // page comes back.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the adapter's current page index, so the request asks for the page the
                // adapter is on.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button first clears the adapter, then requests again.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    private void getData() {
        // Page index and size are read from the adapter when the call is made; the third argument
        // is an empty string.
        ConsultationTask.GetMyApplyConsultation(adapter.getPageIndex(), adapter.getPageSize(), "", new ApiCallBack2<MyJoinLookConsultationBean>() {
            @Override
            public void onMsgSuccess(MyJoinLookConsultationBean bean) {
                super.onMsgSuccess(bean);
                plv.hideEmptyLayout();
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // Rows come from the wrapper's data list, not from the bean itself.
                adapter.addPageSync(bean.getData_list());
                // A successful response can still leave the adapter empty, for example a first
                // page with zero rows. That case shows the no-data view instead of changing the
                // pull mode.
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                } else if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view covers the list only when there are no rows, so appending a
                // page leaves the existing rows shown.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Stops the pull indicator and closes any wait dialog when the request finishes.
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<MyJoinLookConsultationBean> result) {
                super.onResultNullOrEmptyList(result);
                // No further rows, so pull-up is switched off. On the first page, old rows are
                // also cleared and an empty adapter shows the no-data view.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // With no rows, the service error replaces the list. With rows already shown, they
                // stay and a toast reports the failure, unless the fragment is already destroyed.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else if (!isDestroy) {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException error) {
                // Mirrors the service-failure handling, using the network error view and message.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else if (!isDestroy) {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }


    /**
     * With the default thread mode, EventBus calls this on the thread that posts the event; the
     * method name has no effect on which thread is used.
     */
    @Subscribe
    public void onEventMainThread(RefreshConsultationRoomMyApplyEvent event) {
        // Only events with the fresh flag set trigger a reload. It restarts at the first page, so
        // the response replaces the list.
        if (event.isIfFresh()) {
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed fragment receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the consultations this user launched as a paged pull-to-refresh list. Pull-down, pull-up,
 * the retry button, requestDataFromNet and the refresh event all lead to getData. getData requests
 * one page from ConsultationTask, and its callbacks merge that page into the adapter and switch
 * the list between content, loading, empty and error views. The adapter holds the rows and the
 * page index, so it is the state that every path reads and changes.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ConsultationRoomLaunchAdapter;
import com.lorvito.doctor.bean.MyLaunchConsultationBean;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyLaunchEvent;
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
 * 会诊房间--我发起的会诊
 */
public class ConsultationRoomMyLaunchFragment extends BaseFragment {


    private MyPullToRefreshListView plv;
    private ListView listView;
    /**
     * Supplies the page index and page size for each request and keeps the rows already loaded.
     */
    private ConsultationRoomLaunchAdapter adapter;

    public static ConsultationRoomMyLaunchFragment newInstance() {
        return new ConsultationRoomMyLaunchFragment();
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        // Pairs with the unregister in onDestroy. The refresh event handler only receives events
        // while this registration is in place.
        EventBus.getDefault().register(this);
        plv = (MyPullToRefreshListView)view.findViewById(R.id.plv);
        listView = plv.getRefreshableView();
        adapter = new ConsultationRoomLaunchAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page index is rewound here. The old rows stay on screen until a
                // first-page response clears them in onMsgSuccess or onResultNullOrEmptyList.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends whatever page index the adapter currently holds, so paging follows the
                // adapter's own state.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the adapter before requesting, so the retry starts from the reset state
                // rather than from the page index that failed.
                adapter.reset();
                getData();
            }
        });
    }


    private void getData() {
        ConsultationTask.GetMyLaunchConsultation(adapter.getPageIndex(),adapter.getPageSize(),"",new ApiCallBack2<MyLaunchConsultationBean>() {
            @Override
            public void onMsgSuccess(MyLaunchConsultationBean myLaunchConsultationBean) {
                super.onMsgSuccess(myLaunchConsultationBean);
                plv.hideEmptyLayout();
                // Replacing or appending depends on the page index. A response for PAGE_START
                // drops the old rows before the new ones are added, while a response for any later
                // page is appended.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(myLaunchConsultationBean.getData_list());
                // After the last page only pull-down stays enabled. Otherwise both directions are
                // enabled, so the next page can be pulled in.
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
                // The loading view only covers an empty list, so a refresh keeps existing rows
                // visible.
                if (adapter.getCount() == 0) {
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
            public void onResultNullOrEmptyList(ApiResult<MyLaunchConsultationBean> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty or null result ends paging. A pull-down that returns nothing clears the
                // rows and shows the no-data view. A pull-up that returns nothing keeps the rows
                // and only turns off pull-up.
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
                // An error view replaces the list only when there are no rows. Rows already on
                // screen are kept, and a toast reports the failure while the fragment lives.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else if (!isDestroy) {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            // Follows the same policy as onMsgFailure, but uses the network error view and
            // message.
            @Override
            public void onError2(MyException e) {
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else if (!isDestroy) {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();

    }

    @Subscribe
    public void onEventMainThread(RefreshConsultationRoomMyLaunchEvent event) {
        // Only events with the flag set cause a reload, and the reload starts from the first page.
        if (event.isIfFresh()) {
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listview_pull_nosearch;
    }

}

/*
 * Lists the consultations returned by ConsultationTask.GetMyWatchConsultation as a paged
 * pull-to-refresh list. The gestures, the retry button, requestDataFromNet and the refresh event
 * all run through getData. The callbacks of getData fold each page into the adapter and pick the
 * content, loading, empty or error view. The adapter's page index decides whether a response
 * replaces the rows or extends them.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ConsultationRoomApplyLookAdapter;
import com.lorvito.doctor.bean.MyJoinLookConsultationBean;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyWatchEvent;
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
 * Registration with EventBus happens in initView and is undone in onDestroy, so refresh events are
 * handled between those two calls.
 */
public class ConsultationRoomMyWatchFragment extends BaseFragment {

    private MyPullToRefreshListView plv;
    private ListView listView;
    /**
     * Holds the rows and the paging position that getData uses to build each request.
     */
    private ConsultationRoomApplyLookAdapter adapter;

    public static ConsultationRoomMyWatchFragment newInstance() {
        return new ConsultationRoomMyWatchFragment();
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        EventBus.getDefault().register(this);
        plv = (MyPullToRefreshListView)view.findViewById(R.id.plv);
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
                // Rewinds only the page index. The rows already shown remain until a first-page
                // response arrives and clears them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page index the adapter currently holds, without changing it here.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is reset first, so the retried request does not reuse the page index
                // that failed.
                adapter.reset();
                getData();
            }
        });
    }


    private void getData() {
        ConsultationTask.GetMyWatchConsultation(adapter.getPageIndex(), adapter.getPageSize(),"",new ApiCallBack2<MyJoinLookConsultationBean>() {
            @Override
            public void onMsgSuccess(MyJoinLookConsultationBean myJoinLookConsultationBean) {
                super.onMsgSuccess(myJoinLookConsultationBean);
                plv.hideEmptyLayout();
                // A response for PAGE_START replaces all rows. A response for any other page is
                // added after the existing rows.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(myJoinLookConsultationBean.getData_list());
                // The mode controls whether more pages can be requested. Pull-up is removed once
                // everything is loaded and kept while pages remain.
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
                // The loading view is shown only when there are no rows, so refreshing over
                // existing data does not blank the list.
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
            public void onResultNullOrEmptyList(ApiResult<MyJoinLookConsultationBean> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // Treats an empty or null result as the end of the data. Suppose a first-page
                // refresh returns nothing: the rows are reset and the no-data view appears. Now
                // suppose a later-page request returns nothing: the rows remain and only pull-up
                // is disabled.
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
                // With no rows, the whole view switches to an error state. With rows present, they
                // are kept and only a toast is shown, while the fragment lives.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else if (!isDestroy) {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                // Mirrors onMsgFailure for network errors. The network error view appears on an
                // empty list; otherwise a toast is shown while the fragment is not destroyed.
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
    public void onEventMainThread(RefreshConsultationRoomMyWatchEvent event) {
        // Reloads from the first page only when the event's flag is set; otherwise the event is
        // ignored.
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

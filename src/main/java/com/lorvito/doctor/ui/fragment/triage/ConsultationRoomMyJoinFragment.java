/*
 * Lists the consultation rooms the doctor takes part in, paged through a pull-to-refresh list, and
 * reloads from the first page when a refresh event arrives on EventBus. EventBus registration runs
 * in initView and is removed in onDestroy, which limits when events can arrive. Pull-down,
 * pull-up, retry, the event and requestDataFromNet all call getData. Its callback reads the
 * adapter's page index to replace or append rows, picks the pull mode, and shows no-data, error or
 * toast feedback. The success and empty-result callbacks check isDestroy, so a late response does
 * not change the adapter.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ConsultationRoomJoinAdapter;
import com.lorvito.doctor.bean.ConsultationRoomBean;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyJoinEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 参与会诊
 */
public class ConsultationRoomMyJoinFragment extends BaseFragment {

    private MyPullToRefreshListView plv;
    private ListView listView;
    private ConsultationRoomJoinAdapter adapter;

    /**
     * Takes no arguments; the list, adapter and subscription are all set up in initView.
     */
    public static ConsultationRoomMyJoinFragment newInstance() {
        return new ConsultationRoomMyJoinFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listview_pull_nosearch;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Subscribing here means a refresh event can arrive as soon as the view is built;
        // onDestroy removes the subscription.
        EventBus.getDefault().register(this);
        plv = (MyPullToRefreshListView) rootView.findViewById(R.id.plv);
        listView = plv.getRefreshableView();
        adapter = new ConsultationRoomJoinAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page index is reset, so the rows on screen remain until the first
                // page's response replaces them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the page index the adapter currently holds, so the request asks for that
                // page.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the adapter before requesting, so the response fills an empty list.
                adapter.reset();
                getData();
            }
        });
    }

    private void getData() {
        // Page index and size are sent as strings built by concatenating with an empty string, so
        // index 1 becomes "1".
        ConsultationTask.GetDoctorConsultationRoom("" + adapter.getPageIndex(), "" + adapter.getPageSize(), "", new ApiCallBack2<List<ConsultationRoomBean>>() {

            @Override
            public void onMsgSuccess(List<ConsultationRoomBean> result) {
                super.onMsgSuccess(result);
                plv.hideEmptyLayout();
                // A response arriving after the fragment is destroyed stops here and leaves the
                // adapter untouched; the empty layout has already been hidden by this point.
                if (isDestroy) {
                    return;
                }
                // First-page results replace the list and later pages append to it.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(result);
                // A successful but empty first page ends here and shows the no-data view rather
                // than a pull mode.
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
                // The full loading view appears only for an empty list, so rows already loaded
                // stay visible while the next page loads.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull animation and closes any wait dialog when the request finishes.
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ConsultationRoomBean>> result) {
                super.onResultNullOrEmptyList(result);
                // Disables pull-up because there is nothing more to load. This runs before the
                // isDestroy check, so it happens even after destruction.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (isDestroy) {
                    return;
                }
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // On the first page the reset has just emptied the adapter, so the no-data view
                // replaces the list.
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // With no rows, the service error view replaces the list. With rows, they stay and
                // a toast reports the failure unless the fragment is destroyed.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else if (!isDestroy) {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException error) {
                // Same handling as the service failure, but with the network error view and
                // message.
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

    /**
     * EventBus uses the default thread mode, so this runs on the posting thread. A set fresh flag
     * restarts from the first page.
     */
    @Subscribe
    public void onEventMainThread(RefreshConsultationRoomMyJoinEvent event) {
        if (event.isIfFresh()) {
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so events stop reaching the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}

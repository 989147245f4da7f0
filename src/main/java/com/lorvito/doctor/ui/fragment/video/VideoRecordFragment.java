/*
 * Shows the doctor's past video appointments as a paged pull-to-refresh list and opens the detail
 * screen for a tapped record. The adapter holds the page index and page size, and getData sends
 * both to VideoTask. The callbacks switch the list between loading, empty, error and content
 * states and set which pull directions stay enabled. Pulling down restarts at PAGE_START; pulling
 * up fetches with whatever page index the adapter holds at that moment.
 */
package com.lorvito.doctor.ui.fragment.video;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.VideoRecordAdapter;
import com.lorvito.doctor.bean.VideoRecordBean;
import com.lorvito.doctor.net.VideoTask;
import com.lorvito.doctor.ui.activity.video.VideoRecordDetailActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * @Decs 视频记录
 */
public class VideoRecordFragment extends BaseFragment {
    private VideoRecordAdapter adapter;
    private MyPullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private Fragment parentFragment;

    public void initView(View rootView) {
        super.initView(rootView);
        this.mPullRefreshListView = (MyPullToRefreshListView) rootView.findViewById(R.id.listview_pull);
        this.listView = mPullRefreshListView.getRefreshableView();
    }

    public void initListener() {
        super.initListener();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the index before the fetch is what makes onMsgSuccess clear the old
                // rows instead of appending to them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the adapter's current page index as it stands; only the pull-down path
                // resets it.
                getData();
            }
        });
    }

    public void initData() {
        super.initData();
        parentFragment = getParentFragment();
        // The refresh listener set in initListener uses this adapter, so no pull may be handled
        // before initData has assigned it.
        adapter = new VideoRecordAdapter(getContext(), new VideoRecordAdapter.OnclickListener() {
            @Override
            public void onCLick(int position, VideoRecordBean recordBean) {
                VideoRecordDetailActivity.start(getActivity(), recordBean.getAppointmentId());
            }
        });
        listView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        VideoTask.getDoctorViewAppointmentHis(adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<VideoRecordBean>>() {


            @Override
            public void onStart() {
                super.onStart();
                // Only a load into an empty list blocks pulling and shows the loading state; later
                // pages keep the current rows visible.
                if (adapter.getCount() == 0) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    mPullRefreshListView.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull animation whatever the outcome.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String message) {
                // With no rows yet, a failure replaces the list with an empty-state view and
                // re-enables pull-down so the user can retry. With rows already shown, they stay
                // and only a toast appears. onError2 below makes the same split for network
                // errors.
                if (adapter.getCount() == 0) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mPullRefreshListView
                            .setViewNoSearchData();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<VideoRecordBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page means there is nothing more to load, so pull-up is turned off even
                // when earlier rows remain. The no-data view appears only if the list is still
                // empty.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    mPullRefreshListView.setViewNoData();
                }
            }

            @Override
            public void onError2(MyException error) {
                if (adapter.getCount() == 0) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mPullRefreshListView.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }

            @Override
            public void onMsgSuccess(List<VideoRecordBean> o) {
                super.onMsgSuccess(o);
                mPullRefreshListView.hideEmptyLayout();
                // A page at PAGE_START is a fresh load, so the old rows are dropped before the new
                // page is added; any other page is appended.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(o);
                // Pull-up stays enabled (BOTH) only while the adapter reports more pages to load.
                if (adapter.isAllLoaded()) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    public int getLayoutId() {
        return R.layout.activity_listviewpull;
    }
}

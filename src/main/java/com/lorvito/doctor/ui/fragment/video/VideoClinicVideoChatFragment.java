/*
 * Shows the pictures sent during one video clinic appointment, grouped into history entries by
 * sender and by closeness in time. newInstance stores a VideoClinicDetailBean in the arguments,
 * and initData reads it back to get the appointment id that every request uses. getAppendPics
 * fetches the picture list, folds consecutive pictures into VideoChatHistoryBean groups with
 * okForDates, and hands the groups to the adapter. It runs on first setup, pull-down, the retry
 * button and each RefreshVideoChatPicEvent, and the EventBus registration made in initData is
 * released in onDestroy.
 */
package com.lorvito.doctor.ui.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.VideoChatHistoryAdapter;
import com.lorvito.doctor.bean.VideoAppendPicsBean;
import com.lorvito.doctor.bean.VideoChatHistoryBean;
import com.lorvito.doctor.bean.VideoClinicDetailBean;
import com.lorvito.doctor.eventbus.RefreshVideoChatPicEvent;
import com.lorvito.doctor.net.VideoTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoClinicVideoChatFragment extends BaseFragment {

    protected MyPullToRefreshListView plv;
    protected View rootView;
    private VideoChatHistoryAdapter adapter;
    private VideoClinicDetailBean detailBean;
    private ListView listview;

    /**
     * Instances must come from this factory, since initData reads the bean back from the
     * "detailBean" argument and uses it for every request.
     */
    public static VideoClinicVideoChatFragment newInstance(VideoClinicDetailBean bean) {
        VideoClinicVideoChatFragment fragment = new VideoClinicVideoChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_listviewpull;
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        plv = (MyPullToRefreshListView) rootView.findViewById(R.id.listview_pull);
        listview = plv.getRefreshableView();
    }


    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        detailBean = (VideoClinicDetailBean) getArguments().getSerializable("detailBean");
        adapter = new VideoChatHistoryAdapter();
        plv.setAdapter(adapter);
        getAppendPics();
    }


    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getAppendPics();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reset();
                getAppendPics();
            }
        });
    }

    //获取绘图列表
    public void getAppendPics() {
        VideoTask.getViewRecordPicList(detailBean.getAppointmentId(), new ApiCallBack2<List<VideoAppendPicsBean>>() {
            @Override
            public void onMsgSuccess(List<VideoAppendPicsBean> videoAppendPicsBeen) {
                super.onMsgSuccess(videoAppendPicsBeen);
                plv.hideEmptyLayout();
                // After a load only pull-down stays enabled; onStart may have disabled pulling
                // during the first load.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // A first-page load clears the old groups before adding, so a refresh replaces
                // rather than appends.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                List<VideoChatHistoryBean> videoChatHistoryBeanList = new ArrayList<>();
                // The first picture opens the first group, and its date stays the reference for
                // that whole group. Pictures from the same sender at 0, 100000 and 200000 put the
                // first two together; the third opens a new group because 200000 minus 0 exceeds
                // 180000.
                String date = videoAppendPicsBeen.get(0).getCreateDate();
                VideoChatHistoryBean videoChatHistoryBean = new VideoChatHistoryBean();
                videoChatHistoryBean.setId(videoAppendPicsBeen.get(0).getPicSenderId());
                videoChatHistoryBean.setDate(date);
                videoChatHistoryBean.setName(videoAppendPicsBeen.get(0).getPicSenderName());
                videoChatHistoryBean.setVideos(new ArrayList<VideoAppendPicsBean>());
                videoChatHistoryBean.getVideos().add(videoAppendPicsBeen.get(0));
                if (videoAppendPicsBeen.size() == 1) {
                    videoChatHistoryBeanList.add(videoChatHistoryBean);
                } else {
                    for (int i = 1; i < videoAppendPicsBeen.size(); i++) {
                        // A picture joins the open group only if it is within the window of the
                        // group's first picture and has the same sender id; otherwise the group is
                        // closed and a new one starts from this picture.
                        if ((okForDates(date, videoAppendPicsBeen.get(i).getCreateDate()) && videoChatHistoryBean.getId().equals(videoAppendPicsBeen.get(i).getPicSenderId()))) {
                            videoChatHistoryBean.getVideos().add(videoAppendPicsBeen.get(i));
                        } else {
                            videoChatHistoryBeanList.add(videoChatHistoryBean);
                            // 新的记录
                            date = videoAppendPicsBeen.get(i).getCreateDate();
                            videoChatHistoryBean = new VideoChatHistoryBean();
                            videoChatHistoryBean.setId(videoAppendPicsBeen.get(i).getPicSenderId());
                            videoChatHistoryBean.setDate(date);
                            videoChatHistoryBean.setName(videoAppendPicsBeen.get(i).getPicSenderName());
                            videoChatHistoryBean.setVideos(new ArrayList<VideoAppendPicsBean>());
                            videoChatHistoryBean.getVideos().add(videoAppendPicsBeen.get(i));
                        }
                        // On the final iteration the open group is added, whether it was just
                        // extended or just started.
                        if (i == videoAppendPicsBeen.size() - 1) {
                            videoChatHistoryBeanList.add(videoChatHistoryBean);
                        }
                    }
                }
                adapter.addAll(videoChatHistoryBeanList);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<VideoAppendPicsBean>> result) {
                super.onResultNullOrEmptyList(result);
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // The no-data view is used only when nothing is shown, so an empty refresh keeps
                // the existing groups.
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (adapter.getCount() == 0) {
                    // Pulling is disabled while the first-load view is shown and is turned back on
                    // by the success, empty or failure callbacks.
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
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
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // The full error view is used only with no rows; otherwise the rows stay and a
                // toast reports the error.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    PopupUtil.toast(getResources().getString(R.string.error_view_serviceerror));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshVideoChatPicEvent e) {
        // A @Subscribe method without a thread mode runs on the posting thread, so the reload is
        // moved to the UI thread here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAppendPics();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns true when laterDate's timestamp minus previousDate's is at most 180000; a laterDate
     * earlier than previousDate gives a negative difference and also returns true.
     */
    public boolean okForDates(String previousDate, String laterDate) {
        long timestampPre = DateUtil.getStringToDate(laterDate);
        long timestampLat = DateUtil.getStringToDate(previousDate);
        if (timestampPre - timestampLat <= 180000) {
            return true;
        }
        return false;
    }


}

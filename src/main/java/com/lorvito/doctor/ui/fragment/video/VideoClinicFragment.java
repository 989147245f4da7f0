/*
 * Loads the doctor's video clinic schedule into an expandable list with one group per
 * VideoClinicBean. It also shows a highlighted panel for today's appointment whose time slot
 * contains the current time. getData runs on first data setup, on pull-down and on a
 * RefreshTypeEvent of the video_clinic type. Its success callback merges each day's morning and
 * afternoon lists into allList for the adapter, then searches today's slots. The appointment id
 * found there is kept so the panel's button opens the same detail screen a child-row tap opens,
 * and whether an adapter is attached yet decides between full-screen states and toasts.
 */
package com.lorvito.doctor.ui.fragment.video;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.VideoClinicAdapter;
import com.lorvito.doctor.adapter.VideoClinicChildAdapter;
import com.lorvito.doctor.bean.VideoClinicBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.VideoTask;
import com.lorvito.doctor.ui.activity.video.VideoClinicDetailActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.CalendarTimeSubsectionUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频门诊
 */
public class VideoClinicFragment extends BaseFragment implements View.OnClickListener {
    protected CircularImage ivHead;
    protected TextView tvPatientName;
    protected TextView tvPatientInfo;
    protected TextView tvTime;
    protected TextView button;
    protected LinearLayout layoutGoing;
    /**
     * Panel for the appointment under way now; each successful load hides it, and it is shown
     * again only when a current slot is found.
     */
    protected MyPullToRefreshExpandableListView pulltorefreshexpendlistview;

    private VideoClinicAdapter adapter;

    private ExpandableListView expandableLV;

    private Fragment parentFragment;

    /**
     * Appointment opened by the panel's button; null until a load finds a slot in progress, and
     * not cleared when a later load finds none.
     */
    private String appointmentId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_clinic;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        EventBus.getDefault().register(this);
        layoutGoing = (LinearLayout) rootView.findViewById(R.id.layout_going);
        ivHead = (CircularImage) rootView.findViewById(R.id.iv_head);
        tvPatientName = (TextView) rootView.findViewById(R.id.tv_patientName);
        tvPatientInfo = (TextView) rootView.findViewById(R.id.tv_patientInfo);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        button = (TextView) rootView.findViewById(R.id.button);
        button.setOnClickListener(this);
        pulltorefreshexpendlistview = (MyPullToRefreshExpandableListView) rootView.findViewById(R.id.pulltorefreshexpendlistview);
        expandableLV = pulltorefreshexpendlistview.getRefreshableView();
        // Only pull-down is enabled; the pull-up handler below does nothing.
        pulltorefreshexpendlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initListener() {
        super.initListener();
        pulltorefreshexpendlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

            }
        });
        expandableLV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Records the tapped group in the adapter; returning false lets ExpandableListView
                // still expand or collapse the group itself.
                adapter.setLocation(groupPosition);
                return false;
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        parentFragment = getParentFragment();
        // Child-row taps open the detail screen for that row's own appointment id.
        adapter = new VideoClinicAdapter(getContext(), new VideoClinicChildAdapter.OnclickListener() {
            @Override
            public void onCLick(int position, VideoClinicBean.VideoClinicListBean itemBean) {
                VideoClinicDetailActivity.start(getContext(),itemBean.getAppointmentId());
            }
        });
        // The first load runs right after the adapter is built, because the callbacks in getData
        // use adapter without waiting for any other setup.
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            VideoClinicDetailActivity.start(getContext(),appointmentId);
        }
    }

    private void getData() {
        VideoTask.getDoctorViewRoomList(new ApiCallBack2<List<VideoClinicBean>>() {
            @Override
            public void onMsgSuccess(List<VideoClinicBean> videoClinicBeen) {
                super.onMsgSuccess(videoClinicBeen);
                // Hidden first, so the panel stays hidden unless the search for today below finds
                // a matching slot.
                layoutGoing.setVisibility(View.GONE);
                pulltorefreshexpendlistview.setVisibility(View.VISIBLE);
                // allList holds the morning entries followed by the afternoon entries; for
                // example, two AM and one PM appointment give a three-item list in that order.
                for (VideoClinicBean bean : videoClinicBeen) {
                    List<VideoClinicBean.VideoClinicListBean> list = new ArrayList<>();
                    list.addAll(bean.getAmList());
                    list.addAll(bean.getPmList());
                    bean.setAllList(list);
                }
                adapter.addAll(videoClinicBeen);
                // Once set, getExpandableListAdapter is non-null, which onStart and the error
                // callbacks test to tell a first load from a refresh.
                expandableLV.setAdapter(adapter);
                for (VideoClinicBean bean : videoClinicBeen) {
                    // Today is formatted as yyyy-MM-dd and must equal the bean's date string
                    // exactly; beans for other days are skipped.
                    if (bean.getDate().equals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()))) {
                        for (VideoClinicBean.VideoClinicListBean listBean : bean.getAmList()) {
                            // The slot goes in as one "begin-end" string against the current HH:mm
                            // time, for example "09:00-09:30" against "09:12". The first matching
                            // morning slot fills the panel, and the return ends the whole search.
                            if (CalendarTimeSubsectionUtil.isInTime(listBean.getSlotBeginDate() + "-" + listBean.getSlotEndDate(), DateUtil.getCurrentDate("HH:mm"))) {
                                layoutGoing.setVisibility(View.VISIBLE);
                                appointmentId = listBean.getAppointmentId();
                                HeadImageUtil.showPatient(ivHead, listBean.getPatientHeadPic(), listBean.getPatientSex());
                                tvPatientName.setText(listBean.getPatientName());
                                tvPatientInfo.setText(StringUtils.getSex(listBean.getPatientSex()) + " " + AgeUtils.getAgeByStrBirthday(listBean.getBirthdayS()) + "岁");
                                tvTime.setText("就诊时间 " + listBean.getSlotBeginDate() + "~" + listBean.getSlotEndDate());
                                return;
                            }
                        }
                        // Afternoon slots are checked only when no morning slot of today matched,
                        // and they fill the panel the same way.
                        for (VideoClinicBean.VideoClinicListBean listBean : bean.getPmList()) {
                            if (CalendarTimeSubsectionUtil.isInTime(listBean.getSlotBeginDate() + "-" + listBean.getSlotEndDate(), DateUtil.getCurrentDate("HH:mm"))) {
                                layoutGoing.setVisibility(View.VISIBLE);
                                appointmentId = listBean.getAppointmentId();
                                HeadImageUtil.showPatient(ivHead, listBean.getPatientHeadPic(), listBean.getPatientSex());
                                tvPatientName.setText(listBean.getPatientName());
                                tvPatientInfo.setText(StringUtils.getSex(listBean.getPatientSex()) + " " + AgeUtils.getAgeByStrBirthday(listBean.getBirthdayS()) + "岁");
                                tvTime.setText("就诊时间 " + listBean.getSlotBeginDate() + "~" + listBean.getSlotEndDate());
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view is shown only before the first successful load has attached an
                // adapter.
                if (expandableLV.getExpandableListAdapter() == null) {
                    pulltorefreshexpendlistview.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Closes the pull header and any wait dialog once the request finishes.
                pulltorefreshexpendlistview.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<VideoClinicBean>> result) {
                super.onResultNullOrEmptyList(result);
                layoutGoing.setVisibility(View.GONE);
                // Clears the groups so no earlier schedule stays visible under the empty view;
                // adapter may still be null if this arrives before initData has built it.
                if (adapter != null)
                    adapter.clear();
                pulltorefreshexpendlistview.setViewNoData();
            }

            @Override
            public void onMsgFailure(String msg) {
                // The error view is used only while the list has no adapter set; otherwise a toast
                // is shown and the current groups stay.
                if (expandableLV.getExpandableListAdapter() == null) {
                    pulltorefreshexpendlistview.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException me) {
                // Same split as onMsgFailure, with the network-error view and message.
                if (expandableLV.getExpandableListAdapter() == null) {
                    pulltorefreshexpendlistview.setViewNetworkError();
                } else {

                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshTypeEvent e) {
        // Only refresh events of the video_clinic type reload the schedule; other types are
        // ignored.
        if (e.getEventRefreshTypeEmum() == EventRefreshTypeEmum.video_clinic) {
            getData();
        }
    }
}

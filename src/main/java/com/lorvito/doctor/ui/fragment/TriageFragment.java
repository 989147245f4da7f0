/*
 * Builds the triage tab: a pull-to-refresh scroll page with an image banner, the two newest
 * consultation announcements, the three newest doctor-to-doctor chats, and entry tiles for
 * consultation, transfer, specialty and team screens. Views are bound in initView, handlers in
 * initListener, and the two list adapters in initData. Those adapters must exist before onResume
 * or a refresh runs, because both dereference them. requestDataFromNet loads the banner and both
 * lists; onResume reloads only the lists; a pull-down reloads everything and first syncs triage
 * doctor relations. Each screen the tiles open is gated by RightUtil role and right checks.
 */
package com.lorvito.doctor.ui.fragment;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ConsultMainNoticeAdapter;
import com.lorvito.doctor.adapter.ConsultMessageAdapter;
import com.lorvito.doctor.bean.ConsultMessage;
import com.lorvito.doctor.bean.ConsultationBannerBean;
import com.lorvito.doctor.bean.GonggaoBean;
import com.lorvito.doctor.bean.SyncDocRelsBean;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ChatDoctorActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.GonggaoActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.GonggaoDetailActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.PublishConsultationActivity;
import com.lorvito.doctor.ui.activity.triage.specia.SpeciaActivity;
import com.lorvito.doctor.ui.activity.triage.team.TeamActivity;
import com.lorvito.doctor.ui.activity.triage.transfer.TransferActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPagerGalleryView;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 分诊
 */
public class TriageFragment extends BaseFragment {

    /**
     * Image carousel whose height initView sets from the screen width; setBannerContainer fills it
     * from the banner request.
     */
    private MyPagerGalleryView gallery;
    private LinearLayout ovalLayout;//小圆点图片所在的容器
    TextView tv_more_gonggao, tv_release_notice, tv_noticeMessage, tv_more_doctor;
    NoScrollListView lv_notice, lv_doctor;
    ConsultMainNoticeAdapter consultAdapter;
    ConsultMessageAdapter messageAdapter;
    PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Inner scroll view of mPullRefreshScrollView, kept so a chat-list load can scroll the page
     * back to the top.
     */
    protected ScrollView scrollview;
    /**
     * Empty-state block shown in place of lv_doctor whenever the chat request returns nothing or
     * fails.
     */
    RelativeLayout rl_no_docotr;
    Button btn_to_chat;


    @Override
    public void initView(View view) {
        super.initView(view);
        // PULL_FROM_START allows only a pull-down from the top to trigger onRefresh; there is no
        // pull-up paging.
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        scrollview = mPullRefreshScrollView.getRefreshableView();
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        gallery = (MyPagerGalleryView) view.findViewById(R.id.adgallery);
        ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout1);
        tv_more_gonggao = (TextView) view.findViewById(R.id.tv_more_gonggao);
        tv_release_notice = (TextView) view.findViewById(R.id.tv_release_notice);
        tv_noticeMessage = (TextView) view.findViewById(R.id.tv_noticeMessage);
        lv_notice = (NoScrollListView) view.findViewById(R.id.lv_notice);
        lv_doctor = (NoScrollListView) view.findViewById(R.id.lv_doctor);
        rl_no_docotr = (RelativeLayout) view.findViewById(R.id.rl_no_docotr);
        tv_more_doctor = (TextView) view.findViewById(R.id.tv_more_doctor);
        btn_to_chat = (Button) view.findViewById(R.id.btn_to_chat);


        // These tile clicks all go to this fragment's onClick, which applies the role and right
        // checks.
        view.findViewById(R.id.ll_consultation).setOnClickListener(this);
        view.findViewById(R.id.ll_transfer).setOnClickListener(this);
        view.findViewById(R.id.ll_specia).setOnClickListener(this);
        view.findViewById(R.id.rl_team).setOnClickListener(this);
        view.findViewById(R.id.tv_more_gonggao).setOnClickListener(this);

        // Sizes the banner to the full screen width and 0.37 of it in height; for example, 1080 px
        // wide gives 1080 * 0.37 = 399.6, cast down to 399 px.
        DisplayMetrics metric = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        double ratio = 0.37;   //图片宽高比例
        double imgWidth = width;  //控制图片的宽度是屏幕宽度
        double imgHeight = imgWidth * ratio;//控制图片的高度是图片宽度乘以固定比例
        ViewGroup.LayoutParams p = gallery.getLayoutParams();
        p.width = width;
        p.height = (int) imgHeight;
        gallery.setLayoutParams(p);
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_release_notice.setOnClickListener(this);

        // A pull-down runs getMainData, and the list callbacks end the refresh spinner in
        // onFinish.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getMainData();
            }
        });
        lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item opens only when Authority passes, the user is a doctor or CTM doctor,
                // and right_triage is held. A non-doctor gets the toast; a doctor without the
                // right gets no feedback.
                if (RightUtil.Authority(getActivity())) {
                    if (RightUtil.isDoctor() || RightUtil.isCTMDoctor()) {
                        if (RightUtil.hasRight(RightUtil.right_triage)) {
                            // The row's id, cast to int, picks the announcement bean passed to the
                            // detail screen under the bean class's simple name.
                            startActivity(new Intent(getActivity(), GonggaoDetailActivity.class)
                                    .putExtra(GonggaoBean.class.getSimpleName(), consultAdapter.getItemAt((int) id)));
                        }
                    } else {
                        PopupUtil.toast("对不起，您不是执业医师，没有操作权限");
                    }
                }
            }
        });


        lv_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //要初始化环信才能聊天
                EaseUI.getInstance().init(getContext());
                // The chat client is initialized and given the logged-in doctor's id on every tap,
                // before ChatDoctorActivity starts.
                EaseUI.getInstance().setCurrentUserName(UserDao.getDoctorId());
                Intent intent = new Intent(getContext(), ChatDoctorActivity.class);
                // The unread count goes out under the key "pageSize", next to the other doctor's
                // id and name.
                intent.putExtra("pageSize", messageAdapter.getItemAt(id).getUnReadCount());
                intent.putExtra("userId", messageAdapter.getItemAt(id).getDoctorId());
                intent.putExtra("userName", messageAdapter.getItemAt(id).getDoctorName());
                startActivity(intent);
                // Marks the row read locally right after launching the chat, so the badge clears
                // without waiting for a reload.
                messageAdapter.getItemAt(id).setUnReadCount("0");
                messageAdapter.notifyDataSetChanged();
            }
        });

        // Both the "more" link and the empty-state button open the same ConsultActivity list, with
        // no right check.
        tv_more_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ConsultActivity.class));
            }
        });
        btn_to_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ConsultActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All tiles share one gate: Authority must pass, and a user who is neither doctor nor CTM
        // doctor gets the toast. A missing per-screen right is ignored without feedback.
        if (RightUtil.Authority(getActivity())) {
            if (RightUtil.isDoctor() || RightUtil.isCTMDoctor()) {
                switch (v.getId()) {
                    // Publishing an announcement and viewing all announcements both use the
                    // consultation right, not a separate one.
                    case R.id.tv_release_notice:
                        if (RightUtil.hasRight(RightUtil.right_triage_consultation)) {
                            PublishConsultationActivity.startDoctor(getActivity());
                        }
                        break;
                    case R.id.tv_more_gonggao:
                        if (RightUtil.hasRight(RightUtil.right_triage_consultation)) {
                            startActivity(new Intent(getActivity(), GonggaoActivity.class));
                        }
                        break;
                    case R.id.ll_consultation:
                        if (RightUtil.hasRight(RightUtil.right_triage_consultation)) {
                            startActivity(new Intent(getActivity(), ConsultationRoomActivity.class));
                        }
                        break;
                    case R.id.ll_transfer:
                        if (RightUtil.hasRight(RightUtil.right_triage_transfer)) {
                            // Transfer needs the cached triage doctor id. When it is blank,
                            // GetDoctorYfzId fetches and stores it, then opens the screen itself.
                            if (StringUtils.isNotBlank(UserDao.getTriageDoctorID())) {
                                startActivity(new Intent(getActivity(), TransferActivity.class));
                            } else {
                                GetDoctorYfzId();
                            }
                        }
                        break;
                    case R.id.ll_specia:
                        if (RightUtil.hasRight(RightUtil.right_triage_specia)) {
                            startActivity(new Intent(getActivity(), SpeciaActivity.class));
                        }
                        break;
                    case R.id.rl_team:
                        if (RightUtil.hasRight(RightUtil.right_triage_team)) {
                            startActivity(new Intent(getActivity(), TeamActivity.class));
                        }
                        break;

                }
            } else {
                PopupUtil.toast("对不起，您不是执业医师，没有操作权限");
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Both adapters are created here and reused for the fragment's life; later loads only
        // reset and refill them.
        consultAdapter = new ConsultMainNoticeAdapter(getActivity());
        messageAdapter = new ConsultMessageAdapter(getActivity());
        lv_notice.setAdapter(consultAdapter);
        lv_doctor.setAdapter(messageAdapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // First load: banner, announcements and chats are requested together. The adapters are
        // new, so their page index is presumably already at the start value.
        ConsultationTask.GetActivityPicList(new ApiCallBack2<List<ConsultationBannerBean>>() {
            @Override
            public void onMsgSuccess(List<ConsultationBannerBean> result) {
                super.onMsgSuccess(result);
                setBannerContainer(result);
            }
        });
        getConsultNotice();
        getConsultMessage();

    }


    /**
     * Stores the returned doctor id in UserDao, so later transfer taps go straight to
     * TransferActivity. It opens the screen only on success, so a failed lookup leaves the user
     * where they were.
     */
    private void GetDoctorYfzId() {
        ConsultationTask.GetDoctorYfzId(new ApiCallBack2<SyncDocRelsBean>() {
            @Override
            public void onMsgSuccess(SyncDocRelsBean result) {
                super.onMsgSuccess(result);
                UserDao.setTriageDoctorID(result.getDoctor_id());
                startActivity(new Intent(getActivity(), TransferActivity.class));
            }
        });
    }

    /**
     * Banner的活动发布
     */
    private void setBannerContainer(final List<ConsultationBannerBean> bannerBeanList) {
        // Gathers one picture URL per banner bean, in order, so a gallery position indexes
        // bannerBeanList directly in the click handler.
        List<String> mBannerList = new ArrayList<String>();
        if (bannerBeanList != null && bannerBeanList.size() > 0) {
            for (ConsultationBannerBean bean : bannerBeanList) {
                mBannerList.add(bean.getPic_url());
            }
        }
        Logger.i("Test", "mBannerList size:" + mBannerList.size());
        // On a null or empty list the gallery is not restarted, and whatever it showed before
        // stays.
        if (mBannerList.size() > 0) {
            // Passes the URLs, the value 5000, ovalLayout as the indicator container, and the
            // focused/normal dot drawables.
            gallery.start(getActivity(), mBannerList.toArray(new String[mBannerList.size()]), null, 5000, ovalLayout,
                    R.drawable.dot_focused, R.drawable.dot_normal, null, null);

            gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //点击事件
                    ConsultationBannerBean banner = bannerBeanList.get(position);
                    Logger.i("Test", "点击 banner:" + StringUtils.nullStrToEmpty(banner.getPic_link_url()));
                    // Only links starting with "http" (which also covers "https") open in the web
                    // view; any other or null link does nothing.
                    if ((banner.getPic_link_url() != null) && banner.getPic_link_url().startsWith("http")) {
                        WebviewActivity.start(getActivity() , banner.getTitle(),banner.getPic_link_url());
                    }
                }
            });
            gallery.startTimer();
        }
    }

    /**
     * 获取最新的通知
     */
    private void getConsultNotice() {
        // Requests page 1 with page size 2 and an empty string argument, so at most two
        // announcements show here; the full list is in GonggaoActivity.
        ConsultationTask.GetAllConsultationAnnouncement(1, 2, "", new ApiCallBack2<GonggaoBean>() {
            @Override
            public void onMsgSuccess(GonggaoBean bean) {
                super.onMsgSuccess(bean);
                // The adapter is cleared only when its page index is PAGE_START, which onResume
                // and getMainData set before calling. Otherwise the new rows are appended.
                if (consultAdapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
                    consultAdapter.reset();
                }
                consultAdapter.addPageSync(bean.getData_list());
                //没有数据就让布患者在预约的文本提示
                if (bean.getData_list().size() > 0) {
                    lv_notice.setVisibility(View.VISIBLE);
                    tv_more_gonggao.setVisibility(View.VISIBLE);
                    tv_release_notice.setVisibility(View.GONE);
                    tv_noticeMessage.setVisibility(View.GONE);
                } else {
                    lv_notice.setVisibility(View.GONE);
                    tv_more_gonggao.setVisibility(View.GONE);
                    tv_release_notice.setVisibility(View.VISIBLE);
                    tv_noticeMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<GonggaoBean> result) {
                super.onResultNullOrEmptyList(result);
                // An empty result also clears rows left from an earlier load, so the hidden list
                // holds no stale data.
                consultAdapter.reset();
                //没有数据就让布患者在预约的文本提示
                lv_notice.setVisibility(View.GONE);
                tv_more_gonggao.setVisibility(View.GONE);
                tv_release_notice.setVisibility(View.VISIBLE);
                tv_noticeMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                //没有数据就让布患者在预约的文本提示
                lv_notice.setVisibility(View.GONE);
                tv_more_gonggao.setVisibility(View.GONE);
                tv_release_notice.setVisibility(View.VISIBLE);
                tv_noticeMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh spinner after this request, whatever the outcome.
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 获取最新的消息
     */
    private void getConsultMessage() {
        // Requests page 1 with page size 3, so at most three recent doctor chats show;
        // ConsultActivity holds the full list.
        DoctorTask.getDoctorRelDoctorChatList(1, 3, new ApiCallBack2<List<ConsultMessage>>() {
            @Override
            public void onMsgSuccess(List<ConsultMessage> bean) {
                super.onMsgSuccess(bean);
                if (messageAdapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
                    messageAdapter.reset();
                }
                // The list is shown and the empty-state block hidden before rows are added. The
                // page then scrolls to the top so a refresh lands at the banner.
                lv_doctor.setVisibility(View.VISIBLE);
                rl_no_docotr.setVisibility(View.GONE);
                messageAdapter.addPageSync(bean);
                scrollview.smoothScrollTo(0, 0);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ConsultMessage>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty result clears any earlier rows and swaps the list for the empty-state
                // block.
                messageAdapter.reset();
                lv_doctor.setVisibility(View.GONE);
                rl_no_docotr.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // A message failure keeps the adapter's rows but hides the list behind the
                // empty-state block.
                lv_doctor.setVisibility(View.GONE);
                rl_no_docotr.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError2(MyException exception) {
                super.onError2(exception);
                lv_doctor.setVisibility(View.GONE);
                rl_no_docotr.setVisibility(View.VISIBLE);
                // onError2 ends the refresh spinner itself, in addition to onFinish.
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }


    /**
     * 获取最新数据
     */
    private void getMainData() {
        //同步分诊医生关系
        ConsultationTask.syncDocRels(new ApiCallBack2() {

            @Override
            public void onMsgFailure(String msg) {
                Logger.e("Test", "分诊同步错误:" + msg);
            }
        });
        // Unlike onResume, a pull-down also reloads the banner images.
        ConsultationTask.GetActivityPicList(new ApiCallBack2<List<ConsultationBannerBean>>() {
            @Override
            public void onMsgSuccess(List<ConsultationBannerBean> result) {
                super.onMsgSuccess(result);
                setBannerContainer(result);
            }
        });

        // Setting both page indexes to PAGE_START makes the success callbacks reset the adapters,
        // so rows are replaced rather than appended.
        messageAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getConsultNotice();
        consultAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getConsultMessage();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads both lists from their first page; the banner is not
        // reloaded here.
        messageAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getConsultNotice();
        consultAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getConsultMessage();
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this fragment; it must contain every view id bound in initView.
        return R.layout.fragment_triage;
    }
}

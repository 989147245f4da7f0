/*
 * Shows one health-circle post and its paged comment list, keyed by the post id taken from the
 * launch intent. The post body, author, images, hug state and reply count sit in a header view
 * above a ListView whose adapter holds the comments. getData fetches the post detail and hands it
 * to showTieZiDetail, while getCommentData fetches one page of comments using the adapter's page
 * index. Both fetches run on first load and on pull-to-refresh; load-more fetches only comments.
 * Writing a comment or reply opens TieZiPingLunPostActivity for a result, and a successful return
 * reloads the comments.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.TieZiDetailPictureAdapter;
import com.ixdavex.healthcirclelibrary.adapter.TieZiPingLunAdapter;
import com.ixdavex.healthcirclelibrary.adapter.TieZiPingLunHuiFuAdapter;
import com.ixdavex.healthcirclelibrary.bean.TieZiCommentBean;
import com.ixdavex.healthcirclelibrary.bean.TieZiDetailBean;
import com.ixdavex.healthcirclelibrary.bean.TieziPicBean;
import com.ixdavex.healthcirclelibrary.eventbus.TieZiCommentEvent;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 帖子详情
 */
public class TieZiDetailActivity2 extends BaseTitleActivity {
    protected WebView webview;
    protected TextView tv_content;
    protected LinearLayout ll_images;
    protected LinearLayout llBottom;
    protected NoScrollListView no_scroll_listview;
    protected CircularImage ivHeader;
    protected TextView tvQuanziName;
    protected TextView tvQuanziJinru;
    protected TextView tvUserName;
    protected TextView tvPublishT11;
    protected TextView tvPublishTime;
    protected TextView tv_title;
    protected TextView tv_comment_num;
    protected TextView tvZan;
    LinearLayout ll_yongbao;
    protected LinearLayout ll_nodata;
    protected RelativeLayout rl_data;
    protected ListView lvList;
    protected SmartRefreshLayout refreshLayout;
    protected LinearLayout ll_no_pinglun;

    /**
     * Stays empty when start was given a blank id, because start only puts the extra for a
     * non-blank id and initView only reads it when present.
     */
    String tieziId = "";
    /**
     * Last detail returned by getData; null until the first successful response, so the listeners
     * that use it check for null first.
     */
    TieZiDetailBean tieZiDetailBean;

    TieZiPingLunAdapter adapter;
    TieZiDetailPictureAdapter pictureadapter;

    /**
     * Launches this screen, passing the post id under the "tieziid" key that initView reads back.
     */
    public static void start(Context context, String tieziId) {
        Intent intent = new Intent(context, TieZiDetailActivity2.class);
        if (StringUtils.isNotBlank(tieziId)) {
            intent.putExtra("tieziid", tieziId);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_detail_2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the one the bottom bar passes when writing a new comment on the
        // post. It reloads comments and also bumps the local reply count by one. For example, a
        // count of 4 becomes 5, the header label is updated and the new count is posted on
        // EventBus with the post id.
        if (requestCode==1000 && resultCode==RESULT_OK){
            adapter.reset();
            getCommentData();
            if (tieZiDetailBean!=null){
                tieZiDetailBean.setPostCommentCount(tieZiDetailBean.getPostCommentCount()+1);
                tv_comment_num.setText("回帖（" + String.valueOf(tieZiDetailBean.getPostCommentCount()) + "）");
                EventBus.getDefault().post(new TieZiCommentEvent(tieziId,tieZiDetailBean.getPostCommentCount()));
            }
        }
        // Request code 1001 comes from replying to a comment or to a reply. It only reloads the
        // comment list, because the post's reply count is not changed.
        if (requestCode==1001 && resultCode==RESULT_OK){
            adapter.reset();
            getCommentData();
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (getIntent().hasExtra("tieziid")) {
            tieziId = getIntent().getStringExtra("tieziid");
        }

        // Both the no-data view and the content view start hidden, and only a detail response
        // picks one of them: showTieZiDetail shows content, and getData's failure handler shows
        // no-data.
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        rl_data = (RelativeLayout) findViewById(R.id.rl_data);
        ll_nodata.setVisibility(View.GONE);
        rl_data.setVisibility(View.GONE);

        lvList = (ListView) findViewById(R.id.lv_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);


        // The post detail is inflated as a ListView header, so it scrolls together with the
        // comment rows below it.
        View view = getLayoutInflater().inflate(R.layout.activity_tiezi_detail_header, null);
        tvQuanziName = view.findViewById(R.id.tv_quanzi_name);
        tvQuanziJinru = view.findViewById(R.id.tv_quanzi_jinru);
        // The circle entry link and the hug button stay hidden until showTieZiDetail has data to
        // back their click handlers.
        tvQuanziJinru.setVisibility(View.GONE);
        ivHeader = view.findViewById(R.id.iv_header);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvPublishT11 = view.findViewById(R.id.tv_publish_t11);
        tvPublishTime = view.findViewById(R.id.tv_publish_time);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        webview = view.findViewById(R.id.webview);

        tv_comment_num = view.findViewById(R.id.tv_comment_num);
        no_scroll_listview = view.findViewById(R.id.no_scroll_listview);
        ll_images = view.findViewById(R.id.ll_images);
        ll_no_pinglun = view.findViewById(R.id.ll_no_pinglun);

        tvZan = view.findViewById(R.id.tv_zan);
        ll_yongbao = view.findViewById(R.id.ll_yongbao);
        ll_yongbao.setVisibility(View.GONE);

        llBottom = findViewById(R.id.ll_bottom);
        lvList.addHeaderView(view);
        adapter = new TieZiPingLunAdapter(this);
        lvList.setAdapter(adapter);


    }

    @Override
    public void initListener() {
        super.initListener();
        // Avatar and nickname both open a profile page: the doctor page when the author's role is
        // "1", otherwise the patient page.
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEqual("1",""+ tieZiDetailBean.getUserRole())){
                    HCDoctorDetailActivity.start(TieZiDetailActivity2.this, tieZiDetailBean.getAccountId());
                }else {
                    HCPatientDetailActivity.start(TieZiDetailActivity2.this, tieZiDetailBean.getAccountId());
                }

            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEqual("1",""+ tieZiDetailBean.getUserRole())){
                    HCDoctorDetailActivity.start(TieZiDetailActivity2.this, tieZiDetailBean.getAccountId());
                }else {
                    HCPatientDetailActivity.start(TieZiDetailActivity2.this, tieZiDetailBean.getAccountId());
                }

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Schedules the refresh animation to end after 2000 ms as a fallback.
                // getCommentData's onFinish also ends it once its request completes.
                refreshLayout.finishRefresh(2000);
                // Rewinds to the first page so that getCommentData's success handler resets the
                // adapter and replaces the comment list instead of appending to it.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
                getCommentData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more leaves the page index as it is and reloads only comments, using
                // whatever page index the adapter currently holds.
                refreshLayout.finishLoadmore(2000);
                getCommentData();
            }
        });
        ll_yongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tieZiDetailBean != null) {
                    // Sends the hug request only when the post is not already hugged (flag not 1),
                    // so the count is incremented at most once per loaded detail.
                    if (tieZiDetailBean.getIsHug()!=1) {
                        TieZiTask.yongBao(tieziId, new ApiCallBack2<Msg>() {
                            @Override
                            public void onMsgSuccess(Msg msg) {
                                super.onMsgSuccess(msg);
                                PopupUtil.toast("拥抱成功");
                                // Updates the local flag and count instead of refetching, then
                                // re-renders the whole header. A count of 7 becomes 7+1 and is
                                // shown as "8人拥抱".
                                tieZiDetailBean.setIsHug(1);
                                tieZiDetailBean.setHugCount(tieZiDetailBean.getHugCount() + 1);
                                showTieZiDetail(tieZiDetailBean);
                            }
                        });
                    }
                }
            }
        });
        tvQuanziJinru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tieZiDetailBean != null) {
                    QuanziDetailActivity.start(view.getContext(), tieZiDetailBean.getHealthCircleId());
                }
            }
        });
        llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tieZiDetailBean != null) {
                    // The first int argument is 1 here and 2 for the two reply listeners below.
                    // The last argument is the request code that onActivityResult checks.
                    TieZiPingLunPostActivity.startForResult(TieZiDetailActivity2.this, 1, tieZiDetailBean.getHealthCircleId(), tieziId, "", "", 1, "", "",1000);
                }
            }
        });
        // Clicking a reply inside a comment targets that reply's author and reply id, and returns
        // under request code 1001.
        adapter.setListener(new TieZiPingLunHuiFuAdapter.OnHuiFuViewClickListener() {
            @Override
            public void onHuiFuItemClick(TieZiCommentBean commentBean, TieZiCommentBean.PostCommentReplyListBean item) {
                TieZiPingLunPostActivity.startForResult(TieZiDetailActivity2.this, 2, tieZiDetailBean.getHealthCircleId(), tieziId, commentBean.getPostCommentId(), item.getAccountId(), item.getUserRole(), item.getPostCommentReplyId(), item.getNickname(),1001);
            }
        });
        // Clicking a comment itself targets the comment's author with an empty reply id, also
        // returning under 1001.
        adapter.setCommentClickListener(new TieZiPingLunAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(TieZiCommentBean item) {
                TieZiPingLunPostActivity.startForResult(TieZiDetailActivity2.this, 2, tieZiDetailBean.getHealthCircleId(), tieziId, item.getPostCommentId(), item.getAccountId(), item.getUserRole(), "", item.getNickname(),1001);
            }
        });


    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Sets a fixed title until the detail arrives and showTieZiDetail replaces it with the
        // post title.
        setTopTxt("帖子详情");
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getData();
        getCommentData();
    }

    /**
     * Renders a detail bean into the header. It is called on each successful getData and again
     * after a hug, so it rebuilds every part, including the image list, from scratch.
     */
    private void showTieZiDetail(TieZiDetailBean bean) {
        ll_nodata.setVisibility(View.GONE);
        rl_data.setVisibility(View.VISIBLE);
        setTopTxt(bean.getPostTitile());

        tvQuanziJinru.setVisibility(View.VISIBLE);
        tvQuanziName.setText(StringUtils.nullStrToEmpty(bean.getHealthCircleName()));
        tvUserName.setText(StringUtils.nullStrToEmpty(bean.getNickname()));
        tv_comment_num.setText("回帖（" + String.valueOf(bean.getPostCommentCount()) + "）");
        tv_title.setText(bean.getPostTitile());

        //内容
        if (StringUtils.isEqual("2", bean.getSource())) {
            webview.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
            try {
            webview.loadDataWithBaseURL(null, bean.getPostContent(), "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webview.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(EaseSmileUtils.getSmiledText(getBaseContext(), StringUtils.getConvertEnter(bean.getPostContent())));
        }

        //拥抱
        ll_yongbao.setVisibility(View.VISIBLE);
        // The hugged state drives both the background drawable and tvZan's enabled flag. The click
        // handler above only sends a request when the state is not hugged.
        if (bean.getIsHug() == 1) {
            //已拥抱
            ll_yongbao.setBackgroundResource(R.drawable.menu_quanzi_yongbao_bg_focus);
            tvZan.setEnabled(true);
        } else {
            //没拥抱
            ll_yongbao.setBackgroundResource(R.drawable.menu_quanzi_yongbao_bg_normal);
            tvZan.setEnabled(false);
        }
        tvZan.setText(bean.getHugCount() + "人拥抱");
        //发帖时间
        tvPublishTime.setText(DateUtil.getNewsNiceDate(bean.getCreateDate()));
        //头像
        if (StringUtils.isEqual("1", "" + bean.getUserRole())) {
            //医生
            HeadImageUtil.showDoctor(ivHeader, bean.getHeadPicUrl(), "");
        } else {
            //病人
            HeadImageUtil.showPatient(ivHeader, bean.getHeadPicUrl(), "");
        }

        // Clearing both the URL list and the image views first keeps a re-render, such as after a
        // hug, from duplicating pictures.
        pictures.clear();
        ll_images.removeAllViews();
        if (bean.getPostPicList() != null && bean.getPostPicList().size() > 0) {
            ll_images.setVisibility(View.VISIBLE);
            // Each image is as wide as the screen minus 20dp. For example, on a 1080 px screen
            // where 20dp is 60 px, images are 1020 px wide, capped at five times that in height,
            // with a minimum height of 100dp.
            int imgwidth = SScreen.getInstance().widthPx - SScreen.getInstance().dpToPx(20);
            int imgMinheight = SScreen.getInstance().dpToPx(100);
            // Counts only the pictures actually added, so a click index matches the position in
            // the pictures list. For the list [a, null, b], a gets 0 and b gets 1.
            int position = 0;
            for (TieziPicBean item : bean.getPostPicList()) {
                if (item != null && StringUtils.isNotBlank(item.getPicUrl())) {
                    pictures.add(item.getPicUrl());
                    View view = LayoutInflater.from(TieZiDetailActivity2.this).inflate(R.layout.adapter_tiezi_picture_item, null);
                    ImageView ivImg = view.findViewById(R.id.iv_img);
                    ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
                    layoutParams.width = imgwidth;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ivImg.setLayoutParams(layoutParams);
                    ivImg.setMinimumHeight(imgMinheight);
                    ivImg.setMaxWidth(imgwidth);
                    ivImg.setMaxHeight(imgwidth * 5);

                    Picasso.with(TieZiDetailActivity2.this).load(item.getPicUrl()).into(ivImg);
                    final int finalPosition = position;
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the full-screen viewer at the tapped index over the shared
                            // pictures list.
                            PhotoViewPagerActivity.start(TieZiDetailActivity2.this, finalPosition, pictures, false);
                        }
                    });
                    ll_images.addView(view);
                    position++;
                }
            }
        } else {
            ll_images.setVisibility(View.GONE);
        }

    }

    /**
     * URLs of the shown post images. The list is filled by showTieZiDetail and read by the image
     * click handlers, which all refer to this same list.
     */
    ArrayList<String> pictures = new ArrayList<>();

    private void getData() {
        // On success the bean is stored before rendering, because the click listeners read the
        // stored field later. On failure the no-data view replaces the content.
        TieZiTask.getPostDetail(tieziId, new ApiCallBack2<TieZiDetailBean>() {
            @Override
            public void onMsgSuccess(TieZiDetailBean data) {
                super.onMsgSuccess(data);
                tieZiDetailBean = data;
                showTieZiDetail(tieZiDetailBean);
            }

            @Override
            public void onMsgFailure(String msg) {
                ll_nodata.setVisibility(View.VISIBLE);
                rl_data.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    /**
     * 获取评论数据
     */
    private void getCommentData() {
        // Requests the page given by the adapter's current page index and size. Refresh, first
        // load and comment-post results all go through here.
        TieZiTask.getPostComment(tieziId, adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<TieZiCommentBean>>() {

            @Override
            public void onMsgSuccess(List<TieZiCommentBean> data) {
                super.onMsgSuccess(data);
                // The first page replaces the adapter contents, and its size decides whether the
                // "no comments" view shows. For example, 0 comments on page one shows it, while
                // later pages never touch it.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                    if (data.size() > 0) {
                        ll_no_pinglun.setVisibility(View.GONE);
                    } else {
                        ll_no_pinglun.setVisibility(View.VISIBLE);
                    }
                }
                adapter.addPageSync(data);
                // Load-more is enabled only while the adapter reports more pages; refresh always
                // stays enabled.
                if (adapter.isAllLoaded()) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadmore(true);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends both pull animations however the request ends, whether it succeeded, failed
                // or returned an empty result.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TieZiCommentBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                    ll_no_pinglun.setVisibility(View.VISIBLE);
                }
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadmore(false);
            }

            @Override
            public void onMsgFailure(String msg) {
                // When nothing is listed yet, the failure only adjusts the pull controls without a
                // toast. Once comments are shown, the message is toasted and the existing list is
                // kept.
                if (adapter.getCount() == 0) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError2(MyException e) {
                // A network error is handled the same way, but the toast shows a string resource
                // instead of the server message.
                if (adapter.getCount() == 0) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }
}

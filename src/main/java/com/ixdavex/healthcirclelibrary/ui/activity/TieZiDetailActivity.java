/*
 * Shows one post with its comments in a pull-to-refresh list whose header holds the post itself.
 * It also lets the user hug the post, open the author or the circle, and write comments or
 * replies. The post id from the intent drives two independent requests. getData loads the post
 * into tieZiDetailBean and the header, and getCommentData loads pages of comments into the
 * adapter; the adapter's page index decides whether rows are replaced or appended.
 * requestDataFromNet and pull-down both start from the first page, while pull-up asks only for
 * comments. Every tap handler that needs the post does nothing until tieZiDetailBean has been
 * loaded. Each comment screen is opened for result, so a successful post reloads the comments.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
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
import com.ixdavex.healthcirclelibrary.net.TieZiTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;

public class TieZiDetailActivity extends BaseTitleActivity {
    /**
     * Empty, not null, when the intent had no id, because initView only overwrites it when the
     * extra exists.
     */
    String tieziId = "";

    protected PullToRefreshListView listviewPull;
    private ListView listView;
    TieZiPingLunAdapter adapter;

    protected TextView tvQuanziName;
    protected TextView tvQuanziJinru;
    protected CircularImage ivHeader;
    protected TextView tvUserName;
    protected TextView tvPublishT11;
    /**
     * Null until the first detail response; handlers test it before use, and the hug handler
     * changes it in place.
     */
    TieZiDetailBean tieZiDetailBean;
    protected TextView tvPublishTime;
    protected TextView tv_content;
    protected TextView tv_comment_num;
    protected NoScrollListView no_scroll_listview;
    TieZiDetailPictureAdapter pictureadapter;
    protected TextView tvZan;
    LinearLayout ll_yongbao;
    protected LinearLayout llBottom;

    public static void start(Context context, String tieziId) {
        // The key "tieziid" must match the one initView reads.
        Intent it = new Intent(context, TieZiDetailActivity.class);
        if (StringUtils.isNotBlank(tieziId))
            it.putExtra("tieziid", tieziId);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_detail);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used by every TieZiPingLunPostActivity call below. Only a
        // RESULT_OK return resets the adapter and fetches comments again, and the post header is
        // left as it is.
        if (requestCode == 1000) {//评论后返回
            if (resultCode == RESULT_OK) {
                adapter.reset();
                getCommentData();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (getIntent().hasExtra("tieziid")) {
            tieziId = getIntent().getStringExtra("tieziid");
        }
        setTopTxt("帖子详情");

        listviewPull = (PullToRefreshListView) findViewById(R.id.listview_pull);
        // listView is the inner ListView of the pull-to-refresh wrapper; the adapter and the
        // header go on it, not on the wrapper.
        listView = listviewPull.getRefreshableView();
        adapter = new TieZiPingLunAdapter(this);
        listView.setAdapter(adapter);
        // Inflated without a parent and added as a list header, so the post scrolls together with
        // its comments in one ListView.
        View headView = getLayoutInflater().inflate(R.layout.activity_tiezi_detail_header, null);
        tvQuanziName = (TextView) headView.findViewById(R.id.tv_quanzi_name);
        tvQuanziJinru = (TextView) headView.findViewById(R.id.tv_quanzi_jinru);
        ivHeader = (CircularImage) headView.findViewById(R.id.iv_header);
        tvUserName = (TextView) headView.findViewById(R.id.tv_user_name);
        tvPublishT11 = (TextView) headView.findViewById(R.id.tv_publish_t11);
        tvPublishTime = (TextView) headView.findViewById(R.id.tv_publish_time);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        tv_comment_num = (TextView) headView.findViewById(R.id.tv_comment_num);
        no_scroll_listview = (NoScrollListView) headView.findViewById(R.id.no_scroll_listview);
        tvZan = (TextView) headView.findViewById(R.id.tv_zan);
        ll_yongbao = (LinearLayout) headView.findViewById(R.id.ll_yongbao);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        listView.addHeaderView(headView);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tieZiDetailBean == null)
                    return;
                // Prefixing "" turns the role into a string for the comparison. Role "1" opens the
                // doctor page and any other role opens the patient page, both with the author's
                // account id.
                if (StringUtils.isEqual("1", "" + tieZiDetailBean.getUserRole()))//用户角色（ 1 医生 ）
                    HCDoctorDetailActivity.start(TieZiDetailActivity.this, tieZiDetailBean.getAccountId());
                else
                    HCPatientDetailActivity.start(TieZiDetailActivity.this, tieZiDetailBean.getAccountId());

            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tieZiDetailBean == null)
                    return;
                if (StringUtils.isEqual("1", "" + tieZiDetailBean.getUserRole()))//用户角色（ 1 医生 ）
                    HCDoctorDetailActivity.start(TieZiDetailActivity.this, tieZiDetailBean.getAccountId());
                else
                    HCPatientDetailActivity.start(TieZiDetailActivity.this, tieZiDetailBean.getAccountId());

            }
        });

        // Pull-down starts over from the first page and also refreshes the post; pull-up fetches
        // comments only, using whatever page index the adapter holds.
        listviewPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @SuppressWarnings("deprecation")
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新数据
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                //加载列表数据
                getData();
                getCommentData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载列表数据
                getCommentData();
            }

        });
        ll_yongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tieZiDetailBean != null) {
                    // A hug is sent only when the post is not hugged yet; once it is, taps do
                    // nothing.
                    if (tieZiDetailBean.getIsHug() != 1) {
                        //拥抱
                        TieZiTask.yongBao(tieziId, new ApiCallBack2<Msg>() {
                            @Override
                            public void onMsgSuccess(Msg result) {
                                super.onMsgSuccess(result);
                                PopupUtil.toast("拥抱成功");
                                // Updates the loaded post locally instead of refetching it: a
                                // count of 4 becomes 5, and the header then reads 5人拥抱 with the
                                // hugged background.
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
            public void onClick(View v) {
                if (tieZiDetailBean != null)
                    QuanziDetailActivity.start(v.getContext(), tieZiDetailBean.getHealthCircleId());
            }
        });
        llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 with empty id and name values writes a top-level comment on the post; the
                // result comes back to onActivityResult under 1000.
                if (tieZiDetailBean != null)
                    TieZiPingLunPostActivity.startForResult(TieZiDetailActivity.this, 1, tieZiDetailBean.getHealthCircleId(), tieziId, "", "", 1, "", "", 1000);

            }
        });

        adapter.setListener(new TieZiPingLunHuiFuAdapter.OnHuiFuViewClickListener() {
            @Override
            public void onHuiFuItemClick(TieZiCommentBean commentBean, TieZiCommentBean.PostCommentReplyListBean huifu) {
                // Like the click handlers above, taps do nothing until tieZiDetailBean is
                // loaded.
                if (tieZiDetailBean == null)
                    return;
                // Type 2 replies under the comment, addressing the tapped reply's author and
                // carrying that reply's id.
                TieZiPingLunPostActivity.startForResult(TieZiDetailActivity.this, 2, tieZiDetailBean.getHealthCircleId(), tieziId, commentBean.getPostCommentId(), huifu.getAccountId(), huifu.getUserRole(), huifu.getPostCommentReplyId(), huifu.getNickname(), 1000);
            }
        });


        adapter.setCommentClickListener(new TieZiPingLunAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(TieZiCommentBean bean) {
                if (tieZiDetailBean == null)
                    return;
                // Same as a reply, but addressed to the comment's own author, with an empty reply
                // id.
                TieZiPingLunPostActivity.startForResult(TieZiDetailActivity.this, 2, tieZiDetailBean.getHealthCircleId(), tieziId, bean.getPostCommentId(), bean.getAccountId(), bean.getUserRole(), "", bean.getNickname(), 1000);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Setting the first page makes getCommentData replace the rows instead of appending to
        // them.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getData();
        getCommentData();
    }


    private void showTieZiDetail(TieZiDetailBean bean) {
        tvQuanziName.setText(StringUtils.nullStrToEmpty(bean.getHealthCircleName()));
        tvUserName.setText(StringUtils.nullStrToEmpty(bean.getNickname()));
        // Builds text such as 回帖（12） from the comment count.
        tv_comment_num.setText("回帖（" + String.valueOf(bean.getPostCommentCount()) + "）");
        // Converts emoji codes in the content through the EaseUI helper before display.
        tv_content.setText(EaseSmileUtils.getSmiledText(getBaseContext(), bean.getPostContent()));

        if (bean.getIsHug() == 1) {//是否拥抱:1 是
            ll_yongbao.setBackgroundResource(R.drawable.menu_quanzi_yongbao_bg_focus);
            // tvZan is enabled only when the post is hugged, so its enabled state tracks the same
            // flag that the focus background shows.
            tvZan.setEnabled(true);
        } else {
            ll_yongbao.setBackgroundResource(R.drawable.menu_quanzi_yongbao_bg_normal);
            tvZan.setEnabled(false);
        }
        tvZan.setText(bean.getHugCount() + "人拥抱");
        tvPublishTime.setText(DateUtil.getNewsNiceDate(bean.getCreateDate()));
        HeadImageUtil.showPatient(ivHeader, bean.getHeadPicUrl(), "");

        // A new picture adapter is set only when the post has pictures; for example, three picture
        // beans give a list of three URLs. With none, the list keeps whatever adapter it already
        // had.
        if (bean.getPostPicList() != null && bean.getPostPicList().size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (TieziPicBean tiezipic : bean.getPostPicList()) {
                list.add(tiezipic.getPicUrl());
            }
            pictureadapter = new TieZiDetailPictureAdapter(this, list);
            no_scroll_listview.setAdapter(pictureadapter);
        }
    }


    private void getData() {
        TieZiTask.getPostDetail(tieziId, new ApiCallBack2<TieZiDetailBean>() {
            @Override
            public void onMsgSuccess(TieZiDetailBean result) {
                super.onMsgSuccess(result);
                // Renders from the result before storing it, so the header never reads the old
                // post. The stored copy is what the tap handlers and the hug update use.
                showTieZiDetail(result);
                tieZiDetailBean = result;
            }
        });
    }

    private void getCommentData() {
        // Uses the adapter's page index and size; whether the result replaces or extends the list
        // depends on that index at the time the response arrives.
        TieZiTask.getPostComment(tieziId, adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<TieZiCommentBean>>() {
            @Override
            public void onMsgSuccess(List<TieZiCommentBean> result) {
                super.onMsgSuccess(result);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(result);
                // When every page is loaded, only pull-down stays on; otherwise BOTH also allows
                // pull-up for the next page.
                if (adapter.isAllLoaded()) {
                    //下拉加载
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    //上拉加载
                    listviewPull.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Ends the wait dialog and the refresh indicator once each request is over.
                super.onFinish();
                hideWaitDialog();
                listviewPull.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TieZiCommentBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty or null page also turns off pull-up loading; an empty page 1 clears the
                // old rows.
                listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                //如果数据是空那么就不显示
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError2(MyException e) {
                //如果数据是空那么就不显示
                if (adapter.getCount() == 0) {
                    listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }

            }
        });
    }
}

/*
 * Shows one health circle's header details and two tabs of its posts, and lets the user join the
 * circle or start a new post. The circle id comes from the launch intent in initData and is the
 * shared state that every request and child screen uses. getData fetches the details once. Its
 * success callback fills the header and decides whether the join icon is shown. Only then does it
 * build the tab pages, so the pager stays empty until the request succeeds. join can be reached
 * only through the icon wired up in that callback.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.RoundRectImageView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.MyTabAdapter;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;
import com.ixdavex.healthcirclelibrary.net.QuanZiTask;
import com.ixdavex.healthcirclelibrary.ui.fragment.IndexTieziListFragment;

import java.util.ArrayList;

public class QuanziDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    protected RoundRectImageView ivImage;

    protected TextView tvTitle;

    protected TextView tvName;

    protected ImageView ivStatus;

    protected TextView tvNum;

    protected TextView tvIntro;

    protected TabLayout tablayout;

    protected ViewPager viewpager;
    protected ImageView ivFabu;

    /**
     * Stays null when start was given a blank id, since the extra is then never put. That null is
     * passed on unchanged to the detail request, the fragments, join and the publish screen.
     */
    private String healthCircleId;//圈子Id

    public static void start(Context context, String healthCircleId) {
        Intent it = new Intent(context, QuanziDetailActivity.class);
        // The key here must match the one read in initData.
        if (StringUtils.isNotBlank(healthCircleId))
            it.putExtra("healthCircleId", healthCircleId);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanzi_detail);
    }

    @Override
    public void initView() {
        super.initView();
        ivImage = (RoundRectImageView) findViewById(R.id.iv_image);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ivFabu = (ImageView) findViewById(R.id.iv_fabu);
        ivFabu.setOnClickListener(this);
        // Hidden until the detail response tells whether the user has joined, since the join
        // listener is only attached then.
        ivStatus.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Must be set before getData, which reads this field both for the request and inside its
        // callbacks.
        healthCircleId = getIntent().getStringExtra("healthCircleId");//圈子Id
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fabu) {
            // Opens the publish screen with this circle's id, which may be null if none was given
            // to start.
            PublishTieZiActivity.start(this, healthCircleId);
        }
    }

    private void getData() {
        // Passes 1 and 20 along with the id; onStart shows the wait dialog and onFinish hides it
        // around the request.
        QuanZiTask.getHealthCircleDetail(healthCircleId, 1, 20, new ApiCallBack2<QuanZiBean>() {

            @Override
            public void onMsgSuccess(QuanZiBean result) {
                super.onMsgSuccess(result);
                HeadImageUtil.showImage(ivImage, result.getHealthCirclePicUrl());
                tvTitle.setText(result.getHealthCircleName());
                setTopTxt(result.getHealthCircleName());
                tvName.setText("圈主 " + result.getNickname());
                tvNum.setText("帖子数 " + result.getPostCount() + "　成员数 " + result.getMemberCount());
                tvIntro.setText(result.getHealthCircleIntroduce());
                // The comparison is against the string "1"; any other value counts as not joined
                // and shows the join icon.
                if (StringUtils.isEqual("1", result.getIsJoinIn())) {//用户是否加入该圈子（1 是）
                    ivStatus.setVisibility(View.GONE);
                } else {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.icon_jiaruquanzi);
                    ivStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            join();
                        }
                    });
                }
                // Fragments and titles are paired by index: page 0 is mode "1" under the first
                // title and page 1 is mode "2" under the second, so both lists must keep the same
                // order.
                ArrayList<Fragment> fragments = new ArrayList<>();
                fragments.add(IndexTieziListFragment.newInstanceForQuanziDetail(healthCircleId, "1"));//1为最新帖子
                fragments.add(IndexTieziListFragment.newInstanceForQuanziDetail(healthCircleId, "2"));//2为全部帖子

                ArrayList<String> tabTitles = new ArrayList<>();
                tabTitles.add("最新帖子");
                tabTitles.add("全部帖子");

                tablayout.setTabMode(TabLayout.MODE_FIXED);
                tablayout.addTab(tablayout.newTab().setText(tabTitles.get(0)));
                tablayout.addTab(tablayout.newTab().setText(tabTitles.get(1)));

                MyTabAdapter tabAdapter = new MyTabAdapter(getSupportFragmentManager(), fragments, tabTitles);
                viewpager.setAdapter(tabAdapter);
                // Links the tab strip and the pager, so selecting a tab pages the view and swiping
                // selects the tab.
                tablayout.setupWithViewPager(viewpager);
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
     * Sends the join request for the current circle and changes only the icon on success; the rest
     * of the header, such as the member count, is not refreshed.
     */
    private void join() {
        QuanZiTask.joinInHealthCircle(healthCircleId, new ApiCallBack2() {

            @Override
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                PopupUtil.toast("加入圈子成功");
                ivStatus.setImageResource(R.drawable.icon_yijiaru);
                // Dropping the listener keeps a second tap from sending another join request once
                // the user is in.
                ivStatus.setOnClickListener(null);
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
}

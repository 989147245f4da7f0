/*
 * Shows a swipeable onboarding sequence of the four images in guidePic, with one indicator dot per
 * image, and then leads to the login screen. onCreate runs the setup in a fixed order: initView
 * finds the pager, dot container and button, initData builds the adapter and the dot list, and
 * initListener attaches handlers that read that list. As pages scroll, the dot for the current
 * position is marked selected and the button appears only on the last image. Tapping the button
 * stores a value through UserDao and replaces this screen with LoginActivity.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.GuideViewPagerAdapter;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.dao.UserDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 * 
 */
public class GuideActivity extends BaseActivity {
    /**
     * 引导页的图片
     */
    private int[] guidePic = { R.drawable.yindao0, R.drawable.yindao1,
            R.drawable.yindao2, R.drawable.yindao3 };
    private ViewPager viewPager;
    private ViewGroup layoutPoint;
    /**
     * One ImageView per image, in the same order as guidePic, so a page position indexes its dot
     * directly.
     */
    private List<ImageView> points;
    private Button btnTaste;
    private GuideViewPagerAdapter adapter;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化视图控件
     */
    public void initView() {

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        layoutPoint = (ViewGroup) findViewById(R.id.layout_points);
        btnTaste = (Button) findViewById(R.id.btn_taste);
    }

    @Override
    protected void onDestroy() {
        layoutPoint.removeAllViews();
        guidePic = null;
        points = null;
        super.onDestroy();
    }

    /**
     * 初始化控件事件监听器
     */
    public void initListener() {
        btnTaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 1 before leaving, and finish() removes the guide so Back from the login
                // screen does not return here.
                UserDao.setFirstStart(1);
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // onPageScrolled fires repeatedly during a swipe, with arg0 as the index of the
                // leftmost visible page, so the lit dot follows the drag instead of waiting for
                // the page to settle.
                for (ImageView imageView : points) {
                    imageView.setSelected(false);
                }
                points.get(arg0).setSelected(true);

                // With four images the last index is 3, so the button shows only on page 3 and is
                // GONE, taking no space, on pages 0 to 2.
                if (arg0 == guidePic.length - 1) {
                    btnTaste.setVisibility(View.VISIBLE);
                } else {
                    btnTaste.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });

    }

    /**
     * 初始化数据
     */
    public void initData() {
        adapter = new GuideViewPagerAdapter(mContext, guidePic);
        viewPager.setAdapter(adapter);
        // The list must exist before showPoints fills it and before the scroll callback reads it,
        // which the call order in onCreate ensures.
        points = new ArrayList<>();
        showPoints();
    }

    /**
     * 功能描述：显示图片轮播点
     * 
     */
    private void showPoints() {
        layoutPoint.removeAllViews();
        for (int i = 0; i < guidePic.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_imageview_point, null);
            layoutPoint.addView(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_point);
            points.add(imageView);
        }
        points.get(0).setSelected(true);
    }

}

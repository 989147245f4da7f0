/*
 * Shows the treatment plans as one swipeable tab per disease in the incoming "list" of results.
 * initData reads five patient-attribute string extras and builds, for each result, a
 * ZhiyiTreatmentFragment from those attributes plus that result's disease id. Titles and fragments
 * are built in the same loop, so tab i in the scrollbar names fragment i in the view pager, and
 * ViewUtils ties the two together.
 */
package com.lorvito.doctor.ui.activity.zhiyi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.MyFragmentPagerAdapter;
import com.lorvito.doctor.bean.ZhiYiResultBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.ViewUtils;
import com.ixdavex.bybaselib.view.MyScrollbar;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 诊疗方案
 */
public class KaiZhiyiTreatmentActivity extends BaseTitleActivity implements View.OnClickListener {
    protected MyScrollbar scrollbar;
    protected ViewPager viewPager;
    // fragment
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * The empty-string defaults are overwritten in initData, and getStringExtra returns null for
     * any extra the intent lacks.
     */
    private String ageStr = "", genderStr = "", specialStr = "",
            liverStr = "", kidneyStr = "";
    private List<ZhiYiResultBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaizhiyi_treatment);
    }


    @Override
    public void initView() {
        super.initView();
        scrollbar = (MyScrollbar) findViewById(R.id.scrollbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

    }

    @Override
    public void initListener() {
        super.initListener();
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("用药方案");
        ageStr = getIntent().getStringExtra("ageStr");
        genderStr = getIntent().getStringExtra("genderStr");
        specialStr = getIntent().getStringExtra("specialStr");
        liverStr = getIntent().getStringExtra("liverStr");
        kidneyStr = getIntent().getStringExtra("kidneyStr");
        list = (List<ZhiYiResultBean>) getIntent().getSerializableExtra("list");
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The "list" extra must be present, since iterating a null list throws; an empty list
        // gives a pager with no tabs.
        for (ZhiYiResultBean bean : list) {
            titles.add(bean.getDisease_name());
            fragments.add(ZhiyiTreatmentFragment.newInstance(ageStr, genderStr, specialStr, liverStr, kidneyStr, bean.getDisease_id()));
        }
        // Set from the same loop as the fragments, so the title order matches the page order.
        scrollbar.setTitles(titles);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addAll(fragments);
        viewPager.setAdapter(pagerAdapter);
        ViewUtils.bindViewPagerWithScrollBar(scrollbar, viewPager);
    }
}

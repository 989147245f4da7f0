/*
 * Shows income and expense details as two fragment pages in a ViewPager tied to a MyScrollbar tab
 * strip, and its right title action opens UserBillHistoryActivity. The titles are given in the
 * same order the fragments are added, income first and expense second, so tab and page line up.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.MyPagerAdapter;
import com.lorvito.doctor.ui.fragment.BillExpenseFragment;
import com.lorvito.doctor.ui.fragment.BillIncomeFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.ViewUtils;
import com.ixdavex.bybaselib.view.MyScrollbar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 收支明细
 */
public class UserBillActivity extends BaseTitleActivity {

    private MyScrollbar scrollbar;
    //导航栏内容
    private ViewPager viewPager;

    private MyPagerAdapter adapter;


    /**
     * Filled by addMenuFragments before the pager adapter is built from it; the pager shows the
     * pages in list order.
     */
    private ArrayList<Fragment> menuFragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bill);
    }

    private void addMenuFragments() {
        BillIncomeFragment billIncomeFragment = BillIncomeFragment.newInstance();
        menuFragments.add(billIncomeFragment);

        BillExpenseFragment billExpenseFragment = BillExpenseFragment.newInstance();
        menuFragments.add(billExpenseFragment);


    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("收支明细");
        // The fragments are added before MyPagerAdapter is created, so the adapter receives both
        // pages.
        addMenuFragments();
        scrollbar = (MyScrollbar) findViewById(R.id.scrollbar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        scrollbar.setTitles(Arrays.asList(new String[]{"收入","支出"}));

        adapter = new MyPagerAdapter(getSupportFragmentManager(), menuFragments);
        viewPager.setAdapter(adapter);
        // Binding comes after setAdapter, so the scroll bar is linked to a pager that already has
        // its pages.
        ViewUtils.bindViewPagerWithScrollBar(scrollbar, viewPager);
        setRightTxt("历史记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserBillActivity.this,UserBillHistoryActivity.class));
            }
        });
    }
}

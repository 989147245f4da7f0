/*
 * Shows past income and expense records as two fragment pages. It reuses the activity_user_bill
 * layout, with a ViewPager bound to a MyScrollbar tab strip. Unlike UserBillActivity, it makes
 * ll_tishi visible and sets no right title action.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.MyPagerAdapter;
import com.lorvito.doctor.ui.fragment.BillExpenseHistoryFragment;
import com.lorvito.doctor.ui.fragment.BillIncomeHistoryFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.ViewUtils;
import com.ixdavex.bybaselib.view.MyScrollbar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 收支历史记录
 */
public class UserBillHistoryActivity extends BaseTitleActivity {
    private MyScrollbar scrollbar;
    //导航栏内容
    private ViewPager viewPager;
    /**
     * Part of the shared layout; making it visible in initView is what sets this screen apart from
     * the other one that uses activity_user_bill.
     */
    private LinearLayout ll_tishi;
    private MyPagerAdapter adapter;

    private ArrayList<Fragment> menuFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bill);
    }

    private void addMenuFragments() {
        // The income page is added first and the expense page second, matching the title order
        // passed to setTitles.
        BillIncomeHistoryFragment billIncomeHistoryFragment=BillIncomeHistoryFragment.newInstance();
        menuFragments.add(billIncomeHistoryFragment);

        BillExpenseHistoryFragment billExpenseHistoryFragment=BillExpenseHistoryFragment.newInstance();
        menuFragments.add(billExpenseHistoryFragment);

    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("历史记录");
        addMenuFragments();
        scrollbar = (MyScrollbar) findViewById(R.id.scrollbar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);
        ll_tishi.setVisibility(View.VISIBLE);

        scrollbar.setTitles(Arrays.asList(new String[]{"收入","支出"}));

        // MyPagerAdapter receives the fragment list together with the support FragmentManager,
        // after both pages have been added.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), menuFragments);
        viewPager.setAdapter(adapter);
        ViewUtils.bindViewPagerWithScrollBar(scrollbar, viewPager);

    }
}

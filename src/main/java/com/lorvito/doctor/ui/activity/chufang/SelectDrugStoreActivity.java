/*
 * Lets the user pick a drug store from a ViewPager. The pager holds a common-store page and an
 * area-store page, or just the area page when the hospital is special or a drug id string is
 * given. initData reads the extras set by startForResult, builds the pages and sets the adapter.
 * Swipes and tab clicks that change page end in onPageSelected, which recolours the labels and
 * slides the cursor. The map button sends the current page's store list to
 * SelectDrugStoreByMapActivity, and a store picked there is relayed back to this screen's caller.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.MyPagerAdapter;
import com.lorvito.doctor.ui.fragment.kaichufang.AreaDrugStoreFragment;
import com.lorvito.doctor.ui.fragment.kaichufang.CommonDrugStoreFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.ArrayList;

/**
 * 选择药店（常用药店1+地区药店2）
 */
public class SelectDrugStoreActivity extends BaseTitleActivity {
    TextView tv_common_drug_store;
    TextView tv_area_drug_store;
    LinearLayout ll_tabs;
    ImageView view_cursor;
    private ViewPager vPager;
    /**
     * Index of the page shown, 0 or 1. onPageSelected reads it as the cursor's start before
     * overwriting it, and the map button uses it to pick which fragment's stores to pass.
     */
    public int selectedindex = 0;
    /**
     * Holds one page (area stores) or two (common, then area), so index 1 exists only in the
     * two-tab mode.
     */
    private ArrayList<Fragment> menuFragments;
    /**
     * Cursor shift per tab in pixels, set in initData to half the screen width because there are
     * two tabs.
     */
    private int offset;
    ColorStateList theme;
    ColorStateList text_color2;
    int drugstore_category = 1;
    String drugIdStr;
    boolean hosp_is_special=false;
    String hosp_id;

    /**
     * Only builds the Intent; the caller must start it for result, and gets back MAP_RESULT_CODE
     * with the map screen's data when a store is picked there.
     */
    public static Intent startForResult(Context activity, int drugstore_category, String drugIdStr, boolean hosp_is_special, String hosp_id) {
        Intent intent = new Intent(activity, SelectDrugStoreActivity.class);
        intent.putExtra("drugstore_category", drugstore_category);
        intent.putExtra("drugIdStr", drugIdStr);
        intent.putExtra("hosp_is_special", hosp_is_special);
        intent.putExtra("hosp_id", hosp_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_drug_store);
    }

    @Override
    public void initView() {
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        tv_common_drug_store = (TextView) findViewById(R.id.tv_common_drug_store);
        tv_area_drug_store = (TextView) findViewById(R.id.tv_area_drug_store);
        view_cursor = (ImageView) findViewById(R.id.view_cursor);
        vPager = (ViewPager) findViewById(R.id.vPager);

        setTopTxt("选择药店");

    }

    @Override
    public void initListener() {
        tv_common_drug_store.setOnClickListener(this);
        tv_area_drug_store.setOnClickListener(this);
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int id) {
                //滑到第一个页面
                if (id == 0) {
                    tv_common_drug_store.setTextColor(theme);
                    tv_area_drug_store.setTextColor(text_color2);
                } else if (id == 1) {
                    tv_common_drug_store.setTextColor(text_color2);
                    tv_area_drug_store.setTextColor(theme);
                }
                //cursor动画
                Animation animation = new TranslateAnimation(offset * selectedindex, offset * id, 0, 0);
                // Keeps the cursor at the end position after the animation, since the view itself
                // is never moved.
                animation.setFillAfter(true);
                animation.setDuration(300);
                view_cursor.startAnimation(animation);
                // Updated last so the animation above starts from the previous page.
                selectedindex = id;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void initData() {
        theme = getResources().getColorStateList(R.color.theme);
        text_color2 = getResources().getColorStateList(R.color.text_color);


        //获取当前屏幕的分辨率
        DisplayMetrics dism = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dism);
        //根据屏幕大小和Tab的个数设置导航栏偏移位置。
        offset = dism.widthPixels / 2;
        menuFragments = new ArrayList<Fragment>();

        // Category falls back to 1 and hosp_is_special to false when the extras are absent.
        drugstore_category = getIntent().getIntExtra("drugstore_category", 1);
        drugIdStr = getIntent().getStringExtra("drugIdStr");
        hosp_is_special = getIntent().getBooleanExtra("hosp_is_special", false);
        hosp_id=getIntent().getStringExtra("hosp_id");



       // Three layouts: a special hospital or a given drug id string gives one area page with the
       // tabs hidden, otherwise both tabs show. Only the non-special modes get the map button.
       if(hosp_is_special){//  指定医院的药店，只显示地区药店
           ll_tabs.setVisibility(View.GONE);
           menuFragments.add(AreaDrugStoreFragment.newInstance(drugstore_category, drugIdStr,hosp_id,hosp_is_special));
           vPager.setOffscreenPageLimit(1);
       }else{
           setRightImg(R.drawable.icon_map, this);
           if (StringUtils.isBlank(drugIdStr)) {
               ll_tabs.setVisibility(View.VISIBLE);
               menuFragments.add(CommonDrugStoreFragment.newInstance(drugstore_category, drugIdStr));
               menuFragments.add(AreaDrugStoreFragment.newInstance(drugstore_category, drugIdStr,hosp_id,hosp_is_special));

               vPager.setOffscreenPageLimit(2);
           } else {
               ll_tabs.setVisibility(View.GONE);
               menuFragments.add(AreaDrugStoreFragment.newInstance(drugstore_category, drugIdStr,hosp_id,hosp_is_special));
               vPager.setOffscreenPageLimit(1);
           }
       }
        vPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), menuFragments));
        // Runs the tab-0 branch of onClick, so each mode starts on page 0 with selectedindex 0,
        // whether or not the tabs are visible.
        tv_common_drug_store.performClick();  //模拟点击事件
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_common_drug_store:
                selectedindex = 0;
                vPager.setCurrentItem(0);
                break;
            case R.id.tv_area_drug_store:
                selectedindex = 1;
                vPager.setCurrentItem(1);
                break;
            case R.id.right_img:

                //利用地图筛选药店
                if (hosp_is_special) {//只有一个地区筛选药店，故只判断地区筛选药店
                    // Here the single page is an AreaDrugStoreFragment; its store list and address
                    // string go to the map, which geocodes the address when the list is empty.
                    startActivityForResult(SelectDrugStoreByMapActivity.startForResult(this, drugstore_category, drugIdStr, ((AreaDrugStoreFragment) menuFragments.get(selectedindex)).getDrugStoreList(),((AreaDrugStoreFragment) menuFragments.get(selectedindex)).getAddressStr()), 1);
                } else {

                    // The page at selectedindex is an AreaDrugStoreFragment when a drug id string
                    // is given (the only page) or when tab 1 is selected in the two-tab mode; both
                    // inner branches launch the map the same way.
                    if (!StringUtils.isBlank(drugIdStr) || (StringUtils.isBlank(drugIdStr) && selectedindex == 1))
                        if (StringUtils.isNotBlank(drugIdStr)) {//只有地区药店
                            startActivityForResult(SelectDrugStoreByMapActivity.startForResult(this, drugstore_category, drugIdStr, ((AreaDrugStoreFragment) menuFragments.get(selectedindex)).getDrugStoreList(),((AreaDrugStoreFragment) menuFragments.get(selectedindex)).getAddressStr()), 1);
                        } else {//地区
                            startActivityForResult(SelectDrugStoreByMapActivity.startForResult(this, drugstore_category, drugIdStr, ((AreaDrugStoreFragment) menuFragments.get(selectedindex)).getDrugStoreList(),((AreaDrugStoreFragment) menuFragments.get(selectedindex)).getAddressStr()), 1);
                        }
                    else {
                        // Common-store tab: no address is passed, so with an empty list the map
                        // falls back to saved or fresh coordinates.
                        startActivityForResult(SelectDrugStoreByMapActivity.startForResult(this, drugstore_category, drugIdStr, ((CommonDrugStoreFragment) menuFragments.get(selectedindex)).getDrugStoreList()), 1);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the launches above. The map's data, holding the chosen store, is
        // relayed unchanged and this screen closes too, so the caller receives the pick in one
        // step.
        if (1 == requestCode && SelectDrugStoreByMapActivity.MAP_RESULT_CODE == resultCode) {
            setResult(SelectDrugStoreByMapActivity.MAP_RESULT_CODE, data);
            finish();
        }

    }


}

/*
 * Hosts two child tabs in a ViewPager, with page 0 the message fragment and page 1 the patient
 * list, plus two header labels, a sliding cursor image and a popup menu for adding patients or
 * managing groups. Label clicks and page swipes both go through
 * MyOnPageChangeListener.onPageSelected. It recolors the labels and slides the cursor from the
 * index held in the static selectedindex to the new one, then stores the new index. The popup dims
 * the host window while shown and restores full opacity on dismiss. EventBus events either refresh
 * the list tab or jump to the message tab, with registration made in initData and removed in
 * onDestroy.
 */
package com.lorvito.doctor.ui.fragment.patient;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.MyPagerAdapter;
import com.lorvito.doctor.adapter.PatientPopupAdapter;
import com.lorvito.doctor.eventbus.RefreshPatientEvent;
import com.lorvito.doctor.eventbus.ToMessageListEvent;
import com.lorvito.doctor.ui.activity.patient.AddPatientSetp1Activity;
import com.lorvito.doctor.ui.activity.patient.ManagePatientGroupActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 我的患者Fragment
 */

public class PatientFragment extends BaseFragment {
    private PopupWindow popuWindow;
    /**
     * Static holder for the host activity, set in initData and used there for color resources and
     * display metrics.
     */
    public static Activity CONTEXT;//上下文
    private TextView tv_patient_message;//消息
    private TextView tv_patient_list;//列表
    private ImageView iv_popup;

    private ViewPager vPager;

    private PatientMessageFragment patientMessageFragment;
    private PatientListFragment patientListFragment;
    private ArrayList<Fragment> menuFragments;
    private ImageView view_cursor;
    /**
     * One cursor step in pixels: half the screen width, since there are two tabs.
     */
    private int offset = 0;
    ColorStateList text_color2;
    ColorStateList theme;
    /**
     * Static, so it is shared by every instance. It holds the tab index the cursor was last moved
     * to and is the start point of the next animation.
     */
    public static int selectedindex;
    MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
    private PatientPopupAdapter popupAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient;
    }

    @Override
    public void initView(View view) {
        tv_patient_message = (TextView) view.findViewById(R.id.tv_patient_message);
        tv_patient_list = (TextView) view.findViewById(R.id.tv_patient_list);
        view_cursor = (ImageView) view.findViewById(R.id.view_cursor);
        iv_popup = (ImageView) view.findViewById(R.id.iv_popup_view);
        vPager = (ViewPager) view.findViewById(R.id.vPager);

    }

    @Override
    public void initListener() {
        tv_patient_message.setOnClickListener(this);
        tv_patient_list.setOnClickListener(this);
        iv_popup.setOnClickListener(this);
        vPager.setOnPageChangeListener(myOnPageChangeListener);
    }

    @Override
    public void initData() {
        CONTEXT = getActivity();
        EventBus.getDefault().register(this);
        //通过代码获得color对象
        theme = CONTEXT.getResources().getColorStateList(R.color.theme);
        text_color2 = CONTEXT.getResources().getColorStateList(R.color.text_color);
        patientMessageFragment = new PatientMessageFragment();
        patientListFragment = new PatientListFragment();

        menuFragments = new ArrayList<Fragment>();
        // Page 0 is the message tab, page 1 the list tab.
        menuFragments.add(patientMessageFragment);
        menuFragments.add(patientListFragment);

        // A limit of 2 with only two pages keeps both child fragments alive. This lets the list
        // fragment be refreshed by an event while the message tab is showing.
        vPager.setOffscreenPageLimit(2);
        vPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), menuFragments));
        DisplayMetrics dm = new DisplayMetrics();
        CONTEXT.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1080 px wide gives an offset of 540, so tab 1's cursor sits at x =
        // 540.
        offset = dm.widthPixels / 2;
        //初始化弹出框
        initpopup();
        // The popup must exist before this line, and this click selects tab 0 so the label colors
        // and cursor are set up on first show.
        tv_patient_message.performClick();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_patient_message://消息点击
                selectedindex = 0;
                // onPageSelected is called directly because setCurrentItem gives no page-change
                // callback when the pager is already on that page. This way the labels and cursor
                // are still updated.
                myOnPageChangeListener.onPageSelected(selectedindex);
                vPager.setCurrentItem(selectedindex);
                break;
            case R.id.tv_patient_list://列表点击
                selectedindex = 1;
                myOnPageChangeListener.onPageSelected(selectedindex);//处理点击事件
                vPager.setCurrentItem(selectedindex);
                break;
            case R.id.iv_popup_view:
                // 实例化一个ColorDrawable颜色为半透明
                ColorDrawable dw = new ColorDrawable(Color.HSVToColor(0x11, new float[]{0x00, 0x00, 0xFF}));
                //设置弹出窗体的背景
                popuWindow.setBackgroundDrawable(dw);
                //showAsDropDown（view） 显示在view这个view的下面
                popuWindow.showAsDropDown(iv_popup);
                //设置窗口外部可点击，可以点击弹出窗口以后，窗口之外的事件也会响应
                popuWindow.setOutsideTouchable(true);
                // Dims the host window to half opacity while the popup is open. The dismiss
                // listener set in initpopup restores it.
                backgroundAlpha(0.5f);
                break;
            default:
                break;
        }
    }


    /**
     * 初始化popuwindow
     */
    private void initpopup() {
        //初始化弹出布局，并做相应监听处理
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        //弹出的窗口视图
        View view = inflater.inflate(R.layout.layout_popwindow, null);
        //得到popwindow的listview
        ListView listView = (ListView) view.findViewById(R.id.popwindow_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                popuWindow.dismiss();
                // Positions follow the order of the lists entries added below: 0 adds a patient, 1
                // manages groups.
                switch (position) {
                    case 0:
                        //添加患者
                        if (RightUtil.Authority(getActivity()) && RightUtil.hasRight(RightUtil.right_patient_add)) {
                            // Opens only when both RightUtil checks pass; otherwise the tap just
                            // closes the popup.
                            startActivity(new Intent(getActivity(), AddPatientSetp1Activity.class));
                        }
                        break;
                    case 1:
                        //分组管理
                        startActivity(new Intent(getActivity(), ManagePatientGroupActivity.class));
                        break;
                }
            }
        });
        List<String> lists = new ArrayList<>();
        lists.add("添加患者");
        lists.add("分组管理");
        popupAdapter = new PatientPopupAdapter(getActivity());
        popupAdapter.addAll(lists);
        listView.setAdapter(popupAdapter);

        // Both dimensions wrap the inflated list, so the popup is as small as its two entries.
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部可取消popuwindow
        popuWindow.setOutsideTouchable(true);
        //动画效果
        popuWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        //刷新
        popuWindow.update();
        //设置转台和监听处理
        popuWindow.setTouchable(true);
        // A focusable popup takes key and touch focus, so the back key or an outside touch
        // dismisses it.
        popuWindow.setFocusable(true);
        //popuwindow消失后的监听方法
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs however the popup closes, whether by item tap, outside touch or back key,
                // so the dimming from onClick never stays.
                backgroundAlpha(1f);
            }
        });

    }



    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host activity window. The fragment must be attached, or
        // getActivity returns null.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int currentItem) {
            // Any index other than 0 or 1 leaves the label colors unchanged, but the cursor still
            // animates.
            if (currentItem == 0) {
                tv_patient_message.setTextColor(theme);
                tv_patient_list.setTextColor(text_color2);
            } else if (currentItem == 1) {
                tv_patient_message.setTextColor(text_color2);
                tv_patient_list.setTextColor(theme);
            }
            // Moves from offset × previous index to offset × new index. For example, going from 0
            // to 1 with offset 540 slides from x 0 to x 540 over 300 ms; setFillAfter keeps the
            // cursor at the end position.
            Animation animation = new TranslateAnimation(offset * selectedindex, offset * currentItem, 0, 0);
            animation.setFillAfter(true);
            //设置动画执行的时间
            animation.setDuration(300);
            view_cursor.startAnimation(animation);
            // Stored so the next selection animates from here.
            selectedindex = currentItem;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshPatientEvent event) {
        // The list tab reloads only when the event asks for it, and only after initData has
        // created the list fragment.
        if (event.getIfRefreshList()) {
            if (patientListFragment != null) {
                patientListFragment.requestDataFromNet();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ToMessageListEvent event) {
        // Uses the same click path as tapping the label, so the colors, cursor and pager all
        // switch to the message tab.
        tv_patient_message.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData. Unlike the records fragment, this one
        // unregisters in onDestroy rather than onDestroyView.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows three tabs of consultation detail, info, chat and result, switched by a radio group, each
 * a fragment made from the intent's consultation details. initData must run after initView because
 * it checks the first button on radioGroup, which fires the listener and shows the info tab.
 * Fragments are added with their class name as tag, so after recreation they are found by that tag
 * and reused rather than added again.
 */
package com.lorvito.doctor.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoClinicDetailBean;
import com.lorvito.doctor.ui.fragment.video.VideoClinicVideoChatFragment;
import com.lorvito.doctor.ui.fragment.video.VideoClinicVideoInfoFragment;
import com.lorvito.doctor.ui.fragment.video.VideoClinicVideoResultFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class VideoMoreActivity extends BaseTitleActivity {

    private VideoClinicDetailBean detailBean;
    private Fragment curFragment;
    private Fragment menuCurFragment;
    /**
     * Index order matches the buttons: 0 info for rb_1, 1 chat for rb_2, 2 result for rb_3.
     */
    private Fragment[] menuFragments = new Fragment[3];

    protected RadioGroup radioGroup;
    protected RadioButton rb1;
    protected RadioButton rb2;
    protected RadioButton rb3;

    public static void start(Context context, VideoClinicDetailBean detailBean) {
        Intent intent = new Intent(context, VideoMoreActivity.class)
                .putExtra("VideoClinicDetailBean", detailBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_more);
        setTopTxt("更多详情");
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = (RadioGroup) findViewById(R.id.rg_menu);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
    }

    @Override
    public void initListener() {
        super.initListener();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        switchFragment(menuFragments[0]);
                        break;
                    case R.id.rb_2:
                        switchFragment(menuFragments[1]);
                        break;
                    case R.id.rb_3:
                        switchFragment(menuFragments[2]);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        detailBean = (VideoClinicDetailBean) getIntent().getSerializableExtra("VideoClinicDetailBean");
        // Lookup by class-name tag finds fragments the manager restored after recreation; only
        // missing ones are created anew.
        Fragment info = getSupportFragmentManager().findFragmentByTag(VideoClinicVideoInfoFragment.class.getName());
        Fragment chat = getSupportFragmentManager().findFragmentByTag(VideoClinicVideoChatFragment.class.getName());
        Fragment result = getSupportFragmentManager().findFragmentByTag(VideoClinicVideoResultFragment.class.getName());
        menuFragments[0] = info != null ? info : VideoClinicVideoInfoFragment.newInstance(detailBean);
        menuFragments[1] = chat != null ? chat : VideoClinicVideoChatFragment.newInstance(detailBean);
        menuFragments[2] = result != null ? result : VideoClinicVideoResultFragment.newInstance(detailBean);
        // Checking the first button fires the change listener, which is how the info tab first
        // appears.
        radioGroup.check(R.id.rb_1);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 切换Fragment
     */
    public void switchFragment(Fragment to) {
        // Reselecting the shown tab does nothing.
        if (menuCurFragment == to) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            // This tag is what initData searches for; with another tag, restored fragments would
            // not be found and new copies would be added.
            transaction.add(R.id.framelayout, to, to.getClass().getName());
        }
        if (menuCurFragment != null) {
            // Hiding keeps each tab's fragment and its state alive while another tab is shown.
            transaction.hide(menuCurFragment);
        }
        menuCurFragment = to;
        transaction.commitAllowingStateLoss();
    }
}

/*
 * Hosts a screen whose three-button RadioGroup switches among three fragments, which are added
 * once to R.id.framelayout and after that only hidden or shown. When the base class asks for
 * network data, it fetches the video init settings, stores them in VideoConsultationDao and posts
 * a video_setting refresh event, and it closes the screen if that request fails. At the same time
 * it starts a live-video login: the helper is initialised, a user signature is fetched, and
 * liveLogin is called with this activity, whose LoginView and LogoutView methods keep isLogined
 * and isLoggingIn current. The static instance lets the clinic detail screen check that login and
 * start a retry.
 */
package com.lorvito.doctor.ui.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.CloudUserSigBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.VideoTask;
import com.lorvito.doctor.ui.fragment.video.VideoClinicFragment;
import com.lorvito.doctor.ui.fragment.video.VideoRecordFragment;
import com.lorvito.doctor.ui.fragment.video.VideoScheduleFragment;
import com.ixdavex.avlivelib.helper.InitBusinessHelper;
import com.ixdavex.avlivelib.helper.viewinface.LoginView;
import com.ixdavex.avlivelib.helper.viewinface.LogoutView;
import com.ixdavex.avlivelib.ui.LiveFragment;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.VideoInitBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.dao.VideoConsultationDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class MainVideoActivity extends BaseTitleActivity implements View.OnClickListener, LoginView, LogoutView {
    /**
     * Holds the most recently created instance, assigned in onCreate and cleared when it finishes.
     * VideoClinicDetailActivity reads isLogined and calls initTencent through it.
     */
    static MainVideoActivity activity;
    protected RadioButton rb1;
    protected RadioButton rb2;
    protected RadioButton rb3;
    protected RadioGroup rgMenu;
    protected FrameLayout framelayout;

    /**
     * Returns null before any instance has been created and after the finishing instance has been
     * destroyed.
     */
    public static MainVideoActivity getActivity() {
        return activity;
    }

    /**
     * Writes the static field shared by all instances, not a per-instance value.
     */
    public void setActivity(MainVideoActivity activity) {
        MainVideoActivity.activity = activity;
    }

    /**
     * One-based tab number: rb_1 stores 1 while showing menuFragments[0], so the value is always
     * one more than the array index.
     */
    public int selectedindex = 1;
    /**
     * Created once per activity, or taken back from the fragment manager after a restore, and kept
     * added; switchFragment only hides and shows them. The order must match rb_1, rb_2 and rb_3.
     */
    private Fragment[] menuFragments = {
            new VideoClinicFragment(),
            new VideoScheduleFragment(),
            new VideoRecordFragment()
    };

    /**
     * The fragment now on screen, or null until the first switch; switchFragment hides it when
     * another fragment is shown.
     */
    private Fragment curFragment;
    /**
     * Set only by loginSucc and cleared by loginFail and logoutSucc; onDestroy logs out only while
     * it is true.
     */
    public boolean isLogined = false;
    /**
     * True from the start of initTencent until the login succeeds or fails.
     */
    private boolean isLoggingIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (savedInstanceState != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < menuFragments.length; i++) {
                // switchFragment adds each fragment under its class name, so the same tag finds
                // the copy the system restored. Putting that copy into the array stops later
                // switches from adding a second instance over it, and hiding it keeps restored
                // fragments from showing on top of each other.
                Fragment restored = manager.findFragmentByTag(menuFragments[i].getClass().getName());
                if (restored != null) {
                    menuFragments[i] = restored;
                    transaction.hide(restored);
                }
            }
            // commitAllowingStateLoss lets the transaction run even when state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        }
        setContentView(R.layout.activity_video);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("视频问诊");
        setRightTxt("视频设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainVideoActivity.this, VideoSettingActivity.class));
            }
        });
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rgMenu = (RadioGroup) findViewById(R.id.rg_menu);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
    }

    @Override
    public void initData() {
        super.initData();
        // Only marks rb_1 as checked; the content itself changes in the checked-change listener,
        // which maps rb_1 to menuFragments[0].
        rgMenu.check(R.id.rb_1);
    }

    @Override
    public void initListener() {
        super.initListener();
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // An id other than the three buttons changes neither selectedindex nor the
                // fragment.
                if (checkedId == R.id.rb_1) {
                    selectedindex = 1;
                    switchFragment(menuFragments[0]);
                } else if (checkedId == R.id.rb_2) {
                    selectedindex = 2;
                    switchFragment(menuFragments[1]);
                } else if (checkedId == R.id.rb_3) {
                    selectedindex = 3;
                    switchFragment(menuFragments[2]);
                }
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Both requests are asynchronous and independent, so the login does not wait for the init
        // settings.
        getData();
        initTencent();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept while the screen is only destroyed and not finished, because a
        // VideoClinicDetailActivity above it still calls it.
        if (activity == this && isFinishing()) {
            activity = null;
        }
        // Logs out only after a successful login; logoutSucc then clears the flag and destroys the
        // LiveFragment singleton.
        if (isLogined) {
            Logger.e("腾讯云");
            LiveFragment.getInstance().imLoginOut(this);
        }
    }

    /**
     * 切换FRAGMENT
     *
     * @param to 将替换的FRAGMENT
     */
    public void switchFragment(Fragment to) {
        // Without this check the same transaction would show the fragment and then hide it.
        if (curFragment == to) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // On the first switch a fragment is added with its class name as tag, the key that
        // onCreate looks up on restore. Later switches only show it, so its views and state are
        // kept.
        if (!to.isAdded()) {
            transaction.add(R.id.framelayout, to, to.getClass().getName());
        } else {
            transaction.show(to);
        }

        if (curFragment != null) {
            transaction.hide(curFragment);
        }

        curFragment = to;

        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取视频初始化数据
     */
    private void getData() {
        VideoTask.getViewInitSetting(new ApiCallBack2<VideoInitBean>() {

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取初始化数据");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(VideoInitBean data) {
                super.onMsgSuccess(data);
                // The settings are stored before the event is posted, so code reading
                // VideoConsultationDao on that event sees the new values.
                VideoConsultationDao.setVideoInitBean(data);
                EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.video_setting));
            }

            @Override
            public void onMsgFailure(String message) {
                super.onMsgFailure(message);
                // Without init data the screen closes; onError2 does the same.
                finish();
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                finish();
            }
        });
    }

    /**
     * 腾讯云直播初始化
     */
    public void initTencent() {


        // Runs only while neither logged in nor logging in. loginFail resets the flags, so a later
        // call retries the whole init and login.
        if (!isLogined && !isLoggingIn) {
            isLoggingIn = true;
            // Runs again on every retry, because a failed attempt leaves both flags false.
            InitBusinessHelper.initApp(getApplicationContext());
            getTencentCloudUserSig();
        }

    }

    /**
     * 获取UserSig
     */
    private void getTencentCloudUserSig() {

        VideoTask.getTencentCloudUserSig(new ApiCallBack2<CloudUserSigBean>() {
            @Override
            public void onMsgSuccess(CloudUserSigBean data) {
                super.onMsgSuccess(data);
                //登录
                LiveFragment.getInstance().liveLogin(MainVideoActivity.this, UserDao.getMainUserId(), data.getUser_sig());
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<CloudUserSigBean> result) {
                super.onResultNullOrEmptyList(result);
                // Each failure path clears isLoggingIn, so the next initTencent call can start a
                // full attempt again.
                isLoggingIn = false;
            }

            @Override
            public void onMsgFailure(String message) {
                super.onMsgFailure(message);
                isLoggingIn = false;
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                isLoggingIn = false;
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

    @Override
    public void loginSucc() {
        // Setting both flags together makes initTencent's guard block any further login once this
        // one has succeeded.
        isLogined = true;
        isLoggingIn = false;
        Logger.e("*************视频直播登录成功");
    }

    @Override
    public void loginFail() {
        isLogined = false;
        isLoggingIn = false;
        Logger.e("*************视频直播登录失败");
    }

    @Override
    public void logoutSucc() {
        isLogined = false;
        Logger.e("*************视频直播退出成功");
        LiveFragment.getInstance().destoryInstance();
    }

    @Override
    public void logoutFail() {

    }
}

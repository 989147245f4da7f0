/*
 * A launch screen that logs in with a mobile number and an encrypted password taken from the
 * starting Intent, and meanwhile shows a guide, a cached launch image with a skip countdown, or a
 * short fixed delay. Two flags decide when the screen is left: isloginNetSuccess turns true once
 * the login call has returned in any way, and isTimeOut once the display wait is over. redirectTo
 * is called from every event that can set either flag and navigates only when both are true; if
 * only the wait is over, it shows the wait dialog, which the login callback's onFinish hides. The
 * launch image shown comes from the bean stored by an earlier run, while the ad query here only
 * stores and preloads the newest one.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.app.BYConstans;
import com.lorvito.doctor.bean.StartAdvBean;
import com.lorvito.doctor.dao.MainDao;
import com.lorvito.doctor.dao.MainPageDao;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.net.MainPageTask;
import com.lorvito.doctor.ui.activity.personalcenter.UserInfoActivity;
import com.lorvito.doctor.util.UserDaoUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalneno.health.utils.AESUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * desc:系统启动的页面
 */
public class RedStoreStartActivity extends BaseActivity {
    protected ImageView ivBg;
    protected ImageView ivLogo;
    protected TextView tvTiaoguo;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Set when the user opens the launch image's link; onRestart then treats the wait as over,
     * because the countdown was cancelled before leaving.
     */
    boolean isToADV = false;
    /**
     * True once the login call has answered, whether it succeeded, failed or errored.
     */
    boolean isloginNetSuccess = false;
    /**
     * Only a successful login sets this; redirectTo uses it with the stored token to choose
     * between the main and login screens.
     */
    boolean isloginSuccess = false;
    boolean isTimeOut = false;
    /**
     * Empty by default so the blank checks in initdata catch a missing extra.
     */
    String mobileReadStore = "";
    String pwdReadStore = "";
    Timer timer = null;
    /**
     * Decremented before it is shown, so the ticks at 1 s, 2 s, 3 s and 4 s show 3, 2, 1 and 0,
     * matching the initial "3秒" text; the tick that reaches 0 ends the wait about 4 s after the
     * image loaded.
     */
    private int recLen = 4;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The Timer runs on its own thread, so the view updates and redirectTo are posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    tvTiaoguo.setText("跳过 " + recLen + "秒");
                    if (recLen <= 0) {
                        tvTiaoguo.setVisibility(View.GONE);
                        // A tick that arrives after the ad link was opened must not navigate away
                        // from under it.
                        if (!isToADV) {
                            Logger.i("Test", "toMain  2");
                            isTimeOut = true;
                            redirectTo();
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        new BYConstans();
        UserDao.loginOut();
        initview();
        initdata();
        initlistener();
        // Runs after initdata, which fills mobileReadStore and pwdReadStore that doctorLogin
        // sends.
        requestdatafromnet();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the ad page: the countdown was cancelled, so this is what ends the
        // wait; if login is still pending, redirectTo shows the wait dialog.
        if (isToADV) {
            isToADV = false;
            isTimeOut = true;
            redirectTo();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from touching views after the screen is gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    private void initview() {
        imageLoader = ImageLoader.getInstance();
        // Used only for the cached launch image; the start drawable stands in while loading, for
        // an empty URL and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.start)
                .showImageForEmptyUri(R.drawable.start)
                .showImageOnFail(R.drawable.start)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        ivBg = findViewById(R.id.iv_bg);
        ivLogo = findViewById(R.id.iv_logo);
        tvTiaoguo = findViewById(R.id.tv_tiaoguo);
        tvTiaoguo.setText("跳过 3秒");

        String versionName = getVersion();//获取本地软件版本号
        String versioncode = UserDao.getversioncode();
        // A blank stored version, or one that differs from the installed one (for example stored
        // "1.2", installed "1.3"), clears the cached app version bean before the new version is
        // saved.
        if (!StringUtils.isNotBlank(versioncode) || !versionName.equals(versioncode)) {
            Logger.i("清除数据");
            MainDao.clearAppVersionBean();
        }
        UserDao.setversioncode(versionName);
    }

    private void initdata() {
        if (getIntent().hasExtra("mobile")) {
            mobileReadStore = getIntent().getStringExtra("mobile");
            // The area code is always "+86" on this path.
            UserDao.setUserLoginAreacode("+86");
            UserDao.setUserLoginid(mobileReadStore);
        }
        if (getIntent().hasExtra("password")) {
            // If the extra is absent, pwdReadStore stays empty and login is still attempted.
            pwdReadStore = AESUtil.decrypt(getIntent().getStringExtra("password"), "YOUR_AES_KEY_HERE");
        }

        Logger.i("Test", "红石 mobile:" + mobileReadStore);
        // Net effect of the two checks: a missing mobile number always ends the screen with a
        // toast, while a missing password alone does not.
        if (StringUtils.isBlank(mobileReadStore) && StringUtils.isBlank(pwdReadStore)) {
            Toast.makeText(this, "没有获取到登录帐号，无法启动程序", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (StringUtils.isBlank(mobileReadStore)) {
            Toast.makeText(this, "没有获取到登录帐号，无法启动程序", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // First start goes to the guide after 1.5 s and never calls redirectTo.
        if (UserDao.getFirstStart() < 1) {
            tvTiaoguo.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(RedStoreStartActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 1500);
            return;
        }
        StartAdvBean startAdvBean = MainPageDao.getStartAdvBean();
        // Without a cached image URL there is nothing to count down, so the wait ends after a
        // fixed 1.5 s.
        if (startAdvBean == null || !StringUtils.isNotBlank(startAdvBean.getPicUrl())) {
            tvTiaoguo.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isTimeOut = true;
                    redirectTo();
                }
            }, 1500);
            return;
        }

        //显示启动页
        imageLoader.displayImage(startAdvBean.getPicUrl(), ivLogo, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                tvTiaoguo.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isTimeOut = true;
                        redirectTo();
                    }
                }, 1500);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                tvTiaoguo.setVisibility(View.VISIBLE);
                // A TimerTask can be scheduled only once, so a repeated completion callback must
                // not schedule task again.
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(task, 1000, 1000);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * 页面跳转
     */
    private void redirectTo() {
        // Both flags are needed, so whichever of login and wait finishes last performs the
        // navigation.
        if (isloginNetSuccess && isTimeOut) {
            if (timer != null)
                timer.cancel();

            if (StringUtils.isNotBlank(UserDao.getUserToken()) && isloginSuccess) {
                // A blank name, sex or birthday sends the user to complete the profile instead of
                // the main screen.
                if (!StringUtils.isNotBlank(UserDao.getDoctorName()) || !StringUtils.isNotBlank(UserDao.getDoctorSex()) || !StringUtils.isNotBlank(UserDao.getDoctorBirthday())) {
                    UserInfoActivity.startUserInfoActivity(this, UserInfoActivity.TYPE_COMPLETE_INFO);
                    finish();
                    return;
                }
                Intent intent = new Intent(RedStoreStartActivity.this, MainActivity.class);
                // Passes the launch Intent's "extrastring" extra on unchanged.
                intent.putExtra("extrastring", getIntent().getStringExtra("extrastring"));
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(RedStoreStartActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (!isloginNetSuccess && isTimeOut) {
            // Only the wait is over; doctorLogin's callbacks call redirectTo again and onFinish
            // hides this dialog.
            showWaitDialog();
        }
    }

    /**
     * 控件监听
     */
    private void initlistener() {
        // On first start the guide is shown instead, so the image and skip text get no listeners.
        if (UserDao.getFirstStart() != 0) {
            ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartAdvBean startAdvBean = MainPageDao.getStartAdvBean();
                    // A tap does nothing unless the cached bean has both an image URL and a link
                    // URL.
                    if (startAdvBean == null || !StringUtils.isNotBlank(startAdvBean.getPicUrl()) || !StringUtils.isNotBlank(startAdvBean.getPicLinkUrl()))
                        return;
                    isToADV = true;
                    if (timer != null)
                        timer.cancel();
                    tvTiaoguo.setVisibility(View.GONE);
                    WebviewActivity.start(RedStoreStartActivity.this, "", startAdvBean.getPicLinkUrl());
                }
            });
            tvTiaoguo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("Test", "toMain 1 ");
                    // Skipping ends the wait at once; if login has not answered yet, navigation
                    // waits for it.
                    isTimeOut = true;
                    redirectTo();
                }
            });
        }
    }


    /**
     * 网络请求
     */
    private void requestdatafromnet() {
        // Login and the ad query run side by side; only login affects when this screen is left.
        doctorLogin(mobileReadStore, pwdReadStore);
        //启动页广告请求
        MainPageTask.queryGuidePage(new ApiCallBack2<List<StartAdvBean>>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(List<StartAdvBean> startAdvBeans) {
                super.onMsgSuccess(startAdvBeans);
                // An empty or null list leaves the previously cached bean in place.
                if (startAdvBeans == null || startAdvBeans.size() <= 0) {
                    return;
                }
                Logger.i("Test", "封推 url:" + startAdvBeans.get(0).getPicUrl());
                //预加载启动页广告
                MainPageDao.setStartAdvBean(startAdvBeans.get(0));
                imageLoader.displayImage(startAdvBeans.get(0).getPicUrl(), ivBg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Logger.i("图片加载完成");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        });
    }

    /**
     * 登录
     *
     * @param loginid
     * @param pwd
     */
    private void doctorLogin(final String loginid, final String pwd) {
        LoginTask.doctorLoginByAccountName(loginid, pwd, "+86", new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean doctorInfoBean) {
                super.onMsgSuccess(doctorInfoBean);
                UserDao.setUserLoginAreacode("+86");
                UserDao.setUserLoginid(loginid);
                UserDao.setUserLoginPwd(pwd);
                UserDao.setIsAssistantLogin(false);//不是助手登录
                UserDaoUtil.setLocalData(doctorInfoBean, true);
                redirectTo();
                // With both flags now set, this call navigates if the display wait has already
                // ended.
                isloginNetSuccess = true;
                isloginSuccess = true;
                redirectTo();
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // An error still counts as an answer; isloginSuccess stays false, so redirectTo
                // opens the login screen.
                isloginNetSuccess = true;
                redirectTo();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                isloginNetSuccess = true;
                redirectTo();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the wait dialog that redirectTo may have shown while login was pending.
                hideWaitDialog();
            }
        });
    }

    /**
     * 获取当前客户端版本信息
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty result never equals a stored version, so initview then clears the cached
            // version bean.
            return "";
        }
    }
}

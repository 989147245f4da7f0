/*
 * Shows a launch screen that decides where the app goes next. When the stored first-start flag is
 * below 1, it opens GuideActivity after 1.5 seconds. Otherwise it queries the server for a launch
 * advert and, in parallel, refreshes the saved doctor token; an assistant with a saved token is
 * logged out instead. A loaded advert image starts a one-second countdown, and tapping the image
 * opens its link, with the redirect then left to onActivityResult. The countdown end, the skip
 * label and each advert failure call redirectTo, which cancels the timer, waits while a refresh is
 * pending, then opens MainActivity or LoginActivity and finishes.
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

import com.lorvito.doctor.R;
import com.lorvito.doctor.app.BYConstans;
import com.lorvito.doctor.bean.StartAdvBean;
import com.lorvito.doctor.dao.MainDao;
import com.lorvito.doctor.dao.MainPageDao;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.net.MainPageTask;
import com.lorvito.doctor.service.MainMenuService;
import com.lorvito.doctor.util.RightUtil;
import com.lorvito.doctor.util.UserDaoUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 起始页
 */
public class StartActivity extends BaseActivity {
    /**
     * Loader and options are set up in initView and used only when the advert image is displayed.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;
    ImageView iv_logo;

    TextView tv_tiaoguo;
    boolean isTimefinish = false;   // 倒计时结束
    /**
     * Set when the advert page opens; while it is true, the countdown end does not redirect,
     * because onActivityResult does that when the page closes.
     */
    boolean isToADV = false;
    /**
     * Only becomes true when the refresh returns doctor data. It stays false when no token was
     * saved and no refresh ran, so redirectTo then picks login.
     */
    boolean isReflashTokenSuccess = false;
    boolean isReflashTokenPending = false;  // 刷新token的请求还未返回
    boolean isRedirectWaiting = false;      // 跳转在等刷新token的结果

    /**
     * Created only when an advert image finishes loading, so it is null on every other path; each
     * cancel site checks for null.
     */
    Timer timer = null;

    /**
     * The count is decremented before it is shown, so ticks at 1, 2, 3 and 4 seconds display 3, 2,
     * 1 and then reach 0, which hides the label and redirects.
     */
    private int recLen = 4;//跳过倒计时提示3秒

    /**
     * A single task instance can be scheduled on a Timer only once. It runs on the Timer's
     * background thread and hands each tick to the UI thread because it changes views.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            //UI线程中更新UI
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    tv_tiaoguo.setText("跳过 " + recLen + "秒");
                    if (recLen <= 0) {
                        tv_tiaoguo.setVisibility(View.GONE);
                        if (!isToADV) {
                            Logger.i("Test", "toMain  2");
                            //如果倒计时结束，而ADV界面还没有打开，执行以下操作避免逻辑报错
                            isTimefinish = true;
                            // redirectTo cancels the timer, so no further ticks follow this one.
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
        setContentView(View.inflate(this, R.layout.activity_start, null));
        new BYConstans();
        QuanZiDao.setMainPageDataBean(null);
        // initView must run first: initListener and initData use the views and image options it
        // creates.
        initView();
        initListener();
        initData();

        // Started on every launch, including first starts that go to the guide.
        Intent intent = new Intent(this, MainMenuService.class);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its task no longer updates views or redirects for a destroyed
        // screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public void initView() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.start)                   //加载图片时显示的图片
                .showImageForEmptyUri(R.drawable.start)                 //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.start)                      //设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)                           //设置图片在加载前是否重置、复位
                .cacheOnDisk(true)                                       //设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)                  //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)                     //设置图片的解码类型
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
        // Shown before the first tick, which comes one second after the advert image loads.
        tv_tiaoguo.setText("跳过 3秒");
    }

    public void initListener() {
        // On a first start (flag 0) neither the logo nor the label gets a click listener; initData
        // sends such starts to the guide.
        if (UserDao.getFirstStart() != 0) {
            iv_logo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads whatever MainPageDao holds at tap time; with no advert, or a blank
                    // image or link URL, the tap does nothing.
                    StartAdvBean startAdvBean = MainPageDao.getStartAdvBean();
                    if (startAdvBean != null && StringUtils.isNotBlank(startAdvBean.getPicUrl()) && StringUtils.isNotBlank(startAdvBean.getPicLinkUrl())) {
                        isToADV = true;
                        // A redirect waiting for the refresh is left to onActivityResult.
                        isRedirectWaiting = false;
                        if (timer != null) {
                            timer.cancel();
                        }
                        tv_tiaoguo.setVisibility(View.GONE);
                        // Request code 1000 is the one onActivityResult matches to redirect once
                        // this page closes.
                        WebviewActivity.start(StartActivity.this, "", startAdvBean.getPicLinkUrl(), 1000);
                    }
                }
            });
            //跳过按钮
            tv_tiaoguo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.i("Test", "toMain 1 ");
                    // Goes through redirectTo, so a pending token refresh still holds the redirect
                    // until it answers.
                    redirectTo();
                }
            });
        }
    }

    public void initData() {
        String versionNumber = getVersion();
        String oldNumber = UserDao.getversioncode();
        // Clears the saved app-version data when no version was stored or the installed version
        // name differs; the current name is then stored either way.
        if (!StringUtils.isNotBlank(oldNumber) || !versionNumber.equals(oldNumber)) {
           MainDao.clearAppVersionBean();

        }
        UserDao.setversioncode(versionNumber);
        int flag = UserDao.getFirstStart();
        // Any flag below 1 counts as a first start: the label is hidden and the guide opens after
        // 1500 ms, with no advert query or token refresh.
        if (flag < 1) {
            tv_tiaoguo.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(StartActivity.this, GuideActivity.class);
                    startActivity(intent);
                    StartActivity.this.finish();
                }
            }, 1500);
        } else {
            // Every outcome except a loaded image hides the label and calls redirectTo after 1500
            // ms; a loaded image starts the countdown instead.
            MainPageTask.queryGuidePage(new ApiCallBack2<List<StartAdvBean>>() {
                @Override
                public void onMsgSuccess(List<StartAdvBean> startAdvBeans) {
                    super.onMsgSuccess(startAdvBeans);
                    if (startAdvBeans != null && startAdvBeans.size() > 0) {
                        // Only the first advert in the list is stored and shown; the logo click
                        // reads it back from MainPageDao.
                        MainPageDao.setStartAdvBean(startAdvBeans.get(0));
                        StartAdvBean startAdvBean = startAdvBeans.get(0);
                        if (startAdvBean != null && StringUtils.isNotBlank(startAdvBean.getPicUrl())) {

                            // The options show the start drawable while loading and on failure, so
                            // the screen looks unchanged until the advert image arrives.
                            imageLoader.displayImage(startAdvBean.getPicUrl(), iv_logo, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // A failed download is handled like having no advert: no
                                    // countdown, redirect after 1500 ms.
                                    tv_tiaoguo.setVisibility(View.GONE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            redirectTo();
                                        }
                                    }, 1500);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    tv_tiaoguo.setVisibility(View.VISIBLE);
                                    // This keeps the single task from being scheduled twice, which
                                    // Timer rejects with IllegalStateException. A screen already
                                    // left (skip or back) starts no countdown.
                                    if (timer == null && !isFinishing()) {
                                        timer = new Timer();
                                        timer.schedule(task, 1000, 1000);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                        } else {
                            tv_tiaoguo.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    redirectTo();
                                }
                            }, 1500);
                        }
                    } else {
                        tv_tiaoguo.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                redirectTo();
                            }
                        }, 1500);
                    }

                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<StartAdvBean>> bean) {
                    tv_tiaoguo.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            redirectTo();
                        }
                    }, 1500);
                }

                @Override
                public void onMsgFailure(String msg) {
                    tv_tiaoguo.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            redirectTo();
                        }
                    }, 1500);
                }

                @Override
                public void onError2(MyException e) {
                    tv_tiaoguo.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            redirectTo();
                        }
                    }, 1500);
                }
            });
            // The token refresh runs alongside the ad query. A redirectTo called while the refresh
            // is still pending waits for its answer, and goes to MainActivity only if it succeeds.
            String token = UserDao.getUserToken();
            if (StringUtils.isNotBlank(token)) {
                // The finish() in this branch also makes any later redirectTo call from the advert
                // query return early.
                if (RightUtil.isAssistant()) {
                    UserDao.setIsAssistantLogin(false);
                    UserDao.loginOut();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    refreshToken();
                }
            }
        }

    }


    /**
     * Called from the timer, the skip label, the advert results, the refresh callbacks and
     * onActivityResult. Only the first call that passes both early checks opens a screen, since
     * its finish() stops every later one.
     */
    private void redirectTo() {
        if (timer != null) {
            timer.cancel();
        }
        // A screen already left (skip, back or an earlier redirect) opens nothing more.
        if (isFinishing()) {
            return;
        }
        // A refresh still pending decides: its answer calls this again.
        if (isReflashTokenPending) {
            // Remembered so the refresh callbacks call this method again once the answer arrives.
            isRedirectWaiting = true;
            return;
        }

        Boolean bool = RightUtil.isAssistant();
        // MainActivity needs all four: not an assistant, not a job login, a saved token and a
        // successful refresh. Failing any one sends the user to login; a blank token, for example,
        // means no refresh ran.
        if (!bool && !UserDao.getIsJobLogin() && StringUtils.isNotBlank(UserDao.getUserToken()) && isReflashTokenSuccess) {
            // Even after a good refresh, a blank name, sex, birthday or phone number sends the
            // user to login instead.
            if (StringUtils.isNotBlank(UserDao.getDoctorName()) &&
                    StringUtils.isNotBlank(UserDao.getDoctorSex()) &&
                    StringUtils.isNotBlank(UserDao.getDoctorBirthday()) &&
                    StringUtils.isNotBlank(UserDao.getDoctorPhoneNo())) {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                // Forwards the launching intent's extrastring extra; it is null when absent.
                String extrastring = getIntent().getStringExtra("extrastring");
                intent.putExtra("extrastring", extrastring);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(StartActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void refreshToken() {
        // Set before the request, so a redirectTo that runs before the answer waits instead of
        // choosing login.
        isReflashTokenPending = true;
        LoginTask.doctorRefresh(new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onSuccess(ApiResult<DoctorInfoBean> result) {
                super.onSuccess(result);
                // Every answer but an error comes here, after isReflashTokenSuccess is set; a
                // redirect that waited for it goes on now.
                isReflashTokenPending = false;
                if (isRedirectWaiting) {
                    redirectTo();
                }
            }

            @Override
            public void onMsgSuccess(DoctorInfoBean doctorInfoBean) {
                super.onMsgSuccess(doctorInfoBean);
                // Stores the returned doctor info through UserDaoUtil before marking the refresh
                // as successful.
                UserDaoUtil.setLocalData(doctorInfoBean, true);
                isReflashTokenSuccess = true;
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // The server message is shown, and the user lands on login once redirectTo runs.
                showToast(msg);
                isReflashTokenSuccess = false;
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                isReflashTokenSuccess = false;
                // Errors skip onSuccess, so the pending flag is cleared here and any waiting
                // redirect resumes, ending at login.
                isReflashTokenPending = false;
                if (isRedirectWaiting) {
                    redirectTo();
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<DoctorInfoBean> result) {
                super.onResultNullOrEmptyList(result);
                isReflashTokenSuccess = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored: however the advert page closes, the usual redirect follows.
        if (requestCode == 1000) {
            redirectTo();
        }
    }

    /**
     * 更新时比较版本号
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            // Flag 0 asks for no extra package data; only versionName is read.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty name here makes initData treat the version as changed and clear the saved
            // version data.
            return "";
        }
    }
}

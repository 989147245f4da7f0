/*
 * Runs a timed video consultation: it reads the consultation details from the launching intent,
 * places the live video fragment, reports the start to the server with status "1" and counts down
 * to the slot's end. When the countdown ends or the doctor confirms ending, liveFinish posts
 * refresh events, closes the live session and finishes, and finishVideo reports status "2". Chosen
 * pictures are uploaded and their URLs sent for the appointment, while picture URLs arriving by
 * event appear in a side strip for five seconds before sliding out. EventBus registration spans
 * onCreate to onDestroy, where the timer is cancelled too.
 */
package com.lorvito.doctor.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.bean.VideoClinicDetailBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.eventbus.RefreshVideoChatPicEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.VideoTask;
import com.ixdavex.avlivelib.listener.OnBtnClickListener;
import com.ixdavex.avlivelib.ui.LiveFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.TimeSubsectionBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.CalendarTimeSubsectionUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ns.mutiphotochoser.utils.ImageChooser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoClinicVideoActivity extends BaseTitleActivity {

    /**
     * Consultation details from the launching intent; every server call here keys on its
     * appointment id, so initData must set it before startEndView, countDown or any upload runs.
     */
    private VideoClinicDetailBean detailBean;
    /**
     * Fragment currently in the video container, removed by the two-argument switchFragment when
     * another takes its place.
     */
    private Fragment curFragment;
    /**
     * Fragment currently shown in the framelayout container by the one-argument switchFragment; it
     * is kept apart from curFragment so the two containers are swapped independently.
     */
    private Fragment menuCurFragment;
    private LiveFragment fragment;

    /**
     * Countdown to the slot's end; it stays null if the end time fails to parse, which is why
     * onDestroy checks it before cancelling.
     */
    TimeCount time;
    protected TextView tvTimer, tvTimerText;
    private MyAlertDialogView dialogView;

    protected LinearLayout llImg;
    protected ScrollView svImg;
    private TranslateAnimation mShowAction;
    private ImageChooser chooser;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public static void start(Context context, VideoClinicDetailBean detailBean) {
        Intent intent = new Intent(context, VideoClinicVideoActivity.class)
                .putExtra("VideoClinicDetailBean", detailBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_clinic_video);
    }

    @Override
    public void initView() {
        super.initView();
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        tvTimerText = (TextView) findViewById(R.id.tv_timerText);
        llImg = (LinearLayout) findViewById(R.id.ll_img);
        svImg = (ScrollView) findViewById(R.id.sv_img);
        // Slides a new picture up from one own height below its place (Y delta 1 to 0), the entry
        // counterpart of the exit animation built in handleMessage.
        mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        mShowAction.setDuration(500); // animation duration

        svImg.smoothScrollTo(0, 0);
        // The loading drawable also stands in for an empty URI and a failed load; RGB_565 uses two
        // bytes per pixel instead of four for ARGB_8888.
        imageLoader = ImageLoader.getInstance();
        // Config the imageloader
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.main_loading)
                .showImageForEmptyUri(R.drawable.main_loading).showImageOnFail(R.drawable.main_loading)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void initListener() {
        super.initListener();
        // hideWaitDialog on room entry runs whether or not entry succeeded.
        LiveFragment.getInstance().setOnBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onEnterRoomCompleted(boolean isSuccess) {
                hideWaitDialog();
            }

            @Override
            public void onRequestViewListCompleted(ArrayList<String> userIds, boolean isSuccess) {
            }

            @Override
            public void onMembersRoomStatusChanged(ArrayList<String> userIds, boolean status) {
                // Only joining members (status true) get a window, and the doctor's own id is
                // skipped so the local user is not shown as a remote member; leaving members get
                // no handling here.
                if (status) {
                    for (String userId : userIds) {
                        if (!UserDao.getIxdavexID().equals(userId)) {
                            LiveFragment.getInstance().showMemberWindow(userId, "");
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                showLiveFinish();
            }

            @Override
            public void onSendPic() {
                // Positions map to the switch below, 0 for the camera and 1 for the album; the
                // cancel button is outside this array.
                final String[] manager = new String[]{"拍照", "从相册选择"};
                MyAlertView myAlertView = new MyAlertView(null, null, null, manager, new String[]{"取消"},
                        VideoClinicVideoActivity.this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                chooser.choosePictureToCamera(VideoClinicVideoActivity.this);
                                break;
                            case 1:
                                // Raised before leaving for the album and cleared in onRestart on
                                // return; the same pairing is used before opening
                                // VideoMoreActivity and the photo viewer.
                                LiveFragment.getInstance().setSelectImg(true);
                                chooser.choosePictureToPicture(VideoClinicVideoActivity.this, 1);
                                break;
                        }
                    }
                });
                myAlertView.setCancelable(true).show();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Created here, ahead of any picture request, because onActivityResult reads from it.
        chooser = new ImageChooser(3, 2);
        // Precondition: the activity must be opened via start, which puts this extra; the patient
        // name read next depends on it.
        detailBean = (VideoClinicDetailBean) getIntent().getSerializableExtra("VideoClinicDetailBean");
        setTopTxt(detailBean.getPatientName());

        setRightTxt("更多详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveFragment.getInstance().setSelectImg(true);
                VideoMoreActivity.start(VideoClinicVideoActivity.this, detailBean);
            }
        });

        // Without a room number there is nothing to join, so the screen closes before the video
        // fragment, the start report and the countdown are set up.
        if (StringUtils.isBlank(detailBean.getRoomNo())) {
            PopupUtil.toast("创建房间失败，暂无房间号");
            finish();
            return;
        }
        fragment = LiveFragment.getInstance().newFragment(UserDao.getMainUserId(),
                UserDao.getDoctorName(), detailBean.getRoomNo());
        // Order: the fragment is placed, then status "1" reports the start, then the countdown
        // begins.
        switchFragment(fragment, R.id.video_fragment);
        startEndView("1");
        countDown();
    }

    private void countDown() {
        // The slot end carries minutes only, so it is parsed with the minute pattern and
        // reformatted with seconds to match the start string's pattern before both go to
        // calcuTime_ms.
        String strEnd = detailBean.getDate() + " " + detailBean.getSlotEndDate();
        Calendar start = Calendar.getInstance();
        Date sDate = start.getTime();
        String strStart = DateUtil.DateToString(sDate, "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long ms = CalendarTimeSubsectionUtil.calcuTime_ms(strStart, formatter.format(endFormat.parse(strEnd)),
                    "yyyy-MM-dd HH:mm:ss");
            Logger.i("******************" + ms);

            TimeSubsectionBean subsectionBean = CalendarTimeSubsectionUtil.formatTimeToBean(ms);
            Logger.i("******************" + subsectionBean.getMinute() + ":" + subsectionBean.getSecond());

            // The value from calcuTime_ms becomes the total length with one tick per 1000 ms, so
            // 600000 gives a ten-minute countdown of about 600 ticks.
            time = new TimeCount(ms, 1000);
            time.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the confirm-end dialog once and reuses it on later requests; only the confirm button
     * (position 1) ends the session.
     */
    private void showLiveFinish() {
        if (dialogView != null) {
            dialogView.show();
            return;
        }
        dialogView = new MyAlertDialogView(VideoClinicVideoActivity.this,
                "结束问诊", "确定要结束问诊吗？", null, "取消", "确定",
                new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        if (position == 1) {
                            // liveFinish calls finish(), which does not destroy the activity at
                            // once, so finishVideo still sends the end report with status "2"
                            // afterwards.
                            liveFinish();
                            finishVideo();
                        }
                    }
                });
        dialogView.show();
    }

    /**
     * Posts video_clinic and video_clinic_finish refresh events for other screens, closes the
     * shared live session, then closes this screen; reached from the dialog, the countdown end and
     * the server's already-ended reply.
     */
    public void liveFinish() {
        EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.video_clinic));
        EventBus.getDefault().post(new RefreshTypeEvent(EventRefreshTypeEmum.video_clinic_finish));
        LiveFragment.getInstance().closeLive();
        finish();
    }

    private void finishVideo() {
        startEndView("2");
    }

    /**
     * Shows the fragment if already added, otherwise replaces the container's content with it, and
     * removes the previous curFragment in the same transaction.
     */
    private void switchFragment(Fragment to, int cantent) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.replace(cantent, to);
        }
        if (curFragment != null) {
            transaction.remove(curFragment);
        }
        curFragment = to;
        transaction.commit();
    }

    /**
     * 切换Fragment
     */
    public void switchFragment(Fragment to) {
        // Selecting the fragment already shown is a no-op.
        if (menuCurFragment == to) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.framelayout, to);
        }
        // Hiding rather than removing keeps the previous fragment and its state;
        // commitAllowingStateLoss lets the switch go through even after state is saved, at the
        // cost of that change being lost on restore.
        if (menuCurFragment != null) {
            transaction.hide(menuCurFragment);
        }
        menuCurFragment = to;
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the flag raised before leaving for the album, VideoMoreActivity or the photo
        // viewer.
        LiveFragment.getInstance().setSelectImg(false);
    }

    /**
     * Reports the status for this appointment, "1" on start and "2" on end. Only a failure whose
     * message says the consultation has already ended is acted on, by closing the session locally;
     * success and other failures get the base handling.
     */
    public void startEndView(String status) {
        VideoTask.startEndView(detailBean.getAppointmentId(), status, new ApiCallBack2<Object>() {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if ("该会诊已结束！".equals(msg)) {
                    liveFinish();
                }
            }
        });
    }

    /**
     * Uploads one local file, collects each returned picture's URL in order and passes the list to
     * sendPic; the wait dialog covers the upload from onStart to onFinish.
     */
    private void uploadPic(final String path) {
        SettingTask.UploadingPicture(path, new ApiCallBack2<List<PictureBean>>() {
            @Override
            public void onMsgSuccess(List<PictureBean> result) {
                super.onMsgSuccess(result);
                List<String> picList = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    picList.add(result.get(i).getUrl());
                }

                sendPic(picList);
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在上传图片...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void sendPic(List<String> picList) {
        // Sends the URLs for the appointment with "1" and the doctor's id; a toast confirms
        // success.
        VideoTask.sendViewPic(detailBean.getAppointmentId(), picList, "1", UserDao.getDoctorId(), new ApiCallBack2<Object>() {
            @Override
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                PopupUtil.toast("图片发送成功");
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在发送图片...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser turns the result into file paths; only the first path is uploaded, and a
        // null or empty result does nothing.
        List<String> strings = chooser.onActivityResult(requestCode, resultCode, data, "");
        if (strings != null && strings.size() > 0) {
            uploadPic(strings.get(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; cancelling stops onTick and onFinish from touching
        // this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * The default thread mode delivers on the posting thread, so the view work is moved with
     * runOnUiThread; URLs without "http" are ignored.
     */
    @Subscribe
    public void onEventMainThread(final RefreshVideoChatPicEvent event) {
        Logger.i("VideoChatPicUrlEvent:" + event.getPicUrl());
        if (event.getPicUrl().contains("http")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addImg(event.getPicUrl());
                }
            });
        }
    }

    private void addImg(final String imgUrl) {
        // The view is configured and added only in onLoadingComplete, so a failed or cancelled
        // load adds nothing to the strip.
        final ImageView img = new ImageView(this);
        imageLoader.displayImage(imgUrl, img, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 240 by 240 pixels with 60-pixel top and right margins, cropped to fill.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(240, 240);
                        params.setMargins(0, 60, 60, 0);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        img.setLayoutParams(params);
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LiveFragment.getInstance().setSelectImg(true);
                                PhotoViewPagerActivity.start(VideoClinicVideoActivity.this, imgUrl);
                            }
                        });
                        llImg.addView(img);
                        img.startAnimation(mShowAction);// do animation
                        // Schedules removal: ThreadShow sleeps five seconds, then hands this view
                        // to handler.
                        new Thread(new ThreadShow(img)).start();

                        // Posting the scroll lets it run after the new child is laid out, so
                        // fullScroll reaches the real bottom.
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                svImg.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 上滑动画后移除图片
     */
    private final Handler handler = new Handler() {
        // handler is created on the main thread along with the activity, so messages from
        // ThreadShow are handled where views may change; what 1 carries the picture view, which
        // slides up by its own height over 500 ms.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                final View view = (View) msg.obj;
                TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f);
                mHiddenAction.setDuration(500);
                view.startAnimation(mHiddenAction);
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Logger.i("animation  start");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removing only at animation end keeps the picture visible while it slides
                        // out.
                        llImg.removeView(view);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    };

    /**
     * Waits five seconds off the main thread for one picture view, each shown picture getting its
     * own thread; the view goes back through handler because views must be changed on the main
     * thread.
     */
    class ThreadShow implements Runnable {

        final View v;

        public ThreadShow(View v) {
            this.v = v;
        }

        public void run() {
            try {
                Thread.sleep(5 * 1000);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = this.v;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("thread error...");
            }
        }
    }

    /**
     * Updates tvTimer every tick and ends the session when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,步伐(onTick调用的间隔)
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            liveFinish();
            // Same end path as confirming the dialog.
            finishVideo();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            TimeSubsectionBean subsectionBean = CalendarTimeSubsectionUtil.formatTimeToBean(millisUntilFinished);
            // Under an hour only minutes and seconds show; under a minute only seconds, and at 30
            // seconds or fewer the timer text grows to 22 and tvTimerText appears. For 25 seconds
            // left, hour and minute are "00" and the second parses to 25, so the large style is
            // used.
            if ("00".equals(subsectionBean.getHour())) {
                if ("00".equals(subsectionBean.getMinute())) {
                    if (StringUtils.toInt(subsectionBean.getSecond()) <= 30) {
                        tvTimer.setTextSize(22);
                        tvTimerText.setVisibility(View.VISIBLE);
                    }
                    tvTimer.setText("倒计时【" + subsectionBean.getSecond() + "秒】");
                } else {
                    tvTimer.setText("倒计时【" + subsectionBean.getMinute() + "分" + subsectionBean.getSecond() + "秒】");
                }
            } else {
                tvTimer.setText("倒计时【" + subsectionBean.getHour() + "小时" + subsectionBean.getMinute() +
                        "分" + subsectionBean.getSecond() + "秒】");
            }
        }
    }
}

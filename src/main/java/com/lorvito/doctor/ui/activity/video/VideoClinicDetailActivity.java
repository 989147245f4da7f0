/*
 * Shows one video appointment, loaded by the id that start passes in, with the patient's picture,
 * details, disease text and an image grid. The appointStatus string in the response sets the
 * state: "1" disables the action button and counts down to the slot start, "2" enables it and
 * times the slot end, and "3" disables it. Two CountDownTimers link these states. When the start
 * is reached the screen moves to the enabled state and starts the end timer, and when the end is
 * reached the button is disabled and the details reload. A video_clinic_finish event also cancels
 * both timers and reloads. Pressing the button opens the video call only while MainVideoActivity
 * reports a live-video login; otherwise it asks that activity to log in again.
 */
package com.lorvito.doctor.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.VideoClinicDetailBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.VideoTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.TimeSubsectionBean;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.ui.adapter.ChooseImageAdapter;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.CalendarTimeSubsectionUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.bybaselib.view.NoScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoClinicDetailActivity extends BaseTitleActivity {
    protected CircularImage ivHead;
    protected TextView tvPatientName;
    protected TextView tvPatientInfo;
    protected TextView tvDisease;
    protected TextView tvDescription;
    protected NoScrollGridView gridView;
    protected TextView tvTime;
    protected TextView tvCountdown;
    protected TextView tvGoing;
    protected Button button;

    private String appointmentId;
    private VideoClinicDetailBean detailBean;

    /**
     * The extra key must match the one read in initData. With an empty or missing id, getData
     * returns at once and the screen stays empty.
     */
    public static void start(Context context, String appointmentId) {
        Intent intent = new Intent(context, VideoClinicDetailActivity.class);
        intent.putExtra("appointmentId", appointmentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_clinic_detail);
    }

    @Override
    public void initView() {
        super.initView();
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        ivHead = (CircularImage) findViewById(R.id.iv_head);
        tvPatientName = (TextView) findViewById(R.id.tv_patientName);
        tvPatientInfo = (TextView) findViewById(R.id.tv_patientInfo);
        tvDisease = (TextView) findViewById(R.id.tv_disease);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        tvGoing = (TextView) findViewById(R.id.tv_going);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("视频诊室");
        appointmentId = getIntent().getStringExtra("appointmentId");
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button) {
            // The login state lives in MainVideoActivity and is reached through its static
            // instance. When there is no login, this starts a new attempt there and returns, so
            // the user has to tap again to open the call.
            if (!MainVideoActivity.getActivity().isLogined) {
                MainVideoActivity.getActivity().initTencent();
                showWaitDialog("视频登录失败，正在重新登录...");
                return;
            }
            VideoClinicVideoActivity.start(this, detailBean);
        }

    }

    /**
     * 获取
     */
    private void getData() {
        if (StringUtils.isBlank(appointmentId)) {
            return;
        }
        VideoTask.getDoctorViewRoomDetail(appointmentId, new ApiCallBack2<VideoClinicDetailBean>() {
            @Override
            public void onMsgSuccess(VideoClinicDetailBean data) {
                super.onMsgSuccess(data);
                // Kept for countDown, countDownFinish and the video screen, which all read it
                // after this point.
                detailBean = data;
                //头像
                HeadImageUtil.showPatient(ivHead, data.getPatientHeadPic(), data.getPatientSex());
                tvPatientName.setText(data.getPatientName());
                tvPatientInfo.setText(StringUtils.getSex(data.getPatientSex()) + "  " + AgeUtils.getAgeByStrBirthday(data.getBirthdayString()) + "岁");
                tvDisease.setText(data.getDiseaseName());
                tvDescription.setText(data.getDiseaseDescription());

                tvTime.setText("问诊时间：" + data.getSlotBeginDate() + "~" + data.getSlotEndDate());
                // Each load creates a new adapter, so a reload replaces the grid instead of adding
                // the same pictures again.
                ChooseImageAdapter adapter = new ChooseImageAdapter(VideoClinicDetailActivity.this);
                gridView.setAdapter(adapter);
                adapter.addList(data.getPicUrls());

                String appointStatus = data.getAppointStatus();
                // Any other value leaves the button and labels as an earlier load left them.
                switch (appointStatus) {
                    case "1":
                        tvCountdown.setVisibility(View.VISIBLE);
                        tvGoing.setVisibility(View.GONE);
                        button.setEnabled(false);
                        button.setTextColor(getResources().getColor((R.color.gray_salmon)));
                        countDown();
                        break;
                    case "2":
                        tvCountdown.setVisibility(View.GONE);
                        tvGoing.setVisibility(View.VISIBLE);
                        button.setEnabled(true);
                        button.setTextColor(getResources().getColor((R.color.white)));
                        // Starts the timer to the slot end; if that gap is not positive, no timer
                        // starts.
                        countDownFinish();
                        break;
                    case "3":
                        tvCountdown.setVisibility(View.GONE);
                        tvGoing.setVisibility(View.GONE);
                        button.setEnabled(false);
                        button.setTextColor(getResources().getColor((R.color.gray_salmon)));
                        break;

                }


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

    /**
     * The timer toward the slot start, kept so the finish event and onDestroy can cancel it.
     */
    TimeCount time;
    /**
     * 开始问诊倒计时
     */
    private void countDown() {
        // The per-second countdown runs only on the appointment day. This string comparison needs
        // getDate in yyyy-MM-dd form.
        if (detailBean.getDate().equals(DateUtil.getCurrentDate("yyyy-MM-dd"))) {
            String st = detailBean.getDate() + " " + detailBean.getSlotBeginDate();
            //通过SimpleDateFormat设置时间的格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //先定义一个SimpleDateFormat
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // The slot time carries only hours and minutes, so it is parsed with sdf2 and
                // rewritten with sdf, turning a 14:30 start into 14:30:00. That gives both strings
                // the pattern passed to calcuTime_ms, and the result is used directly as the timer
                // length.
                long between_ms = CalendarTimeSubsectionUtil.calcuTime_ms(DateUtil.DateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"), sdf.format(sdf2.parse(st)), "yyyy-MM-dd HH:mm:ss");
                Logger.i("******************" + between_ms);
                Logger.i("******************" + CalendarTimeSubsectionUtil.formatTimeToBean(between_ms).getMinute() + ":" + CalendarTimeSubsectionUtil.formatTimeToBean(between_ms).getSecond());

                // A 1000 ms interval makes onTick refresh the label once a second.
                time = new TimeCount(between_ms, 1000);
                time.start();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // On other days only the whole days until the appointment date are shown, and no timer
            // starts, so the screen changes state only on a later load.
            TimeSubsectionBean b = CalendarTimeSubsectionUtil.formatTimeToBean(CalendarTimeSubsectionUtil.calcuTime_ms(DateUtil.getCurrentDate("yyyy-MM-dd"), detailBean.getDate(), "yyyy-MM-dd"));
            tvCountdown.setText("倒计时【" + b.getDays() + "天】");

        }

    }

    /**
     * 问诊结束倒计时
     */
    TimeCountFinish timeFinish;

    private void countDownFinish() {
        // Uses the same format conversion as countDown, but toward the slot end.
        String st = detailBean.getDate() + " " + detailBean.getSlotEndDate();
        //通过SimpleDateFormat设置时间的格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //先定义一个SimpleDateFormat
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            long between_ms = CalendarTimeSubsectionUtil.calcuTime_ms(DateUtil.DateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"), sdf.format(sdf2.parse(st)), "yyyy-MM-dd HH:mm:ss");
            // Only a positive gap starts the timer; otherwise the state the caller set stays as it
            // is.
            if (between_ms > 0) {
                timeFinish = new TimeCountFinish(between_ms, 1000);
                timeFinish.start();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 倒计时结束
     */
    class TimeCountFinish extends CountDownTimer {

        /**
         * @param millisUntilFinished 总时间6.5 = 6500
         * @param countDownInterval   间隔  1 = 1000
         */
        public TimeCountFinish(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * At the slot end the button is disabled at once and the details reload, so the
         * appointStatus in the new response decides the final state.
         */
        @Override
        public void onFinish() {
            tvCountdown.setVisibility(View.GONE);
            tvGoing.setVisibility(View.GONE);
            button.setEnabled(false);
            button.setTextColor(getResources().getColor((R.color.gray_salmon)));
            getData();

        }

    }

    /**
     * Counts down to the slot start, updating the label on every tick and, at zero, moving the
     * screen into its enabled state.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisUntilFinished 总时间6.5 = 6500
         * @param countDownInterval   间隔  1 = 1000
         */
        public TimeCount(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvCountdown.setVisibility(View.GONE);
            tvGoing.setVisibility(View.VISIBLE);
            button.setEnabled(true);
            button.setTextColor(getResources().getColor((R.color.white)));
            // Starts the end timer, so a screen left open follows the slot from before its start
            // to after its end.
            countDownFinish();

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The bean's hour and minute fields are compared as strings with "00". With hour "00"
            // and minute "05" the label shows only minutes and seconds, and when both are "00" it
            // shows only seconds.
            TimeSubsectionBean b = CalendarTimeSubsectionUtil.formatTimeToBean(millisUntilFinished);

            if ("00".equals(b.getHour())) {
                if ("00".equals(b.getMinute())) {
                    tvCountdown.setText("倒计时【" + b.getSecond() + "秒】");
                } else {
                    tvCountdown.setText("倒计时【" + b.getMinute() + "分" + b.getSecond() + "秒】");

                }
            } else {
                tvCountdown.setText("倒计时【" + b.getHour() + "小时" + b.getMinute() + "分" + b.getSecond() + "秒】");
            }

        }
    }

    @Subscribe
    public void onEventMainThread(RefreshTypeEvent eventBean) {
        // Only the video_clinic_finish event is handled. Both timers are cancelled first, so a
        // pending onFinish cannot re-enable the button or trigger a second reload.
        if (eventBean.getEventRefreshTypeEmum() == EventRefreshTypeEmum.video_clinic_finish) {
            if (time!=null){
                time.cancel();
            }
            if (timeFinish!=null){
                timeFinish.cancel();
            }
            tvCountdown.setVisibility(View.GONE);
            tvGoing.setVisibility(View.GONE);
            button.setEnabled(false);
            button.setTextColor(getResources().getColor((R.color.gray_salmon)));

            getData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops timer callbacks from changing views or reloading data after the
        // activity is gone.
        if (time!=null){
            time.cancel();
        }
        if (timeFinish!=null){
            timeFinish.cancel();
        }
        EventBus.getDefault().unregister(this);
    }


}

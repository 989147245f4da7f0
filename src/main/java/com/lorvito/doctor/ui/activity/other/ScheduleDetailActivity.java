/*
 * Shows one day of the doctor's schedule, with the day's Gregorian date, lunar date and weekday in
 * a header, and the appointments grouped by time slot. The date arrives as a yyyy-MM-dd "date"
 * extra. initData builds the header from it and then calls getData. getData sorts the patients
 * returned by ScheduleTask into morning, afternoon and evening groups for
 * ScheduleDetailYuyueAdapter, and shows a wait dialog while the request runs.
 */
package com.lorvito.doctor.ui.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ScheduleDetailYuyueAdapter;
import com.lorvito.doctor.bean.ScheduleDetailBean;
import com.lorvito.doctor.bean.ScheduleDetailPatientBean;
import com.lorvito.doctor.net.ScheduleTask;
import com.lorvito.doctor.util.Lunar;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.view.NoScrollListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScheduleDetailActivity extends BaseTitleActivity {

    private String date;
    static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    protected TextView tvDate;
    protected LinearLayout llSuifang;
    protected NoScrollListView lvSuifang;
    protected LinearLayout llYuyue;
    protected NoScrollListView lvYuyue;

    private ScheduleDetailYuyueAdapter yuyueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        setTopTxt("日程详情");

        // llSuifang must already be assigned by initView at this point; if it is still null, this
        // line throws.
        llSuifang.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();

        tvDate = (TextView) findViewById(R.id.tv_date);
        llSuifang = (LinearLayout) findViewById(R.id.ll_suifang);
        lvSuifang = (NoScrollListView) findViewById(R.id.lv_suifang);
        llYuyue = (LinearLayout) findViewById(R.id.ll_yuyue);
        lvYuyue = (NoScrollListView) findViewById(R.id.lv_yuyue);

        yuyueAdapter = new ScheduleDetailYuyueAdapter(this);
        lvYuyue.setAdapter(yuyueAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    public void initData() {
        super.initData();

        date = getIntent().getStringExtra("date");

        Calendar calendar = Calendar.getInstance();

        try {
            // A date that does not parse skips the header, but getData below still runs with the
            // same string.
            calendar.setTime(chineseDateFormat.parse(date));

            Lunar lunar = new Lunar(calendar);

            String today = DateUtil.StringToString(date, "yyyy年MM月dd日");

            // Date.toString begins with the three-letter English day name, for example "Mon", and
            // that prefix is what is passed to getChinaWeekdayString.
            tvDate.setText(today + "  农历" + lunar.toString() + "  星期" + lunar.getChinaWeekdayString(calendar.getTime().toString().substring(0,3)));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        getData();

    }

    private void getData(){

        ScheduleTask.getDoctorScheduleSingle(date, new ApiCallBack2<List<ScheduleDetailPatientBean>>() {
            @Override
            public void onMsgSuccess(List<ScheduleDetailPatientBean> beans) {
                super.onMsgSuccess(beans);

                List<ScheduleDetailBean> listBean = new ArrayList<>();

                List<ScheduleDetailPatientBean> am = new ArrayList<>();
                List<ScheduleDetailPatientBean> pm = new ArrayList<>();
                List<ScheduleDetailPatientBean> pt = new ArrayList<>();

                // Patients are grouped by exact label match. A bean whose slot is none of the
                // three labels is dropped.
                for (ScheduleDetailPatientBean bean : beans){
                    if ("上午".equals(bean.getTimeSlot())){
                        am.add(bean);
                    }else if ("下午".equals(bean.getTimeSlot())){
                        pm.add(bean);
                    }else if ("晚上".equals(bean.getTimeSlot())){
                        pt.add(bean);
                    }
                }

                // The flag for each group comes from the current device clock, not from the
                // scheduled date. For example, at 14:00 AM_PM is PM, so only the afternoon group
                // gets true.
                int time = Calendar.getInstance(Locale.US).get(Calendar.AM_PM);

                boolean status1 = false;
                boolean status2 = false;
                boolean status3 = false;
                if (time == Calendar.AM){
                    status1 = true;
                }else if (time == Calendar.PM){
                    status2 = true;
                }else {
                    status3 = true;
                }

                // Groups with no patients are left out. The ones kept stay in the fixed order
                // morning, afternoon, evening.
                if (am.size() > 0){
                    listBean.add(new ScheduleDetailBean("上午",am,status1));
                }

                if (pm.size() > 0){
                    listBean.add(new ScheduleDetailBean("下午",pm,status2));
                }

                if (pt.size() > 0){
                    listBean.add(new ScheduleDetailBean("晚上",pt,status3));
                }

                yuyueAdapter.addAll(listBean);

            }

            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog is shown here and hidden in onFinish, which brackets the whole
                // request.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }
}

/*
 * Shows the doctor's schedule as a month calendar with marked days and today's appointment count.
 * initView creates the CalendarManager. requestDataFromNet loads the current date with isChange
 * true, so the today summary panel is filled. Each month change loads that month with isChange
 * false, so only the calendar marks change. getData turns the dates in the server's list into a
 * JSON map for the calendar and then calls init with the shared manager. Tapping a selected day
 * opens ScheduleDetailActivity for that date.
 */
package com.lorvito.doctor.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ScheduleNumBean;
import com.lorvito.doctor.net.ScheduleTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.CalendatTodoDateListBean;
import com.ixdavex.bybaselib.jodaCalendar.CollapseCalendarView;
import com.ixdavex.bybaselib.jodaCalendar.manager.CalendarManager;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;

import java.text.SimpleDateFormat;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleActivity extends BaseTitleActivity implements View.OnClickListener {

    private CollapseCalendarView calendarView;
    private CalendarManager mManager;
    /**
     * All dates sent to the server and used as calendar keys use this yyyy-MM-dd form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    protected TextView tvSuifang;
    protected TextView tvYuyue;
    protected LinearLayout layoutNum;
    protected TextView tvNodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_schedule);
        setTopTxt("我的日程");

    }

    @Override
    public void initView() {
        super.initView();
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        tvSuifang = (TextView) findViewById(R.id.tv_suifang);
        tvYuyue = (TextView) findViewById(R.id.tv_yuyue);
        layoutNum = (LinearLayout) findViewById(R.id.layout_num);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);

        // Opens in month view on the current date. The allowed range runs from the same month and
        // day in year 100 to 100 years after the current date.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH
                , LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
    }

    @Override
    public void initListener() {
        super.initListener();

        // The listener is set on mManager, so initView must already have created the manager.
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String time, LocalDate calender) {

                time = time.replace(" ","");
                // The spaces are removed from the month label and "1日" is added, so the string
                // names the first day of the shown month before DateUtil parses it.
                time = time.replace(" ","")+"1日";

                Logger.e("11111****"+sdf.format(DateUtil.StringToDate(time)));
                Logger.e("22222****"+mManager.getToday().getMonthOfYear());

                // Marks are cleared before the request, so a failed request for the new month
                // leaves no marks from the previous month.
                calendarView.setArrayData(null);
                getData(sdf.format(DateUtil.StringToDate(time)),false);

            }
        });

        // A day opens the detail screen only when selectStatus is true. LocalDate.toString gives
        // yyyy-MM-dd, the form ScheduleDetailActivity parses.
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date, boolean selectStatus) {
                if (selectStatus){
                    startActivity(new Intent(ScheduleActivity.this,ScheduleDetailActivity.class)
                            .putExtra("date",date.toString()));
                }
            }
        });

        calendarView.setTitleClickListener(new CollapseCalendarView.OnTitleClickListener() {
            @Override
            public void onTitleClick() {

            }
        });

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // LocalDate.toString already gives yyyy-MM-dd, the same form sdf produces for month
        // changes.
        getData(mManager.getToday().toString(),true);

    }

    /**
     * Replaced on each successful response that has dates, then handed to the calendar. Its keys
     * are day strings and each value holds an empty "list" array.
     */
    private JSONObject json;

    /**
     * isChange is true only for the first load of the current date. In that case the response also
     * drives the today panel. Whatever the result, calendarView.init(mManager) is called, so the
     * calendar is drawn even when the request fails.
     */
    private void getData(String time, final boolean isChange){

        ScheduleTask.getDoctorSchedule(time, new ApiCallBack2<ScheduleNumBean>() {
            @Override
            public void onMsgSuccess(ScheduleNumBean scheduleNumBean) {
                super.onMsgSuccess(scheduleNumBean);

                if (isChange){
                    // A blank count or "0" hides the count row and shows the no-data text. For
                    // example, "3" shows the row with the text ending in 3.
                    if (StringUtils.isBlank(scheduleNumBean.getYuyueCountDay()) || "0".equals(scheduleNumBean.getYuyueCountDay())){
                        layoutNum.setVisibility(View.GONE);
                        tvNodata.setVisibility(View.VISIBLE);

                    }else {
                        layoutNum.setVisibility(View.VISIBLE);
                        tvNodata.setVisibility(View.GONE);

                        tvSuifang.setText("");
                        tvYuyue.setText("今日预约："+scheduleNumBean.getYuyueCountDay());
                    }
                }

                if (scheduleNumBean.getListYuyueTime() != null && scheduleNumBean.getListYuyueTime().size() > 0) {
                    json = new JSONObject();
                    try {
                        // Each returned date becomes one key, and the same day given twice just
                        // overwrites its entry. An exception stops the loop, but the dates added
                        // before it are still passed to the calendar.
                        for (CalendatTodoDateListBean bean : scheduleNumBean.getListYuyueTime()) {

                            JSONObject childJson = new JSONObject();
                            childJson.put("list", new JSONArray());

                            json.put(sdf.format(DateUtil.StringToDate(bean.getDate())), childJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(e.toString());
                    }
                    calendarView.setArrayData(json);
                }else{
                    calendarView.setArrayData(null);
                }
                calendarView.init(mManager);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);

                // On error the counts are set to zero, but the calendar marks are not touched, so
                // they are whatever was set before the request.
                tvSuifang.setText("今日随访：0");
                tvYuyue.setText("今日预约：0");
                calendarView.init(mManager);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                tvSuifang.setText("今日随访：0");
                tvYuyue.setText("今日预约：0");
                calendarView.init(mManager);
            }
        });
    }

}

/*
 * Collects the schedule and details of a new consultation and publishes it either as an expert
 * consultation or as a team consultation, depending on the launch mode stored in the intent. The
 * two static starters set that mode, and initData reads it back into type and teamId and sets the
 * title. Tapping the date or time fields opens pickers whose callbacks check the picked values
 * against the current time and against each other. Group count and fee are edited in
 * EdittextActivity and come back through onActivityResult. Submit runs checkSubmitInfo and then
 * saveDoctor or saveTeam, whose callbacks lock the button during the request and post refresh
 * events on success.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvito.doctor.R;
import com.lorvito.doctor.eventbus.RefreshConsultationGonggaoEvent;
import com.lorvito.doctor.eventbus.RefreshConsultationRoomMyLaunchEvent;
import com.lorvito.doctor.eventbus.RefreshTeamConsultationEvent;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.TeamTask;
import com.lorvito.doctor.ui.activity.EdittextActivity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.StringUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class PublishConsultationActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Disabled by the request callbacks while a publish call is in flight and re-enabled when it
     * finishes, so a second tap cannot send a duplicate publish.
     */
    protected Button btnSubmit;
    protected TextView tvDate, tvStarttime, tvEndtime, tvGroupnum, tvFee;
    protected EditText etTheme, etContent;
    protected int type;//1发起专家会诊 2发起团队会诊
    private String teamId;//如果是发起团队会诊则必须传teamId

    /**
     * Launches in expert mode (type 1) without a teamId, so teamId stays null and submit goes to
     * saveDoctor.
     */
    public static void startDoctor(Context context) {
        Intent intent = new Intent(context, PublishConsultationActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Launches in team mode, and the teamId given here is the one saveTeam later sends.
     */
    public static void startTeam(Context context, String teamId) {
        Intent intent = new Intent(context, PublishConsultationActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_consultation_publish);
        // Views are bound right after the layout is set, so every clickable field has its listener
        // before onClick can run.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        tvDate = findViewById(R.id.tv_date);
        tvDate.setOnClickListener(this);
        tvStarttime = findViewById(R.id.tv_starttime);
        tvStarttime.setOnClickListener(this);
        tvEndtime = findViewById(R.id.tv_endtime);
        tvEndtime.setOnClickListener(this);
        etTheme = findViewById(R.id.et_theme);
        etContent = findViewById(R.id.et_content);
        tvGroupnum = findViewById(R.id.tv_groupnum);
        tvGroupnum.setOnClickListener(this);
        tvFee = findViewById(R.id.tv_fee);
        tvFee.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Submit does nothing until every field passes checkSubmitInfo, and any type other than 1
        // goes to the team publish.
        if (v.getId() == R.id.btn_submit) {
            if (!checkSubmitInfo())
                return;
            if (1 == type)
                saveDoctor();
            else
                saveTeam();
        } else if (v.getId() == R.id.tv_date) {
            MyUtils.HaveMinDatedialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based, hence the +1. The unpadded string, for
                    // example year-3-7, is passed through DateUtil.StringToString with the
                    // yyyy-MM-dd pattern before display.
                    tvDate.setText(DateUtil.StringToString(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd"));
                }
            });
        } else if (v.getId() == R.id.tv_starttime) {
            MyUtils.HaveTimedialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // A start time only makes sense on a chosen date, so without a date the picked
                    // time is dropped and a toast is shown.
                    if (StringUtils.isEmpty(tvDate.getText().toString())) {
                        showToast("请先选择会诊日期");
                        return;
                    }
                    String date = tvDate.getText().toString();
                    // Built without zero padding, so 9:05 arrives as "9:5". Both sides of the
                    // comparison use the yyyy-MM-dd HH:mm pattern.
                    String time = hourOfDay + ":" + minute;
                    // Compares the picked date and time with the current moment. Only a result of
                    // 2 accepts the pick; any other result leaves the start field unchanged and
                    // shows the toast in the else branch.
                    if (2 == MyUtils.CompareDateTime(date + " " + time, DateUtil.DateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
                        tvStarttime.setText(DateUtil.StringToString(tvDate.getText().toString() + " " + hourOfDay + ":" + minute, "HH:mm"));
                        String end_time = tvEndtime.getText().toString();
                        // A new start can invalidate an end that is already shown. If comparing
                        // the new start with the existing end gives anything other than 1, the
                        // same result the end picker requires, the end field is cleared and must
                        // be picked again.
                        if (!StringUtils.isEmpty(end_time) && 1 != MyUtils.CompareDateTime(date + " " + tvStarttime.getText().toString(), date + " " + end_time, "yyyy-MM-dd HH:mm")) {
                            tvEndtime.setText("");
                        }
                    } else {
                        showToast("会诊开始时间不能小于当前时间");
                    }
                }
            });
        } else if (v.getId() == R.id.tv_endtime) {
            MyUtils.HaveTimedialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // The end picker needs both the date and the start already set, because the
                    // end is checked against the start on the same date.
                    if (StringUtils.isEmpty(tvDate.getText().toString())) {
                        showToast("请先选择会诊日期");
                        return;
                    }
                    if (StringUtils.isEmpty(tvStarttime.getText().toString())) {
                        showToast("请先选择会诊开始时间");
                        return;
                    }
                    String date = tvDate.getText().toString();
                    String start_time = tvStarttime.getText().toString();
                    String end_time = hourOfDay + ":" + minute;
                    // Start and end share the one chosen date, so both times are compared on that
                    // day. The end is accepted only when this comparison returns 1; otherwise the
                    // field keeps its old value.
                    if (1 == MyUtils.CompareDateTime(date + " " + start_time, date + " " + end_time, "yyyy-MM-dd HH:mm")) {
                        tvEndtime.setText(DateUtil.StringToString(tvDate.getText().toString() + " " + hourOfDay + ":" + minute, "HH:mm"));
                    } else {
                        showToast("会诊结束时间不能小于开始时间");
                    }
                }
            });
        } else if (v.getId() == R.id.tv_groupnum) {
            // Group count is edited in EdittextActivity under code 1001 with a numeric input type,
            // and the value comes back through onActivityResult.
            EdittextActivity.startForResult(this, 1001, "组数", EditInputType.NUMBER, "会诊组数 0 < 组数 <=20", tvGroupnum.getText().toString(), 2);
        } else if (v.getId() == R.id.tv_fee) {
            // Fee is edited the same way under code 1002. It gets no range check when it returns.
            EdittextActivity.startForResult(this, 1002, "费用", EditInputType.NUMBER, "会诊费用", tvFee.getText().toString(), 5);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra falls back to expert mode. teamId is null unless startTeam was used.
        type = getIntent().getIntExtra("type", 1);
        teamId = getIntent().getStringExtra("teamId");
        if (1 == type) {
            setTopTxt("发起专家会诊");
        } else {
            setTopTxt("发起团队会诊");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so a returned value is applied only when the
        // result code is 1001 or 1002. Any other code leaves both fields as they were.
        if (resultCode == 1001) {
            // The parsed number is range-checked. 0 or anything above 20 resets the field to 1
            // with a toast, so 25 gives 1 while 12 is kept. The raw returned string, not num, is
            // what gets displayed.
            int num = StringUtils.toInt(data.getStringExtra(EdittextActivity.intent_result));
            if (0 == num || 20 < num) {
                showToast("组数必须 0 < 组数 <= 20");
                tvGroupnum.setText("1");
            } else {
                tvGroupnum.setText(data.getStringExtra(EdittextActivity.intent_result));
            }
        } else if (resultCode == 1002) {
            tvFee.setText(data.getStringExtra(EdittextActivity.intent_result));
        }
    }

    /**
     * Checks the fields in form order and stops at the first empty one, so each tap shows at most
     * one toast. It tests presence only; time order and group range are enforced earlier by the
     * pickers and by onActivityResult.
     */
    private boolean checkSubmitInfo() {
        if (StringUtils.isEmpty(tvDate.getText().toString())) {
            showToast("请选择会诊日期");
            return false;
        } else if (StringUtils.isEmpty(tvStarttime.getText().toString())) {
            showToast("请选择会诊开始时间");
            return false;
        } else if (StringUtils.isEmpty(tvEndtime.getText().toString())) {
            showToast("请选择会诊结束日期");
            return false;
        } else if (StringUtils.isEmpty(etTheme.getText().toString())) {
            showToast("请填写会诊主题");
            return false;
        } else if (StringUtils.isEmpty(etContent.getText().toString())) {
            showToast("请填写会诊介绍");
            return false;
        } else if (StringUtils.isEmpty(tvGroupnum.getText().toString())) {
            showToast("请设定会诊组数");
            return false;
        } else if (StringUtils.isEmpty(tvFee.getText().toString())) {
            showToast("请设定会诊费用");
            return false;
        }
        return true;
    }

    /***
     * 保存专家会诊
     */
    private void saveDoctor() {
        // All values are sent as the exact strings shown in the form, so the formats set by the
        // pickers are what ConsultationTask receives.
        ConsultationTask.AddNewConsultationDoctorSet(tvDate.getText().toString(), tvStarttime.getText().toString(), tvEndtime.getText().toString(),
                etTheme.getText().toString(), etContent.getText().toString(), tvGroupnum.getText().toString(),
                tvFee.getText().toString(), "1", new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object model) {
                        super.onMsgSuccess(model);
                        PublishConsultationActivity.this.showToast("会诊发布成功");
                        // The events are posted before finish(), so subscribers refresh as this
                        // screen closes. The screen closes only on success, so a failure keeps the
                        // user's input for another try.
                        EventBus.getDefault().post(new RefreshConsultationRoomMyLaunchEvent(true));//刷新会诊房间我的发起
                        EventBus.getDefault().post(new RefreshConsultationGonggaoEvent(true));//刷新会诊公告
                        finish();
                    }

                    @Override
                    public void onMsgFailure(String failuremsg) {
                        super.onMsgFailure(failuremsg);
                        PublishConsultationActivity.this.showToast(failuremsg);
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                        // Pairs with onFinish: the wait dialog stays up and submit stays disabled
                        // for the whole request.
                        showWaitDialog();
                        btnSubmit.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        btnSubmit.setEnabled(true);
                    }
                });
    }

    /***
     * 保存团队会诊
     */
    private void saveTeam() {
        // Same flow as saveDoctor, but it adds the teamId from the startTeam intent and drops the
        // trailing fixed argument.
        TeamTask.AddNewConDoctorTeamSet(teamId, tvDate.getText().toString(), tvStarttime.getText().toString(), tvEndtime.getText().toString(),
                etTheme.getText().toString(), etContent.getText().toString(), tvGroupnum.getText().toString(), tvFee.getText().toString(),
                new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object model) {
                        super.onMsgSuccess(model);
                        PublishConsultationActivity.this.showToast("会诊发布成功");
                        // Refreshes the team's consultation list instead of the launched-by-me
                        // list, along with the announcements.
                        EventBus.getDefault().post(new RefreshTeamConsultationEvent(true));//刷新当前团队会诊列表
                        EventBus.getDefault().post(new RefreshConsultationGonggaoEvent(true));//刷新会诊公告
                        finish();
                    }

                    @Override
                    public void onMsgFailure(String failuremsg) {
                        super.onMsgFailure(failuremsg);
                        // A failure shows the failure message and leaves the form filled, and
                        // onFinish still re-enables submit.
                        PublishConsultationActivity.this.showToast(failuremsg);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog();
                        btnSubmit.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        btnSubmit.setEnabled(true);
                    }
                });
    }

}

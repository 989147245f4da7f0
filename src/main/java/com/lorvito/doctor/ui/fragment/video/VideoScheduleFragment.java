/*
 * Shows one day's video-consultation schedule and lets the doctor change it. Picking a date in the
 * horizontal calendar strip updates selectDate and selectWeek, and getData loads that day's
 * morning and afternoon slots into two grids. The add dialog posts a new time slot for the
 * selected day. The generate dialog posts a date range to create a schedule. Both reload the grids
 * and leave delete mode when they succeed. A delete-mode flag is mirrored into both grid adapters,
 * and an EventBus subscription reloads the day whenever another screen posts the video_schedule
 * refresh type.
 */
package com.lorvito.doctor.ui.fragment.video;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.VideoScheduleAdapter;
import com.lorvito.doctor.adapter.VideoScheduleCalanderAdapter;
import com.lorvito.doctor.bean.VideoCalanderBean;
import com.lorvito.doctor.bean.VideoScheduleBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.VideoTask;
import com.lorvito.doctor.util.VideoDateUtil;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.TimeSubsectionBean;
import com.ixdavex.bybaselib.dao.VideoConsultationDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Response;
import com.ixdavex.bybaselib.util.CalendarTimeSubsectionUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.HorizontalListView;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 排班管理  视频咨询
 **/
public class VideoScheduleFragment extends BaseFragment implements View.OnClickListener {

    protected HorizontalListView horizontalListview;
    /**
     * Backs the date strip; its items supply the yyyy-MM-dd date and week value that become
     * selectDate and selectWeek when tapped.
     */
    private VideoScheduleCalanderAdapter calanderAdapter;
    protected PullToRefreshScrollView mPullRefreshScrollView;
    protected ScrollView scrollview;
    protected NoScrollGridView gvAm;
    protected NoScrollGridView gvPm;
    protected TextView ivAdd;
    protected TextView ivDelete;
    protected TextView tvPaiban;

    /**
     * Separate adapters feed the morning grid and the afternoon grid; getData fills each from its
     * own list of the response.
     */
    private VideoScheduleAdapter amAdapter;
    private VideoScheduleAdapter pmAdapter;

    /**
     * Delete mode is kept here and copied into both grid adapters whenever it changes, so the
     * fragment and the grids stay in step.
     */
    private boolean isDelete = false;
    /**
     * Starts at today and is the day used both for loading slots and for posting a new slot in
     * addTime.
     */
    private String selectDate = DateUtil.getCurrentDate("yyyy-MM-dd");
    /**
     * Derived from the same date as selectDate and changed together with it, so the pair always
     * describes one day.
     */
    private String selectWeek = VideoDateUtil.getWeek(DateUtil.getCurrentDate("yyyy-MM-dd"));
    protected View rootView;

    private Fragment parentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_schedule;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Registered here and unregistered in onDestroy, so refresh events reach onEventMainThread
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
        horizontalListview = (HorizontalListView) view.findViewById(R.id.horizontalListview);
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        // The inner ScrollView is kept so getData can scroll back to the top after each load.
        scrollview = mPullRefreshScrollView.getRefreshableView();
        // Only pull-from-top is enabled; each pull reloads the selected day.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ivAdd = (TextView) view.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        ivDelete = (TextView) view.findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        gvAm = (NoScrollGridView) view.findViewById(R.id.gv_am);
        gvPm = (NoScrollGridView) view.findViewById(R.id.gv_pm);
        tvPaiban = (TextView) view.findViewById(R.id.tv_paiban);
        tvPaiban.setOnClickListener(this);
    }


    @Override
    public void initListener() {
        super.initListener();
        horizontalListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected date does nothing, which avoids a second request
                // for the same day.
                if (selectDate.equals(calanderAdapter.getItemAt(id).getData())) {// 点击已经选中过的
                    return;
                }
                selectDate = calanderAdapter.getItemAt(id).getData();
                selectWeek = calanderAdapter.getItemAt(id).getWeek();
                // The strip highlight moves first, then both grids are emptied so the old day's
                // slots are not shown while the new day loads.
                calanderAdapter.setSelected(selectDate);
                amAdapter.reset();
                pmAdapter.reset();
                getData(true);
            }
        });


        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reloads the current selectDate; onFinish in getData calls
                // onRefreshComplete to end the pull indicator.
                getData(true);
            }
        });


        gvAm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelete) {

                }
            }
        });

        gvPm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelete) {

                }

            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        parentFragment = getParentFragment();
        calanderAdapter = new VideoScheduleCalanderAdapter(getContext());
        horizontalListview.setAdapter(calanderAdapter);
        // The strip is filled once from VideoDateUtil.getMonthDate, and today is highlighted to
        // match the initial selectDate.
        List<VideoCalanderBean> list = VideoDateUtil.getMonthDate();
        calanderAdapter.addPageSync(list);
        calanderAdapter.setSelected(selectDate);

        amAdapter = new VideoScheduleAdapter(getContext());
        gvAm.setAdapter(amAdapter);
        pmAdapter = new VideoScheduleAdapter(getContext());
        gvPm.setAdapter(pmAdapter);
        // The first load runs only after both grid adapters exist, because the success callback
        // resets and fills them.
        getData(true);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
            showAddView();

        } else if (v.getId() == R.id.iv_delete) {
            // Each tap flips the mode. In delete mode the button reads "完成" with the finish icon;
            // otherwise it reads "删除" with the delete icon.
            if (isDelete) {
                isDelete = false;
                ivDelete.setText("删除");
                Drawable icon = getContext().getResources().getDrawable(R.drawable.icon_video_delete);
                // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
                // set to the icon's natural size first.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                ivDelete.setCompoundDrawables(icon, null, null, null);
            } else {
                isDelete = true;
                ivDelete.setText("完成");
                Drawable icon = getContext().getResources().getDrawable(R.drawable.icon_video_finish);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                ivDelete.setCompoundDrawables(icon, null, null, null);
            }
            // Both adapters get the new flag so the two grids switch mode together.
            amAdapter.setIsDelete(isDelete);
            pmAdapter.setIsDelete(isDelete);

        } else if (v.getId() == R.id.tv_paiban) {
            showSchedule();
        }
    }


    /**
     * Requests the slots for selectDate. isShowDialog controls only the wait dialog shown in
     * onStart; onFinish always hides it and ends any pull refresh.
     */
    private void getData(final boolean isShowDialog) {
        VideoTask.getDoctorFooDayScheduler(selectDate, new ApiCallBack2<VideoScheduleBean>() {
            @Override
            public void onMsgSuccess(VideoScheduleBean videoScheduleBean) {
                super.onMsgSuccess(videoScheduleBean);
                // Both grids are cleared before filling, so a reload replaces the previous slots
                // instead of adding to them.
                amAdapter.reset();
                pmAdapter.reset();
                // The adapters receive the week and date that were current when this response
                // arrived.
                amAdapter.setSelectWeek(selectWeek);
                pmAdapter.setSelectWeek(selectWeek);
                amAdapter.setSelectDate(selectDate);
                pmAdapter.setSelectDate(selectDate);
                // A null or empty list hides that half-day's grid entirely; otherwise the grid is
                // filled and shown. The afternoon list is handled the same way.
                if (videoScheduleBean.getAmList() != null && videoScheduleBean.getAmList().size() > 0) {
                    amAdapter.addAll(videoScheduleBean.getAmList());
                    gvAm.setVisibility(View.VISIBLE);
                } else {
                    gvAm.setVisibility(View.GONE);
                }
                if (videoScheduleBean.getPmList() != null && videoScheduleBean.getPmList().size() > 0) {
                    pmAdapter.addAll(videoScheduleBean.getPmList());
                    gvPm.setVisibility(View.VISIBLE);
                } else {
                    gvPm.setVisibility(View.GONE);
                }
                // After every successful load the view returns to the top of the scroll area.
                scrollview.smoothScrollTo(0, 0);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Quiet reloads, such as after adding a slot or on a refresh event, pass false and
                // show no wait dialog.
                if (isShowDialog) {
                    showWaitDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs for silent loads too, so both the wait dialog and the pull indicator are
                // cleared from one place.
                hideWaitDialog();
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }


    /**
     * The generate dialog is built once and kept. Its date fields hold the last picked values, and
     * -1 marks a field not yet picked.
     */
    private MyAlertDialogView dialogViewSchedule;
    /**
     * Months are stored 1-based here, which is why the pickers receive the stored month minus one.
     */
    private int startDateYear = -1;
    private int startDateMonth = -1;
    private int startDateMonthDay = -1;
    private int endDateYear = -1;
    private int endDateMonth = -1;
    private int endDateMonthDay = -1;
    EditText etFee;
    TextView tvStartDate, tvEndDate;
    ViewGroup layoutViewSchedule;

    /**
     * 生成排班
     */
    private void showSchedule() {
        // Later taps reshow the cached dialog, so the start and end text stay as the user last
        // left them.
        if (dialogViewSchedule != null) {
            dialogViewSchedule.show();
            return;
        }
        layoutViewSchedule = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_video_schedule_schedule, null);
        tvStartDate = (TextView) layoutViewSchedule.findViewById(R.id.tv_startDate);
        tvEndDate = (TextView) layoutViewSchedule.findViewById(R.id.tv_endDate);

        // The defaults are tomorrow and 31 days from today. With today at the 10th, that gives the
        // 11th through the 10th of the next month, plus one day in 31-day months.
        String showStartDate = DateUtil.DateToString(MyUtils.nextDate(new Date(), 1), "yyyy-MM-dd");//明天开始
        String showEndDate = DateUtil.DateToString(MyUtils.nextDate(new Date(), 31), "yyyy-MM-dd");
        tvStartDate.setText(showStartDate);
        tvEndDate.setText(showEndDate);

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker receives tomorrow and 32 days ahead as its two millisecond
                // limits. Its initial year, month and day come from the stored start fields, with
                // the month converted back to 0-based.
                MyUtils.HaveMinMaxDatedialog(getContext(), MyUtils.nextDate(new Date(), 1).getTime(), MyUtils.nextDate(new Date(), 32).getTime(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                startDateYear = year;
                                // The date picker's month is 0-based, so one is added before
                                // storing and formatting; a picked January (0) becomes 1.
                                startDateMonth = monthOfYear + 1;
                                startDateMonthDay = dayOfMonth;

                                String month, day;
                                // Integer division by 10 is zero only for 0 through 9, so single
                                // digits get a leading zero; month 3 becomes "03" and month 12
                                // stays "12".
                                if (startDateMonth / 10 == 0) {
                                    month = "0" + startDateMonth;
                                } else {
                                    month = "" + startDateMonth;
                                }
                                if (startDateMonthDay / 10 == 0) {
                                    day = "0" + startDateMonthDay;
                                } else {
                                    day = "" + startDateMonthDay;
                                }
                                tvStartDate.setText(year + "-" + month + "-" + day);
                                // Changing the start always resets the end to 31 days after it.
                                // For a start of 2 June, the end becomes 3 July, and the end
                                // fields are updated to match.
                                Date endDate = MyUtils.nextDate(DateUtil.StringToDate(tvStartDate.getText().toString()), 31);
                                endDateYear = DateUtil.getYear(endDate);
                                endDateMonth = DateUtil.getMonth(endDate);
                                endDateMonthDay = DateUtil.getDay(endDate);
                                tvEndDate.setText(DateUtil.DateToString(endDate, "yyyy-MM-dd"));
                            }
                        }, startDateYear, startDateMonth - 1, startDateMonthDay);

            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker's upper limit is 31 days after the start currently shown, re-read
                // from the text on every tap, with -1L passed as the lower value.
                MyUtils.HaveMinMaxDatedialog(getContext(), -1L, MyUtils.nextDate(DateUtil.StringToDate(tvStartDate.getText().toString()), 31).getTime(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                endDateYear = year;
                                endDateMonth = monthOfYear + 1;
                                endDateMonthDay = dayOfMonth;

                                String month, day;
                                if (endDateMonth / 10 == 0) {
                                    month = "0" + endDateMonth;
                                } else {
                                    month = "" + endDateMonth;
                                }
                                if (endDateMonthDay / 10 == 0) {
                                    day = "0" + endDateMonthDay;
                                } else {
                                    day = "" + endDateMonthDay;
                                }
                                // The end text is built with the same zero padding as the start,
                                // so both strings are yyyy-MM-dd when posted.
                                tvEndDate.setText(year + "-" + month + "-" + day);
                            }
                        }, endDateYear, endDateMonth - 1, endDateMonthDay);
            }
        });


        // The buttons are passed as cancel then confirm, and only position 1 (confirm) triggers
        // generation; cancel changes nothing.
        dialogViewSchedule = new MyAlertDialogView(getContext(), null, null, layoutViewSchedule, "取消", "确定", new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    addSchedule();
                }
            }
        });
        dialogViewSchedule.show();
    }

    /**
     * 生成排班
     */
    private void addSchedule() {
        // Posts the two yyyy-MM-dd strings exactly as shown in the dialog; no range check happens
        // here beyond the limits the pickers applied.
        VideoTask.generateScheduler(tvStartDate.getText().toString(), tvEndDate.getText().toString(), new ApiCallBack2<Response>() {
            @Override
            public void onMsgSuccess(Response response) {
                super.onMsgSuccess(response);
                showToast("生成排班成功");

                // On success, delete mode is switched off along with its label, icon and the two
                // adapters, so the reloaded grids open in normal mode.
                isDelete = false;
                ivDelete.setText("删除");
                Drawable icon = getContext().getResources().getDrawable(R.drawable.icon_video_delete);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                ivDelete.setCompoundDrawables(icon, null, null, null);
                amAdapter.setIsDelete(isDelete);
                pmAdapter.setIsDelete(isDelete);

                // Reloads with the wait dialog, because the generated range may include the
                // selected day.
                getData(true);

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
     * Hours and minutes last picked in the add dialog, passed back as each picker's initial time.
     * -1 is the unpicked state that cancel and a successful add restore.
     */
    private int startNowHour = -1;
    private int startNowMinute = -1;
    private int endNowHour = -1;
    private int endNowMinute = -1;
    TextView tvStartTime, tvEndTime;
    ViewGroup layoutViewAdd;
    private MyAlertDialogView dialogViewAdd;

    /**
     * 添加时间段弹窗
     */
    private void showAddView() {

        // The add layout is inflated and a new dialog created on every call, so the time fields
        // always start empty and only the fee gets a default.
        layoutViewAdd = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_video_schedule_addtime, null);
        tvStartTime = (TextView) layoutViewAdd.findViewById(R.id.tv_startTime);
        tvEndTime = (TextView) layoutViewAdd.findViewById(R.id.tv_endTime);
        etFee = (EditText) layoutViewAdd.findViewById(R.id.et_fee);


        // The fee defaults to the saved setting fee when it is not blank, otherwise to the minimum
        // charge, and to "0" when both are blank.
        if (!StringUtils.isBlank(VideoConsultationDao.getSettingFee())
                || !StringUtils.isBlank(VideoConsultationDao.getVideoInitBean().getMinCharge())) {
            etFee.setText(StringUtils.isBlank(VideoConsultationDao.getSettingFee()) ?
                    VideoConsultationDao.getVideoInitBean().getMinCharge() : VideoConsultationDao.getSettingFee());
        } else {
            etFee.setText("0");
        }

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a start time writes it as HH:mm and then fills in the end time
                // automatically.
                MyUtils.HaveTimedialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startNowHour = hourOfDay;
                        startNowMinute = minute;
                        String hour, miut;
                        // Same zero padding as the dates; 9 hours and 5 minutes become "09:05".
                        if (hourOfDay / 10 == 0) {
                            hour = "0" + hourOfDay;
                        } else {
                            hour = "" + hourOfDay;
                        }
                        if (minute / 10 == 0) {
                            miut = "0" + minute;
                        } else {
                            miut = "" + minute;
                        }
                        tvStartTime.setText(hour + ":" + miut);

                        //如果修改了开始时间，结束时间也跟着变（此处需要记得当前设置时间，来赋予默认的时长）
                        int videoType = StringUtils.isNotBlank(VideoConsultationDao.getChooseTimelong())
                                ? StringUtils.toInt(VideoConsultationDao.getChooseTimelong()) : 10;
                        // The duration is the stored time length in minutes, or 10 when blank. It
                        // is added to today's date plus the start, and only HH:mm is kept; a 09:50
                        // start with the default gives 10:00.
                        String endTime = DateUtil.addMinute(DateUtil.getCurrentDate("yyyy-MM-dd") + " " + hour + ":" + miut, videoType);
                        tvEndTime.setText(DateUtil.StringToString(endTime, "HH:mm"));
                    }
                }, startNowHour, startNowMinute);

            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyUtils.HaveTimedialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        endNowHour = hourOfDay;
                        endNowMinute = minute;

                        String hour, miut;
                        if (hourOfDay / 10 == 0) {
                            hour = "0" + hourOfDay;
                        } else {
                            hour = "" + hourOfDay;
                        }
                        if (minute / 10 == 0) {
                            miut = "0" + minute;
                        } else {
                            miut = "" + minute;
                        }

                        // Only a CompareDateTime result of 1 is accepted. Any other result shows
                        // the toast and keeps the previous end text.
                        if (1 != MyUtils.CompareDateTime(tvStartTime.getText().toString(), hour + ":" + miut, "HH:mm")) {
                            PopupUtil.toast("结束时间不能小于等于开始时间");
                            return;
                        }
                        tvEndTime.setText(hour + ":" + miut);

                    }
                }, endNowHour, endNowMinute);


            }
        });

        etFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                String tempEditable = edit.toString();
                int posDot = tempEditable.indexOf(".");
                // A missing dot (-1) or a leading dot (0) leaves the text as entered.
                if (posDot <= 0) return;
                // More than two digits after the dot removes the one character at posDot+3. For
                // "12.345", posDot is 2 and three digits follow, so the final "5" is removed.
                // Editing the Editable fires this watcher again, so longer input is trimmed one
                // character per pass.
                if (tempEditable.length() - posDot - 1 > 2) {
                    //删除多余输入的字（不会显示出来）
                    edit.delete(posDot + 3, posDot + 4);
                }
            }
        });

        // When the settle status is "1", the end time can only come from the automatic fill after
        // picking a start, and the fee keeps its default because the field is disabled.
        if ("1".equals(VideoConsultationDao.getVideoInitBean().getSettleStatus())) {
            tvEndTime.setOnClickListener(null);
            etFee.setEnabled(false);
        }

        // Confirm (position 1) runs addTime, which may reject the input. Cancel (position 0) only
        // resets the stored picker times to the unpicked -1 state.
        dialogViewAdd = new MyAlertDialogView(getContext(), null, null, layoutViewAdd, "取消", "确定", new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    addTime();
                } else if (position == 0) {
                    // Clearing these means the next dialog's pickers do not open at the cancelled
                    // times.
                    startNowHour = -1;
                    startNowMinute = -1;
                    endNowHour = -1;
                    endNowMinute = -1;
                }

            }
        });
        dialogViewAdd.show();


    }

    /**
     * 添加时间段
     */
    private void addTime() {
        // The checks run in order: start, end, minimum length, fee present, fee at least the
        // minimum charge. The first failure shows a toast and stops without a request.
        if (StringUtils.isBlank(tvStartTime.getText().toString())) {
            PopupUtil.toast("请选择开始时间");
            return;
        }
        if (StringUtils.isBlank(tvEndTime.getText().toString())) {
            PopupUtil.toast("请选择结束时间");
            return;
        }

        TimeSubsectionBean bean = CalendarTimeSubsectionUtil.formatTimeToBean(
                CalendarTimeSubsectionUtil.calcuTime_ms(tvStartTime.getText().toString(), tvEndTime.getText().toString(), "HH:mm"));
        // Only spans with zero days and zero hours are checked against the minimum view time in
        // minutes. With a minimum of 15, 09:00–09:10 gives 10 minutes and is rejected.
        if (StringUtils.toInt(bean.getDays()) == 0 &&
                StringUtils.toInt(bean.getHour()) == 0
                && StringUtils.toInt(VideoConsultationDao.getVideoInitBean().getMinViewTime())
                > StringUtils.toInt(bean.getMinute())) {
            PopupUtil.toast("视频间隔不能小于" + VideoConsultationDao.getVideoInitBean().getMinViewTime() + "分钟");
            return;
        }
        if (StringUtils.isBlank(etFee.getText().toString().trim())) {
            PopupUtil.toast("请输入诊费");
            return;
        }
        // Both values are parsed with 0.0 as the fallback. With a minimum charge of 50, a fee of
        // 30 is rejected, while 50 passes.
        if (StringUtils.toDouble(VideoConsultationDao.getVideoInitBean().getMinCharge(), 0.0) > StringUtils.toDouble(etFee.getText().toString().trim(), 0.0)) {
            PopupUtil.toast("诊费必须大于等于" + StringUtils.getMoneyType(VideoConsultationDao.getVideoInitBean().getMinCharge()));
            return;
        }

        // The slot is posted for the day selected in the strip, using the displayed HH:mm times
        // and the trimmed fee.
        VideoTask.addViewDoctorSchedule(selectDate, selectWeek, tvStartTime.getText().toString(),
                tvEndTime.getText().toString(), etFee.getText().toString().trim(), new ApiCallBack2<Response>() {
                    @Override
                    public void onMsgSuccess(Response response) {
                        super.onMsgSuccess(response);
                        // Fields and stored picker times are cleared after success, matching the
                        // state a freshly opened dialog would have.
                        tvStartTime.setText("");
                        tvEndTime.setText("");
                        etFee.setText("");
                        startNowHour = -1;
                        startNowMinute = -1;
                        endNowHour = -1;
                        endNowMinute = -1;
                        showToast("添加成功");
                        // Reloads without the wait dialog, since this request's own dialog is
                        // being hidden in onFinish.
                        getData(false);

                        // Delete mode is switched off exactly as after generating a schedule, so
                        // the label, icon and both adapters agree.
                        isDelete = false;
                        ivDelete.setText("删除");
                        Drawable icon = getContext().getResources().getDrawable(R.drawable.icon_video_delete);
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                        ivDelete.setCompoundDrawables(icon, null, null, null);
                        amAdapter.setIsDelete(isDelete);
                        pmAdapter.setIsDelete(isDelete);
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


    @Subscribe
    public void onEventMainThread(RefreshTypeEvent event) {
        // Only the video_schedule refresh type reloads this fragment, and it does so without a
        // wait dialog; other types are ignored.
        if (event.getEventRefreshTypeEmum() == EventRefreshTypeEmum.video_schedule) {
            getData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}

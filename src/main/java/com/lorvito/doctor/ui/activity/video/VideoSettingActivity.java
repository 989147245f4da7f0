/*
 * Loads a doctor's video-consultation settings from the server, shows them, and lets the doctor
 * edit the call length, fee and rest interval and add weekly time slots. getData fetches the
 * settings, rebuilds the call-length chooser through setTimeLongData, fills the fee and rest
 * fields, and groups the returned slots into seven weekday rows through setCalanderData. The
 * settle status in VideoConsultationDao's init bean chooses between two choosers: a hospital list,
 * where each length carries its own fee and the fee row is hidden, and a plain system list with an
 * editable fee. submit and addTime validate input and post through VideoTask. A successful slot
 * add, or a matching EventBus event, reloads the data.
 */
package com.lorvito.doctor.ui.activity.video;

import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.VideoSetCalanderAdapter;
import com.lorvito.doctor.adapter.VideoSetTimelongAdapter;
import com.lorvito.doctor.adapter.VideoSetTimelongHospitalAdapter;
import com.lorvito.doctor.bean.VideoSetCalanderBean;
import com.lorvito.doctor.bean.VideoSettingBean;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.VideoTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.VideoInitBean;
import com.ixdavex.bybaselib.dao.VideoConsultationDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Response;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.custom.vg.list.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频设置
 */

public class VideoSettingActivity extends BaseTitleActivity {
    /**
     * View references bound by initView from the activity layout; scrollview is the inner
     * ScrollView of the pull-to-refresh wrapper and is used to jump back to the top after each
     * successful load.
     */
    protected PullToRefreshScrollView mPullRefreshScrollView;
    protected ScrollView scrollview;
    protected Button btnSure;
    protected LinearLayout layoutTimeList;
    protected LinearLayout layoutFee;
    protected EditText etFee;
    protected EditText etRestTime;
    protected TextView tvAdd;
    protected TextView tvDelete;
    protected NoScrollListView listview;
    protected View lineFee;

    /**
     * Rebuilt on every showAddView call; its confirm button runs addTime and its cancel button
     * resets the picker values and week list.
     */
    private MyAlertDialogView myAlertDialogView;
    ViewGroup layoutView;//添加时间对话框
    TextView tvStartTime;//开始时间
    TextView tvEndTime;//结束时间
    /**
     * Monday to Sunday in order, rebound from each newly inflated dialog; each box adds or removes
     * one weekday name in selectWeeks.
     */
    CheckBox cbWeek1;
    CheckBox cbWeek2;
    CheckBox cbWeek3;
    CheckBox cbWeek4;
    CheckBox cbWeek5;
    CheckBox cbWeek6;
    CheckBox cbWeek7;

    private VideoSetTimelongAdapter timelongAdapter;//视频时长列表
    private VideoSetCalanderAdapter adapter; //设置时间列表

    /**
     * Empty until a load or a tap chooses a length; submit refuses to send while it is blank.
     */
    private String selectTimelong = "";//选择的时长
    private List<String> selectWeeks = new ArrayList<>();//选择的周一至周日
    private boolean isDelete = false;//是否是删除时间的状态

    /**
     * -1 marks that no time has been chosen; these values seed the time pickers and are set back
     * to -1 on cancel and after each add attempt, whether it succeeds or fails.
     */
    private int startNowHour = -1;//开始时间时
    private int startNowMinute = -1;//开始时间分
    private int endNowHour = -1;//结束时间时
    private int endNowMinute = -1;//结束时间分

    /**
     * Created only by setTimeLongData in hospital settlement mode, and used only behind the same
     * settle-status check.
     */
    private VideoSetTimelongHospitalAdapter videoSetTimelongHospitalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_setting);
        // Registration here is paired with the unregister in onDestroy; without it
        // onEventMainThread never receives refresh events, and without the unregister the bus
        // would keep holding this finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        scrollview = mPullRefreshScrollView.getRefreshableView();
        // Only pulling down from the top triggers a refresh, and that refresh reloads through
        // getData(false), so no wait dialog is shown.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        btnSure = (Button) findViewById(R.id.btn_sure);
        layoutTimeList = (LinearLayout) findViewById(R.id.layout_timeList);
        layoutFee = (LinearLayout) findViewById(R.id.layout_fee);
        etFee = (EditText) findViewById(R.id.et_fee);
        etRestTime = (EditText) findViewById(R.id.et_restTime);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        listview = (NoScrollListView) findViewById(R.id.listview);
        lineFee = findViewById(R.id.line_fee);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnSure.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(false);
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
            public void afterTextChanged(Editable text) {
                String temp = text.toString();
                String posDot = ".";
                // Keeps at most two digits after the decimal point. When a dot exists past
                // position 0 and more than two characters follow it, the character right after the
                // second decimal digit is removed. Example: "12.345" has its dot at index 2 and 6
                // - 2 - 1 = 3 digits after it, so index 5 is deleted, leaving "12.34". Text with
                // no dot (index -1) or with a leading dot (index 0) is left alone.
                int posDotIndex = temp.indexOf(posDot);
                if (posDotIndex <= 0) {
                    return;
                }
                if (temp.length() - posDotIndex - 1 > 2) {
                    // Editing the Editable here calls afterTextChanged again; on that pass only
                    // two digits follow the dot, so nothing more is deleted.
                    text.delete(posDotIndex + 3, posDotIndex + 4);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("视频设置");

        // The schedule adapter must exist before getData runs, because the success path calls
        // adapter.reset and addAll on it.
        adapter = new VideoSetCalanderAdapter(this);
        listview.setAdapter(adapter);

        // true shows the wait dialog for the first load; pull-to-refresh, event and post-add
        // reloads pass false.
        getData(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            submit();
        } else if (v.getId() == R.id.tv_add) {
            showAddView();
        } else if (v.getId() == R.id.tv_delete) {
            // 是否是删除时间的状态
            if (isDelete) {
                isDelete = false;
                tvDelete.setText("删除");
                Drawable lDrawable = getResources().getDrawable(R.drawable.icon_video_delete);
                lDrawable.setBounds(0, 0, lDrawable.getMinimumWidth(), lDrawable.getMinimumHeight());//必须设置图片大小，否则不显示
                tvDelete.setCompoundDrawables(lDrawable, null, null, null);
            } else {
                isDelete = true;
                tvDelete.setText("完成");
                Drawable lDrawable = getResources().getDrawable(R.drawable.icon_video_finish);
                lDrawable.setBounds(0, 0, lDrawable.getMinimumWidth(), lDrawable.getMinimumHeight());//必须设置图片大小，否则不显示
                tvDelete.setCompoundDrawables(lDrawable, null, null, null);
            }
            // The label always names what the next tap does: "删除" enters delete mode and "完成"
            // leaves it. The adapter is given the new mode each time.
            adapter.setIsDelete(isDelete);
        }
    }

    /**
     * 获取数据
     */
    private void getData(final boolean isShow) {
        // isShow only controls whether the wait dialog appears; onFinish hides it and ends the
        // pull-to-refresh on every load either way.
        VideoTask.getDoctorViewSetting(new ApiCallBack2<VideoSettingBean>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isShow) {
                    showWaitDialog();
                }
            }

            @Override
            public void onMsgSuccess(VideoSettingBean videoSettingBean) {
                super.onMsgSuccess(videoSettingBean);
                // The chooser is rebuilt first so that the matching adapter exists before
                // setSelectTimelong is called on it below, and so that a refresh replaces the list
                // instead of adding a second one.
                setTimeLongData();
                // A saved setting is recognised by a non-blank video time. Otherwise the fee and
                // rest fields fall back to the init bean's minimum charge and minimum view time.
                if (videoSettingBean != null && StringUtils.isNotBlank(videoSettingBean.getVideoTime())) {
                    // The loaded length and fee are cached in VideoConsultationDao; the start-time
                    // picker in showAddView later reads the cached length to compute an end time.
                    VideoConsultationDao.setChooseTimelong(videoSettingBean.getVideoTime());
                    VideoConsultationDao.setSettingFee(videoSettingBean.getDiagnoseFee());

                    selectTimelong = videoSettingBean.getVideoTime();
                    // The fee is filled only when the field is empty, so a pull-to-refresh does
                    // not overwrite a fee the doctor has typed but not yet submitted.
                    if (StringUtils.isBlank(etFee.getText().toString())) {
                        etFee.setText(videoSettingBean.getDiagnoseFee());
                    }

                    etRestTime.setText(videoSettingBean.getRestInterval());
                    // The adapter used here must match the branch setTimeLongData just took for
                    // the same settle status, because the other adapter may never have been
                    // created.
                    if ("1".equals(VideoConsultationDao.getVideoInitBean().getSettleStatus())) {
                        videoSetTimelongHospitalAdapter.setSelectTimelong(videoSettingBean.getVideoTime());
                    } else {
                        timelongAdapter.setSelectTimelong(videoSettingBean.getVideoTime());
                    }
                } else {
                    etFee.setText(VideoConsultationDao.getVideoInitBean().getMinCharge());
                    etRestTime.setText(VideoConsultationDao.getVideoInitBean().getMinViewTime());
                }

                setCalanderData(videoSettingBean);

                // Returns the view to the top after the chooser and schedule rows have been
                // replaced.
                scrollview.smoothScrollTo(0, 0);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<VideoSettingBean> data) {
                super.onResultNullOrEmptyList(data);
                etFee.setText(VideoConsultationDao.getVideoInitBean().getMinCharge());
                etRestTime.setText(VideoConsultationDao.getVideoInitBean().getMinViewTime());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 设置时长列表
     */
    private void setTimeLongData() {
        // Clearing first makes the method safe to repeat: each successful load inflates a fresh
        // list view and creates a new adapter.
        layoutTimeList.removeAllViews();
        if ("1".equals(VideoConsultationDao.getVideoInitBean().getSettleStatus())) {//1-医院结算
            // In hospital settlement the fee comes from the chosen entry, so the fee row and its
            // divider are hidden.
            lineFee.setVisibility(View.GONE);
            layoutFee.setVisibility(View.GONE);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_customlistview, null);
            CustomListView customListView = (CustomListView) view.findViewById(R.id.customListview);

            List<VideoInitBean.VideoHospitalSettle> videoDiagnoseTimeSettleList = VideoConsultationDao.getVideoInitBean().getHospitalSettleSettingList();
            videoSetTimelongHospitalAdapter = new VideoSetTimelongHospitalAdapter(VideoSettingActivity.this, videoDiagnoseTimeSettleList, new VideoSetTimelongHospitalAdapter.OnClickListener() {
                @Override
                public void onClick(int position, VideoInitBean.VideoHospitalSettle videoDiagnoseTimeSettle) {
                    // Picking an entry sets the length and the fee together, keeping etFee equal
                    // to that entry's fee even though the field is hidden; submit then sends that
                    // fee.
                    selectTimelong = videoDiagnoseTimeSettle.getVideoTime();
                    etFee.setText(videoDiagnoseTimeSettle.getDiagnoseFee());
                    videoSetTimelongHospitalAdapter.setSelectTimelong(videoDiagnoseTimeSettle.getVideoTime());
                }
            });
            customListView.setDividerHeight(10);
            customListView.setDividerWidth(20);
            customListView.setAdapter(videoSetTimelongHospitalAdapter);
            layoutTimeList.addView(view);
        } else {
            lineFee.setVisibility(View.VISIBLE);
            layoutFee.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_customlistview, null);
            CustomListView customListView = (CustomListView) view.findViewById(R.id.customListview);
            // Outside hospital settlement the lengths are plain strings from the system list, and
            // the fee field stays visible and editable.
            List<String> dataList = VideoConsultationDao.getVideoInitBean().getSystemTimeList();

            timelongAdapter = new VideoSetTimelongAdapter(this, dataList, new VideoSetTimelongAdapter.OnClickListener() {
                @Override
                public void onClick(int position, String data) {
                    // selectTimelong holds the choice until submit; the adapter call only marks
                    // which entry is selected.
                    selectTimelong = data;
                    timelongAdapter.setSelectTimelong(data);
                }
            });
            customListView.setDividerHeight(10);
            customListView.setDividerWidth(20);
            customListView.setAdapter(timelongAdapter);
            layoutTimeList.addView(view);
        }
    }

    /**
     * 设置日程安排数据
     */
    private void setCalanderData(final VideoSettingBean videoSettingBean) {
        // One list per weekday; each detail goes into the list whose dayOfWeek text matches one of
        // the seven Chinese weekday names exactly.
        List<VideoSettingBean.SettingDetails> stringDetails1 = new ArrayList<VideoSettingBean.SettingDetails>();
        List<VideoSettingBean.SettingDetails> stringDetails2 = new ArrayList<VideoSettingBean.SettingDetails>();
        List<VideoSettingBean.SettingDetails> stringDetails3 = new ArrayList<VideoSettingBean.SettingDetails>();
        List<VideoSettingBean.SettingDetails> stringDetails4 = new ArrayList<VideoSettingBean.SettingDetails>();
        List<VideoSettingBean.SettingDetails> stringDetails5 = new ArrayList<VideoSettingBean.SettingDetails>();
        List<VideoSettingBean.SettingDetails> stringDetails6 = new ArrayList<VideoSettingBean.SettingDetails>();
        List<VideoSettingBean.SettingDetails> stringDetails7 = new ArrayList<VideoSettingBean.SettingDetails>();
        // With no details every day still gets a row, each with an empty list. A dayOfWeek value
        // matching none of the cases falls through the switch and is dropped.
        if (videoSettingBean.getSettingDetails() != null && videoSettingBean.getSettingDetails().size() > 0) {
            for (VideoSettingBean.SettingDetails settingDetails : videoSettingBean.getSettingDetails()) {
                switch (settingDetails.getDayOfWeek()) {
                    case "星期一":
                        stringDetails1.add(settingDetails);
                        break;
                    case "星期二":
                        stringDetails2.add(settingDetails);
                        break;
                    case "星期三":
                        stringDetails3.add(settingDetails);
                        break;
                    case "星期四":
                        stringDetails4.add(settingDetails);
                        break;
                    case "星期五":
                        stringDetails5.add(settingDetails);
                        break;
                    case "星期六":
                        stringDetails6.add(settingDetails);
                        break;
                    case "星期日":
                        stringDetails7.add(settingDetails);
                        break;
                }
            }
        }

        // Rows are always built Monday to Sunday, seven in all, whatever order the server returns
        // the details in.
        List<VideoSetCalanderBean> listData = new ArrayList<>();
        listData.add(new VideoSetCalanderBean("星期一", stringDetails1));
        listData.add(new VideoSetCalanderBean("星期二", stringDetails2));
        listData.add(new VideoSetCalanderBean("星期三", stringDetails3));
        listData.add(new VideoSetCalanderBean("星期四", stringDetails4));
        listData.add(new VideoSetCalanderBean("星期五", stringDetails5));
        listData.add(new VideoSetCalanderBean("星期六", stringDetails6));
        listData.add(new VideoSetCalanderBean("星期日", stringDetails7));
        // reset before addAll replaces the adapter's contents instead of appending to the previous
        // load.
        adapter.reset();
        adapter.addAll(listData);
    }


    /**
     * 提交
     */
    private void submit() {
        // Checks run in a fixed order and stop at the first failure: length chosen, fee present,
        // fee not below the minimum charge, rest time present.
        final String fee = etFee.getText().toString().trim();
        String restTime = etRestTime.getText().toString().trim();

        if (StringUtils.isBlank(selectTimelong)) {
            PopupUtil.toast("请选择视频时长");
            return;
        }
        if (StringUtils.isBlank(fee)) {
            PopupUtil.toast("请输入诊费");
            return;
        }
        // Both sides are parsed with a 0.0 default, so text that does not parse counts as zero.
        // Example: a minimum of "50" and a fee of "30" gives 50.0 > 30.0 and is rejected; a fee of
        // exactly "50" passes.
        if (StringUtils.toDouble(VideoConsultationDao.getVideoInitBean().getMinCharge(), 0.0) > StringUtils.toDouble(fee, 0.0)) {
            PopupUtil.toast("诊费必须大于等于" + StringUtils.getMoneyType(VideoConsultationDao.getVideoInitBean().getMinCharge()));
            return;
        }
        if (StringUtils.isBlank(restTime)) {
            PopupUtil.toast("请输入休息时间");
            return;
        }

        VideoTask.editViewDoctorSetting(restTime, fee, selectTimelong, new ApiCallBack2<com.ixdavex.bybaselib.net.parambean.Response>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onMsgSuccess(Response data) {
                super.onMsgSuccess(data);
                PopupUtil.toast("设置成功");
                // The cache is updated only on success, so after a failed save showAddView still
                // computes end times from the earlier length.
                VideoConsultationDao.setChooseTimelong(selectTimelong);
                VideoConsultationDao.setSettingFee(fee);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }


    /**
     * 显示添加时间
     */
    private void showAddView() {
        // A new dialog view is inflated on every call and the shared fields are rebound to it, so
        // tvStartTime, tvEndTime and the checkboxes always point at the dialog shown most
        // recently.
        layoutView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_video_setting_addtime, null);
        // Starts each dialog with an empty week list, matching its unchecked boxes.
        selectWeeks = new ArrayList<>();

        tvStartTime = (TextView) layoutView.findViewById(R.id.tv_startTime);
        tvEndTime = (TextView) layoutView.findViewById(R.id.tv_endTime);
        cbWeek1 = (CheckBox) layoutView.findViewById(R.id.cb_week1);
        cbWeek2 = (CheckBox) layoutView.findViewById(R.id.cb_week2);
        cbWeek3 = (CheckBox) layoutView.findViewById(R.id.cb_week3);
        cbWeek4 = (CheckBox) layoutView.findViewById(R.id.cb_week4);
        cbWeek5 = (CheckBox) layoutView.findViewById(R.id.cb_week5);
        cbWeek6 = (CheckBox) layoutView.findViewById(R.id.cb_week6);
        cbWeek7 = (CheckBox) layoutView.findViewById(R.id.cb_week7);

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before anything is chosen in this dialog session, the -1 values are what is
                // passed as the picker's initial hour and minute.
                MyUtils.HaveTimedialog(VideoSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        startNowHour = hour;
                        startNowMinute = minute;
                        // hour / 10 == 0 holds for 0 to 9, which get a leading zero; for example
                        // 9:05 becomes "09:05".
                        String hourString = hour / 10 == 0 ? "0" + hour : "" + hour;
                        String minuteString = minute / 10 == 0 ? "0" + minute : "" + minute;
                        tvStartTime.setText(hourString + ":" + minuteString);

                        // The length comes from the value cached in VideoConsultationDao, not from
                        // selectTimelong, so a length picked on screen but not yet submitted is
                        // not used. With nothing cached it defaults to 10 minutes.
                        int chooseTimelong = 10;
                        if (StringUtils.isNotBlank(VideoConsultationDao.getChooseTimelong())) {
                            chooseTimelong = StringUtils.toInt(VideoConsultationDao.getChooseTimelong());
                        }

                        // 结束时间 = 开始时间 + 选择的时长
                        String endTime = DateUtil.StringToString(DateUtil.addMinute(DateUtil.getCurrentDate("yyyy-MM-dd")
                                + " " + hourString + ":" + minuteString, chooseTimelong), "HH:mm");
                        // The start text is joined to today's date, moved forward by that many
                        // minutes through DateUtil and cut back to HH:mm, so the end text is
                        // refilled every time a start is picked.
                        tvEndTime.setText(endTime);

                        // The end picker's initial values are parsed from that text; if parsing
                        // throws, the exception is swallowed and endNowHour and endNowMinute keep
                        // their previous values.
                        try {
                            endNowHour = StringUtils.toInt(endTime.split(":")[0]);
                            endNowMinute = StringUtils.toInt(endTime.split(":")[1]);
                        } catch (Exception e) {
                        }
                    }
                }, startNowHour, startNowMinute);
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A start time must be shown before an end can be picked, because the chosen end
                // is compared against it.
                String strStartTime = tvStartTime.getText().toString().trim();
                if (StringUtils.isBlank(strStartTime)) {
                    PopupUtil.toast("请先选择开始时间");
                    return;
                }
                MyUtils.HaveTimedialog(VideoSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // These fields take the new values before the check below, so a rejected
                        // end still becomes the picker's initial value the next time it opens.
                        endNowHour = hour;
                        endNowMinute = minute;
                        String hourString = hour / 10 == 0 ? "0" + hour : "" + hour;
                        String minuteString = minute / 10 == 0 ? "0" + minute : "" + minute;

                        String strStartTime = tvStartTime.getText().toString();
                        String strEndTime = hourString + ":" + minuteString;
                        // Only a result of 1 is accepted; any other result shows the toast and
                        // leaves the end text unchanged.
                        int result = MyUtils.CompareDateTime(strStartTime, strEndTime, "HH:mm");
                        if (1 != result) {
                            PopupUtil.toast("结束时间不能小于等于开始时间");
                            return;
                        }
                        tvEndTime.setText(strEndTime);
                    }
                }, endNowHour, endNowMinute);
            }
        });

        //医院结算-结束时间不能选择,结束时间根据开始时间加上时长
        if ("1".equals(VideoConsultationDao.getVideoInitBean().getSettleStatus())) {
            tvEndTime.setOnClickListener(null);
        }

        // Each box adds or removes its weekday name, the same strings setCalanderData matches on.
        // selectWeeks keeps the order in which boxes were checked, and addTime sends it in that
        // order.
        cbWeek1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectWeeks.add("星期一");
                } else {
                    selectWeeks.remove("星期一");
                }
            }
        });
        cbWeek2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectWeeks.add("星期二");
                } else {
                    selectWeeks.remove("星期二");
                }
            }
        });
        cbWeek3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectWeeks.add("星期三");
                } else {
                    selectWeeks.remove("星期三");
                }
            }
        });
        cbWeek4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectWeeks.add("星期四");
                } else {
                    selectWeeks.remove("星期四");
                }
            }
        });
        cbWeek5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectWeeks.add("星期五");
                } else {
                    selectWeeks.remove("星期五");
                }
            }
        });
        cbWeek6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectWeeks.add("星期六");
                } else {
                    selectWeeks.remove("星期六");
                }
            }
        });
        cbWeek7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectWeeks.add("星期日");
                } else {
                    selectWeeks.remove("星期日");
                }
            }
        });

        // Position 1 is the "确定" button and runs addTime; position 0 is "取消" and resets the picker
        // values and week list, so the next dialog starts fresh.
        myAlertDialogView = new MyAlertDialogView(this, null, null, layoutView, "取消", "确定", new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    addTime();
                } else if (position == 0) {
                    //清空数据
                    startNowHour = -1;
                    startNowMinute = -1;
                    endNowHour = -1;
                    endNowMinute = -1;
                    selectWeeks = new ArrayList<>();
                }
            }
        });
        myAlertDialogView.show();
    }


    /**
     * 添加时间
     */
    private void addTime() {
        // Validation reads the dialog's TextViews, and that text is also what gets sent. An empty
        // start, an empty end or no weekday stops the method before any request is made.
        String strStartTime = tvStartTime.getText().toString();
        if (StringUtils.isBlank(strStartTime)) {
            PopupUtil.toast("请选择开始时间");
            return;
        }
        String strEndTime = tvEndTime.getText().toString();
        if (StringUtils.isBlank(strEndTime)) {
            PopupUtil.toast("请选择结束时间");
            return;
        }
        if (selectWeeks.size() <= 0) {
            PopupUtil.toast("请选择周日期");
            return;
        }
        VideoTask.addViewDoctorSettingSlot(tvStartTime.getText().toString(), tvEndTime.getText().toString(), selectWeeks, new ApiCallBack2<Response>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onMsgSuccess(Response data) {
                super.onMsgSuccess(data);
                showToast("添加成功");

                //清空数据
                startNowHour = -1;
                startNowMinute = -1;
                endNowHour = -1;
                endNowMinute = -1;
                // Unchecking the boxes fires their listeners against the current list before it is
                // replaced, so the week list ends up empty either way.
                tvStartTime.setText("");
                tvEndTime.setText("");
                cbWeek1.setChecked(false);
                cbWeek2.setChecked(false);
                cbWeek3.setChecked(false);
                cbWeek4.setChecked(false);
                cbWeek5.setChecked(false);
                cbWeek6.setChecked(false);
                cbWeek7.setChecked(false);
                selectWeeks = new ArrayList<>();

                // Reloads without the wait dialog so the new slot appears in the weekday rows.
                getData(false);
            }

            @Override
            public void onMsgFailure(String msg) {
                // A failed add clears the dialog the same way as a successful one but does not
                // reload, so the times and days must be picked again.
                super.onMsgFailure(msg);
                startNowHour = -1;
                startNowMinute = -1;
                endNowHour = -1;
                endNowMinute = -1;
                tvStartTime.setText("");
                tvEndTime.setText("");
                cbWeek1.setChecked(false);
                cbWeek2.setChecked(false);
                cbWeek3.setChecked(false);
                cbWeek4.setChecked(false);
                cbWeek5.setChecked(false);
                cbWeek6.setChecked(false);
                cbWeek7.setChecked(false);
                selectWeeks = new ArrayList<>();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(RefreshTypeEvent refreshTypeEvent) {
        if (refreshTypeEvent.getEventRefreshTypeEmum() == EventRefreshTypeEmum.video_setting) {
            getData(false);
        }
    }
}

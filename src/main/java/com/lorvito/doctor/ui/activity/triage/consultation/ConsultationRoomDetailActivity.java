/*
 * Shows one consultation room. It reads the consultation id, theme and initiator from the
 * launching intent, fetches the room details, and fills the header, purpose text and picture grid.
 * It also embeds a GroupChatFragment for the room's group chat. The room status, together with its
 * date and its start and end times, decides which of three states the screen shows: not started,
 * running with a countdown, or ended. A running room of type "1" gains an end action in the
 * top-right popup; confirming it ends the consultation and opens an editor whose text is submitted
 * and cached in detailBean.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPictureAdapter;
import com.lorvito.doctor.bean.ConsultationRoomDetailBean;
import com.lorvito.doctor.bean.ConsultationRoomStopBean;
import com.lorvito.doctor.net.HuizhenShiTask;
import com.lorvito.doctor.ui.activity.EdittextMultilineActivity;
import com.lorvito.doctor.ui.activity.TextviewActivity;
import com.lorvito.doctor.ui.fragment.triage.GroupChatFragment;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.CalendarTimeSubsectionUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ActionItem;
import com.ixdavex.bybaselib.view.MyPopWindow;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description: 会诊室详情
 */
public class ConsultationRoomDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Extra keys shared with start() and read back in initData(); setData() also forwards the
     * whole intent's extras to the chat fragment.
     */
    public static String intent_consultation_theme = "intent_consultation_theme";
    public static String intent_consultation_id = "intent_consultation_id";
    public static String intent_consultation_doctorname = "intent_consultation_doctorname";
    /**
     * Holds the server response and stays null until the basic-info request succeeds; the click
     * handlers, the popup actions and the input flow all read and update it.
     */
    private ConsultationRoomDetailBean detailBean;
    protected TextView tvDate;
    private ImageButton ibFillinfo;
    protected LinearLayout llOption;
    protected LinearLayout llResult;
    protected LinearLayout llBottom;
    protected TextView tvTheme;
    protected LinearLayout llThemt;
    protected ImageView ivTheme;
    protected TextView tvLaunch;
    protected TextView tvContent;
    protected NoScrollGridView gvImage;
    protected LinearLayout llRoominfo;
    private String consultation_theme;
    private String consultation_id;
    private String consultation_doctorname;

    /**
     * Top-right popup. stopCons() sets it to null, so the next tap on the more icon rebuilds it
     * through initPop() with only the members item, which drops any end action that startCons()
     * appended.
     */
    private MyPopWindow myPopWindow;

    /**
     * 进入会诊室详情页
     *
     * @param userName       用户名
     * @param userId         用户ID
     * @param consultationId 会诊ID
     * @param theme          会诊主题
     * @param doctorName     发起人
     * @param chatClose      群聊是否关闭
     */
    public static void start(Context context, String userName, String userId, String consultationId, String theme, String doctorName, boolean chatClose) {
        // Sets EaseUI's current user to the stored chat id before launching, so the embedded chat
        // starts with that user; setData() repeats these two calls.
        EaseUI.getInstance().init(context);
        EaseUI.getInstance().setCurrentUserName(UserDao.getHuanXinId());

        Intent intent = new Intent(context, ConsultationRoomDetailActivity.class);
        // These plain keys land in the activity's intent and are copied into the fragment
        // arguments in setData(), where userId is replaced by the group id and chatClose is
        // recomputed from the fetched status.
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("chatClose", chatClose);//群聊是否关闭
        intent.putExtra(intent_consultation_theme, theme);
        intent.putExtra(intent_consultation_doctorname, doctorName);
        intent.putExtra(intent_consultation_id, consultationId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_room);
        setTopTxt("会诊室详情");
        // The popup is recreated lazily here because stopCons() clears it; the window is dimmed to
        // half opacity while the popup shows, and the dismiss listener restores it.
        setRightImg(R.drawable.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myPopWindow == null) {
                    initPop();
                }
                myPopWindow.show(v, "right");
                backgroundAlpha(0.5f);
            }
        });
        initPop();
        // getData() sends consultation_id, which initData() reads from the intent, so the id must
        // already be set at this point.
        getData();
    }

    @Override
    public void initView() {
        super.initView();
        tvDate = (TextView) findViewById(R.id.tv_date);
        ibFillinfo = (ImageButton) findViewById(R.id.ib_fillinfo);
        ibFillinfo.setOnClickListener(this);
        llOption = (LinearLayout) findViewById(R.id.ll_option);
        llOption.setOnClickListener(this);
        llResult = (LinearLayout) findViewById(R.id.ll_result);
        llResult.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        tvTheme = (TextView) findViewById(R.id.tv_theme);
        llThemt = (LinearLayout) findViewById(R.id.ll_themt);
        llThemt.setOnClickListener(this);
        ivTheme = (ImageView) findViewById(R.id.iv_theme);
        tvLaunch = (TextView) findViewById(R.id.tv_launch);
        tvContent = (TextView) findViewById(R.id.tv_content);
        gvImage = (NoScrollGridView) findViewById(R.id.gv_image);
        llRoominfo = (LinearLayout) findViewById(R.id.ll_roominfo);
        chatFramelayout = (FrameLayout) findViewById(R.id.chat_framelayout);

        // The fill-in button starts hidden, and no code here makes it visible again; input is
        // reached through goInputInfo() after a consultation is ended.
        ibFillinfo.setVisibility(View.GONE);
    }

    /**
     * @Title: initPop
     * @Description: 右上角更多弹窗
     */
    private void initPop() {
        // Position 0 is the members item. Position 1 exists only after startCons() appends the end
        // action, so case 1 is reachable only for a running room of type "1".
        ActionItem actionStaff = new ActionItem(this, "会诊成员", R.drawable.icon_staff);
        List<ActionItem> actionList = new ArrayList<>();
        actionList.add(actionStaff);
        myPopWindow = new MyPopWindow(ConsultationRoomDetailActivity.this, -2, -2, actionList);
        myPopWindow.setItemOnClickListener(new MyPopWindow.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0://会诊成员
                        // Passes the fetched bean under the same key that
                        // ConsultationRoomStaffActivity reads it back with.
                        startActivity(new Intent(ConsultationRoomDetailActivity.this, ConsultationRoomStaffActivity.class).putExtra("ConsultationRoomDetailBean", detailBean));
                        break;

                    case 1://结束会诊
                        endConsultation();
                        break;
                }
            }
        });
        myPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_fillinfo) {//点击 填写会诊意见或结论
            goInputInfo();
        } else if (v.getId() == R.id.ll_option) {//点击 会诊意见
            // Opens a read-only text screen with the cached opinion; after a successful submit or
            // end request, detailBean holds the latest text.
            startActivity(new Intent(ConsultationRoomDetailActivity.this, TextviewActivity.class).putExtra(TextviewActivity.intent_title, "会诊意见").putExtra(TextviewActivity.intent_text, detailBean.getConsultation_opinion()));
        } else if (v.getId() == R.id.ll_result) {//点击 会诊结论
            startActivity(new Intent(ConsultationRoomDetailActivity.this, TextviewActivity.class).putExtra(TextviewActivity.intent_title, "会诊结论").putExtra(TextviewActivity.intent_text, detailBean.getConsultation_result()));
        } else if (v.getId() == R.id.ll_themt) {//收起展开
            getResources().getDrawable(R.drawable.icon_consultation);
            // Toggles the room info block and swaps the arrow icon. initData() fires one click at
            // start, so the block begins in the opposite state to the one the layout declares.
            if (View.GONE == llRoominfo.getVisibility()) {
                llRoominfo.setVisibility(View.VISIBLE);
                ivTheme.setImageResource(R.drawable.arrow_bottom);
            } else {
                llRoominfo.setVisibility(View.GONE);
                ivTheme.setImageResource(R.drawable.arrow_top);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        consultation_id = getIntent().getStringExtra(intent_consultation_id);
        consultation_theme = getIntent().getStringExtra(intent_consultation_theme);
        consultation_doctorname = getIntent().getStringExtra(intent_consultation_doctorname);
        // performClick runs onClick immediately, so initView() must already have bound llThemt and
        // llRoominfo.
        llThemt.performClick();
    }

    private void getData() {
        // A wait dialog covers the request. Only the success path stores the bean and fills the
        // screen, so on failure the views keep their layout defaults.
        HuizhenShiTask.DoctorConsultationRoomBasicInfo(consultation_id, new ApiCallBack2<ConsultationRoomDetailBean>() {
            @Override
            public void onMsgSuccess(ConsultationRoomDetailBean result) {
                super.onMsgSuccess(result);
                detailBean = result;
                setData();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取会诊室详情");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void setData() {
        // The theme and initiator come from the intent, not the response; only the purpose and
        // pictures come from the fetched bean.
        tvTheme.setText(consultation_theme);
        tvLaunch.setText("发起人\u3000" + consultation_doctorname);
        tvContent.setText(detailBean.getPurpose());

        AddPictureAdapter adapter = new AddPictureAdapter(this, null, false, null, 10);
        List<String> imgList = new ArrayList<>();
        // Each picture entry contributes its URL; an empty list leaves the grid empty.
        for (ConsultationRoomDetailBean.PicList picBean : detailBean.getConsultation_pic_list()) {
            imgList.add(picBean.getPic_url());
        }
        adapter.addList(imgList);
        gvImage.setAdapter(adapter);

        //群聊
        EaseUI.getInstance().init(this);
        EaseUI.getInstance().setCurrentUserName(UserDao.getHuanXinId());

        Intent intentOld = getIntent();
        // Copies the launching intent so its extras, such as userName, carry over; the
        // chat-specific extras are then overridden before the bundle becomes the fragment's
        // arguments.
        Intent intentNew = new Intent(intentOld);
        intentNew.putExtra("consultation_id", consultation_id);
        intentNew.putExtra("userId", detailBean.getGroup_id());
        // The chat is open only when both status and room type are "1". For example, status "1"
        // with room type "2" gives chatClose true, and status "2" gives true whatever the type.
        boolean chatClose = !"1".equals(detailBean.getStatus()) ||
                !"1".equals(detailBean.getConsultation_room_type());
        intentNew.putExtra("chatClose", chatClose);//群聊是否关闭
        intentNew.putExtra("chatType", 2);
        intentNew.putExtra("HuiZhenInfo", detailBean);
        groupchatFragment = new GroupChatFragment();
        groupchatFragment.setArguments(intentNew.getExtras());
        // The fragment is added before the status branch because startCons() and stopCons() call
        // into groupchatFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_framelayout, groupchatFragment).commit();

        // Status "-1" and "2" pick a state directly, and status "1" is refined by the clock; any
        // other value leaves the date row and bottom bar as the layout sets them.
        if ("-1".equals(detailBean.getStatus())) {
            nostartCons();

        } else if ("2".equals(detailBean.getStatus())) {
            stopCons();

        } else if ("1".equals(detailBean.getStatus())) {
            // Builds same-day start and end datetimes from consultation_date plus start_time and
            // end_time. compare_datetime then places the current date against them, and its -1, 0
            // and 1 are handled as not started, running and ended.
            String[] times = new String[]{detailBean.getConsultation_date() + " " + detailBean.getStart_time(),
                    detailBean.getConsultation_date() + " " + detailBean.getEnd_time()};
            int result = CalendarTimeSubsectionUtil.compare_datetime(DateUtil.getCurrentDate(), times);
            if (-1 == result) {//未开始
                nostartCons();
            } else if (0 == result) {
                if ("1".equals(detailBean.getStatus())) {
                    startCons();
                }
            } else if (1 == result) {//已结束
                stopCons();
            }
        }
    }

    private TimeCount time;
    private GroupChatFragment groupchatFragment;
    protected FrameLayout chatFramelayout;

    //开始会诊
    private void startCons() {
        // 会诊时间
        tvDate.setVisibility(View.VISIBLE);
        // The helper's difference between now and the end datetime is multiplied by 1000 and used
        // as the timer length in milliseconds. If it returns 1800, the countdown runs 1,800,000 ms
        // and ticks each second.
        long inMillis = CalendarTimeSubsectionUtil.calcuDateTime(DateUtil.DateToString
                (Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"), detailBean.getConsultation_date() + " " + detailBean.getEnd_time()) * 1000L;
        time = new TimeCount(inMillis, 1000);// 开始计时
        time.start();

        // Only rooms of type "1" get the end action, which lands at popup position 1 and routes to
        // endConsultation().
        if ("1".equals(detailBean.getConsultation_room_type())) {
            ActionItem actionItem = new ActionItem(this, "结束会诊", R.drawable.icon_shutdown);
            if (myPopWindow != null) {
                myPopWindow.addAction(actionItem);
            }
        }

        //群聊
        if (!StringUtils.isNotBlank(detailBean.getGroup_id())) {
            showToast("数据解析失败，暂无该群聊");
            nostartCons();
        } else {
            groupchatFragment.consultationRoomOpenChat();//打开群聊
        }
    }

    private void nostartCons() {
        tvDate.setVisibility(View.VISIBLE);
        ibFillinfo.setVisibility(View.GONE);
        //会诊时间
        String sb = "会诊时间" + detailBean.getConsultation_date() + "  " + StringUtils.getSubString(0, 5, detailBean.getStart_time())
                + "-" + StringUtils.getSubString(0, 5, detailBean.getEnd_time());
        tvDate.setText(sb);
    }

    /**
     * Countdown for a running room. Each tick rewrites the date row with the remaining time, and
     * finishing switches the screen to the ended state.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发 会诊自动结束
            stopCons();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示 会诊进行中
            tvDate.setText("剩余时间" + CalendarTimeSubsectionUtil.formatMinuteTime(millisUntilFinished));
        }
    }

    //结束会诊
    private void stopCons() {
        // Shows the bottom bar with the opinion and conclusion rows and hides the date row;
        // clearing myPopWindow makes the next popup rebuild without the end action.
        llBottom.setVisibility(View.VISIBLE);
        ibFillinfo.setVisibility(View.GONE);
        tvDate.setVisibility(View.GONE);
        myPopWindow = null;
        if (time != null) {
            time.cancel();
            time = null;
        }
        //群聊
        groupchatFragment.consultationRoomEndChat();//结束群聊
    }

    //结束会诊请求
    private void endConsultation() {
        // Only position 0, the single entry of the others array, sends the end request.
        new MyAlertView("提示", "确定结束当前会诊？", "取消", new String[]{"确定"}, null, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    HuizhenShiTask.EndConsultation(consultation_id, new ApiCallBack2<ConsultationRoomStopBean>() {
                        @Override
                        public void onMsgSuccess(ConsultationRoomStopBean result) {
                            super.onMsgSuccess(result);
                            // Copies the opinion and conclusion returned by the end request into
                            // the cached bean, then switches to the ended state and opens the
                            // editor prefilled with that text.
                            detailBean.setConsultation_result(result.getConsultation_result());
                            detailBean.setConsultation_opinion(result.getConsultation_opinion());
                            stopCons();
                            goInputInfo();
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

            }
        }).show();
    }

    private void goInputInfo() {
        // When is_self_consultation() is true, the opinion is edited under code 1001; otherwise
        // the conclusion is edited under 1002. Each editor starts from the currently cached text.
        if (detailBean.is_self_consultation()) {
            EdittextMultilineActivity.startForResult(this, 1001, "会诊意见", "填写会诊意见", detailBean.getConsultation_opinion());
        } else {
            EdittextMultilineActivity.startForResult(this, 1002, "会诊结论", "填写会诊结论", detailBean.getConsultation_result());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode: 1001 submits an opinion and 1002 a conclusion, while any other
        // code, such as RESULT_CANCELED (0), does nothing.
        if (resultCode == 1001 || resultCode == 1002) {
            final String infoStr = data.getStringExtra(EdittextMultilineActivity.intent_result);
            if (resultCode == 1001) {
                //提交会诊意见
                HuizhenShiTask.FillInConsultationOpinion(consultation_id, infoStr, new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object result) {
                        super.onMsgSuccess(result);
                        showToast("会诊意见提交成功");
                        // The cache changes only after the server accepts the text, so the opinion
                        // row shows the submitted text on the next tap; the conclusion branch
                        // below works the same way.
                        detailBean.setConsultation_opinion(infoStr);
                    }
                });
            } else if (resultCode == 1002) {
                //提交会诊结论
                HuizhenShiTask.FillInConsultationResult(consultation_id, infoStr, new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object result) {
                        super.onMsgSuccess(result);
                        showToast("会诊结论提交成功");
                        detailBean.setConsultation_result(infoStr);
                    }
                });
            }

        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown, so no later tick or finish callback touches
        // this activity's views.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }

    /**
     * 设置屏幕背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole window: 0.5 dims the screen behind the popup, and 1 restores
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}

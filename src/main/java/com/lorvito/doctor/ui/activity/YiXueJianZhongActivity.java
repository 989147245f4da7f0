/*
 * Shows a three-tab weight-loss screen for one patient, where each tab is a web fragment loaded
 * from a URL built from the logged-in operator's and the patient's details. initData reads the
 * patient id and name from the intent and the rest from the local patient table. It then creates
 * the three fragments with their URL arguments and shows the first one. Radio-group changes swap
 * the visible fragment by hiding the current one and showing or adding the next. The title's "更多"
 * button builds a popup that either sends the plan link to the patient as a chat message or opens
 * a record page. Both back paths go through back(). initListener and initData use radioGroup, so
 * initView must run before them.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.eventbus.ReflashChatListEvent;
import com.lorvito.doctor.net.HuanxinMessageTask;
import com.lorvito.doctor.ui.fragment.YiXueJianZhongWebFragment;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.AgeUtils;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ActionItem;
import com.ixdavex.bybaselib.view.MyPopWindow;
import com.hyphenate.easeui.bean.OtherMessageInfo;
import com.hyphenate.easeui.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YiXueJianZhongActivity extends BaseTitleActivity {

    /**
     * Tab pages in radio-button order: index 0 for rb_1, 1 for rb_2, 2 for rb_3. initData fills
     * the array, and nothing here replaces the entries afterwards.
     */
    private Fragment[] menuFragments = new Fragment[3];
    /**
     * The fragment currently visible. It is null until the first switchFragment call.
     */
    private Fragment curFragment;
    private String patientId, patientIxdavexId, patientPhone;
    protected RadioGroup radioGroup;
    private String patientName, patientSex;
    protected RadioButton rb1, rb2, rb3;
    /**
     * Holds the checked button's view id rather than a position. back() compares it with
     * R.id.rb_1.
     */
    private int selectedindex;
    private MyPopWindow myPopWindow;
    private List<ActionItem> actionItemList = new ArrayList<ActionItem>();
    private String patientAge;
    /**
     * Static, so its value is shared by every instance. initpopup reads it both to decide whether
     * sharing is offered and as the shared link.
     */
    public static String fanganUrl;
    public final static int REQUEST_CODE_JIANZHONGFANGAN = 1236;
    public static final int REQUEST_CODE_JIANZHONGCHUFANG = 1237;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yixuejianzhong);
        setTopTxt("医学减重");
        // The popup is rebuilt on every click so its items match the current tab and fanganUrl.
        // The window is dimmed to 0.5 and restored to 1 by the dismiss listener set in initpopup.
        setRightTxt("更多", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initpopup();
                myPopWindow.show(v, "right");
                backgroundAlpha(0.5f);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = (RadioGroup) findViewById(R.id.rg_menu);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);

    }

    @Override
    public void initListener() {
        super.initListener();
        // The title back button and the hardware back key both route to back(), so the web-page
        // back navigation applies to both.
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each case records the checked id and shows the matching fragment. An id outside
                // the three buttons changes nothing.
                switch (i) {
                    case R.id.rb_1:
                        selectedindex = R.id.rb_1;
                        switchFragment(menuFragments[0]);
                        break;
                    case R.id.rb_2:
                        selectedindex = R.id.rb_2;
                        switchFragment(menuFragments[1]);
                        break;
                    case R.id.rb_3:
                        selectedindex = R.id.rb_3;
                        switchFragment(menuFragments[2]);
                        break;

                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        patientId = getIntent().getStringExtra("patientId");
        patientName = getIntent().getStringExtra("patientName");
        // If no Patient row matches, patientIxdavexId, patientPhone, patientSex and patientAge
        // stay null. String concatenation then writes them as "null" in the URLs below.
        Patient patient = PatientDao.getPatientByPatientId(this, patientId);
        if (patient != null) {
            patientIxdavexId = patient.getMainUserId();
            patientPhone = patient.getPhoneNo();
            patientSex = patient.getPatientSex();
            // The age from AgeUtils is turned into a String by appending "".
            patientAge = AgeUtils.getAgeByStrBirthday(patient.getBirthday()) + "";
        }
        // Fragments restored into the container from saved state are dropped, since new tab pages
        // are created and added below.
        List<Fragment> restoredFragments = getSupportFragmentManager().getFragments();
        if (restoredFragments != null && !restoredFragments.isEmpty()) {
            FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : restoredFragments) {
                if (restored != null && restored.getId() == R.id.framelayout) {
                    removeTransaction.remove(restored);
                }
            }
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            removeTransaction.commitAllowingStateLoss();
        }
        // Three instances of the same fragment class that differ only by their arguments. Only the
        // first also receives "type" = "1".
        menuFragments[0] = new YiXueJianZhongWebFragment();
        menuFragments[1] = new YiXueJianZhongWebFragment();
        menuFragments[2] = new YiXueJianZhongWebFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        bundle1.putString("url", AppConstants.URL_JIANZHONG + "scheme/type/mobile?uid=" + UserDao.getIxdavexID() + "&mobile=" + UserDao.getOperatorPhoneNo() + "&name=" + UserDao.getOperatorName() + "&p_name=" + patientName + "&p_gender=" + patientSex + "&p_age=" + patientAge + "&p_uid=" + patientIxdavexId + "&p_mobile=" + patientPhone);
        menuFragments[0].setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", AppConstants.URL_JIANZHONG + "index/type/mobile?doctorId=" + UserDao.getDoctorId()
                + "&old_yfz_doctor_id=" + UserDao.getYFZDoctorId() + "&patientId=" + patientId + "&patientname=" + patientName + "&patientsex=" + patientSex + "&patientAge=" + patientAge);
        menuFragments[1].setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("url", AppConstants.URL_JIANZHONG + "doccalendars/type/mobile?uid=" + patientIxdavexId + "&mobile=" + patientPhone + "&name=" + patientName);
        menuFragments[2].setArguments(bundle3);
        // radioGroup.check can fire the listener, which also calls switchFragment. Whichever call
        // runs second finds curFragment already equal to menuFragments[0] and returns early.
        selectedindex = R.id.rb_1;
        radioGroup.check(R.id.rb_1);
        switchFragment(menuFragments[0]);
    }

    /**
     * Fragments are hidden rather than removed, so each web page keeps its state across tab
     * changes. For example, the first move from tab 1 to tab 2 adds menuFragments[1] and hides
     * [0]. Going back to tab 1 then shows [0] and hides [1].
     */
    public void switchFragment(Fragment fragment) {
        if (curFragment == fragment) {
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            beginTransaction.show(fragment);
        } else {
            beginTransaction.add(R.id.framelayout, fragment);
        }
        if (curFragment != null) {
            beginTransaction.hide(curFragment);
        }
        curFragment = fragment;
        beginTransaction.commitAllowingStateLoss();
    }

    private void initpopup() {
        // actionItemList is a field reused on every click. Without clearing it, each opening would
        // append duplicate items.
        actionItemList.clear();
        // Sharing is offered only on the first tab and only once a plan page is known, that is
        // fanganUrl is set and does not contain "/webapp/scheme/".
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_1 && fanganUrl != null && !fanganUrl.contains("/webapp/scheme/")) {
            actionItemList.add(new ActionItem(this, "分享给患者", R.drawable.icon_pop_share));
        }
        actionItemList.add(new ActionItem(this, "减重处方记录", R.drawable.icon_pop_record1));
        actionItemList.add(new ActionItem(this, "减重方案记录", R.drawable.icon_pop_record2));
        myPopWindow = new MyPopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, actionItemList);
        myPopWindow.setItemOnClickListener(new MyPopWindow.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Items are matched by title text, so these strings must stay identical to the
                // titles added above.
                if (StringUtils.isEqual("分享给患者", item.getmTitle().toString())) {
                    // The shared payload is an OtherMessageInfo serialized to JSON. Its title is
                    // "减重方案 " plus the patient name, and its link is fanganUrl.
                    OtherMessageInfo otherMessageInfo = new OtherMessageInfo("减重方案 " + patientName, "减重方案", fanganUrl, AppConstants.IMG_JIANZHONGFANGAN);
                    sendJianzhongfanganMessage(GsonUtil.toJson(otherMessageInfo));
                } else if (StringUtils.isEqual("减重处方记录", item.getmTitle().toString())) {
                    // Prescription records are looked up by the doctor id, the account id and the
                    // local patientId.
                    String url = AppConstants.URL_JIANZHONG + "list?doctorId=" + UserDao.getDoctorId()
                            + "&accountId=" + UserDao.getAccountId() + "&patientId=" + patientId + "&type=mobile";
                    WebviewJianZhongActivity.start(YiXueJianZhongActivity.this, "减重处方记录", url, false, patientId, patientName, false);
                } else if (StringUtils.isEqual("减重方案记录", item.getmTitle().toString())) {
                    String url = AppConstants.URL_JIANZHONG + "jianzhongfanganjilu/type/mobile?uid=" + UserDao.getIxdavexID() + "&mobile=" + UserDao.getOperatorPhoneNo()
                            + "&name=" + UserDao.getOperatorName() + "&p_uid=" + patientIxdavexId + "&p_mobile=" + patientPhone + "&p_name=" + patientName;
                    // The last argument is true here and false for the prescription records.
                    // Otherwise both starts pass the same patient id and name.
                    WebviewJianZhongActivity.start(YiXueJianZhongActivity.this, "减重方案记录", url, false, patientId, patientName, true);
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

    /**
     * Changes the alpha of the whole activity window. 0.5 dims it while the popup is open and 1f
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void back() {
        // On the first tab, canClose decides between finishing and letting the web fragment go
        // back one page. The other tabs hide the soft keyboard, if the input method is active, and
        // then finish.
        if (selectedindex == R.id.rb_1) {
            if (((YiXueJianZhongWebFragment) menuFragments[0]).canClose()) {
                finish();
            } else {
                ((YiXueJianZhongWebFragment) menuFragments[0]).goback();
            }
        } else {
            InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (localInputMethodManager.isActive())
                localInputMethodManager.hideSoftInputFromWindow(backBtn.getWindowToken(), 0);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only ACTION_DOWN of the back key is consumed, and returning true keeps the
                // default handling from also finishing. Any other key, or a back event with
                // another action, falls through to super.onKeyDown.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    back();
                    return true;
                }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发送减重方案消息
     *
     * @param content 消息内容
     */
    protected void sendJianzhongfanganMessage(String content) {
        // The message is addressed to patientId, and its content is the JSON payload built in
        // initpopup.
        ChatMessage message = ChatMessage.createSendMessage(18);
        message.content = content;
        message.friendId = patientId;
        // onStart shows a waiting dialog and onFinish hides it. On success a toast appears and a
        // ReflashChatListEvent is posted on the default EventBus. Failure callbacks are not
        // overridden, so the ApiCallBack2 defaults handle them.
        HuanxinMessageTask.sendMsg(message, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg result) {
                super.onMsgSuccess(result);
                PopupUtil.toast("成功分享给患者");
                EventBus.getDefault().post(new ReflashChatListEvent("刷新患者聊天"));
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在分享");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

        });

    }
}

/*
 * Lets the signed-in doctor view and change two server-side settings, whether verification is
 * needed and whether message notices are received, and offers password, feedback, about and
 * prescription screens, local cache clearing, and logout. getDoctorSetting loads both values,
 * defaults blank ones to "0", sets the two checkboxes and only then attaches their listeners.
 * After that, each toggle records its kind in type and saves at once through saveDoctorSetting. A
 * successful save stores the new value and sets needRefresh, so onBackPressed returns both values
 * to the caller.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.UserSettingBean;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.ui.activity.LoginActivity;
import com.lorvito.doctor.util.CacheDataUtil;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserSettingActvity extends BaseTitleActivity {
    /**
     * The string values the server sends and receives for both switches: "0" is off and "1" is on.
     */
    public static final String STATUS_NO="0";
    public static final String STATUS_YES="1";
    public static final String EXTRA_NEED_CHECK="need_check";//是否需要认证
    public static final String EXTRA_MSG_NOTIFY="msg_notify";//信息是否需要提醒
    private CheckBox ckStatus;//是否需认证
    private CheckBox ckMsgStatus;//消息是否提醒
    private View layoutChangePassword;//修改个人密码
    private View layoutFeedBack;//用户反馈
    private View layoutAbout;//关于
    private View layout_chufang_center;//处方中心
    private Button btnLoginOut;
    private Context mContext;
    private String accountId;
    private String doctorId;
    private LinearLayout layoutClearCache;
    private TextView tvClearCache;

    private String needCheck;//是否需要认证
    private String msgNotify;//消息是否需要提醒
    /**
     * Written by a checkbox listener just before saveDoctorSetting, and read in that call's
     * success callback to choose which field receives the saved value.
     */
    private int type;//点击类型  0:是否需要认证;1:消息是否提醒

    public static final int TYPE_CHECK=0;
    public static final int TYPE_MSG=1;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // The shared ImageLoader instance, whose memory and disk caches are cleared together with
        // the app cache.
        imageLoader=ImageLoader.getInstance();
        try {
            // Fills the cache-size label. If reading the size throws, the exception is printed and
            // the label keeps its layout text.
            tvClearCache.setText(CacheDataUtil.getTotalCacheSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("设置");
        ckStatus= (CheckBox) findViewById(R.id.ck_status);
        ckMsgStatus= (CheckBox) findViewById(R.id.ck_msg_status);
        layoutChangePassword=findViewById(R.id.layout_change_password);
        layout_chufang_center=findViewById(R.id.layout_chufang_center);
        layoutFeedBack=findViewById(R.id.layout_feed_back);
        layoutAbout=findViewById(R.id.layout_about);
        btnLoginOut = (Button) findViewById(R.id.btn_login_out);
        layoutClearCache= (LinearLayout) findViewById(R.id.layout_clear_cache);
        tvClearCache= (TextView) findViewById(R.id.tv_clear_cache);
    }

    @Override
    public void initListener() {
        super.initListener();
        layoutChangePassword.setOnClickListener(this);
        layoutFeedBack.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        btnLoginOut.setOnClickListener(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layoutClearCache.setOnClickListener(this);
        layout_chufang_center.setOnClickListener(this);
    }
    @Override
    public void onBackPressed() {
        // Only after at least one successful save. Both current values go back as extras even if
        // only one switch changed.
        if(needRefresh){
            Intent intent=new Intent();
            intent.putExtra(EXTRA_NEED_CHECK,needCheck);
            intent.putExtra(EXTRA_MSG_NOTIFY,msgNotify);
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }

    @Override
    public void initData() {
        super.initData();
        // accountId is used for logout, and doctorId for reading and saving the settings.
        mContext=this;
        accountId= UserDao.getAccountId();
        doctorId=UserDao.getDoctorId();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        //初始化数据
        getDoctorSetting();
    }
    /**
     * Called only after the loaded values have been applied, so the setChecked calls in
     * getDoctorSetting do not trigger a save request.
     */
    private void setCkListener(){
        ckStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set before the request so its success callback updates needCheck rather than
                // msgNotify.
                type=TYPE_CHECK;
                if(isChecked){
                    saveDoctorSetting("isVertificate",STATUS_YES);
                }else{
                    saveDoctorSetting("isVertificate",STATUS_NO);
                }
            }
        });
        ckMsgStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                type=TYPE_MSG;
                if(isChecked){
                    saveDoctorSetting("isReceiveNotice",STATUS_YES);
                }else{
                    saveDoctorSetting("isReceiveNotice",STATUS_NO);
                }
            }
        });
    }
    private void getDoctorSetting(){
        UserInfoTask.getDoctorSetting(doctorId, new ApiCallBack2<UserSettingBean>() {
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

            @Override
            public void onMsgSuccess(UserSettingBean data) {
                super.onMsgSuccess(data);
                //添加数据
                needCheck=data.getIsVertificate();
                // A blank value counts as "0", so that switch starts unchecked. A value other than
                // "0" or "1" matches neither case below and leaves the checkbox as the layout set
                // it.
                if(StringUtils.isBlank(needCheck)){
                    needCheck=STATUS_NO;
                }
                msgNotify=data.getIsReceiveNotice();
                if(StringUtils.isBlank(msgNotify)){
                    msgNotify=STATUS_NO;
                }
                switch (needCheck){
                    case STATUS_NO:
                        ckStatus.setChecked(false);
                        break;
                    case STATUS_YES:
                        ckStatus.setChecked(true);
                        break;
                }
                switch (msgNotify){
                    case STATUS_NO:
                        ckMsgStatus.setChecked(false);
                        break;
                    case STATUS_YES:
                        ckMsgStatus.setChecked(true);
                        break;
                }
                // Attaching the listeners after both setChecked calls means the initial state is
                // never echoed back to the server.
                setCkListener();

            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_login_out:
                new MyAlertView("退出登录", "确定退出当前用户？", "取消", new String[]{"确定"}, null, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the single confirm option. Cancel does not reach this
                        // branch.
                        if(position==0){
                            loginOut();
                        }
                    }
                }).setCancelable(true).show();
                break;
            case R.id.layout_change_password:
                //修改密码
                startActivity(new Intent(mContext,ResetGetCodeActivity.class));
                break;
            case R.id.layout_feed_back:
                startActivity(new Intent(mContext,FeedBackActivity.class));
                break;
            case R.id.layout_about:
                startActivity(new Intent(mContext,AboutActivity.class));
                break;
            case R.id.layout_chufang_center:
                // Assistant accounts get a no-permission toast instead of the prescription screen.
                if (RightUtil.isAssistant()){
                    showToast("您没有权限，请联系医生进行设置");
                }else {
                    ActivityUtil.start(this,ChufangPwdMainActivity.class);
                }
                break;
            case R.id.layout_clear_cache://清空本地缓存

                new MyAlertView("提示", "确定清除本地缓存？", "取消", new String[]{"确定"}, null, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // Runs before the file cache and ImageLoader caches are emptied, then
                            // the label is refreshed with the newly computed size.
                            PatientDao.setMaxPatientVersion();
                            DoctorDao.setMaxDoctorVersion();
                            CacheDataUtil.clearAllCache();
                            imageLoader.clearMemoryCache();
                            imageLoader.clearDiskCache();
                            try {
                                tvClearCache.setText(CacheDataUtil.getTotalCacheSize());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }).setCancelable(true).show();
                break;
        }
    }

    private boolean needRefresh=false;

    /**
     * settingValue is final so the success callback can store it. A failed save changes neither
     * needCheck, msgNotify nor needRefresh.
     */
    private void saveDoctorSetting(String key,final String settingValue){
        UserInfoTask.saveDoctorSetting(doctorId, key, settingValue, new ApiCallBack2() {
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

            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                PopupUtil.toast("修改成功");
                needRefresh=true;
                switch (type){
                    case TYPE_CHECK:
                        needCheck=settingValue;
                        break;
                    case TYPE_MSG:
                        msgNotify=settingValue;
                        break;
                }
            }
        });
    }

    private void loginOut(){
        SettingTask.logout(accountId, "1",new ApiCallBack2() {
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

            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                // Only after the server accepts the logout is local login state cleared, the other
                // activities finished, and the login screen opened in place of this one.
                UserDao.loginOut();
                AppManager.getAppManager().finishOldActivity();
                Intent intent=new Intent(mContext,LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onMsgFailure(String msg) {
                // Failures are left to the base callback, so the user stays logged in and on this
                // screen.
                super.onMsgFailure(msg);
            }
        });
    }

}

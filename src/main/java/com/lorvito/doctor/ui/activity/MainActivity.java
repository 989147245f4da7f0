package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.MainUnReadMessageBean;
import com.lorvito.doctor.dao.ChatDao;
import com.lorvito.doctor.eventbus.ReflashMainActivityMsgTagEvent;
import com.lorvito.doctor.eventbus.RefreshJPushEvent;
import com.lorvito.doctor.eventbus.ShowLoadingPatientDialogEvent;
import com.lorvito.doctor.net.MainPageTask;
import com.lorvito.doctor.ui.fragment.MainFragment;
import com.lorvito.doctor.ui.fragment.TriageFragment;
import com.lorvito.doctor.ui.fragment.UserFragment;
import com.lorvito.doctor.ui.fragment.patient.PatientFragment;
import com.lorvito.doctor.util.JumpsActivityUtil;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.dialog.LoadingPatientDialog;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页、患者、分诊、个人中心四个页签
 */
public class MainActivity extends BaseActivity {

    private final Fragment[] menuFragments = new Fragment[4];
    private final int[] menuIds = {R.id.rb_main, R.id.rb_patient, R.id.rb_triage, R.id.rb_user};
    private Fragment curFragment;
    private RadioGroup rg_main;
    private TextView tv_patient_dot;
    private TextView tv_user_dot;
    private LoadingPatientDialog loadingPatientDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rg_main = (RadioGroup) findViewById(R.id.rg_main);
        tv_patient_dot = (TextView) findViewById(R.id.tv_patient_dot);
        tv_user_dot = (TextView) findViewById(R.id.tv_user_dot);
        menuFragments[0] = new MainFragment();
        menuFragments[1] = new PatientFragment();
        menuFragments[2] = new TriageFragment();
        menuFragments[3] = new UserFragment();
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < menuIds.length; i++) {
                    if (menuIds[i] == checkedId) {
                        switchFragment(menuFragments[i]);
                    }
                }
            }
        });
        EventBus.getDefault().register(this);
        switchTo(0);
        reflashNoReadMessage();
        openExtra(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openExtra(intent);
    }

    /**
     * 推送或外部启动带来的 extrastring（url、params、note）打开对应页面
     */
    private void openExtra(Intent intent) {
        String extrastring = intent.getStringExtra("extrastring");
        if (StringUtils.isNotBlank(extrastring)) {
            JumpsActivityUtil.openMenu(this, extrastring);
        }
    }

    /**
     * 切换到第 index 个页签：0 首页，1 患者，2 分诊，3 个人中心
     */
    public void switchTo(int index) {
        rg_main.check(menuIds[index]);
    }

    private void switchFragment(Fragment fragment) {
        if (curFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        curFragment = fragment;
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 刷新页签上的未读数：患者消息在患者页签，系统消息在个人中心页签
     */
    public void reflashNoReadMessage() {
        MainPageTask.getDoctorUnReadCount2(UserDao.getDoctorId(), new ApiCallBack2<MainUnReadMessageBean>() {
            @Override
            public void onMsgSuccess(MainUnReadMessageBean bean) {
                super.onMsgSuccess(bean);
                if (bean != null) {
                    ChatDao.setNoReadPatientMessageNum(bean.getUnReadHuanxinCount());
                    ChatDao.setNoReadSysMessageNum(bean.getUnReadMsgCount());
                }
                showDots();
            }
        });
    }

    private void showDots() {
        showDot(tv_patient_dot, ChatDao.getNoReadPatientMessageNum());
        showDot(tv_user_dot, ChatDao.getNoReadSysMessageNum());
    }

    private void showDot(TextView dot, int count) {
        dot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        dot.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReflashMainActivityMsgTagEvent event) {
        showDots();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshJPushEvent event) {
        if (event.isIfFresh()) {
            JumpsActivityUtil.openMenu(this, event.getId(), event.getUrl(), event.getParam(), event.getTitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowLoadingPatientDialogEvent event) {
        if (event.isShow()) {
            if (loadingPatientDialog == null) {
                loadingPatientDialog = new LoadingPatientDialog(this, "正在同步患者数据…");
            }
            loadingPatientDialog.show();
        } else if (loadingPatientDialog != null) {
            loadingPatientDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Shows a patient's profile for the account id from the launching Intent. A profile request fills
 * the avatar, nickname and fan count and puts that account's post list into the fragment
 * container. At the same time a follow-status request picks the follow button's image. The status
 * bean is kept because cancelAttention sends its userAttentionId, and addUserAttention writes the
 * newly created id back into it. Each successful follow change flips isAttention and posts two
 * EventBus refresh events.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImageBorder;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.AddUserAttentionBean;
import com.ixdavex.healthcirclelibrary.bean.CheckUserAttentionBean;
import com.ixdavex.healthcirclelibrary.bean.FriendDetailBean;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.net.FriendTask;
import com.ixdavex.healthcirclelibrary.net.UserTask;
import com.ixdavex.healthcirclelibrary.ui.fragment.MainSearchTieziListFragment;

import org.greenrobot.eventbus.EventBus;

public class HCPatientDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    private String accountId;
    protected CircularImageBorder ivHead;
    protected TextView tvName;
    protected TextView tvFansnum;
    protected Button btnStatus;
    private String userRole;
    private String isAttention;
    private CheckUserAttentionBean checkUserAttentionBean;

    private Fragment curFragment;

    public static void start(Context context, String accountId) {
        Intent intent = new Intent(context, HCPatientDetailActivity.class);
        // A blank id leaves the extra unset, so initData then reads null.
        if (StringUtils.isNotBlank(accountId)) {
            intent.putExtra("accountId", accountId);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hc_patient_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // These lookups need the activity_hc_patient_detail layout set in onCreate to be inflated
        // already.
        ivHead = (CircularImageBorder) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvFansnum = (TextView) findViewById(R.id.tv_fansnum);
        btnStatus = (Button) findViewById(R.id.btn_status);
        btnStatus.setOnClickListener(this);
        // The button stays hidden until the follow-status response arrives.
        btnStatus.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("详情资料");
        accountId = getIntent().getStringExtra("accountId");
        // This role string is sent with the status check, the post-list fragment and the
        // add-follow request.
        userRole = "2";
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_status) {
            // 关注该患者，修改状态
            if (StringUtils.isEqual("1", isAttention)) {
                // Any value other than "1", including null before the status check returns, leads
                // to addUserAttention.
                cancelAttention();
            } else {
                addUserAttention();
            }
        }
    }

    private void getData() {
        FriendTask.getHealthCircleDetail(accountId, new ApiCallBack2<FriendDetailBean>() {
            @Override
            public void onMsgSuccess(FriendDetailBean detailBean) {
                super.onMsgSuccess(detailBean);
                HeadImageUtil.showPatient(ivHead, detailBean.getHeadPicUrl(), "");
                tvName.setText(detailBean.getNickname());
                tvFansnum.setText("粉丝" + detailBean.getFansCount());
                // A new fragment is built from the account id returned by the server and passed to
                // switchFragment, which adds it to the container.
                switchFragment(MainSearchTieziListFragment.newInstanceForFriendDetail(detailBean.getAccountId(),userRole));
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
        FriendTask.checkUserAttention(accountId, userRole, new ApiCallBack2<CheckUserAttentionBean>() {
            @Override
            public void onMsgSuccess(CheckUserAttentionBean bean) {
                super.onMsgSuccess(bean);
                // The bean is kept so cancelAttention can send its userAttentionId.
                checkUserAttentionBean = bean;
                isAttention = bean.getIsAttention();
                if (StringUtils.isEqual("1", isAttention)) {
                    btnStatus.setVisibility(View.GONE);
                    btnStatus.setBackgroundResource(R.drawable.icon_quxiao_white);
                } else {
                    btnStatus.setVisibility(View.VISIBLE);
                    btnStatus.setBackgroundResource(R.drawable.icon_guanzhu_white);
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
     * 切换Fragment
     *
     * @param targetFragment 要切换的Fragment
     */
    public void switchFragment(Fragment targetFragment) {
        if (curFragment == targetFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.fragment, targetFragment);
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment) != null) {
            transaction.remove(getSupportFragmentManager().findFragmentById(R.id.fragment));
        }
        curFragment = targetFragment;
        transaction.commitAllowingStateLoss();
    }

    //取消关注
    private void cancelAttention() {
        // This call sends the attention record id rather than the account id, so it needs
        // checkUserAttentionBean from the status response to be set.
        UserTask.cancelAttentionUser(checkUserAttentionBean.getUserAttentionId(), new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("取消成功");
                // "2" is not "1", so the next tap goes to addUserAttention.
                isAttention = "2";
                btnStatus.setBackgroundResource(R.drawable.icon_guanzhu_white);
                //通知刷新我的粉丝
                EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.fans_list));
                //通知刷新个人中心的关注人数和粉丝人数的信息
                EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.user_data));
            }
        });
    }

    //添加关注
    private void addUserAttention() {
        UserTask.addUserAttention(accountId, userRole, new ApiCallBack2<AddUserAttentionBean>() {
            @Override
            public void onMsgSuccess(AddUserAttentionBean attentionBean) {
                super.onMsgSuccess(attentionBean);
                PopupUtil.toast("关注成功");
                isAttention = "1";
                btnStatus.setVisibility(View.GONE);
                // The new record id is stored so that a later cancel targets the attention just
                // created.
                checkUserAttentionBean.setUserAttentionId(attentionBean.getUserAttentionId());
                btnStatus.setBackgroundResource(R.drawable.icon_quxiao_white);
                //通知刷新我的粉丝
                EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.fans_list));
                //通知刷新个人中心的关注人数和粉丝人数的信息
                EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.user_data));
            }
        });
    }
}

/*
 * Shows a personal profile header (avatar, nickname, following and fan counts) and opens the
 * matching list or edit screen for each tapped tile. The data is loaded through
 * UserTask.getPersonalData when requestDataFromNet runs and on each pull-to-refresh. EventBus
 * keeps the header current between loads: a UserInfoEvent patches the avatar and name directly,
 * and a HealthCircleRefreshEvent of type user_data triggers a fresh load. The fragment registers
 * with EventBus in initView and unregisters when the view or the fragment is destroyed.
 */
package com.ixdavex.healthcirclelibrary.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImageBorder;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.PersionInfoBean;
import com.ixdavex.healthcirclelibrary.bean.UserBean;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.eventbus.UserInfoEvent;
import com.ixdavex.healthcirclelibrary.net.UserTask;
import com.ixdavex.healthcirclelibrary.ui.activity.MyFansActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.MyPingLunActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.MyQuanziActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.MyTieziActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.UserInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HealthCircleUserFragment extends BaseFragment implements View.OnClickListener{

    protected SmartRefreshLayout refreshLayout;
    protected CircularImageBorder ivHeader;
    protected TextView tvName;
    protected TextView tvGuanzhuNum;
    protected RelativeLayout rlGuanzhu;
    protected TextView tvFensiNum;
    protected RelativeLayout rlFensi;
    protected LinearLayout llMyTiezi;
    protected LinearLayout llMyQuanzi;
    protected LinearLayout llMyPinglun;
    protected LinearLayout llMyPinglunTiezi;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_quanzi_my;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        ivHeader = (CircularImageBorder) view.findViewById(R.id.iv_header);
        ivHeader.setOnClickListener(this);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvGuanzhuNum = (TextView) view.findViewById(R.id.tv_guanzhu_num);
        rlGuanzhu = (RelativeLayout) view.findViewById(R.id.rl_guanzhu);
        rlGuanzhu.setOnClickListener(this);
        tvFensiNum = (TextView) view.findViewById(R.id.tv_fensi_num);
        rlFensi = (RelativeLayout) view.findViewById(R.id.rl_fensi);
        rlFensi.setOnClickListener(this);
        llMyTiezi = (LinearLayout) view.findViewById(R.id.ll_my_tiezi);
        llMyTiezi.setOnClickListener(this);
        llMyQuanzi = (LinearLayout) view.findViewById(R.id.ll_my_quanzi);
        llMyQuanzi.setOnClickListener(this);
        llMyPinglun = (LinearLayout) view.findViewById(R.id.ll_my_pinglun);
        llMyPinglun.setOnClickListener(this);
        llMyPinglunTiezi = (LinearLayout) view.findViewById(R.id.ll_my_pinglun_xiangguan);
        llMyPinglunTiezi.setOnClickListener(this);
        // Registration is tied to view creation and matched by the unregister in onDestroyView;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUserData(refreshLayout);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_guanzhu) {//关注
            // The following and fans tiles open the same activity and differ only in the int
            // passed: 2 here, 1 for fans.
            MyFansActivity.start(getContext(), 2);
        } else if (v.getId() == R.id.iv_header) {//编辑
            UserInfoActivity.startUserInfoActivity(getActivity());
        } else if (v.getId() == R.id.rl_fensi) {//粉丝
            MyFansActivity.start(getContext(), 1);
        } else if (v.getId() == R.id.ll_my_tiezi) {//我的帖子
            startActivity(new Intent(getContext(), MyTieziActivity.class));
        } else if (v.getId() == R.id.ll_my_quanzi) {//我的圈子
            startActivity(new Intent(getContext(), MyQuanziActivity.class));
        } else if (v.getId() == R.id.ll_my_pinglun) {//我的评论
            // The comments and related-posts tiles likewise share one activity, passing 1 and 2.
            MyPingLunActivity.start(getContext(),1);
        } else if (v.getId() == R.id.ll_my_pinglun_xiangguan) {//相关帖子
            MyPingLunActivity.start(getContext(),2);
        }
        super.onClick(v);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The first load passes no refresh layout, so a wait dialog is shown instead of the pull
        // indicator.
        getUserData(null);
    }

    private void getUserData(final RefreshLayout refresh) {
        UserTask.getPersonalData(new ApiCallBack2<PersionInfoBean>() {
            @Override
            public void onMsgSuccess(PersionInfoBean bean) {
                super.onMsgSuccess(bean);
                // A blank avatar URL keeps whatever image the header already shows.
                if (StringUtils.isNotBlank(bean.getHeadPicUrl())) {
                    HeadImageUtil.showPatient(ivHeader, bean.getHeadPicUrl(), "");
                }
                tvName.setText(bean.getNickname());
                // Counts go through String.valueOf so setText gets text rather than an int, which
                // it would treat as a resource id.
                tvGuanzhuNum.setText(String.valueOf(bean.getAttentionCount()));
                tvFensiNum.setText(String.valueOf(bean.getFansCount()));
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only loads started without a refresh layout show the wait dialog; onFinish hides
                // it in both cases and closes the indicator only for pull-to-refresh.
                if (refresh == null) {
                    showWaitDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                if (refresh != null) {
                    refresh.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(UserInfoEvent event) {
        UserBean bean = event.getUserBean();
        if (StringUtils.isNotBlank(bean.getHeadPicUrl())) {
            HeadImageUtil.showPatient(ivHeader, bean.getHeadPicUrl(), "");
        }
        tvName.setText(bean.getNickname());
    }

    @Subscribe
    public void onEventMainThread(HealthCircleRefreshEvent event) {
        HealthCircleRefreshEmum refreshEmum = event.getEventRefreshTypeEmum();
        if (refreshEmum == HealthCircleRefreshEmum.user_data) {
            getUserData(null);
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters again when the fragment itself is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

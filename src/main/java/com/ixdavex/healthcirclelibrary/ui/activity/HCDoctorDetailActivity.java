/*
 * Shows a doctor's profile for the account id passed in the launching Intent, with that doctor's
 * posts listed below it. onCreate builds the views and then initData wires the adapters and starts
 * three requests: the profile, the follow status and the first page of posts. The profile sits in
 * a header view added to the pull-to-refresh list, so profile and posts scroll together in one
 * ListView. Post paging follows the TieziAdapter's page index, and the success handler clears rows
 * only on the first page. The follow button picks addUserAttention or cancelAttention from the
 * isAttention string last set by a response, and each successful change posts two EventBus refresh
 * events.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.HCDoctorHomeHosAdapter;
import com.ixdavex.healthcirclelibrary.adapter.TieziAdapter;
import com.ixdavex.healthcirclelibrary.bean.AddUserAttentionBean;
import com.ixdavex.healthcirclelibrary.bean.CheckUserAttentionBean;
import com.ixdavex.healthcirclelibrary.bean.HCDoctorDetailAndHospBean;
import com.ixdavex.healthcirclelibrary.bean.TieziBean;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEmum;
import com.ixdavex.healthcirclelibrary.eventbus.HealthCircleRefreshEvent;
import com.ixdavex.healthcirclelibrary.net.FriendTask;
import com.ixdavex.healthcirclelibrary.net.TieZiTask;
import com.ixdavex.healthcirclelibrary.net.UserTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件名: HCDoctorDetailActivity.java
 * <br>功能: 医生详情
 * <p>
 */
public class HCDoctorDetailActivity extends BaseActivity implements View.OnClickListener {
    protected Button btnBack;
    protected Button btnStatus;
    protected PullToRefreshListView plv;
    private ListView listView;
    protected ImageView imgHeadPicture;
    protected ImageView ivDoctorAuth;
    protected TextView tvDoctorName;
    protected TextView tvDoctorInfo;
    protected TextView tvDoctorHospital;
    protected TextView tvPatientNum;
    protected TextView tvProfiles;
    protected TextView tvStudy;
    protected TextView tvGoodat;
    protected NoScrollListView lvHospital;
    protected TextView tvNotiezi;
    private HCDoctorDetailAndHospBean doctorDetailBean;
    private TieziAdapter adapter;
    private String accountId;
    private String userRole;
    private String isAttention;
    private HCDoctorHomeHosAdapter hosAdapter;
    private Fragment curFragment;

    /**
     * Stores the id under the "accountId" key, which initData reads back from the Intent.
     */
    public static void start(Context context, String accountId) {
        Intent intent = new Intent(context, HCDoctorDetailActivity.class);
        intent.putExtra("accountId", accountId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView because its findViewById calls need the inflated
        // layout. initData must run after initView because it sets adapters on those views.
        setContentView(R.layout.activity_hc_doctor_detail);
        initView();
        initData();
    }

    private void initView() {
        // 返回按钮
        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        // 详情页右上角显示
        btnStatus = (Button) findViewById(R.id.btn_status);
        // The button stays hidden until the follow-status response decides its label and
        // visibility.
        btnStatus.setVisibility(View.GONE);
        btnStatus.setOnClickListener(this);

        plv = (PullToRefreshListView) findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
        // The profile header is inflated without a parent because addHeaderView below attaches it
        // to the list.
        View headView = getLayoutInflater().inflate(R.layout.layout_doctor_detail_head, null);
        // 头像
        imgHeadPicture = (ImageView) headView.findViewById(R.id.img_head_picture);
        // 认证
        ivDoctorAuth = (ImageView) headView.findViewById(R.id.iv_doctor_auth);
        // 医生名称
        tvDoctorName = (TextView) headView.findViewById(R.id.tv_doctorName);
        // 职称 |  科室
        tvDoctorInfo = (TextView) headView.findViewById(R.id.tv_doctorInfo);
        // 所在医院
        tvDoctorHospital = (TextView) headView.findViewById(R.id.tv_doctorHospital);
        // 患者数量
        tvPatientNum = (TextView) headView.findViewById(R.id.tv_patientNum);
        // 个人简介
        tvProfiles = (TextView) headView.findViewById(R.id.tv_profiles);
        // 研究成果
        tvStudy = (TextView) headView.findViewById(R.id.tv_study);
        // 擅长领域
        tvGoodat = (TextView) headView.findViewById(R.id.tv_goodat);
        // 工作经历
        lvHospital = (NoScrollListView) headView.findViewById(R.id.lv_hospital);
        // 无帖子
        tvNotiezi = (TextView) headView.findViewById(R.id.tv_notiezi);
        // The header takes list position 0, so list positions are one ahead of adapter rows; the
        // click handler therefore works from the id.
        listView.addHeaderView(headView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView reports header rows with an id of -1, so a tap on the profile header
                // returns here. Other taps pass the id to getItemAt.
                if (id < 0) {
                    return;
                }
                // 跳到贴子详情页面
                TieZiDetailActivity2.start(HCDoctorDetailActivity.this, adapter.getItemAt(id).getPostId());
            }
        });
        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes the success handler clear the old rows, so the posts are replaced.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getTieziData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the adapter's page index, so the next page is appended.
                getTieziData();
            }
        });
    }

    private void initData() {
        // The id is null if the activity was started without the extra.
        accountId = getIntent().getStringExtra("accountId");
        // This role string is sent with the follow-status check, the post query and
        // addUserAttention.
        userRole = "1";
        hosAdapter = new HCDoctorHomeHosAdapter(this);
        lvHospital.setAdapter(hosAdapter);
        adapter = new TieziAdapter();
        listView.setAdapter(adapter);
        adapter.setCurrentAccountId(accountId);
        // The profile requests and the post request run side by side, and each shows and hides the
        // wait dialog on its own.
        getData();
        getTieziData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_status) {
            // 关注或取消关注该医生
            if (StringUtils.isEqual("1", isAttention)) {
                // Any value other than "1", including null before the status check returns, leads
                // to addUserAttention.
                cancelAttention();
            } else {
                addUserAttention();
            }
        }
    }

    /**
     * 获取数据
     */

    private void getData() {
        // On success the bean is kept in doctorDetailBean and setInfo fills the header from it.
        FriendTask.getDoctorDetailAndHosp(accountId, new ApiCallBack2<HCDoctorDetailAndHospBean>() {

            @Override
            public void onMsgSuccess(HCDoctorDetailAndHospBean doctorDetailAndHospBean) {
                super.onMsgSuccess(doctorDetailAndHospBean);
                doctorDetailBean = doctorDetailAndHospBean;
                setInfo();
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
        // When the result is "1" the button gets the cancel label but is hidden; any other value
        // gives the follow label and shows the button.
        FriendTask.checkUserAttention(accountId, userRole, new ApiCallBack2<CheckUserAttentionBean>() {
            @Override
            public void onMsgSuccess(CheckUserAttentionBean bean) {
                super.onMsgSuccess(bean);
                isAttention = bean.getIsAttention();
                if (StringUtils.isEqual("1", isAttention)) {
                    btnStatus.setText("取消关注");
                    btnStatus.setVisibility(View.GONE);

                } else {
                    btnStatus.setText("关注");
                    btnStatus.setVisibility(View.VISIBLE);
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
     * 设置数据
     */
    private void setInfo() {
        // 设置头像
        HeadImageUtil.showDoctor(imgHeadPicture, doctorDetailBean.getHeadPic(), "男");
        // 医生认证类型和状态
        HeadImageUtil.showDoctorAuth(ivDoctorAuth, doctorDetailBean.getDoctorStatus(), doctorDetailBean.getDoctorType());
        // 姓名
        tvDoctorName.setText(doctorDetailBean.getDoctorName());
        // 照片下面由竖线隔开职称和科室
        tvDoctorInfo.setText(doctorDetailBean.getTitleName() + " | " + doctorDetailBean.getDeptName());
        // 医院名称
        tvDoctorHospital.setText(doctorDetailBean.getHospName());
        // 患者数
        tvPatientNum.setText("患者数 "+doctorDetailBean.getFansCount());
        // 个人简介
        if (StringUtils.isNotBlank(doctorDetailBean.getIntroduction())) {
            // Sections with blank text are hidden rather than shown empty. The research and
            // good-at sections below follow the same rule.
            tvProfiles.setText(doctorDetailBean.getIntroduction());
            tvProfiles.setVisibility(View.VISIBLE);
        } else {
            tvProfiles.setVisibility(View.GONE);
        }
        // 研究成果
        if (StringUtils.isNotBlank(doctorDetailBean.getResearchFindings())) {
            tvStudy.setText(doctorDetailBean.getResearchFindings());
            tvStudy.setVisibility(View.VISIBLE);
        } else {
            tvStudy.setVisibility(View.GONE);
        }
        // 擅长领域
        if (StringUtils.isNotBlank(doctorDetailBean.getMemo())) {
            tvGoodat.setText(doctorDetailBean.getMemo());
            tvGoodat.setVisibility(View.VISIBLE);
        } else {
            tvGoodat.setVisibility(View.GONE);
        }
        // 工作经历
        if (doctorDetailBean.getHosps() != null) {
            // Only a null hospital list hides the work-history list; an empty list leaves it
            // visible with no rows.
            hosAdapter.addAll(doctorDetailBean.getHosps());
        } else {
            lvHospital.setVisibility(View.GONE);
        }
    }

    /**
     * 获取该用户的帖子信息
     */
    private void getTieziData() {
        // Empty strings fill the unused filter arguments. The page index and page size come from
        // the adapter, so each request matches its paging state.
        TieZiTask.getPostDataByCondition("", "", "", accountId, userRole, "", adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<TieziBean>>() {
            @Override
            public void onMsgSuccess(final List<TieziBean> beans) {
                super.onMsgSuccess(beans);
                // Any non-empty result hides the no-posts label.
                tvNotiezi.setVisibility(View.GONE);
                // After a pull-down the page index equals PAGE_START, so the old rows are dropped
                // before the fresh page is added. On later pages the rows are appended instead.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(beans);
                // Once the adapter reports that everything is loaded, only pull-down stays
                // enabled; otherwise both directions are allowed.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only first-page loads show the blocking dialog; a pull-up relies on the list's
                // own loading indicator.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    showWaitDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull-to-refresh animation so the list can be pulled again.
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TieziBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty result turns off pull-up. On the first page it also shows the no-posts
                // label and clears any rows.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    tvNotiezi.setVisibility(View.VISIBLE);
                    adapter.reset();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // With no rows loaded, a failure only turns off pull-up and shows no toast. With
                // rows on screen, the server-error toast is shown instead.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                // Network errors follow the same rule, using the network-error text.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    /**
     * 切换Fragment
     *
     * @param targetFragment 要切换的Fragment
     */
    public void switchFragment(Fragment targetFragment) {
        // Passing the fragment that is already current does nothing.
        if (curFragment == targetFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment that is already added is only shown again. Otherwise it is added into the
        // R.id.fragment container.
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.fragment, targetFragment);
        }
        if (curFragment != null) {
            // The previous fragment is hidden rather than removed, so it keeps its state.
            transaction.hide(curFragment);
        }
        curFragment = targetFragment;
        // commitAllowingStateLoss lets the commit run even after state has been saved, but such a
        // change can be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    //取消关注
    private void cancelAttention() {
        UserTask.cancelAttentionUser(accountId, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg msg) {
                super.onMsgSuccess(msg);
                PopupUtil.toast("取消成功");
                // "2" is not "1", so the next tap goes to addUserAttention.
                isAttention = "2";
                btnStatus.setText("关注");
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
                // Setting "1" sends the next tap to cancelAttention.
                isAttention = "1";
                PopupUtil.toast("关注成功");
                btnStatus.setVisibility(View.GONE);
                btnStatus.setText("取消关注");
                //通知刷新我的粉丝
                EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.fans_list));
                //通知刷新个人中心的关注人数和粉丝人数的信息
                EventBus.getDefault().post(new HealthCircleRefreshEvent(HealthCircleRefreshEmum.user_data));
            }
        });
    }
}

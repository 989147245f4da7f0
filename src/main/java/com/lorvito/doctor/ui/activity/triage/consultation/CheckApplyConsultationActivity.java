/*
 * Lists the consultation applications of one consultation set in three tabs: waiting for review,
 * reviewed and refused. One request through getData returns all three lists, which setData caches
 * in fields. Switching tabs only swaps the cached list into the adapter, with no network call.
 * Pulling down, the retry button and a RefreshConsultationCheckEvent whose flag is true each call
 * getData again. Tapping a row opens CheckApplyConsultationDetailActivity for that application.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.CheckApplyConsultationAdapter;
import com.lorvito.doctor.bean.CheckApplyConsultationDataList;
import com.lorvito.doctor.bean.PublishConsultationDetailBean;
import com.lorvito.doctor.eventbus.RefreshConsultationCheckEvent;
import com.lorvito.doctor.net.ConsultationTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckApplyConsultationActivity extends BaseTitleActivity {

    protected MyPullToRefreshListView plv;
    private ListView listView;
    protected RadioGroup rg_menu;
    private RadioButton rb_1, rb_2, rb_3;
    CheckApplyConsultationAdapter adapter;
    private String consultation_set_id;

    /**
     * setData replaces all three lists with the ones from the response, instead of merging into
     * them.
     */
    private List<CheckApplyConsultationDataList> waitAuditList = new ArrayList<>();//待审核数据列表
    private List<CheckApplyConsultationDataList> auditedList = new ArrayList<>();//已审核数据列表
    private List<CheckApplyConsultationDataList> refusedList = new ArrayList<>();//已拒绝数据列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_applyconsultation);
        setTopTxt("查看会诊申请");
        // This must be read before getData, which does nothing while it is null.
        consultation_set_id = getIntent().getStringExtra("consultation_set_id");
        // Registered here to receive RefreshConsultationCheckEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        getData();
    }

    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        listView = plv.getRefreshableView();
        adapter = new CheckApplyConsultationAdapter(CheckApplyConsultationActivity.this, true);
        listView.setAdapter(adapter);
        // Only pull-down is enabled, since one response carries every list and there are no pages
        // to load.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        rg_menu = (RadioGroup) findViewById(R.id.rg_menu);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The adapter is refilled from the cached lists without a request, so the data
                // shown is only as fresh as the last getData.
                adapter.clear();
                switch (checkedId){
                    case R.id.rb_1:
                        adapter.addAll(waitAuditList);
                        // Only the waiting tab puts the adapter in pending-approval mode, and the
                        // other two tabs switch it off.
                        adapter.setIsPendingApproval(true);
                        if(waitAuditList.size() <= 0){
                            plv.setViewNoData();
                        }
                        break;
                    case R.id.rb_2:
                        adapter.addAll(auditedList);
                        adapter.setIsPendingApproval(false);
                        if(auditedList.size() <= 0){
                            plv.setViewNoData();
                        }
                        break;
                    case R.id.rb_3:
                        adapter.addAll(refusedList);
                        adapter.setIsPendingApproval(false);
                        if(refusedList.size() <= 0){
                            plv.setViewNoData();
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts paging before the list is fetched again.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the adapter's state before retrying after an error view.
                adapter.reset();
                getData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up with getItemAt using the row id, not the position, and
                // passed as the "CheckApplyConsultationDataList" extra.
                startActivity(
                        new Intent(CheckApplyConsultationActivity.this, CheckApplyConsultationDetailActivity.class)
                                .putExtra("CheckApplyConsultationDataList", adapter.getItemAt(id)));
            }
        });
    }

    /**
     * 获取会诊申请列表
     */
    public void getData() {
        if (consultation_set_id == null) return;
        ConsultationTask.GetDoctorConsultationList(consultation_set_id, new ApiCallBack2<PublishConsultationDetailBean>() {

            @Override
            public void onMsgSuccess(PublishConsultationDetailBean publishConsultationDetailBean) {
                super.onMsgSuccess(publishConsultationDetailBean);
                setData(publishConsultationDetailBean);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full loading view is used only when the list is empty, so a refresh over
                // existing rows does not hide them.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull-down animation whether the request succeeded or failed.
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<PublishConsultationDetailBean> error) {
                super.onResultNullOrEmptyList(error);
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // The full-page error view appears only when nothing is shown yet; otherwise the
                // rows stay and a toast reports the error. onError2 does the same for network
                // errors.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    /**
     * Only the tab that is checked gets refilled, while the other lists wait in their fields until
     * their tab is picked. setIsPendingApproval is not called here, so the adapter keeps the mode
     * set by the last tab change. If no tab is checked, the adapter is left as it was.
     */
    private void setData(PublishConsultationDetailBean publishConsultationDetailBean){
        waitAuditList = publishConsultationDetailBean.getWait_audit_consultation_apply_list();
        auditedList = publishConsultationDetailBean.getAudited_consultation_apply_list();
        refusedList = publishConsultationDetailBean.getRefused_consultation_apply_list();
        if(rb_1.isChecked()){
            adapter.clear();
            adapter.addAll(waitAuditList);
            if(waitAuditList.size() <= 0){
                plv.setViewNoData();
            }
        }else if(rb_2.isChecked()){
            adapter.clear();
            adapter.addAll(auditedList);
            if(auditedList.size() <= 0){
                plv.setViewNoData();
            }
        }else if(rb_3.isChecked()){
            adapter.clear();
            adapter.addAll(refusedList);
            if(refusedList.size() <= 0){
                plv.setViewNoData();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshConsultationCheckEvent event) {
        // An event whose flag is false is ignored.
        if (event.isIfFresh()) {
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

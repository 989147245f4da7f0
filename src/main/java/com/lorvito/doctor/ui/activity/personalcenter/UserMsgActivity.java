/*
 * Shows the signed-in account's messages in a paged pull-to-refresh list of 20 per page, marks an
 * unread message read when tapped, opens its link in a web view, and clears every message after
 * the user confirms. queryMsg is the one load path. Pull-down and requestDataFromNet reset the
 * adapter to PAGE_START before calling it, pull-up keeps the current index, and its callback
 * replaces or appends rows and sets which pull directions stay enabled. A successful mark-read or
 * clear sets needRefresh, so leaving with back returns RESULT_OK. onDestroy always posts a
 * ReflashNoReadMsgEvent.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.UserMsgAdapter;
import com.lorvito.doctor.bean.UserMsgBean;
import com.lorvito.doctor.eventbus.ReflashNoReadMsgEvent;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.ui.activity.WebviewActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserMsgActivity extends BaseTitleActivity {
    private MyPullToRefreshListView listView;
    private UserMsgAdapter adapter;
    private String accountId;
    private Context mContext;

    /**
     * Set true only by a successful mark-read or clear-all, and read only by onBackPressed to
     * decide whether to report RESULT_OK.
     */
    private boolean needRefresh=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("消息中心");
        loadParams();
        listView = (MyPullToRefreshListView) findViewById(R.id.pulllistview);
        setRightTxt("清空",this);
        // The clear button stays hidden until a query returns rows. An empty result or a
        // successful clear-all hides it again.
        getrightText().setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to the first page makes onMsgSuccess reset the adapter, so the new
                // page replaces what was shown instead of being appended.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                queryMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends the adapter's current page index unchanged. Only pull-down and
                // requestDataFromNet move it back to PAGE_START.
                queryMsg();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that are not adapter items, such as header or footer views, report a
                // negative id and are ignored.
                if(id<0){
                    return;
                }
                // The row id, not the list position, is used as the item index, and it is passed
                // on as the position that updateMsgStatus redraws.
                UserMsgBean bean= adapter.getItemAt(id);
                if("2".equals(bean.getIsStatus())){
                    //修改未读状态为已读状态
                    updateMsgStatus(bean.getMessageId(),(int)id);
                }
                // Runs regardless of the mark-read request, which is asynchronous, so the link
                // opens without waiting for the status change.
                if(StringUtils.isNotBlank(bean.getLinkUrl())){
                    //打开详情页面
                    WebviewActivity.start(mContext,"消息",bean.getLinkUrl());
                }


            }
        });

        listView.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the adapter first makes the callbacks in queryMsg treat the list as
                // empty, so they use the full-screen loading, no-data and error views.
                adapter.reset();
                queryMsg();
            }
        });
    }
    private MyAlertView myAlertView;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_txt:
                //执行清空操作
                if(adapter.getCount()>0) {
                    myAlertView = new MyAlertView("清空消息", "确定清空所有消息?", "取消", new String[]{"确定"}, null, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                deleteAllMessageByAccountId();
                            }
                        }
                    });
                    myAlertView.show();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(needRefresh){
            // The calling screen only gets RESULT_OK when a read status changed or messages were
            // cleared on the server.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void initData() {
        super.initData();
        adapter=new UserMsgAdapter();
        // Kept equal to the 20 that queryMsg sends as the request's page size.
        adapter.setPageSize(20);
        listView.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        queryMsg();
    }

    private void loadParams() {
        accountId= UserDao.getAccountId();
        mContext=this;
    }

    private void queryMsg(){
        // The request takes the signed-in account, the adapter's page index and a page size of 20.
        UserInfoTask.queryMsg(accountId, adapter.getPageIndex(), 20, new ApiCallBack2<List<UserMsgBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                //显示自定义的加载动画
                if(adapter.getCount()==0){
                    //禁止上拉事件
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    listView.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull animation and hides the wait dialog however the request ended.
                listView.onRefreshComplete();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(List<UserMsgBean> data) {
                super.onMsgSuccess(data);
                listView.hideEmptyLayout();
                // Example: 40 rows are shown and the user pulls down, so the index is PAGE_START.
                // reset drops the 40 rows and addPageSync then adds the fresh first 20.
                if(MyBaseAdapter.PAGE_START==adapter.getPageIndex()){
                    adapter.reset();
                }
                adapter.addPageSync(data);
                // Once the adapter reports everything loaded, only pull-down stays enabled.
                // Otherwise both pull-down and pull-up for the next page are enabled.
                if(adapter.isAllLoaded()){
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                getrightText().setVisibility(View.VISIBLE);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<UserMsgBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page allows only pull-down. The no-data view replaces the list only
                // when no rows are held.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if(adapter.getCount()==0){
                    listView.setViewNoData();
                }
                getrightText().setVisibility(View.GONE);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With nothing shown, a full-screen service-error view appears and pull-down is
                // left enabled for a retry. Otherwise loaded rows stay and a toast reports the
                // error.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                super.onError2(e);
                // Network errors follow the same split as server failures: a full-screen view when
                // the list is empty, a toast when rows are shown.
                if (adapter.getCount() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    private void deleteAllMessageByAccountId(){
        UserInfoTask.deleteAllMessageByAccountId(accountId, new ApiCallBack2() {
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
                // After the server confirms the deletion, local rows are dropped and the no-data
                // view is shown directly, without another query.
                adapter.reset();
                getRightText().setVisibility(View.GONE);
                needRefresh=true;
                listView.setViewNoData();
            }
        });
    }

    /**
     * Asks the server to set this message's status to "1". On success, only the row at position is
     * redrawn with that status and needRefresh is set.
     */
    private void updateMsgStatus(String id, final int position){
        UserInfoTask.updateMessageStatus(accountId, id,"1", new ApiCallBack2() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                needRefresh=true;
                adapter.updateSingleItem(listView.getRefreshableView(),position,"1");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whether or not any status changed, so listeners re-read the
        // unread count.
        EventBus.getDefault().post(new ReflashNoReadMsgEvent("刷新消息"));
        super.onDestroy();
    }
}

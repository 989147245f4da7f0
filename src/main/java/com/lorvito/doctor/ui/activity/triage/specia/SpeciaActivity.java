/*
 * Shows the doctor's specialist consultations as a paged pull-to-refresh list, and the title bar
 * opens PublishSpeciaActivity. Every load goes through getData, which asks the server for the
 * adapter's current page index and page size. A response for the first page replaces the rows,
 * while later pages are added after them. The pull mode is switched after each response so that
 * pulling up works only while more data remains. The screen also listens on EventBus for
 * RefreshSpeciaEvent, which the publish screen posts after a successful submit, and then reloads
 * from the first page.
 */
package com.lorvito.doctor.ui.activity.triage.specia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.SpeciaAdapter;
import com.lorvito.doctor.bean.SpeciaBean;
import com.lorvito.doctor.eventbus.RefreshSpeciaEvent;
import com.lorvito.doctor.net.ZixunTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专科咨询
 */
public class SpeciaActivity extends BaseTitleActivity{

    protected MyPullToRefreshListView plv;
    private ListView listView;
    private SpeciaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_listviewpull);
        setTopTxt("专科咨询");
        setRightTxt("发起咨询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpeciaActivity.this,PublishSpeciaActivity.class));
            }
        });

        // Registered here and unregistered in onDestroy, so the bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();

        adapter = new SpeciaAdapter(this);
        listView.setAdapter(adapter);

    }

    @Override
    public void initListener() {
        super.initListener();

        //下拉刷新，上拉加载更多
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page. The old rows stay until onMsgSuccess
                // resets them, so the list is not blank while loading. Pull-up fetches with the
                // page index left as it is.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }

        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view clears the adapter before fetching again.
                adapter.reset();
                getData();
            }
        });

    }
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getData();
    }

    private void getData() {
        ZixunTask.GetDoctorMessageForPad(adapter.getPageIndex()+"", adapter.getPageSize()+"",new ApiCallBack2<List<SpeciaBean>>() {

            @Override
            public void onStart() {
                super.onStart();
                // The loading view is shown only while the list is empty, so refreshing or paging
                // over existing rows keeps them visible.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<SpeciaBean> data) {
                super.onMsgSuccess(data);
                plv.hideEmptyLayout();

                // The reset happens only for a first-page response. For example, after a pull-down
                // sets the page to PAGE_START, the old rows are dropped just before the new page
                // is added.
                if(MyBaseAdapter.PAGE_START == adapter.getPageIndex()){
                    adapter.reset();
                }
                adapter.addPageSync(data);

                // Once everything is loaded only pull-down stays on; otherwise both directions are
                // enabled.
                if(adapter.isAllLoaded()){
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }


            @Override
            public void onResultNullOrEmptyList(ApiResult<List<SpeciaBean>> resultData) {
                super.onResultNullOrEmptyList(resultData);
                // An empty result means there is no more data, so pull-up is turned off. An empty
                // page 1 clears old rows, and the no-data view appears when the list is empty.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if(MyBaseAdapter.PAGE_START == adapter.getPageIndex()){
                    adapter.reset();
                }
                if(adapter.getCount()==0){
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String errormsg) {
                // With no rows, the error view fills the list area and only pull-down remains.
                // With rows already shown, they are kept and a toast reports the server error.
                // onError2 does the same for network errors.
                if(adapter.getCount()==0){
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                }else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException errto) {
                if(adapter.getCount()==0){
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                }else{
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }


    @Subscribe
    public void onEventMainThread(RefreshSpeciaEvent refreshSpeciaEvent){
        // Only events with the refresh flag set cause a reload, and that reload starts again from
        // the first page.
        if(refreshSpeciaEvent.isIfFresh()){
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

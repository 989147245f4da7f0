/*
 * Shows a paged, pull-to-refresh list of to-do items fetched from the server. It reloads from the
 * first page on each onResume and when a RefreshDaibanEvent with its flag set arrives over
 * EventBus. Tapping an item with a non-blank item id posts a RefreshJPushEvent with the item's id,
 * link, parameter and title, rather than opening a screen here. getData requests the adapter's
 * current page index and size. A first-page response replaces the rows, later pages are appended,
 * and pull-up is turned off once everything is loaded. Registration with EventBus happens in
 * onCreate and is undone in onDestroy.
 */
package com.lorvito.doctor.ui.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DaiBanMoreAdapter;
import com.lorvito.doctor.bean.ToDoItemsBean;
import com.lorvito.doctor.eventbus.RefreshDaibanEvent;
import com.lorvito.doctor.eventbus.RefreshJPushEvent;
import com.lorvito.doctor.net.MainPageTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DaibanMoreActivity extends BaseTitleActivity {
    MyPullToRefreshListView plv;
    DaiBanMoreAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listviewpull);
        setTopTxt("待办事项");
        // Paired with the unregister in onDestroy; while registered, the bus keeps a reference to
        // this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        plv = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
        adapter = new DaiBanMoreAdapter(this);
        listView.setAdapter(adapter);
        plv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by the row id the listener passes, not by position.
                ToDoItemsBean itemsBean = adapter.getItemAt(id);
                // Items with a blank id are ignored and the tap does nothing.
                if (StringUtils.isNotBlank(itemsBean.getItemId())) {
                    EventBus.getDefault().post(new RefreshJPushEvent(true, itemsBean.getItemId(), itemsBean.getLinkUrl(), itemsBean.getParam(), itemsBean.getTitle()));
                }
            }
        });
        //刷新待办事项布局
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to PAGE_START makes the success handler replace the rows instead of
                // appending.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the adapter's current page index; moving past a loaded page is
                // left to the adapter.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button resets the adapter and then requests the list again.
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

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads from the first page, so changes made elsewhere show
        // up.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        requestDataFromNet();
    }

    private void getData() {
        //获取待办事项列表
        MainPageTask.getToDoItemList(adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<ToDoItemsBean>>() {

            @Override
            public void onMsgSuccess(List<ToDoItemsBean> bean) {
                super.onMsgSuccess(bean);
                plv.hideEmptyLayout();
                // Only a first-page response clears the old rows, so a refresh replaces them and
                // pull-up appends.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(bean);
                // Pull-up stays available only while the adapter reports more items to load.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ToDoItemsBean>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty result turns off pull-up; the no-data view appears only when nothing is
                // listed yet.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                if (adapter.getCount() == 0) {
                    // Pulling is disabled during the first load of an empty list. Each outcome
                    // callback below sets a mode again, and onFinish does not.
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                hideWaitDialog();
                // Ends the pull indicator whatever the outcome of the request.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {

                // With no rows, the empty-search view is shown and only pull-down stays enabled;
                // with rows, they are kept and a toast reports the error.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNoSearchData();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                // With no rows, the network-error view is shown; with rows, they are kept and a
                // toast reports the error.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshDaibanEvent event) {
        // Events with the flag false are ignored; otherwise the list reloads from the first page.
        if (event.isIfFresh()) {
            //刷新待办界面
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching this finished activity.
        EventBus.getDefault().unregister(this);
    }
}

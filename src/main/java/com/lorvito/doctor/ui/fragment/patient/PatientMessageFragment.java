/*
 * Loads the doctor's patient message list page by page into PatientMessageAdapter, which holds the
 * page index. A pull down or a RefreshPatientMessageEvent sets the index back to PAGE_START and
 * fetches; a pull up fetches at the adapter's current index. A reply for the first page replaces
 * the list, and a reply for a later page is appended to it. The pull mode is switched so pull-up
 * is offered only while more pages remain. The EventBus registration made in initListener is
 * undone in onDestroy.
 */
package com.lorvito.doctor.ui.fragment.patient;

import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.PatientMessageAdapter;
import com.lorvito.doctor.bean.Consult;
import com.lorvito.doctor.eventbus.RefreshPatientMessageEvent;
import com.lorvito.doctor.net.PatientTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 患者消息：与患者的最新聊天列表，分页，下拉刷新、上拉加载
 */
public class PatientMessageFragment extends BaseFragment {
    private MyPullToRefreshListView plv;
    private PatientMessageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_message;
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.listview_pull);
        adapter = new PatientMessageAdapter(getActivity());
        plv.getRefreshableView().setAdapter(adapter);
        // Both directions start enabled; getData narrows this to pull-down only once the adapter
        // reports everything loaded or a page comes back empty.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initListener() {
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestDataFromNet() {
        getData();
    }

    private void getData() {
        PatientTask.getDocMessage(adapter.getPageIndex(), new ApiCallBack2<List<Consult>>() {
            @Override
            public void onMsgSuccess(List<Consult> consults) {
                super.onMsgSuccess(consults);
                plv.hideEmptyLayout();
                // A first-page reply clears the old rows first, so a refresh does not show them
                // twice; replies for later pages are appended.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(consults);
                plv.setMode(adapter.isAllLoaded() ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Consult>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty page means nothing more to load, so pull-up is turned off.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                // The no-data view shows only when the list is really empty, not when a later page
                // comes back empty after earlier rows were loaded.
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull indicator started by either gesture; without this the list would
                // stay in its refreshing state.
                plv.onRefreshComplete();
            }
        });
    }

    /**
     * Delivered on the main thread because the handler resets the adapter and refetches into the
     * list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPatientMessageEvent event) {
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListener, so the destroyed fragment no longer
        // receives refresh events.
        EventBus.getDefault().unregister(this);
    }
}

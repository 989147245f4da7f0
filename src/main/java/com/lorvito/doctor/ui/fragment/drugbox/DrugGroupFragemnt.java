/*
 * Shows a paged list of combination prescriptions for one drug type in a pull-to-refresh
 * expandable list. initData registers for EventBus, reads the type from the arguments, attaches an
 * empty adapter and loads the first page. Pulling down, or a matching RefreshTypeEvent, sets
 * pageIndex back to 1 and reloads; pulling up requests whatever page pageIndex currently holds.
 * The getData callbacks share pageIndex: page 1 replaces the rows, later pages are appended, and a
 * page shorter than pageSize turns pull-up off.
 */
package com.lorvito.doctor.ui.fragment.drugbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ZuhefangAdapter;
import com.lorvito.doctor.bean.Zuhefang;
import com.lorvito.doctor.eventbus.RefreshTypeEvent;
import com.lorvito.doctor.myemum.EventRefreshTypeEmum;
import com.lorvito.doctor.net.PrescriptionTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 药用组合方列表
 */
public class DrugGroupFragemnt extends BaseFragment {
    MyPullToRefreshExpandableListView ptrExpandLV;
    ExpandableListView expandLV;
    ZuhefangAdapter zuhefangAdapter;


    /**
     * pageIndex is the next page to request and starts at 1; it only advances on a successful,
     * non-empty result. For example, after page 1 returns 20 rows it becomes 2, so the next
     * pull-up asks for page 2.
     */
    int pageIndex = 1, pageSize = 20;
    String drugType = "";

    /**
     * initData reads the type back from the "drugType" argument, so the fragment should be created
     * through this method.
     */
    public static DrugGroupFragemnt newInstance(String type) {
        DrugGroupFragemnt fragment = new DrugGroupFragemnt();

        Bundle bundle = new Bundle();
        bundle.putString("drugType", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initView(View rootView) {
        ptrExpandLV = (MyPullToRefreshExpandableListView) rootView
                .findViewById(R.id.pulltorefreshexpendlistview);
    }

    @Override
    public void initListener() {
        super.initListener();

        ptrExpandLV
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ExpandableListView> refreshView) {
                        // Going back to page 1 makes the success callback reset the adapter before
                        // adding rows, so the list is replaced rather than extended.
                        pageIndex = 1;
                        getData();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ExpandableListView> refreshView) {
                        // No reset here; the request uses pageIndex as the last successful page
                        // left it.
                        getData();
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        drugType = getArguments().getString("drugType");

        // The inner list comes from the pull-to-refresh view found in initView, so initView must
        // have run first.
        expandLV = ptrExpandLV.getRefreshableView();
        zuhefangAdapter = new ZuhefangAdapter(
                new ArrayList<Zuhefang>(), getActivity(), 2, null);
        expandLV.setAdapter(zuhefangAdapter);

        pageIndex = 1;
        getData();

    }

    public void getData() {
        PrescriptionTask.queryCombinationPrescription(drugType, pageIndex,
                pageSize, new ApiCallBack2<List<Zuhefang>>() {
                    @Override
                    public void onMsgSuccess(List<Zuhefang> result) {
                        super.onMsgSuccess(result);
                        ptrExpandLV.hideEmptyLayout();
                        // This check runs before pageIndex++, so it still refers to the page just
                        // received.
                        if (1 == pageIndex)
                            zuhefangAdapter.reset();
                        zuhefangAdapter.add(result);
                        pageIndex++;
                        // A short page is treated as the last one. For example, 7 rows with
                        // pageSize 20 leaves pull-down only, while exactly 20 rows keeps both
                        // directions, even if nothing more follows.
                        if (result.size() < pageSize)
                            ptrExpandLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        else
                            ptrExpandLV.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    @Override
                    public void onResultNullOrEmptyList(
                            ApiResult<List<Zuhefang>> apiResult) {
                        super.onResultNullOrEmptyList(apiResult);
                        // An empty first page clears the rows and shows the empty view; an empty
                        // later page keeps the rows already shown.
                        if (1 == pageIndex) {
                            zuhefangAdapter.reset();
                            ptrExpandLV.setViewNoData("暂无数据，先去添加一些吧");
                            ptrExpandLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The full loading view appears only for the first page, so loading later
                        // pages does not hide rows already shown.
                        if (1 == pageIndex)
                            ptrExpandLV.setIsLoading("正在获取数据");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        ptrExpandLV.onRefreshComplete();
                    }

                    @Override
                    public void onMsgFailure(String t) {
                        super.onMsgFailure(t);
                        // Once the fragment is destroyed, no views or resources are touched.
                        if (isDestroy)
                            return;
                        // A first-page failure replaces the list with the service error view and
                        // disables pull-up; a later-page failure keeps the rows and only shows a
                        // toast.
                        if (1 == pageIndex) {
                            ptrExpandLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ptrExpandLV.setViewServiceError();
                        } else
                            showToast(getResources().getString(
                                    R.string.error_view_serviceerror));

                    }
                });
    }


    @Subscribe
    public void onEventMainThread(RefreshTypeEvent event) {
        // Only events of this one type trigger a reload, and it always restarts from page 1.
        if (event.getEventRefreshTypeEmum() == EventRefreshTypeEmum.drugbox_drupGroup_list) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zuhefang;
    }
}

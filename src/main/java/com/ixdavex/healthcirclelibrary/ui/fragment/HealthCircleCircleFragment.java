/*
 * Shows health-circle posts page by page in a pull-to-refresh list, with a search entry and a
 * publish button. initData creates the adapter and loads the first page. Pull-down resets the
 * adapter's page index before reloading, while pull-up requests the adapter's current index. The
 * getData callbacks either replace the rows with page one or append later pages. They switch off
 * pull-up once the adapter reports all loaded, and they show loading, empty or error states in the
 * list when it has no rows, or a toast when it does.
 */
package com.ixdavex.healthcirclelibrary.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.adapter.QuanziAdapter;
import com.ixdavex.healthcirclelibrary.bean.QuanZiBean;
import com.ixdavex.healthcirclelibrary.net.QuanZiTask;
import com.ixdavex.healthcirclelibrary.ui.activity.HealthCircleMainSearchActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.PublishTieZiActivity;
import com.ixdavex.healthcirclelibrary.ui.activity.QuanziDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class HealthCircleCircleFragment extends BaseFragment {
    protected LinearLayout llSearch;
    protected MyPullToRefreshListView plv;
    protected ImageView ivFabu;
    protected ListView listview;
    /**
     * Holds both the rows and the paging state (page index, page size, all-loaded) that getData
     * and its callbacks read.
     */
    private QuanziAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_healthcircle_circle;
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        llSearch = (LinearLayout) parentView.findViewById(R.id.ll_search);
        plv = (MyPullToRefreshListView) parentView.findViewById(R.id.listview_pull);
        // The inner ListView gets the adapter and item clicks; plv keeps the pull and state views.
        listview = plv.getRefreshableView();
        ivFabu = (ImageView) parentView.findViewById(R.id.iv_fabu);
        ivFabu.setOnClickListener(this);

    }

    @Override
    public void initListener() {
        super.initListener();

        //搜索
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启搜索页面
                startActivity(new Intent(getContext(), HealthCircleMainSearchActivity.class));
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The bean is looked up by the row id l, not by position.
                QuanZiBean bean = adapter.getItemAt(l);
                QuanziDetailActivity.start(getContext(), bean.getHealthCircleId());
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the index makes the response count as page one, so it replaces the
                // current rows instead of appending.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests whatever page index the adapter currently holds.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button on the list's error views clears the adapter and loads from
                // scratch.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Created before the first getData, which reads its page index and size.
        adapter = new QuanziAdapter();
        listview.setAdapter(adapter);
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_fabu) {
            //发帖
            startActivity(new Intent(getContext(), PublishTieZiActivity.class));
        }
    }


    private void getData() {
        QuanZiTask.getHealthCircleDataByCondition("",
                "",
                adapter.getPageIndex(),
                adapter.getPageSize(),
                new ApiCallBack2<List<QuanZiBean>>() {
                    @Override
                    public void onMsgSuccess(List<QuanZiBean> quanZiBeanList) {
                        super.onMsgSuccess(quanZiBeanList);
                        plv.hideEmptyLayout();

                        // Rows are cleared only when the reply is for page one; later pages are
                        // appended after the existing rows.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        adapter.addPageSync(quanZiBeanList);
                        //判断是否加载完
                        if (adapter.isAllLoaded()) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            plv.setMode(PullToRefreshBase.Mode.BOTH);
                        }


                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // An empty list shows the list's own loading view. A page-one refresh over
                        // existing rows shows a wait dialog. Later pages show neither.
                        if (adapter.getCount() == 0) {
                            plv.setIsLoading();
                        } else if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            showWaitDialog();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the dialog and ends the pull animation whether or not a dialog was
                        // shown.
                        hideWaitDialog();
                        plv.onRefreshComplete();
                    }

                    //无数据返回
                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<QuanZiBean>> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty reply turns off pull-up. For page one it also clears the rows,
                        // so the no-data view appears; an empty later page keeps the rows already
                        // shown.
                        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }

                        if (adapter.getCount() == 0) {
                            plv.setViewNoData();
                        }
                    }


                    @Override
                    public void onMsgFailure(String failureMsg) {
                        // With no rows, the list switches to its service-error view with pull-up
                        // off; with rows, they stay and only a toast appears.
                        if (adapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewServiceError();
                        } else {
                            PopupUtil.toast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException e) {

                        // Same split for network errors: the network-error view when the list is
                        // empty, otherwise a toast.
                        if (adapter.getCount() == 0) {
                            plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            plv.setViewNetworkError();
                        } else {
                            PopupUtil.toast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }
                });
    }
}

/*
 * Lists the doctor's earlier income bills page by page with pull-to-refresh, loading them through
 * UserInfoTask.GetDoctorInComme for the doctor id in UserDao. The adapter carries the page index
 * and page size for each call and collects the returned rows. The callbacks use its row count to
 * choose between a full-page loading, no-data or error view and a toast. Loading is triggered by
 * requestDataFromNet, pull-down, pull-up and the retry button. initView must set the context and
 * listView before initData attaches the adapter.
 */
package com.lorvito.doctor.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.UserIncomeAdapter;
import com.lorvito.doctor.bean.UserBillBean;
import com.lorvito.doctor.net.UserInfoTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class BillIncomeHistoryFragment extends BaseFragment {
    private MyPullToRefreshListView listView;
    /**
     * Collects the income rows and supplies the paging values each request sends.
     */
    private UserIncomeAdapter adapter;
    private Context mContext;

    public static BillIncomeHistoryFragment newInstance() { return new BillIncomeHistoryFragment(); }

    private void getParams() {
        // Records the host activity as the context; initView calls this.
        mContext = getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_income;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        getParams();
        listView = (MyPullToRefreshListView) view.findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new UserIncomeAdapter();
        // Twenty bills are requested per page.
        adapter.setPageSize(20);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initListener() {
        super.initListener();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The first-page index makes the success callback replace the rows instead of
                // adding to them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                queryDetailForIncomeUser();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the page the adapter currently points at, without changing it
                // here.
                queryDetailForIncomeUser();
            }
        });

        listView.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is emptied before retrying so the full-page loading view returns;
                // this click does not set the page index.
                adapter.reset();
                queryDetailForIncomeUser();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // Opening the screen loads page one.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        queryDetailForIncomeUser();
    }

    private void queryDetailForIncomeUser() {
        UserInfoTask.GetDoctorInComme(UserDao.getYFZDoctorId(),adapter.getPageIndex(),adapter.getPageSize(), new ApiCallBack2<List<UserBillBean>>() {

                    @Override
                    public void onMsgSuccess(List<UserBillBean> myobj) {
                        super.onMsgSuccess(myobj);
                        listView.hideEmptyLayout();
                        // Page one replaces the list: 20 rows shown and a pull-down returning 8
                        // leaves 8 rows, whereas any other page adds to what is there, such as 20
                        // + 8 = 28.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }

                        adapter.addPageSync(myobj);
                        // Pull-up stays enabled only while the adapter has not loaded every row.
                        if(adapter.isAllLoaded()) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only an empty list is blanked by the loading view and locked gestures;
                        // otherwise the current rows stay on screen.
                        if (adapter.getCount() == 0) {
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                            listView.setIsLoading();
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();

                        // Releases the pull indicator once the call ends.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<UserBillBean>> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty reply ends paging, so only pull-down is left; rows already
                        // shown are kept unless page 1 came back empty.
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }
                        if (adapter.getCount() == 0) {
                            listView.setViewNoData();
                        }

                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        // With no rows, the service error fills the list and pull-down stays for a
                        // retry; with rows, they are kept and a toast is shown instead.
                        if (adapter.getCount() == 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listView.setViewServiceError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException error) {
                        super.onError2(error);
                        // Network failures use the same rule, with the network error page or
                        // toast.
                        if (adapter.getCount() == 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            listView.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }

                });

    }
}

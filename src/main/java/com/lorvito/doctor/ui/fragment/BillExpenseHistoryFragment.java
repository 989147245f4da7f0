/*
 * Lists the doctor's past expense records with paging and pull-to-refresh, loading them through
 * UserInfoTask.GetDoctorExpand for the doctor id kept in UserDao. Every request reads its page
 * index and page size from the adapter. The callbacks then update the adapter and pick the list
 * mode and empty, loading or error view from how many rows it already holds. Loads start from
 * requestDataFromNet, a pull-down, a pull-up or the retry button. listView must be set in initView
 * before initData attaches the adapter.
 */
package com.lorvito.doctor.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.UserExpandHistoryAdapter;
import com.lorvito.doctor.bean.Expend;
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

public class BillExpenseHistoryFragment extends BaseFragment {
    private MyPullToRefreshListView listView;
    /**
     * Owns both the rows and the paging counters that queryDetailForExpenseUser sends to the
     * server.
     */
    private UserExpandHistoryAdapter adapter;

    public static BillExpenseHistoryFragment newInstance() { return new BillExpenseHistoryFragment(); }

    @Override
    public int getLayoutId() { return R.layout.fragment_bill_income; }

    @Override
    public void initView(View view) {
        super.initView(view);

        listView = (MyPullToRefreshListView) view.findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new UserExpandHistoryAdapter();
        // Twenty records per page.
        adapter.setPageSize(20);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to the first page makes the next success replace the list rather than
                // extend it.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                queryDetailForExpenseUser();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No page change here; the request uses the adapter's current page index.
                queryDetailForExpenseUser();
            }
        });

        listView.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the adapter before retrying lets onStart show the full-page loading
                // view again; the page index itself is not changed here.
                adapter.reset();
                queryDetailForExpenseUser();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // First load of the screen starts at page one.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        queryDetailForExpenseUser();
    }

    private void queryDetailForExpenseUser() {
        UserInfoTask.GetDoctorExpand(UserDao.getYFZDoctorId(),adapter.getPageIndex(),adapter.getPageSize(), new ApiCallBack2<List<Expend>>() {

                    @Override
                    public void onMsgSuccess(List<Expend> myobj) {
                        super.onMsgSuccess(myobj);
                        listView.hideEmptyLayout();
                        // A first-page reply replaces what is shown: with 20 rows on screen and a
                        // pull-down returning 5, the list ends with 5 rows, whereas a later page
                        // would make 25.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }

                        adapter.addPageSync(myobj);
                        // Pull-up is kept only while the adapter says more rows may exist.
                        if(adapter.isAllLoaded()) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Gestures are disabled and the loading view shown only when no rows exist
                        // yet, so a refresh over existing rows does not blank the list.
                        if (adapter.getCount() == 0) {
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                            listView.setIsLoading();
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();

                        // Ends the pull animation after the request completes.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<Expend>> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty reply ends paging, so only pull-down remains; any rows already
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
                        // An empty list turns into the full-page service error with pull-down left
                        // for retrying; otherwise the shown rows stay and a toast reports the
                        // error.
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
                        // Network failures follow the same rule, using the network error page or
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

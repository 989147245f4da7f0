/*
 * Shows the doctor's expense records as a paged pull-to-refresh list, fetched through
 * UserInfoTask.GetNewDoctorExpend for the doctor id from UserDao. The adapter is the shared state.
 * It holds the rows plus the page index and page size sent with each request, and the callbacks
 * read its row count to choose between full-page status views and toasts. A first load, a
 * pull-down or the retry button starts a request, and a pull-up fetches the adapter's current
 * page. initView has to run before initData and initListener, because both use listView.
 */
package com.lorvito.doctor.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.UserExpandAdapter;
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

public class BillExpenseFragment extends BaseFragment {
    private MyPullToRefreshListView listView;
    /**
     * Holds the loaded rows and the paging state; its page index and page size are the values
     * passed to every request.
     */
    private UserExpandAdapter adapter;

    public static BillExpenseFragment newInstance() { return new BillExpenseFragment(); }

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

        adapter = new UserExpandAdapter();
        // Each request asks for twenty rows.
        adapter.setPageSize(20);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page, so the success callback replaces the
                // rows instead of appending to them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                queryDetailForExpenseUser();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up leaves the page index untouched and requests whatever page the adapter
                // currently holds.
                queryDetailForExpenseUser();
            }
        });

        listView.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the rows first, so the callbacks see an empty list and use the
                // full-page loading and status views; the page index is not set here.
                adapter.reset();
                queryDetailForExpenseUser();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        // The initial load always begins at the first page.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        queryDetailForExpenseUser();
    }

    private void queryDetailForExpenseUser() {
        UserInfoTask.GetNewDoctorExpend(UserDao.getYFZDoctorId(),adapter.getPageIndex(),adapter.getPageSize(), new ApiCallBack2<List<Expend>>() {

                    @Override
                    public void onMsgSuccess(List<Expend> myobj) {
                        super.onMsgSuccess(myobj);
                        listView.hideEmptyLayout();
                        // On the first page the old rows are dropped before the new ones are
                        // added; for example, with 40 rows shown, a pull-down reply of 20 leaves
                        // 20 rows, while a pull-up reply of 20 grows them to 60.
                        if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                            adapter.reset();
                        }

                        adapter.addPageSync(myobj);
                        // Once the adapter reports everything loaded, pull-up is removed so no
                        // further page is requested.
                        if(adapter.isAllLoaded()) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only an empty list gets the full-page loading state and locked gestures;
                        // rows already on screen stay visible during the request.
                        if (adapter.getCount() == 0) {
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                            listView.setIsLoading();
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();

                        // Stops the pull indicator so the list accepts the next gesture.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<Expend>> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty page means nothing more to load, so pull-up is switched off;
                        // rows already shown are kept unless page 1 itself came back empty.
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
                        // With nothing on screen the whole list shows the service error page and
                        // keeps only pull-down as a way to retry; with rows shown they are kept,
                        // only a toast appears, and the mode is left as it was.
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
                        // Same split as the service failure above, but with the network error page
                        // and message.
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

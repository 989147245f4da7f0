/*
 * Shows a pull-to-refresh, paged list of transfer records for the triage doctor whose ID comes
 * from UserDao, and opens a detail screen for a tapped row. The adapter owns both the rows and the
 * paging state. Pull-down and a RefreshTransferEvent move it back to the first page before calling
 * getData, while pull-up requests whatever page index it currently holds. getData's callback picks
 * the list mode, empty view or error view from the result size and from whether any rows are
 * already shown. The EventBus registration made in initView is released in onDestroy.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TransferAdapter;
import com.lorvito.doctor.bean.TransferBean;
import com.lorvito.doctor.eventbus.RefreshTransferEvent;
import com.lorvito.doctor.net.TransferTask;
import com.lorvito.doctor.ui.activity.triage.transfer.TransferDetailActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZhuanzhenRecordFragment extends BaseFragment {
    MyPullToRefreshListView plv;
    ListView listView;
    /**
     * Holds the displayed rows and also the page index and page size sent with each request.
     */
    TransferAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zhuanzhen_record;
    }

    @Override
    public void initView(View rootView) {
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment only
        // between view setup and destruction.
        EventBus.getDefault().register(this);
        plv = (MyPullToRefreshListView) rootView.findViewById(R.id.ptr_zhuanzhen_record);
        // BOTH turns on pull-up loading at first; getData narrows it once a short page shows that
        // nothing more is left.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv.getRefreshableView();
        adapter = new TransferAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up by item id rather than position, and the whole TransferInfo
                // goes to the detail screen under the "DetailBean" key.
                TransferBean.TransferInfo itemAt = adapter.getItemAt(id);
                startActivity(new Intent(getActivity(), TransferDetailActivity.class).putExtra("DetailBean", itemAt));
            }
        });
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
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry path calls reset on the adapter before fetching, unlike pull-up, which
                // keeps the existing rows.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void requestDataFromNet() {
        getData();
    }

    private void getData() {
        // Without fragment arguments no request is sent, even though the arguments are never read
        // here, so callers must supply a Bundle for the list to load.
        if(getArguments() == null) {
            return;
        }
        TransferTask.getTransferList(UserDao.getTriageDoctorID(), adapter.getPageIndex() + "", adapter.getPageSize() + "", new ApiCallBack2<TransferBean>() {
            @Override
            public void onMsgSuccess(TransferBean transferBean) {
                super.onMsgSuccess(transferBean);
                plv.hideEmptyLayout();
                // A first-page response replaces the rows instead of appending them, so a
                // pull-down refresh does not duplicate entries.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(transferBean.getData_list());
                // A page shorter than the page size is treated as the last one. With a size of 10,
                // a reply of 7 rows leaves only pull-down enabled, while a reply of 10 keeps
                // pull-up on.
                if (adapter.getPageSize() > transferBean.getData_list().size()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (transferBean.getData_list().size() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full loading view is used only when nothing is shown yet; later loads rely
                // on the pull header.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Closes the pull header and any wait dialog once the request finishes.
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<TransferBean> result) {
                super.onResultNullOrEmptyList(result);
                // A null or empty result also stops further paging, and it clears the list when
                // the request was for the first page.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                // The full error view appears only when there are no rows; otherwise the rows stay
                // and a toast is shown.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException me) {
                // Same rule as onMsgFailure, but with the network-error view and message.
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
    public void onEventMainThread(RefreshTransferEvent e) {
        // Only events flagged for refresh reload the list, and they restart from the first page.
        if (e.isIfFresh()) {
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the doctor's consultation records in a pull-to-refresh list that pages through server
 * results and opens a record's detail screen on tap. initView must run before initListener,
 * because the listeners use the adapter and list built there. Pull-down, pull-up, the retry button
 * and requestDataFromNet all lead into getData. Its callback decides whether to replace or append
 * rows, whether pulling up stays enabled, and which loading, empty, error or toast feedback to
 * show. The adapter's page index is the paging state shared between those triggers and the
 * callback.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ConsultationRecordAdapter;
import com.lorvito.doctor.bean.ConsultationRecordBean;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomDetailActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 转诊会诊
 */
public class ConsultationRecordFragment extends BaseFragment {

    /**
     * Wrapper that owns the list, the pull indicators, and the loading, empty and error views that
     * can take the list's place.
     */
    protected MyPullToRefreshListView plv;
    private ListView listView;
    private ConsultationRecordAdapter adapter;

    @Override
    public void initView(View rootView) {
        plv = (MyPullToRefreshListView) rootView.findViewById(R.id.listview_pull);
        listView = plv.getRefreshableView();
        adapter = new ConsultationRecordAdapter(getActivity());
        listView.setAdapter(adapter);
        // BOTH allows pull-up loading before any response has arrived; the callback narrows the
        // mode once the result is known.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up by the adapter's item id, not by position. Its consultation
                // id, title and doctor name go to the detail activity as extras.
                ConsultationRecordBean item = adapter.getItemAt(id);
                startActivity(new Intent(getActivity(), ConsultationRoomDetailActivity.class)
                        .putExtra(ConsultationRoomDetailActivity.intent_consultation_id, item.getConsultation_id())
                        .putExtra(ConsultationRoomDetailActivity.intent_consultation_theme, item.getConsultation_title())
                        .putExtra(ConsultationRoomDetailActivity.intent_consultation_doctorname, item.getDoctor_name()));
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page index goes back to the start. The old rows stay on screen until
                // the response arrives and onMsgSuccess clears them.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Leaves the page index as the adapter holds it, so the request asks for the page
                // the adapter is on.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an error view clears the adapter first, so the request starts from
                // an empty list.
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
    public int getLayoutId() {
        return R.layout.activity_listviewpull;
    }

    private void getData() {
        // Page index and size are read from the adapter at call time; the third argument is an
        // empty string.
        ConsultationTask.GetDoctorConsultationRecord(adapter.getPageIndex(), adapter.getPageSize(), "", new ApiCallBack2<List<ConsultationRecordBean>>() {
            @Override
            public void onMsgSuccess(List<ConsultationRecordBean> consultationRecordBeanList) {
                super.onMsgSuccess(consultationRecordBeanList);
                plv.hideEmptyLayout();
                // A first-page response replaces the list and any other page appends. After a
                // pull-down with two pages shown, the index is PAGE_START, so both pages are
                // dropped before the new rows go in.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(consultationRecordBeanList);
                // Once the adapter reports everything loaded, pull-up is turned off so no request
                // asks past the last page.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-page loading view appears only for an empty list, so paging with rows
                // already shown keeps them visible.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull animation and closes any wait dialog when the request finishes, so
                // the user can pull again.
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ConsultationRecordBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty result means there is nothing more to fetch, so pull-up is disabled. On
                // the first page, old rows are also cleared, and an empty adapter shows the
                // no-data view.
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
                // With nothing shown, the service error view takes the list's place and offers
                // retry. Otherwise the rows stay and a toast reports the failure.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException error) {
                // Same split as the service failure, but with the network error view and message.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

}

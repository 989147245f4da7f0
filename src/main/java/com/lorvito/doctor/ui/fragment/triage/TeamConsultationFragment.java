/*
 * Shows a team's consultation time list in a pull-down-only refresh list and opens the detail
 * screen for a tapped entry. initData reads the TeamBean argument that supplies the team id. On
 * success, requestDataFromNet clears the adapter and adds the reply as a page. Empty and error
 * replies take over the list area only when nothing is shown yet; otherwise a toast is used. A
 * RefreshTeamConsultationEvent with a true flag rewinds the adapter's page index and reloads.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TeamConsultationAdapter;
import com.lorvito.doctor.bean.TeamBean;
import com.lorvito.doctor.bean.TeamConsultationTime;
import com.lorvito.doctor.eventbus.RefreshTeamConsultationEvent;
import com.lorvito.doctor.net.TeamTask;
import com.lorvito.doctor.ui.activity.triage.team.TeamConsultationDetailActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamConsultationFragment extends BaseFragment {
    MyPullToRefreshListView plv;
    ListView listView;

    TeamConsultationAdapter adapter;

    TeamBean teamBean;

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy, so refresh events stop reaching this fragment
        // after it is destroyed.
        EventBus.getDefault().register(this);

        plv = (MyPullToRefreshListView) view.findViewById(R.id.ptr_team_consultation);
        listView = plv.getRefreshableView();
        adapter = new TeamConsultationAdapter(getActivity());
        listView.setAdapter(adapter);
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新
    }

    @Override
    public void initListener() {
        // Both handlers do the same full reload; with the mode set in initView only the pull-down
        // gesture is offered.
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                requestDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                requestDataFromNet();
            }
        });

        plv.setBtnAgainFreshListener(new View.OnClickListener() {//数据错误 重新加载
            @Override
            public void onClick(View view) {
                requestDataFromNet();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's TeamConsultationTime is looked up through the adapter by the
                // row id and handed to the detail screen under the "TeamConsultationTime" extra
                // key.
                startActivity(new Intent(getActivity(), TeamConsultationDetailActivity.class)
                        .putExtra("TeamConsultationTime", adapter.getItemAt(id)));
            }
        });
    }

    @Override
    public void initData() {
        // requestDataFromNet needs the team id inside this bean, so a load must not be requested
        // before this has run.
        teamBean = (TeamBean) getArguments().getSerializable("TeamBean");
    }

    @Override
    public void requestDataFromNet() {
        TeamTask.getConsultationTimeList(teamBean.getConsultation_doctor_team_id(), new ApiCallBack2<List<TeamConsultationTime>>() {
            @Override
            public void onMsgSuccess(final List<TeamConsultationTime> list) {
                super.onMsgSuccess(list);
                plv.hideEmptyLayout();
                // Resetting before adding the page makes each load replace the rows instead of
                // stacking duplicates below them.
                adapter.reset();
                adapter.addPageSync(list);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-page loading view appears only when the list is empty, so rows stay
                // visible during a refresh.
                if (adapter.getCount() == 0) plv.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull gesture's refresh animation and closes any wait dialog once the
                // request is done.
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TeamConsultationTime>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty result clears the adapter, so the check below shows the no-data
                // page rather than old rows.
                adapter.reset();
                if (adapter.getCount() == 0) plv.setViewNoData();
            }

            @Override
            public void onMsgFailure(String msg) {
                // Service errors replace the list area only when it is empty, where the retry
                // button can reload; otherwise the current rows are kept and a toast reports the
                // error.
                if (adapter.getCount() == 0) {
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException myException) {
                // Network errors follow the same rule: the full-page network error view for an
                // empty list, a toast over existing rows.
                if (adapter.getCount() == 0) {
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshTeamConsultationEvent refreshTeamConsultationEvent) {
        if (refreshTeamConsultationEvent.isIfFresh()) {
            // Resetting to page 1 makes the reload count as the first page.
            adapter.setPageIndex(MyBaseAdapter.PAGE_START);
            requestDataFromNet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_consultation;
    }
}

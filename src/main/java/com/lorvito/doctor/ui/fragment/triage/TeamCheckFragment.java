/*
 * Loads a team's member check list from the server into a pull-to-refresh list and keeps it
 * current. initData reads the TeamBean argument, and requestDataFromNet sends that team's id. Each
 * successful reply replaces the whole adapter contents. Errors take over the empty list area, or
 * become a toast when rows are already shown. A pull in either direction, the retry button and a
 * RefreshTeamCheckEvent with a true flag all trigger the same full reload.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.view.View;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.TeamMemberCheckAdapter;
import com.lorvito.doctor.bean.TeamBean;
import com.lorvito.doctor.bean.TeamMemberCheck;
import com.lorvito.doctor.eventbus.RefreshTeamCheckEvent;
import com.lorvito.doctor.net.TeamTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamCheckFragment extends BaseFragment {

    MyPullToRefreshListView plv;
    ListView listView;

    TeamMemberCheckAdapter adapter;

    TeamBean teamBean;

    @Override
    public void initView(View view) {
        // Registration here is paired with the unregister in onDestroy, so refresh events stop
        // reaching this fragment once it is destroyed.
        EventBus.getDefault().register(this);

        plv = (MyPullToRefreshListView) view.findViewById(R.id.ptr_team_consultation);
        adapter = new TeamMemberCheckAdapter(getActivity());

        listView = plv.getRefreshableView();
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // Both pull directions do the same full reload; a pull-up does not append a further page.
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
    }

    @Override
    public void initData() {
        // requestDataFromNet reads the team id from this bean, so this must have run before any
        // load is requested.
        teamBean = (TeamBean) getArguments().getSerializable("TeamBean");
    }

    @Override
    public void requestDataFromNet() {
        TeamTask.getCheckMemberList(teamBean.getConsultation_doctor_team_id(), new ApiCallBack2<List<TeamMemberCheck>>() {
            @Override
            public void onMsgSuccess(List<TeamMemberCheck> teamMemberCheckList) {
                super.onMsgSuccess(teamMemberCheckList);
                plv.hideEmptyLayout();
                // Clearing before adding makes every successful load replace the list rather than
                // append to it.
                adapter.reset();
                adapter.addAll(teamMemberCheckList);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-page loading state is shown only for an empty list; a refresh over
                // existing rows keeps them visible while the request runs.
                if (adapter.getCount() == 0) plv.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<TeamMemberCheck>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // Clearing first means rows from an earlier load do not linger when the server now
                // reports nothing.
                adapter.reset();
                if (adapter.getCount() == 0) plv.setViewNoData();
            }

            @Override
            public void onMsgFailure(String msg) {
                // An empty list gets the full-page service error with its retry button; with rows
                // on screen they are kept and only a toast is shown.
                if (adapter.getCount() == 0) {
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException myException) {
                if (adapter.getCount() == 0) {
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshTeamCheckEvent refreshTeamCheckEvent) {
        if (refreshTeamCheckEvent.isIfFresh()){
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

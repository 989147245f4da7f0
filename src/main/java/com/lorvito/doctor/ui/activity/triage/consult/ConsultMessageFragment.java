/*
 * Lists chat conversations with other doctors in a pull-to-refresh list that loads in pages, and
 * shows a badge with the number of new friend requests. getData fetches the adapter's current page
 * and also calls getNewApplyCount each time, so every list load refreshes the badge. Pull-down and
 * the patient-message and chat-finish events reset the page index to PAGE_START before loading.
 * Pull-up loads with whatever page index the adapter holds. Tapping a row opens that doctor's chat
 * and clears the row's unread count locally.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ConsultMessageAdapter;
import com.lorvito.doctor.bean.ConsultMessage;
import com.lorvito.doctor.bean.NewApplyCount;
import com.lorvito.doctor.eventbus.ChatFinishEvent;
import com.lorvito.doctor.eventbus.RefreshDoctorCheckEvent;
import com.lorvito.doctor.eventbus.RefreshNetDoctorListEvent;
import com.lorvito.doctor.eventbus.RefreshPatientMessageEvent;
import com.lorvito.doctor.net.DoctorTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsultMessageFragment extends BaseFragment {
    private MyPullToRefreshListView plv;

    private ConsultMessageAdapter adapter;

    private ListView listView;
    protected Button btnNewFriends;
    protected TextView tv_new_dot;

    @Override
    public void initView(View view) {
        super.initView(view);
        EventBus.getDefault().register(this);
        plv = (MyPullToRefreshListView) view.findViewById(R.id.listview_pull);
        // The adapter and the row click listener go on the inner ListView, not on the wrapper.
        listView = plv.getRefreshableView();
        adapter = new ConsultMessageAdapter(getActivity());
        listView.setAdapter(adapter);
        // Both pull directions start enabled. They narrow to pull-down only once all pages have
        // loaded, or when a load comes back empty or fails on an empty list.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        btnNewFriends = (Button) view.findViewById(R.id.btn_newFriends);
        tv_new_dot = ((TextView) view.findViewById(R.id.tv_new_dot));
        // Hidden until getNewApplyCount reports a count above zero.
        tv_new_dot.setVisibility(View.GONE);
        btnNewFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前往新的朋友列表页面
                startActivity(new Intent(getActivity(), ConsultNewFriendsActivity.class));
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EaseUI.getInstance().init(getContext());
                EaseUI.getInstance().setCurrentUserName(UserDao.getDoctorId());
                Intent intent = new Intent(getContext(), ChatDoctorActivity.class);
                // The row's unread count travels in the "pageSize" extra, and the other extras
                // name the chat peer.
                intent.putExtra("pageSize", adapter.getItemAt(id).getUnReadCount());
                intent.putExtra("userId", adapter.getItemAt(id).getDoctorId());
                intent.putExtra("userName", adapter.getItemAt(id).getDoctorName());
                startActivity(intent);
                // Zeroing the unread count and redrawing clears the row's marker without reloading
                // from the server.
                adapter.getItemAt(id).setUnReadCount("0");
                adapter.notifyDataSetChanged();
            }

        });

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // onMsgSuccess clears the old rows only when the first-page response arrives, so
                // the list stays filled during the refresh.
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
                // The retry button clears the adapter completely before loading again.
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

    private void getData() {
        //获取 医生间聊天列表
        DoctorTask.getDoctorRelDoctorChatList(adapter.getPageIndex(), adapter.getPageSize(), new ApiCallBack2<List<ConsultMessage>>() {
            @Override
            public void onMsgSuccess(List<ConsultMessage> doctors) {
                super.onMsgSuccess(doctors);
                plv.hideEmptyLayout();
                // Rows are cleared only for a first-page response; later pages are appended.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(doctors);
                // When the adapter reports every page loaded, pull-up is turned off so no empty
                // page is requested.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                // The full loading view appears only when there are no rows yet.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<ConsultMessage>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty or null page turns off pull-up, and shows the no-data view only if no
                // rows were loaded before.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    plv.setViewNoData();
                }

            }

            @Override
            public void onMsgFailure(String msg) {
                // With no rows, the list shows a full error view and pull-down only; with rows, a
                // toast appears (unless the fragment is already destroyed) and the rows stay.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else if (!isDestroy) {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }

            }

            @Override
            public void onError2(MyException ex) {
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else if (!isDestroy) {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }

            }
        });
        // Runs with every list load, so pull-down, retry and the refresh events all update the
        // badge too.
        getNewApplyCount();
    }

    //获取 新的申请数量
    public void getNewApplyCount() {
        DoctorTask.getNewApplyCount(UserDao.getDoctorId(), new ApiCallBack2<NewApplyCount>() {
            @Override
            public void onMsgSuccess(NewApplyCount newApplyCount) {
                super.onMsgSuccess(newApplyCount);
                if (newApplyCount != null && StringUtils.isNotBlank(newApplyCount.getNewApplyCount())) {
                    // A count from 1 to 99 is shown as the number, so "5" shows "5"; above 99, so
                    // "150" shows "···"; zero or negative hides the badge, as does a null or blank
                    // value.
                    if (Integer.parseInt(newApplyCount.getNewApplyCount()) > 0&& Integer.parseInt(newApplyCount.getNewApplyCount())<= 99) {
                        tv_new_dot.setText(newApplyCount.getNewApplyCount());
                        tv_new_dot.setVisibility(View.VISIBLE);
                    } else if(Integer.parseInt(newApplyCount.getNewApplyCount()) > 99){
                        tv_new_dot.setText("···");
                        tv_new_dot.setVisibility(View.VISIBLE);
                    }else {
                        tv_new_dot.setVisibility(View.GONE);
                    }
                } else {
                    tv_new_dot.setVisibility(View.GONE);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshPatientMessageEvent event) {
        // A new patient message reloads from the first page.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getData();
    }

    @Subscribe
    public void onEventMainThread(ChatFinishEvent event) {
        // Closing a chat reloads from the first page.
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getData();
    }
    //刷新申请
    @Subscribe
    public void onEventMainThread(RefreshDoctorCheckEvent event) {
        // Only the badge is refreshed, and only when the event's flag is true.
        if(event.isIfFresh()){
            getNewApplyCount();
        }
    }
    //刷新申请
    @Subscribe
    public void onEventMainThread(RefreshNetDoctorListEvent event) {
        if(event.isIfFresh()){
            getNewApplyCount();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult_message;
    }

}

/*
 * Lists the current doctor's practice places in a pull-to-refresh list with swipe menus, and
 * either opens a place's detail screen or hands the tapped place back to the caller, depending on
 * the mode extra. initView reads the mode, which also fixes the status filter sent to the server,
 * and installs the swipe-menu creator. initData creates the first, empty adapter, and initListener
 * wires taps, swipes and refresh. Both use the list views looked up in initView, so initView must
 * run first. Every reload goes through getHospForDoctor, which replaces the adapter on success.
 * Swipe actions change a place's status on the server and patch the hospital list cached in
 * UserDao, and reloads also follow a RESULT_OK from any started screen or a ZhiYeDiDianEvent on
 * EventBus.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.PracticePlaceAdapter;
import com.lorvito.doctor.bean.PracticePlaceBean;
import com.lorvito.doctor.eventbus.ZhiYeDiDianEvent;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 执业地点
 */
public class PracticePlaceActivity extends BaseTitleActivity {
    public static int STATUS_OPEN = 0;
    public static int STATUS_CLOSE = 1;
    /**
     * Values for EXTRA_MODE: select mode returns the tapped place to the caller, show mode opens
     * its detail screen and offers the add button.
     */
    public static final int MODE_SELECT_HOSP = 0;
    public static final int MODE_SHOW_HOSP = 1;
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_HOSP_BEAN = "hosp_bean";
    /**
     * Request codes for the add and detail screens; onActivityResult ignores them and reloads on
     * any RESULT_OK.
     */
    public static final int REQ_ADD_HOSP = 3001;
    public static final int REQ_SHOW_DETAIL = 3002;
    private MyPulltoRefreshSwipemenuListView pulltoRefreshSwipemenuListView;
    private SwipeMenuListView swipeMenuListView;
    private PracticePlaceAdapter adapter;
    private Context mContext;
    /**
     * Without the mode extra this keeps its default 0, which equals MODE_SELECT_HOSP, while status
     * stays null.
     */
    private int mode;
    /**
     * Status filter passed to getHospListForDoctor: the authorised status in select mode, so only
     * usable places can be picked, and an empty string in show mode.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_place);

        setTopTxt("执业地点");


    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        mContext = this;
        if (getIntent().hasExtra(EXTRA_MODE)) {
            mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SHOW_HOSP);
            switch (mode) {
                case MODE_SELECT_HOSP:
                    status = UserHospitalDetailActivity.STATUS_AUTH;
                    break;
                case MODE_SHOW_HOSP:
                    status = "";
                    break;
            }
        }

        pulltoRefreshSwipemenuListView = (MyPulltoRefreshSwipemenuListView) findViewById(R.id.pulltoRefreshSwipemenuListView);
        // Only pull-down refresh is offered; getHospForDoctor switches this to DISABLED during a
        // first load and back afterwards.
        pulltoRefreshSwipemenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The swipe-menu list is wrapped by the pull-to-refresh view, so menus, taps and adapters
        // are attached to this inner list.
        swipeMenuListView = (SwipeMenuListView) pulltoRefreshSwipemenuListView.getRefreshableView();


        // The menu is built per adapter view type: type 2 gets an orange "禁用" button and type 5 a
        // theme-coloured "启用" button. Any other type gets no items, so those rows cannot be swiped
        // open.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                int viewType = menu.getViewType();
                switch (viewType) {
                    case 2:
                        //禁用
                        SwipeMenuItem activityCertsItem = new SwipeMenuItem(
                                PracticePlaceActivity.this);
                        activityCertsItem.setWidth(getResources().getDimensionPixelSize(R.dimen.text_detail_size));
                        activityCertsItem.setTitleSize(16);
                        activityCertsItem.setTitle("禁用");
                        // This second setWidth replaces the dimension set above, so the button is
                        // 80 dp wide; at a density of 2.0 that is 160 px.
                        activityCertsItem.setWidth(dp2px(80));
                        activityCertsItem.setBackground(new ColorDrawable(getResources().getColor(R.color.orange)));
                        activityCertsItem.setTitleColor(getResources().getColor(R.color.white));
                        menu.addMenuItem(activityCertsItem);
                        break;
                    case 5:
                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                PracticePlaceActivity.this);
                        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.text_detail_size));
                        deleteItem.setTitleSize(16);
                        deleteItem.setTitle("启用");
                        deleteItem.setWidth(dp2px(80));
                        deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.theme)));
                        deleteItem.setTitleColor(getResources().getColor(R.color.white));
                        menu.addMenuItem(deleteItem);
                        break;
                }


            }
        };

            swipeMenuListView.setMenuCreator(creator);



    }

    @Override
    public void initListener() {
        super.initListener();
        // Adding a place is only offered when browsing, not when a place is being picked.
        if (mode == MODE_SHOW_HOSP) {
            setRightTxt("添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加新的执业地点
                    if (RightUtil.Authority(PracticePlaceActivity.this)) {
                        Intent intent2 = new Intent(mContext, HospitalListActivity.class);
                        intent2.putExtra("mode", HospitalListActivity.MODE_NEXT);
                        startActivityForResult(intent2, REQ_ADD_HOSP);
                    }
                }
            });
        }

        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The view type that chose the menu button also chooses the action: type 2 sets
                // the forbidden status, and type 5 sets the authorised status.
                int viewType = menu.getViewType();
                switch (viewType) {
                    case 2:
                        //禁用
                        updateDoctorHospitalStatus(adapter.getItemAt(position), UserHospitalDetailActivity.STATUS_FORBID);
                        // The list reload is issued right after the update request, not from its
                        // success callback.
                        getHospForDoctor();
                        break;
                    case 5:
                        //启用
                        updateDoctorHospitalStatus(adapter.getItemAt(position), UserHospitalDetailActivity.STATUS_AUTH);
                        getHospForDoctor();
                        break;
                }
                // Returning false lets the swipe menu close after the click.
                return false;
            }
        });

        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows added by the pull-to-refresh wrapper report a negative id and are
                // ignored. The entry is looked up by id because position also counts those header
                // rows.
                if (id < 0)
                    return;
                PracticePlaceBean entity = adapter.getItem((int) id);
                if (mode == MODE_SHOW_HOSP) {
                    //查看医院详情
                    Intent intent = new Intent(mContext, UserHospitalDetailActivity.class);
                    intent.putExtra("mode", UserHospitalDetailActivity.MODE_SHOW_HOSP);
                    intent.putExtra("doctor_hosp_id", entity.getDoctorHospId());
                    intent.putExtra("hosp_id", entity.getHospId());
                    intent.putExtra("hosp_name", entity.getHospName());
                    intent.putExtra("status", entity.getStatus());
                    intent.putExtra("status_cn", entity.getStatusCN());
                    intent.putExtra("is_default", entity.getIsDefault());
                    startActivityForResult(intent, REQ_SHOW_DETAIL);
                } else {
                    if (mode == MODE_SELECT_HOSP) {
                        //选择
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_HOSP_BEAN, entity);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        pulltoRefreshSwipemenuListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getHospForDoctor();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up also reloads the whole list, but the PULL_FROM_START mode used
                // throughout does not offer it.
                getHospForDoctor();
            }
        });

        pulltoRefreshSwipemenuListView.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view clears the adapter first, so onStart sees an empty
                // list and shows the loading state again.
                adapter.reset();
                getHospForDoctor();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Starting with an empty adapter makes the first load show the full-screen loading state
        // instead of the refresh header.
        adapter = new PracticePlaceAdapter(this);
        swipeMenuListView.setAdapter(adapter);

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getHospForDoctor();
    }

    /**
     * 获取当前医生的医院列表，根据状态
     */
    private void getHospForDoctor() {
        // Fetches the current doctor's places, filtered by status, and routes each outcome to the
        // list's loading, data, empty or error state.
        UserInfoTask.getHospListForDoctor(UserDao.getDoctorId(), status, new ApiCallBack2<List<PracticePlaceBean>>() {
            @Override
            public void onMsgSuccess(List<PracticePlaceBean> list) {
                super.onMsgSuccess(list);
                pulltoRefreshSwipemenuListView.hideEmptyLayout();
                // Each successful load builds a fresh adapter instead of appending, and the field
                // is updated so swipe and tap handlers read the new rows.
                adapter = new PracticePlaceAdapter(PracticePlaceActivity.this);
                adapter.addAll(list);
                swipeMenuListView.setAdapter(adapter);
                // Re-enables pull-down that onStart turned off for a first load.
                pulltoRefreshSwipemenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading state is used only when nothing is shown yet; otherwise
                // the pull-to-refresh header indicates progress.
                if (adapter.getCount() == 0) {
                    pulltoRefreshSwipemenuListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    pulltoRefreshSwipemenuListView.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the refresh animation whatever the outcome was.
                pulltoRefreshSwipemenuListView.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With no rows, the list shows the server-error view with its retry button; with
                // rows already shown, they stay and only a toast appears.
                if (adapter.getCount() == 0) {
                    pulltoRefreshSwipemenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pulltoRefreshSwipemenuListView.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<PracticePlaceBean>> result2) {
                super.onResultNullOrEmptyList(result2);
                // An empty result does not replace the adapter, so rows already shown stay; the
                // no-data view appears only when there were none.
                pulltoRefreshSwipemenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    pulltoRefreshSwipemenuListView.setViewNoData();
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (adapter.getCount() == 0) {
                    pulltoRefreshSwipemenuListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pulltoRefreshSwipemenuListView.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list, whichever request code it answers.
        switch (resultCode) {
            case RESULT_OK:
                getHospForDoctor();
                break;
            default:
                break;
        }
    }

    /**
     * Subscribed with the default EventBus thread mode, so it runs on the thread that posted the
     * event; any ZhiYeDiDianEvent reloads the list.
     */
    @Subscribe
    public void onEventMainThread(ZhiYeDiDianEvent event) {
        getHospForDoctor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    private int dp2px(int dp) {
        // Converts dp to px with the screen density, truncating; at a density of 3.0, 80 dp gives
        // 240.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 更新医生与医院的绑定状态（2 启用，5 禁用）
     */
    public void updateDoctorHospitalStatus(final PracticePlaceBean entity, final String status) {
        // On success the local cache is patched: the first cached hospital with the same
        // doctorHospId gets the new status and its Chinese label, and the list is written back. If
        // nothing matches, the list is saved unchanged. A status other than the two handled
        // constants gets no toast and no cache change.
        UserInfoTask.updateDoctorHospitalStatus(entity.getDoctorHospId(), status, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                //更新本地缓存的医院状态
                List<HospitalBean> list = UserDao.getHospitalList();
                Iterator<HospitalBean> iterator = list.iterator();
                switch (status) {
                    case UserHospitalDetailActivity.STATUS_AUTH:
                        PopupUtil.toast("启用成功");
                        for (; iterator.hasNext(); ) {
                            HospitalBean bean = iterator.next();
                            if (entity.getDoctorHospId().equals(bean.getDoctorHospId())) {
                                bean.setStatus(UserHospitalDetailActivity.STATUS_AUTH);
                                bean.setStatusCN("已认证");
                                break;
                            }
                        }
                        UserDao.setHospitalList(list);
                        break;
                    case UserHospitalDetailActivity.STATUS_FORBID:
                        PopupUtil.toast("禁用成功");
                        for (; iterator.hasNext(); ) {
                            HospitalBean bean = iterator.next();
                            if (entity.getDoctorHospId().equals(bean.getDoctorHospId())) {
                                bean.setStatus(UserHospitalDetailActivity.STATUS_FORBID);
                                bean.setStatusCN("禁用");
                                break;
                            }
                        }
                        UserDao.setHospitalList(list);
                        break;
                }


            }

            @Override
            public void onStart() {
                super.onStart();
                // A blocking wait dialog covers the update, and onFinish closes it.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }
}

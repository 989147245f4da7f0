/*
 * Shows the followed doctors grouped in a pull-to-refresh expandable list, with a flat search list
 * that replaces it while the search box holds text. A network refresh pages through groups into
 * DoctorDao, then pages through doctors using the newest timestamps stored there, and then
 * rebuilds the list from the local store. Search and list rebuilds read only DoctorDao. The page
 * counters groupPage and page are shared state, and each full-refresh entry point resets them to
 * 1. EventBus events trigger either a local rebuild or a full network reload; the registration in
 * initView is paired with unregister in onDestroy.
 */
package com.lorvito.doctor.ui.activity.triage.consult;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DoctorExpandAdapter;
import com.lorvito.doctor.adapter.DoctorSearchAdapter;
import com.lorvito.doctor.eventbus.RefreshDoctorListEvent;
import com.lorvito.doctor.eventbus.RefreshNetDoctorListEvent;
import com.lorvito.doctor.net.DoctorTask;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshSwipemenuExpandListView;
import com.baoyz.swipemenuexpendlistview.SwipeMenuExpendListview;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsultAttentionFragment extends BaseFragment {

    private EditText ev_search_edit;
    private SwipeMenuExpendListview mExpendListView;
    private ListView lv_search_listView;
    /**
     * The adapter gets this list object at construction. refreshData later points the field at a
     * new list from DoctorDao and passes that list to the adapter through addAll.
     */
    private List<DoctorGroup> doctorGroupList = new ArrayList<DoctorGroup>();
    private DoctorExpandAdapter expandAdapter;
    private Doctor currentDoctor;
    private DoctorSearchAdapter searchAdapter;

    private MyPullToRefreshSwipemenuExpandListView expandableListView;

    /**
     * Group and doctor pages are 1-based. A page returning fewer items than its count is treated
     * as the last one.
     */
    private int groupPage = 1;
    private int groupPage_count = 100;
    private int page = 1;
    private int page_count = 50;
    /**
     * These are captured only when page is 1, so every doctor page in one pass sends the same
     * timestamps.
     */
    private String doctortTimeStamp = "";
    private String groupTimeStamp = "";

    @Override
    public void initView(View view) {
        super.initView(view);
        EventBus.getDefault().register(this);
        ev_search_edit = (EditText) view.findViewById(R.id.et_search);
        expandableListView = (MyPullToRefreshSwipemenuExpandListView) view.findViewById(R.id.pulltorefreshexpendlistview);
        lv_search_listView = (ListView) view.findViewById(R.id.listView);
        // The swipe menu, adapter and click listeners are attached to this inner list, not to the
        // pull-to-refresh wrapper.
        mExpendListView = (SwipeMenuExpendListview) expandableListView.getRefreshableView();
        mExpendListView.setGroupIndicator(null);//隐藏箭头
        mExpendListView.setMenuCreator(getMenuCreator());
        expandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expandAdapter = new DoctorExpandAdapter(doctorGroupList, getActivity());
        mExpendListView.setAdapter(expandAdapter);

    }

    private SwipeMenuCreator getMenuCreator() {
        return new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // View types 0 and 1 get the same single "move group" item; any other view type
                // gets an empty menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                    case 1:
                        createMenu1(menu);
                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
                item1.setBackground(new ColorDrawable(getResources().getColor(R.color.orange)));
                // A 90dp width is converted to pixels so the item has the same physical size on
                // any screen density.
                item1.setWidth(dp2px(90));
                item1.setTitle("移动分组");
                item1.setTitleColor(getResources().getColor(R.color.white));
                item1.setTitleSize(18);
                menu.addMenuItem(item1);
            }

        };
    }


    @Override
    public void initListener() {
        super.initListener();
        ev_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The untrimmed text is searched here, while the editor-action path trims first.
                // Clearing the box swaps the search list back out for the grouped list.
                String searchString = ev_search_edit.getText().toString();
                if (StringUtils.isNotBlank(searchString)) {
                    toSearch(searchString);
                } else {
                    lv_search_listView.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.VISIBLE);
                }
            }
        });

        ev_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                Logger.i("Test","search");
                String searchString = ev_search_edit.getText().toString()
                        .trim();
                // A blank query shows a toast and returns false, so the key event is not consumed.
                if (StringUtils.isBlank(searchString)) {
                    showToast("请输入搜索关键字");
                    return false;
                }

                // Soft-keyboard actions can arrive with a null event, so the hardware-key check
                // guards against null.
                if (actionId == EditorInfo.IME_ACTION_SEARCH  // 虚拟键盘的搜索键被按下
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {  // 硬件键盘的搜索键被按下
                    // 搜索
                    toSearch(searchString);
                    return true;
                }
                return false;
            }
        });

        mExpendListView.setOnMenuItemClickListener(new SwipeMenuExpendListview.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
                // Index 0 is the only menu item the creator builds. It opens the group editor with
                // the doctor's id and current group id.
                switch (index) {
                    case 0:    //分组
                        currentDoctor = (Doctor) expandAdapter.getChild(groupPosition, childPosition);
                        EditDoctorGroupActivity.start(getActivity(), currentDoctor.getDoctorId(),currentDoctor.getGroupId());
                        break;
                }
                return false;
            }
        });


        mExpendListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Doctor doctor = (Doctor) expandAdapter.getChild(groupPosition, childPosition);
                ConsultDoctorHomeActivity.start(getActivity(), doctor.getDoctorId());
                // Returning false leaves the child click unconsumed.
                return false;
            }
        });


        lv_search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The search row is looked up by the row id rather than by position.
                Doctor doctor = searchAdapter.getItemAt(id);
                ConsultDoctorHomeActivity.start(getActivity(), doctor.getDoctorId());
            }
        });

        expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Both counters are reset so the chained group and doctor requests start again
                // from page 1.
                groupPage = 1;
                page = 1;
                getDoctorGroupFormNet();
            }

        });

        expandableListView.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupPage = 1;
                page = 1;
                getDoctorGroupFormNet();
            }
        });


    }

    /**
     * Swaps the search list in and fills it from the local store by name. The adapter is created
     * once, and it is cleared first so that an empty result leaves an empty list.
     */
    private void toSearch(String key) {
        lv_search_listView.setVisibility(View.VISIBLE);
        expandableListView.setVisibility(View.GONE);

        List<Doctor> listData = DoctorDao.getDoctorListByName(key);
        if (searchAdapter == null) {
            searchAdapter = new DoctorSearchAdapter(getActivity());
            lv_search_listView.setAdapter(searchAdapter);
        }
        searchAdapter.clear();
        if (null != listData && listData.size() > 0) {
            searchAdapter.addAll(listData);
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getDoctorGroupFormNet();
    }


    /**
     * Each full page of groups triggers a request for the next page; a short page starts the
     * doctor requests. Pages 1..n are therefore fetched strictly one after another.
     */
    private void getDoctorGroupFormNet() {

        DoctorTask.getDoctorGroup(groupPage, groupPage_count, new ApiCallBack2<List<DoctorGroup>>() {

            @Override
            public void onMsgSuccess(List<DoctorGroup> doctorGroupEntityList) {

                super.onMsgSuccess(doctorGroupEntityList);

                // Only the first page empties the stored groups, so later pages append to the
                // fresh set.
                if (1 == groupPage) {
                    DoctorDao.emptyGroup();
                }

                //小于100时候就证明数据已经拿完了
                DoctorDao.addGroups(doctorGroupEntityList);

                // With a count of 100, a page of 100 groups requests page 2, and a page of 37
                // moves on to the doctors.
                if (groupPage_count > doctorGroupEntityList.size()) {
                    getDoctorListFormNet();
                } else {
                    groupPage++;
                    getDoctorGroupFormNet();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                // The pull indicator is stopped at once, and the wait dialog shows progress from
                // here on.
                expandableListView.onRefreshComplete();
                showWaitDialog("正在获取医生分组");
                // The inline loading view appears only when nothing is listed yet.
                if (expandAdapter.getGroupCount() == 0) {
                    expandableListView.setIsLoading("正在获取医生分组");
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DoctorGroup>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty first page means there are no groups. An empty later page means the
                // previous page was exactly full (200 groups gives an empty page 3), so the doctor
                // fetch continues.
                if(1 == groupPage){
                    hideWaitDialog();
                    expandableListView.setViewNoData();
                }else{
                    getDoctorListFormNet();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                hideWaitDialog();
                // On later pages the groups already stored are kept, but the doctor fetch is not
                // started.
                if(1 == groupPage){
                    expandableListView.setViewServiceError();
                }
            }

            @Override
            public void onError2(MyException ex) {
                super.onError2(ex);
                hideWaitDialog();
                if(1 == groupPage) {
                    expandableListView.setViewServiceError();
                }
            }
        });

    }

    private void getDoctorListFormNet() {

       // The newest stored group and doctor timestamps are read once per pass and sent with each
       // doctor page.
       if(1 == page){
           groupTimeStamp = DoctorDao.getMaxGroupTimeStamp();
           doctortTimeStamp = DoctorDao.getMaxDoctortTimeStamp();
       }

        DoctorTask.getDoctorList(page, page_count , groupTimeStamp ,doctortTimeStamp, new ApiCallBack2<List<Doctor>>() {
            @Override
            public void onMsgSuccess(List<Doctor> doctors) {
                super.onMsgSuccess(doctors);
                expandableListView.hideEmptyLayout();
                DoctorDao.addDoctors(doctors);

                // With a count of 50, 50 doctors request page 2, and 12 doctors end paging and
                // rebuild the list.
                if (page_count > doctors.size()) {
                    refreshData();
                } else {
                    page++;
                    getDoctorListFormNet();
                }
            }


            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在获取医生列表");
                if (expandAdapter.getGroupCount() == 0) {
                    expandableListView.setIsLoading("正在获取医生列表");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The pull indicator is stopped here again, because a later request may have
                // restarted it.
                expandableListView.onRefreshComplete();
            }

            // An empty result, failure or error all still rebuild the list from whatever is stored
            // locally.
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Doctor>> result) {
                super.onResultNullOrEmptyList(result);

                 refreshData();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);

                refreshData();
            }

            @Override
            public void onError2(MyException ex) {
                super.onError2(ex);

                refreshData();
            }
        });

    }


    /**
     * Rebuilds from the local store first and falls back to a network load when no groups are
     * stored.
     */
    private void getDataFromLocal() {
        expandableListView.hideEmptyLayout();
        refreshData();

        if (null == doctorGroupList || doctorGroupList.size() <= 0) {
            getDoctorGroupFormNet();
        }
    }

    private void refreshData() {
        hideWaitDialog();
        // Each stored group gets its doctors attached by group id before the groups are handed to
        // the adapter.
        doctorGroupList = DoctorDao.getGroups();
        if (null != doctorGroupList && doctorGroupList.size() > 0) {
            for (DoctorGroup doctorGroupEntity : doctorGroupList) {
                doctorGroupEntity.setDoctorList(DoctorDao.getDoctorListByGroupId(doctorGroupEntity.getGroupId()));
            }
            expandAdapter.addAll(doctorGroupList);
        }
    }



    @Subscribe
    public void onEventMainThread(RefreshDoctorListEvent event) {
        // The local rebuild runs only when the event's flag is set.
        if (event.isIfFresh()) {
            refreshData();
        }
    }

    /**
     * This overload is chosen by event type and starts a full network reload from page 1.
     */
    @Subscribe
    public void onEventMainThread(RefreshNetDoctorListEvent event){
        if(event.isIfFresh()){
            groupPage = 1;
            page = 1;
            getDoctorGroupFormNet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult_attention;
    }

    /**
     * The result is truncated to int, so 90dp at density 2.0 gives 180px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}

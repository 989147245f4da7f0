/*
 * Lets the user pick one doctor or several from groups in an expandable list, and returns the
 * picks to the caller. Groups and doctors are read from DoctorDao. If no groups are stored, or on
 * pull-to-refresh, groups and then doctors are paged from the server into the database and read
 * back. Typing in the search box swaps the grouped list for a flat list of name matches. Picks
 * live in two static lists that addSendId and delSendId keep consistent, so a group counts as
 * selected only while all its doctors are. save returns the picks through setResult.
 */
package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ChooseDoctorAdapter;
import com.lorvito.doctor.adapter.ChooseDoctorSearchAdapter;
import com.lorvito.doctor.net.DoctorTask;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.ixdavex.bybaselib.DB.dao.DoctorDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseDoctorActivity extends BaseTitleActivity {

    private EditText edittext;
    private ExpandableListView mExpendListView;
    private MyPullToRefreshExpandableListView expandableListView;
    private ListView search_listView;
    private ChooseDoctorAdapter expandAdapter;
    private ChooseDoctorSearchAdapter searchAdapter;
    private List<DoctorGroup> doctorGroupList = new ArrayList<>();

    /**
     * Page sizes below are 20 groups and 50 doctors per request; a page shorter than its size
     * marks the last one.
     */
    private int groupPage = 1;
    private int groupPage_count = 20;
    private int page = 1;
    private int page_count = 50;

    /**
     * Used by save as the result code, not as a request code.
     */
    public static int INTENT_CHOOSE_DOCTOR = 0x1f42;
    /**
     * These lists are static, so they outlive any one screen; initData clears both each time the
     * screen starts.
     */
    public static List<String> selectGroupIdList = new ArrayList<>();
    public static List<Doctor> selectDoctorIdList = new ArrayList<>();
    private String groupTimeStamp, doctortTimeStamp;
    /**
     * true means single choice. It is read from the "isRadio" extra in initData and defaults to
     * true.
     */
    private boolean isRadio = true;
    private boolean ifChooseOwn = true;
    /**
     * Both flags go to the two adapters. When ifChooseNutrition is false, refreshData also loads
     * group members through getDoctorListByGroupIdExceptType2.
     */
    private boolean ifChooseNutrition = true;


    /**
     * Started without a request code, so the result set in save never reaches the caller.
     */
    public static void start(Context context, boolean isRadio) {
        Intent intent = new Intent(context, ChooseDoctorActivity.class);
        intent.putExtra("isRadio", isRadio);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, boolean isRadio, int requestCode) {
        Intent intent = new Intent(context, ChooseDoctorActivity.class);
        intent.putExtra("isRadio", isRadio);
        context.startActivityForResult(intent, requestCode);
    }
    /**
     * Only this variant passes ifChooseOwn and ifChooseNutrition; the others leave them at their
     * default of true.
     */
    public static void startForResult(Activity context, boolean isRadio, int requestCode, boolean ifChooseOwn,boolean ifChooseNutrition) {
        Intent intent = new Intent(context, ChooseDoctorActivity.class);
        intent.putExtra("isRadio", isRadio);
        intent.putExtra("ifChooseOwn", ifChooseOwn);
        intent.putExtra("ifChooseNutrition", ifChooseNutrition);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_doctor);
        setTopTxt("选择医生");
        setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        edittext = (EditText) findViewById(R.id.et_search);
        expandableListView = (MyPullToRefreshExpandableListView) findViewById(R.id.pulltorefreshexpendlistview);
        mExpendListView = expandableListView.getRefreshableView();
        // 去掉默认箭头    (也可以使用XML:android:groupIndicator="@null")
        mExpendListView.setGroupIndicator(null);
        search_listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initListener() {
        super.initListener();
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = edittext.getText().toString();
                if (StringUtils.isNotBlank(name)) {
                    search_listView.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                    // Search queries the local database only, once per keystroke. The adapter is
                    // cleared first so that no matches leaves an empty list.
                    List<Doctor> doctorList = DoctorDao.getDoctorListByName(name);
                    searchAdapter.clear();
                    if (doctorList != null && doctorList.size() > 0) {
                        searchAdapter.addAll(doctorList);
                    }
                } else {
                    search_listView.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Both pagers reset so the refresh restarts from the first page. A first group
                // page that succeeds also empties the stored groups.
                groupPage = 1;
                page = 1;
                getDoctorGroupFormNet();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Cleared here because the static lists would otherwise still hold picks from an earlier
        // visit.
        selectGroupIdList.clear();
        selectDoctorIdList.clear();
        isRadio = getIntent().getBooleanExtra("isRadio", true);
        ifChooseOwn = getIntent().getBooleanExtra("ifChooseOwn", true);
        ifChooseNutrition = getIntent().getBooleanExtra("ifChooseNutrition", true);

        // Adapters are built before getDataFromLocal loads anything; refreshData later fills the
        // group adapter with addAll.
        expandAdapter = new ChooseDoctorAdapter(this, doctorGroupList, isRadio,ifChooseOwn,ifChooseNutrition);
        mExpendListView.setAdapter(expandAdapter);

        searchAdapter = new ChooseDoctorSearchAdapter(this, isRadio,ifChooseOwn,ifChooseNutrition);
        search_listView.setAdapter(searchAdapter);
        getDataFromLocal();
    }

    private void save() {
        // At least one doctor must be picked. Single-choice mode returns only the first doctor as
        // "DoctorBean", and multi-choice mode returns both lists.
        if (selectDoctorIdList != null && selectDoctorIdList.size() > 0) {
            Intent it = new Intent();
            if (isRadio) {
                it.putExtra("DoctorBean", selectDoctorIdList.get(0));
            } else {
                it.putExtra("selectGroupIdList", (Serializable) selectGroupIdList);
                it.putExtra("selectDoctorIdList", (Serializable) selectDoctorIdList);
            }
            setResult(INTENT_CHOOSE_DOCTOR, it);
            finish();
        } else {
            showToast("请选择医生");
        }
    }

    /**
     * Type 1 ticks a whole group: its id is recorded, and each member not already picked (matched
     * by doctorId) is added. Any other type adds one doctor and then marks every loaded group
     * whose members are now all picked. For example, group A holds d1 and d2 and d1 is picked;
     * adding d2 brings the count to 2, equal to the size, so A's id is added.
     */
    public void addSendId(int type, String groupId, Doctor doctor) {
        boolean isFree = true;
        if (type == 1) {
            selectGroupIdList.add(groupId);
            List<Doctor> doctorList = DoctorDao.getDoctorListByGroupId(groupId);
            if (doctorList != null && doctorList.size() > 0) {
                for (Doctor item : doctorList) {
                    // Reset for each member so that one earlier match does not block later
                    // members.
                    isFree = true;
                    for (Doctor cDoctor : selectDoctorIdList) {
                        if (item.getDoctorId().equals(cDoctor.getDoctorId())) {
                            isFree = false;
                        }
                    }
                    if (isFree) {
                        selectDoctorIdList.add(item);
                    }
                }
            }
        } else {
            // Single-choice mode drops earlier doctors before adding this one; selectGroupIdList
            // is left as it is here.
            if (isRadio) {
                selectDoctorIdList.clear();
            }
            // 隐式生成选中分组
            for (Doctor cDoctor : selectDoctorIdList) {
                if (doctor.getDoctorId().equals(cDoctor.getDoctorId())) {
                    isFree = false;
                }
            }
            if (isFree) {
                selectDoctorIdList.add(doctor);
            }

            for (final DoctorGroup item : doctorGroupList) {
                List<Doctor> doctorList = DoctorDao.getDoctorListByGroupId(item.getGroupId());
                if (doctorList != null && doctorList.size() > 0) {
                    // Counts how many of this group's doctors appear in the selection.
                    int groupDoctorSize = 0;
                    for (Doctor uDoctor : doctorList) {
                        for (Doctor cDoctor : selectDoctorIdList) {
                            if (cDoctor.getDoctorId().equals(uDoctor.getDoctorId())) {
                                groupDoctorSize++;
                            }
                        }
                    }
                    if (groupDoctorSize == doctorList.size() && !selectGroupIdList.contains(item.getGroupId())) {
                        selectGroupIdList.add(item.getGroupId());
                    }
                }
            }
        }
        expandAdapter.notifyDataSetChanged();
    }

    /**
     * Type 1 removes the group id and every picked doctor who belongs to that group. Otherwise the
     * doctor is removed and any group containing them is unmarked, since it is no longer fully
     * picked. An exception is printed and swallowed, which can leave the lists half-updated and
     * the adapter not notified.
     */
    public void delSendId(int type, String sendId) {
        try {
            if (type == 1) {
                // 删除分组必须删除分组下已选中的人员 ，否则判断分组有误
                for (Iterator<String> it = selectGroupIdList.iterator(); it.hasNext(); ) {
                    String groupId = it.next();
                    if (sendId.equals(groupId)) {
                        it.remove();
                    }
                }

                List<Doctor> doctorList = DoctorDao.getDoctorListByGroupId(sendId);
                if (doctorList != null && doctorList.size() > 0) {
                    for (Iterator<Doctor> sDoctor = selectDoctorIdList.iterator(); sDoctor.hasNext(); ) {
                        Doctor item = sDoctor.next();
                        for (Doctor dItem : doctorList) {
                            if (dItem.getDoctorId().equals(item.getDoctorId())) {
                                sDoctor.remove();
                            }
                        }
                    }
                }
            } else {
                // 删除选中人员，必须删除已选中分组 ，否则判断分组有误
                for (Iterator<Doctor> it = selectDoctorIdList.iterator(); it.hasNext(); ) {
                    Doctor cDoctor = it.next();
                    if (sendId.equals(cDoctor.getDoctorId())) {
                        it.remove();
                    }
                }

                for (final DoctorGroup item : doctorGroupList) {
                    List<Doctor> doctorList = DoctorDao.getDoctorListByGroupId(item.getGroupId());
                    if (doctorList != null && doctorList.size() > 0) {
                        for (Doctor uDoctor : doctorList) {
                            if (sendId.equals(uDoctor.getDoctorId())) {
                                // Removes one occurrence of the group id string, and nothing if it
                                // is absent.
                                selectGroupIdList.remove(item.getGroupId());
                            }
                        }
                    }
                }
            }
            expandAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches groups one page at a time by calling itself from the success callback. Page 1
     * empties the stored groups before adding, and a full page asks for the next. A short page
     * moves on to doctors. With 20 per page, pages of 20, 20 and 7 make three calls and then start
     * the doctor fetch.
     */
    private void getDoctorGroupFormNet() {
        DoctorTask.getDoctorGroup(groupPage, groupPage_count, new ApiCallBack2<List<DoctorGroup>>() {
            @Override
            public void onMsgSuccess(List<DoctorGroup> data) {
                super.onMsgSuccess(data);
                if (1 == groupPage) {
                    DoctorDao.emptyGroup();
                }
                DoctorDao.addGroups(data);
                if (groupPage_count > data.size()) {
                    getDoctorListFormNet();
                } else {
                    groupPage += 1;
                    getDoctorGroupFormNet();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading text only appears while the list is empty, so a refresh over
                // existing data keeps it visible.
                if (expandAdapter.getGroupCount() == 0) {
                    expandableListView.setIsLoading("正在获取医生分组");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                expandableListView.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DoctorGroup>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // An empty first page shows the no-data view. An empty later page means the
                // previous page was exactly full, so the chain goes on to doctors.
                if (1 == groupPage) {
                    expandableListView.setViewNoData();
                } else {
                    getDoctorListFormNet();
                }
            }

            @Override
            public void onMsgFailure(String emsg) {
                super.onMsgFailure(emsg);
                // After the first page, a failure ends the chain with no error view and no doctor
                // fetch.
                if (1 == groupPage) {
                    expandableListView.setViewServiceError();
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (1 == groupPage) {
                    expandableListView.setViewNetworkError();
                }
            }
        });
    }

    private void getDoctorListFormNet() {
        // Timestamps are captured only on page 1 and sent unchanged for every later page, so all
        // pages share the same baseline.
        if (1 == page) {
            groupTimeStamp = DoctorDao.getMaxGroupTimeStamp();
            doctortTimeStamp = DoctorDao.getMaxDoctortTimeStamp();
        }
        DoctorTask.getDoctorList(page, page_count, groupTimeStamp, doctortTimeStamp, new ApiCallBack2<List<Doctor>>() {
            @Override
            public void onMsgSuccess(List<Doctor> data) {
                super.onMsgSuccess(data);
                expandableListView.hideEmptyLayout();
                DoctorDao.addDoctors(data);
                if (page_count > data.size()) {
                    // Only the last, short page reloads from the database. hideWaitDialog runs
                    // again in onFinish.
                    hideWaitDialog();
                    refreshData();
                } else {
                    page += 1;
                    getDoctorListFormNet();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (expandAdapter.getGroupCount() == 0) {
                    expandableListView.setIsLoading("正在获取医生列表");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                expandableListView.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Doctor>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // Empty, failed and errored responses all still reload whatever the database
                // holds.
                refreshData();
            }

            @Override
            public void onMsgFailure(String emsg) {
                super.onMsgFailure(emsg);
                refreshData();
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                refreshData();
            }
        });
    }

    /**
     * Local data is shown at once, and the network is used only when the database has no groups.
     */
    private void getDataFromLocal() {
        expandableListView.hideEmptyLayout();
        refreshData();
        if ( doctorGroupList == null || doctorGroupList.size() <= 0) {
            getDoctorGroupFormNet();
        }
    }

    /**
     * Replaces doctorGroupList with a fresh list from DoctorDao.getGroups and attaches each
     * group's doctors. It then passes the groups to the adapter. addSendId and delSendId iterate
     * this field, so they see the latest groups.
     */
    private void refreshData() {
        doctorGroupList.clear();
        doctorGroupList = DoctorDao.getGroups();
        if (doctorGroupList != null && doctorGroupList.size() > 0) {
            for (final DoctorGroup groupItem : doctorGroupList) {
                if(ifChooseNutrition){
                    groupItem.setDoctorList(DoctorDao.getDoctorListByGroupId(groupItem.getGroupId()));
                }else {
                    groupItem.setDoctorList(DoctorDao.getDoctorListByGroupIdExceptType2(groupItem.getGroupId()));
                }

            }
            // Reached only when at least one group is stored; otherwise the adapter gets nothing
            // new.
            expandAdapter.addAll(doctorGroupList);
        }
    }
}

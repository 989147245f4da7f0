/*
 * Lets the user pick patients, one at a time or by whole groups, and returns the picked groups and
 * patients to the caller. Launch extras set the mode, the selection limit and any earlier
 * selection; initData reads them and passes the same selection lists to both list adapters. Group
 * and patient data come from the local PatientDao store. A pull-to-refresh, or a locked store,
 * starts a server sync instead: it fetches groups, then patients page by page, writes them to the
 * store and reloads the view. addSendId and delSendId keep the patient list and the group id list
 * consistent with each other, and save checks the selection before finishing with result code
 * INTENT_CHOOSE_PATIENT.
 */
package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ChoosePatientExpandAdapter;
import com.lorvito.doctor.adapter.ChoosePatientSearchAdapter;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.net.PatientTask;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择患者页面
 */
public class ChoosePatientActivity extends BaseTitleActivity{
    /**
     * This is the result code that save sets, not a request code; callers pass their own request
     * code to startForResult.
     */
    public static int INTENT_CHOOSE_PATIENT = 8001;

    /**
     * Passes only the mode flag. With no selectedlimit extra, initData sets the limit to 1 when
     * ispatient is true and to Integer.MAX_VALUE otherwise.
     */
    public static void startForResult(Activity activity, boolean ispatient, int requestcode) {
        Intent intent = new Intent(activity, ChoosePatientActivity.class);
        intent.putExtra("ispatient", ispatient);
        activity.startActivityForResult(intent, requestcode);
    }

    /**
     * Static, so every instance shares one value; initData overwrites it on each launch, and save
     * enforces it only when ispatient is false.
     */
    public static int selectedlimit=1;//被选中的人数限制

    public static void startForResult(Activity activity, boolean ispatient, int selectedlimit, int requestcode) {
        Intent intent = new Intent(activity, ChoosePatientActivity.class);
        intent.putExtra("ispatient", ispatient);
        intent.putExtra("selectedlimit", selectedlimit);
        activity.startActivityForResult(intent, requestcode);
    }

    /**
     * The given lists travel as Serializable extras and replace the empty starting selection in
     * initData.
     */
    public static void startForResult(Activity activity, boolean ispatient, List<String> selectGroupIdList, List<ChoosePatientBean> selectPatientList, int requestcode) {
        Intent intent = new Intent(activity, ChoosePatientActivity.class);
        intent.putExtra("ispatient", ispatient);
        intent.putExtra("selectGroupIdList", (Serializable) selectGroupIdList);
        intent.putExtra("selectPatientList", (Serializable) selectPatientList);
        activity.startActivityForResult(intent, requestcode);
    }

    /**
     * Combines an explicit limit with an earlier selection, so the page opens with those items
     * already picked.
     */
    public static void startForResult(Activity activity, boolean ispatient,int selectedlimit, List<String> selectGroupIdList,List<ChoosePatientBean> selectPatientList, int requestcode) {
        Intent intent = new Intent(activity, ChoosePatientActivity.class);
        intent.putExtra("ispatient", ispatient);
        intent.putExtra("selectedlimit", selectedlimit);
        intent.putExtra("selectGroupIdList", (Serializable) selectGroupIdList);
        intent.putExtra("selectPatientList", (Serializable) selectPatientList);
        activity.startActivityForResult(intent, requestcode);
    }

    private MyPullToRefreshExpandableListView expandableListView;
    private ExpandableListView mExpendListView;
    private ChoosePatientExpandAdapter patientExpandAdapter;
    private EditText edittext;
    private ListView search_listView;
    private ChoosePatientSearchAdapter patientSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_patient);
        setTopTxt("选择患者");
        // The title-bar confirm button is the only caller of save shown here.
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
        edittext = (EditText) findViewById(R.id.filter_edit);
        expandableListView = (MyPullToRefreshExpandableListView) findViewById(R.id.pulltorefreshexpendlistview);
        mExpendListView = expandableListView.getRefreshableView();
        // Passing null removes the list's default expand/collapse indicator.
        mExpendListView.setGroupIndicator(null);
        search_listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initListener() {
        super.initListener();
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field itself rather than charSequence; both hold the new text at this
                // point.
                String key = edittext.getText().toString();
                // A non-blank query swaps the grouped list for a flat list of local matches by
                // phone or name. Clearing the text swaps back and leaves the selection untouched.
                if (StringUtils.isNotBlank(key)) {
                    expandableListView.setVisibility(View.GONE);
                    search_listView.setVisibility(View.VISIBLE);
                    List<Patient> list = PatientDao.getPatientByPhoneorName(MyApplication.CONTEXT, key);
                    // initData normally creates this adapter already; the guard covers text that
                    // changes before it has run.
                    if (patientSearchAdapter == null) {
                        patientSearchAdapter = new ChoosePatientSearchAdapter(ChoosePatientActivity.this, ispatient, selectPatientList);
                        search_listView.setAdapter(patientSearchAdapter);
                    }
                    // Cleared on every change, so a query with no hits (a null or empty list)
                    // leaves the search list empty.
                    patientSearchAdapter.clear();
                    if (list != null) {
                        if (list.size() > 0) {
                            patientSearchAdapter.addList(list);
                        }
                    }
                } else {
                    expandableListView.setVisibility(View.VISIBLE);
                    search_listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
                // Pull-to-refresh skips the local store and always syncs from the server.
                getGroupValue();
            }
        });
    }

    /**
     * True means single-pick mode: addSendId clears the selection before adding a patient, and the
     * default limit is 1.
     */
    private boolean ispatient = false;
    /**
     * Starts empty for the adapter's constructor; reflashData later replaces this reference and
     * hands the loaded groups to the adapter through addAll.
     */
    private List<Group> patientGroupList = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        // Clearing first means a launch without selection extras starts with nothing picked.
        selectGroupIdList.clear();
        selectPatientList.clear();
        if (getIntent().hasExtra("ispatient")) {
            ispatient = getIntent().getBooleanExtra("ispatient", true);
        }
        if (getIntent().hasExtra("selectGroupIdList")) {
            selectGroupIdList = (List<String>) getIntent().getSerializableExtra("selectGroupIdList");
        }
        if (getIntent().hasExtra("selectPatientList")) {
            selectPatientList = (List<ChoosePatientBean>) getIntent().getSerializableExtra("selectPatientList");
        }
        if (getIntent().hasExtra("selectedlimit")) {
            selectedlimit = getIntent().getIntExtra("selectedlimit", 1);//默认1
        } else {
            if (ispatient) {
                selectedlimit = 1;
            } else {
                selectedlimit = Integer.MAX_VALUE;
            }
        }
        // The adapters are built only after the selection lists are final, so they receive the
        // same list objects that addSendId and delSendId change.
        patientExpandAdapter = new ChoosePatientExpandAdapter(ispatient, patientGroupList, this, selectGroupIdList, selectPatientList);
        mExpendListView.setAdapter(patientExpandAdapter);
        patientSearchAdapter = new ChoosePatientSearchAdapter(this, ispatient, selectPatientList);
        search_listView.setAdapter(patientSearchAdapter);
        reflashData();
    }


    /**
     * 保存选择结果
     */
    private void save() {
        // Only selectPatientList is checked, so a selection holding only group ids is rejected
        // too.
        if (selectPatientList == null || selectPatientList.size() <= 0) {
            showToast("请选择患者");
            return;
        }
        // Example: with a limit of 3 and 4 patients picked, the toast shows and the page stays
        // open. In single-pick mode the count is not checked here.
        if (!ispatient && selectPatientList.size() > selectedlimit) {
            showToast("超过选择最大限定数" + selectedlimit + ",请重新选择");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selectGroupIdList", (Serializable) selectGroupIdList);
        intent.putExtra("selectPatientList", (Serializable) selectPatientList);
        setResult(INTENT_CHOOSE_PATIENT, intent);
        finish();
    }


    /**
     * Group ids are kept as strings. selectPatientList holds one bean per picked patient, matched
     * by getPatient_baiyyyid.
     */
    public List<String> selectGroupIdList = new ArrayList<>();
    public List<ChoosePatientBean> selectPatientList = new ArrayList<>();

    /**
     * 添加选择的人员
     *
     * @param type 1-组; 2-患者
     */
    public void addSendId(int type, String id, ChoosePatientBean patient) {
        // Picking a group adds each of its members from the local store, skipping anyone whose
        // main user id is already picked. Example: a group of A and B, with B already picked, adds
        // only A.
        if (type == 1) {
            selectGroupIdList.add(id);
            List<Patient> patients = PatientDao.getPatientByGroups(this, id);
            for (Patient membersInfo : patients) {
                boolean ischanged = true;
                for (ChoosePatientBean items : selectPatientList) {
                    if (membersInfo.getMainUserId().equals(items.getPatient_baiyyyid())) {
                        ischanged = false;
                    }
                }
                if (ischanged) {
                    ChoosePatientBean model = new ChoosePatientBean();
                    model.setPatient_baiyyyid(membersInfo.getMainUserId());
                    model.setPatient_id(membersInfo.getPatientId());
                    model.setName(membersInfo.getPatientName());
                    model.setHead(membersInfo.getHeadPic());
                    // Beans built here are marked type 2, the same as patients picked one by one.
                    model.setType(2);
                    selectPatientList.add(model);
                }
            }
        } else {
            // Both lists are cleared so the new patient replaces any earlier pick, including
            // groups.
            if (ispatient) {//单选
                selectPatientList.clear();
                selectGroupIdList.clear();
            }
            selectPatientList.add(patient);
            // After the add, each loaded group is checked against the selection. i counts the
            // picked beans that match the group's stored members. Example: a group of 3 with all 3
            // picked gives i == 3, and its id is added once.
            for (Group membersgroup : patientGroupList) {
                List<Patient> patients = PatientDao.getPatientByGroups(this, membersgroup.getGroupId());
                // Empty groups are skipped, so they never get marked this way.
                if (patients.size() > 0) {
                    int i = 0;
                    for (Patient patient1 : patients) {
                        for (ChoosePatientBean items : selectPatientList) {
                            if (items.getPatient_baiyyyid().equals(patient1.getMainUserId())) {
                                i++;
                            }
                        }
                    }
                    if (i == patients.size() && !selectGroupIdList.contains(membersgroup.getGroupId() + "")) {
                        selectGroupIdList.add(membersgroup.getGroupId() + "");
                    }
                }
            }
        }

        // Redraws the grouped list so it reflects the new selection; the search adapter is not
        // notified here.
        patientExpandAdapter.notifyDataSetChanged();
        // Builds the picked ids, separated by three spaces, for the error-level log.
        String msgstring = "";
        for (ChoosePatientBean item : selectPatientList) {
            msgstring = msgstring + item.getPatient_baiyyyid() + "   ";
        }
        Logger.e("*******" + msgstring);
    }

    /**
     * 删除选择的人员
     *
     * @param key
     */
    public void delSendId(int type, String key) {
        // An exception is only printed. It also skips the adapter refresh below, leaving the
        // selection as far as it got.
        try {
            // Removing a group also drops each picked patient who belongs to it. break stops
            // matching an item once it has been removed.
            if (type == 1) {
                selectGroupIdList.remove(key);
                List<Patient> patients = PatientDao.getPatientByGroups(this, key);
                for (Iterator<ChoosePatientBean> iterator = selectPatientList.iterator(); iterator.hasNext(); ) {
                    ChoosePatientBean item = iterator.next();
                    for (Patient patient : patients) {
                        if (patient.getMainUserId().equals(item.getPatient_baiyyyid())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            } else {
                // Removing through the iterator drops every bean with this id in one pass without
                // a ConcurrentModificationException.
                for (Iterator<ChoosePatientBean> iterator = selectPatientList.iterator(); iterator.hasNext(); ) {
                    ChoosePatientBean membersInfo = iterator.next();
                    if (key.equals(membersInfo.getPatient_baiyyyid())) {
                        iterator.remove();
                    }
                }
                // A patient leaving the selection unmarks each loaded group that contains them,
                // since that group is no longer fully picked.
                for (Group membersgroup : patientGroupList) {
                    List<Patient> patients = PatientDao.getPatientByGroups(this, membersgroup.getGroupId());
                    for (Patient membersInfo : patients) {
                        if (key.equals(membersInfo.getMainUserId())) {
                            selectGroupIdList.remove(membersgroup.getGroupId());
                        }
                    }
                }
            }
            patientExpandAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新患者列表
     */
    public void reflashData() {
        // While PatientDao.isLocked is set, the local store is not read; a server sync runs
        // instead, and its paging chain calls reflashData when it ends.
        if (!PatientDao.isLocked) {
            patientGroupList = PatientDao.getGroups(this);
            if (patientGroupList != null && patientGroupList.size() > 0) {
                // Attaches each group's patient list from the store; null entries are skipped.
                for (int m = 0; patientGroupList.size() > m; m++) {
                    Group membersgroup = patientGroupList.get(m);
                    if (membersgroup != null) {
                        membersgroup.setPatientList(PatientDao.getPatientByGroups(this, membersgroup.getGroupId()));
                    }
                }
            }
            patientExpandAdapter.addAll(patientGroupList);
        } else {
            getGroupValue();
        }
    }

    /**
     * The highest stored versions. getGroupValue captures them once per sync, and every page
     * request of that sync sends them unchanged.
     */
    String patientTimeStamp;
    String groupTimeStamp;


    /**
     * 通过服务器获取数据
     */
    private void getGroupValue() {
        patientTimeStamp = PatientDao.getMaxPatientVersion(MyApplication.CONTEXT);
        groupTimeStamp = PatientDao.getMaxPatientResionVerson(MyApplication.CONTEXT);
        // Groups are fetched first. Patient paging starts only on success, from page 1.
        PatientTask.getMyPatientGroupByDoctorid(new ApiCallBack2<List<Group>>() {
            @Override
            public void onMsgSuccess(List<Group> groupList) {
                super.onMsgSuccess(groupList);
                PatientDao.addGroups(ChoosePatientActivity.this, groupList);
                // The wait dialog switches from the group message to the patient message for the
                // paging that follows.
                showWaitDialog("正在获取患者列表...");
                page = 1;
                getPatientsValue();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                hideWaitDialog();
                expandableListView.onRefreshComplete();
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在更新分组信息");
            }
        });
    }

    /**
     * A 1-based page index, advanced after each stored page and reset to 1 by getGroupValue.
     */
    private int page = 1;
    private int page_size = 100;

    /**
     * Fetches one page, stores it, then requests the next. The chain stops when a page is shorter
     * than page_size, or a request ends with an empty result or a failure.
     */
    public void getPatientsValue() {
        // Each request sends the versions captured in getGroupValue and the current page.
        PatientTask.getMyPatientByPage(patientTimeStamp, groupTimeStamp, page, page_size, new ApiCallBack2<List<Patient>>() {

            @Override
            public void onMsgSuccess(List<Patient> listdata) {
                super.onMsgSuccess(listdata);
                // Each page is stored before the next request, so reflashData at the end reads
                // every page received.
                PatientDao.addPatients(ChoosePatientActivity.this, listdata);
                page++;
                // A page shorter than page_size is treated as the last. Example: 250 patients
                // gives pages of 100, 100 and 50, and the third refreshes the view. No further
                // page is requested after it.
                if (page_size > listdata.size()) {
                    reflashData();
                    hideWaitDialog();
                    expandableListView.onRefreshComplete();
                } else {
                    getPatientsValue();
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Patient>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                reflashData();
                hideWaitDialog();
                expandableListView.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {
                // A failure shows the message and still reloads the view from the pages stored
                // before it.
                super.onMsgFailure(msg);
                showToast(msg);
                reflashData();
                hideWaitDialog();
                expandableListView.onRefreshComplete();
            }
        });
    }

}

/*
 * Lists the doctor's patients from the local patient store, filters them by the search text and
 * opens a chosen patient's record in a web view. reflashData reads the store while
 * PatientDao.isLocked is false. Otherwise it resets page to 1 and getPatientsValue pages patients
 * from the server into the store. Each successful page requests the next, and an empty result
 * calls reflashData again. Typing hides the pull-to-refresh list and shows a second list backed by
 * searchAdapter, and clearing the box swaps them back. The activity also asks for the call-phone
 * permission on creation and passes result code 210 back to its caller.
 */
package com.lorvito.doctor.ui.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.BingliAdapter;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.ui.activity.WebviewBingLiActivity;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class BingLiJiaActivity extends BaseTitleActivity {
    /**
     * Search box whose text drives the filtered list.
     */
    protected ClearEditText  etSearch;
    /**
     * Full patient list; listView below shows search results and only one of the two is visible at
     * a time.
     */
    protected MyPullToRefreshListView listviewPull;
    private ListView listView;
    /**
     * Backs the full list; searchAdapter backs the search results.
     */
    BingliAdapter adapter;
    BingliAdapter searchAdapter;

    /**
     * Last non-empty search result; an empty search leaves it unchanged.
     */
    private List<Patient> searchList;
    /**
     * Passed unchanged to every page request; this class never assigns them, so they stay null.
     */
    String patientTimeStamp, groupTimeStamp;

    /**
     * page is the 1-based server page number and page_size is fixed at 100 patients per request.
     */
    int page = 1, page_size = 100;

    /**
     * Chooses whether toWebView opens the record for a result or plainly.
     */
    boolean fromchat = false;

    /**
     * The caller gets result code 210 back when the record screen returns it for request code 120.
     */
    public static void startforresult(Activity context, boolean fromchat,  int requestCode) {
        Intent intent = new Intent(context, BingLiJiaActivity.class);
        intent.putExtra("fromchat", fromchat);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request is made before the layout is set.
        toCALL();
        setContentView(R.layout.activity_bingli);


    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("病历夹");
        // getBooleanExtra defaults to false, so a start without the extra behaves as not coming
        // from chat.
        if (getIntent().getBooleanExtra("fromchat", false)) {
            fromchat = true;
        }

        etSearch = (ClearEditText) findViewById(R.id.et_search);
        listviewPull = (MyPullToRefreshListView) findViewById(R.id.listview_pull);
        listView = (ListView) findViewById(R.id.listView);

        etSearch.setHint("搜索患者");
         // Only pull-down is offered; there is no pull-up paging because getPatientsValue fetches
         // every page itself.
         listviewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }

    @Override
    public void initListener() {
        super.initListener();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. Blank text shows the full list again, and any other text
                // queries the local store on each keystroke.
                if (StringUtils.isBlank(etSearch.getText().toString().trim())) {
                    listviewPull.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    getPatients();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listviewPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A manual refresh always downloads from the server starting at page 1, without
                // checking PatientDao.isLocked.
                page = 1;
                getPatientsValue();
            }
        });
        listviewPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the full list read from adapter, and taps on the search list below read
                // from searchAdapter.
                Patient patient = adapter.getItemAt(id);
                toWebView(patient);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Patient patient = searchAdapter.getItemAt(id);
             toWebView(patient);


            }
        });
    }

    private void toWebView(Patient patient) {
        String patientname;
        if (StringUtils.isBlank(patient.getPatientName())) {
            // fall back to the phone number when the patient has no name
            patientname = patient.getPhoneNo();
        } else {
            patientname = patient.getPatientName();
        }
        // Both branches build the same record URL, with the doctor and patient names passed
        // through pathSegment. The title and extra arguments still use getPatientName, so a blank
        // name only falls back to the phone number inside the URL.
        if (fromchat) {
            WebviewBingLiActivity.startforResult(BingLiJiaActivity.this, patient.getPatientName() + "的病历", AppConstants.HOST_BINGLIURL + "/diseasedoc/index/login_id/" + UserDao.getIxdavexID() + "/user_name/" + pathSegment(UserDao.getDoctorName()) + "/patient_id/" + patient.getMainUserId() + "/patient_name/" + pathSegment(patientname) + "/project_id/" + AppConstants.URL_ZUJIAN_ID + "/head/false/type/android", true, patient.getPatientName(), patient.getPatientId());
        } else {
            WebviewBingLiActivity.start(BingLiJiaActivity.this, patient.getPatientName() + "的病历", AppConstants.HOST_BINGLIURL + "/diseasedoc/index/login_id/" + UserDao.getIxdavexID() + "/user_name/" + pathSegment(UserDao.getDoctorName()) + "/patient_id/" + patient.getMainUserId() + "/patient_name/" + pathSegment(patientname) + "/project_id/" + AppConstants.URL_ZUJIAN_ID + "/head/false/type/android");
        }

    }

    /**
     * Escapes the characters that would end or split a path segment of the record URL ('%' first);
     * other characters stay as they are, and the WebView encodes them when it sends the request.
     */
    public static String pathSegment(String name) {
        // A null name returns null, which the string concatenation in toWebView writes as the text
        // "null".
        if (name == null) {
            return null;
        }
        // Replacing '%' first keeps the escapes added later from being escaped again, so "a/b%"
        // becomes "a/b%25" and then "a%2Fb%25". In the other order, the "%2F" would turn into
        // "%252F".
        return name.replace("%", "%25").replace("/", "%2F").replace("\\", "%5C").replace("?", "%3F").replace("#", "%23");
    }

    @Override
    public void initData() {
        super.initData();
        // Both adapters must exist before reflashData or getPatients run, since those call reset
        // on them.
        adapter = new BingliAdapter(this);
        listviewPull.setAdapter(adapter);
        searchAdapter = new BingliAdapter(this);
        listView.setAdapter(searchAdapter);

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        reflashData();

    }

    private void getPatients() {
        listviewPull.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        String filterStr = etSearch.getText().toString().trim();
        if (StringUtils.isNotBlank(filterStr)) {
            // Reset comes before the query so that a search with no match leaves the result list
            // empty rather than showing stale rows.
            searchAdapter.reset();
            // The query uses the trimmed search text against the local patient store.
            List<Patient> patientList = PatientDao.getPatientByPhoneorName(this, filterStr);

            if (patientList != null && patientList.size() > 0) {
                searchList = patientList;
                searchAdapter.addAll(searchList);
            } else {
                showToast("没有搜索到患者");
            }
        }
        // Ends any pull indicator that may still be showing on the full list.
        listviewPull.onRefreshComplete();
    }


    public void reflashData() {
        // While the flag is false, patients come straight from the local store without any network
        // call.
        if (!PatientDao.isLocked) {
            Logger.d("test", "isLocked++++" + PatientDao.isLocked);
            List<Patient> patients = PatientDao.getPatient(this);
            // A null list keeps the old rows and shows a toast, while an empty non-null list
            // clears the rows.
            if (patients != null) {
                adapter.reset();
                adapter.addAll(patients);
            } else {
                showToast("没有患者");
            }

            hideWaitDialog();
            hideWaitDialog();
            return;
        }
        // Otherwise the store is filled from the server, starting again at page 1.
        page = 1;
        getPatientsValue();
    }

    public void getPatientsValue() {
        // The pages form a chain: each successful page is stored and then the next one is
        // requested. The chain stops on a null or empty result, a server failure or a network
        // error.
        PatientTask.getMyPatientByPage(patientTimeStamp, groupTimeStamp, page, page_size, new ApiCallBack2<List<Patient>>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Patient>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                hideWaitDialog();
                // After the last page, reflashData checks the flag again; once it is false, the
                // freshly filled store is displayed.
                reflashData();
            }

            @Override
            public void onMsgSuccess(List<Patient> patients) {
                super.onMsgSuccess(patients);
                // The page is saved before the next request. For example, page 1 with 100 patients
                // is stored, page becomes 2 and page 2 is requested.
                PatientDao.addPatients(BingLiJiaActivity.this, patients);

                page += 1;
                getPatientsValue();

            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // A failure ends the chain, and pages already stored stay in the store without
                // being displayed here.
                hideWaitDialog();
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after each page request, so the pull indicator stops after the first
                // response of a chain.
                listviewPull.onRefreshComplete();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 210 for request code 120 is forwarded to this activity's caller; after
        // forwarding, this screen closes too.
        if (requestCode == 120) {
            if (resultCode == 210) {
                BingLiJiaActivity.this.setResult(210, data);
                finish();
            }
        }
    }

    /**
     * Nothing extra happens when the permission is granted.
     */
    @Override
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
    }

    @Override
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // A refusal only shows a toast; the screen keeps working.
        Toast.makeText(BingLiJiaActivity.this, "没有拨打电话权限", Toast.LENGTH_SHORT).show();
    }

    public void toCALL() {
        // From API 23 the permission must be requested at runtime; below that it is granted at
        // install time.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionGen.with(BingLiJiaActivity.this)
                    .addRequestCode(100)
                    .permissions(
                            "android.permission.CALL_PHONE")
                    .request();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the outcome to PermissionGen, which calls the methods annotated for request code
        // 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}

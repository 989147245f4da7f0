/*
 * Shows the doctors of one cooperating department in a single, non-paged list. The hospital and
 * department are read from the launching intent. The server is then asked for that hospital's
 * cooperating departments for the current triage doctor, and only the department whose name
 * matches the intent's department name fills the adapter. Returning from a screen started with
 * request code 120 with the add-attention result clears the list and fetches it again.
 */
package com.lorvito.doctor.ui.activity.triage.specia;

import android.content.Intent;
import android.os.Bundle;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.CooperateDoctorAdapter;
import com.lorvito.doctor.bean.CooperateDepartment;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.ui.activity.triage.consult.AddAttentionNoteActivity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 合作科室医生列表
 */
public class CooperateDoctorActivity  extends BaseTitleActivity{

    MyPullToRefreshListView listview;
    CooperateDoctorAdapter adapter;

    String hospitalId,hospitalName,deptId,deptName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);
        setTopTxt("合作科室医生");
    }

    @Override
    public void initView() {
        super.initView();
        listview= (MyPullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are turned off because the whole list arrives in one response. The loading
        // and completion states are driven by the request callbacks instead.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initData() {
        super.initData();
        hospitalId=getIntent().getStringExtra("hospital_id");
        hospitalName=getIntent().getStringExtra("hospital_name");
        deptId=getIntent().getStringExtra("dept_id");
        deptName=getIntent().getStringExtra("dept_name");

        // The hospital and department names are passed to the adapter along with the rows. This
        // needs the listview that initView looks up, because the adapter is set on it right after.
        adapter=new CooperateDoctorAdapter(this,hospitalName,deptName);

        listview.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        DoctorTask.GetCooprateDoctorByDept(UserDao.getTriageDoctorID(), hospitalId, deptId, new ApiCallBack2<List<CooperateDepartment>>() {
            @Override
            public void onMsgSuccess(List<CooperateDepartment> cooperateDepartments) {
                super.onMsgSuccess(cooperateDepartments);
                // The response can hold several departments. Matching is by name against the
                // intent's dept_name and the first match wins; if none matches, the list stays
                // empty.
                for (CooperateDepartment department:cooperateDepartments){
                    if(deptName.equals(department.getDept_name())){
                        adapter.addPageSync(department.getContract_doctor_list());
                        break;
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                listview.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listview.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==120&& resultCode == AddAttentionNoteActivity.resultcode_addattention){
            // The adapter is reset first so the reload replaces the rows instead of adding to
            // them.
            adapter.reset();
            requestDataFromNet();
        }
    }
}

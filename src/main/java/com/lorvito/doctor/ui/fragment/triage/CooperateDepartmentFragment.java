/*
 * Shows the hospitals returned by DoctorTask.getCooperateHospital for the triage doctor in an
 * expandable list. The click handler treats each group as an entry of list and each child as an
 * entry of that hospital's contract department list. Pull gestures are disabled, so data comes
 * only through requestDataFromNet. Tapping a child opens CooperateDoctorActivity with that
 * hospital and department. The list field is shared by the adapter, the load callback and the
 * click handler.
 */
package com.lorvito.doctor.ui.fragment.triage;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.CooperateDeptAdapter;
import com.lorvito.doctor.bean.ContractDept;
import com.lorvito.doctor.bean.CooperateHospital;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.ui.activity.triage.specia.CooperateDoctorActivity;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作科室
 */
public class CooperateDepartmentFragment extends BaseFragment {

    CooperateDeptAdapter adapter;
    MyPullToRefreshExpandableListView expandableListView;
    ExpandableListView listView;
    /**
     * Given to the adapter at construction and indexed by the click handler. A successful load
     * points it at the returned list.
     */
    private List<CooperateHospital> list = new ArrayList<>();


    public CooperateDepartmentFragment(){

    }
    @Override
    public void initView(View view) {
        super.initView(view);
        expandableListView = (MyPullToRefreshExpandableListView) view.findViewById(R.id.ptr);
        // With every pull mode disabled, no gesture triggers a reload.
        expandableListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = expandableListView.getRefreshableView();
        // A null indicator removes the default expand and collapse arrow from the group rows.
        listView.setGroupIndicator(null);
        adapter = new CooperateDeptAdapter(getActivity(),list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(),CooperateDoctorActivity.class);
                intent.putExtra("hospital_id",list.get(groupPosition).getHosp_id());
                intent.putExtra("hospital_name",list.get(groupPosition).getHosp_name());
                intent.putExtra("dept_id",list.get(groupPosition).getContract_dept_list().get(childPosition).getDept_id());
                intent.putExtra("dept_name",list.get(groupPosition).getContract_dept_list().get(childPosition).getDept_name());
                getActivity().startActivity(intent);
                return false;
            }
        });

    }

    @Override
    public void initData(){
        super.initData();

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // The request is keyed by the triage doctor ID that UserDao returns.
        DoctorTask.getCooperateHospital(UserDao.getTriageDoctorID(), new ApiCallBack2<List<CooperateHospital>>() {
            @Override
            public void onMsgSuccess(List<CooperateHospital> cooperateHospitals) {
                super.onMsgSuccess(cooperateHospitals);
                // After the adapter receives the hospitals, list is pointed at the same response,
                // so the group and child positions that reach the click handler index into the
                // data given to the adapter.
                adapter.addAll(cooperateHospitals);
                list = cooperateHospitals;
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shows the loading view at the start of the request, whatever the adapter already
                // holds.
                expandableListView.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes any wait dialog and ends the list's refreshing state.
                hideWaitDialog();
                expandableListView.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CooperateHospital>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // The no-data view is shown only when no groups are loaded, so an empty answer
                // leaves existing groups visible.
                if (adapter.getGroupCount() == 0) {
                    expandableListView.setViewNoData();
                }
            }

        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cooperate_department;
    }

}

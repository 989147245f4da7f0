/*
 * Shows the hospital list and returns the entry the user taps. requestDataFromNet loads the list
 * through PrescriptionTask, keeps only entries whose status is "2" and appends them to
 * HospitalAdapter. A tap saves the chosen HospitalBean as the default in UserDao, hands it back
 * under the "hospital" extra with result code SELECT_HOSP_RESULT, and finishes. The
 * pull-to-refresh view switches between loading, empty, service-error and network-error states.
 * The state it shows depends on the callback and on whether the adapter already holds rows.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.HospitalAdapter;
import com.lorvito.doctor.net.PrescriptionTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;

import java.util.Iterator;
import java.util.List;

public class SelectHospitalActivity extends BaseTitleActivity {
    /**
     * This value is returned as the result code itself in place of RESULT_OK, so the caller must
     * compare resultCode against it.
     */
    public static final int SELECT_HOSP_RESULT=10;
    MyPullToRefreshListView MyPullToRefreshListView;
    ListView listView;
    HospitalAdapter hospitalAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hospital);
    }

    @Override
    public void initView() {
        MyPullToRefreshListView=(MyPullToRefreshListView)findViewById(R.id.pull_refresh_list);
        listView=MyPullToRefreshListView.getRefreshableView();
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView's header wrapping reports a negative id for header rows, so those taps
                // are ignored; any other id is used as the index into the adapter's bean list.
                if(id<0){
                    return;
                }
                HospitalBean mHospitalBean=hospitalAdapter.getBeanListCopy().get((int)id);
                UserDao.setDefaultHospital(mHospitalBean);
                Intent intent=new Intent();
                intent.putExtra("hospital",mHospitalBean);
                setResult(SELECT_HOSP_RESULT,intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        setTopTxt("选择坐诊医院");
        hospitalAdapter=new HospitalAdapter(this);
        hospitalAdapter.reset();
        listView.setAdapter(hospitalAdapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        PrescriptionTask.getDoctorHospitalList(new ApiCallBack2<List<HospitalBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading state is shown only while the list is empty, so a
                // refresh with rows already visible keeps them on screen.
                if (hospitalAdapter.getCount() == 0) {

                    MyPullToRefreshListView.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                MyPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<HospitalBean> data) {
                super.onMsgSuccess(data);
                MyPullToRefreshListView.hideEmptyLayout();

                //根据审核状态筛选
                Iterator<HospitalBean> it = data.iterator();
                while (it.hasNext()) {
                    HospitalBean bean = it.next();
                    // Removal goes through the iterator, so the list is filtered in place without
                    // skipping elements; if no entry has status "2" the list ends up empty and
                    // nothing is added.
                    if (!"2".equals(bean.getStatus())) {
                        it.remove();
                    }
                }
                hospitalAdapter.addPageSync(data);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<HospitalBean>> result) {
                super.onResultNullOrEmptyList(result);
                // The no-data view appears only when nothing was loaded before; rows already shown
                // stay as they are.
                if (hospitalAdapter.getCount() == 0) {
                    MyPullToRefreshListView.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // A failure replaces the list with an error view when it is empty and falls back
                // to a toast when rows are already shown; onError2 follows the same rule for
                // network errors.
                if (hospitalAdapter.getCount() == 0) {
                    MyPullToRefreshListView.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (hospitalAdapter.getCount() == 0) {
                    MyPullToRefreshListView.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }
}

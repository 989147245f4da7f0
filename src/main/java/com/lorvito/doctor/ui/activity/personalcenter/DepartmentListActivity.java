/*
 * Shows a paged, pull-to-refresh list of a hospital's departments, with the hospital id taken from
 * the intent, and returns the tapped DepartmentModel under EXTRA_DEPT with RESULT_OK. getDeptList
 * fetches the adapter's current page with a page size of 20. Its callbacks clear the adapter when
 * the page is PAGE_START, append the results, switch the pull modes, and show empty or error
 * states when nothing is listed. A dial view calls the number it displays. A REQ_DEPT result adds
 * a department to the hospital and then reloads from the first page.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DepartmentListAdapter;
import com.lorvito.doctor.bean.DepartmentModel;
import com.lorvito.doctor.net.UserInfoTask;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DialogUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class DepartmentListActivity extends BaseTitleActivity {

    private MyPullToRefreshListView listview;
    private DepartmentListAdapter adapter;
    private TextView tv_call;
    private String hospId;
    private String doctorId;
    /**
     * Intent extra keys this screen reads. hospId scopes both the list query and the add request.
     */
    public static final String EXTRA_HOSP_ID = "hosp_id";
    public static final String EXTRA_DOCTOR_ID = "doctor_id";
    /**
     * The request code checked in onActivityResult; EXTRA_DEPT keys the chosen department in the
     * returned intent.
     */
    public static final int REQ_DEPT=40001;
    public static final String EXTRA_DEPT="department";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);
    }

    /**
     * Called from initView, so the ids are set before any list request. doctorId is stored but not
     * used in this class.
     */
    private void readExtraParams() {
        mContext=this;
        doctorId=getIntent().getStringExtra(EXTRA_DOCTOR_ID);
        hospId=getIntent().getStringExtra(EXTRA_HOSP_ID);
    }

    @Override
    public void initView() {
        super.initView();
        readExtraParams();
        setTopTxt("选择科室");
        tv_call=(TextView)findViewById(R.id.tv_call);
        listview = (MyPullToRefreshListView) findViewById(R.id.listview);
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to PAGE_START makes onMsgSuccess clear the old rows before it adds the
                // fresh page.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getDeptList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the adapter's current page index without changing it here.
                getDeptList();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lookup uses the row id, not the position. Rows with a negative id are
                // ignored.
                if(id<0){
                    return;
                }
                DepartmentModel departmentModel=adapter.getItemAt(id);
                Intent intent=new Intent();
                intent.putExtra(EXTRA_DEPT,departmentModel);
                setResult(Activity.RESULT_OK,intent);
                finish();

            }
        });
        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button after an error view clears the adapter and fetches again.
                adapter.reset();
                getDeptList();
            }
        });
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the CALL_PHONE permission, the app shows a toast and opens its settings
                // screen instead of dialing.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // The number dialed is whatever text tv_call shows.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tv_call.getText()));
                    startActivity(intent);
                }else{
                    PopupUtil.toast("请先开启播打电话的权限");
                    DialogUtil.startAppSettings(mContext);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter=new DepartmentListAdapter();
        // Any fetch through requestDataFromNet or pull-down resets this to PAGE_START first.
        adapter.setPageIndex(20);
        listview.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        adapter.setPageIndex(MyBaseAdapter.PAGE_START);
        getDeptList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_DEPT is handled. Its "phone" extra is used as the department id to add.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_DEPT:
                    if (data == null)return;
                    String depetId = data.getStringExtra("phone");
                    addHospDepartment(depetId);
                    break;
            }
        }
    }



    private void getDeptList() {
        // Arguments are an empty first parameter, the hospital id, the adapter's page index and a
        // page size of 20.
        UserInfoTask.getDeptList("",hospId,adapter.getPageIndex(), 20, new ApiCallBack2<List<DepartmentModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The full loading view appears only when nothing is listed yet; refreshes keep
                // the current rows visible.
                if (adapter.getCount() == 0)
                    listview.setIsLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<DepartmentModel> data) {
                super.onMsgSuccess(data);
                listview.hideEmptyLayout();
                // A first-page response replaces the contents, while later pages append.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(data);
                // Once every row is loaded, only pull-down stays enabled; otherwise both pull
                // directions work.
                if (adapter.isAllLoaded()) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DepartmentModel>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty page turns off pull-up. The no-data view appears only when the list has
                // no rows at all.
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    listview.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With no rows, a full service-error view is shown. With rows, a toast is shown
                // and the loaded rows stay.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // A network failure follows the same rule: an error view when the list is empty,
                // otherwise a toast.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    private void addHospDepartment(String departmentId){
        // On success, the list reloads from PAGE_START so the added department shows up.
        UserInfoTask.addHospitalDept(hospId, departmentId, new ApiCallBack2() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(Object data) {
                super.onMsgSuccess(data);
                PopupUtil.toast("添加成功");
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getDeptList();
            }
        });
    }

}

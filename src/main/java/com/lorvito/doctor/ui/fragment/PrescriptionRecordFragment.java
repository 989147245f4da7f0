/*
 * Shows a paged, pull-to-refresh list of prescription or follow-up records, either for one patient
 * or for all of the doctor's records with a keyword search. initData reads pageType and dataType
 * from the fragment arguments, then creates and attaches one of three adapters and hides or shows
 * the search bar. requestDataFromNet routes to one of four loaders by those two fields. Each
 * loader's callback clears the adapter when the first page returns, appends the rows, and sets the
 * pull mode so pull-up is offered only while more pages remain. Search, pull-down, retry and a
 * RefreshPatientRecordListEvent all rewind the active adapter to PAGE_START before reloading,
 * while pull-up reloads at the adapter's current page index.
 */
package com.lorvito.doctor.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.ChufangRecordAdapter;
import com.lorvito.doctor.adapter.XufangRecordAdapter;
import com.lorvito.doctor.adapter.XufangRecordAdapter2;
import com.lorvito.doctor.bean.PrescriptionRecordBean;
import com.lorvito.doctor.bean.RePrescriptionList;
import com.lorvito.doctor.bean.RePrescriptionList2;
import com.lorvito.doctor.eventbus.RefreshPatientRecordListEvent;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.ui.activity.chufang.ChufangInfoActivity;
import com.lorvito.doctor.ui.activity.chufang.TCMChufangInfoActivity;
import com.lorvito.doctor.ui.activity.chufang.XufangInfoActivity;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe：处方  复诊
 */

public class PrescriptionRecordFragment extends BaseFragment {

    /**
     * Inner ListView of plv. The click listener and the adapter attach here rather than to the
     * pull-to-refresh wrapper.
     */
    ListView listView;
    MyPullToRefreshListView plv;
    LinearLayout layout_search;
    ClearEditText et_search_key;

    /**
     * Only one of the three adapters is created per fragment, chosen in initData. The others stay
     * null, so every access below is guarded by the same dataType and pageType checks that chose
     * it.
     */
    ChufangRecordAdapter chufangAdapter;//处方
    XufangRecordAdapter xufangAdapter;
    XufangRecordAdapter2 xufangAdapter2;
    /**
     * Read from the arguments only when pageType is 1, and sent only by the two patient loaders.
     */
    String yfzPatientId;//复诊,个人端可用
    //pageType  1 单个患者的记录（隐藏搜索）  2 医生的全部记录（可搜索）
    //dataType 1 西药处方  2 中成药处方  3复诊处方  4中草药处方
    int pageType = 0;
    /**
     * Both stay 0 until initData runs, and 0 matches no branch in any listener or loader. dataType
     * 3 uses xufangAdapter for pageType 1 and xufangAdapter2 for pageType 2; dataType 1, 2 and 4
     * all use chufangAdapter.
     */
    int dataType = 0;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_drug_prescription;
    }


    @Override
    public void initView(View fragmentRootView) {
        super.initView(fragmentRootView);
        layout_search = (LinearLayout) fragmentRootView.findViewById(R.id.layout_search);
        et_search_key = (ClearEditText) fragmentRootView.findViewById(R.id.et_search);
        plv = (MyPullToRefreshListView) fragmentRootView.findViewById(R.id.ptr_record);
        // The listeners set in initListener hang off listView and plv, so this lookup must run
        // before initListener.
        listView = plv.getRefreshableView();
    }

    @Override
    public void initListener() {
        super.initListener();

        et_search_key.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, and reloads only when the text has become blank,
                // for example after the clear button empties it. That way the unfiltered list
                // comes back without pressing search, while ordinary typing waits for the search
                // key.
                if (StringUtils.isBlank(et_search_key.getText().toString())) {
                    toSearch();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    toSearch();
                }
                // Returns true for every action, so the editor action is consumed even when it is
                // not the search action.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter read here must be the same one initData attached for this dataType
                // and pageType. The item's id is cast to int and used as the index into that
                // adapter.
                if (dataType == 1 ||dataType == 2)
                {
                    Intent intent = new Intent(getActivity(), ChufangInfoActivity.class);
                    intent.putExtra("prescription_id", chufangAdapter.getItem((int) id).getPrescription_id());
                    startActivity(intent);
                } else if (dataType == 3)//      复诊记录
                {
                    Intent intent = new Intent(getActivity(), XufangInfoActivity.class);
                    // pageType 1 rows are RePrescriptionList and supply getReprescription_id.
                    // pageType 2 rows are RePrescriptionList2 and supply getId. Both are sent
                    // under the same extra key. Any other pageType starts the activity with no id
                    // extra.
                    if (pageType == 1) {//复诊  记录 混合
                        intent.putExtra("represcription_id", xufangAdapter.getItem((int) id).getReprescription_id());
                    } else if (pageType == 2) {//唯复诊记录
                        intent.putExtra("represcription_id", xufangAdapter2.getItem((int) id).getId());
                    }

                    startActivity(intent);
                } else if (dataType == 4)//      中草药
                {
                    // Herbal records share chufangAdapter with dataType 1 and 2, but open a
                    // different detail activity.
                    Intent intent = new Intent(getActivity(), TCMChufangInfoActivity.class);
                    intent.putExtra("prescription_id", chufangAdapter.getItem((int) id).getPrescription_id());
                    startActivity(intent);
                }
            }
        });
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes through toSearch so the page index is rewound and the list is
                // replaced rather than appended to.
                toSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up does not rewind the page index, so it requests whatever page the active
                // adapter currently holds as its index.
                requestDataFromNet();
            }
        });
        // The retry button on the error views reloads from the first page, the same as pull-down.
        plv.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toSearch();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so refresh events reach this fragment
        // only between those two calls.
        EventBus.getDefault().register(this);
        // getArguments must be non-null. A missing key makes getInt return 0, which leaves no
        // adapter attached and no loader selected.
        pageType = getArguments().getInt("pageType");
        dataType = getArguments().getInt("dataType");
        if (pageType == 1) {
            yfzPatientId = getArguments().getString("yfzPatientId");
            layout_search.setVisibility(View.GONE);
        } else {
            layout_search.setVisibility(View.VISIBLE);
        }

        // dataType 1, 2 and 4 share one adapter type because all three load PrescriptionRecordBean
        // rows. For dataType 3, the row type differs by pageType.
        if (dataType == 1 || dataType == 2|| dataType == 4) {
            chufangAdapter = new ChufangRecordAdapter(getActivity());
            listView.setAdapter(chufangAdapter);
        } else if (dataType == 3) {
            if (pageType == 1) {
                xufangAdapter = new XufangRecordAdapter(getActivity());
                listView.setAdapter(xufangAdapter);
            } else if (pageType == 2) {
                xufangAdapter2 = new XufangRecordAdapter2(getActivity());
                listView.setAdapter(xufangAdapter2);
            }
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // pageType 1 loads records for yfzPatientId. pageType 2 loads the doctor's records
        // filtered by the search text. For dataType 1, 2 and 4, the only difference is the xf_type
        // string passed to the shared loader.
        if (pageType == 1) {
            switch (dataType) {
                case 1://处方

                    getPatientPrescriptionList("39");//西药处方
                    break;
                case 2://中成药处方

                    getPatientPrescriptionList("75");//中成药处方
                    break;
                case 3://复诊

                    getPatientRePrescriptionList();//复诊处方
                    break;
                case 4://中草药处方

                    getPatientPrescriptionList("80");//中草药处方
                    break;
            }
        } else if (pageType == 2) {
            switch (dataType) {
                case 1://处方

                    getDoctorPrescriptionList("39");//西药处方
                    break;
                case 2://中成药处方

                    getDoctorPrescriptionList("75");//中成药处方
                    break;
                case 3://复诊

                    getDoctorRePrescriptionList();//复诊处方
                    break;
                case 4://中草药处方

                    getDoctorPrescriptionList("80");//中草药处方
                    break;
            }
        }
    }


    /**
     * Rewinding to PAGE_START makes the success callback clear the adapter before appending, so
     * the search result replaces the old rows instead of adding to them.
     */
    private void toSearch() {
        if (dataType == 1 || dataType == 2 ||  dataType == 4) {
            chufangAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
        } else if (dataType == 3) {
            if (pageType == 1) {
                xufangAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
            } else if (pageType == 2) {
                xufangAdapter2.setPageIndex(MyBaseAdapter.PAGE_START);
            }
        }
        requestDataFromNet();
    }

    /**
     * 处方（西药）和（中草药）（中成药）
     */
    private void getPatientPrescriptionList(String xf_type) {
        // Page index and page size come from chufangAdapter and are sent as strings.
        PatientTask.getPrescriptionByPatient(yfzPatientId, chufangAdapter.getPageIndex() + "", chufangAdapter.getPageSize() + "", xf_type, "", new ApiCallBack2<List<PrescriptionRecordBean>>() {
            @Override
            public void onMsgSuccess(List<PrescriptionRecordBean> data) {
                super.onMsgSuccess(data);
                plv.hideEmptyLayout();
                // On the first page the old rows are cleared and data becomes the whole list. On
                // later pages data is appended to the rows already shown.
                if (chufangAdapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
                    chufangAdapter.reset();
                }
                chufangAdapter.addPageSync(data);
                // Once the adapter reports everything loaded, only pull-down stays available.
                // Otherwise BOTH lets pull-up request the next page.
                if (chufangAdapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<PrescriptionRecordBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty result closes pull-up either way. Only on the first page is the list
                // cleared and the no-data view shown; on later pages the rows already loaded stay
                // visible.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == chufangAdapter.getPageIndex()) {
                    chufangAdapter.reset();
                    plv.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // The full-list loading view is shown only when nothing is displayed yet, so a
                // pull-up or reload over existing rows keeps them on screen.
                if (chufangAdapter.getCount() == 0) {
                    plv.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, ending the pull-to-refresh spinner so the
                // next pull is accepted.
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With no rows, the whole list area becomes the service-error view with its retry
                // button. With rows already shown, only a toast appears so they stay visible.
                if (chufangAdapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // Same split as above for network errors. Here the toast text is a literal string
                // rather than the string resource the other loaders use.
                if (chufangAdapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    PopupUtil.toast("当前网络不可用，请检查您的网络设置");
                }
            }
        });
    }

    /**
     * 复诊记录
     */
    private void getPatientRePrescriptionList() {
        // Follows the same reset, append, mode and error rules as the prescription loader, but on
        // xufangAdapter. This loader only runs for pageType 1 with dataType 3.
        PatientTask.getRePrescription(yfzPatientId, xufangAdapter.getPageSize() + "", xufangAdapter.getPageIndex() + "", "", new ApiCallBack2<List<RePrescriptionList>>() {
            @Override
            public void onMsgSuccess(List<RePrescriptionList> data) {
                super.onMsgSuccess(data);
                plv.hideEmptyLayout();
                if (xufangAdapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
                    xufangAdapter.reset();
                }
                xufangAdapter.addPageSync(data);
                if (xufangAdapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<RePrescriptionList>> result) {
                super.onResultNullOrEmptyList(result);
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == xufangAdapter.getPageIndex()) {
                    xufangAdapter.reset();
                    plv.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                if (xufangAdapter.getCount() == 0) {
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
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (xufangAdapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // A network failure with rows on screen only toasts, leaving the current page
                // index and rows unchanged.
                if (xufangAdapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }

        });
    }


    /**
     * 处方（西药）和（中草药）（中成药）
     */
    private void getDoctorPrescriptionList(String xf_type) {
        // The search text is read when each request is made, so a pull-up uses whatever text is in
        // the box at that moment, even if search was not pressed since it was typed.
        PatientTask.getDoctorPrescriptionRecord(et_search_key.getText().toString(), "20", chufangAdapter.getPageIndex() + "", xf_type, new ApiCallBack2<List<PrescriptionRecordBean>>() {
            @Override
            public void onMsgSuccess(List<PrescriptionRecordBean> data) {
                super.onMsgSuccess(data);
                plv.hideEmptyLayout();
                if (MyBaseAdapter.PAGE_START == chufangAdapter.getPageIndex()) {
                    chufangAdapter.reset();
                }
                chufangAdapter.addPageSync(data);
                if (chufangAdapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                }else{
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<PrescriptionRecordBean>> result) {
                super.onResultNullOrEmptyList(result);
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == chufangAdapter.getPageIndex()) {
                    chufangAdapter.reset();
                    plv.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                if (chufangAdapter.getCount() == 0) {
                    // Unlike the other loaders, this one also disables pulling while an empty list
                    // loads. The success, empty and error callbacks then set the mode back to
                    // PULL_FROM_START or BOTH.
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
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
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (chufangAdapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (chufangAdapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }

        });
    }

    /**
     * 复诊记录
     */
    private void getDoctorRePrescriptionList() {
        // Only runs for pageType 2 with dataType 3. Page index and size are passed as ints here,
        // not strings, and come from xufangAdapter2.
        PatientTask.getPartRePrescriptionDoc1(et_search_key.getText().toString(), xufangAdapter2.getPageIndex(), xufangAdapter2.getPageSize(), new ApiCallBack2<List<RePrescriptionList2>>() {
            @Override
            public void onMsgSuccess(List<RePrescriptionList2> data) {
                super.onMsgSuccess(data);
                plv.hideEmptyLayout();
                // As in the other loaders, a first-page response replaces the rows and later pages
                // are appended.
                if (xufangAdapter2.getPageIndex() == MyBaseAdapter.PAGE_START) {
                    xufangAdapter2.reset();
                }
                xufangAdapter2.addPageSync(data);
                if (xufangAdapter2.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else{
                    plv.setMode(PullToRefreshBase.Mode.BOTH);
                }

            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<RePrescriptionList2>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty later page keeps the loaded rows and only disables pull-up.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (MyBaseAdapter.PAGE_START == xufangAdapter2.getPageIndex()) {
                    xufangAdapter2.reset();
                    plv.setViewNoData();
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                if (xufangAdapter2.getCount() == 0) {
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
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // A service failure with an empty list switches to the error view. With rows
                // present, it shows a toast instead.
                if (xufangAdapter2.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (xufangAdapter2.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }

        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData. Without it, the bus would keep a reference to
        // this fragment and deliver events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on whichever thread posts the event. Like
     * toSearch, it rewinds only the adapter matching dataType and pageType, then reloads the first
     * page.
     */
    @Subscribe
    public void onEventMainThread(RefreshPatientRecordListEvent event) {
        if (dataType == 1 || dataType == 2 || dataType == 4) {
            chufangAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
        } else if (dataType == 3) {
            if (pageType == 1) {
                xufangAdapter.setPageIndex(MyBaseAdapter.PAGE_START);
            } else if (pageType == 2) {
                xufangAdapter2.setPageIndex(MyBaseAdapter.PAGE_START);
            }
        }
        requestDataFromNet();
    }

}

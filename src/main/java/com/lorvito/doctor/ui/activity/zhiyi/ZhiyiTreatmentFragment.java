/*
 * Lists treatment plans for the patient details passed in as fragment arguments and turns the
 * chosen plan's drugs into a prescription draft. newInstance packs six strings into a Bundle, and
 * initData reads them back, builds the adapter and loads the first page. getData runs again on a
 * pull-down, a pull-up or the retry button, and its callbacks switch the list between rows, a
 * loading view, an empty view and error views. The chosen plan is shared through the static
 * selectTreatmentId and selectBean, which initData clears and the prescribe button reads.
 */
package com.lorvito.doctor.ui.activity.zhiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.KaiZhiyiTreatmentAdapter;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.ZhiYiTreatmentBean;
import com.lorvito.doctor.bean.ZhiYiTreatmentDrugBean;
import com.lorvito.doctor.net.ZhiYiChuFangTask;
import com.lorvito.doctor.ui.activity.chufang.KaiChufangActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

//智医服务治疗方案
public class ZhiyiTreatmentFragment extends BaseFragment implements View.OnClickListener {
    MyPullToRefreshListView plv;
    private KaiZhiyiTreatmentAdapter adapter;
    ListView listView;
    private String ageStr = "";
    private String genderStr = "";
    private String specialStr = "";
    private String liverStr = "";
    private String kidneyStr = "";
    private String disease_id;
    protected Button btnKaichufang;
    /**
     * Static, so all instances share them. The button only checks selectTreatmentId for blankness
     * and then reads selectBean's drugs, so whatever selects a plan must set both together.
     */
    public static String selectTreatmentId;
    public static ZhiYiTreatmentBean selectBean;

    /**
     * The Bundle keys must match the keys initData reads. The parameter named special is stored
     * under "specialStr".
     */
    public static ZhiyiTreatmentFragment newInstance(String ageStr, String genderStr, String special, String liverStr, String kidneyStr, String disease_id) {
        ZhiyiTreatmentFragment fragment = new ZhiyiTreatmentFragment();
        Bundle args = new Bundle();
        args.putString("ageStr", ageStr);
        args.putString("genderStr", genderStr);
        args.putString("specialStr", special);
        args.putString("liverStr", liverStr);
        args.putString("kidneyStr", kidneyStr);
        args.putString("disease_id", disease_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        plv = (MyPullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        listView = plv.getRefreshableView();
        // The mode is only ever set to PULL_FROM_START, so the library reports pull-down gestures
        // but no pull-up.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        btnKaichufang = (Button) view.findViewById(R.id.btn_kaichufang);
        btnKaichufang.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting the page index back to PAGE_START makes onMsgSuccess clear the adapter
                // before adding rows, so a refresh replaces the list instead of appending to it.
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is not reset here, so a result is appended to the rows already
                // shown.
                getData();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setPageIndex(MyBaseAdapter.PAGE_START);
                getData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Cleared before the first load so a selection left by an earlier instance cannot be
        // prescribed from this one.
        selectTreatmentId="";
        selectBean=null;
        ageStr = getArguments().getString("ageStr");
        genderStr = getArguments().getString("genderStr");
        specialStr = getArguments().getString("specialStr");
        liverStr = getArguments().getString("liverStr");
        kidneyStr = getArguments().getString("kidneyStr");
        disease_id = getArguments().getString("disease_id");
        // The adapter must exist before getData, because every callback reads its page index or
        // count.
        adapter = new KaiZhiyiTreatmentAdapter(getContext());
        listView.setAdapter(adapter);
        getData();
    }

    private void getData() {


        // The request carries no page number. Paging shows only in how the adapter handles the
        // result: replace when at PAGE_START, append otherwise.
        ZhiYiChuFangTask.getTreatment(genderStr, ageStr, specialStr, liverStr, kidneyStr, disease_id, new ApiCallBack2<List<ZhiYiTreatmentBean>>() {
            @Override
            public void onMsgSuccess(List<ZhiYiTreatmentBean> list) {
                super.onMsgSuccess(list);
                plv.hideEmptyLayout();
                // For example, after a pull-down the index is PAGE_START, so the old rows are
                // dropped and the new list alone is shown. On any other index, the list is added
                // after the existing rows.
                if (adapter.getPageIndex() == MyBaseAdapter.PAGE_START) {
                    adapter.reset();
                }
                adapter.addPageSync(list);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full loading view appears only when there are no rows, so refreshing over
                // existing rows keeps them visible.
                if (adapter.getCount() == 0) {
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
            public void onResultNullOrEmptyList(ApiResult<List<ZhiYiTreatmentBean>> result) {
                super.onResultNullOrEmptyList(result);
                // View updates are skipped once the fragment is destroyed, since the response can
                // arrive after the views are gone.
                if (isDestroy) {
                    return;
                }
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // An empty result on the first page shows the no-data view. On a later page, the
                // rows already loaded stay as they are.
                if (MyBaseAdapter.PAGE_START == adapter.getPageIndex()) {
                    adapter.reset();
                    plv.setViewNoData();
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                if (isDestroy) {
                    return;
                }
                // With no rows, the full service-error view replaces the list, and its retry
                // button is wired in initListener. With rows present, only a toast appears so the
                // data stays on screen.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewServiceError();
                } else {
                    showToast(getResources().getString(R.string.error_view_serviceerror));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (isDestroy) {
                    return;
                }
                // Network errors follow the same split as service errors: a full error view when
                // the list is empty, a toast otherwise.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setViewNetworkError();
                } else {
                    showToast(getResources().getString(R.string.error_view_networkerror));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kaizhiyi_treatmentlist;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_kaichufang) {
            // isBlank covers the cleared value set in initData, so pressing the button before
            // choosing a plan only shows a toast.
            if (StringUtils.isBlank(selectTreatmentId)) {
                PopupUtil.toast("请选择一个方案");
                return;
            }
            // The prescribing right is checked after the selection, so a doctor without it gets
            // this message only once a plan is chosen.
            if (!RightUtil.hasRightNoToast(RightUtil.right_chufang_kai)) {
                PopupUtil.toast("对不起，您没有开处方权限");
                return;
            }
            // Each plan drug is copied field by field into a Drug. The list is sent as JSON under
            // "add_drug_list", so the target activity must parse that key as a list of Drug.
            List<Drug> lst = new ArrayList<>();
            for (ZhiYiTreatmentDrugBean drugbean : selectBean.getTreatment_drugs()) {
                Drug drug = new Drug();
                drug.setDrugId(drugbean.getDrug_id());
                drug.setPackageChineseName(drugbean.getDrug_name());
                drug.setSpec(drugbean.getSpec());
                drug.setAmmount(drugbean.getAmmount());
                drug.setUsage(drugbean.getUsage());
                lst.add(drug);
            }

            startActivity(new Intent(getContext(), KaiChufangActivity.class).putExtra("add_drug_list", GsonUtil.toJson(lst)));
        }
    }
}

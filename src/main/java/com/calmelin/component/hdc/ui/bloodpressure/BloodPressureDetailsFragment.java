/*
 * Shows a paged list of blood pressure readings, filtered by the normal systolic and diastolic
 * bands taken from the app config. initView reads the config once and fills the four bound fields.
 * initData and getBloodPressureDataByPage then send those bounds with every query. initData loads
 * page_number and replaces the adapter, while a pull-up loads the page after it and appends to the
 * adapter. onResume resets paging to page 1 and turns pull-up back on before reloading, so each
 * return to the fragment starts the list over.
 */
package com.calmelin.component.hdc.ui.bloodpressure;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.BloodPressureDetailsAdapter;
import com.calmelin.component.hdc.bean.BloodPressureListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class BloodPressureDetailsFragment extends BaseFragment {
    MyPullToRefreshListView plv;
    ListView lv;
    BloodPressureDetailsAdapter adapter;
    /**
     * Holds the rows of the latest first-page load; each successful initData reassigns it.
     */
    private List<BloodPressureListBean.ListBean> BloodPressureListBean;

    /**
     * 1-based number of the last page shown; it only rises when a pull-up page returns rows.
     */
    private int page_number = 1;
    private int page_count = 10;
    /**
     * The four bounds stay empty strings when the config has no matching item or value, and are
     * then sent as empty strings.
     */
    String sysmax_value = "";
    String sysmin_value = "";
    String diamax_value = "";
    String diamin_value = "";

    public void onResume() {
        super.onResume();
        // Resetting the mode here undoes the DISABLED mode set once a pull-up page comes back
        // empty.
        page_number = 1;
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        initData();
    }

    @Override
    public int getLayoutId() {

        return R.layout.bloodpressure_details_fragment;
    }

    @Override
    public void initView(View v) {

        plv = (MyPullToRefreshListView) v.findViewById(R.id.hdc_plv_bloodpressure_details);

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested and the page number only goes up once it loads, so
                // the first pull-up after the initial load asks for page 2.
                getBloodPressureDataByPage();
            }
        });
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();

        List<QueryAppConfigBean.ItemsBean> itemsBeans = ComponentDao.getAppConfigInfo().getItems();

        if (itemsBeans.size() > 0) {

            for (QueryAppConfigBean.ItemsBean itemsBean : itemsBeans) {
                // Only the config item whose sort is "1" is read. Its diastolic (舒张压) and systolic
                // (收缩压) sub-items give the high and low values of their "正常" band; if several
                // values share that name, the last one wins.
                if ("1".equals(itemsBean.getSort())) {
                    //获得收缩压，舒张压
                    List<QueryAppConfigBean.ItemsBean.SubItemsBean> mSubItemsBeans = itemsBean.getSubItems();
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean mSubItemsBean : mSubItemsBeans) {
                        if ("舒张压".equals(mSubItemsBean.getName())) {
                            Logger.d("---" + mSubItemsBean.getName());
                            List<QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean> mValuesBeans = mSubItemsBean.getValues();
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean mValuesBean : mValuesBeans) {
                                if ("正常".equals(mValuesBean.getName())) {
                                    diamax_value = mValuesBean.getHigh_value();
                                    diamin_value = mValuesBean.getLow_value();
                                } else if ("正常高值".equals(mValuesBean.getName())) {
                                    mValuesBean.getLow_value();
                                }
                            }

                        } else if ("收缩压".equals(mSubItemsBean.getName())) {
                            // The systolic sub-item is also stored in ComponentDao before its
                            // values are read.
                            ComponentDao.setSysBloodPressureConfigInfo(mSubItemsBean);
                            Logger.d("---" + mSubItemsBean.getName());
                            Logger.d("---取得舒张压" + ComponentDao.getDiaBloodPressureConfigInfo());
                            List<QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean> mValuesBeans = mSubItemsBean.getValues();
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean mValuesBean : mValuesBeans) {
                                if ("正常".equals(mValuesBean.getName())) {
                                    sysmax_value = mValuesBean.getHigh_value();
                                    sysmin_value = mValuesBean.getLow_value();
                                } else if ("正常高值".equals(mValuesBean.getName())) {
                                    mValuesBean.getLow_value();
                                }
                            }
                        }
                    }
                }
            }

        }
        super.initView(v);
    }


    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        initData();

    }

    //读取血压数据
    public void initData() {

        // Sends page_number with page_count (10 rows) and the four bounds; after onResume this is
        // page 1.
        HdcBloodPressureTask.queryBloodPressureByPage(page_number, page_count, sysmax_value, sysmin_value, diamax_value, diamin_value, new ApiCallBack2<BloodPressureListBean>() {

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(BloodPressureListBean bean) {
                super.onMsgSuccess(bean);

                BloodPressureListBean = bean.getList();
                // On success the adapter is rebuilt from this page alone, so pages appended
                // earlier are dropped. An empty page leaves the current adapter and list in place.
                if (BloodPressureListBean.size() > 0) {
                    adapter = new BloodPressureDetailsAdapter(getActivity(), BloodPressureListBean);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    //读取血压数据
    private void getBloodPressureDataByPage() {

        // Asks for the page after the last one shown. With page_number 3, page 4 is requested, and
        // page_number becomes 4 only if rows come back.
        HdcBloodPressureTask.queryBloodPressureByPullPage(page_number + 1, page_count, sysmax_value, sysmin_value, diamax_value, diamin_value, new ApiCallBack2<BloodPressureListBean>() {

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull-up indicator once the request finishes.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(BloodPressureListBean bean) {
                super.onMsgSuccess(bean);

                List<BloodPressureListBean.ListBean> itemListBean = bean.getList();
                if (itemListBean.size() > 0) {
                    page_number++;
                    // The adapter is still null if initData has not yet produced a non-empty page,
                    // so this page becomes the whole list.
                    if (adapter == null) {
                        adapter = new BloodPressureDetailsAdapter(getActivity(),itemListBean);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.addAll(itemListBean);
                    }
                    // The second call overrides the first. With 10 new rows and 30 in the adapter,
                    // row 20 is selected, which is the first row of the page just appended.
                    lv.setSelection(itemListBean.size()-10);
                    lv.setSelection(adapter.getCount()-10);
                } else {
                    PopupUtil.toast("没有更多数据");
                    // Once a page comes back empty, pulling is turned off until the fragment
                    // resumes.
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }
}

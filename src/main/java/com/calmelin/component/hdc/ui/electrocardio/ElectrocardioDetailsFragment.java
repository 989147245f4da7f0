/*
 * Shows heart-rate records as a paged list that loads more rows when the user pulls up from the
 * end. initView reads the normal heart-rate bounds from the app config into min_value and
 * max_value, and every query sends them. initdata reloads page 1 and replaces the adapter.
 * getHeartRateDataByPage asks for page_number + 1 and appends the result. The page counter is
 * shared by both paths: initdata resets it, and it advances only when a non-empty extra page
 * arrives.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.ElectrocardioDetailsAdapter;
import com.calmelin.component.hdc.bean.HeartRateListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcEletrocridoTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class ElectrocardioDetailsFragment extends BaseFragment {

    MyPullToRefreshListView plv;
    ListView lv;
    ElectrocardioDetailsAdapter adapter;
    private List<HeartRateListBean.ListBean> HeartRateListBean;//列表数据集合
    private int page_number = 1;//第几页
    private int page_count = 10;//页面大小
    /**
     * Both bounds stay empty strings when the app config has no matching entry, and they are sent
     * that way.
     */
    String max_value = "";
    String min_value = "";
    @Override
    public int getLayoutId() {
        return R.layout.electrocardio_details_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so pages appended by earlier pull-ups are dropped.
        initdata();
    }

    @Override
    public void initView(View view) {

        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_electrocardio_details);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request asks for the page after the current one; the page number moves
                // forward only when that page arrives.
                getHeartRateDataByPage();
            }
        });
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();

        //从应用配置中取心率正常值的上下限
        if(ComponentDao.getAppConfigInfo().getItems().size()>0){
            for(QueryAppConfigBean.ItemsBean itemsBean:ComponentDao.getAppConfigInfo().getItems()) {
                if ("5".equals(itemsBean.getSort())) {
                    for(QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean:itemsBean.getSubItems()){
                        if("心率".equals(subItemsBean.getName())){
                            Logger.d("---"+subItemsBean.getName());
                            for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean:subItemsBean.getValues()){
                                if("正常".equals(valuesBean.getName())){
                                    min_value = (valuesBean.getLow_value());
                                    max_value = (valuesBean.getHigh_value());
                                }else if("稍快".equals(valuesBean.getName())){

                                }
                            }
                        }
                    }
                }
            }
        }
        super.initView(view);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        initdata();
    }


    /**
     * 初始化首页查询数据
     */
    public void initdata(){
        // Resetting the page and the mode turns pull-up back on after an empty extra page has
        // disabled it.
        page_number = 1;
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        HdcEletrocridoTask.queryHeartRateByPage(page_number,page_count,max_value,min_value,new ApiCallBack2<HeartRateListBean>() {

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
            public void onMsgSuccess(HeartRateListBean rateListBean) {
                super.onMsgSuccess(rateListBean);
                // If the first page is empty, the adapter is not replaced, so any rows already
                // shown stay on screen.
                HeartRateListBean=rateListBean.getList();

                if(HeartRateListBean.size()>0) {
                    // A fresh adapter holds only page 1, which discards rows appended by earlier
                    // pull-ups.
                    adapter = new ElectrocardioDetailsAdapter(getActivity(), HeartRateListBean);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取更多数据
     */
    private void getHeartRateDataByPage() {
        // Asks for the page after the last one loaded; for example, with page_number 2 it requests
        // page 3 of 10 rows.
        HdcEletrocridoTask.queryHeartRateByPullPage(page_number + 1, page_count, max_value, min_value, new ApiCallBack2<HeartRateListBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Resets the pull indicator once the request finishes, so the list can be pulled
                // again.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(HeartRateListBean healthMonitoringBeans) {
                super.onMsgSuccess(healthMonitoringBeans);
                List<HeartRateListBean.ListBean> temp = healthMonitoringBeans.getList();
                // An empty page ends paging. Pull-up is disabled until the list is reloaded.
                if (temp.size() <= 0) {
                    PopupUtil.toast("没有更多数据");
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    // The page is counted only after its rows arrive. That keeps the next pull-up
                    // from skipping a page.
                    page_number += 1;
                    // The adapter is still null when the first load returned no rows; this page
                    // then becomes the list's content.
                    if (adapter == null) {
                        adapter = new ElectrocardioDetailsAdapter(getActivity(), temp);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.addAll(temp);
                    }
                    lv.setSelection(temp.size() - 10);
                    // Scrolls to ten rows before the end. With a page size of 10, that is the
                    // first row just appended: for example, 20 rows gives position 10.
                    lv.setSelection(adapter.getCount() - 10);
                }
            }
        });
    }
}

/*
 * Shows the user's weight records in a paged pull-to-refresh list. initView wires pull-up loading
 * and reads the normal BMI range from the app config into min_value and max_value, which every
 * weight query sends. initdata runs on resume and from requestDataFromNet, restarts at page 1 and
 * replaces the adapter. A pull-up calls getWeightDataByPage, which asks for the page after
 * page_number and appends its rows. Both loads share page_number, the adapter and the list's pull
 * mode.
 */
package com.calmelin.component.hdc.ui.weight;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.WeightDetailsAdapter;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.WeightListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 说明：体重详情
 */
public class WeightDetailsFragment extends BaseFragment {

    /**
     * Built by whichever load first returns rows. Later pull-ups append to it, and a nonempty
     * first-page reload replaces it.
     */
    WeightDetailsAdapter adapter;

    ListView lv;

    MyPullToRefreshListView plv;

    /**
     * Last page shown. It is reset to 1 by initdata, so after two successful pull-ups it is 3 and
     * the next pull-up requests page 4.
     */
    private int page_number = 1;

    /**
     * Page size sent with both the first-page query and the pull-up query.
     */
    private int page_count = 10;

    private List<WeightListBean.ListBean> weightList;

    @Override
    public int getLayoutId() {
        return R.layout.weight_details_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the fragment drops appended pages and shows
        // page 1 again.
        initdata();
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_weight_details);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page is advanced only after the next page loads successfully.
                getWeightDataByPage();
            }
        });
        // Only pull-from-end is enabled because the pull-down handler is empty.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();
        super.initView(view);
        // Searches the item with sort "6" for its "BMI指数" sub-item and takes the bounds of its
        // "正常" value.
        if(ComponentDao.getAppConfigInfo().getItems().size() > 0){
            for(QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()){
                if("6".equals(itemsBean.getSort())){
                    for(QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()){
                        if("BMI指数".equals(subItemsBean.getName())){
                            Logger.d("---"+subItemsBean.getName());
                            for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()){
                                if("正常".equals(valuesBean.getName())){
                                    // If several values are named "正常", the last one scanned sets
                                    // the bounds.
                                    min_value = valuesBean.getLow_value();
                                    max_value = valuesBean.getHigh_value();
                                }else if("过重".equals(valuesBean.getName())){

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both bounds stay "" unless initView finds the matching config entry.
     */
    String max_value="";
    String min_value="";

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        initdata();
    }

    public void initdata() {
        // Restarts from page 1 and turns pull-up loading back on.
        page_number = 1;
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        HdcWeightTask.queryWeightByPage(page_number, page_count, max_value,min_value,new ApiCallBack2<WeightListBean>() {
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
            public void onMsgSuccess(WeightListBean bean) {
                super.onMsgSuccess(bean);

                weightList = bean.getList();
                // On an empty first page the old adapter and its rows stay on screen.
                if (weightList.size() > 0) {
                    // A fresh adapter discards pages appended earlier, so later pull-ups append to
                    // this one.
                    adapter = new WeightDetailsAdapter(getActivity(), weightList);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 上拉加载更多数据
     */
    private void getWeightDataByPage() {
        HdcWeightTask.queryWeightByPullPage(page_number + 1, page_count, max_value, min_value,new ApiCallBack2<WeightListBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Placed in onFinish rather than onMsgSuccess so the pull indicator is released
                // however the call ends, including on an empty page.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(WeightListBean bean) {
                super.onMsgSuccess(bean);
                List<WeightListBean.ListBean> datalist = bean.getList();
                if (datalist.size() > 0) {
                    page_number++;
                    // Still null when no first-page load returned rows.
                    if (adapter == null) {
                        adapter = new WeightDetailsAdapter(getActivity(), datalist);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.addAll(datalist);
                    }
                    lv.setSelection(datalist.size()-10);
                    // Scrolls to about ten rows before the end of everything loaded. For example,
                    // with 25 rows it selects position 15.
                    lv.setSelection(adapter.getCount() - 10);
                } else {
                    PopupUtil.toast("没有更多数据");
                    // An empty page turns pulling off until the list is reloaded.
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
    }
}

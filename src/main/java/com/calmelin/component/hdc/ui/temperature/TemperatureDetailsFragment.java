/*
 * Shows the user's temperature records as a paged pull-up list. initView reads the normal
 * temperature range from the app config into min_value and max_value, and every query then sends
 * that range. onResume and requestDataFromNet call initdata, which reloads from the first page and
 * swaps in a new adapter. Each pull-up runs getTemperatureDataByPage, which asks for the page
 * after page_number and appends the result to the same adapter. page_number and adapter are shared
 * by both loaders, so a resume resets the paging that pull-ups have advanced.
 */
package com.calmelin.component.hdc.ui.temperature;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.TemperatureDetailsAdapter;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.TemperatureListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 体温详情
 */
public class TemperatureDetailsFragment extends BaseFragment {

    ListView lv;
    MyPullToRefreshListView plv;
    TemperatureDetailsAdapter adapter;
    private List<TemperatureListBean.ListBean> temperatureList;
    /**
     * Last page shown; it starts at 1 and only getTemperatureDataByPage raises it, after a
     * non-empty page arrives.
     */
    private int page_number = 1;
    private int page_count = 10;
    /**
     * Upper and lower bounds sent with every query; initView fills them, and they keep these
     * initial values if the config has no matching entry.
     */
    String max_value = "";
    String min_value = "";

    @Override
    public int getLayoutId() {
        return R.layout.temperature_details_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume starting again from the first page.
        page_number = 1;
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        initdata();
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_temperature_details);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested, and the page is advanced only once it has loaded.
                getTemperatureDataByPage();
            }
        });
        // Only pulling from the end is wired up, since onPullDownToRefresh does nothing.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();

        super.initView(view);
        // Walks the config for the item with sort "3", its sub-item named 体温 and that sub-item's
        // value named 正常, and takes that value's low and high as the range. A later match
        // overwrites an earlier one.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean items : ComponentDao.getAppConfigInfo().getItems()) {
                if ("3".equals(items.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : items.getSubItems()) {
                        if ("体温".equals(subItemsBean.getName())) {
                            Logger.d("---"+subItemsBean.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean values : subItemsBean.getValues()) {
                                if ("正常".equals(values.getName())) {
                                    min_value = values.getLow_value();
                                    max_value = values.getHigh_value();
                                }else if ("低热".equals(values.getName())){

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        initdata();
    }

    public void initdata() {
        // Requests page_number with page_count rows, which is page 1 of 10 rows when called from
        // onResume.
        HdcTemperatureTask.queryTemperatureByPage(page_number, page_count, max_value, min_value, new ApiCallBack2<TemperatureListBean>() {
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
            public void onMsgSuccess(TemperatureListBean msgBean) {
                super.onMsgSuccess(msgBean);
                temperatureList = msgBean.getList();
                // On an empty result the adapter and rows already on screen are left as they are;
                // otherwise a new adapter replaces the old one, dropping any rows appended by
                // pull-ups.
                if (temperatureList.size() > 0) {
                    adapter = new TemperatureDetailsAdapter(getActivity(), temperatureList);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    //分页加载数据
    private void getTemperatureDataByPage() {
        // Asks for page_number + 1 without changing page_number first, so a pull whose response is
        // empty or never arrives asks for the same page again next time.
        HdcTemperatureTask.queryTemperatureByPullPage(page_number + 1, page_count, max_value,min_value, new ApiCallBack2<TemperatureListBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // The pull indicator is reset together with the wait dialog, so a new pull-up can
                // start.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(TemperatureListBean msgBean) {
                super.onMsgSuccess(msgBean);
                List<TemperatureListBean.ListBean> list = msgBean.getList();
                if (list.size() <= 0) {
                    PopupUtil.toast("没有更多数据");
                    // An empty page turns off pull-up until the fragment resumes.
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
                page_number++;
                // The adapter is null only if initdata never received a non-empty first page; in
                // that case this page becomes the list's first content.
                if (adapter == null) {
                    adapter = new TemperatureDetailsAdapter(getActivity(), list);
                    lv.setAdapter(adapter);
                } else {
                    adapter.addAll(list);
                }
                lv.setSelection(list.size() - 10);
                // Overrides the previous call and scrolls to ten rows before the end of the whole
                // list, e.g. row 15 when the adapter holds 25 rows.
                lv.setSelection(adapter.getCount() - 10);

            }
        });
    }
}

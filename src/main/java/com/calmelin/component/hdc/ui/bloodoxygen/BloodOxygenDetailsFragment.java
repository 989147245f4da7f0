/*
 * Shows blood oxygen records page by page in a pull-to-refresh list, filtered by a normal range
 * read from the app config. initView resolves the list views and the range bounds, so it has to
 * run before initData, which uses both. initData runs on every resume or network request and
 * reloads page one into a new adapter. Pulling from the end fetches the page after page_number and
 * appends it, and an empty page switches pulling off. page_number, the adapter and the two bounds
 * are the state shared by both loads.
 */
package com.calmelin.component.hdc.ui.bloodoxygen;

import android.view.View;
import android.widget.ListView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.BloodOxygenDetailsAdapter;
import com.calmelin.component.hdc.bean.OxygenListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class BloodOxygenDetailsFragment extends BaseFragment {
    /**
     * Holds the latest first-page rows; appended pages go only into the adapter.
     */
    private List<OxygenListBean.ListBean> BloodOxygenListBean;
    BloodOxygenDetailsAdapter adapter;
    MyPullToRefreshListView plv;
    ListView lv;
    /**
     * One-based index of the last page shown; initData resets it to 1.
     */
    private int page_number = 1;
    /**
     * Rows asked for per request; the scroll offset in getBloodOxygenDataByPage also uses 10.
     */
    private int page_count = 10;
    /**
     * Both bounds keep their initial values unless initView finds a matching config entry, and
     * they are sent with every query as they are.
     */
    String max_value = "";
    String min_value = "";
    /**
     * Reloading on each resume also resets paging, so rows appended earlier are replaced by page
     * one.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.bloodoxygen_details_fragment;
    }

    @Override
    public void initView(View view) {
        plv = (MyPullToRefreshListView) view.findViewById(R.id.hdc_plv_bloodoxygen_details);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The call asks for the page after page_number, which only advances once that
                // page has come back with rows.
                getBloodOxygenDataByPage();
            }
        });
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv = plv.getRefreshableView();
        // Read the normal blood oxygen range from the app config
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("4".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("血氧".equals(subItemsBean.getName())) {
                            Logger.d("---" + subItemsBean.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()) {
                                if ("正常".equals(valuesBean.getName())) {
                                    max_value = valuesBean.getHigh_value();
                                    min_value = valuesBean.getLow_value();
                                } else if ("偏高".equals(valuesBean.getName())) {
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
        initData();
    }

    @Override
    public void initData() {
        // This reloads from the first page, since the whole list is replaced.
        page_number = 1;
        // Turns pulling back on, since an earlier empty page may have disabled it.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        HdcBloodOxygenTask.queryOxygenByPage(page_number, page_count, max_value, min_value, new ApiCallBack2<OxygenListBean>() {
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
            public void onMsgSuccess(OxygenListBean data) {
                super.onMsgSuccess(data);
                BloodOxygenListBean = data.getList();
                // Only a non-empty first page replaces the adapter; an empty one leaves the list
                // as it was.
                if (BloodOxygenListBean.size() > 0) {
                    adapter = new BloodOxygenDetailsAdapter(getActivity(), BloodOxygenListBean);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    private void getBloodOxygenDataByPage() {
        // With page_number at 1 this requests page 2; the counter moves only in onMsgSuccess, so a
        // failed call repeats the same page on the next pull.
        HdcBloodOxygenTask.queryOxygenByPullPage(page_number + 1, page_count, max_value, min_value, new ApiCallBack2<OxygenListBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // The pull gesture has to be ended here, on success or failure, or the list stays
                // in its refreshing state.
                plv.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(OxygenListBean data) {
                super.onMsgSuccess(data);
                List<OxygenListBean.ListBean> dataopenid = data.getList();

                // An empty page ends paging by switching pull mode off until the list is
                // reloaded.
                if (dataopenid.size() <= 0) {
                    PopupUtil.toast("没有更多数据");
                    plv.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
                page_number++;
                // The adapter is still null when no non-empty first page has arrived, so this page
                // becomes the list's contents.
                if (adapter == null) {
                    adapter = new BloodOxygenDetailsAdapter(getActivity(), dataopenid);
                    lv.setAdapter(adapter);
                } else {
                    adapter.addAll(dataopenid);
                }
                lv.setSelection(dataopenid.size() - 10);
                // With 20 rows after appending, this selects position 10, the first row of the new
                // page, so the user lands at the start of what was just loaded.
                lv.setSelection(adapter.getCount() - 10);
            }

        });
    }
}

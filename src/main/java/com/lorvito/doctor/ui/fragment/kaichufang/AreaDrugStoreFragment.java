/*
 * Shows a paged, pull-to-refresh list of drug stores and lets the user pick one. The list is
 * fetched either near saved or freshly located coordinates, or within a province and city chosen
 * from a popup picker, and is narrowed by search text, store category, drug ids and hospital id.
 * The isByLocation flag decides which of the two queries the search key, the text watcher and both
 * pull gestures re-run. It turns false when a city is picked and true again after a location query
 * succeeds. Tapping a row returns that store to the host activity as its result and closes it.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.DrugStoreAdapter;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugStoreByMapActivity;
import com.ixdavex.bybaselib.DB.dao.AddressDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.CityModel;
import com.ixdavex.bybaselib.bean.DrugStore;
import com.ixdavex.bybaselib.bean.ProvinceModel;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.PopupPickView2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.List;

public class AreaDrugStoreFragment extends BaseFragment implements AMapLocationListener, PopupPickView2.OnItemSelectedListener {
    /**
     * Store category sent with every query; initData overwrites it from the arguments, so 1 only
     * holds before that runs.
     */
    int drugstore_category = 1;
    /**
     * Passed unchanged to both the location and the address query.
     */
    String drugIdStr;

    RelativeLayout rl_filter;
    TextView tv_select_city;
    ClearEditText edt_search;
    ListView listView;
    MyPullToRefreshListView ptr_drug_store;

    // 默认为空，选择城市后设置
    String provinceId = "", cityId = "";

    /**
     * Built in initData and filled once the province list arrives; its selection comes back
     * through onItemSelected.
     */
    PopupPickView2 pickView;
    /**
     * Null until getProvinces succeeds; onItemSelected indexes into it with the picker's province
     * index.
     */
    List<ProvinceModel> provinces;
    // 是否按定位查询
    boolean isByLocation = true;

    /**
     * Holds the loaded rows and the paging state (page index, page size, all-loaded flag) that
     * both queries read before each request.
     */
    DrugStoreAdapter drugStoreAdapter;

    // 医院专享
    String hosp_id;
    /**
     * When true, initData hides the city and search bar, so the list is driven only by location
     * queries.
     */
    boolean hosp_is_special;

    //高德地图
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Keys written here must match the ones initData reads back; building through this method is
     * what puts arguments on the fragment.
     */
    public static AreaDrugStoreFragment newInstance(int drugstoreCategory, String drugIdStr, String hosp_id, boolean hosp_is_special) {
        AreaDrugStoreFragment f = new AreaDrugStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("drugstore_category", drugstoreCategory);
        bundle.putString("drugIdStr", drugIdStr);
        bundle.putString("hosp_id", hosp_id);
        bundle.putBoolean("hosp_is_special", hosp_is_special);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_drug_store;
    }

    @Override
    public void initView(View view) {
        rl_filter = (RelativeLayout) view.findViewById(R.id.rl_filter);
        tv_select_city = (TextView) view.findViewById(R.id.tv_select_city);
        edt_search = (ClearEditText) view.findViewById(R.id.edt_search);
        ptr_drug_store = (MyPullToRefreshListView) view.findViewById(R.id.ptr_drug_store);
        // Inner ListView of the pull-to-refresh wrapper; the adapter and the row click listener
        // are set on it, not on the wrapper.
        listView = ptr_drug_store.getRefreshableView();
    }

    @Override
    public void initListener() {
        tv_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickView is created in initData, so this listener relies on initData having run
                // before the label is tapped.
                pickView.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        // 搜索框事件
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; every action returns true, so the event
                // is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (isByLocation) {
                        getAreaDrugStoreListByLocation(true, edt_search.getText().toString(), false);
                    } else {
                        getAreaDrugStoreListByAddress(true, edt_search.getText().toString());
                    }
                }
                return true;
            }
        });

        // 搜索框文本变化监听事件
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-queries only when the text becomes blank, for example after the clear button,
                // so the unfiltered list comes back; non-blank text waits for the search key.
                if (StringUtils.isBlank(edt_search.getText().toString())) {
                    if (isByLocation) {
                        getAreaDrugStoreListByLocation(true, edt_search.getText().toString(), false);
                    } else {
                        getAreaDrugStoreListByAddress(true, edt_search.getText().toString());
                    }
                }
            }
        });

        // 刷新事件
        ptr_drug_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-enables both directions before reloading, because an earlier all-loaded
                // result may have limited the list to pull-down only.
                ptr_drug_store.setMode(Mode.BOTH);
                if (isByLocation) {
                    getAreaDrugStoreListByLocation(true, edt_search.getText().toString(), false);
                } else {
                    getAreaDrugStoreListByAddress(true, edt_search.getText().toString());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isByLocation) {
                    // isRefresh false keeps the adapter's rows and page index, so the next page is
                    // requested and appended.
                    getAreaDrugStoreListByLocation(false, edt_search.getText().toString(), false);
                } else {
                    getAreaDrugStoreListByAddress(false, edt_search.getText().toString());
                }
            }
        });

        // item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Looks the store up by row id rather than position, sends it under "drug_store"
                // with MAP_RESULT_CODE, and then finishes the host.
                intent.putExtra("drug_store", drugStoreAdapter.getItemAt((int) id));
                getActivity().setResult(SelectDrugStoreByMapActivity.MAP_RESULT_CODE, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {
        drugStoreAdapter = new DrugStoreAdapter(getActivity());
        listView.setAdapter(drugStoreAdapter);

        // getArguments() is used without a null check, so the fragment must come from newInstance;
        // the adapter is set before these reads.
        drugstore_category = getArguments().getInt("drugstore_category");
        drugIdStr = getArguments().getString("drugIdStr");
        hosp_id = getArguments().getString("hosp_id");
        hosp_is_special = getArguments().getBoolean("hosp_is_special", false);

        // Hospital-only mode hides the filter bar, leaving no way to pick a city or type a search.
        if (hosp_is_special) {
            rl_filter.setVisibility(View.GONE);
        } else {
            rl_filter.setVisibility(View.VISIBLE);
        }

        // 已保存经纬度时直接查询，否则先定位
        if (StringUtils.isNotBlank(UserDao.getLng()) && StringUtils.isNotBlank(UserDao.getLat())) {
            tv_select_city.setText(UserDao.getLocCity());
            getAreaDrugStoreListByLocation(true, "", true);
        } else {
            setLocationListener();
        }
        // The picker is built after the first query has started; getProvinces fills it
        // asynchronously.
        pickView = new PopupPickView2(getActivity(), this);
        getProvinces();
    }

    // 搜索地址
    private void getAreaDrugStoreListByAddress(final boolean isRefresh, String query_name) {
        // A refresh clears the adapter first, so getPageIndex() below returns the first page
        // again.
        if (isRefresh) {
            drugStoreAdapter.reset();
        }
        // provinceId and cityId stay empty until a city is picked; a blank hosp_id is sent as
        // "ALL".
        PrescriptionTask.getAreaDrugStoreListByAddress(
                drugstore_category, drugStoreAdapter.getPageIndex(), drugStoreAdapter.getPageSize(),
                provinceId, cityId, "", query_name, drugIdStr,
                // 无hosp_id时传ALL
                StringUtils.isBlank(hosp_id) ? "ALL" : hosp_id, new ApiCallBack2<List<DrugStore>>() {

                    @Override
                    public void onMsgSuccess(List<DrugStore> data) {
                        super.onMsgSuccess(data);
                        ptr_drug_store.hideEmptyLayout();
                        // After appending the page, the adapter's all-loaded flag decides whether
                        // pull-up stays enabled; once everything is in, only pull-down remains.
                        drugStoreAdapter.addPageSync(data);
                        if (drugStoreAdapter.isAllLoaded()) {
                            ptr_drug_store.setMode(Mode.PULL_FROM_START);
                        } else {
                            ptr_drug_store.setMode(Mode.BOTH);
                        }
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<DrugStore>> result) {
                        super.onResultNullOrEmptyList(result);
                        // An empty page ends paging; the no-data view appears only when nothing is
                        // shown, so an empty later page keeps the existing rows.
                        ptr_drug_store.setMode(Mode.PULL_FROM_START);
                        if (drugStoreAdapter.getCount() == 0) {
                            ptr_drug_store.setViewNoData();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading view and disabled gestures are used only for an empty list;
                        // with rows already shown the list stays interactive while loading.
                        if (drugStoreAdapter.getCount() == 0) {
                            ptr_drug_store.setMode(Mode.DISABLED);
                            ptr_drug_store.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        // Ends the pull animation and hides the wait dialog once the request is
                        // over.
                        ptr_drug_store.onRefreshComplete();
                    }

                    @Override
                    public void onError2(MyException ex1) {
                        super.onError2(ex1);
                        // A full-screen network error is shown only for an empty list; with rows
                        // present a toast reports it and the rows stay. Unlike the location query,
                        // this callback does not override onMsgFailure.
                        if (drugStoreAdapter.getCount() == 0) {
                            ptr_drug_store.setMode(Mode.PULL_FROM_START);
                            ptr_drug_store.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }
                });
    }

    // 定位
    private void getAreaDrugStoreListByLocation(final boolean isRefresh, String query_name, final boolean is_autolocate) {

        // Same reset rule as the address query: a refresh starts again from the first page.
        if (isRefresh) {
            drugStoreAdapter.reset();
        }

        // Coordinates are read from UserDao at call time, so a fix saved in onLocationChanged is
        // used; is_autolocate is sent as "true" or "false". Here the hospital id comes before
        // query_name, the reverse of the address query.
        PrescriptionTask.getAreaDrugStoreListByLocation(
                drugstore_category, drugStoreAdapter.getPageIndex(), drugStoreAdapter.getPageSize(), UserDao.getLng(),
                UserDao.getLat(),
                // 无hosp_id时传ALL
                StringUtils.isBlank(hosp_id) ? "ALL" : hosp_id, query_name,
                is_autolocate + "",
                drugIdStr, new ApiCallBack2<List<DrugStore>>() {

                    @Override
                    public void onMsgSuccess(List<DrugStore> data) {
                        super.onMsgSuccess(data);
                        ptr_drug_store.hideEmptyLayout();
                        drugStoreAdapter.addPageSync(data);
                        if (drugStoreAdapter.isAllLoaded()) {
                            ptr_drug_store.setMode(Mode.PULL_FROM_START);
                        } else {
                            ptr_drug_store.setMode(Mode.BOTH);
                        }
                        // Only a successful location query sets location mode again, so after a
                        // city pick, later searches and pulls use the address query until this
                        // runs.
                        isByLocation = true;
                    }

                    @Override
                    public void onResultNullOrEmptyList(ApiResult<List<DrugStore>> result) {
                        super.onResultNullOrEmptyList(result);
                        // Empty result: paging stops, and the no-data view appears only if the
                        // list holds nothing.
                        ptr_drug_store.setMode(Mode.PULL_FROM_START);
                        if (drugStoreAdapter.getCount() == 0) {
                            ptr_drug_store.setViewNoData();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Same loading rule as the address query: placeholder only while the list
                        // is empty.
                        if (drugStoreAdapter.getCount() == 0) {
                            ptr_drug_store.setMode(Mode.DISABLED);
                            ptr_drug_store.setIsLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        // Runs when the request ends, clearing the pull state and the wait dialog.
                        ptr_drug_store.onRefreshComplete();
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        // A server-reported failure gets the service error view on an empty list,
                        // otherwise a toast with the service error text.
                        if (drugStoreAdapter.getCount() == 0) {
                            ptr_drug_store.setMode(Mode.PULL_FROM_START);
                            ptr_drug_store.setViewServiceError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_serviceerror));
                        }
                    }

                    @Override
                    public void onError2(MyException ex1) {
                        super.onError2(ex1);
                        // Network errors are handled like in the address query: error view when
                        // empty, toast when rows exist.
                        if (drugStoreAdapter.getCount() == 0) {
                            ptr_drug_store.setMode(Mode.PULL_FROM_START);
                            ptr_drug_store.setViewNetworkError();
                        } else {
                            showToast(getResources().getString(R.string.error_view_networkerror));
                        }
                    }
                });
    }

    /**
     * Public read of the stores the adapter holds at call time; it needs initData to have created
     * the adapter.
     */
    public List<DrugStore> getDrugStoreList() {
        return drugStoreAdapter.getBeanListCopy();
    }

    /**
     * Returns whichever label was set last: the saved city, the located city or province, or the
     * picked city or province.
     */
    public String getAddressStr() {
        return tv_select_city.getText().toString();
    }

    // 获取省列表
    private void getProvinces() {
        // Shows the wait dialog while loading; on success the same list is kept in provinces and
        // given to the picker, so picker indexes match provinces.
        AddressDao.getProvinces(getActivity(), new ApiCallBack2<List<ProvinceModel>>() {

            @Override
            public void onMsgSuccess(List<ProvinceModel> data) {
                super.onMsgSuccess(data);
                provinces = data;
                pickView.initData(provinces);
            }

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
        });
    }

    /**
     * 设置定位监听
     */
    private void setLocationListener() {
        //初始化定位
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置为单次定位
        locationOption.setOnceLocation(true);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(5 * 1000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Receives the result of the one-shot location started in setLocationListener and always
     * triggers a fresh first-page query.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            // A 0,0 fix is treated as a failed location; the default coordinates are written only
            // when nothing is saved, so an earlier real fix is kept.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                if (StringUtils.isBlank(UserDao.getLat()) || StringUtils.isBlank(UserDao.getLng())) {
                    //  36.1396599,120.353149 为默认
                    UserDao.setLat("36.1396599");
                    UserDao.setLng("120.353149");
                }
                getAreaDrugStoreListByLocation(true, edt_search.getText().toString(), true);
                // On a failed fix the client is released right away; on a real fix it is left to
                // onDestroy.
                stopLocation();
            } else {
                // 获取纬度
                UserDao.setLat(Double.toString(location.getLatitude()));
                // 获取经度
                UserDao.setLng(Double.toString(location.getLongitude()));

                // Province and city are saved, but LocCity is overwritten below with the value
                // that is displayed.
                UserDao.setLocProvince(location.getProvince());
                UserDao.setLocCity(location.getCity());
                String prov = location.getProvince();
                String city = location.getCity();

                // 显示值是城市还是省份
                if ("北京市".equals(prov) || "上海市".equals(prov) || "天津市".equals(prov) || "台湾省".equals(prov)
                        || "香港特别行政区".equals(prov) || "澳门特别行政区".equals(prov)) {
                    // For the six listed province-level names the province is both shown and saved
                    // as LocCity; for example a location in "上海市" shows "上海市", while any other
                    // province shows its city.
                    UserDao.setLocCity(prov);
                    tv_select_city.setText(prov);
                } else {
                    UserDao.setLocCity(city);
                    tv_select_city.setText(city);
                }
                // Searches near the new coordinates with the current search text and is_autolocate
                // true.
                getAreaDrugStoreListByLocation(true, edt_search.getText().toString(), true);
            }
        } else {
            // With no location object at all, falls back to the address query using whatever
            // province and city are set, empty unless picked, then releases the client.
            getAreaDrugStoreListByAddress(true, edt_search.getText().toString());
            stopLocation();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check makes repeated calls harmless; clearing the fields makes a later call,
        // such as from onDestroy, a no-op.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient.stopLocation();
            locationClient = null;
            locationOption = null;
        }
    }


    @Override
    public void onItemSelected(int provinceIndex, int cityIndex) {
        Logger.d("Test", "provinceIndex:" + provinceIndex + "  cityIndex:" + cityIndex);
        // Indexes come from the picker, which was filled from this same list, so provinces must
        // have loaded before the picker can report a selection.
        ProvinceModel p = provinces.get(provinceIndex);
        provinceId = p.getProvince_id();
        // cityIndex indexes into the chosen province's own city list, not into a global list.
        CityModel c = p.getCitys().get(cityIndex);
        cityId = c.getCity_id();

        // 显示值是城市还是省份
        if ("北京市".equals(p.getProvince_name()) || "上海市".equals(p.getProvince_name())
                || "天津市".equals(p.getProvince_name()) || "台湾省".equals(p.getProvince_name())
                || "香港特别行政区".equals(p.getProvince_name()) || "澳门特别行政区".equals(p.getProvince_name())) {
            // Same display rule as onLocationChanged: for the listed province-level names the
            // label shows the province name, otherwise the city name.
            tv_select_city.setText(p.getProvince_name());
        } else {
            tv_select_city.setText(c.getCity_name());
        }

        // From here the search key, text watcher and pulls use the address query until a location
        // query succeeds again.
        isByLocation = false;
        getAreaDrugStoreListByAddress(true, edt_search.getText().toString());
    }

    @Override
    public void onDestroy() {
        // Releases any still-running location client before the base class tears the fragment
        // down; does nothing if it was already stopped.
        stopLocation();//停止定位
        super.onDestroy();
    }
}

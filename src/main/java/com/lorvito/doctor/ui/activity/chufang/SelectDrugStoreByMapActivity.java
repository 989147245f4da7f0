/*
 * Shows drug stores as lettered markers on an AMap 2D map and returns the one the user picks.
 * Stores come from the launch Intent or, when none are given, from a server query near the latest
 * fix or the coordinates saved in UserDao; an address title, if present, is geocoded to centre the
 * map instead. Tapping a marker records the store and fills a panel, and tapping the panel
 * finishes with MAP_RESULT_CODE and that store. Two location clients feed onLocationChanged: the
 * map's blue-dot client, stopped after three seconds, and a one-shot client used when saved
 * coordinates are unusable.
 */
package com.lorvito.doctor.ui.activity.chufang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.MyInfoWindowAdapter;
import com.lorvito.doctor.net.PrescriptionTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.DrugStore;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own marker, info-window, load and location listener and as the map's LocationSource,
 * so activate and deactivate control the blue-dot client.
 */
public class SelectDrugStoreByMapActivity extends BaseTitleActivity implements AMap.OnInfoWindowClickListener,
        AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMapLocationListener, LocationSource {
    private TextView tv_drugstore_name;

    private AMap aMap;
    private MapView mapView;
    private RelativeLayout rl_info_window;
    private TextView tv_drugstore_location;
    private TextView tv_drugstore_tel;
    private ImageView iv_close_info_window;
    /**
     * Store of the last tapped marker; read by the panel and phone clicks, which the panel only
     * exposes after onMarkerClick has set it.
     */
    private DrugStore drugStore;
    /**
     * Positions in this list match marker titles, so it must not change while its markers remain
     * on the map.
     */
    private List<DrugStore> drugStoreList;

    /**
     * Non-null only between activate and deactivate; onLocationChanged uses it to tell whether a
     * fix should also go to the blue dot.
     */
    private LocationSource.OnLocationChangedListener mListener;//定位监听器
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient onceLocationClient = null;
    /**
     * Last non-zero fix as text; null until one arrives, after which the store query prefers it
     * over the saved coordinates.
     */
    private String fixLat;
    private String fixLng;
    int drugstore_category = 1;
    /**
     * Result code the caller checks; it travels with the drug_store extra.
     */
    public static final int MAP_RESULT_CODE = 322;
    private String trade_drug_str;
    private String addresstitle;
    private GeocodeSearch geocoderSearch;

    /**
     * Leaves address_title unset, so addresstitle is null and init never takes the geocoding
     * branch. The list is cast to Serializable, which throws ClassCastException if its class does
     * not implement it.
     */
    public static Intent startForResult(Context activity, int drugstore_category, String trade_drug_str, List<DrugStore> drugstore_list) {
        Intent intent = new Intent(activity, SelectDrugStoreByMapActivity.class);
        intent.putExtra("drugstore_category", drugstore_category);
        intent.putExtra("trade_drug_str", trade_drug_str);
        intent.putExtra("drug_store_list", (Serializable) drugstore_list);
        return intent;

    }

    public static Intent startForResult(Context activity, int drugstore_category, String trade_drug_str, List<DrugStore> drugstore_list,String addresstitle) {
        Intent intent = new Intent(activity, SelectDrugStoreByMapActivity.class);
        intent.putExtra("drugstore_category", drugstore_category);
        intent.putExtra("trade_drug_str", trade_drug_str);
        intent.putExtra("drug_store_list", (Serializable) drugstore_list);
        intent.putExtra("address_title", addresstitle);

        return intent;

    }

    /**
     * Marker icons by list position, 26 entries, with number holding the letters A to Z in the
     * same order; addMarkersToMap stops before index 26 to stay inside them.
     */
    protected final int[] mapmarker = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.r, R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x, R.drawable.y, R.drawable.z};
    protected final String[] number = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_drug_store_in_map);
        setTopTxt("选择药店");
        drugstore_category = getIntent().getIntExtra("drugstore_category", 1);
        trade_drug_str = getIntent().getStringExtra("trade_drug_str");
        // Unchecked cast of the extra; null when the caller passed none, which init treats like an
        // empty list.
        drugStoreList = (List<DrugStore>) getIntent().getSerializableExtra("drug_store_list");
        addresstitle=getIntent().getStringExtra("address_title");

        mapView = (MapView) findViewById(R.id.map);
        // Must run before init, whose getMap call needs the created MapView.
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        rl_info_window = (RelativeLayout) findViewById(R.id.rl_info_window);
        tv_drugstore_name = (TextView) findViewById(R.id.tv_drugstore_name);
        tv_drugstore_location = (TextView) findViewById(R.id.tv_drugstore_location);
        tv_drugstore_tel = (TextView) findViewById(R.id.tv_drugstore_tel);
        iv_close_info_window = (ImageView) findViewById(R.id.iv_close_info_window);

        init();
    }


    /**
     * Chooses the first data source that applies: the passed list, then geocoding the address
     * title, then a fresh one-shot fix when the saved coordinates are blank or both zero, and else
     * a store query at the saved coordinates. setUpMap runs first because the later branches use
     * geocoderSearch.
     */
    private void init() {
        aMap = mapView.getMap();
        setUpMap();
        if (drugStoreList != null && drugStoreList.size() > 0) {
            addMarkersToMap(drugStoreList);
        } else {
            if (StringUtils.isNotBlank(addresstitle)) {
                GeocodeQuery query = new GeocodeQuery("",addresstitle);
                geocoderSearch.getFromLocationNameAsyn(query);
            } else {
                String lat = UserDao.getLat();
                String lng = UserDao.getLng();
                //保存的地址异常时，重新定位
                if (!StringUtils.isNotBlank(lat) || !StringUtils.isNotBlank(lng) || (Double.parseDouble(lat) == 0 && Double.parseDouble(lng)==0)) {
                    setLocationListener();
                } else {
                    getAreaDrugStoreByLocation();
                }

            }
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 矢量地图模式
        aMap.setTrafficEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(getResources().getColor(R.color.trans));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.trans));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as source and the layer enabled, the map calls activate to start the
        // blue-dot client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 显示默认的定位按钮

        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(SelectDrugStoreByMapActivity.this);
        aMap.setOnInfoWindowClickListener(SelectDrugStoreByMapActivity.this);
        rl_info_window.setOnClickListener(SelectDrugStoreByMapActivity.this);
        iv_close_info_window.setOnClickListener(SelectDrugStoreByMapActivity.this);
        tv_drugstore_tel.setOnClickListener(SelectDrugStoreByMapActivity.this);
        aMap.setInfoWindowAdapter(new MyInfoWindowAdapter(this));

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            //逆地理编码回调
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {


            }

            //地理编码回调
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Only rCode 0 with at least one address moves the camera, centred on the first
                // match at zoom 10; other results leave the map as it is.
                if (rCode == 0) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null&&geocodeResult.getGeocodeAddressList().size()>0) {
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        LatLng latLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                    }
                }
            }

        });

        // Stops the blue-dot client three seconds after setup whether or not a fix arrived,
        // clearing mListener, so later fixes from the one-shot client skip the blue dot.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //定位完成 停止定位
                deactivate();
            }
        },  3 * 1000);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_info_window:
                // Hands the tapped store back; SelectDrugStoreActivity relays it to its own
                // caller.
                Intent intent = new Intent();
                intent.putExtra("drug_store", drugStore);
                setResult(MAP_RESULT_CODE, intent);
                finish();
                break;
            case R.id.iv_close_info_window:
                rl_info_window.setVisibility(View.GONE);
                break;
            case R.id.tv_drugstore_tel:
                Intent phone_intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Uri data = Uri.parse("tel:" + drugStore.getTelephone());
                phone_intent.setData(data);
                startActivity(phone_intent);
                break;
            default:
                break;
        }
    }


    /**
     * Stores with blank coordinates are logged and skipped. Every other store at index i gets icon
     * mapmarker[i] and title "i"; for example, the fourth store gets mapmarker[3] and title "3",
     * which onMarkerClick parses back into a list index. The camera then fits all included points.
     */
    private void addMarkersToMap(List<DrugStore> drugStoreList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < drugStoreList.size(); i++) {

            if (StringUtils.isBlank(drugStoreList.get(i).getLatitude()) || StringUtils.isBlank(drugStoreList.get(i).getLongitude())) {
                Logger.e("Test", "药店没有坐标！！！！！！");
            } else {
                LatLng latlng = new LatLng(Double.parseDouble(drugStoreList.get(i).getLatitude()), Double.parseDouble(drugStoreList.get(i).getLongitude()));
                b.include(latlng);

                // Checked after include, so a store at index 26 widens the bounds but gets no
                // marker, and the loop ends there.
                if (i >= 26) {//最多显示26个标记  A-Z
                    break;
                }
                BitmapDescriptor mapIcon = BitmapDescriptorFactory.fromResource(mapmarker[i]);
                Logger.d("Marker", latlng.toString());



                aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f).icon(mapIcon)
                        .position(latlng)
                        .title(i + "").draggable(true));

            }
        }
        LatLngBounds bounds = b.build();
        // Padding of 10 px around the bounds keeps edge markers off the border.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Zooms to 15 on the marker and uses the custom panel in place of the map's info window;
        // returning false keeps the map's default click handling.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15));
        marker.hideInfoWindow();
        drugStore = drugStoreList.get(Integer.parseInt(marker.getTitle()));
        tv_drugstore_name.setText(drugStore.getDrugstore_name());
        tv_drugstore_location.setText(drugStore.getAddress() + "    " + drugStore.getDistance());
        tv_drugstore_tel.setText(drugStore.getTelephone());

        rl_info_window.setVisibility(View.VISIBLE);
        return false;
    }


    //定位
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Creates and starts a client only when none exists, so a repeat call just swaps the
        // listener.
        mListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);// 设置定位参数
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        // After this, locationClient is null, so further calls only clear mListener.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient.stopLocation();
            locationClient = null;
            locationOption=null;
        }
    }

    /**
     * One-shot fix with address and GPS first. It uses its own client, which onDestroy stops.
     */
    private void setLocationListener() {
        // Uses the application context and reassigns the shared locationOption field; results
        // arrive in onLocationChanged like the blue-dot client's.
        onceLocationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        onceLocationClient.setLocationListener(this);
        //设置单次定位
        locationOption.setOnceLocation(true);
        //地址信息采集，返回带有地址信息的定位结果
        locationOption.setNeedAddress(true);
        //设置GPS优先
        locationOption.setGpsFirst(true);

        //给定位客户端对象设置定位参数
        onceLocationClient.setLocationOption(locationOption);
        onceLocationClient.startLocation();
    }



    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Both location clients land here. While the blue dot is active, a 0,0 fix shows a toast
        // and returns without querying, and any other fix goes to the dot and stops its client.
        // Afterwards a non-zero fix is kept in fixLat/fixLng, and the store query runs whenever
        // the list is still null or empty, so a 0,0 fix with no blue dot still queries with the
        // saved coordinates.
        if (mListener != null) {
            if (aMapLocation.getLongitude() == 0 && aMapLocation.getLatitude() == 0) {
                showToast("定位失败,请检查网络并打开定位服务");
                deactivate();
                return;
            } else {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                deactivate();
                Logger.i("Test", "小兰点停止定位");
            }
        }
        if (aMapLocation.getLongitude() != 0 || aMapLocation.getLatitude() != 0) {
            fixLat = String.valueOf(aMapLocation.getLatitude());
            fixLng = String.valueOf(aMapLocation.getLongitude());
        }
        // Stores are queried only while no list is loaded. The query uses the latest non-zero
        // fix, else the coordinates saved in UserDao.
        if (drugStoreList == null || drugStoreList.size() <= 0) {
            getAreaDrugStoreByLocation();
        }

    }

    /**
     * Requests page 1 with 30 stores near the chosen coordinates; a blank default hospital id is
     * sent as "ALL". The callbacks show and hide a wait dialog around the request.
     */
    private void getAreaDrugStoreByLocation() {
        int pagenum = 1;//页码
        int pagesize = 30;//每页的个数
        String hospitalId = UserDao.getDefaultHospital().getHospId();
        hospitalId = StringUtils.isBlank(hospitalId) ? "ALL" : hospitalId;
        String lat = fixLat != null ? fixLat : UserDao.getLat();
        String lng = fixLng != null ? fixLng : UserDao.getLng();

        PrescriptionTask.getAreaDrugStoreListByLocation(drugstore_category,pagenum,pagesize,lat,lng,hospitalId,"","true", trade_drug_str, new ApiCallBack2<List<DrugStore>>() {
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DrugStore>> result) {
                super.onResultNullOrEmptyList(result);
                // On an empty result the old markers go, the map recentres on the address title,
                // and the list becomes empty rather than null, so the next fix in
                // onLocationChanged queries again.
                aMap.clear();
                GeocodeQuery query = new GeocodeQuery("", addresstitle);
                geocoderSearch.getFromLocationNameAsyn(query);
                drugStoreList = new ArrayList<>();//防止报错
                showToast("没有符合要求的药店");
            }

            @Override
            public void onMsgSuccess(List<DrugStore> o) {
                super.onMsgSuccess(o);
                drugStoreList = o;
                // Markers are cleared before the new list is drawn, so titles index the current
                // list.
                aMap.clear();
                addMarkersToMap(drugStoreList);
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
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // Forwarding lifecycle calls keeps the MapView's rendering in step with the activity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the bundle that mapView.onCreate receives on
        // recreation.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // deactivate releases and nulls the blue-dot client, so the null check after it then finds
        // nothing; the one-shot client is stopped before it is destroyed.
        deactivate();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient.stopLocation();
            locationClient = null;
            locationOption=null;
        }
        if (onceLocationClient != null) {
            onceLocationClient.stopLocation();
            onceLocationClient.onDestroy();
            onceLocationClient = null;
        }
        super.onDestroy();
    }
}

/*
 * Builds the health home screen: a draggable grid of measurement tiles (blood pressure, weight,
 * blood glucose, temperature, blood oxygen, heart), each showing its latest reading's date and
 * value. On every start, initdata asks HdcMainTask for the latest readings. On success it builds
 * MenuBean tiles in one of three ways: from the stored app config, from a saved menu JSON, or as a
 * fixed six-tile list. It then sorts the tiles and binds them to the grid through a new adapter.
 * While building tiles from config, it also records each module's enable flag, which the
 * item-click handler checks before opening that module's screen. ComponentHdcApi is started in
 * onCreate and stopped in onDestroy, tying it to this activity's lifetime.
 */
package com.calmelin.component.hdc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.ComponentHdcApi;
import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.HDCMyGridAdapter;
import com.calmelin.component.hdc.bean.MenuBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.QueryHealthDataBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcMainTask;
import com.calmelin.component.hdc.ui.bloodglucose.BloodglucoseMainActivity;
import com.calmelin.component.hdc.ui.bloodoxygen.BloodOxygenMainActivity;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureMainActivity;
import com.calmelin.component.hdc.ui.electrocardio.ElectrocardioMainActivity;
import com.calmelin.component.hdc.ui.temperature.TemperatureMainActivity;
import com.calmelin.component.hdc.ui.weight.PersonalInfoActivity;
import com.calmelin.component.hdc.ui.weight.WeightMainActivity;
import com.calmelin.component.hdc.widget.DragGridView;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthDataCollectionMainActivity extends BaseTitleActivity
        implements View.OnClickListener {

    private RelativeLayout hdc_weight_layout;
    private TextView hdc_weight_time;
    private TextView hdc_weight_data;
    private RelativeLayout hdc_bloodpressure_layout;
    private TextView hdc_bloodpressure_time;
    private TextView hdc_bloodpressure_data;
    private RelativeLayout hdc_electrocardio_layout;
    private TextView hdc_electrocardio_time;
    private TextView hdc_electrocardio_data;
    private RelativeLayout hdc_bloodglucose_layout;
    private TextView hdc_bloodglucose_time;
    private TextView hdc_bloodglucose_data;
    private RelativeLayout hdc_temperature_layout;
    private TextView hdc_temperature_time;
    private TextView hdc_temperature_data;
    private RelativeLayout hdc_bloodoxygen_layout;
    private TextView hdc_bloodoxygen_time;
    private TextView hdc_bloodoxygen_data;

    /**
     * Replaced by a new adapter each time the health query succeeds; the click handler resolves a
     * tapped position to its MenuBean through it.
     */
    HDCMyGridAdapter adapter;
    /**
     * Each module's enable flag starts empty and is overwritten only by the config branch of
     * initdata. The click handler treats "true" and "" as enabled and any other value, e.g.
     * "false", as disabled, so a module with no config entry stays enabled.
     */
    String bpEnable = "";//血压设备是否可用

    String bgEnable = "";//血糖设备是否可用

    String tEnable = "";//体温设备是否可用

    String wEnable = "";//体重设备是否可用

    String oEnable = "";//血氧设备是否可用

    String eEnable = "";//心电设备是否可用

    /**
     * Rebuilt from scratch on every successful query, so tiles never accumulate across restarts.
     */
    ArrayList<MenuBean> menuBeans;

    /**
     * Holds the meal-time label for the latest blood glucose reading, derived in initdata from the
     * reading's type code. Both tile-building branches then prefix it to the glucose value.
     */
    String type;
    private Intent intentService;

    /**
     * Obtained in initView; initdata binds the adapter to it, so initdata relies on initView
     * having run first.
     */
    private DragGridView hdc_main_gridview;

    /**
     * Re-querying on every start means that returning from a measurement screen shows the newly
     * recorded readings.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_monitor_main_activity);
        setTopTxt("健康");

        // Paired with ComponentHdcApi.stop in onDestroy.
        ComponentHdcApi.start(this);
    }

    @Override
    public void initView() {
        super.initView();

        hdc_main_gridview = (DragGridView) findViewById(R.id.hdc_main_gridview);

        // Tiles are matched by title, not by position, because their order comes from each tile's
        // sort value and can differ between users.
        hdc_main_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                MenuBean bean = adapter.getItem(position);
                if (bean.getTitle().equals("血糖")) {
                    // Same gate for every module: "true" or an unset flag opens the screen;
                    // anything else only shows a toast.
                    if (bgEnable.equals("true") || bgEnable.equals("")) {
                        ActivityUtil.start(HealthDataCollectionMainActivity.this, BloodglucoseMainActivity.class);
                    } else {
                        PopupUtil.toast("血糖模块不可用，请联系管理员！");
                    }
                } else if (bean.getTitle().equals("体温")) {
                    if (tEnable.equals("true") || tEnable.equals("")) {
                        ActivityUtil.start(HealthDataCollectionMainActivity.this, TemperatureMainActivity.class);
                    } else {
                        PopupUtil.toast("体温模块不可用，请联系管理员！");
                    }
                } else if (bean.getTitle().equals("血压")) {
                    if (bpEnable.equals("true") || bpEnable.equals("")) {
                        ActivityUtil.start(HealthDataCollectionMainActivity.this, BloodPressureMainActivity.class);
                    } else {
                        PopupUtil.toast("血压模块不可用，请联系管理员！");
                    }
                } else if (bean.getTitle().equals("血氧")) {
                    if (oEnable.equals("true") || oEnable.equals("")) {
                        ActivityUtil.start(HealthDataCollectionMainActivity.this, BloodOxygenMainActivity.class);
                    } else {
                        PopupUtil.toast("血氧模块不可用，请联系管理员！");
                    }
                } else if (bean.getTitle().equals("体重")) {
                    // Weight has an extra step: the weight screen opens only once stored personal
                    // info has non-blank sex, age and height. A blank stored string, or any of the
                    // three missing, routes to PersonalInfoActivity instead.
                    if (wEnable.equals("true") || wEnable.equals("")) {
                        try {
                            if (StringUtils.isNotBlank(ComponentDao.getPersonalInfo())) {
                                JSONObject jsonObject = new JSONObject(ComponentDao.getPersonalInfo());
                                // optString gives an empty string when a key is absent, so a
                                // missing key counts as blank.
                                if (StringUtils.isNotBlank(jsonObject.optString("sex")) && StringUtils.isNotBlank(jsonObject.optString("age")) && StringUtils.isNotBlank(jsonObject.optString("height"))) {
                                    ActivityUtil.start(HealthDataCollectionMainActivity.this, WeightMainActivity.class);
                                } else {
                                    ActivityUtil.start(HealthDataCollectionMainActivity.this, PersonalInfoActivity.class);
                                }
                            } else {
                                ActivityUtil.start(HealthDataCollectionMainActivity.this, PersonalInfoActivity.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        PopupUtil.toast("体重模块不可用，请联系管理员！");
                    }
                } else if (bean.getTitle().equals("心电")) {
                    if (eEnable.equals("true") || eEnable.equals("")) {
                        ActivityUtil.start(HealthDataCollectionMainActivity.this, ElectrocardioMainActivity.class);
                    } else {
                        PopupUtil.toast("心电模块不可用，请联系管理员！");
                    }
                }

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        initdata();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Requests the latest reading of each kind. All tile building happens in onMsgSuccess; on
     * other outcomes the grid keeps whatever it last showed.
     */
    public void initdata() {
        HdcMainTask.queryHealthDataBean(new ApiCallBack2<QueryHealthDataBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(QueryHealthDataBean bean) {
                super.onMsgSuccess(bean);
                // A null response leaves the grid, the enable flags and the tile list unchanged.
                if (bean != null) {
                    // The BMI text defaults to "无" when the weight data has a blank BMI, e.g.
                    // giving "体重 60kg\nBMI 无".
                    String bmi = "无";
                    if (StringUtils.isNotBlank(bean.getMesWeightData().getBmi())) {
                        bmi = bean.getMesWeightData().getBmi();
                    }
                    type = bean.getMesBloodSugarData().getType();
                    // Codes 1 to 8 map to a meal-time label with a trailing space. For example,
                    // "3" becomes "早餐后 ", so a 6.1 reading shows as "早餐后 6.1mmol/L". A code
                    // outside 1 to 8 is kept as is and prefixed unchanged.
                    if (StringUtils.isNotBlank(type)) {
                        if (type.equals("1")) {
                            type = "空腹 ";
                        } else if (type.equals("2")) {
                            type = "早餐前 ";
                        } else if (type.equals("3")) {
                            type = "早餐后 ";
                        } else if (type.equals("4")) {
                            type = "午餐前 ";
                        } else if (type.equals("5")) {
                            type = "午餐后 ";
                        } else if (type.equals("6")) {
                            type = "晚餐前 ";
                        } else if (type.equals("7")) {
                            type = "晚餐后 ";
                        } else if (type.equals("8")) {
                            type = "睡前 ";
                        }
                    }

                    menuBeans = new ArrayList<MenuBean>();
                    // Config branch: one tile per config item whose name is recognised. Items with
                    // other names add nothing. The tile's order comes from the item's sort string,
                    // parsed with Integer.valueOf, and its enable flag is recorded alongside.
                    if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
                        for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                            if ("血压".equals(itemsBean.getName())) {
                                itemsBean.getAutoconnect();
                                bpEnable = itemsBean.getEnable();
                                // A tile gets a date and value only when a monitor time exists.
                                // The date is the first 10 characters of monitor_datetime, e.g.
                                // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". The last two
                                // characters of each pressure are dropped, so "80.0" shows as "80"
                                // and "120.0" as "120".
                                if (bean.getMesBloodPressureData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "血压", R.drawable.xueya, bean.getMesBloodPressureData().getMonitor_datetime().substring(0, 10), "舒张压 " + (bean.getMesBloodPressureData().getDiastolic_pressure().substring(0, bean.getMesBloodPressureData().getDiastolic_pressure().length() - 2)) + "mmHg\n收缩压 " + (bean.getMesBloodPressureData().getSystolic_pressure().substring(0, bean.getMesBloodPressureData().getSystolic_pressure().length() - 2)) + "mmHg"));
                                } else {
                                    // Without a reading, the tile has an empty date and a prompt
                                    // to record one.
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "血压", R.drawable.xueya, "", "请先记录血压"));
                                }
                            } else if ("血糖".equals(itemsBean.getName())) {
                                bgEnable = itemsBean.getEnable();
                                if (bean.getMesBloodSugarData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "血糖", R.drawable.xuetang, bean.getMesBloodSugarData().getMonitor_datetime().substring(0, 10), type + (bean.getMesBloodSugarData().getBlood_sugar()) + "mmol/L"));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "血糖", R.drawable.xuetang, "", "请先记录血糖"));
                                }
                            } else if ("体温".equals(itemsBean.getName())) {
                                if (bean.getMesTemperatureData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "体温", R.drawable.tiwen, bean.getMesTemperatureData().getMonitor_datetime().substring(0, 10), "体温 " + bean.getMesTemperatureData().getTemperature() + "°C"));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "体温", R.drawable.tiwen, "", "请先记录体温"));
                                }
                                tEnable = itemsBean.getEnable();
                            } else if ("体重".equals(itemsBean.getName())) {
                                if (bean.getMesWeightData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "体重", R.drawable.tizhong, bean.getMesWeightData().getMonitor_datetime().substring(0, 10), "体重 " + bean.getMesWeightData().getWeight() + "kg\nBMI " + bmi));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "体重", R.drawable.tizhong, "", "请先记录体重"));
                                }
                                wEnable = itemsBean.getEnable();
                            } else if ("心率".equals(itemsBean.getName())) {
                                if (bean.getMesHeartRateData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "心电", R.drawable.xindian, bean.getMesHeartRateData().getMonitor_datetime().substring(0, 10), "心率 " + bean.getMesHeartRateData().getHeart_rate() + "bpm"));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "心电", R.drawable.xindian, "", "请先记录心率"));
                                }
                                eEnable = itemsBean.getEnable();
                            } else if ("血氧".equals(itemsBean.getName())) {
                                oEnable = itemsBean.getEnable();
                                if (bean.getMesOxygenData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "血氧", R.drawable.xueyang, bean.getMesOxygenData().getMonitor_datetime().substring(0, 10), "血氧 " + bean.getMesOxygenData().getOxygen() + "%"));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(itemsBean.getSort()), "血氧", R.drawable.xueyang, "", "请先记录血氧"));
                                }
                            }
                        }
                    } else {
                        String toolBoxMenu = ComponentDao.getToolBoxMenu();
                        if (StringUtils.isNotBlank(toolBoxMenu)) {
                            menuBeans = GsonUtil.fromJson(toolBoxMenu, new TypeToken<ArrayList<MenuBean>>() {
                            });
                        } else {
                            menuBeans.add(bean.getMesBloodPressureData().getMonitor_datetime() != null ? new MenuBean(1, "血压", R.drawable.xueya, bean.getMesBloodPressureData().getMonitor_datetime().substring(0, 10), "舒张压 " + (bean.getMesBloodPressureData().getDiastolic_pressure().substring(0, bean.getMesBloodPressureData().getDiastolic_pressure().length() - 2)) + "mmHg;\n收缩压 " + (bean.getMesBloodPressureData().getSystolic_pressure().substring(0, bean.getMesBloodPressureData().getSystolic_pressure().length() - 2)) + "mmHg") : new MenuBean(1, "血压", R.drawable.xueya, "", "请先记录血压"));

                            menuBeans.add(bean.getMesWeightData().getMonitor_datetime() != null ? new MenuBean(2, "体重", R.drawable.tizhong, bean.getMesWeightData().getMonitor_datetime().substring(0, 10), "体重 " + bean.getMesWeightData().getWeight() + "kg\nBMI " + bmi) : new MenuBean(2, "体重", R.drawable.tizhong, "", "请先记录体重"));

                            menuBeans.add(bean.getMesBloodSugarData().getMonitor_datetime() != null ? new MenuBean(3, "血糖", R.drawable.xuetang, bean.getMesBloodSugarData().getMonitor_datetime().substring(0, 10), type + (bean.getMesBloodSugarData().getBlood_sugar()) + "mmol/L") : new MenuBean(3, "血糖", R.drawable.xuetang, "", "请先记录血糖"));

                            menuBeans.add(bean.getMesTemperatureData().getMonitor_datetime() != null ? new MenuBean(4, "体温", R.drawable.tiwen, bean.getMesTemperatureData().getMonitor_datetime().substring(0, 10), "体温 " + bean.getMesTemperatureData().getTemperature() + "°C") : new MenuBean(4, "体温", R.drawable.tiwen, "", "请先记录体温"));

                            menuBeans.add(bean.getMesOxygenData().getMonitor_datetime() != null ? new MenuBean(5, "血氧", R.drawable.xueyang, bean.getMesOxygenData().getMonitor_datetime().substring(0, 10), "血氧 " + bean.getMesOxygenData().getOxygen() + " %") : new MenuBean(5, "血氧", R.drawable.xueyang, "", "请先记录血氧"));

                            menuBeans.add(bean.getMesHeartRateData().getMonitor_datetime() != null ? new MenuBean(6, "心电", R.drawable.xindian, bean.getMesHeartRateData().getMonitor_datetime().substring(0, 10), "心率 " + bean.getMesHeartRateData().getHeart_rate() + "bpm") : new MenuBean(6, "心电", R.drawable.xindian, "", "请先记录心率"));

                        }
                    }

                    // Orders tiles by MenuBean's own comparison before binding; each tile carries
                    // its sort number as the first constructor argument.
                    Collections.sort(menuBeans);
                    // A fresh adapter over the fresh list replaces the previous one, so the click
                    // handler's lookups follow the newest tiles.
                    adapter = new HDCMyGridAdapter(HealthDataCollectionMainActivity.this, menuBeans);

                    hdc_main_gridview.setAdapter(adapter);
                    // A cache colour hint of 0 is fully transparent.
                    hdc_main_gridview.setCacheColorHint(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initComponent(final String deviceModel, final String componentName) {
        HdcMainTask.queryAppConfig(deviceModel, componentName, new ApiCallBack2<QueryAppConfigBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                PopupUtil.toast("组件初始化失败！请联系管理员！");
                finish();
            }

            @Override
            public void onMsgSuccess(QueryAppConfigBean bean) {
                super.onMsgSuccess(bean);
                if (!ComponentDao.getTimeVersion().equals(bean.getVersion())) {
                    ComponentDao.setAppConfigInfo(bean);
                    ComponentDao.setTimeVersion(bean.getVersion());
                }
                initdata();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the ComponentHdcApi.start call made in onCreate.
        ComponentHdcApi.stop(this);
    }


}

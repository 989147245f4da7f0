/*
 * Initialises the health component and fetches its summary data. initComponent chooses the config
 * version to send, and init posts it through queryAppConfig. On success, init stores the returned
 * config and version along with the user id and app ID in ComponentDao. setModuleParam then splits
 * that config into one stored entry per measure. The other request classes in this package read
 * the user id and app ID back from ComponentDao, so they depend on init having succeeded at least
 * once.
 */
package com.calmelin.component.hdc.net;

import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.QueryHealthDataBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的介绍:初始化的接口请求类
 */

public class HdcMainTask {
    /**
     * Sends the time version saved by an earlier successful init when it is not blank, otherwise a
     * fixed default. Until some reply has carried a non-blank version, every start sends the
     * default.
     */
    public static void initComponent(String appID, String BaiyID) {
        ComponentDao.getTimeVersion();
        if (StringUtils.isNotBlank(ComponentDao.getTimeVersion())) {
            init(appID, ComponentDao.getTimeVersion(), BaiyID);
        } else {
            init(appID, "0x0", BaiyID);
        }
    }

    /**
     * The start, finish and failure overrides only defer to ApiCallBack2. On failure nothing is
     * written to ComponentDao, so the user id and app ID keep whatever values they had before.
     */
    public static void init(String appID, String time_version, final String BaiyID) {
        queryAppConfig(appID, time_version, new ApiCallBack2<QueryAppConfigBean>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String errorInfo) {
                super.onMsgFailure(errorInfo);
            }

            @Override
            public void onMsgSuccess(QueryAppConfigBean queryAppConfigBean) {
                super.onMsgSuccess(queryAppConfigBean);
                // A blank version in the reply leaves the stored config and time version as they
                // were, and setModuleParam below then works on the config already held in
                // ComponentDao.
                if (!StringUtils.isBlank(queryAppConfigBean.getVersion())) {
                    ComponentDao.setAppConfigInfo(queryAppConfigBean);
                    ComponentDao.setTimeVersion(queryAppConfigBean.getVersion());
                }
                // The ids are stored whether or not the config was replaced, and before
                // setModuleParam runs.
                ComponentDao.setIxdavexId(BaiyID);
                ComponentDao.setAppId(appID);
                setModuleParam();
            }
        });
    }

    //按分类保存血压、血糖、体温、血氧、心率和体重的配置项
    private static void setModuleParam() {
        // Each item's sort code selects a measure: 1 blood pressure, 2 blood glucose, 3
        // temperature, 4 blood oxygen, 5 heart rate, 6 weight. Within that measure, a sub-item is
        // stored only when its name equals one of the expected labels exactly. Unknown codes and
        // unmatched names are skipped, leaving that measure's earlier stored entry in place.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                    if ("2".equals(itemsBean.getSort())) {
                        for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                            // Glucose has two entries, 非空腹 (non-fasting) and 空腹 (fasting). equals
                            // compares whole strings, so the shorter label never matches the
                            // longer name.
                            if ("非空腹".equals(subItemsBean.getName())) {
                                ComponentDao.setBloodglucoseNonEConfigInfo(subItemsBean);
                                Logger.d("---" + subItemsBean.getName());
                            } else if ("空腹".equals(subItemsBean.getName())) {
                                ComponentDao.setBloodglucoseEConfigInfo(subItemsBean);
                                Logger.d("---" + subItemsBean.getName());
                            }
                        }
                    } else if ("4".equals(itemsBean.getSort())) {
                        for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                            if ("血氧".equals(subItemsBean.getName())) {
                                ComponentDao.setBloodOxygenConfigInfo(subItemsBean);
                                Logger.d("---" + subItemsBean.getName());
                            }
                        }
                    } else if ("1".equals(itemsBean.getSort())) {
                        for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                            // 舒张压 is diastolic and 收缩压 systolic. The log after the systolic store
                            // prints the diastolic entry held at that moment, which is the new one
                            // only if it came earlier in the list.
                            if ("舒张压".equals(subItemsBean.getName())) {
                                ComponentDao.setDiaBloodPressureConfigInfo(subItemsBean);
                                Logger.d("---" + subItemsBean.getName());
                            } else if ("收缩压".equals(subItemsBean.getName())) {
                                ComponentDao.setSysBloodPressureConfigInfo(subItemsBean);
                                Logger.d("---" + subItemsBean.getName());
                                Logger.d("---取得舒张压" + ComponentDao.getDiaBloodPressureConfigInfo());
                            }
                        }
                    } else if ("5".equals(itemsBean.getSort())) {
                        for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                            if ("心率".equals(subItemsBean.getName())) {
                                ComponentDao.setElectrocardioConfigInfo(subItemsBean);
                                Logger.d("---" + subItemsBean.getName());
                            }
                        }
                    } else if ("3".equals(itemsBean.getSort())) {
                        for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                            if ("体温".equals(subItemsBean.getName())) {
                                ComponentDao.setTemperatureConfigInfo(subItemsBean);
                                Logger.d("---" + subItemsBean.getName());
                            }
                        }
                    }else if ("6".equals(itemsBean.getSort())) {
                        for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                            // The weight entry is taken from the sub-item named BMI指数 (BMI index).
                            if ("BMI指数".equals(subItemsBean.getName())) {
                                ComponentDao.setWeightConfigInfo(subItemsBean);
                                Logger.d("---" + subItemsBean.getName());
                            }
                        }
                    }
            }
        }
    }

    /**
     * Posts only the user id to Health/queryHealthData and reads the reply as a
     * QueryHealthDataBean.
     */
    public static void queryHealthDataBean(ApiCallBack<QueryHealthDataBean> back) {
        new AsyncTaskWrapper<QueryHealthDataBean>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "Health/queryHealthData";
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("ixdavex_id", ComponentDao.getIxdavexId());
                    return OkHttpUtil.postSyncWithProjectCode(connect_url,paramObj, ComponentDao.getAppId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<QueryHealthDataBean>>() {
                });
            }
        }.execute();
    }

    /**
     * Unlike the other requests, this one uses the app_id argument as the project code and sends
     * no ixdavex_id. init stores the app ID in ComponentDao only after this request succeeds.
     */
    public static void queryAppConfig(String app_id, final String time_version, ApiCallBack<QueryAppConfigBean> back) {
        new AsyncTaskWrapper<QueryAppConfigBean>(back) {
            @Override
            public String onGetData() throws MyException {
                String connect_url = AppConstants.HOST_URL_COMPONENT + "Health/queryAppConfig";
                TDevice.getVersionCode();
                MyApplication.CONTEXT.getPackageName();
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("app_id", app_id);
                    // system and app_identity are fixed values, the same on every config request.
                    paramObj.put("system", "Android");
                    paramObj.put("app_identity", "123456");
                    // This is the version chosen by initComponent; init saves the version from the
                    // reply for the next start.
                    paramObj.put("version", time_version);
                    return OkHttpUtil.postSyncWithProjectCode(connect_url,paramObj, app_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }
            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<QueryAppConfigBean>>() {
                });
            }
        }.execute();
    }

}

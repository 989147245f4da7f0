/*
 * Wraps SharePreUtil as a flat key-value store for the hdc component's session strings, menu text
 * and app configuration. Plain strings such as the id, app id, token and versions are stored as
 * given. The config beans are turned into JSON by GsonUtil on write and parsed back on read. Each
 * value has a setter, a getter and a clear method, and all three build the same key. Clearing
 * writes an empty string in place of removing the entry.
 */
package com.calmelin.component.hdc.model;

import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.util.GsonUtil;

public class ComponentDao {

    /**
     * The prefix is joined with no separator, so the token ends up under "hdc_componentToken".
     * Changing this value leaves every entry written under the old prefix out of reach of these
     * getters.
     */
    public static final String PREFIX = "hdc_component";

    public static void setPersonalInfo(String personalInfo) {
        SharePreUtil.put(PREFIX + "PersonalInfo", personalInfo);
    }

    public static String getPersonalInfo() {
        // Returns what the store holds for the key. After clearPersonalInfo that is an empty
        // string, so a caller that tests only for null will treat a cleared value as present.
        return SharePreUtil.getString(PREFIX + "PersonalInfo");
    }

    public static void clearPersonalInfo() {
        SharePreUtil.put(PREFIX + "PersonalInfo", "");
    }

    public static void setIxdavexId(String ixdavexId) {
        // The key is "hdc_componentbaiyyyid", a suffix unlike the method name. Both task classes
        // read this back into the ixdavex_id field of every request body, so the setter, getter
        // and clear method must keep the same suffix.
        SharePreUtil.put(PREFIX + "baiyyyid", ixdavexId);
    }

    public static String getIxdavexId() {
        return SharePreUtil.getString(PREFIX + "baiyyyid");
    }

    public static void clearIxdavexId() {
        SharePreUtil.put(PREFIX + "baiyyyid", "");
    }

    public static void setAppId(String app_id) {
        // Both task classes pass getAppId() as the project code of every POST and read it as each
        // request is built, so a change here affects only requests built afterwards.
        SharePreUtil.put(PREFIX + "AppId", app_id);
    }

    public static String getAppId() {
        return SharePreUtil.getString(PREFIX + "AppId");
    }

    public static void clearAppId() {
        SharePreUtil.put(PREFIX + "AppId", "");
    }

    /**
     * The argument is stored under "hdc_componentTimeVersion".
     */
    public static void setTimeVersion(String timeVersion) {
        SharePreUtil.put(PREFIX + "TimeVersion", timeVersion);
    }

    public static String getTimeVersion() {
        return SharePreUtil.getString(PREFIX + "TimeVersion");
    }

    public static void clearTimeVersion() {
        SharePreUtil.put(PREFIX + "TimeVersion", "");
    }

    public static void setVersionInfo(String EeVersion) {
        SharePreUtil.put(PREFIX + "Version", EeVersion);
    }

    public static String getVersion() {
        return SharePreUtil.getString(PREFIX + "Version");
    }

    public static void clearVersion() {
        SharePreUtil.put(PREFIX + "Version", "");
    }

    public static void setToken(String token) {
        SharePreUtil.put(PREFIX + "Token", token);
    }

    public static String getToken() {
        return SharePreUtil.getString(PREFIX + "Token");
    }

    public static void clearToken() {
        SharePreUtil.put(PREFIX + "Token", "");
    }

    //-------------------menu-----------------------------
    public static final String HDC_menu_list = "hdc_menu_list";

    /**
     * 体征仪表或产品列表菜单
     */
    public static void setToolBoxMenu(String toolBoxMenu) {
        // Unlike the entries above, this key is not built from PREFIX. The menu lives under the
        // bare "hdc_menu_list" and is not touched by a change to PREFIX.
        SharePreUtil.put(HDC_menu_list, toolBoxMenu);
    }

    public static String getToolBoxMenu() {
        return SharePreUtil.getString(HDC_menu_list);
    }

    public static void clearToolBoxMenu() {
        SharePreUtil.put(HDC_menu_list, "");
    }

    //app config bean customer start

    public static final String App_Config = "app_config";

    public static void setAppConfigInfo(QueryAppConfigBean entity) {
        // The whole bean is written as one JSON string under "app_configQueryAppConfigBeanInfo".
        // The key uses the literal "app_config", the same text as App_Config.
        SharePreUtil.put("app_config" + "QueryAppConfigBeanInfo", GsonUtil.toJson(entity));
    }

    public static QueryAppConfigBean getAppConfigInfo() {
        // Parses the stored JSON into a new QueryAppConfigBean on each call. Changes made to a
        // returned object are not kept until that object is passed back to setAppConfigInfo.
        return GsonUtil.fromJson(SharePreUtil.getString("app_config" + "QueryAppConfigBeanInfo"), QueryAppConfigBean.class);
    }

    public static void clearAppConfigInfo() {
        SharePreUtil.put("app_config" + "QueryAppConfigBeanInfo", "");
    }

    public static void setDiaBloodPressureConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean entity) {
        // Each vital-sign setting is its own SubItemsBean JSON entry, apart from the full config.
        // Replacing the whole config with setAppConfigInfo leaves these copies as they were until
        // they are set again.
        SharePreUtil.put("app_config" + "DiaBloodPressureConfigInfo", GsonUtil.toJson(entity));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getDiaBloodPressureConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString("app_config" + "DiaBloodPressureConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearDiaBloodPressureConfigInfo() {
        SharePreUtil.put("app_config" + "DiaBloodPressureConfigInfo", "");
    }

    public static void setSysBloodPressureConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean entity) {
        // The Sys and Dia blood pressure settings use separate keys, so each must be set and
        // cleared on its own.
        SharePreUtil.put("app_config" + "SysBloodPressureConfigInfo", GsonUtil.toJson(entity));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getSysBloodPressureConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString("app_config" + "SysBloodPressureConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearSysBloodPressureConfigInfo() {
        SharePreUtil.put("app_config" + "SysBloodPressureConfigInfo", "");
    }

    public static void setTemperatureConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean entity) {
        SharePreUtil.put("app_config" + "TemperatureConfigInfo", GsonUtil.toJson(entity));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getTemperatureConfigInfo() {
        // Like every bean getter here, it reads and parses the stored string on each call. After
        // the matching clear method the stored text is empty, and the result then depends on how
        // GsonUtil.fromJson treats empty input.
        return GsonUtil.fromJson(SharePreUtil.getString("app_config" + "TemperatureConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearTemperatureConfigInfo() {
        SharePreUtil.put("app_config" + "TemperatureConfigInfo", "");
    }

    public static void setBloodOxygenConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean entity) {
        SharePreUtil.put("app_config" + "BloodOxygenConfigInfo", GsonUtil.toJson(entity));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getBloodOxygenConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString("app_config" + "BloodOxygenConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearBloodOxygenConfigInfo() {
        SharePreUtil.put("app_config" + "BloodOxygenConfigInfo", "");
    }

    public static void setElectrocardioConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean entity) {
        SharePreUtil.put("app_config" + "ElectrocardioConfigInfo", GsonUtil.toJson(entity));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getElectrocardioConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString("app_config" + "ElectrocardioConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearElectrocardioConfigInfo() {
        SharePreUtil.put("app_config" + "ElectrocardioConfigInfo", "");
    }

    public static void setWeightConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean entity) {
        SharePreUtil.put("app_config" + "WeightConfigInfo", GsonUtil.toJson(entity));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getWeightConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString("app_config" + "WeightConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearWeightConfigInfo() {
        SharePreUtil.put("app_config" + "WeightConfigInfo", "");
    }

    public static void setBloodglucoseNonEConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean entity) {
        // The NonE and E glucose settings are kept apart under
        // "app_configBloodglucoseNonEConfigInfo" and "app_configBloodglucoseEConfigInfo".
        SharePreUtil.put("app_config" + "BloodglucoseNonEConfigInfo", GsonUtil.toJson(entity));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getBloodglucoseNonEConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString("app_config" + "BloodglucoseNonEConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearBloodglucoseNonEConfigInfo() {
        SharePreUtil.put("app_config" + "BloodglucoseNonEConfigInfo", "");
    }

    public static void setBloodglucoseEConfigInfo(QueryAppConfigBean.ItemsBean.SubItemsBean entity) {
        SharePreUtil.put("app_config" + "BloodglucoseEConfigInfo", GsonUtil.toJson(entity));
    }

    public static QueryAppConfigBean.ItemsBean.SubItemsBean getBloodglucoseEConfigInfo() {
        return GsonUtil.fromJson(SharePreUtil.getString("app_config" + "BloodglucoseEConfigInfo"), QueryAppConfigBean.ItemsBean.SubItemsBean.class);
    }

    public static void clearBloodglucoseEConfigInfo() {
        // Clears only the E glucose entry. No method here clears every entry at once, so a full
        // reset needs each clear method called, clearAppConfigInfo included.
        SharePreUtil.put("app_config" + "BloodglucoseEConfigInfo", "");
    }

    //app config bean customer end
}

/*
 * Maps Chinese menu labels to analytics event ids and reports events through MobclickAgent. keyMap
 * is built lazily on the first getKeyByName call unless initKeyMap ran earlier. onEventByName goes
 * through that lookup and sends only a non-blank id, while onEvent sends its argument directly as
 * the event id.
 */
package com.lorvito.doctor.util;

import android.content.Context;

import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计
 *
 */
public class UmengCheckUtils {
    /**
     * Null until initKeyMap runs; calling initKeyMap again replaces it with a fresh map.
     */
    static Map<String, String> keyMap;

    public static void initKeyMap() {
        keyMap = new HashMap<>();

        //搜索
        keyMap.put("搜索", "eSearch");
        //扫一扫
        keyMap.put("扫一扫", "eScan");
        //开处方
        keyMap.put("开处方", "ePrescription");
        //添加患者
        keyMap.put("添加患者", "ePatient");
        //我的分诊
        keyMap.put("我的分诊", "eTriage");

        //我的日历
        keyMap.put("我的日历", "eCalendar");
        //病历夹
        keyMap.put("病历夹", "eDossier");
        //常用药
        keyMap.put("常用药", "eDrugs");
        //活动
        keyMap.put("活动", "eActivities");
        //患教频道
        keyMap.put("患教频道", "eScope");
        //我的名片
        keyMap.put("我的名片", "eCard");

        //客服小易
        keyMap.put("客服小易", "eService");
        //信息群发
        keyMap.put("信息群发", "eMass");
        //收费设置
        keyMap.put("收费设置", "eSetup");
        //用药分析
        keyMap.put("用药分析", "eAnalysis");
        //收费设置
        keyMap.put("收费设置", "eSetup");
        //随访提醒
        keyMap.put("随访提醒", "eFollow-up");
        //我的助手
        keyMap.put("我的助手", "eAssistant");
        //我的推荐
        keyMap.put("我的推荐", "eRecommend");
    }

    /**
     * For example, "开处方" returns "ePrescription". A label not in the map, or a null name
     * (HashMap.containsKey(null) is false here), returns "".
     */
    public static String getKeyByName(String name) {
        if (null == keyMap)
            initKeyMap();
        if (keyMap.containsKey(name))
            return keyMap.get(name);
        else
            return "";
    }

    public static void onEvent(Context context, String name) {
        // The string is used unchanged as the event id, so pass an id such as "eScan", not a
        // label.
        MobclickAgent.onEvent(context, name);
    }

    public static void onEventByName(Context context, String name) {
        try {
            String key = getKeyByName(name);
            Logger.i("Test", "eventid:" + key + " name:" + name);
            // A label with no mapping yields "", which is blank, so nothing is reported even
            // though the log line above still prints it.
            if (StringUtils.isNotBlank(key))
                MobclickAgent.onEvent(context, key);
        } catch (Exception e) {
            Logger.i("Test", e.getLocalizedMessage(), e);
        }
    }
}

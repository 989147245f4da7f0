/*
 * Caches one AppVersionBean in preferences as JSON, written by GsonUtil.toJson and parsed back on
 * read.
 */
package com.lorvito.doctor.dao;

import com.lorvito.doctor.bean.AppVersionBean;
import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

public class MainDao {
	
	public static AppVersionBean getAppVersionBean(){
		String json = SharePreUtil.getString("user_AppVersionBean");
		// Blank text yields null without parsing.
		if(StringUtils.isNotBlank(json)){
			return GsonUtil.fromJson(json, new TypeToken<AppVersionBean>() {
			});
		}else{
			return null;
		}
	}
	public static void setAppVersionBean(AppVersionBean bean){
		SharePreUtil.put("user_AppVersionBean", GsonUtil.toJson(bean));
	}
	public static void clearAppVersionBean(){
		// Stores an empty string rather than removing the key; the getter's blank check then
		// returns null.
		SharePreUtil.put("user_AppVersionBean", "");
	}
		
}

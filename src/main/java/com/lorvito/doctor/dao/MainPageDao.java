/*
 * Caches two beans in preferences as JSON. MainPageDataBean is stored under a key that includes
 * the current doctor id, and StartAdvBean is stored under one shared key. Both getters return null
 * when the stored text is blank.
 */
package com.lorvito.doctor.dao;

import com.lorvito.doctor.bean.MainPageDataBean;
import com.lorvito.doctor.bean.StartAdvBean;
import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

public class MainPageDao {
	/**
	 * Common key prefix for both cache entries.
	 */
	public static final String MainPageCatchData = "main_page_data";
	
	//首页数据
		public static MainPageDataBean getMainPageData(){
			// A doctor id of 42 gives the key main_page_data42, so each doctor keeps a separate
			// cache.
			String json = SharePreUtil.getString(MainPageCatchData+UserDao.getDoctorId());
			if(StringUtils.isNotBlank(json)){
				return GsonUtil.fromJson(json, new TypeToken<MainPageDataBean>() {
				});
			}else{
				return null;
			}
		}
		public static void setMainPageDataBean(MainPageDataBean bean){
			SharePreUtil.put(MainPageCatchData+UserDao.getDoctorId(), GsonUtil.toJson(bean));
		}
		
		public static StartAdvBean getStartAdvBean(){
			// The key is main_page_datastart_adv and does not depend on the doctor.
			String json = SharePreUtil.getString(MainPageCatchData+"start_adv");
			if(StringUtils.isNotBlank(json)){
				return GsonUtil.fromJson(json, new TypeToken<StartAdvBean>() {
				});
			}else{
				return null;
			}
		}
		public static void setStartAdvBean(StartAdvBean bean){
			SharePreUtil.put(MainPageCatchData+"start_adv", GsonUtil.toJson(bean));
		}
}

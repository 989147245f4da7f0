/*
 * Keeps a per-doctor search history in preferences as a JSON list of strings. The string overload
 * of setHistoryData loads the stored list and skips words it already holds. Otherwise it puts the
 * word first and saves through the list overload.
 */
package com.lorvito.doctor.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MainSearchDao {
	public static final String SEARCHHISTORY = "searchhistory";
	
	public static List<String> getHistoryData(){
		// Returns null, not an empty list, when nothing is stored.
		String json = SharePreUtil.getString(SEARCHHISTORY+UserDao.getDoctorId());
		if(StringUtils.isNotBlank(json)){
			return GsonUtil.fromJson(json, new TypeToken<List<String>>() {
			});
		}else{
			return null;
		}
	}
	public static void setHistoryData(List<String> data){
		SharePreUtil.put(SEARCHHISTORY+UserDao.getDoctorId(), GsonUtil.toJson(data));
	}
	public static void setHistoryData(String str){
		boolean isAdd = true;
		List<String> mList = getHistoryData();

		if (mList != null) {
			for (String item : mList) {
				if (str.equals(item)) {
					// A repeated search is not moved to the front, and nothing is written.
					isAdd = false;
				}
			}
		}

		if (isAdd) {
			String json = SharePreUtil.getString(SEARCHHISTORY+UserDao.getDoctorId());
			List<String> list = null;
			if (StringUtils.isNotBlank(json)) {
				list = GsonUtil.fromJson(json, new TypeToken<List<String>>() {});
				// keep at most five entries, newest first
				for(int i =list.size()-1;i >= 4;i--) list.remove(i);
				// Six stored entries were cut to four by the loop above, so inserting here gives
				// five, with this word first.
				list.add(0, str);
				} else {
				list = new ArrayList<String>();
				list.add(str);
				}
			setHistoryData(list);
		}
	}
	
}

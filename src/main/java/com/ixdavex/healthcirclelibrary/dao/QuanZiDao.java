/*
 * Caches the current health circle user's state in SharePreUtil key-value storage, turning beans
 * into JSON with GsonUtil on write and back again on read. Main page data and search history are
 * stored under a fixed prefix joined to the stored user ID, so each user has separate entries and
 * setQuanZiUserId must run before those entries are used. The user ID, head image and UserBean
 * keys are shared by all users. Readers return null when nothing non-blank is stored, and loginOut
 * overwrites the main page, ID, head image and user bean entries.
 */
package com.ixdavex.healthcirclelibrary.dao;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.healthcirclelibrary.bean.HealthCircleSquareBaen;
import com.ixdavex.healthcirclelibrary.bean.UserBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class QuanZiDao {
    /**
     * Used only as a prefix joined to getQuanZiUserId(); for example, user ID 42 gives the key
     * quanzi_main_page_data42.
     */
    public static final String QuanZiMainPageData="quanzi_main_page_data";
    public static final String QuanZiUserId="quanzi_user_id";
    public static final String QuanZiUserHeadImg="quanzi_user_img";
    public static final String QuanZiUserCatchData="quanzi_user_data";
    /**
     * Also used as a prefix joined to the user ID, unlike the three keys above it.
     */
    public static final String Quanzi_searchHistory="Quanzi_searchHistory";

    public static HealthCircleSquareBaen getMainPageData(){
        String mainPageData= SharePreUtil.getString(QuanZiMainPageData + getQuanZiUserId());
        if(StringUtils.isNotBlank(mainPageData)) {
            return GsonUtil.fromJson(mainPageData, new TypeToken<HealthCircleSquareBaen>() {
            });
        }
        return null;
    }

    public static void setMainPageDataBean(HealthCircleSquareBaen healthCircleSquareBaen){
        SharePreUtil.put(QuanZiMainPageData + getQuanZiUserId(),GsonUtil.toJson(healthCircleSquareBaen));
    }

    public static String getQuanZiUserId(){
        return SharePreUtil.getString(QuanZiUserId);
    }

    public static void setQuanZiUserId(String userId){
        SharePreUtil.put(QuanZiUserId,userId);
    }

    public static String getQuanZiUserHeadImg(){
        return SharePreUtil.getString(QuanZiUserHeadImg);
    }

    public static void setQuanZiUserHeadImg(String img){
        SharePreUtil.put(QuanZiUserHeadImg,img);
    }

    public static UserBean getUserBean(){
        String userCatchData=SharePreUtil.getString(QuanZiUserCatchData);
        if (StringUtils.isNotBlank(userCatchData)){
            return GsonUtil.fromJson(userCatchData,new TypeToken<UserBean>(){});
        }
        return null;
    }

    public static void setUserBean(UserBean userBean){
        SharePreUtil.put(QuanZiUserCatchData,GsonUtil.toJson(userBean));
    }

    /************搜索历史记录******************/
    public static List<String> getHistoryData() {
        // Returns the list stored by either setHistoryData overload, or null when the stored value
        // is blank.
        String history = SharePreUtil.getString(Quanzi_searchHistory + getQuanZiUserId());
        if (StringUtils.isNotBlank(history)) {
            return GsonUtil.fromJson(history, new TypeToken<List<String>>() {
            });
        }
        return null;
    }

    public static void setHistoryData(List<String> list) {
        SharePreUtil.put(Quanzi_searchHistory + getQuanZiUserId(), GsonUtil.toJson(list));
    }



    /**
     * 添加历史记录
     * <p>
     * 如果历史记录已存在，则不作任何操作
     *
     * @param keyword
     */
    public static void setHistoryData(String keyword) {
        // A null list means there is no history yet, so in that case the keyword is saved.
        List<String> his = getHistoryData();
        boolean isSave = true;
        if (his != null) {
            for (String s : his) {
                // This is an exact, case-sensitive match, and a repeated keyword leaves the list
                // and its order unchanged rather than moving it to the front.
                if (keyword.equals(s)) {
                    isSave = false;
                }
            }
        }
        if (isSave) {
            List<String> historyList;
            // Reads the stored JSON again rather than reusing his, and the edits below apply to
            // the list parsed from it.
            String history = SharePreUtil.getString(Quanzi_searchHistory + getQuanZiUserId());
            if (StringUtils.isNotBlank(history)) {
                historyList = GsonUtil.fromJson(history, new TypeToken<List<String>>() {
                });
                // Drops every entry from index 4 up, leaving at most four, so the insert below
                // caps the list at five. For example, 7 entries lose indices 6, 5 and 4, and
                // adding the keyword makes 5.
                for (int index = historyList.size() - 1; index >= 4; index--) {
                    historyList.remove(index);
                }

                historyList.add(0, keyword);
            } else {
                historyList= new ArrayList<>();
                historyList.add(keyword);
            }
            SharePreUtil.put(Quanzi_searchHistory + getQuanZiUserId(), GsonUtil.toJson(historyList));
        }
    }


    public static void loginOut(){
        // Runs before the ID is blanked so that it writes to the current user's key, not to the
        // key built from the emptied ID.
        QuanZiDao.setMainPageDataBean(null);
        QuanZiDao.setQuanZiUserId("");
        QuanZiDao.setQuanZiUserHeadImg("");
        QuanZiDao.setUserBean(null);
    }
}

/*
 * Fetches one page of registration hospitals that match a province, city, region, keyword and
 * account, and delivers them as a List<HospitalModel> through an ApiCallBack. The inline
 * AsyncTaskWrapper builds the JSON body in onGetData and parses the server's reply string in
 * onParseJson.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.HospitalModel;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalTask {
    /**
     * 获取注册医院地址列表
     * @param provinceId
     * @param cityId
     * @param regionId
     * @param keyWord
     * @param accountId
     * @param back
     */
    public static final void getHospList(final String provinceId,final String cityId,final String regionId,final String keyWord,final String accountId,final int currentPage,final int pageSize,
                                         ApiCallBack<List<HospitalModel>> back){
        new AsyncTaskWrapper<List<HospitalModel>>(back){
            @Override
            protected String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("provinceId", provinceId);
                    json.put("cityId", cityId);
                    json.put("regionId", regionId);
                    json.put("keyWord", keyWord);
                    json.put("accountId", accountId);
                    // Page number and size are turned into strings before addPage puts them into
                    // the body, e.g. currentPage 1 and pageSize 20 become "1" and "20".
                    OkHttpUtil.addPage(json, currentPage + "", pageSize + "");
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The post sits after the try block, so it runs only once every field was added. A
                // JSONException is rethrown as MyException before this line is reached.
                return OkHttpUtil.postSync(TaskConstants.getHospList, json);
            }

            @Override
            protected ApiResult<List<HospitalModel>> onParseJson(String data) throws Exception {
                // The TypeToken keeps the list's element type, so the reply data is parsed into
                // HospitalModel items rather than generic maps.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<HospitalModel>>>() {});
            }
        }.execute();
    }
}

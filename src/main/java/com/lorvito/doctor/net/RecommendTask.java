/*
 * Fetches the logged-in doctor's goods-recommendation history at two levels.
 * getGoodsRecommendRecordPage pages through the doctor's recommended goods, and
 * getGoodsRecommendRecordDetail pages through the records for one goodsId. Each builds its JSON
 * body in onGetData and posts it synchronously to its own TaskConstants endpoint. onParseJson then
 * parses the reply into the list type its ApiCallBack2 expects.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.RecommendBean;
import com.lorvito.doctor.bean.RecommendDetailBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendTask {

    /**
     * 推荐商品记录
     *
     * @param currentPage
     * @param pageSize
     * @param back
     */
    public static void getGoodsRecommendRecordPage(final int currentPage, final int pageSize, final ApiCallBack2<List<RecommendBean>> back) {

        new AsyncTaskWrapper<List<RecommendBean>>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctorId", UserDao.getDoctorId());
                    // GsonUtil folds currentPage and pageSize into one nested "pageInfo" value,
                    // the same shape the detail call sends.
                    jsonObject.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The trace is printed and the error is rethrown as MyException, so onGetData
                    // ends with an exception instead of posting a partial body.
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getGoodsRecommendRecordPage, jsonObject);
            }

            @Override
            public ApiResult<List<RecommendBean>> onParseJson(String str) throws Exception {
                // The TypeToken captures Msg<List<RecommendBean>> so that the element type
                // survives parsing.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<RecommendBean>>>() {
                });
            }

        }.execute();
    }

    /**
     * 推荐商品详情
     *
     * @param goodsId
     * @param currentPage
     * @param pageSize
     * @param back
     */
    public static void getGoodsRecommendRecordDetail(final String goodsId, final int currentPage, final int pageSize, final ApiCallBack2<List<RecommendDetailBean>> back) {

        new AsyncTaskWrapper<List<RecommendDetailBean>>(back) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("doctorId", UserDao.getDoctorId());
                    // goodsId narrows the page to one recommended item. org.json removes the key
                    // entirely if goodsId is null.
                    jsonObject.put("goodsId", goodsId);
                    jsonObject.put("pageInfo", GsonUtil.getPageInfoJson(currentPage, pageSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getGoodsRecommendRecordDetail, jsonObject);
            }

            @Override
            public ApiResult<List<RecommendDetailBean>> onParseJson(String str) throws Exception {
                // This uses the same Msg envelope as the record page, but the elements parse as
                // RecommendDetailBean.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<RecommendDetailBean>>>() {
                });
            }

        }.execute();
    }

}

/*
 * Builds one paged goods-list request for the video-call goods recommendation screen, posting the
 * current account id, goods type, keywords and paging values to getGoodsItemByClassifyIdForPage.
 * The reply is parsed as a list of ChatGoodsBean inside a Msg.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.ChatGoodsBean;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 视频通话商品推荐模块网络请求
 */
public class VideoGoodTask {

    /**
     * 根据商品类型获取，获取商品列表
     *
     * @param keyWords          关键字 不为空时，返回含有关键字的商品；为空返回指定商品类型的商品
     * @param goodsClassifyType 商品类型[0：全部1：保健品类2：中西药品类3：中介服务类]
     * @param currentPage
     * @param pageSize
     * @param back
     */
    public static void getGoodsItemByClassifyIdForPage(final String goodsClassifyType, final String keyWords, final String currentPage, final String pageSize,
                                                       ApiCallBack<List<ChatGoodsBean>> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The account id is read from UserDao when the request body is built, not when
                    // the method is called.
                    json.put("accountId", UserDao.getAccountId());
                    json.put("goodsClassifyType", goodsClassifyType);
                    // A null keyWords removes the key from the body, since org.json's put drops a
                    // key given a null value.
                    json.put("keyWords", keyWords);
                    // Paging fields are added by OkHttpUtil.addPage from the string currentPage
                    // and pageSize values passed in.
                    OkHttpUtil.addPage(json, currentPage, pageSize);
                } catch (JSONException e) {
                }
                return OkHttpUtil.postSync(TaskConstants.getGoodsItemByClassifyIdForPage, json);
            }

            @Override
            public ApiResult onParseJson(String result) throws Exception {
                return ApiResult.createBySimpleMsgBean(result, new TypeToken<Msg<List<ChatGoodsBean>>>() {
                });
            }
        }.execute();
    }
}

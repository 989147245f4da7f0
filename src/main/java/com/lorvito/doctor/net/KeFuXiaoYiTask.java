/*
 * Wraps five chat calls for a doctor, each as an AsyncTaskWrapper built around the caller's
 * callback and started at once with execute(). Each call has the same two steps: onGetData builds
 * a JSON body and returns the response string from an OkHttpUtil post, then onParseJson turns that
 * string into an ApiResult. That result either carries a bean typed through a Gson TypeToken or
 * only the simple message. The class keeps no state, and every input reaches the anonymous
 * subclasses as a captured final parameter.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.KeFuXiaoYIHistoryBean;
import com.lorvito.doctor.bean.KeFuXiaoYiBean;
import com.lorvito.doctor.bean.MessageModel;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.ChatMessage;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request starters; each method returns before the request finishes,
 * and the outcome arrives only through the callback passed in.
 */
public class KeFuXiaoYiTask {

    /**
     * Opens the chat for doctorId and delivers the server's KeFuXiaoYiBean reply to back.
     */
    public static final void openChat(final String doctorId, final ApiCallBack<KeFuXiaoYiBean> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Turns the checked JSONException into MyException, the only checked exception
                    // onGetData declares, so a body-building failure leaves through the wrapper
                    // rather than posting a partial body.
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.openChatXiaoyi, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<KeFuXiaoYiBean>, which Gson needs to build the nested bean instead of a
                // plain map.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<KeFuXiaoYiBean>>() {
                });
            }
        }.execute();
    }

    /**
     * Sends only doctorId; the reply is read with createBySimpleMsgStr, so no bean is parsed and
     * the callback is left untyped.
     */
    public static final void updateUnReadMessage(final String doctorId, final ApiCallBack back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.updateUnReadMessageXiaoyi, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * Same body and reply type as openChat; only the endpoint constant differs.
     */
    public static final void getDoctorUnReadCount(final String doctorId, final ApiCallBack<KeFuXiaoYiBean> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getDoctorUnReadCountXiaoyi, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<KeFuXiaoYiBean>>() {
                });
            }
        }.execute();
    }

    /**
     * Fetches a page of chat history; requestTimeStamp and topCount are passed on as strings, so a
     * topCount of "20" is posted as the JSON string "20", not a number.
     */
    public static final void docHistoryData(final String doctorId, final String requestTimeStamp, final String topCount, final ApiCallBack<List<KeFuXiaoYIHistoryBean>> back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("doctorId", doctorId);
                    jsonParam.put("requestTimeStamp", requestTimeStamp);
                    jsonParam.put("topCount", topCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.docHistoryDataXiaoyi, jsonParam);
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<KeFuXiaoYIHistoryBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * Chooses the endpoint and body format from message.type: message.userId goes out as doctorId
     * and message.friendId as serviceId.
     */
    public static final void docSendMsg(final ChatMessage message, final ApiCallBack back) {
        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonParam = new JSONObject();
                try {
                    jsonParam.put("doctorId", message.userId);
                    // Concatenating with "" turns the type into text, so type 2 is posted as "2".
                    jsonParam.put("msgType", message.type + "");
                    jsonParam.put("serviceId", message.friendId);

                    // Types 1 and 6 share one branch and post message.content as msgContent to the
                    // plain send endpoint.
                    switch (message.type) {
                        case 1:
                        case 6:
                            jsonParam.put("msgContent", message.content);
                            return OkHttpUtil.postSync(TaskConstants.docSendMsgXiaoyi, jsonParam);
                        case 2:
                            // picture message: content holds the local file path
                            if (FileUtil.fileIsExists(message.content)) {
                                // For a picture the JSON body built above is not sent; the sender
                                // and receiver ids and the type travel instead as a MessageModel
                                // serialized by Gson next to the file.
                                MessageModel model = new MessageModel();
                                model.setFrom(message.userId);
                                model.setFromRole("01");
                                model.setTo(message.friendId);
                                model.setToRole("07");
                                model.setType(message.type + "");

                                File file = new File(message.content);
                                Logger.i("msg:" + GsonUtil.toJson(model));
                                return OkHttpUtil.postSyncFile(TaskConstants.docSendPicMsgXiaoyi, file, GsonUtil.toJson(model));
                            }
                            // A type-2 message whose path does not exist returns null and makes no
                            // network call; any type other than 1, 2 or 6 does the same in the
                            // default branch.
                            return null;
                        default:
                            return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The reply to either send endpoint is read as a simple message string, with no
                // bean.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

}

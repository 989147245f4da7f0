/*
 * Talks to the chat backend for a doctor's conversations. It sends messages, loads history pages,
 * marks messages read, changes conversation state, reads the remaining charge count and reports
 * whether the doctor is in the chat screen. Every method builds an anonymous AsyncTaskWrapper. Its
 * onGetData fills a request body and posts it synchronously to a TaskConstants endpoint, and its
 * onParseJson turns the reply string into an ApiResult for the given callback. The two send
 * methods share one dispatch on ChatMessage.type: listed plain types post the MessageModel as
 * JSON, type 2 uploads an image after trying to compress it, and types 3 and 4 upload the file
 * itself.
 */
package com.lorvito.doctor.net;

import android.util.Log;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.ChatPayBean;
import com.lorvito.doctor.bean.MessageHistoryDataModel;
import com.lorvito.doctor.bean.MessageModel;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.ImageUtils;
import com.ixdavex.bybaselib.util.Logger;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.ChatMessage;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuanxinMessageTask {
    /**
     * Log tag used by the handlers that only log a JSONException and then carry on with the post.
     */
    private static final String TAG = "HuanxinMessageTask";

    /**
     * Sends a message to a patient: the MessageModel gets from-role "01" and to-role "02", while
     * sendMsgToDoctor uses "01" on both sides.
     */
    public static void sendMsg(final ChatMessage message, ApiCallBack apiCallBack){
        // The wrapper's data type is String, so the callback receives the reply as produced by
        // createBySimpleMsgStr rather than a parsed bean.
        AsyncTaskWrapper task = new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            protected String onGetData() throws MyException {
                MessageModel messageModel = new MessageModel();
                messageModel.setFrom(message.userId);
                messageModel.setFromRole("01");
                messageModel.setTo(message.friendId);
                messageModel.setToRole("02");
                // Type and duration are sent as strings, e.g. type 2 with length 15 becomes "2"
                // and "15".
                messageModel.setType(message.type+ "");
                messageModel.setContent(message.content);
                messageModel.setDuration(message.length+"");
                switch (message.type){
                    // 直接发送消息内容
                    case 1:
                    // These types carry everything in content, so the model is posted as a JSON
                    // string with no file attached. This set differs from sendMsgToDoctor, which
                    // has 6 but not 5, 10 or 21.
                    case 5:
                    case 8:
                    case 9:
                    case 10:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 21:
                        return OkHttpUtil.postSync(TaskConstants.sendMsg, GsonUtil.toJson(messageModel));
                    case 2:
                        // Images are posted with the file and the model JSON together to
                        // sendHuanxinPictureMsg, the same endpoint that types 3 and 4 use.
                        String url = TaskConstants.sendHuanxinPictureMsg;
                        String fileUrl = message.content;

                        // For images, content is a local file path. A missing file skips to the
                        // break and ends in the null return, with no request sent.
                        if(FileUtil.fileIsExists(fileUrl)){
                            // 发送图片

                            File sendFile = new File(message.content);
                            // 先压缩后上传
                            try{
                                // The temp name joins the account id and the current time in
                                // milliseconds, e.g. account "A7" at 1000 ms gives "A71000.jpg",
                                // so repeated sends write distinct files.
                                File dest_file = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH,
                                        UserDao.getAccountId() + System.currentTimeMillis() + ".jpg");
                                // The temp directory may not exist yet, so it is created before
                                // compression writes into it.
                                dest_file.getParentFile().mkdirs();
                                // 本地压缩成功-上传压缩图片
                                boolean is_comp = ImageUtils.
                                        compressImageAndSaveToFile(message.content, dest_file, 200);
                                // The upload sits inside the try, so an exception while posting
                                // the compressed file also lands in the catch and causes a second
                                // upload of the original file.
                                if (is_comp){
                                    return OkHttpUtil.postSyncFile(url, dest_file, GsonUtil.toJson(messageModel));
                                } else {
                                    // 本地压缩失败-上传原图
                                    return OkHttpUtil.postSyncFile(url,sendFile, GsonUtil.toJson(messageModel));
                                }
                            }catch (Exception e){
                                // 异常-上传原图
                                return OkHttpUtil.postSyncFile(url,sendFile, GsonUtil.toJson(messageModel));
                            }

                        }
                        break;
                    // Types 3 and 4 take the same path. Content holds a local path, which is
                    // cleared from the model before upload because the file itself is sent.
                    case 3:

                        if(FileUtil.fileIsExists(message.content)){
                            // 发送文件

                            messageModel.setContent("");
                            File sendFile = new File(message.content);
                            return OkHttpUtil.postSyncFile(TaskConstants.sendHuanxinPictureMsg, sendFile,GsonUtil.toJson(messageModel));
                        }
                        break;
                    // Handled exactly like type 3, including the null return when the file is
                    // missing.
                    case 4:

                        if(FileUtil.fileIsExists(message.content)){
                            // 发送文件

                            messageModel.setContent("");
                            File sendFile = new File(message.content);
                            return OkHttpUtil.postSyncFile(TaskConstants.sendHuanxinPictureMsg, sendFile,GsonUtil.toJson(messageModel));
                        }
                        break;
                    default:
                        break;
                }
                // Reached for unlisted types and for file types whose file does not exist. No
                // request is made and null is returned as the data.
                return null;
            }

            @Override
            protected ApiResult<String> onParseJson(String data) throws Exception {
                // The reply is kept as a plain string through createBySimpleMsgStr and is not
                // parsed into a bean.
                return ApiResult.createBySimpleMsgStr(data);
            }
        };
        task.execute();
    }
    /**
     * Uses the same dispatch as sendMsg for chat between doctors, with both roles set to "01". The
     * type is logged on entry and logged again when it falls to default.
     */
    public static void sendMsgToDoctor(final ChatMessage message, ApiCallBack apiCallBack){
        AsyncTaskWrapper task = new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            protected String onGetData() throws MyException {
                MessageModel messageModel = new MessageModel();
                messageModel.setFrom(message.userId);
                messageModel.setFromRole("01");
                messageModel.setTo(message.friendId);
                messageModel.setToRole("01");
                messageModel.setType(message.type+ "");
                messageModel.setContent(message.content);
                messageModel.setDuration(message.length+"");
                Logger.e(("messagetype:"+message.type));
                switch (message.type){
                    // 直接发送消息内容
                    case 1:
                    // Type 6 is sent directly here but not in sendMsg, while 5, 10 and 21 are not
                    // handled and end at the null return.
                    case 6:
                    case 8:
                    case 9:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        return OkHttpUtil.postSync(TaskConstants.sendMsg, GsonUtil.toJson(messageModel));
                    case 2:
                        String url = TaskConstants.sendHuanxinPictureMsg;
                        String fileUrl = message.content;

                        // Uses the same compress-then-upload fallback as sendMsg. It writes a
                        // fresh temp file for each send and retries with the original on failure
                        // or exception.
                        if(FileUtil.fileIsExists(fileUrl)){
                            File sendFile = new File(message.content);
                            // 先压缩后上传
                            try{
                                File dest_file = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH,
                                        UserDao.getAccountId() + System.currentTimeMillis() + ".jpg");
                                dest_file.getParentFile().mkdirs();
                                // 本地压缩成功-上传压缩图片
                                boolean is_comp = ImageUtils.
                                        compressImageAndSaveToFile(message.content, dest_file, 200);
                                if (is_comp){
                                    return OkHttpUtil.postSyncFile(url,dest_file, GsonUtil.toJson(messageModel));
                                } else {
                                    // 本地压缩失败-上传原图
                                    return OkHttpUtil.postSyncFile(url, sendFile, GsonUtil.toJson(messageModel));
                                }
                            }catch (Exception e){
                                // 异常-上传原图
                                return OkHttpUtil.postSyncFile(url, sendFile, GsonUtil.toJson(messageModel));
                            }

                        }
                        break;
                    case 3:

                        if(FileUtil.fileIsExists(message.content)){
                            // 发送文件

                            messageModel.setContent("");
                            File sendFile = new File(message.content);
                            return OkHttpUtil.postSyncFile(TaskConstants.sendHuanxinPictureMsg, sendFile,GsonUtil.toJson(messageModel));
                        }
                        break;
                    case 4:

                        if(FileUtil.fileIsExists(message.content)){
                            // 发送文件

                            messageModel.setContent("");
                            File sendFile = new File(message.content);
                            return OkHttpUtil.postSyncFile(TaskConstants.sendHuanxinPictureMsg, sendFile,GsonUtil.toJson(messageModel));
                        }
                        break;
                    default:
                        Logger.e(("messagetype:"+message.type));
                        break;
                }
                // Returns null with no request when the type is unlisted or the file is missing.
                return null;
            }

            @Override
            protected ApiResult<String> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        };
        task.execute();
    }
    /**
     * 获取聊天消息列表
     * @param docId
     * @param patientId
     * @param timeStamp
     * @param back
     */
    public static void queryChatList(final String docId, final String patientId, final String timeStamp,
							  final int currentPage, final int pageSize, ApiCallBack<List<MessageHistoryDataModel>> back){
        // Loads one page of the conversation between a doctor and a patient. The caller's
        // timeStamp is passed through unchanged as a string.
        new AsyncTaskWrapper<List<MessageHistoryDataModel>>(back){
            @Override
            protected String onGetData() throws MyException{
                JSONObject json=new JSONObject();
                try {
                    // docId is sent under the key doctorId, next to patientId, and the two
                    // together pick the conversation.
                    json.put("patientId", patientId);
                    json.put("doctorId", docId);
                    json.put("timeStamp", timeStamp);
                    json.put("todoSystemType", "1");            // 系统类型
                    // Paging is added as strings, e.g. page 2 with size 20 becomes "2" and "20".
                    OkHttpUtil.addPage(json, currentPage + "", pageSize + "");
                }catch (JSONException e){
                    e.printStackTrace();
                    // A JSONException aborts the call through MyException.json before any post.
                    // The read-flag and status methods below only log it instead.
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getMyPatientChatDetail , json);
            }

            @Override
            protected ApiResult<List<MessageHistoryDataModel>> onParseJson(String data) throws Exception {
                // The reply's data is parsed as a list of MessageHistoryDataModel, with a
                // TypeToken so the generic element type survives erasure.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<MessageHistoryDataModel>>>() {});
            }
        }.execute();
    }

    /**
     * 获取聊天消息列表
     * 医生之间聊天
     * @param doctorId
     * @param relDoctorId
     * @param timeStamp
     * @param back
     */
    public static void getDoctorRelDoctorChatDetail(final String doctorId, final String relDoctorId, final String timeStamp,
                                                    final int currentPage, final int pageSize, ApiCallBack<List<MessageHistoryDataModel>> back){
        // Mirrors queryChatList for history between two doctors: it replaces patientId with
        // relDoctorId and posts to its own endpoint.
        new AsyncTaskWrapper<List<MessageHistoryDataModel>>(back){
            @Override
            protected String onGetData() throws MyException{
                JSONObject json=new JSONObject();
                try {
                    json.put("relDoctorId", relDoctorId);
                    json.put("doctorId", doctorId);
                    json.put("timeStamp", timeStamp);
                    json.put("todoSystemType", "1");            // 系统类型
                    OkHttpUtil.addPage(json, currentPage + "", pageSize + "");
                }catch (JSONException e){
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getDoctorRelDoctorChatDetail , json);
            }

            @Override
            protected ApiResult<List<MessageHistoryDataModel>> onParseJson(String data) throws Exception {
                // Parsing uses the same list type as queryChatList, so both histories feed the
                // same model.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<MessageHistoryDataModel>>>() {});
            }
        }.execute();
    }

    /**
     * 已读取医生录音讯息
     */
    public static void chgMsgFlag(final ChatMessage message, final String type, ApiCallBack apiCallBack)
    {
        // Sends the message's msgId together with the caller-chosen type value.
        AsyncTaskWrapper task = new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("messageId", message.msgId);
                    json.put("type", type);
                }
                catch (JSONException e) {Log.e(TAG, e.toString());}
                return OkHttpUtil.postSync(TaskConstants.readAudioMsg, json);
            }

            @Override
            protected ApiResult<String> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        };
        task.execute();
    }

    /**
     * 将对方发给自己的信息设置成已读
     */
    public static void changeDoc2DocChatMsg2Read(final ChatMessage message, ApiCallBack apiCallBack)
    {
        AsyncTaskWrapper task = new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // The ids are taken crosswise from the message: friendId goes out as senderId
                    // and userId as receiverId.
                    json.put("senderId", message.friendId);
                    json.put("receiverId", message.userId);
                    json.put("systemType", "1");                            // 系统类型
                }
                catch (JSONException e) {Log.e(TAG, e.toString());}
                return OkHttpUtil.postSync(TaskConstants.changeDoc2DocChatMsg2Read, json);
            }

            @Override
            protected ApiResult<String> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        };
        task.execute();
    }

    /**
     * 将对方发给自己的信息设置成已读
     */
    public static void changeDoc2PatChatMsg2Read(final ChatMessage message, ApiCallBack apiCallBack)
    {
        // Builds the same body as changeDoc2DocChatMsg2Read and differs only in the endpoint, so a
        // body change has to be made in both methods.
        AsyncTaskWrapper task = new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("senderId", message.friendId);
                    json.put("receiverId", message.userId);
                    json.put("systemType", "1");                            // 系统类型
                }
                catch (JSONException e) {Log.e(TAG, e.toString());}
                return OkHttpUtil.postSync(TaskConstants.changeDoc2PatChatMsg2Read, json);
            }

            @Override
            protected ApiResult<String> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        };
        task.execute();
    }

    /**
     * 改变会话状态
     *
     * @param apiCallBack
     */
    public static void changeConversationStatus(final String doctorId,
                                                final String patientId,
                                                final String isRefund,
                                                ApiCallBack apiCallBack)
    {
        AsyncTaskWrapper task = new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", doctorId);
                    json.put("patientId", patientId);
                    json.put("isRefund", isRefund);
                    // conversationStatus is always "2" here. The caller chooses only the ids and
                    // the isRefund string, which is passed through unchanged.
                    json.put("conversationStatus", "2");
                }
                catch (JSONException e) {Log.e(TAG, e.toString());}
                return OkHttpUtil.postSync(TaskConstants.changeConversationStatus, json);
            }

            @Override
            protected ApiResult<String> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        };
        task.execute();
    }

    /**
     * 取当前剩餘收费次数
     * @param apiCallBack
     */
    public static void queryCurrChargeFee(final String doctorId,
                                                final String patientId,
                                                ApiCallBack<ChatPayBean> apiCallBack)
    {
        // Only the doctor and patient ids are sent, and the reply's data is parsed into a
        // ChatPayBean.
        AsyncTaskWrapper task = new AsyncTaskWrapper<ChatPayBean>(apiCallBack) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", doctorId);
                    json.put("patientId", patientId);
                }
                catch (JSONException e) {Log.e(TAG, e.toString());}
                return OkHttpUtil.postSync(TaskConstants.queryCurrChargeFee, json);
            }

            @Override
            protected ApiResult<ChatPayBean> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<ChatPayBean>>() {});
            }
        };
        task.execute();
    }

    /**
     * Reports isInChatFrame for the doctor exactly as the caller gives it. The reply is kept as a
     * plain string.
     */
    public static void doctorIsInChatFrameSetting(final String doctorId,
                                                  final String isInChatFrame,
                                                  ApiCallBack apiCallBack)
    {
        AsyncTaskWrapper task = new AsyncTaskWrapper<String>(apiCallBack) {
            @Override
            protected String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", doctorId);
                    json.put("isInChatFrame", isInChatFrame);
                }
                catch (JSONException e) {Log.e(TAG, e.toString());}
                return OkHttpUtil.postSync(TaskConstants.doctorIsInChatFrameSetting, json);
            }

            @Override
            protected ApiResult<String> onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        };
        task.execute();
    }
}

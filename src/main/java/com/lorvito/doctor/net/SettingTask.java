/*
 * Groups account and settings requests: uploading one or several pictures, logging out and
 * checking the app version. Each is an AsyncTaskWrapper that produces the raw response string in
 * onGetData and converts it in onParseJson. Both picture calls target TaskConstants.uploadPicture
 * and parse a List<PictureBean>. Logout parses a plain string, and getAppVersion builds its own
 * URL instead.
 */
package com.lorvito.doctor.net;

import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.bean.AppVersionBean;
import com.lorvito.doctor.bean.PictureBean;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingTask {

    /**
     * 上传照片
     *
     * @param filepath
     * @param back
     */
    public static void UploadingPicture(final String filepath, final ApiCallBack2<List<PictureBean>> back) {

        new AsyncTaskWrapper<List<PictureBean>>(back) {

            @Override
            public String onGetData() throws MyException {
                // If FileUtil reports the path missing, onGetData returns null and sends nothing,
                // so the wrapper gets no response string to parse.
                if (!FileUtil.fileIsExists(filepath)) {
                    return null;
                }
                File file = new File(filepath);
                // A single file goes out through postSyncFile, unlike the several-path call below,
                // which uses a form request.
                return OkHttpUtil.postSyncFile(TaskConstants.uploadPicture, file);
            }

            @Override
            public ApiResult<List<PictureBean>> onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<PictureBean>>>() {
                });
            }

        }.execute();
    }

    /**
     * 上传多张照片
     *
     * @param filepaths
     * @param back
     */
    public static void UploadingPictures(final List<String> filepaths, final ApiCallBack2<List<PictureBean>> back) {

        new AsyncTaskWrapper<List<PictureBean>>(back) {

            @Override
            public String onGetData() throws MyException {
                // All paths are handed to postSyncFileForm in one request. No existence check is
                // made here, unlike the single-file call.
                return OkHttpUtil.postSyncFileForm(TaskConstants.uploadPicture, filepaths);
            }

            @Override
            public ApiResult<List<PictureBean>> onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<PictureBean>>>() {
                });
            }

        }.execute();
    }

    /**
     * 退出登录
     *
     * @param back
     */
    public static void logout(final String accountId, final String logoutType, final ApiCallBack back) {
        // This shorter overload fills in a fixed systemId and delegates, so both overloads send
        // the same body shape.
        logout(accountId, "SYS0000003", logoutType, back);

    }

    /**
     * 退出登录
     *
     * @param back
     */
    public static void logout(final String accountId, final String systemId, final String logoutType, final ApiCallBack back) {

        new AsyncTaskWrapper(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject params = new JSONObject();
                try {
                    params.put("accountId", accountId);
                    params.put("systemId", systemId);
                    // The body holds exactly accountId, systemId and logoutType. No UserDao value
                    // is added, so the caller must supply the account id.
                    params.put("logoutType", logoutType);

                    // The request is returned from inside the try, so a failed put throws before
                    // anything is posted.
                    return OkHttpUtil.postSync(TaskConstants.logout, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }

            }

            @Override
            public ApiResult<String> onParseJson(String str) throws Exception {
                // Logout yields only a simple string result.
                return ApiResult.createBySimpleMsgStr(str);
            }

        }.execute();
    }

    /**
     * 获取app版本信息
     *
     * @param back
     */
    public static void getAppVersion(final String packageName, final int versionCode, final ApiCallBack<AppVersionBean> back) {

        new AsyncTaskWrapper<AppVersionBean>(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject params = new JSONObject();
                // Skips TaskConstants and uses postSyncNoAES with an empty "{}" body. The package
                // name and version code become the last two path segments, so "com.x" and 12 give
                // ".../com.x/12". The host comes from the app's one host setting.
                return OkHttpUtil.postSyncNoAES(AppConstants.HOST_URL + "/a/" + packageName + "/" + versionCode, params.toString());
            }

            @Override
            public ApiResult<AppVersionBean> onParseJson(String str) throws Exception {
                // The version reply parses as a single AppVersionBean.
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<AppVersionBean>>() {
                });
            }

        }.execute();
    }
}

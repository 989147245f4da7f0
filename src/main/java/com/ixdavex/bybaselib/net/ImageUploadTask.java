/*
 * Uploads pictures to the server's /upload/picture endpoint and hands the parsed list of
 * PictureBean to an ApiCallBack2. Each method builds an AsyncTaskWrapper whose onGetData posts the
 * file or files and returns the raw response text. Its onParseJson turns that text into an
 * ApiResult through a Msg<List<PictureBean>> type token, and execute() starts it.
 */
package com.ixdavex.bybaselib.net;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.PictureBean;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

public class ImageUploadTask {
	/**
	 * 上传图片
	 *
	 * @param filepath
	 * @param callback
	 */
	public static void UploadingPicture(final String filepath, final ApiCallBack2<List<PictureBean>> callback) {
		new AsyncTaskWrapper(callback) {

			@Override
			public String onGetData() throws MyException {
				String url = AppConstants.HOST_URL + "/upload/picture";
				// 文件不存在时不上传
				if (FileUtil.fileIsExists(filepath)) {
					return OkHttpUtil.postSyncFile(url, new File(filepath));
				}
				return null;
			}

			@Override
			public ApiResult onParseJson(String jsonData) throws Exception {
				// The anonymous TypeToken subclass keeps the full generic type
				// Msg<List<PictureBean>>, so Gson can rebuild the nested list.
				return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<PictureBean>>>() {
				});
			}
		}.execute();
	}

	/**
	 * 上传图片
	 *
	 * @param paths
	 * @param callback
	 */
	public static void UploadingPictures(final List<String> paths, final ApiCallBack2<List<PictureBean>> callback) {
		new AsyncTaskWrapper(callback) {

			@Override
			public String onGetData() throws MyException {
				// The whole path list is passed to a single form post rather than one upload per
				// file; the reply is parsed into the same list format as the single-file upload.
				return OkHttpUtil.postSyncFileForm(AppConstants.HOST_URL + "/upload/picture", paths);
			}

			@Override
			public ApiResult onParseJson(String jsonData) throws Exception {
				return ApiResult.createBySimpleMsgBean(jsonData, new TypeToken<Msg<List<PictureBean>>>() {
				});
			}
		}.execute();
	}

}

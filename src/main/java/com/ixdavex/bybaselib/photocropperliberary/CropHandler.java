package com.ixdavex.bybaselib.photocropperliberary;

import android.app.Activity;
import android.net.Uri;

public interface CropHandler {
	
	/***
	 * 获取裁剪参数
	 * @return 裁剪参数
	 */
	CropParams getCropParams();

	/***
	 * 裁剪成功
	 * @param uri
	 */
	void onPhotoCropped(Uri uri);
	/***
	 * 裁剪取消
	 */
	void onCropCancel();
	
	/***
	 * 裁剪失败
	 * @param message
	 */
	void onCropFailed(String message);
	
	/***
	 * 获取发起裁剪的Activity
	 */
	Activity getContext();
}

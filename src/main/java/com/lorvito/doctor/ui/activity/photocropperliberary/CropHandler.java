package com.lorvito.doctor.ui.activity.photocropperliberary;

import android.app.Activity;
import android.net.Uri;

/**
 * 图片裁剪的回调事件 该类是一个接口，Activtiy必须实现这个接口
 * 
 * 
 */
public interface CropHandler {

	/**
	 * 获取裁剪的参数
	 * 
	 */
    CropParams getCropParams();

	/**
	 * 获取context
	 * 
	 */
    Activity getContext();

	/**
	 * 裁剪图片的路径
	 * 
	 */
    void onPhotoCropped(Uri uri);

	/**
	 * 取消裁剪
	 */
    void onCropCancel();

	/**
	 * 裁剪失败
	 * 
	 * 
	 */
    void onCropFailed(String message);

}

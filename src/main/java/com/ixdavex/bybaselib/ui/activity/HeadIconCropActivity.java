package com.ixdavex.bybaselib.ui.activity;

import com.theartofdev.edmodo.cropper.CropImageActivity;

/**
 * 头像裁剪页：传入 "CROP_IMAGE_EXTRA_SOURCE"（图片 Uri），用方形框裁剪，结果由 CropImage.getActivityResult 读取
 */
public class HeadIconCropActivity extends CropImageActivity {
}

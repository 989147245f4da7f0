package com.lorvito.doctor.ui.activity.photocropperliberary;

/**
 * 裁剪参数：拍照写入的文件和裁剪的比例、输出大小，与图片裁剪库的 CropParams 是同一个
 */
public class CropParams extends com.theartofdev.edmodo.cropper.CropParams {
}

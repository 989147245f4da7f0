package com.ixdavex.bybaselib.photocropperliberary;

/**
 * 裁剪参数（CropHandler 提供给裁剪流程）
 */
public class CropParams {
}

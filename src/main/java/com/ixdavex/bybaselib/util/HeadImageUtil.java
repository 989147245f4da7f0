/*
 * Loads avatars and images through the shared Universal Image Loader instance. The same drawable
 * is used as the placeholder, the empty-URL image and the failure image. The drawable is chosen by
 * sex for patient and doctor avatars. Verification badges are toggled by status codes.
 */
package com.ixdavex.bybaselib.util;

import android.widget.ImageView;

import com.ixdavex.bybaselib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 头像和图片的显示：没有图片或加载失败时显示按性别的默认头像
 */
public class HeadImageUtil {

    /** 性别为女："2" 或 "女" */
    private static boolean isWoman(String sex) {
        // Both the code "2" and the character 女 count as female; null, "1" or any other value gets
        // the male default.
        return "2".equals(sex) || "女".equals(sex);
    }

    private static void show(ImageView imageView, String url, int defaultRes) {
        // A single defaultRes covers loading, a null or empty URL, and failure, so the view never
        // shows a blank or broken image. Results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void showPatient(ImageView imageView, String url, String sex) {
        // Example: sex "女" with a null URL shows default_patient_head_women.
        show(imageView, url, isWoman(sex) ? R.drawable.default_patient_head_women : R.drawable.default_patient_head_men);
    }

    public static void showDoctor(ImageView imageView, String url, String sex) {
        show(imageView, url, isWoman(sex) ? R.drawable.default_head_doctor_women : R.drawable.default_head_doctor_men);
    }

    public static void showImage(ImageView imageView, String url) {
        show(imageView, url, R.drawable.content_image_loading);
    }

    /**
     * 认证标志：认证通过（状态 "2"）时显示医生（类型 "1"）或护士（类型 "2"）的认证图标，否则隐藏
     */
    public static void showDoctorAuth(ImageView imageView, String status, String type) {
        if ("2".equals(status)) {
            // Within the verified case, any type other than "2" shows the doctor icon, including
            // null.
            imageView.setImageResource("2".equals(type) ? R.drawable.icon_auth_nurse : R.drawable.icon_auth_doctor);
            imageView.setVisibility(ImageView.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space in the layout.
            imageView.setVisibility(ImageView.GONE);
        }
    }
}

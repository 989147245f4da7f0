/*
 * Lets an Activity get images from the camera or from a multi-photo gallery screen, then
 * compresses them into temp JPEG files and hands back their paths. The choose methods start the
 * camera or the gallery for a result. The host Activity must pass its own onActivityResult call on
 * to this object, which turns the reply into a list of file paths. The camera's target file is
 * kept in fileUpload and also saved in shared preferences, so a capture can still be found after
 * fileUpload is lost.
 */
package com.ns.mutiphotochoser.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.CommonUtils;
import com.ixdavex.bybaselib.util.DeviceUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.MyImageUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import java.io.File;
import java.util.ArrayList;

public class ImageChooser {
    /** Keeps the capture's path across a new instance or a restarted process while the camera is open. */
    private static final String KEY_CAPTURE_PATH = "image_chooser_capture_path";
    /**
     * Camera output file: cleared by each choose method, set just before the camera starts, and
     * replaced by the compressed copy once compression succeeds.
     */
    File fileUpload ;
    private int CODE_TAKE_PICTURE = -1;
    private int CODE_CHOOSE_PIC = -1;

    /**
     * The take-picture code must match the request code the host passes back, or camera results
     * fall through to the empty list.
     */
    public ImageChooser(int  CODE_CHOOSE_PIC,int CODE_TAKE_PICTURE){
        this.CODE_CHOOSE_PIC = CODE_CHOOSE_PIC;
        this.CODE_TAKE_PICTURE = CODE_TAKE_PICTURE;
    }

    /**
     * Returns absolute paths of the images to use, or an empty list when the result is not
     * RESULT_OK or the request code matches neither branch.
     */
    public ArrayList<String> onActivityResult(int requestCode, int resultCode, Intent data, final String userId){
        if (Activity.RESULT_OK == resultCode) {
            // A new instance, or one in a restarted process, reads the path the camera launch saved.
            if ( CODE_TAKE_PICTURE == requestCode) {// 拍照获取图片的上传文件
                if (fileUpload == null) fileUpload = new File(SharePreUtil.getString(KEY_CAPTURE_PATH));
                // ------------------压缩图片------------------
                File imageFileTmp = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH, System.currentTimeMillis()+".jpg");
                new File(imageFileTmp.getParent()).mkdirs();
                // If compression fails, fileUpload keeps the raw capture, so its path is returned
                // instead.
                if(MyImageUtils.compressImageAndSaveToFile(fileUpload.getAbsolutePath(), imageFileTmp, 200)){
                    fileUpload = imageFileTmp;
                }
                ArrayList<String> list = new ArrayList<String>();
                list.add(fileUpload.getAbsolutePath());
                Logger.i("Test","fileUpload=="+fileUpload.getAbsolutePath());
                return list;

            }else if (requestCode== 1129&&data.hasExtra(ImageChooser.EXTRA_PHOTO_PATHS)){//相册获取图片的处理
                ArrayList<String> photoPaths = data.getStringArrayListExtra(ImageChooser.EXTRA_PHOTO_PATHS);
                ArrayList<String> newUrls = new ArrayList<>();
                for (String photoUrl:photoPaths){
                    Log.i("Test","选中的图片："+photoUrl);
                    // ------------------压缩图片------------------
                    File imageFileTmp = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH, System.currentTimeMillis()+"_"+newUrls.size()+".jpg");
                    new File(imageFileTmp.getParent()).mkdirs();
                    // Falling back to the original path keeps the output the same length and order
                    // as the selected photos.
                    if(MyImageUtils.compressImageAndSaveToFile(photoUrl, imageFileTmp, 200)){
                        newUrls.add(imageFileTmp.getAbsolutePath());
                    }else {
                        newUrls.add(photoUrl);
                    }
                }
                return newUrls;
            }
        }
        return new ArrayList<>();
    }

    public static int TAKE_PHOTO_ACTIVITY_FOR_RESULT_CODE = 1123;
    public static int ALBUM_ACTIVITY_FOR_RESULT_CODE = 1124;
    public static final String EXTRA_PHOTO_PATHS = "com.ns.mutiphotochoser.extra.PHOTO_PATHS";
    public static final String EXTRA_PHOTO_LIMIT = "com.ns.mutiphotochoser.extra.PHOTO_LIMIT";

    /**
     * Shows a two-item dialog: position 0 takes a photo and position 1 opens the gallery, limited
     * to picnum photos; cancelling does nothing.
     */
    public void choosePictureToNumber(final Activity activity, final int picnum) {
        fileUpload = null;
        new MyAlertView(null, null, null, new String[]{"拍照", "从相册选择"}, new String[]{"取消"}, activity, MyAlertView.Style.Alert,
                new AlertOnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // Without external storage, the camera branch shows a toast and starts
                            // nothing.
                            if (!CommonUtils.isExitsSdcard()) {
                                Toast.makeText(activity, "SD卡不存在，不能拍照", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }

                            fileUpload = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH, System.currentTimeMillis() + ".jpg");
                            // The path is saved before the camera starts so that onActivityResult
                            // can rebuild it when fileUpload is null.
                            SharePreUtil.put(KEY_CAPTURE_PATH, fileUpload.getAbsolutePath());
                            DeviceUtil.takePictureByCamera(activity, Uri.fromFile(fileUpload), CODE_TAKE_PICTURE);
                            fileUpload.getParentFile().mkdirs();

                        } else if (position == 1) {								// 从相册选择
                            Intent intent = new Intent("com.lorvito.doctor.com.ns.mutiphotochoser.promisetofights.action.CHOSE_PHOTOS");
                            intent.putExtra(ImageChooser.EXTRA_PHOTO_LIMIT,picnum);
                            // The gallery uses the fixed request code 1129, which is the code
                            // onActivityResult checks, not CODE_CHOOSE_PIC.
                            activity.startActivityForResult(intent,1129);
                        }
                    }
                }).setCancelable(true).show();
    }

    /**
     * Starts the camera directly, with no dialog; the file name adds UserDao.getDoctorId() without
     * its first three characters in front of the timestamp.
     */
    public void choosePictureToCamera(Activity activity) {
        fileUpload = null;
        if (!CommonUtils.isExitsSdcard()) {
            Toast.makeText(activity, "SD卡不存在，不能拍照", Toast.LENGTH_LONG).show();
            return;
        }
        fileUpload = new File(AppConstants.SDFILE_IMAGE_TEMP_PATH, UserDao.getDoctorId().substring(3) + System.currentTimeMillis() + ".jpg");
        SharePreUtil.put(KEY_CAPTURE_PATH, fileUpload.getAbsolutePath());
        DeviceUtil.takePictureByCamera(activity, Uri.fromFile(fileUpload), CODE_TAKE_PICTURE);
        fileUpload.getParentFile().mkdirs();
    }

    /**
     * Opens the gallery directly with picNum as the selection limit; its result returns under
     * request code 1129.
     */
    public void choosePictureToPicture(Activity activity,int picNum) {
        Intent intent = new Intent("com.lorvito.doctor.com.ns.mutiphotochoser.promisetofights.action.CHOSE_PHOTOS");
        intent.putExtra(ImageChooser.EXTRA_PHOTO_LIMIT,picNum);
        activity.startActivityForResult(intent,1129);
    }
}

/*
 * Lets the user replace their avatar: it shows the current image from the URL passed in the
 * intent, takes a new photo or picks one from the gallery, sends it to a crop screen, uploads the
 * cropped file and saves the returned URL to the doctor profile. Each step is chained through
 * onActivityResult request codes: camera (2011) or gallery (203) both lead to HeadIconCropActivity
 * under REQ_CROP, and the crop result starts the upload. Two network calls run in sequence: the
 * profile update starts only after the upload succeeds, and headIconStatus is set only after that
 * update succeeds.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.util.ImageLoaderUtil;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.ui.activity.HeadIconCropActivity;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 更新头像
 */
public class UserHeaderPicActivity extends BaseTitleActivity {

    public static final String EXTRA_URL = "url";//用户头像地址
    /**
     * Request code for HeadIconCropActivity; its result intent is read through
     * CropImage.getActivityResult to get the cropped file.
     */
    public static final int REQ_CROP = 30001;

    private CircularImage ivIcon;
    private Button btnCamera;
    private Button btnAlbum;

    private String iconUrl;//用户头像地址
    private boolean headIconStatus;//是否修改过用户头像，状态用于回传上一个Activity

    /**
     * Its uri is the camera's output target, so the camera branch reads the photo back from this
     * same uri instead of from the result intent.
     */
    CropParams mCropParams = new CropParams();

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_header_pic);
    }

    private void readParams() {
        mContext = this;
        // Starts false on every launch, so RESULT_OK is only returned after a successful update in
        // this visit.
        headIconStatus = false;
        iconUrl = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    public void initView() {
        super.initView();
        // Fills iconUrl, which initData then hands to the image loader.
        readParams();
        setTopTxt("更改头像");
        ivIcon = findViewById(R.id.iv_icon);
        btnCamera = findViewById(R.id.btn_camera);
        btnAlbum = findViewById(R.id.btn_album);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Routed through onBackPressed so the title bar's back button also returns the result
        // flag.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture result arrives under 2011 and carries no image itself; the photo is
                // the file at mCropParams.uri.
                Intent intent = CropImage.buildCaptureIntent(mCropParams.uri);
                startActivityForResult(intent, 2011);
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image's uri comes back as the result intent's data under 203.
                Intent intent = CropImage.buildCropFromGalleryIntent(mCropParams);
                startActivityForResult(intent, 203);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        //加载头像
        ImageLoader.getInstance().displayImage(iconUrl, ivIcon, ImageLoaderUtil.getUserIconConfig());
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results at any stage are ignored, leaving the avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 203:
                    handleCropResult(intent.getData(), null,null);
                    break;
                case 2011:
                    handleCropResult(mCropParams.uri, null, null);
                    break;
                case REQ_CROP:
                    // The crop screen returns a file uri; its path is what gets uploaded.
                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    String imgPath = result.getUri().getPath();
                    updateHeaderPic(imgPath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only imgPath is used; mBitmap and error are ignored. The source uri is passed under the key
     * "CROP_IMAGE_EXTRA_SOURCE" for the crop screen to load.
     */
    private void handleCropResult(Uri imgPath,Bitmap mBitmap,Exception error) {
        Intent intent = new Intent(this, HeadIconCropActivity.class);
        intent.putExtra("CROP_IMAGE_EXTRA_SOURCE",imgPath);
        startActivityForResult(intent, REQ_CROP);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 更新头像
     *
     * @param imgPath 裁剪后的图片路径
     */
    public void updateHeaderPic(final String imgPath) {
        //上传图片
        SettingTask.UploadingPicture(imgPath, new ApiCallBack2<List<PictureBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                // A wait dialog covers the upload and is hidden in onFinish.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(List<PictureBean> vo) {
                super.onMsgSuccess(vo);
                // Only the first uploaded picture is used; its URL is shown at once, before the
                // profile update has been accepted.
                ImageLoader.getInstance().displayImage(vo.get(0).getUrl(), ivIcon, ImageLoaderUtil.getUserIconConfig());
                //更新用户头像
                updateIcon(vo.get(0).getUrl());
            }
        });
    }

    /**
     * 更新头像
     *
     * @param url 上传后的头像地址
     */
    private void updateIcon(final String url) {
        Map<String, String> map = new HashMap<>();
        // The profile update sends just this one field, headPic, set to the uploaded URL.
        map.put("headPic", url);
        UserInfoTask.updateDoctor(map, new ApiCallBack2() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(Object vo) {
                super.onMsgSuccess(vo);
                // Set only here, after the server accepts the new URL, so a failed update does not
                // signal a change to the previous screen.
                headIconStatus = true;
                PopupUtil.toast("更新成功");
                //更新用户信息
                UserDao.setDocHeadPic(url);
                // The cached profile is JSON text; if parsing gives null, a fresh bean is made so
                // headPic is still saved locally.
                DoctorInfoBean bean = GsonUtil.fromJson(UserDao.getDoctorInfoBean(), DoctorInfoBean.class);
                if (bean == null) {
                    bean = new DoctorInfoBean();
                }
                bean.setHeadPic(url);
                UserDao.setDoctorInfoBean(GsonUtil.toJson(bean));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the flag is true; otherwise no result is set before
        // finishing.
        if(headIconStatus){
            //上传了图片成功，用于返回上一页刷新头像
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}

/*
 * Lets the user change their circle nickname and head picture. initData fills the screen from the
 * copy stored in QuanZiDao. Tapping the head icon opens a camera-or-gallery sheet, and the chosen
 * image goes through HeadIconCropActivity. The cropped file is then uploaded, and the returned URL
 * is kept in headerPictureURL. Submit sends the nickname and that URL through UserTask; on success
 * it updates the stored user bean, posts a UserInfoEvent and finishes.
 */
package com.ixdavex.healthcirclelibrary.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.PictureBean;
import com.ixdavex.bybaselib.net.ImageUploadTask;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.ui.activity.HeadIconCropActivity;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.ixdavex.healthcirclelibrary.R;
import com.ixdavex.healthcirclelibrary.bean.UserBean;
import com.ixdavex.healthcirclelibrary.dao.QuanZiDao;
import com.ixdavex.healthcirclelibrary.eventbus.UserInfoEvent;
import com.ixdavex.healthcirclelibrary.net.UserTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseTitleActivity implements View.OnClickListener {
    public static final String EXTRA_TYPE = "extra_type";
    public static final int REQ_ABSTRACT = 3001;
    /**
     * REQ_CROP is the request code used for HeadIconCropActivity; onActivityResult reads its
     * result as a CropImage activity result.
     */
    public static final int REQ_CROP = 3011;
    public static final int REQ_DEPARTMENT = 3006;
    public static final int REQ_EMAIL = 3003;
    public static final int REQ_HOSPITAL = 3005;
    public static final int REQ_MAIN_DEPT = 3010;
    public static final int REQ_MEMO = 3004;
    public static final int REQ_NAME = 3002;
    public static final int REQ_PHONE = 3008;
    public static final int REQ_RESEARCH = 3009;
    public static final int REQ_TITLE = 3007;

    protected EditText edtName;
    protected CircularImage ivHeadIcon;
    protected Button btnSubmit;

    /**
     * Supplies the uri the camera writes to and the parameters for the gallery crop intent;
     * onActivityResult reads the same uri back after a camera capture.
     */
    private CropParams mCropParams = new CropParams();
    boolean needRefresh;
    /**
     * Stays empty until an upload succeeds; submit sends it as it is, and an empty value leaves
     * the stored head picture untouched.
     */
    String headerPictureURL = "";

    private DisplayImageOptions options;//显示图片参数
    private ImageLoader imageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanzi_userinfo);
    }

    /**
     * Plain launcher with no extras; all data comes from QuanZiDao in initData.
     */
    public static void startUserInfoActivity(Activity context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }


    @Override
    public void initView() {
        super.initView();
        setTopTxt("个人资料");

        ivHeadIcon = (CircularImage) findViewById(R.id.iv_head_icon);
        ivHeadIcon.setOnClickListener(this);
        edtName = (EditText) findViewById(R.id.edt_name);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();

        //返回
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //提交
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        imageLoader = ImageLoader.getInstance();
        // The default doctor head drawable is shown while loading, for an empty URI and on
        // failure; RGB_565 uses two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_doctor_men)
                .showImageForEmptyUri(R.drawable.default_head_doctor_men)
                .showImageOnFail(R.drawable.default_head_doctor_men)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Shows the stored head image, not headerPictureURL, so the screen starts with the saved
        // picture.
        imageLoader.displayImage(QuanZiDao.getQuanZiUserHeadImg(), ivHeadIcon, options);
        edtName.setText(QuanZiDao.getUserBean().getNickname());
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed step ends here, so backing out of camera, gallery or crop keeps
        // the previous picture and URL.
        if (resultCode != RESULT_OK) {

            return;
        }
        switch (requestCode) {
            // The camera result carries the photo at mCropParams.uri, the uri given to the capture
            // intent in showSheet, and that uri goes on to cropping.
            case 2011:
                handleCropResult(mCropParams.uri, null, null);
                break;
            // The gallery result carries the picked image's URI in the returned intent.
            case 203:
                handleCropResult(data.getData(), null, null);
                break;
            case REQ_CROP:
                // The cropped image's file path is uploaded right away; the new URL is only saved
                // on the server when the user submits.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                updateHeaderPic(result.getUri().getPath());
                break;
        }


    }

    /**
     * "拍照", "从相册中选择"选择对话框
     */
    private void showSheet() {

        MyAlertView myAlertView = new MyAlertView(null, null, "取消", null,
                new String[]{"拍照", "从相册中选择"}, this,
                MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                Intent intent;
                switch (position) {
                    case 0:
                        // Camera permission is checked for AppConstants.PACKAGE_NAME; without it
                        // only a toast is shown and no capture starts.
                        boolean cameraPermission = getPackageManager()
                                .checkPermission(Manifest.permission.CAMERA,
                                        AppConstants.PACKAGE_NAME) == PackageManager.PERMISSION_GRANTED;//相机权限
                        //拍照
                        if (cameraPermission) {
                            intent = CropImage.buildCaptureIntent(mCropParams.uri);
                            startActivityForResult(intent, 2011);
                        } else {
                            showToast("没有开启拍照权限");
                        }
                        break;
                    case 1:
                        //从相册中选择
                        intent = CropImage.buildCropFromGalleryIntent(mCropParams);
                        startActivityForResult(intent, 203);
                        break;

                }
            }
        });
        myAlertView.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_head_icon) {
            //修改头像
            showSheet();
        } else if (v.getId() == R.id.btn_submit) {
            // Submit only goes ahead when the nickname passes isNotBlank, so the name reaching
            // updatePersionInfo is never blank; the picture URL may still be empty.
            if (StringUtils.isNotBlank(edtName.getText().toString())) {
                updatePersionInfo(edtName.getText().toString(), headerPictureURL);
            } else {
                PopupUtil.toast("请输入昵称");
            }
        }

    }

    /**
     * 打开裁剪页面处理选取的图片
     */
    private void handleCropResult(Uri uri, final Bitmap bitmap, Exception error) {

        // Cropping goes through HeadIconCropActivity with the source uri under the
        // "CROP_IMAGE_EXTRA_SOURCE" key; its result comes back as REQ_CROP.
        Intent intent = new Intent(this, HeadIconCropActivity.class);
        intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);
        startActivityForResult(intent, REQ_CROP);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is reported to the caller only when needRefresh is true; otherwise the result
        // is left unset.
        if (needRefresh) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * 保存
     *
     * @param name
     * @param pictureurl
     */
    private void updatePersionInfo(final String name, final String pictureurl) {
        // onStart disables submit and onFinish enables it again, so a second tap can't send a
        // duplicate request while one is running.
        UserTask.updatePersonalData(name, pictureurl, new ApiCallBack2() {
            @Override
            public void onStart() {
                super.onStart();

                showWaitDialog();
                btnSubmit.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();

                btnSubmit.setEnabled(true);
            }

            @Override
            public void onMsgSuccess(Object object) {
                super.onMsgSuccess(object);

                PopupUtil.toast("提交成功");
                // The stored bean is changed in place. The picture is written only for a non-blank
                // URL. The nickname branch also saves the bean, and since onClick only sends
                // non-blank names, the bean is saved after each submit from this screen.
                UserBean adjustBean = QuanZiDao.getUserBean();
                if (StringUtils.isNotBlank(pictureurl)) {
                    QuanZiDao.setQuanZiUserHeadImg(pictureurl);
                    adjustBean.setHeadPicUrl(pictureurl);
                }

                if (StringUtils.isNotBlank(name)) {
                    //本地保存昵称
                    adjustBean.setNickname(name);
                    QuanZiDao.setUserBean(adjustBean);
                }
                // The event carries the updated bean so listeners elsewhere can refresh; finish
                // then closes the screen.
                EventBus.getDefault().post(new UserInfoEvent(adjustBean));
                finish();
            }


            @Override
            public void onMsgFailure(String failureMsg) {
                // Failure keeps the screen open and shows the server message in a one-button
                // dialog whose listener does nothing.
                new MyAlertDialogView(UserInfoActivity.this, null,
                        failureMsg, null, null, "确定",
                        new AlertOnItemClickListener() {
                            @Override
                            public void onItemClick(Object object, int position) {

                            }
                        }).show();
            }
        });


    }


    public void updateHeaderPic(String path) {

        // The upload shows a wait dialog but leaves submit enabled.
        ImageUploadTask.UploadingPicture(path, new ApiCallBack2<List<PictureBean>>() {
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
            public void onMsgSuccess(List<PictureBean> pictureBeanList) {
                super.onMsgSuccess(pictureBeanList);
                // Only the first returned picture's URL is kept; it is shown in the head icon at
                // once and sent with the next submit.
                headerPictureURL = pictureBeanList.get(0).getUrl();
                imageLoader.displayImage(headerPictureURL, ivHeadIcon, options);
            }
        });

    }

}

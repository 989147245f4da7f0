/*
 * Collects and submits a doctor's qualification certification: name, certificate number, title,
 * hospital, department and the signature, practising-certificate and work-proof pictures. onCreate
 * picks a mode from the requested doctor type and the stored certification status. The mode is an
 * empty editable form, a locked form filled from the stored DoctorInfoBean with a 修改/取消 toggle in
 * the title bar, or a read-only status view. Picture clicks record the target slot in selectid;
 * the photo is shot or picked, compressed or cropped, and uploadPhotoToService stores the returned
 * URL in that slot's *HttpUrl field. submitCheckInfo validates and trims those URLs before
 * submitDoctor sends everything and mirrors it into UserDao.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DepartmentModel;
import com.lorvito.doctor.bean.DoctorTitleBean;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.ui.activity.photocropperliberary.CropHandler;
import com.lorvito.doctor.ui.activity.photocropperliberary.CropHelper;
import com.lorvito.doctor.ui.activity.photocropperliberary.CropParams;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.bean.HospitalBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.ui.activity.PhotoViewPagerActivity;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.ImageUtils;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.Selectpic;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.ixdavex.bybaselib.view.MyAlertDialogView;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.ixdavex.bybaselib.view.alertView.MyAlertView.Style;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 执业医师、中医师及健康管理师的资格认证
 */
public class AuthenticationActivity extends BaseTitleActivity implements OnClickListener, CropHandler {

    /**
     * Status banner behind tv_status. initViewData hides it for the editable form, and setData
     * colours it red, orange or blue from certification_status.
     */
    private RelativeLayout rl_status;
    private TextView tv_name;
    private TextView tv_cardid;
    private TextView tv_title_name;
    private TextView tv_hospital;
    private TextView tv_office;
    private TextView tv_status;
    /**
     * 认证中或认证未通过显示的文字提示
     */
    private TextView tv_alert;
    /**
     * Label of the work-proof row; the health-manager branch of onCreate renames it to 工作证.
     */
    private TextView tv_work;
    /**
     * Submit button. Only onClick starts submission, and only after submitCheckInfo passes; the
     * locked and read-only modes hide it until 修改 is tapped.
     */
    private Button submit;

    /**
     * Server URLs of the work-proof, practising-certificate and signature pictures.
     * submitCheckInfo requires them and submitDoctor sends them. uploadPhotoToService fills them
     * after an upload, and setData fills them from stored data for slots that have a stored URL.
     */
    private String workHttpUrl;
    private String zigezhengHttpUrl;
    private String qianmingHttpUrl;
    /**
     * Paths of the compressed local copies that were uploaded. They are used to draw previews and,
     * after recreation, to redraw the pictures from disk, because the saved state keeps only these
     * paths and the URLs.
     */
    private String workLocalUrl;
    private String zigezhengLocalUrl;
    private String qianmingLocalUrl;
    /**
     * Id of the chosen title, sent together with the displayed title name. It is set by the title
     * picker result, by stored data in setData, or by restored state.
     */
    private String title_id;
    /**
     * Requested certification kind. Types 1 and 4 show the full form; type 2 drops the
     * practising-certificate number and picture. It comes from the intent extra, else from the
     * stored type, which falls back to 1 when it cannot be read as a number.
     */
    private int doctor_type;
    /**
     * Last stored certification data, parsed from UserDao JSON by getLastAuthentationData. It
     * stays null when the form opens empty; submitDoctor handles that case on success.
     */
    private DoctorInfoBean doctorInfo;
    /**
     * 权限设置后  能修改的状态
     */
    private boolean ifEditState = false;
    /**
     * Absolute path the system camera writes to for the non-signature slots. It is saved across
     * recreation so that the 3241 result can still find and compress the file.
     */
    private String theLarge;
    /**
     * Scratch path shared by the gallery, crop and camera handlers. Each handler resets it first,
     * and it ends as the compressed copy that is uploaded.
     */
    private String newPhotoPath;

    /**
     * 省略修改选择的view
     */
    private LinearLayout ll_doctornumber, layout_work, layout_office, layout_workcard, rl_doctor_zigezheng;
    private ImageView img_qualcard, img_workcard;
    private ImageView img_sign;
    /**
     * Same object as this; it is used wherever an intent needs a Context from inside a listener.
     */
    private Context mContext;

    private ImageView img_arrow_right_1;
    private ImageView img_arrow_right_2;
    private ImageView img_arrow_right_3;
    private ImageView img_arrow_right_4;
    private TextView tv_sign_shili, tv_qualcard_shili, tv_workcard_shili;

    private ImageView img_qualcard_help;
    /**
     * Department list filled only by Department; it is read nowhere else in this class.
     */
    private List<DepartmentModel> depts;
    private final int REQUEST_CODE_CAMERA = 1100;
    /**
     * The gallery and crop codes go to GalleryFinal, whose results come back through the two
     * callbacks below rather than through onActivityResult.
     */
    private final int REQUEST_CODE_GALLERY = 1101;
    private final int REQUEST_CODE_CROP = 1102;

    /**
     * Receives the signature picture chosen from the gallery. The first entry goes straight into a
     * GalleryFinal crop of 200x100 without square locking, the same 2:1 shape as mCropParams, and
     * the cropped file arrives in mOnHanlderResultCallbackCrop. A null or empty list, or a null
     * first entry, does nothing.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                newPhotoPath = "";
                PhotoInfo photoInfo = resultList.get(0);
                if (photoInfo != null) {
                    try {
                        newPhotoPath = photoInfo.getPhotoPath();
                        if (newPhotoPath != null) {
                            Logger.i("Test", "图片地址：" + newPhotoPath);
                            GalleryFinal.openCrop(REQUEST_CODE_CROP, new FunctionConfig.Builder().setEnableCrop(true).setCropWidth(200).setCropHeight(100).setCropSquare(false).build(), newPhotoPath, mOnHanlderResultCallbackCrop);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AuthenticationActivity.this, "选择图片失败，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // GalleryFinal's own error text is shown unchanged; no state is reset.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(AuthenticationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Handles the cropped signature by copying it into ImageUtils.CACHE_IMAGE_FILE_PATH under its
     * own file name, compressed with the limit 150, and uploading that copy. If compression
     * returns false, nothing is uploaded and no message appears; exceptions show the choose-again
     * toast.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallbackCrop = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                newPhotoPath = "";
                PhotoInfo photoInfo = resultList.get(0);
                if (photoInfo != null) {
                    try {
                        newPhotoPath = photoInfo.getPhotoPath();
                        if (newPhotoPath != null) {
                            Logger.i("Test", "裁剪后的图片地址：" + newPhotoPath);
                            // The cache directory is created on demand, because the compressed
                            // copy is written inside it.
                            File file = new File(ImageUtils.CACHE_IMAGE_FILE_PATH);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // Keeps only the last path segment. For /a/b/crop.jpg, lastIndexOf
                            // finds the final slash and the copy becomes the cache path plus
                            // crop.jpg; a path without a slash gives -1+1=0, so the whole string
                            // is appended.
                            String imagePathAfterCompass = ImageUtils.CACHE_IMAGE_FILE_PATH
                                    + newPhotoPath.substring(newPhotoPath.lastIndexOf("/") + 1);
                            Logger.i("Test", "裁剪后的图片地址imagePathAfterCompass：" + imagePathAfterCompass);
                            File file2 = new File(imagePathAfterCompass);
                            // newPhotoPath is switched to the compressed copy only on success, so
                            // the upload and the saved local path always refer to the smaller
                            // file.
                            if (ImageUtils.compressImageAndSaveToFile(newPhotoPath, file2, 150)) {
                                newPhotoPath = imagePathAfterCompass;
                                uploadPhotoToService(newPhotoPath);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AuthenticationActivity.this, "选择图片失败，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(AuthenticationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The view fields must already be bound when setContentView returns, because tv_name is used
     * right after. The status and type are resolved, the retry dialog is built, and then one of
     * four branches picks the mode. The bundle's doctor_type and certification_status are replaced
     * below by the intent extra or stored values; theLarge and selectid keep their saved values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        mContext = AuthenticationActivity.this;
        setTopTxt("执业资格认证");

        // 如果是重建的activity，先恢复认证状态和类型
        if (null != savedInstanceState) {
            certification_status = savedInstanceState.getInt("certification_status", 0);
            doctor_type = savedInstanceState.getInt("doctor_type", 0);
            theLarge = savedInstanceState.getString("theLarge");
            selectid = savedInstanceState.getInt("selectid", 0);
        }

        // The stored doctor name is a default; initViewData or setData may overwrite it with
        // restored or stored data.
        tv_name.setText(UserDao.getDoctorName());
        if (getIntent().hasExtra("doctor_type")) {
            doctor_type = getIntent().getIntExtra("doctor_type", 1);
        } else {
            doctor_type = StringUtils.toInt(UserDao.getDoctor_type(), 1);
        }
        // parseInt throws if the stored status is null or not numeric. setData labels 1 as 未认证, 4
        // as 未通过, 3 as 审核中 and 2 as 已认证.
        certification_status = Integer.parseInt(UserDao.getCertification_status());
        initAlertView();

        // Status 1 or 4 with type 1 opens the editable practising-doctor form. The lock-and-load
        // block inside runs only when the status is 4 and the requested type equals the stored
        // type, that is, when reviewing a rejected application of the same kind.
        if (((certification_status == 1) || (certification_status == 4)) && (1 == doctor_type)) {
            setTopTxt("菩提执业医师认证");

            initViewData(savedInstanceState);

            // Locks every input, hides submit and loads the stored data; for status 4, setData
            // also installs the 修改 button. After recreation, setDataAgain runs after the stored
            // data is loaded, so a saved edit session overrides it.
            if (certification_status == 4 && doctor_type == StringUtils.toInt(UserDao.getDoctor_type(), 0)) {
                tv_cardid.setEnabled(false);
                tv_title_name.setEnabled(false);
                tv_hospital.setEnabled(false);
                tv_office.setEnabled(false);
                img_sign.setEnabled(false);
                img_qualcard.setEnabled(false);
                img_workcard.setEnabled(false);
                img_sign.setEnabled(false);
                img_workcard.setEnabled(false);
                img_qualcard.setEnabled(false);

                submit.setVisibility(View.GONE);
                // 获取上次认证中或者未通过的数据
                getLastAuthentationData();
                if (null != savedInstanceState) {
                    setDataAgain(savedInstanceState);
                }
            }
        } else if (((certification_status == 1) || (certification_status == 4)) && (4 == doctor_type)) {
            setTopTxt("菩提执业中医师认证");
            initViewData(savedInstanceState);
            if (certification_status == 4 && doctor_type == StringUtils.toInt(UserDao.getDoctor_type(), 0)) {
                tv_cardid.setEnabled(false);
                tv_title_name.setEnabled(false);
                tv_hospital.setEnabled(false);
                tv_office.setEnabled(false);
                img_sign.setEnabled(false);
                img_workcard.setEnabled(false);
                img_qualcard.setEnabled(false);
                submit.setVisibility(View.GONE);

                // 获取上次认证中或者未通过的数据
                getLastAuthentationData();
                if (null != savedInstanceState) {
                    setDataAgain(savedInstanceState);
                }
            }
        } else if (((certification_status == 1) || (certification_status == 4)) && (2 == doctor_type)) {
            // Health-manager form: no certificate-number row and no certificate picture.
            // submitCheckInfo matches this by skipping the certificate picture check for type 2.
            ll_doctornumber.setVisibility(View.GONE);
            rl_doctor_zigezheng.setVisibility(View.GONE);
            tv_work.setText("工作证");
            setTopTxt("菩提健康管理师认证");
            initViewData(savedInstanceState);
            ll_doctornumber.setVisibility(View.GONE);
            rl_doctor_zigezheng.setVisibility(View.GONE);
            if (certification_status == 4 && doctor_type == StringUtils.toInt(UserDao.getDoctor_type(), 0)) {
                tv_cardid.setEnabled(false);
                tv_title_name.setEnabled(false);
                tv_hospital.setEnabled(false);
                tv_office.setEnabled(false);
                img_sign.setEnabled(false);
                img_qualcard.setEnabled(false);
                img_workcard.setEnabled(false);
                img_sign.setEnabled(false);
                img_workcard.setEnabled(false);
                img_qualcard.setEnabled(false);

                // 获取上次认证中或者未通过的数据
                submit.setVisibility(View.GONE);
                getLastAuthentationData();
                if (null != savedInstanceState) {
                    setDataAgain(savedInstanceState);
                }
            }
        } else {
            // Any other combination, such as status 2 or 3 or an unknown type, shows the read-only
            // view with locked inputs, submit hidden and stored data displayed. For status 2 or 3,
            // setData installs no 修改 button, so the view stays read-only.
            tv_cardid.setEnabled(false);
            tv_title_name.setEnabled(false);
            tv_hospital.setEnabled(false);
            tv_office.setEnabled(false);
            img_sign.setEnabled(false);
            img_workcard.setEnabled(false);
            img_qualcard.setEnabled(false);
            submit.setVisibility(View.GONE);
            // 获取上次认证中或者未通过的数据
            getLastAuthentationData();

            if (null != savedInstanceState) {
                setDataAgain(savedInstanceState);
            }
        }
    }

    /**
     * Binds every view and gives the screen its read-only look: form body, arrows, sample links,
     * required markers and hints hidden, and the help icon shown. initViewData and the 修改 handler
     * switch these on again. Also prepares the image-loader options and the 2:1 crop parameters
     * for the signature camera flow.
     */
    @Override
    public void initView() {
        super.initView();
        rl_status = (RelativeLayout) findViewById(R.id.rl_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_alert = (TextView) findViewById(R.id.tv_alert);

        body_layout = (RelativeLayout) findViewById(R.id.body_layout);
        ll_doctornumber = (LinearLayout) findViewById(R.id.ll_doctornumber);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_cardid = (TextView) findViewById(R.id.tv_cardid);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_office = (TextView) findViewById(R.id.tv_office);
        tv_work = (TextView) findViewById(R.id.tv_work);
        img_arrow_right_1 = (ImageView) findViewById(R.id.img_arrow_right_1);
        img_arrow_right_2 = (ImageView) findViewById(R.id.img_arrow_right_2);
        img_arrow_right_3 = (ImageView) findViewById(R.id.img_arrow_right_3);
        img_arrow_right_4 = (ImageView) findViewById(R.id.img_arrow_right_4);
        img_qualcard_help = (ImageView) findViewById(R.id.img_qualcard_help);

        layout_work = (LinearLayout) findViewById(R.id.layout_work);
        layout_office = (LinearLayout) findViewById(R.id.layout_office);
        layout_workcard = (LinearLayout) findViewById(R.id.layout_workcard);
        rl_doctor_zigezheng = (LinearLayout) findViewById(R.id.rl_doctor_zigezheng);

        img_sign = (ImageView) findViewById(R.id.img_sign);
        img_qualcard = (ImageView) findViewById(R.id.img_qualcard);
        img_workcard = (ImageView) findViewById(R.id.img_workcard);
        tv_sign_shili = (TextView) findViewById(R.id.tv_sign_shili);
        tv_qualcard_shili = (TextView) findViewById(R.id.tv_qualcard_shili);
        tv_workcard_shili = (TextView) findViewById(R.id.tv_workcard_shili);

        xinghaoName = (ImageView) findViewById(R.id.xinghaoName);
        xinghaoCardid = (ImageView) findViewById(R.id.xinghaoCardid);
        xinghaoTitleName = (ImageView) findViewById(R.id.xinghaoTitleName);
        xinghaoHospital = (ImageView) findViewById(R.id.xinghaoHospital);
        xinghaoOffice = (ImageView) findViewById(R.id.xinghaoOffice);
        xinghaoSign = (ImageView) findViewById(R.id.xinghaoSign);
        tvSignTishi = (TextView) findViewById(R.id.tv_sign_tishi);
        xinghaoQualcard = (ImageView) findViewById(R.id.xinghaoQualcard);
        tvQualcardTishi = (TextView) findViewById(R.id.tv_qualcard_tishi);
        xinghaoWorkcard = (ImageView) findViewById(R.id.xinghaoWorkcard);
        tvWorkcardTishi = (TextView) findViewById(R.id.tv_workcard_tishi);
        tvShangchuan = (TextView) findViewById(R.id.tv_shangchuan);

        // Defaults for the read-only and pending views; the editable branches reverse them in
        // initViewData.
        body_layout.setVisibility(View.GONE);
        img_arrow_right_1.setVisibility(View.GONE);
        img_arrow_right_2.setVisibility(View.GONE);
        img_arrow_right_3.setVisibility(View.GONE);
        img_arrow_right_4.setVisibility(View.GONE);
        tv_sign_shili.setVisibility(View.GONE);
        tv_qualcard_shili.setVisibility(View.GONE);
        tv_workcard_shili.setVisibility(View.GONE);

        // INVISIBLE rather than GONE, so the row layout keeps the marker's space and does not
        // shift when the markers appear.
        xinghaoName.setVisibility(View.INVISIBLE);
        xinghaoCardid.setVisibility(View.INVISIBLE);
        xinghaoTitleName.setVisibility(View.INVISIBLE);
        xinghaoHospital.setVisibility(View.INVISIBLE);
        xinghaoOffice.setVisibility(View.INVISIBLE);
        xinghaoSign.setVisibility(View.INVISIBLE);
        xinghaoQualcard.setVisibility(View.INVISIBLE);
        xinghaoWorkcard.setVisibility(View.INVISIBLE);

        tvSignTishi.setVisibility(View.GONE);
        tvQualcardTishi.setVisibility(View.GONE);
        tvWorkcardTishi.setVisibility(View.GONE);
        tvShangchuan.setVisibility(View.GONE);
        img_qualcard_help.setVisibility(View.VISIBLE);

        submit = (Button) findViewById(R.id.submit);

        tv_cardid.setOnClickListener(this);
        tv_title_name.setOnClickListener(this);
        tv_hospital.setOnClickListener(this);
        tv_office.setOnClickListener(this);
        img_sign.setOnClickListener(this);
        img_qualcard.setOnClickListener(this);
        img_workcard.setOnClickListener(this);
        tv_sign_shili.setOnClickListener(this);
        tv_qualcard_shili.setOnClickListener(this);
        tv_workcard_shili.setOnClickListener(this);
        img_qualcard_help.setOnClickListener(this);
        submit.setOnClickListener(this);

        // RGB_565 uses two bytes per pixel instead of four. Placeholder drawables cover loading,
        // empty and failed URLs, and memory and disc caching avoid refetching the stored pictures.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.content_image_loading)
                .showImageForEmptyUri(R.drawable.content_image_loading).showImageOnFail(R.drawable.content_image_failed)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoad = ImageLoader.getInstance();

        // Output of 200x100 with aspect 2, the same size as the GalleryFinal crop, so camera and
        // gallery signatures share one shape.
        mCropParams.setAspectX(2);
        mCropParams.setOutputX(200);
        mCropParams.setOutputY(100);
    }

    /**
     * 初始化VIEW的数据
     */
    private void initViewData(Bundle savedInstanceState) {
        // Reverses initView's read-only look for an editable form and resets all three pictures to
        // the add icon. The certificate-number marker is not made visible here.
        body_layout.setVisibility(View.VISIBLE);
        img_arrow_right_1.setVisibility(View.VISIBLE);
        img_arrow_right_2.setVisibility(View.VISIBLE);
        img_arrow_right_3.setVisibility(View.VISIBLE);
        img_arrow_right_4.setVisibility(View.VISIBLE);
        tv_sign_shili.setVisibility(View.VISIBLE);
        tv_qualcard_shili.setVisibility(View.VISIBLE);
        tv_workcard_shili.setVisibility(View.VISIBLE);

        xinghaoName.setVisibility(View.VISIBLE);
        xinghaoTitleName.setVisibility(View.VISIBLE);
        xinghaoHospital.setVisibility(View.VISIBLE);
        xinghaoOffice.setVisibility(View.VISIBLE);
        xinghaoSign.setVisibility(View.VISIBLE);
        xinghaoQualcard.setVisibility(View.VISIBLE);
        xinghaoWorkcard.setVisibility(View.VISIBLE);

        tvSignTishi.setVisibility(View.VISIBLE);
        tvQualcardTishi.setVisibility(View.VISIBLE);
        tvWorkcardTishi.setVisibility(View.VISIBLE);
        tvShangchuan.setVisibility(View.VISIBLE);
        img_qualcard_help.setVisibility(View.GONE);

        img_sign.setImageResource(R.drawable.icon_add_picture);
        img_workcard.setImageResource(R.drawable.icon_add_picture);
        img_qualcard.setImageResource(R.drawable.icon_add_picture);
        rl_status.setVisibility(View.GONE);
        tv_alert.setVisibility(View.VISIBLE);

        // After recreation, the saved texts, ids, URLs and local paths replace the blanks.
        // Pictures are redrawn only from the local compressed copies, so a slot that has only a
        // URL keeps the add icon.
        if (null != savedInstanceState) {
            try {
                qianmingHttpUrl = savedInstanceState.getString("qianmingHttpUrl");
                zigezhengHttpUrl = savedInstanceState.getString("zigezhengHttpUrl");
                workHttpUrl = savedInstanceState.getString("workHttpUrl");
                tv_name.setText(savedInstanceState.getString("etName"));
                tv_hospital.setText(savedInstanceState.getString("tv_hospital"));
                hosp_id = savedInstanceState.getString("hosp_id");
                tv_office.setText(savedInstanceState.getString("tv_office"));
                deptid = savedInstanceState.getString("deptid");
                tv_title_name.setText(savedInstanceState.getString("tv_title_name"));
                title_id = savedInstanceState.getString("title_id");
                tv_cardid.setText(savedInstanceState.getString("tv_cardid"));

                qianmingLocalUrl = savedInstanceState.getString("qianmingLocalUrl");
                zigezhengLocalUrl = savedInstanceState.getString("zigezhengLocalUrl");
                workLocalUrl = savedInstanceState.getString("workLocalUrl");

                if (StringUtils.isNotBlank(qianmingLocalUrl)) {
                    img_sign.setImageBitmap(ImageUtils.getBitmapByPath(qianmingLocalUrl));
                }
                if (StringUtils.isNotBlank(zigezhengLocalUrl)) {
                    img_qualcard.setImageBitmap(ImageUtils.getBitmapByPath(zigezhengLocalUrl));
                }
                if (StringUtils.isNotBlank(workLocalUrl)) {
                    img_workcard.setImageBitmap(ImageUtils.getBitmapByPath(workLocalUrl));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置之前的数据，及更新状态
     */
    private void setDataAgain(final Bundle savedInstanceState) {
        // Acts only if the saved state was in edit mode. It then re-enables the inputs, shows
        // submit and installs a 取消 button, and restores the saved form values over those setData
        // just loaded.
        ifEditState = savedInstanceState.getBoolean("ifEditState");
        if (ifEditState) {
            tv_cardid.setEnabled(true);
            img_sign.setEnabled(true);
            img_qualcard.setEnabled(true);
            img_workcard.setEnabled(true);
            tv_title_name.setEnabled(true);
            tv_hospital.setEnabled(true);
            tv_office.setEnabled(true);
            submit.setVisibility(View.VISIBLE);
            ifEditState = true;
            // This 取消 locks the text inputs, hides submit, shows the sample links and gives the
            // title button back to setRight; it does not reload stored data.
            setRightTxt("取消", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tv_cardid.setEnabled(false);
                    tv_title_name.setEnabled(false);
                    tv_hospital.setEnabled(false);
                    tv_office.setEnabled(false);
                    tv_sign_shili.setVisibility(View.VISIBLE);
                    tv_qualcard_shili.setVisibility(View.VISIBLE);
                    tv_workcard_shili.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                    // 这里要重新加载右侧的修改按钮
                    setRight();
                    ifEditState = false;

                }
            });

            try {
                qianmingHttpUrl = savedInstanceState.getString("qianmingHttpUrl");
                zigezhengHttpUrl = savedInstanceState.getString("zigezhengHttpUrl");
                workHttpUrl = savedInstanceState.getString("workHttpUrl");
                tv_name.setText(savedInstanceState.getString("etName"));
                tv_hospital.setText(savedInstanceState.getString("tv_hospital"));
                hosp_id = savedInstanceState.getString("hosp_id");
                tv_office.setText(savedInstanceState.getString("tv_office"));
                deptid = savedInstanceState.getString("deptid");
                tv_title_name.setText(savedInstanceState.getString("tv_title_name"));
                title_id = savedInstanceState.getString("title_id");
                tv_cardid.setText(savedInstanceState.getString("tv_cardid"));

                qianmingLocalUrl = savedInstanceState.getString("qianmingLocalUrl");
                zigezhengLocalUrl = savedInstanceState.getString("zigezhengLocalUrl");
                workLocalUrl = savedInstanceState.getString("workLocalUrl");

                // Pictures are decoded from the local copies; the restored URLs are what
                // submission uses.
                if (StringUtils.isNotBlank(qianmingLocalUrl)) {
                    img_sign.setImageBitmap(ImageUtils.getBitmapByPath(qianmingLocalUrl));
                }
                if (StringUtils.isNotBlank(zigezhengLocalUrl)) {
                    img_qualcard.setImageBitmap(ImageUtils.getBitmapByPath(zigezhengLocalUrl));
                }
                if (StringUtils.isNotBlank(workLocalUrl)) {
                    img_workcard.setImageBitmap(ImageUtils.getBitmapByPath(workLocalUrl));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存状态，以便意外退出时恢复
     *
     * @see Activity#onSaveInstanceState(Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.e("SaveIntent", "=====onSaveInstanceState");
        // The keys written here must match the ones read in onCreate, initViewData and
        // setDataAgain. The local picture paths are saved together with the server URLs and the
        // pending camera target.
        outState.putBoolean("ifEditState", ifEditState);

        outState.putInt("certification_status", certification_status);
        outState.putInt("doctor_type", doctor_type);
        outState.putString("etName", tv_name.getText().toString());
        outState.putString("tv_hospital", tv_hospital.getText().toString());
        outState.putString("hosp_id", hosp_id);
        outState.putString("tv_office", tv_office.getText().toString());
        outState.putString("deptid", deptid);
        outState.putString("tv_title_name", tv_title_name.getText().toString());
        outState.putString("title_id", title_id);
        outState.putString("tv_cardid", tv_cardid.getText().toString());

        outState.putString("qianmingLocalUrl", qianmingLocalUrl);
        outState.putString("zigezhengLocalUrl", zigezhengLocalUrl);
        outState.putString("workLocalUrl", workLocalUrl);
        outState.putString("qianmingHttpUrl", qianmingHttpUrl);
        outState.putString("zigezhengHttpUrl", zigezhengHttpUrl);
        outState.putString("workHttpUrl", workHttpUrl);
        // theLarge and selectid let a camera result that arrives after recreation still be
        // compressed and routed to the right picture slot.
        outState.putString("theLarge", theLarge);
        outState.putInt("selectid", selectid);

    }

    /**
     * 默认就是修改
     */
    private void setRight() {
        // Installs the 修改 title button. Its handler enters edit mode: inputs enabled, form chrome
        // shown, submit visible and ifEditState true. It then replaces itself with 取消. 取消 reverses
        // all of that, calls setRight to bring 修改 back, and calls setData to redisplay the stored
        // values, which discards typed text. Each button is installed by the other's handler.
        setRightTxt("修改", new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_cardid.setEnabled(true);
                tv_title_name.setEnabled(true);
                tv_hospital.setEnabled(true);
                tv_office.setEnabled(true);
                img_sign.setEnabled(true);
                img_qualcard.setEnabled(true);
                img_workcard.setEnabled(true);
                img_arrow_right_1.setVisibility(View.VISIBLE);
                img_arrow_right_2.setVisibility(View.VISIBLE);
                img_arrow_right_3.setVisibility(View.VISIBLE);
                img_arrow_right_4.setVisibility(View.VISIBLE);
                tv_sign_shili.setVisibility(View.VISIBLE);
                tv_qualcard_shili.setVisibility(View.VISIBLE);
                tv_workcard_shili.setVisibility(View.VISIBLE);

                xinghaoName.setVisibility(View.VISIBLE);
                xinghaoTitleName.setVisibility(View.VISIBLE);
                xinghaoHospital.setVisibility(View.VISIBLE);
                xinghaoOffice.setVisibility(View.VISIBLE);
                xinghaoSign.setVisibility(View.VISIBLE);
                xinghaoQualcard.setVisibility(View.VISIBLE);
                xinghaoWorkcard.setVisibility(View.VISIBLE);

                tvSignTishi.setVisibility(View.VISIBLE);
                tvQualcardTishi.setVisibility(View.VISIBLE);
                tvWorkcardTishi.setVisibility(View.VISIBLE);
                tvShangchuan.setVisibility(View.VISIBLE);
                img_qualcard_help.setVisibility(View.GONE);

                submit.setVisibility(View.VISIBLE);
                img_sign.setEnabled(true);
                img_workcard.setEnabled(true);
                img_qualcard.setEnabled(true);
                ifEditState = true;
                setRightTxt("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv_cardid.setEnabled(false);
                        tv_title_name.setEnabled(false);
                        tv_hospital.setEnabled(false);
                        tv_office.setEnabled(false);
                        img_sign.setEnabled(false);
                        img_qualcard.setEnabled(false);
                        img_workcard.setEnabled(false);
                        img_arrow_right_1.setVisibility(View.GONE);
                        img_arrow_right_2.setVisibility(View.GONE);
                        img_arrow_right_3.setVisibility(View.GONE);
                        img_arrow_right_4.setVisibility(View.GONE);
                        tv_sign_shili.setVisibility(View.GONE);
                        tv_qualcard_shili.setVisibility(View.GONE);
                        tv_workcard_shili.setVisibility(View.GONE);

                        xinghaoName.setVisibility(View.INVISIBLE);
                        xinghaoCardid.setVisibility(View.INVISIBLE);
                        xinghaoTitleName.setVisibility(View.INVISIBLE);
                        xinghaoHospital.setVisibility(View.INVISIBLE);
                        xinghaoOffice.setVisibility(View.INVISIBLE);
                        xinghaoSign.setVisibility(View.INVISIBLE);
                        xinghaoQualcard.setVisibility(View.INVISIBLE);
                        xinghaoWorkcard.setVisibility(View.INVISIBLE);

                        tvSignTishi.setVisibility(View.GONE);
                        tvQualcardTishi.setVisibility(View.GONE);
                        tvWorkcardTishi.setVisibility(View.GONE);
                        tvShangchuan.setVisibility(View.GONE);
                        img_qualcard_help.setVisibility(View.VISIBLE);

                        submit.setVisibility(View.GONE);
                        img_sign.setEnabled(false);
                        img_workcard.setEnabled(false);
                        img_qualcard.setEnabled(false);

                        setRight();
                        ifEditState = false;
                        // setData reloads the text fields from doctorInfo; a picture URL field is
                        // overwritten only for slots with a stored URL.
                        setData();

                    }
                });

            }

        });
    }

    /**
     * 获取上次提交的医生资格认证信息
     */
    private void getLastAuthentationData() {
        // When fromJson yields null, an empty bean takes its place so that setData can call its
        // getters. An empty bean has no status and is shown as status 1.
        doctorInfo = GsonUtil.fromJson(UserDao.getDoctorInfoBean(), new TypeToken<DoctorInfoBean>() {
        });
        if (doctorInfo == null) {
            doctorInfo = new DoctorInfoBean();
        }
        setData();
    }

    /**
     * 将获取到的医生信息显示在页面上
     */
    private void setData() {
        body_layout.setVisibility(View.VISIBLE);
        // Null strings become empty text so the views never show the literal null.
        tv_name.setText(StringUtils.nullStrToEmpty(doctorInfo.getDoctorName()));
        tv_cardid.setText(StringUtils.nullStrToEmpty(doctorInfo.getPracticingPhysician()));
        tv_title_name.setText(StringUtils.nullStrToEmpty(doctorInfo.getTitleName()));
        title_id = doctorInfo.getTitleId();
        // Hospital and department come from UserDao's default hospital, not from doctorInfo. With
        // no default hospital, these views and hosp_id and deptid keep their current values.
        HospitalBean firstBeanFromDefaultHosTb = UserDao.getDefaultHospital();
        if (null != firstBeanFromDefaultHosTb) {
            tv_hospital.setText(firstBeanFromDefaultHosTb.getHospName());
            tv_office.setText(firstBeanFromDefaultHosTb.getDeptName());
            hosp_id = StringUtils.nullStrToEmpty(firstBeanFromDefaultHosTb.getHospId());
            deptid = StringUtils.nullStrToEmpty(firstBeanFromDefaultHosTb.getDeptId());
        }
        // 没有认证状态时按未认证(1)处理
        certification_status = Integer
                .parseInt(StringUtils.nullToOther(doctorInfo.getStatus(), "1"));

        // Status 1 or 4: red banner, a 未认证 or 未通过 label and the 修改 button, with the add icon as
        // background for missing pictures. Status 3: orange 审核中 and no edit button. Status 2: blue
        // 已认证, and the work, office and work-proof rows are hidden. Any other value leaves the
        // banner unchanged.
        if ((1 == certification_status) || (4 == certification_status)) {
            tv_alert.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
            rl_status.setBackgroundColor(getResources().getColor(R.color.status_red_bg));
            if (certification_status == 1) {
                tv_status.setText("未认证");
            } else {
                tv_status.setText("未通过");
            }
            tv_status.setTextColor(getResources().getColor(R.color.status_red_txt));
            Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_status_unpassed);
            // setCompoundDrawables draws only drawables that already have bounds, so the intrinsic
            // minimum size is applied first.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            tv_status.setCompoundDrawables(leftDrawable, null, null, null);
            setRight();
            if (StringUtils.isBlank(doctorInfo.getSignaturePic())) {
                img_sign.setBackgroundResource(R.drawable.icon_add_picture);
            }
            if (StringUtils.isBlank(doctorInfo.getEmployeeCardPic())) {
                img_workcard.setBackgroundResource(R.drawable.icon_add_picture);
            }
            if (StringUtils.isBlank(doctorInfo.getPracticingPic())) {
                img_qualcard.setBackgroundResource(R.drawable.icon_add_picture);
            }
        } else if (3 == certification_status) {
            tv_status.setVisibility(View.VISIBLE);
            rl_status.setBackgroundColor(getResources().getColor(R.color.status_orange_bg));
            tv_status.setText("审核中");
            tv_status.setTextColor(getResources().getColor(R.color.status_orange_txt));
            Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_status_checking);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            tv_status.setCompoundDrawables(leftDrawable, null, null, null);
            tv_alert.setVisibility(View.GONE);
        } else if (2 == certification_status) {
            tv_status.setVisibility(View.VISIBLE);
            rl_status.setBackgroundColor(getResources().getColor(R.color.status_blue_bg));
            // The verified view also replaces the page title.
            setTopTxt("执业资格");
            tv_status.setText("已认证");
            tv_status.setTextColor(getResources().getColor(R.color.status_blue_txt));
            Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_status_passed);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            tv_status.setCompoundDrawables(leftDrawable, null, null, null);
            tv_alert.setVisibility(View.GONE);
            layout_work.setVisibility(View.GONE);
            layout_office.setVisibility(View.GONE);
            layout_workcard.setVisibility(View.GONE);
        }
        // Stored picture URLs replace the *HttpUrl fields and are loaded over the network. The
        // add-icon background is cleared first so it does not show behind the loaded picture.
        if (StringUtils.isNotBlank(doctorInfo.getSignaturePic())) {
            qianmingHttpUrl = doctorInfo.getSignaturePic();
            img_sign.setBackground(null);
            imageLoad.displayImage(doctorInfo.getSignaturePic(), img_sign, options);
        }
        if (StringUtils.isNotBlank(doctorInfo.getPracticingPic())) {
            zigezhengHttpUrl = doctorInfo.getPracticingPic();
            img_qualcard.setBackground(null);
            imageLoad.displayImage(doctorInfo.getPracticingPic(), img_qualcard, options);
        }
        if (StringUtils.isNotBlank(doctorInfo.getEmployeeCardPic())) {
            workHttpUrl = doctorInfo.getEmployeeCardPic();
            img_workcard.setBackground(null);
            imageLoad.displayImage(doctorInfo.getEmployeeCardPic(), img_workcard, options);
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes 2 to 5 used here are matched with their result codes in onActivityResult.
        // Picture slots only record selectid and open the source chooser, and the upload result
        // later lands in whichever slot selectid names at that time.
        switch (v.getId()) {
            case R.id.tv_cardid:// 执业证书码
                Intent intent = new Intent(this, DoctorQualificationActivity.class);
                // The current number is passed in, so the editor can start from it.
                intent.putExtra("info", tv_cardid.getText().toString());
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_title_name:// 职称
                intent = new Intent(mContext, DoctorTitleListActivity.class);
                // The title list receives the doctor type, so the choices can depend on the
                // certification kind.
                intent.putExtra("doctor_type", doctor_type);
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_hospital:// 所在医院
                intent = new Intent(this, HospitalListActivity.class);
                intent.putExtra("mode", HospitalListActivity.MODE_BACK);
                startActivityForResult(intent, 4);
                break;
            case R.id.tv_office:// 部门
                // Departments are listed per hospital, so a hospital must be chosen first. hosp_id
                // is set by the hospital result, stored data or restored state.
                if (StringUtils.isBlank(hosp_id)) {
                    showToast("请先选择工作单位");
                    return;
                }
                intent = new Intent(mContext, DepartmentListActivity.class);
                intent.putExtra("hosp_id", hosp_id);
                startActivityForResult(intent, 5);
                break;
            case R.id.img_sign:// 签名图片
                selectid = R.id.img_sign;
                showActionSheetAlert();
                break;
            case R.id.img_workcard:// 工作证图片
                selectid = R.id.img_workcard;
                showActionSheetAlert();
                break;
            case R.id.img_qualcard:// 执业证图片
                selectid = R.id.img_qualcard;
                showActionSheetAlert();
                break;
            case R.id.submit:
                // Validation also trims the URLs that submitDoctor sends, so the check must run
                // first.
                if (submitCheckInfo()) {
                    submitDoctor();
                }
                break;
            case R.id.img_qualcard_help:
                intent = new Intent(mContext, YiShizhengshuActivity.class);
                startActivity(intent);
                break;
            
            // Each 示例 link inflates the same layout_authentication view with a slot-specific
            // sample picture and caption, shown in a dialog the user can cancel.
            case R.id.tv_sign_shili:
                LayoutInflater singInflater = LayoutInflater.from(this);
                ViewGroup signMsgView = (ViewGroup) singInflater.inflate(R.layout.layout_authentication, null);
                ImageView singImageview = (ImageView) signMsgView.findViewById(R.id.image);
                TextView singTextview = (TextView) signMsgView.findViewById(R.id.textview);
                singImageview.setImageResource(R.drawable.img_auth_sign);
                singTextview.setText("内容要清晰显示（签名）");
                myAlertDialogView = new MyAlertDialogView(this, null, null, signMsgView, null, null, null);
                myAlertDialogView.setCancelable(true);
                myAlertDialogView.show();
                break;
            case R.id.tv_qualcard_shili:
                LayoutInflater qualcardInflater = LayoutInflater.from(this);
                ViewGroup qualcardMsgView = (ViewGroup) qualcardInflater.inflate(R.layout.layout_authentication, null);
                ImageView qualcardImageview = (ImageView) qualcardMsgView.findViewById(R.id.image);
                TextView qualcardTextview = (TextView) qualcardMsgView.findViewById(R.id.textview);
                qualcardImageview.setImageResource(R.drawable.img_auth_qualcard);
                qualcardTextview.setText("内容需要清晰显示（姓名、资格、编码）");
                myAlertDialogView = new MyAlertDialogView(this, null, null, qualcardMsgView, null, null, null);
                myAlertDialogView.setCancelable(true);
                myAlertDialogView.show();
                break;
            case R.id.tv_workcard_shili:
                LayoutInflater workcardInflater = LayoutInflater.from(this);
                ViewGroup workcardMsgView = (ViewGroup) workcardInflater.inflate(R.layout.layout_authentication, null);
                ImageView workcardImageview = (ImageView) workcardMsgView.findViewById(R.id.image);
                TextView workcardTextview = (TextView) workcardMsgView.findViewById(R.id.textview);
                workcardImageview.setImageResource(R.drawable.img_auth_work);
                workcardTextview.setText("内容要清晰显示（姓名、医院、职称）");
                myAlertDialogView = new MyAlertDialogView(this, null, null, workcardMsgView, null, null, null);
                myAlertDialogView.setCancelable(true);
                myAlertDialogView.show();
                break;
            default:
                break;
        }
    }

    /*
     * 提交医生资格认证，通过doctor_type判断
     */
    private void submitDoctor() {
        // Sends the form with the URLs that submitCheckInfo has trimmed and the doctor type as a
        // string. Only start, finish and success are overridden here; on success the local cache
        // is updated to match and the activity closes.
        DoctorTask.doctorCertification("" + doctor_type, tv_name.getText().toString(), deptid, tv_office.getText()
                .toString(), workHttpUrl, tv_cardid.getText().toString(), zigezhengHttpUrl, title_id, tv_title_name
                .getText().toString(), hosp_id, tv_hospital.getText().toString(), qianmingHttpUrl, new ApiCallBack2() {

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
            public void onMsgSuccess(Object obj) {
                super.onMsgSuccess(obj);
                // Status 3 is cached locally, so the next opening shows the read-only 审核中 view.
                showToast("提交成功,请耐心等待审核");
                UserDao.setCertification_status("3");
                UserDao.setDoctor_type("" + doctor_type);
                // doctorInfo is null when the form opened empty, because only
                // getLastAuthentationData sets it; the stored JSON or a fresh bean is used
                // instead.
                if (doctorInfo == null) {
                    doctorInfo = GsonUtil.fromJson(UserDao.getDoctorInfoBean(), DoctorInfoBean.class);
                    if (doctorInfo == null) {
                        doctorInfo = new DoctorInfoBean();
                    }
                }
                doctorInfo.setStatus("3");
                // 提交完成后要更新用户信息
                doctorInfo.setPracticingPhysician(tv_cardid.getText().toString());
                doctorInfo.setTitleName(tv_title_name.getText().toString());
                doctorInfo.setTitleId(title_id);
                HospitalBean hospitalBean;
                // The default hospital is updated, or created if missing, so that setData later
                // shows the submitted hospital and department.
                if (null != UserDao.getDefaultHospital()) {
                    hospitalBean = UserDao.getDefaultHospital();
                } else {
                    hospitalBean = new HospitalBean();
                }
                hospitalBean.setHospName(tv_hospital.getText().toString());
                hospitalBean.setHospId(hosp_id);
                hospitalBean.setDeptName(tv_office.getText().toString());
                hospitalBean.setDeptId(deptid);
                UserDao.setDefaultHospital(hospitalBean);
                doctorInfo.setSignaturePic(qianmingHttpUrl);
                doctorInfo.setPracticingPic(zigezhengHttpUrl);
                doctorInfo.setEmployeeCardPic(workHttpUrl);
                // The updated bean is saved as JSON, which getLastAuthentationData reads back next
                // time.
                UserDao.setDoctorInfoBean(GsonUtil.toJson(doctorInfo));
                // Returns result code 112 to the launching activity before closing.
                setResult(112);
                finish();
            }

        });
    }

    /**
     * 提交时检查填写内容
     */
    private boolean submitCheckInfo() {
        // Checks run in a fixed order and stop at the first failure with its toast: name present
        // and accepted by isName, title, hospital, department, signature URL, certificate URL
        // (types other than 2) and work-proof URL. On success, each URL is also trimmed to start
        // at UploadImg.
        if (StringUtils.isBlank(tv_name.getText().toString().trim())) {
            showToast("姓名不能为空");
            return false;
        } else if (!StringUtils.isName(tv_name.getText().toString().trim())) {
            showToast("请正确输入姓名（2-10位汉字或字母,不能含有数字及其他符号）");
            return false;
        } else if (StringUtils.isBlank(tv_title_name.getText().toString().trim())) {
            showToast("职称不能为空");
            return false;
        } else if (StringUtils.isBlank(tv_hospital.getText().toString().trim())) {
            showToast("工作单位不完整");
            return false;
        } else if (StringUtils.isBlank(tv_office.getText().toString().trim())) {
            showToast("科室不能为空");
            return false;
        } else if (StringUtils.isBlank(qianmingHttpUrl)) {
            showToast("请上传签名图片");
            return false;
        } else if ((2 != doctor_type) && StringUtils.isBlank(zigezhengHttpUrl)) {
            showToast("请上传执业证书图片");
            return false;
        } else if (StringUtils.isBlank(workHttpUrl)) {
            showToast("请上传工作证图片");
            return false;
        } else {
            // Example: <prefix>/UploadImg/x.jpg becomes UploadImg/x.jpg, and a URL without
            // UploadImg is kept whole. Running it again changes nothing, because a trimmed URL
            // finds UploadImg at index 0 and substring(0) returns it unchanged.
            String url = "";
            int startIndex = -1;
            if (StringUtils.isNotBlank(qianmingHttpUrl)) {
                url = qianmingHttpUrl;
                startIndex = url.indexOf("UploadImg");
                if (startIndex != -1) {
                    qianmingHttpUrl = url.substring(startIndex, url.length());
                }
            }
            if (StringUtils.isNotBlank(workHttpUrl)) {
                url = workHttpUrl;
                startIndex = url.indexOf("UploadImg");
                if (startIndex != -1) {
                    workHttpUrl = url.substring(startIndex, url.length());
                }
            }
            if (StringUtils.isNotBlank(zigezhengHttpUrl)) {
                url = zigezhengHttpUrl;
                startIndex = url.indexOf("UploadImg");
                if (startIndex != -1) {
                    zigezhengHttpUrl = url.substring(startIndex, url.length());
                }
            }
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CropHelper.handleResult(AuthenticationActivity.this, requestCode, resultCode, data);
        newPhotoPath = "";
        // Success is judged by the file at theLarge existing, not by resultCode.
        if (requestCode == 3241) {
            Logger.i("Test", "拍照返回了");
            if (StringUtils.isNotBlank(theLarge)) {
                Logger.i("Test", "StringUtils.isNotBlank(theLarge)");
                try {
                    File file = new File(theLarge);
                    if (file.exists()) {
                        // 在特定文件夹中创建保存压缩过的照片的文件
                        File fileDir = new File(ImageUtils.CACHE_IMAGE_FILE_PATH);
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        // The compressed copy keeps the capture's name, c_ plus the timestamp,
                        // inside the cache directory.
                        String imagePathAfterCompass = ImageUtils.CACHE_IMAGE_FILE_PATH + file.getName();
                        File afterCompassFile = new File(imagePathAfterCompass);
                        // 对原图进行压缩,压缩成功之后，再上传
                        if (ImageUtils.compressImageAndSaveToFile(theLarge, afterCompassFile, 150)) {
                            newPhotoPath = imagePathAfterCompass;
                            uploadPhotoToService(newPhotoPath);
                        }
                    }
                } catch (Exception e) {
                    Logger.d("Test", e.getMessage());
                }
            } else {
                Logger.i("Test", "StringUtils.isBlank(theLarge)");
            }
        } else if (requestCode == 3242) {
            try {
                // A cancelled pick returns null data; the resulting exception is caught and only
                // printed.
                newPhotoPath = Selectpic.getPath(this, data.getData());
                if (newPhotoPath != null) {
                    Logger.i("Test", "图片地址：" + newPhotoPath);
                    File file = new File(ImageUtils.CACHE_IMAGE_FILE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String imagePathAfterCompass = ImageUtils.CACHE_IMAGE_FILE_PATH
                            + newPhotoPath.substring(newPhotoPath.lastIndexOf("/") + 1);
                    Logger.i("Test", "图片地址imagePathAfterCompass：" + imagePathAfterCompass);
                    File file2 = new File(imagePathAfterCompass);
                    if (ImageUtils.compressImageAndSaveToFile(newPhotoPath, file2, 150)) {
                        newPhotoPath = imagePathAfterCompass;
                        uploadPhotoToService(newPhotoPath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Each picker reply is accepted only with its expected result code. The hospital reply
        // also carries a department, so choosing a hospital replaces both; a later department
        // reply replaces only the department.
        if (requestCode == 1 && resultCode == 1) {
            tv_name.setText(data.getStringExtra("name"));
        } else if (requestCode == 2 && resultCode == DoctorQualificationActivity.RESULT_ID) {
            tv_cardid.setText(data.getStringExtra("result"));
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // A title reply without title_bean would make titleBean null and throw on the next
            // call.
            DoctorTitleBean titleBean = (DoctorTitleBean) data.getSerializableExtra("title_bean");
            tv_title_name.setText(titleBean.getTitle_name());
            title_id = titleBean.getTitle_id();
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            tv_hospital.setText(data.getStringExtra("hosp_name"));
            hosp_id = data.getStringExtra("hosp_id");
            deptid = data.getStringExtra("dept_id");
            tv_office.setText(data.getStringExtra("dept_name"));
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            DepartmentModel department = (DepartmentModel) data.getSerializableExtra("department");
            tv_office.setText(department.getDeptName());
            deptid = department.getDeptId();
        }
    }

    /**
     * Loads the departments of a hospital and shows the first one's name in the office field, or
     * 未知 for a null or empty result. The office view is disabled first and stays disabled.
     */
    private void Department(String deptId, String hospitalId) {
        tv_office.setEnabled(false);
        UserInfoTask.getDeptList(hospitalId, new ApiCallBack2<List<DepartmentModel>>() {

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
            public void onMsgSuccess(List<DepartmentModel> models) {
                super.onMsgSuccess(models);
                depts = models;
                tv_office.setText(depts.get(0).getDeptName());
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DepartmentModel>> result) {
                super.onResultNullOrEmptyList(result);
                tv_office.setText("未知");
            }

        });
    }

    private MyAlertDialogView myAlertDialogView;

    // ==========分割线=============
    private ImageLoader imageLoad;

    private DisplayImageOptions options;

    /**
     * Numeric status, from the stored value in onCreate and from doctorInfo in setData; it decides
     * the banner and whether 修改 appears.
     */
    private int certification_status;
    /**
     * Ids sent with the submission; hosp_id also decides whether the department picker may open.
     */
    private String deptid;
    private String hosp_id;

    // ===========分割线============
    protected ImageView xinghaoName, xinghaoCardid, xinghaoTitleName, xinghaoHospital, xinghaoOffice, xinghaoSign,
            xinghaoQualcard, xinghaoWorkcard;
    protected TextView tvSignTishi, tvQualcardTishi, tvWorkcardTishi, tvShangchuan;
    private RelativeLayout body_layout;

    // ==========alertview====================
    private MyAlertView uploadErrorDialog;// 图片上传失败弹框
    private MyAlertView actionSheetAlert;
    private int selectid;// 当前选择图片的控件id
    /**
     * Path of the last upload attempt, kept so that the retry dialog can send the same file again.
     */
    private String uploadingPhotoPath;

    /**
     * Builds the upload-failure dialog once; its only button, 确定, retries the last path. onCreate
     * builds it before any upload can start, because uploadAgain shows it.
     */
    private void initAlertView() {
        // 图片上传失败的弹框
        uploadErrorDialog = new MyAlertView("提示", "抱歉! 图片上传失败! 是否重新上传?", "取消", null, new String[]{"确定"},
                this, Style.Alert, new AlertOnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                // The retry sends the same picture again; its result goes to the slot held in selectid.
                uploadPhotoToService(uploadingPhotoPath);
            }
        });

    }

    /**
     * Offers 拍照 and 从相册中选择. The signature slot uses the cropping flows: CropHelper capture into
     * mCropParams.uri, or a GalleryFinal pick followed by a crop. Other slots use the system
     * camera with a file path (3241) or ACTION_PICK (3242), both without cropping. A new sheet is
     * built on every call.
     */
    public void showActionSheetAlert() {
        actionSheetAlert = new MyAlertView(
                null,
                null,
                "取消",
                null,
                new String[]{"拍照", "从相册中选择"},
                this,
                Style.ActionSheet,
                new AlertOnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        if (selectid == R.id.img_sign) {
                            switch (position) {
                                case 0:
                                    Intent intent = CropHelper.buildCaptureIntent(mCropParams.uri);
                                    startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                                    break;
                                case 1:
                                    GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, new FunctionConfig.Builder().setCropWidth(200).setCropHeight(100).setCropSquare(false).build(), mOnHanlderResultCallback);
                                    break;
                            }
                        } else {
                            switch (position) {
                                case 0:
                                    String path = "";
                                    // 判断sdCard是否存在
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                                + ImageUtils.CACHE_IMAGE_CAPTURE_PATH;
                                        File pathFile = new File(path);
                                        if (!pathFile.exists()) {
                                            pathFile.mkdirs();
                                        }
                                    }
                                    if (StringUtils.isBlank(path)) {
                                        Toast.makeText(AuthenticationActivity.this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT)
                                                .show();
                                        return;
                                    }
                                    // 用当前时间给取得的图片命名
                                    String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                                    String name = "c_" + time + ".jpg";

                                    Uri imageUri = Uri.fromFile(new File(path, name));

                                    // 路径
                                    theLarge = path + name;
                                    Logger.i("Test", "theLarge:" + theLarge);
                                    // EXTRA_OUTPUT makes the camera write the full-size image to
                                    // that file, which is why the 3241 handler reads theLarge
                                    // instead of the returned intent.
                                    Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(intent1, 3241);

                                    break;
                                case 1:
                                    Intent intent2 = new Intent(Intent.ACTION_PICK);
                                    intent2.setType("image/*");
                                    startActivityForResult(intent2, 3242);
                                    break;
                            }
                        }
                    }
                });
        actionSheetAlert.show();
    }

    /**
     * 优先用网络地址打开大图浏览，没有时用本地路径
     */
    private void checkSHowImg(String imageUrl, String imagePath) {
        // Opens the viewer with the URL when there is one, else with the local path; when both are
        // blank it does nothing.
        Logger.i("imageUrl", imageUrl + "=" + imagePath);
        if (StringUtils.isNotBlank(imageUrl)) {
            PhotoViewPagerActivity.start(this, imageUrl);
        } else if (StringUtils.isNotBlank(imagePath)) {
            if (imagePath.indexOf("http:") != -1) {
                PhotoViewPagerActivity.start(this, imagePath);
            } else {
                PhotoViewPagerActivity.start(this, imagePath);
            }
        }
    }

    /**
     * 先检查网络连接情况，有网络的话才能上传到服务器，并保存URL
     */
    private void uploadPhotoToService(final String photoPath) {
        // A network type of 0 counts as offline: the user is told and nothing is sent. A blank
        // path returns silently.
        if (TDevice.getNetworkType() == 0) {
            showToast("无法连网，请检查网络设置并重试");
            return;
        } else if (StringUtils.isBlank(photoPath)) {
            return;
        }
        // Recorded before the request, so that the retry dialog resends this same file.
        uploadingPhotoPath = photoPath;
        SettingTask.UploadingPicture(photoPath, new ApiCallBack2<List<PictureBean>>() {

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("图片上传中...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            // Transport errors and server-reported failures both lead to the retry prompt.
            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                uploadAgain();
            }
            @Override
            public void onMsgFailure(String arg0) {
                super.onMsgFailure(arg0);
                uploadAgain();
            }
            @Override
            public void onMsgSuccess(List<PictureBean> pictureBeans) {
                super.onMsgSuccess(pictureBeans);
                // Only the first returned picture is used. selectid is read when the reply
                // arrives, so the URL and local path replace that slot's previous values, and the
                // preview is decoded from the local file. An empty list changes nothing.
                if (null != pictureBeans && pictureBeans.size() > 0) {
                    PictureBean pictureBean = pictureBeans.get(0);
                    switch (selectid) {
                        case R.id.img_qualcard:
                            zigezhengHttpUrl = pictureBean.getUrl();
                            zigezhengLocalUrl = photoPath;
                            img_qualcard.setBackground(null);
                            img_qualcard.setImageBitmap(ImageUtils.getBitmapByPath(photoPath));
                            break;

                        case R.id.img_sign:
                            qianmingHttpUrl = pictureBean.getUrl();
                            qianmingLocalUrl = photoPath;
                            img_sign.setBackground(null);
                            img_sign.setImageBitmap(ImageUtils.getBitmapByPath(photoPath));
                            break;
                        case R.id.img_workcard:
                            workHttpUrl = pictureBean.getUrl();
                            workLocalUrl = photoPath;
                            img_workcard.setBackground(null);
                            img_workcard.setImageBitmap(ImageUtils.getBitmapByPath(photoPath));
                            break;
                    }
                }
            }

        });
    }

    /**
     * 图片上传失败提示
     */
    private void uploadAgain() {
        // Offline failures get a toast instead of the dialog. Nothing is shown once the activity
        // is destroyed, because a dialog needs a live window.
        if (TDevice.getNetworkType() == 0) {
            showToast("无法连网，请检查网络设置并重试");
            return;
        }
        if (isDestoryed) {
            return;
        }
        uploadErrorDialog.show();
    }
    //==============拍照选图、裁剪=============

    private CropParams mCropParams = new CropParams();

    /**
     * 裁剪完成后上传裁剪得到的图片
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        // The cropped signature from the CropHelper flow is uploaded as it is, without the
        // compression step the other paths use.
        uploadPhotoToService(uri.getPath());
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {
        // Crop errors only show a message; no slot or URL changes.
        Toast.makeText(getContext(), "剪切失败:" + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public CropParams getCropParams() {
        // CropHelper reads the capture and output settings configured in initView through this.
        return mCropParams;
    }

    @Override
    protected void onDestroy() {
        // 清除拍照或剪切过程中缓存的文件
        if (getCropParams() != null) {
            // Deletes the crop cache file at mCropParams.uri before the activity goes away.
            CropHelper.clearCachedCropFile(getCropParams().uri);
        }

        super.onDestroy();
    }
}

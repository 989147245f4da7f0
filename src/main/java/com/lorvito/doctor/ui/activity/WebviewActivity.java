/*
 * Shows a web page in a WebView and lets the page trigger native actions. The static start methods
 * pack every option into Intent extras, and initView reads them back, builds the title-bar
 * buttons, configures the WebView and loads the URL, with the user's token and doctor ids appended
 * unless told not to. MyWebViewClient intercepts navigation: some URLs close the screen, open a
 * patient page, hand a PDF to another app or start an image pick. Picked images return through
 * onActivityResult, are uploaded, and their URLs are passed into the page by JavaScript. For
 * sharing to patients or doctors, the chosen ids also return through onActivityResult, which
 * matches them by using shareType as the request code, and then go through a confirm dialog that
 * posts the share message.
 */
package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.net.MessageTask;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.util.RightUtil;
import com.lorvito.doctor.view.MySharePopup;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.DeviceUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.mutiphotochoser.utils.ImageChooser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开WEB页面
 */
public class WebviewActivity extends BaseTitleActivity {

    /**
     * Opens a plain page with the token appended, no share button and no close button; every extra
     * is written so initView never falls back to its defaults, except shareType, which reads as 0.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", false);
        intent.putExtra("shareImageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("isShowCloseBtn", false);
        context.startActivity(intent);
    }

    /**
     * Same as the plain start, but the caller decides whether the token and ids are appended; pass
     * false for pages that must be loaded exactly as given.
     */
    public static void start(Context context, String title, String url, boolean isNeedAddToken) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", false);
        intent.putExtra("shareImageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", isNeedAddToken);
        intent.putExtra("isShowCloseBtn", false);
        context.startActivity(intent);
    }

    /**
     * Lets the caller also request the close button, which finishes the activity directly instead
     * of walking back through web history.
     */
    public static void start(Context context, String title, String url, boolean isNeedAddToken, boolean isShowCloseBtn) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", false);
        intent.putExtra("shareImageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", isNeedAddToken);
        intent.putExtra("isShowCloseBtn", isShowCloseBtn);
        context.startActivity(intent);
    }

    /**
     * Starts for a result; the requestCode extra is read in initView and passed to setBackCode, so
     * the caller's onActivityResult receives it when this screen closes.
     */
    public static void start(Activity context, String title, String url, int requestCode) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("isShowShare", false);
        intent.putExtra("shareImageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("isShowCloseBtn", false);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the share button with shareType left at 0, so tapping it opens the plain share popup
     * and no patient or doctor picker.
     */
    public static void startToShare(Context context, String title, String url, String shareImageUrl, String shareTitle, String shareContent) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", true);
        intent.putExtra("shareImageUrl", shareImageUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("isShowCloseBtn", false);
        context.startActivity(intent);
    }

    /**
     * shareType selects the popup variant: SHARE_TO_DOCTOR (1) adds a doctor picker,
     * SHARE_TO_PATIENT (2) adds a patient picker, and any other value except 0 makes the share
     * button do nothing.
     */
    public static void startToShare(Context context, String title, String url, String shareImageUrl, String shareTitle, String shareContent, int shareType) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", true);
        intent.putExtra("shareImageUrl", shareImageUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("shareType", shareType);
        intent.putExtra("isShowCloseBtn", false);
        context.startActivity(intent);
    }

    private WebView wv;
    private String url;//网页地址
    private LinearLayout layoutMain;
    MySharePopup sharePopup;
    /**
     * Filled from the Intent extras in initView; the initial values hold only until then.
     */
    boolean isNeedAddToken = true;
    boolean isShowShare = false;
    String shareImageUrl = "";
    String shareTitle = "";
    String shareContent = "";
    /**
     * The share link is the URL as passed in, without the token, so the shared link never carries
     * the user's credentials.
     */
    String shareUrl = "";
    private ProgressBar mProgressBar;
    private boolean isShowCloseBtn;
    private ImageLoader imageLoader;
    /**
     * Built once in onCreate and reused by showShareDialog to show the share image, with the logo
     * as placeholder, empty-URI and failure image.
     */
    private DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.about_logo) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.about_logo)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.about_logo)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .build();
    }

    @Override
    public void initView() {
        // If the first ShareSDK init throws, it is retried on the UI thread; a second failure
        // there is not caught.
        try {
            ShareSDK.initSDK(this);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareSDK.initSDK(WebviewActivity.this);
                }
            });
        }
        setTopTxt(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        if (getIntent().hasExtra("requestCode")) {
            setBackCode(getIntent().getIntExtra("requestCode", 0));
        }
        isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        shareImageUrl = getIntent().getStringExtra("shareImageUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");
        isNeedAddToken = getIntent().getBooleanExtra("isNeedAddToken", true);
        // The default here is true, but every start method writes this extra explicitly, so the
        // default only applies to Intents built elsewhere.
        isShowCloseBtn = getIntent().getBooleanExtra("isShowCloseBtn", true);
        shareType = getIntent().getIntExtra("shareType", 0);
        if (isShowShare) {
            //分享出去的链接不拼接token值
            shareUrl = url;
            // layoutMain is assigned further down, which is fine because the popup is anchored to
            // it only when the button is tapped.
            setRightTxt("分享", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareType == 0) {
                        sharePopup = new MySharePopup(WebviewActivity.this, shareTitle, shareUrl, shareContent, shareImageUrl);
                        sharePopup.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
                    } else if (SHARE_TO_PATIENT == shareType) {
                        // The picker is started with shareType (2) as the request code, and
                        // onActivityResult matches the reply by that same number.
                        sharePopup = new MySharePopup(WebviewActivity.this, shareTitle, shareUrl, shareContent, shareImageUrl, SHARE_TO_PATIENT, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharePopup.dismiss();
                                // The picker opens only when RightUtil.Authority returns true; the
                                // popup is dismissed either way.
                                if (RightUtil.Authority(WebviewActivity.this)) {
                                    sharePopup.dismiss();
                                    startActivityForResult(new Intent(WebviewActivity.this, ChoosePatientActivity.class), shareType);
                                }
                            }
                        });
                        sharePopup.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
                    } else if (SHARE_TO_DOCTOR == shareType) {
                        // The doctor picker also receives shareType (1) as its request code, so
                        // onActivityResult can tell the two pickers apart by request code and
                        // result code.
                        sharePopup = new MySharePopup(WebviewActivity.this, shareTitle, shareUrl, shareContent, shareImageUrl, SHARE_TO_DOCTOR, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharePopup.dismiss();
                                if (RightUtil.Authority(WebviewActivity.this)) {
                                    sharePopup.dismiss();
                                    ChooseDoctorActivity.startForResult(WebviewActivity.this, false, shareType);
                                }
                            }
                        });
                        sharePopup.showAtLocation(layoutMain, Gravity.CENTER, 0, 0);
                    }
                }
            });
        }
        if (isShowCloseBtn) {
            setRightTxt("关闭", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        layoutMain = (LinearLayout) findViewById(R.id.layout_main);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        wv = (WebView) findViewById(R.id.wv);
        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        //允许webview中使用js调用window.open函数打开新页面
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持js，某些网页内容显示需要依赖 js。支持 js 之后，WebView 则能够执行网页中 js 的内容。
        webSettings.setJavaScriptEnabled(true);
        //设置是否开启 DOM 存储 API 权限，默认为false，未开启。
        webSettings.setDomStorageEnabled(true);
        //缩放控件
        webSettings.setBuiltInZoomControls(false);
        //使WebView支持https共享资源, 即从https中请求http的图片等资源（不加载http脚本）
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A blank URL leaves the WebView empty; the clients below are still attached.
        if (StringUtils.isNotBlank(url)) {
            if (isNeedAddToken) {
                wv.loadUrl(getUrl(url, true));
                Logger.i("url:" + url);
            } else {
                wv.loadUrl(url);
                Logger.i("url:" + url);
            }
        }
        // The bar is hidden at 100 percent and shown again as soon as a new load reports lower
        // progress, so it reappears for each navigation.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        wv.setWebViewClient(new MyWebViewClient());
        // The title-bar back button walks back through web history first and finishes only when
        // there is none; going back needs the network, otherwise only a toast is shown and the
        // page stays.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("Test", " wv.getOriginalUrl()" + wv.getOriginalUrl());
                Logger.i("Test", " wv.getUrl()" + wv.getUrl());
                if (wv.canGoBack()) {
                    if (DeviceUtil.isNetworkAvailable()) {
                        wv.goBack();
                    } else {
                        PopupUtil.toast("请检查网络是否正常");
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only closes an open share popup here; the event is still passed on to the
        // superclass in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static String getUrl(String url, boolean isAddPrefix) {
        String tempUrl = "";
        if (StringUtils.isNotBlank(url)) {
            if (url.contains("?")) {
                tempUrl = url + "&token=" + UserDao.getUserToken() + "&doctor_id=" + UserDao.getYFZDoctorId() + "&doctorid=" + UserDao.getDoctorId() + "&apphtml=apphtml";
            } else {
                tempUrl = url + "?token=" + UserDao.getUserToken() + "&doctor_id=" + UserDao.getYFZDoctorId() + "&doctorid=" + UserDao.getDoctorId() + "&apphtml=apphtml";
            }
        }
        return tempUrl;
    }

    /**
     * Used both as shareType values and as request codes for the patient and doctor pickers.
     */
    public static int SHARE_TO_DOCTOR = 1;// 分享医生选择
    public static int SHARE_TO_PATIENT = 2;// 分享患者选择
    int shareType = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareType doubles as the request code, so with shareType 2 a reply to request 2 carrying
        // ChoosePatientActivity's result code is read as the chosen patient list.
        if (requestCode == shareType && resultCode == ChoosePatientActivity.INTENT_CHOOSE_PATIENT) {
            List<ChoosePatientBean> selectPatientList = (List<ChoosePatientBean>) data.getSerializableExtra("selectPatientList");
            List<String> patientIdList = new ArrayList<>();
            for (ChoosePatientBean choosePatientBean : selectPatientList) {
                patientIdList.add(choosePatientBean.getPatient_id());
            }
            showShareDialog(patientIdList);
        } else if (requestCode == shareType && resultCode == ChooseDoctorActivity.INTENT_CHOOSE_DOCTOR) {
            List<Doctor> doctors = (List<Doctor>) data.getSerializableExtra("selectDoctorIdList");
            List<String> doctorIdList = new ArrayList<>();
            for (Doctor doctor : doctors) {
                doctorIdList.add(doctor.getDoctorId());
            }
            showShareDialog(doctorIdList);
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            Logger.i("Test", "重新加载url:" + url);
            wv.loadUrl(getUrl(url, true));
        } else {
            /***********上传图片**********/
            ArrayList<String> pictureList = imageChooser != null ? imageChooser.onActivityResult(requestCode, resultCode, data, "") : null;
            if (pictureList != null && pictureList.size() > 0) {
                SettingTask.UploadingPictures(pictureList, new ApiCallBack2<List<PictureBean>>() {
                    @Override
                    public void onMsgSuccess(List<PictureBean> ary) {
                        super.onMsgSuccess(ary);
                        // Each uploaded picture is handed to the page's CallBallImgByIxdavex
                        // function as its URL, an empty string and the keyanid captured from the
                        // link, one call per picture.
                        for (int i = 0; i < ary.size(); i++) {
                            Logger.d("Test", "javascript:CallBallImgByIxdavex('" + ary.get(i).getUrl() + "','','" + keyanid + "')");
                            wv.loadUrl("javascript:CallBallImgByIxdavex('" + ary.get(i).getUrl() + "','','" + keyanid + "')");
                        }
                    }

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
                });

            }
        }
    }

    private String keyanid;
    /**
     * Static, so the chooser is shared across all instances of this activity; it is replaced each
     * time the page asks for an image.
     */
    public static ImageChooser imageChooser;

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the failed page with the bundled error page, passing the failing URL
            // URL-encoded as its backurl query parameter.
            view.loadUrl("file:///android_asset/error.html?backurl=" + URLEncoder.encode(failingUrl));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // The checks run in this order and the first match wins, so a URL containing both
            // "/patientinfo" and ".pdf" opens the patient page. Each branch returns true, so the
            // WebView never loads a URL by itself.
            if (url.contains("callbackHomepage")) {
                finish();
                return true;
            } else if (url.contains("/flup/index")) {
                finish();
                return true;
            } else if (url.contains("/patientinfo")) {
                // The patient id is everything after "/patientId/" (11 characters), so
                // ".../patientinfo/patientId/123" yields "123"; without that marker indexOf gives
                // -1 and the substring starts at index 10.
                Logger.e(url.substring(url.indexOf("/patientId/") + 11));
                startActivity(new Intent(WebviewActivity.this, PatientMainPageActivity.class).putExtra("patient_id", url.substring(url.indexOf("/patientId/") + 11)));
                return true;
            } else if (url.contains(".pdf")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            } else if (url.contains("yfz://getImage#")) {
                keyanid = url.substring(url.indexOf("#") + 1);
                imageChooser = new ImageChooser(3, 2);
                imageChooser.choosePictureToNumber(WebviewActivity.this, 1);
                return true;
            } else {
                // Any other link is loaded in this same WebView, so ordinary navigation stays
                // inside the screen and adds to its history.
                view.loadUrl(url);

                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so pages with certificate problems are not shown.
            handler.cancel();
        }
    }

    /**
     * Builds a preview of the share title, content and image inside an alert with a cancel button
     * and one confirm button; only confirm, which has position 0, sends the message.
     */
    private void showShareDialog(final List<String> userIdList) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_mass, null);
        TextView title = (TextView) view.findViewById(R.id.mass_title);
        ImageView image = (ImageView) view.findViewById(R.id.mass_image);
        final EditText massEditview = (EditText) view.findViewById(R.id.mass_editview);
        TextView content = (TextView) view.findViewById(R.id.mass_content);

        title.setText(shareTitle);
        content.setText(shareContent);
        if (StringUtils.isNotBlank(shareImageUrl)) {
            imageLoader.displayImage(shareImageUrl, image, options);
        }
        MyAlertView myAlertView = new MyAlertView(null, null, "取消", null, new String[]{"确定"}, this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {//确定
                    // The text typed in the dialog is sent as the extra message together with
                    // every selected patient or doctor id.
                    sendMsg(userIdList, massEditview.getText().toString());
                }
            }
        });
        myAlertView.addExtView(view).show();
    }

    private void sendMsg(List<String> userIdList, String extraMessage) {
        // shareType is sent as text, e.g. "2" for patients; the wait dialog spans the request from
        // onStart to onFinish, and a toast confirms success.
        MessageTask.shareMsg(shareType + "", shareTitle, extraMessage, shareUrl, shareImageUrl, userIdList, new ApiCallBack2() {
            @Override
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                showToast("分享成功");
            }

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
        });
    }

}

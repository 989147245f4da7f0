/*
 * Hosts a web page in a WebView, adds the signed-in doctor's token and ids to its address, and
 * links page navigation back to native screens. Callers launch it through the static start
 * helpers, which pack the title, url, patient and share flags into the Intent. initView reads
 * those extras back, sets up the WebView and loads the page. MyWebViewClient intercepts
 * navigations, records each one in urlStackUtil, and then finishes, opens another screen, starts
 * image picking or loads the url itself. The share button reads the last recorded url to decide
 * whether a plan message can go to the patient, and onActivityResult returns uploaded image urls
 * to the page through a JavaScript call.
 */
package com.lorvito.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.eventbus.ReflashChatListEvent;
import com.lorvito.doctor.net.HuanxinMessageTask;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.view.MySharePopup;
import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.DeviceUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.UrlStackUtil;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.hyphenate.easeui.bean.OtherMessageInfo;
import com.hyphenate.easeui.model.ChatMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.mutiphotochoser.utils.ImageChooser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebviewJianZhongActivity extends BaseTitleActivity {
    private WebView wv;
    private ProgressBar mProgressBar;
    private String url;
    MySharePopup sharePopup;
    boolean isNeedAddToken = true;
    boolean isShowShare = false;
    String shareImageUrl = "";
    String shareTitle = "";
    String shareContent = "";
    String shareUrl = "";
    private LinearLayout layoutMain;
    private ImageLoader imageLoader;
    private boolean isShowCloseBtn;
    /**
     * Static, so it is shared by all instances of this activity; it is created when the page asks
     * for an image and checked in onActivityResult to turn the picker result into file paths.
     */
    public static ImageChooser imageChooser;
    /**
     * The text after '#' in the last image-request url; it is passed back to the page as the third
     * argument of the JavaScript callback.
     */
    private String keyanid;
    private DisplayImageOptions options;
    public static int  SHARE_TO_DOCTOR = 1;
    public static int  SHARE_TO_PATIENT = 2;
    /**
     * Read from the optional "shareType" extra and defaults to 0; onActivityResult compares
     * requestCode against it to recognise patient or doctor picker results.
     */
    int shareType = 0;
    /**
     * Gains an entry for each intercepted url and loses the last one on an in-app back step; the
     * share button reads its last entry.
     */
    UrlStackUtil urlStackUtil;
    String patientid = "";
    String patientName = "";
    /**
     * Launches for a result with the token on, the close button off and empty share title, content
     * and image.
     */
    public static void startForResult(FragmentActivity context, String title, String url,  String patientId,String patientName,boolean isShowShare, int requestCode) {
        Intent intent = new Intent(context, WebviewJianZhongActivity.class);
        intent.putExtra("title",  title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("shareImageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("isShowCloseBtn", false);
        intent.putExtra("patientid", patientId);
        intent.putExtra("patientName", patientName);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startForResult but expects no result; isNeedAddToken is always true here.
     */
    public static void start(Context context, String title, String url, String patientId,String patientName, boolean isShowShare) {
        Intent intent = new Intent(context, WebviewJianZhongActivity.class);
        intent.putExtra("title",  title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("shareImageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", true);
        intent.putExtra("isShowCloseBtn", false);
        intent.putExtra("patientid", patientId);
        intent.putExtra("patientName", patientName);
        context.startActivity(intent);
    }

    /**
     * Variant that lets the caller turn off adding the token and ids to the url.
     */
    public static void start(Context context, String title, String url, boolean isNeedAddToken, String patientId, String patientName, boolean isShowShare) {
        Intent intent = new Intent(context, WebviewJianZhongActivity.class);
        intent.putExtra("title",  title);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("shareImageUrl", "");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareContent", "");
        intent.putExtra("isNeedAddToken", isNeedAddToken);
        intent.putExtra("isShowCloseBtn", false);
        intent.putExtra("patientid", patientId);
        intent.putExtra("patientName", patientName);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        imageLoader = ImageLoader.getInstance();
        // Preview options for the share image: the logo is shown while loading, for an empty uri
        // and on failure; RGB_565 uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.about_logo)
                .showImageForEmptyUri(R.drawable.about_logo)
                .showImageOnFail(R.drawable.about_logo)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Reads every launch extra before wiring the title bar, so the share and close buttons follow
     * them; the view lookups below need the layout set in onCreate.
     */
    public void initView() {
        urlStackUtil = new UrlStackUtil();
        setTopTxt(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        if (getIntent().hasExtra("requestCode"))
            setBackCode(getIntent().getIntExtra("requestCode", 0));
        isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        shareImageUrl = getIntent().getStringExtra("shareImageUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");
        patientid=getIntent().getStringExtra("patientid");
        patientName=getIntent().getStringExtra("patientName");
        isNeedAddToken = getIntent().getBooleanExtra("isNeedAddToken", true);
        // Defaults to true here, but the start helpers always pass false, so the close button
        // appears only when a launcher leaves the extra out.
        isShowCloseBtn = getIntent().getBooleanExtra("isShowCloseBtn", true);
        shareType = getIntent().getIntExtra("shareType", 0);

        if (isShowShare) {
            if (isNeedAddToken) {
                this.shareUrl = getUrl(this.url, true);
            } else {
                this.shareUrl = this.url;
            }

            // Sharing is offered only when the last intercepted url contains both
            // "webapp/doctors/me/patients/" and "/programs/"; any other page, or an empty stack,
            // gets a toast saying it cannot be shared.
            setRightTxt("分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String lastUrl = urlStackUtil.getLastUrl();
                    if (StringUtils.isNotBlank(lastUrl) && lastUrl.contains("webapp/doctors/me/patients/") && lastUrl.contains("/programs/")) {
                        showActionSheet(lastUrl);
                    } else {
                        PopupUtil.toast("此页面不能分享");
                    }
                }
            });

        }
        if (isShowCloseBtn) {
            setRightTxt("关闭", new View.OnClickListener() {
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
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //https页面中可加载http的图片等资源（不加载http脚本）
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A blank url loads nothing; otherwise the token variant adds the signed-in doctor's
        // credentials as query parameters, though only the bare url is logged.
        if (StringUtils.isNotBlank(url)) {
            if (isNeedAddToken) {
                wv.loadUrl(getUrl(url, true));
                Logger.i("url:"+url);
            } else {
                wv.loadUrl(url);
                Logger.i("url:"+url);
            }
        }
        // Hides the bar at 100 and shows it again for any lower value, so a new load after a
        // finished one makes the bar visible again.
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv.setWebViewClient(new MyWebViewClient());
        // The title-bar back button steps back in WebView history only while the network is
        // available, and drops the last urlStackUtil entry to keep both in step; with no history
        // it closes the activity.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Logger.i("Test"," wv.getOriginalUrl()" +wv.getOriginalUrl());
                Logger.i("Test"," wv.getUrl()" +wv.getUrl());
                if (wv.canGoBack()) {
                    if (DeviceUtil.isNetworkAvailable()) {
                        wv.goBack();
                        urlStackUtil.removeLastUrl();
                    } else {
                        PopupUtil.toast("请检查网络是否正常");
                    }

                } else {
                    finish();
                }

            }
        });
    }

    /**
     * The hardware back key dismisses an open share popup, but the event still goes on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下的如果是BACK
            if (sharePopup != null && sharePopup.isShowing()) {

                sharePopup.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static String getUrl(String str, boolean add_token) {

        if (StringUtils.isNotBlank(str)) {
            if (str.contains("?")) {

                str += "&token=" + UserDao.getUserToken() + "&doctor_id=" + UserDao.getYFZDoctorId()+ "&doctorid=" + UserDao.getDoctorId()+ "&apphtml=apphtml";
            } else {
                str += "?token=" + UserDao.getUserToken() + "&doctor_id=" + UserDao.getYFZDoctorId()+ "&doctorid=" + UserDao.getDoctorId()+ "&apphtml=apphtml";
            }
            return str;
        }
        // Blank or null input gives an empty string rather than a bare credential query.
        return "";

    }

    /**
     * The branches are tried in order (patient picker, doctor picker, reload on code 2000, then
     * any pending image pick), and only the first one that matches runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Patient and doctor picks share the shareType request code and are told apart by
        // resultCode; each one becomes a list of ids passed to showShareDialog.
        if (requestCode== shareType && resultCode == ChoosePatientActivity.INTENT_CHOOSE_PATIENT) {//选择患者回调
            List<ChoosePatientBean> selectPatientList = (List<ChoosePatientBean>) data.getSerializableExtra("selectPatientList");
            List<String> patientIds = new ArrayList<String>();
            for (ChoosePatientBean bean : selectPatientList) {
                patientIds.add(bean.getPatient_id());
            }
            showShareDialog(patientIds);
        } else if (requestCode ==shareType && resultCode == ChooseDoctorActivity.INTENT_CHOOSE_DOCTOR) {
            List<Doctor> doctors = (List<Doctor>) data.getSerializableExtra("selectDoctorIdList");
            List<String> selectDoctorIdList = new ArrayList<>();
            for (Doctor doctor : doctors) {
                selectDoctorIdList.add(doctor.getDoctorId());
            }
            showShareDialog(selectDoctorIdList);
        }else if (requestCode == 2000 && resultCode == RESULT_OK) {
            Logger.i("Test","重新加载url:"+url);
            wv.loadUrl(getUrl(url, true));
            return;
        } else if (imageChooser != null) {
            ArrayList<String> pathList = imageChooser.onActivityResult(requestCode, resultCode, data, "");
            if (pathList != null && pathList.size() > 0) {
                // Uploads the picked files and shows a wait dialog from onStart until onFinish.
                SettingTask.UploadingPictures(pathList, new ApiCallBack2<List<PictureBean>>() {


                    @Override
                    public void onMsgSuccess(List<PictureBean> data) {
                        super.onMsgSuccess(data);



                        // Each uploaded picture url goes to the page through its
                        // CallBallImgByIxdavex function, together with keyanid, one JavaScript
                        // call per picture.
                        for (int i=0;i<data.size();i++)
                        {
                            Logger.d("Test","javascript:CallBallImgByIxdavex('" + data.get(i).getUrl()+"','','"+keyanid+"')");
                            wv.loadUrl("javascript:CallBallImgByIxdavex('" + data.get(i).getUrl()+"','','"+keyanid+"')");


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
    /**
     * Inflates the mass-message layout and fills in the title and content from the share extras,
     * plus the preview image when a share image url is set.
     */
    private void showShareDialog(List<String> patientIds) {
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_mass, null);
        TextView mass_title = (TextView) layout.findViewById(R.id.mass_title);
        ImageView mass_image = (ImageView) layout.findViewById(R.id.mass_image);
        EditText mass_editview = (EditText) layout.findViewById(R.id.mass_editview);
        TextView mass_content = (TextView) layout.findViewById(R.id.mass_content);
        mass_title.setText(this.shareTitle);
        mass_content.setText(this.shareContent);
        if (StringUtils.isNotBlank(this.shareImageUrl)) {
            imageLoader.displayImage(this.shareImageUrl, mass_image, options);
        }
    }





    /**
     * 发送减重方案消息
     *
     * @param content
     */
    protected void sendJianzhongfanganMessage(String content) {
        // Builds an outgoing chat message whose content is the JSON card and whose recipient is
        // the patient this page was opened for.
        ChatMessage message = ChatMessage.createSendMessage(18);
        message.content = content;
        message.friendId = this.patientid;
        HuanxinMessageTask.sendMsg(message, new ApiCallBack2<Msg>() {
            @Override
            public void onMsgSuccess(Msg data) {
                super.onMsgSuccess(data);
                PopupUtil.toast("成功发送给患者");
                // After a successful send, posts an event so that chat lists subscribed on
                // EventBus refresh.
                EventBus.getDefault().post(new ReflashChatListEvent("刷新患者聊天"));
            }
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog("正在分享");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });

    }
    /**
     * Offers one action; position 0 wraps the given url in an OtherMessageInfo card titled with
     * the patient name, turns it into JSON with Gson and sends it.
     */
    public void showActionSheet( final String url) {
        MyAlertView alertView = new MyAlertView(null, null, "取消", null, new String[]{"发送方案给患者"}, this, MyAlertView.Style.ActionSheet, new AlertOnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    OtherMessageInfo otherMessageInfo = new OtherMessageInfo("减重方案 " + patientName, "减重方案", url, AppConstants.IMG_JIANZHONGFANGAN);

                    String json = GsonUtil.toJson(otherMessageInfo);
                    sendJianzhongfanganMessage(json);
                }
            }
        });
        alertView.show();
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
            // Any load error swaps in a bundled error page, with the failing url URL-encoded as
            // backurl.
            view.loadUrl("file:///android_asset/error.html?backurl=" + URLEncoder.encode(failingUrl));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("shouldOverrideUrlLoading:"+url);
            urlStackUtil.addUrl(url);
            if (url.contains("callbackHomepage")) {
                finish();
                return true;
            } else if (url.contains("/flup/index")) {
                finish();
                return true;
            } else if (url.contains("/patientinfo")){
                Logger.e(url.substring(url.indexOf("/patientId/")+11));

                // "/patientId/" is 11 characters long, so the id is everything after it:
                // ".../patientinfo/patientId/42" opens the patient page with id "42".
                startActivity(new Intent(WebviewJianZhongActivity.this, PatientMainPageActivity.class).putExtra("patient_id",url.substring(url.indexOf("/patientId/")+11)));
                return true;
            }
            else if (url.contains(".pdf")) {

                // PDF links go to an external ACTION_VIEW handler instead of this WebView.
                Uri uri = Uri.parse(url);
                // 系统默认的action，用来打开默认的浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;

            }

            else if (url.contains("yfz://getImage#")) {
                keyanid = url.substring(url.indexOf("#")+1);
                imageChooser  = new ImageChooser(3,2);
                imageChooser.choosePictureToNumber(WebviewJianZhongActivity.this,1);
                return true;
            }
            else {
                view.loadUrl(url);
                return true;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns JavaScript on again after each page, matching the setting from initView.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}

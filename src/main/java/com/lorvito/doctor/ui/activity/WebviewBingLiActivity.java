/*
 * Shows a web page in a WebView and lets the page pass control back to the app. initView reads the
 * title, URL and chat flag from the launching intent, configures the view, and registers an
 * AndroidForJavaScript bridge named MEAP that is given updateHandler. It then loads the URL. The
 * handler reacts to message 1 by opening an image chooser kept in the static imageChooser field,
 * and to message 2 by closing the screen. When the chooser returns, onActivityResult uploads the
 * picked items and passes each resulting URL to the page's setimg function. When the activity is
 * opened from chat, record, test and prescription links end it with result 210 instead of loading.
 */
package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.PictureBean;
import com.lorvito.doctor.net.SettingTask;
import com.lorvito.doctor.util.AndroidForJavaScript;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ns.mutiphotochoser.utils.ImageChooser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WebviewBingLiActivity extends BaseTitleActivity {

    private WebView wv;
    private ProgressBar mProgressBar;
    private String url;
    /**
     * Static so that onActivityResult can reach the chooser created in updateHandler. It is null
     * until message 1 has been handled, and once set it stays set for later instances of this
     * activity.
     */
    public static ImageChooser imageChooser;
    private LinearLayout layoutMain;
    /**
     * Set from the isfromchat extra in initView. When it is true, shouldOverrideUrlLoading turns
     * three kinds of link into an activity result instead of navigating to them.
     */
    boolean isfromchat = false;

    /**
     * Opens the page without expecting a result. The isfromchat extra is absent, so the chat link
     * interception never applies.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewBingLiActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Launches with request code 120 so the caller can receive the 210 result sent from
     * shouldOverrideUrlLoading. That result uses getIntent() itself as data, so patientname and
     * patientid go back to the caller together with type, url and bingli_id.
     */
    public static void startforResult(Activity activity, String title, String url, boolean isfromchat, String patientname, String patientid) {
        Intent intent = new Intent(activity, WebviewBingLiActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("patientname", patientname);
        intent.putExtra("patientid", patientid);
        intent.putExtra("isfromchat", isfromchat);
        activity.startActivityForResult(intent, 120);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        setTopTxt(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "");

        setRightTxt("关闭", new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The title-bar back button first walks the WebView history and closes the activity only
        // when there is nothing left to go back to.
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
        });
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            Logger.i(url);
        }
        if(getIntent().getBooleanExtra("isfromchat",false)){
            isfromchat=true;
        }
        layoutMain = (LinearLayout) findViewById(R.id.layout_main);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        wv = (WebView) findViewById(R.id.wv);
        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        //设置DOM storage API 功能是否打开,默认false
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Registered before loadUrl so that the first page can already use the MEAP object. The
        // bridge is given updateHandler, which handles messages 1 and 2.
        wv.addJavascriptInterface(new AndroidForJavaScript(this, wv, updateHandler), "MEAP");
        if (StringUtils.isNotBlank(url)) {
            //当为H5的时候，医生助理登陆进来，H5需要特定判断。
            if (url.contains("index/login_id") && UserDao.getIsAssistantLogin()) {
                // For example, .../index/login_id becomes .../index/login_id/can_new/true when the
                // authority string contains the substring 10 anywhere, and .../can_new/false
                // otherwise.
                url += "/can_new/" + (UserDao.getAuthority().contains("10") ? "true" : "false");
            }
            wv.loadUrl(url);
        }
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if it is hidden, so it
                // reappears for each new navigation.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String s, Bitmap b) {
                super.onPageStarted(view, s, b);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("url:" + url);
                // Only a chat launch intercepts these three kinds of link. Each one sets type 1, 2
                // or 3, the full url and the id, returns result 210 with the launching intent as
                // data, and finishes. Returning true stops the WebView from loading the link.
                if (isfromchat) {
                    if (url.contains("/diseasedoc/editdisease/")) {
                        // The id is everything after /med_id/: indexOf finds the marker and +8
                        // skips its eight characters, so .../med_id/42 gives 42. If the marker is
                        // absent, indexOf yields -1 and the substring starts at index 7.
                        Logger.e(url.substring(url.indexOf("/med_id/") + 8));
                        Intent intent = getIntent();
                        intent.putExtra("type", "1");
                        intent.putExtra("url", url);
                        intent.putExtra("bingli_id", url.substring(url.indexOf("/med_id/") + 8));
                        setResult(210, intent);
                        finish();
                        return true;
                    } else if (url.contains("/index/test/")) {
                        Logger.e(url.substring(url.indexOf("/med_id/") + 8));
                        Intent intent = getIntent();
                        intent.putExtra("type", "2");
                        intent.putExtra("url", url);
                        intent.putExtra("bingli_id", url.substring(url.indexOf("/med_id/") + 8));
                        setResult(210, intent);
                        finish();
                        return true;
                    } else if (url.contains("/index/prescription/")) {
                        Logger.e(url.substring(url.indexOf("/med_id/") + 8));
                        Intent intent = getIntent();
                        intent.putExtra("type", "3");
                        intent.putExtra("url", url);
                        intent.putExtra("bingli_id", url.substring(url.indexOf("/med_id/") + 8));
                        setResult(210, intent);
                        finish();
                        return true;
                    }
                }
                // Any URL containing .pdf is handed to an external viewer through ACTION_VIEW.
                // This check runs after the chat checks, so it applies in both modes.
                if(url.contains(".pdf")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return  true;
                }
                // Every other URL goes to the default handling, which lets the WebView load it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Replaces the failed page with the bundled error page, passing the failing URL
                // URL-encoded as backurl, and shows the error description in a toast.
                view.loadUrl("file:///android_asset/error.html?backurl=" + URLEncoder.encode(failingUrl));
                Toast.makeText(WebviewBingLiActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        wv.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The hardware back key goes back in page history when possible. Otherwise
                // returning false leaves the key to the activity.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (wv.canGoBack()) {
                        wv.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the activity. Message 1 creates a new
     * chooser with arguments 3 and 2 and asks it for one picture, message 2 finishes the activity,
     * and any other what value is ignored.
     */
    Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                imageChooser = new ImageChooser(3, 2);
                imageChooser.choosePictureToNumber(WebviewBingLiActivity.this, 1);
            } else if (msg.what == 2) {
                finish();
            }
        }
    };


    public void onResume() {
        super.onResume();
        // Resume and pause are forwarded so that the WebView follows the activity lifecycle.
        wv.onResume();
    }

    public void onPause() {
        super.onPause();
        wv.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity is destroyed. The view must not be used after
        // this call.
        wv.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null chooser means no picture request has come through updateHandler, so the result is
        // not handled here.
        if (imageChooser == null) {
            return;
        }
        // The chooser turns the activity result into a list of strings. A null or empty list means
        // nothing was picked, and nothing is uploaded.
        ArrayList<String> listpic = imageChooser.onActivityResult(requestCode, resultCode, data, "");
        if (listpic != null && listpic.size() > 0) {
            // Uploads all picked items in a single call and shows a wait dialog from onStart until
            // onFinish.
            SettingTask.UploadingPictures(listpic, new ApiCallBack2<List<PictureBean>>() {
                @Override
                public void onMsgSuccess(List<PictureBean> results) {
                    super.onMsgSuccess(results);
                    // Pushes each uploaded picture's URL into the page by calling setimg once per
                    // result, in list order.
                    for (int i = 0; i < results.size(); i++) {
                        Logger.d("javascript:setimg('" + results.get(i).getUrl() + "')");
                        wv.loadUrl("javascript:setimg('" + results.get(i).getUrl() + "')");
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

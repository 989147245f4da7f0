/*
 * In-app browser screen: a start overload puts the title, URL and option flags into the intent,
 * and initView reads them back. It then sets up ShareSDK, the close button and the WebView, and
 * loads the URL, with the user's token and doctor ids appended by getUrl unless told not to. A
 * WebChromeClient drives the progress bar. A WebViewClient keeps every link inside the same view
 * and swaps failed loads for a bundled error page, while the back button walks the WebView history
 * before finishing the activity.
 */
package com.ixdavex.bybaselib.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;

public class WebViewActivity extends BaseTitleActivity {
    public static int SHARE_TO_DOCTOR = 1;//分享给医生
    public static int SHARE_TO_PATIENT = 2;//分享给患者


    /**
     * Defaults to true, so getUrl decorates the URL unless a start overload passes false.
     */
    boolean isNeedAddToken = true;
    /**
     * The share fields are filled from extras in initView, and shareUrl is only computed when
     * isShowShare is true.
     */
    boolean isShowShare = false;
    String shareImageUrl = "";
    String shareTitle = "";
    String shareContent = "";
    String shareUrl = "";
    /**
     * No start overload puts a shareType extra, so it stays 0 unless a caller adds one to the
     * intent.
     */
    int shareType = 0;
    private LinearLayout layoutMain;

    private WebView wv;
    private ProgressBar mProgressBar;

    private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
    private ImageLoader imageLoader;
    private String url;
    private boolean isShowCloseBtn;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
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

    public static void start(Context context, String title, String url, boolean isNeedAddToken) {
        Intent intent = new Intent(context, WebViewActivity.class);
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

    public static void start(Context context, String title, String url, boolean isNeedAddToken, boolean isShowCloseBtn) {
        Intent intent = new Intent(context, WebViewActivity.class);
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
     * Starts the screen for a result; the requestCode is also stored as an extra so initView can
     * pass it to setBackCode.
     */
    public static void start(final Activity context, String title, String url, int requestCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        try {
            // If ShareSDK initialisation throws, it is tried once more through runOnUiThread.
            ShareSDK.initSDK(this);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareSDK.initSDK(WebViewActivity.this);
                }
            });
        }
        setTopTxt(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        // Only the for-result overload puts requestCode, so setBackCode is skipped when the screen
        // is opened by the other overloads.
        if (getIntent().hasExtra("requestCode")) {
            setBackCode(getIntent().getIntExtra("requestCode", 0));
        }
        isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        shareImageUrl = getIntent().getStringExtra("shareImageUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");
        isNeedAddToken = getIntent().getBooleanExtra("isNeedAddToken", true);
        // The fallback here is true, but every start overload writes this extra, as false unless
        // the five-argument overload is given true.
        isShowCloseBtn = getIntent().getBooleanExtra("isShowCloseBtn", true);
        shareType = getIntent().getIntExtra("shareType", 0);
        // shareUrl gets the same token decoration as the loaded page when isNeedAddToken is set,
        // and is the raw url otherwise.
        if (isShowShare) {
            if (isNeedAddToken) {
                shareUrl = getUrl(url, true);
            } else {
                shareUrl = url;
            }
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
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false); // 隐藏缩放按钮
        settings.setBlockNetworkImage(false);

        // setMixedContentMode exists from API 21 (Lollipop); compatibility mode lets a secure page
        // load some non-secure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Nothing is loaded for a blank or null url; this brace-less if covers the whole if/else
        // below it.
        if (StringUtils.isNotBlank(url))
            if (isNeedAddToken) {
                wv.loadUrl(getUrl(url, true));
                // 不把带token的地址写入日志
                Logger.i("url:" + url);
            } else {
                wv.loadUrl(url);
                Logger.i("url:" + url);
            }

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value re-shows it if it was hidden and sets its
                // progress, so each new load brings the bar back.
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
        wv.setWebViewClient(new MyWebViewClient());

        // backBtn comes from the base class; pressing it steps back through the WebView history
        // and only finishes the activity when there is none left.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    public static String getUrl(String url, boolean isNeedAddToken) {
        if (StringUtils.isNotBlank(url))
            if (url.contains("?")) {
                url += "&token=" + UserDao.getUserToken() + "&doctor_id=" + UserDao.getYFZDoctorId() + "&doctorid=" + UserDao.getDoctorId() + "&apphtml=apphtml";
            } else {
                url += "?token=" + UserDao.getUserToken() + "&doctor_id=" + UserDao.getYFZDoctorId() + "&doctorid=" + UserDao.getDoctorId() + "&apphtml=apphtml";
            }
        else url = "";
        return url;
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Replaces the failed page with the bundled error.html, passing the failing URL
            // URL-encoded as backurl, and shows the error description in a toast.
            view.loadUrl("file:///android_asset/error.html?backurl=" + URLEncoder.encode(failingUrl));
            Toast.makeText(WebViewActivity.this, "Oh no! " + description,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every navigation in this same WebView and returning true keeps links from
            // opening an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again after every finished page, on top of the setting
            // made in initView.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

}

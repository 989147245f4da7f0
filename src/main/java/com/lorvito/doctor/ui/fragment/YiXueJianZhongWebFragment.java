/*
 * Shows a web page in a WebView, taking the start URL and an optional type from the fragment
 * arguments, with a progress bar that follows each load. Every navigation inside the page is
 * intercepted: a URL containing the exit marker sets a result on the host activity and finishes
 * it, and any other URL is stored in nowUrl, pushed onto urlStackUtil, copied to the static
 * YiXueJianZhongActivity.fanganUrl when type is "1", and loaded in the same view. The host can
 * call canClose and goback, which check the last recorded URL against the exercise and nutrasumma
 * paths. initData uses wv, so initView must have run first.
 */
package com.lorvito.doctor.ui.fragment;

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

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.YiXueJianZhongActivity;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.UrlStackUtil;

import java.net.URLEncoder;

public class YiXueJianZhongWebFragment extends BaseFragment {

    private WebView wv;
    private String nowUrl;
    private ProgressBar mProgressBar;
    private String type;
    private LinearLayout layoutMain;

    @Override
    public void initView(View view) {
        super.initView(view);
        // Only URLs passed through shouldOverrideUrlLoading reach this stack, so the start URL
        // loaded in initData is never recorded in it.
        urlStackUtil = new UrlStackUtil();
        layoutMain = view.findViewById(R.id.layout_main);
        mProgressBar = view.findViewById(R.id.progress_bar);
        wv = view.findViewById(R.id.wv);
        wv.setVerticalScrollBarEnabled(false);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(false);
        // Mixed content mode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and any lower value shows it again, so a new
                // navigation after a finished page brings the bar back.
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
    }

    UrlStackUtil urlStackUtil;

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // The arguments must carry "url". If "type" is absent, type stays null and the static
        // fanganUrl is never written.
        nowUrl = bundle.getString("url");
        if (bundle.containsKey("type")) {
            type = bundle.getString("type");
        }
        Logger.i("url=" + nowUrl);
        wv.loadUrl(nowUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failing URL is URL-encoded before it becomes the backurl query value, so an & or
            // ? inside it cannot split the error page's query.
            view.loadUrl("file:///android_asset/error.html?backurl=" + URLEncoder.encode(failingUrl));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String fanganUrl) {
            Logger.i("url=" + fanganUrl);
            // The exit marker may appear anywhere in the URL. Such a URL is never loaded: the
            // activity gets REQUEST_CODE_JIANZHONGCHUFANG as its result code and closes.
            if (fanganUrl.contains("ixdavex://exit")) {
                getActivity().setResult(YiXueJianZhongActivity.REQUEST_CODE_JIANZHONGCHUFANG);
                getActivity().finish();
            } else {
                if (StringUtils.isEqual("1", type)) {
                    YiXueJianZhongActivity.fanganUrl = fanganUrl;
                }

                nowUrl = fanganUrl;
                urlStackUtil.addUrl(nowUrl);
                view.loadUrl(fanganUrl);
            }
            // Returning true stops the WebView's own handling, so each page load here comes from
            // the explicit loadUrl call above.
            return true;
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
    }

    /**
     * Returns false while the last recorded URL lies under either path. On such pages the host is
     * expected to call goback instead of closing.
     */
    public boolean canClose() {
        String lastUrl = urlStackUtil.getLastUrl();
        return !(lastUrl.contains("scheme/exercises/") || lastUrl.contains("scheme/diets/nutrasumma/"));
    }

    public void goback() {
        String lastUrl = urlStackUtil.getLastUrl();
        // Uses the same path test as canClose, so on other pages goback does nothing. The WebView
        // step back and the stack pop happen together, and only when the WebView has history. This
        // keeps the stack top in line with the page shown, which is then copied to fanganUrl for
        // type "1".
        if (lastUrl.contains("scheme/exercises/") || lastUrl.contains("scheme/diets/nutrasumma/")) {
            if (wv.canGoBack()) {
                wv.goBack();
                urlStackUtil.removeLastUrl();
                if (StringUtils.isEqual("1", type)) {
                    YiXueJianZhongActivity.fanganUrl = urlStackUtil.getLastUrl();
                }
            }
        }
    }
}

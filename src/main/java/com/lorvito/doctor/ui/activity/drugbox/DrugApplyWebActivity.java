/*
 * Loads the current doctor's drug-application web page in a WebView, and lets the user switch to
 * an application-history page through the title bar's right text. The title text serves as the
 * state: a title of "历史申请" means the history page is showing, and the right text is hidden there.
 * The title-bar back button and the hardware back key both step the WebView back, restore the
 * application title when leaving history, and close the screen only when the WebView has no page
 * to return to. MyWebViewClient keeps the title and right text in step with links followed inside
 * the page by matching URL substrings.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 药品申请
 */
public class DrugApplyWebActivity extends BaseTitleActivity {
    private WebView wv;
    private ProgressBar mProgressBar;
    private String drugApplyUrl;
    private String drugApplyHistoryUrl;

    /**
     * The caller's title becomes the screen title when initView runs.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, DrugApplyWebActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_apply);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt(getIntent().getStringExtra("title"));
        // Both addresses are built by appending the doctor id from UserDao as the final path
        // segment.
        drugApplyUrl = "https://wx.service.example/wap/adddrugneed/doctorId/"+ UserDao.getDoctorId();
        drugApplyHistoryUrl = "https://wx.service.example/wap/drugneedlist/doctorId/"+UserDao.getDoctorId();
        Logger.i("药品申请 url:" + drugApplyUrl);
        Logger.i("药品申请历史记录 url:" + drugApplyHistoryUrl);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        wv = (WebView) findViewById(R.id.wv);
        wv.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//适配5.0不允许http和https混合使用情况
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (StringUtils.isNotBlank(drugApplyUrl)) {
            wv.loadUrl(drugApplyUrl);
        }
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                //加载完毕进度条消失,否则显示进度条
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    //开始加载
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    //设置进度
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void initListener() {
        super.initListener();
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from the history title resets the title to "药品申请" and shows the
                // history button again. Otherwise the back step leaves the title alone.
                if (wv.canGoBack()) {
                    if("历史申请".equals(getTopText())){
                        wv.goBack();
                        setTopTxt("药品申请");
                        getRightText().setVisibility(View.VISIBLE);
                    } else {
                        wv.goBack();
                    }
                } else {
                    finish();
                }
            }
        });
        setRightTxt("历史申请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("历史申请".equals(getRightTxt())){
                    setTopTxt("历史申请");
                    // The history page loads into the same WebView, so it joins the back stack
                    // that both back handlers walk.
                    wv.loadUrl(drugApplyHistoryUrl);
                    getRightText().setVisibility(View.GONE);
                }else{
                    setTopTxt("药品申请");
                    wv.loadUrl(drugApplyUrl);
                    getRightText().setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the title-bar back: while the WebView can go back, it
        // goes back one page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //点击返回按钮的时候判断有没有上一页
            if (wv.canGoBack()) {
                // Uses the same title check as the title-bar back handler, so both back paths
                // leave the title and right text in the same state.
                if("历史申请".equals(getTopText())){
                    wv.goBack(); // 后退
                    setTopTxt("药品申请");
                    getRightText().setVisibility(View.VISIBLE);
                } else {
                    wv.goBack();
                }
                // Returning true consumes the key, so the activity stays open while the WebView
                // still has pages to go back to.
                return true;
            }
        }
        // With no WebView history, or for any other key, the event goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps every navigation inside this WebView and updates the title bar to match the page being
     * opened.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error description reported by the WebView is shown directly in a short toast.
            Toast.makeText(DrugApplyWebActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // A URL containing "adddrugneed" switches to the application state and one containing
            // "drugneedlist" switches to history. Any other URL leaves the title and right text
            // unchanged.
            if(url.contains("adddrugneed")){
                setTopTxt("药品申请");
                getRightText().setVisibility(View.VISIBLE);
            }else if(url.contains("drugneedlist")){
                setTopTxt("历史申请");
                getRightText().setVisibility(View.GONE);
            }
            // Loading the URL here and returning true keeps the link inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again after every finished page, even though initView has
            // already enabled it.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Logs each page address at debug level as it starts loading.
            com.ixdavex.bybaselib.util.Logger.d("Test", "url:" + url);
        }

    }
}

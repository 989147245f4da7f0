/*
 * Shows the doctor's follow-up list in a WebView, built from the follow-up host and the signed-in
 * doctor's id, with a can_edit flag set from the login role and authority. Navigation is
 * intercepted: detail pages and the add screen open in WebviewActivity and set refresh, and
 * onResume reloads the list once when that flag is set, so the list is current on return. The
 * WebView is paused, resumed and destroyed along with the activity.
 */
package com.lorvito.doctor.ui.activity;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.util.RightUtil;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;

import java.net.URLEncoder;

/**
 * 随访页面
 */
public class WebviewSuiFangActivity extends BaseTitleActivity {
    private WebView wv;
    private ProgressBar mProgressBar;
    private String url;

    private LinearLayout layoutMain;
    /**
     * Set whenever a child web screen is opened; onResume clears it after reloading.
     */
    private boolean refresh=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignores the title and url arguments; initView always sets its own title and builds its own
     * url.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewSuiFangActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    public void initView() {
        setTopTxt("我的随访");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightImg(R.drawable.patient_popup, new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button acts only when the follow-up add right is held and
                // RightUtil.Authority passes for this activity; only then is refresh set.
                if (RightUtil.hasRight(RightUtil.right_suifang_add)&&RightUtil.Authority(WebviewSuiFangActivity.this))
                {
                    WebviewActivity.start(WebviewSuiFangActivity.this, "新增随访", AppConstants.HOST_SUIFANGURL+"/flup/fluppatient/doctorId/"+UserDao.getDoctorId() );
                    Logger.e(AppConstants.HOST_SUIFANGURL+"/flup/fluppatient/doctorId/"+UserDao.getDoctorId());
                    refresh=true;
                }

            }
        });

        url = AppConstants.HOST_SUIFANGURL+"/flup/index/doctorId/"+UserDao.getDoctorId();
        layoutMain = (LinearLayout) findViewById(R.id.layout_main);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        wv = (WebView) findViewById(R.id.wv);
        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //解决https嵌套http图片等资源无法加载的问题（不加载http脚本）
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (StringUtils.isNotBlank(url)) {
            // Non-assistant logins may always edit; assistants may edit only when their authority
            // string contains "20", so authority "10,20" gives "/can_edit/true".
            if(!UserDao.getIsAssistantLogin()||(StringUtils.isNotBlank(UserDao.getAuthority())&&UserDao.getAuthority().contains("20")))
            url+="/can_edit/true";
                else
        url+= "/can_edit/false";

            wv.loadUrl(url);
        }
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


    }


    /**
     * wv.onResume pairs with wv.onPause below; the reload runs once per child screen because
     * refresh is then cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        wv.onResume();
        if(refresh) {
            wv.reload();
            refresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wv.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView once the activity is gone; nothing may use wv after this.
        wv.destroy();
    }
    /**
     * The back key steps back in page history and consumes the event; only when there is no
     * history does the default back handling run.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下的如果是BACK
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
            // Loads a bundled error page with the failing url as backurl, and also shows the error
            // text in a toast.
            view.loadUrl("file:///android_asset/error.html?backurl=" + URLEncoder.encode(failingUrl));
            Toast.makeText(WebviewSuiFangActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("callbackHomepage")) {
                finish();
                return true;
            } else if (url.contains("/patientinfo")){
                Logger.e(url.substring(url.indexOf("/patientId/")+11));
                // "/patientId/" is 11 characters, so ".../patientinfo/patientId/42" opens the
                // patient page with id "42".
                startActivity(new Intent(WebviewSuiFangActivity.this, PatientMainPageActivity.class).putExtra("patient_id",url.substring(url.indexOf("/patientId/")+11)));
                return true;
            } else if (url.contains("/flup/flupinfo/planId")) {
                    // Follow-up details open in a separate WebviewActivity, and refresh makes this
                    // list reload when the user returns.
                    refresh=true;
                    WebviewActivity.start(WebviewSuiFangActivity.this, "随访详情", url);

                return true;
            }else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns JavaScript on again after each page, matching initView.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}

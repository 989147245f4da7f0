/*
 * Shows a goods detail page for the ChatGoodsBean passed in, then returns that bean to the caller
 * along with a message the user types. startForResult puts the bean and a type into the intent,
 * and initView builds the page URL from AppConstants.URL_GOODS and the goods id and loads it.
 * Navigation stays inside the WebView, except for a link containing shop/redirectdoctorapp, which
 * opens showDialog. Confirming the dialog stores the trimmed text on the bean, sets a result whose
 * code depends on type, and finishes.
 */
package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChatGoodsBean;
import com.lorvito.doctor.util.ImageLoaderUtil;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;

public class WebviewGoodsActivity extends BaseTitleActivity {

    private WebView wv;
    private ProgressBar mProgressBar;
    private ChatGoodsBean chatGoodsBean;
    /**
     * Chooses the result code in showDialog: values 1 to 4 map to the four YiXueWeiShiActivity
     * request codes, and any other value finishes without setting a result. It defaults to 1 when
     * the extra is absent.
     */
    private int type;

    /**
     * requestCode belongs to the caller. The result code sent back is chosen by type and is one of
     * the YiXueWeiShiActivity constants, not this requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, ChatGoodsBean chatGoodsBean, int type) {
        activity.startActivityForResult(new Intent(activity, WebviewGoodsActivity.class)
                .putExtra("ChatGoodsBean", chatGoodsBean)
                .putExtra("type", type), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        setTopTxt("商品详情");
        // The title-bar back button closes the activity at once. The hardware back key instead
        // walks the WebView history first, in onKeyDown.
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        wv = (WebView) findViewById(R.id.wv);
        wv.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        type = getIntent().getIntExtra("type", 1);
        // This extra is required, because getGoodsId is called on the bean with no null check.
        chatGoodsBean = (ChatGoodsBean) getIntent().getSerializableExtra("ChatGoodsBean");
        // The goods id is concatenated directly onto the base constant, with no separator added.
        String Chatgoodsurl = AppConstants.URL_GOODS + chatGoodsBean.getGoodsId();
        wv.loadUrl(Chatgoodsurl);
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Lower values show it again and update its progress, so it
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
        wv.setWebViewClient(new MyWebViewClient());
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        // Inflated with no parent, then attached to the alert through addExtView.
        View view = LayoutInflater.from(WebviewGoodsActivity.this).inflate(R.layout.layout_mass, null);
        TextView mass_title = (TextView) view.findViewById(R.id.mass_title);
        ImageView mass_image = (ImageView) view.findViewById(R.id.mass_image);
        final EditText mass_editview = (EditText) view.findViewById(R.id.mass_editview);
        TextView title_txt = (TextView) view.findViewById(R.id.mass_content);
        mass_title.setText(chatGoodsBean.getGoodsName());
        title_txt.setText(chatGoodsBean.getGoodsTitle());
        // The thumbnail is loaded only when it is not blank; otherwise the image view keeps its
        // layout content.
        if (StringUtils.isNotBlank(chatGoodsBean.getThumbNail())) {
            ImageLoader.getInstance().displayImage(chatGoodsBean.getThumbNail(), mass_image, ImageLoaderUtil.getUserIconConfig());
        }

        new MyAlertView(null, null, "取消", null, new String[]{"确定"}, WebviewGoodsActivity.this, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
            public void onItemClick(Object o, int position) {
                // Only position 0 is handled. Any other position leaves the activity open with no
                // result set.
                if (position == 0) {
                    chatGoodsBean.setSendMessage(mass_editview.getText().toString().trim());
                    // The same bean goes back under the ChatGoodsBean key in every branch; only
                    // the result code differs.
                    if (1 == type) {
                        setResult(YiXueWeiShiActivity.REQUEST_CODE_YINGYANGPIN, new Intent().putExtra("ChatGoodsBean", chatGoodsBean));
                    } else if (2 == type) {
                        setResult(YiXueWeiShiActivity.REQUEST_CODE_YIXUEWEISHI, new Intent().putExtra("ChatGoodsBean", chatGoodsBean));
                    } else if (3 == type) {
                        setResult(YiXueWeiShiActivity.REQUEST_CODE_YILIAOQIXIE, new Intent().putExtra("ChatGoodsBean", chatGoodsBean));
                    } else if (4 == type) {
                        setResult(YiXueWeiShiActivity.REQUEST_CODE_TIJIAN, new Intent().putExtra("ChatGoodsBean", chatGoodsBean));
                    }
                    finish();
                }
            }
        }).addExtView(view)
                .show();

    }

    public void onPause() {
        super.onPause();
        wv.onPause();
    }

    public void onResume() {
        super.onResume();
        wv.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        wv.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history. Otherwise the superclass handles
        // it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (wv.canGoBack()) {
                wv.goBack();   //后退
                return true;    //已处理
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义webViewClient
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL means the WebView never navigates on its own. The
            // redirect link opens the send dialog instead of loading, and any other URL is loaded
            // explicitly into the same view.
            if (url.contains("shop/redirectdoctorapp")) {
                showDialog();
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            // Turns JavaScript on again after each page load. initView has already enabled it, so
            // this changes nothing unless the setting was switched off in between.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, s);
        }

        public void onPageStarted(WebView view, String s, Bitmap b) {
            super.onPageStarted(view, s, b);
        }

        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Replaces the failed page with the bundled error page, passing the failing URL
            // URL-encoded as backurl, and shows the error description in a toast.
            view.loadUrl("file:///android_asset/error.html?backurl=" + URLEncoder.encode(failingUrl));
            Toast.makeText(WebviewGoodsActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }

    }
}

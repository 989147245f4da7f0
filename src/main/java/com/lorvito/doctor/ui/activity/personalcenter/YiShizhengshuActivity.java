/*
 * Shows the physician qualification certificate page from AppConstants.URL_CERTIFICATE_CARD in a
 * JavaScript-enabled WebView, with a progress dialog while pages load. onCreate sets the layout
 * and title, then init finds the WebView and calls initial, which configures it, installs the
 * clients and starts the first load. Every load goes through loadUrl, which posts DEFAULT_CODE to
 * mUihandler so the dialog shows, and the chrome client dismisses it at progress 100. The one
 * lazily created dialog is shared by the handler, the chrome client and onDestroy.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.Logger;

/**
 * 加载网页，展示医师资格证书
 */
public class YiShizhengshuActivity extends BaseTitleActivity{


	private static final String TAG="AlipayWebActivity";
	
	/**
	 * 支付成功
	 */
	protected static final int PAY_SUCCESS = 20;
	
	/**
	 * 加载完成
	 */
	protected static final int LOAD_FINISH_CODE = 40;
	
	/**
	 * 加载数据
	 */
	private static final int DEFAULT_CODE = 50;
	
	
	/**
	 * Null until the first load asks for it; after that the same instance is shown and dismissed
	 * for every page.
	 */
	private ProgressDialog mProgressDialog;

	private WebView mWebView;
	
	/**
	 * Built with the no-argument Handler constructor during field initialisation, so it runs on
	 * the thread that creates the activity (the main thread) and may touch the dialog and WebView.
	 */
	private Handler mUihandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEFAULT_CODE:
				showProgressDialog(YiShizhengshuActivity.this, R.string.zhengzaijiazai);
				break;
			case LOAD_FINISH_CODE:
				if(null !=mProgressDialog&&mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				break;
			
			// Clears the WebView cache, blanks the page and closes the activity, through
			// clearCache.
			case PAY_SUCCESS:
				clearCache();	
				break;
			}
			super.handleMessage(msg);
		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yishizhengshu);
		setTopTxt("医师资格证书");
		init();		
	}


	/**
	 * 初始化操作
	 */
	private void init() {
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		initial();		
		
	}
	

	/** 
	 * 返回事件
	 * @param view
	 */
	public void Backonclick(View view){
		finish();

	}

	@Override
	protected void onDestroy() {
		// Drops a queued show request first, so a dialog is not shown for an activity that is
		// already being destroyed; the dismiss that follows keeps the dialog window from outliving
		// the activity.
		mUihandler.removeMessages(DEFAULT_CODE);
		if(null !=mProgressDialog&&mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	/** 
	 * 设置支持 Javascript 等
	 */
	private void initial() {	
		WebSettings webSetting = mWebView.getSettings();
		mWebView.requestFocus();
		webSetting.setJavaScriptEnabled(true);
		mWebView.setFocusable(true);
		// Lets the user zoom into the certificate page with built-in zoom controls and pinch.
		webSetting.setBuiltInZoomControls(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog is dismissed but the field keeps its reference, so showProgressDialog
				// can show the same dialog again.
				if(newProgress==100&&mProgressDialog!=null){
						mProgressDialog.dismiss();						
				}
				super.onProgressChanged(view, newProgress);
			}
			
		});
		// Returning true after calling loadUrl keeps every clicked link inside this WebView and
		// also shows the loading dialog for it.
		mWebView.setWebViewClient(new WebViewClient() {		
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				loadUrl(view, url);// 加载网页

				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {				
				super.onPageFinished(view, url);			
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logger.i(TAG, "onPageStarted: " + url);
			}

		});
		loadUrl(mWebView, AppConstants.URL_CERTIFICATE_CARD);
	}



	/** 
	 * 加载url地址
	 * @param webView 
	 * @param url 
	 */
	private void loadUrl(WebView webView, String url) {
		// The message is only queued, so the dialog appears on the next pass of the main loop,
		// after webView.loadUrl has started the request.
		mUihandler.sendEmptyMessage(DEFAULT_CODE);
		webView.loadUrl(url);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only logs the WebView history state; the key is passed on unchanged, so Back is not used
		// to step back through web pages here.
		Logger.i(TAG,"can goback:"+mWebView.canGoBack()+"  canGoForward:"+mWebView.canGoForward());
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * 显示正在加载数据框
	 * @param context
	 * @param msgRes
	 */
	public void showProgressDialog(Context context, int msgRes) {
		// Only the first call creates the dialog; every call shows it when it is not already
		// showing.
		if (null == mProgressDialog) {
			// The message comes from the msgRes of the first call; later calls with a different
			// resource keep that first text.
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage(context.getText(msgRes));
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	/** 
	 * 清除缓存
	 */
	private void clearCache() {
		// Passing true removes the cached files on disk as well; the empty HTML load then clears
		// what is on screen before finish closes the activity.
		mWebView.clearCache(true);
		mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		finish();
	}


}

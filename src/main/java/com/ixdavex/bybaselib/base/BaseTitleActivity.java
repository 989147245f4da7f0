/*
 * Wraps every subclass screen in a shared title-bar layout and gives it helpers for the bar, a set
 * of empty-state panels and a progress dialog. Either setContentView variant inflates
 * layout_toptitle, looks up the bar and the five empty-state panels into fields, and puts the
 * subclass content inside content_rv. It then wires the back button and runs the init hooks in a
 * fixed order. The empty-state setters each show one panel and hide the other four. The back
 * button reads the result code and intent stored by setBackCode, and the progress methods share
 * one lazily created dialog.
 */
package com.ixdavex.bybaselib.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class BaseTitleActivity extends BaseActivity implements BaseActivityInterface {

	/**
	 * Container from layout_toptitle that receives the subclass layout or view; set by either
	 * setContentView variant.
	 */
	private RelativeLayout contentrv;
	/**
	 * -167 is the sentinel for no result code: while it stays at -167, the back button finishes
	 * without calling setResult.
	 */
	private int code = -167;
	protected Button backBtn;
	public TextView topTxt;
	public TextView leftTxt;
	public TextView rightText;
	private ImageView rightImg;

	/**
	 * Result data passed to setResult with code; stays null unless the two-argument setBackCode
	 * was used.
	 */
	private Intent intent;
	public MyProgressDialog myProgressDialog;
	/**
	 * Created with the activity and shared by every missProcess call to schedule dialog dismissal.
	 */
	Timer timer = new Timer();
	protected ProgressBar emptyLayoutLoadingProgress;//动画
	protected TextView emptyLayoutLoadingTv;//正在加载
	protected LinearLayout emptyLayoutLoading;//正在加载
	protected ImageView emptyLayoutNoDdataIv;//无数据
	protected TextView emptyLayoutNoDdataTv;//无数据
	protected LinearLayout emptyLayoutNoDdata;//无数据
	protected ImageView emptyLayoutNoSearchDataIv;//没有搜索到该货物
	protected TextView emptyLayoutNoSearchDataTv;//没有搜索到该货物
	protected LinearLayout emptyLayoutNoSearchData;//没有搜索到数据
	protected LinearLayout emptyLayoutNetworkError;//网络错误
	protected ImageView emptyLayoutServiceErrorIv;//服务器异常
	protected TextView emptyLayoutServiceErrorTv;//服务器异常
	protected LinearLayout emptyLayoutServiceError;//服务器异常

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置layout文件布局
	 */
	@Override
	public void setContentView(int LayoutResID) {
		// The subclass layout id is not set as the content; the title-bar frame is, so every field
		// below is looked up before the subclass layout is added into it.
		super.setContentView(R.layout.layout_toptitle);
		topTxt = (TextView) findViewById(R.id.top_txt);
		contentrv = (RelativeLayout) findViewById(R.id.content_rv);
		leftTxt = (TextView) findViewById(R.id.left_txt);
		rightImg = (ImageView) findViewById(R.id.right_img);
		// The right image and right text start GONE and only become visible through setRightImg or
		// setRightTxt.
		rightImg.setVisibility(View.GONE);
		rightText = (TextView) findViewById(R.id.right_txt);
		rightText.setVisibility(View.GONE);
		backBtn = (Button) findViewById(R.id.back_btn);
		emptyLayoutLoadingProgress = (ProgressBar) findViewById(R.id.empty_layout_loading_progress);
		emptyLayoutLoadingTv = (TextView) findViewById(R.id.empty_layout_loading_tv);
		emptyLayoutLoading = (LinearLayout) findViewById(R.id.empty_layout_loading);
		emptyLayoutNoDdataIv = (ImageView) findViewById(R.id.empty_layout_noDdata_iv);
		emptyLayoutNoDdataTv = (TextView) findViewById(R.id.empty_layout_noDdata_tv);
		emptyLayoutNoDdata = (LinearLayout) findViewById(R.id.empty_layout_noDdata);
		emptyLayoutNoSearchDataIv = (ImageView) findViewById(R.id.empty_layout_noSearchData_iv);
		emptyLayoutNoSearchDataTv = (TextView) findViewById(R.id.empty_layout_noSearchData_tv);
		emptyLayoutNoSearchData = (LinearLayout) findViewById(R.id.empty_layout_noSearchData);
		emptyLayoutNetworkError = (LinearLayout) findViewById(R.id.empty_layout_networkError);
		emptyLayoutServiceErrorIv = (ImageView) findViewById(R.id.empty_layout_serviceError_iv);
		emptyLayoutServiceErrorTv = (TextView) findViewById(R.id.empty_layout_serviceError_tv);
		emptyLayoutServiceError = (LinearLayout) findViewById(R.id.empty_layout_serviceError);
		getLayoutInflater();
		// Inflating with content_rv as the root attaches the subclass layout directly inside the
		// frame, under the title bar.
		LayoutInflater.from(BaseTitleActivity.this).inflate(LayoutResID, contentrv);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A code set with setBackCode is reported to the caller before leaving; with the
				// default sentinel the caller gets whatever result was set elsewhere.
				if (code != -167) {
					setResult(code, intent);
				}
				//收起软键盘
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden using the back button's window token before the back
				// action, so it does not stay open over the previous screen.
				if (inputManager.isActive()) {
					inputManager.hideSoftInputFromWindow(backBtn.getWindowToken(), 0);
				}
				// Goes through onBackPressed rather than finish, so a subclass override of back
				// handling also applies to this button.
				onBackPressed();
			}
		});
		// Runs only after all views are looked up and the content is attached, so the hooks can
		// use every field and the subclass's own views.
		init();
	}


	/**
	 * Same frame setup as the layout-id variant, but for a ready-made view. Its back button calls
	 * finish directly and does not hide the keyboard or go through onBackPressed.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(R.layout.layout_toptitle);
		topTxt = (TextView) findViewById(R.id.top_txt);
		leftTxt = (TextView) findViewById(R.id.left_txt);
		rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setVisibility(View.GONE);
		rightText = (TextView) findViewById(R.id.right_txt);
		rightText.setVisibility(View.GONE);
		contentrv = (RelativeLayout) findViewById(R.id.content_rv);
		backBtn = (Button) findViewById(R.id.back_btn);
		emptyLayoutLoadingProgress = (ProgressBar) findViewById(R.id.empty_layout_loading_progress);
		emptyLayoutLoadingTv = (TextView) findViewById(R.id.empty_layout_loading_tv);
		emptyLayoutLoading = (LinearLayout) findViewById(R.id.empty_layout_loading);
		emptyLayoutNoDdataIv = (ImageView) findViewById(R.id.empty_layout_noDdata_iv);
		emptyLayoutNoDdataTv = (TextView) findViewById(R.id.empty_layout_noDdata_tv);
		emptyLayoutNoDdata = (LinearLayout) findViewById(R.id.empty_layout_noDdata);
		emptyLayoutNoSearchDataIv = (ImageView) findViewById(R.id.empty_layout_noSearchData_iv);
		emptyLayoutNoSearchDataTv = (TextView) findViewById(R.id.empty_layout_noSearchData_tv);
		emptyLayoutNoSearchData = (LinearLayout) findViewById(R.id.empty_layout_noSearchData);
		emptyLayoutNetworkError = (LinearLayout) findViewById(R.id.empty_layout_networkError);
		emptyLayoutServiceErrorIv = (ImageView) findViewById(R.id.empty_layout_serviceError_iv);
		emptyLayoutServiceErrorTv = (TextView) findViewById(R.id.empty_layout_serviceError_tv);
		emptyLayoutServiceError = (LinearLayout) findViewById(R.id.empty_layout_serviceError);
		// The view is added with MATCH_PARENT in both directions, so it fills content_rv whatever
		// layout params it carried before.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentrv.addView(view, param);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (code != -167) {
					setResult(code, intent);
				}
				// Calls finish directly, so an onBackPressed override in a subclass is not reached
				// from this button.
				finish();
			}
		});
		init();
	}

	/**
	 * Hook order: views first, then listeners on those views, then local data, then the network
	 * request, so each step can rely on the one before it.
	 */
	private void init() {
		initView();
		initListener();
		initData();
		requestDataFromNet();
	}

	/**
	 * 标题文字加下划线
	 */
	public void setTopStyle_xiahuaxian() {
		// ORs the underline flag into the existing paint flags so flags already set, such as
		// anti-aliasing, are kept.
		topTxt.getPaint().setFlags(topTxt.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * 设置标题内容
	 *
	 * @param txt
	 */
	public void setTopTxt(String txt) {
		topTxt.setText(txt);
		// Setting a title also hides every empty-state panel, so a subclass that sets its title
		// after setIsLoading will clear the loading panel.
		hideEmptyLayout();
	}

	/**
	 * 设置标题内容
	 *
	 * @param txt
	 * @param listener
	 */
	public void setTopTxt(String txt, View.OnClickListener listener) {
		topTxt.setText(txt);
		topTxt.setOnClickListener(listener);
		// Same as the one-argument form, and also makes the title text clickable with the given
		// listener.
		hideEmptyLayout();
	}

	/**
	 * 获取标题TxtView
	 *
	 * @return
	 */
	public TextView getTopTxt() {
		return topTxt;
	}

	/**
	 * 获取标题内容
	 *
	 * @return
	 */
	public String getTopText() {
		return topTxt.getText().toString();
	}

	/**
	 * 设置返回button返回的resultCode值
	 *
	 * @param code
	 */
	public void setBackCode(int code) {
		// Only the code changes; an intent stored by an earlier two-argument call is still sent
		// with it.
		this.code = code;
	}

	/**
	 * 设置返回button返回的resultCode值和Intent
	 *
	 * @param code
	 */
	public void setBackCode(int code, Intent intent) {
		// The pair is read when the back button is clicked; passing -167 as the code turns the
		// result off again.
		this.code = code;
		this.intent = intent;
	}

	/**
	 * @return 返回按钮
	 */
	public Button getBackBtn() {
		return backBtn;
	}

	/**
	 * 隐藏返回按钮
	 * 留位
	 */
	public void GoneBackBtn() {
		// INVISIBLE keeps the button's space in the bar so the title does not shift, unlike
		// hideBackBtn.
		backBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏返回按钮
	 */
	public void hideBackBtn() {
		// GONE removes the button's space, so neighbouring title-bar views can move into it.
		backBtn.setVisibility(View.GONE);
	}

	/**
	 * @param listener 给返回按钮addListener
	 */
	public void setBackBtnOnClick(View.OnClickListener listener) {
		// Replaces the listener set in setContentView, so the stored back code, the keyboard
		// hiding and the default back action no longer run unless the new listener does them.
		backBtn.setOnClickListener(listener);
	}

	/**
	 * 给左边加入文字
	 *
	 * @param text
	 * @param listener
	 */
	public void setLeftTxt(String text, View.OnClickListener listener) {
		leftTxt.setText(text);
		leftTxt.setVisibility(View.VISIBLE);
		leftTxt.setOnClickListener(listener);
	}

	/**
	 * 带资源图片居左边
	 *
	 * @param txt
	 * @param resId    资源文件id
	 * @param listener
	 */
	public void setLeftTxt(String txt, int resId, View.OnClickListener listener) {
		leftTxt.setText(txt);
		// Puts the resource on the left of the text at its intrinsic size; passing 0 for the other
		// sides means no drawable there.
		leftTxt.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		leftTxt.setVisibility(View.VISIBLE);
		leftTxt.setOnClickListener(listener);
	}

	/**
	 * @return 获取左边文字控件
	 */
	public TextView getLeftTxt() {
		return leftTxt;
	}

	/**
	 * @return 获取rightText组件
	 */
	public TextView getRightText() {
		return rightText;
	}

	/**
	 * 获取rightImg组件
	 *
	 * @return
	 */
	public ImageView getRightImg() {
		return rightImg;
	}

	/**
	 * 设置右方图片
	 *
	 * @param drawbleId
	 * @param listener
	 */
	public void setRightImg(int drawbleId, View.OnClickListener listener) {
		rightImg.setImageResource(drawbleId);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setOnClickListener(listener);
	}

	/**
	 * 设置rightText的图片
	 *
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setRightTextImg(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// setCompoundDrawables uses each drawable's current bounds, so callers must set the bounds
		// first or the image may not appear; setLeftTxt uses the intrinsic-bounds variant instead.
		rightText.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * 设置rightText文字大小
	 *
	 * @param size
	 */
	public void setRightTextSize(int size) {
		// TextView.setTextSize with one argument reads the value as scaled pixels, so 14 means
		// 14sp.
		rightText.setTextSize(size);
	}

	/**
	 * 标题右边文字事件
	 *
	 * @param txt      右侧文字
	 * @param listener 点击事件
	 */
	public void setRightTxt(String txt, View.OnClickListener listener) {
		rightText.setText(txt);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(listener);
	}

	/**
	 * 标题右边文字
	 *
	 * @param txt 右侧文字
	 */
	public void setRightTxt(String txt) {
		rightText.setText(txt);
		rightText.setVisibility(View.VISIBLE);
	}

	/**
	 * @return 右侧文字（去除首尾空白）
	 */
	public String getRightTxt() {
		// Trimmed, so a right text of only spaces comes back as an empty string.
		return rightText.getText().toString().trim();
	}

	/**
	 * 获取rightText控件
	 *
	 * @return
	 */
	public View getrightText() {
		return rightText;
	}

	/**
	 * 退出时已经有数据未保存
	 * 故提示是否确认退出
	 */
	public void DataHasQuitDialog() {
		// Confirming finishes the activity; cancelling only closes the dialog and leaves the
		// screen as it was.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.dataHasQuitOrNot));
		builder.setTitle("退出");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create();
		// With cancelable off, the back key and taps outside do not close the dialog; one of its
		// two buttons must be chosen.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * The first call creates the dialog and shows it with msg. Later calls reuse that dialog and
	 * only show it and update the title when it is not already showing, so a message passed while
	 * it is visible is ignored.
	 */
	public void showProcess(Context con, String msg) {
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(this, MyProgressDialog.Type.TYPE_UPDOWN);
			myProgressDialog.show();
			myProgressDialog.setTitle(msg);
			myProgressDialog.setCancelable(true);
		}
		// Right after creation the dialog is already showing, so this block is skipped on the
		// first call.
		if (!myProgressDialog.isShowing()) {
			myProgressDialog.show();
			myProgressDialog.setTitle(msg);
			myProgressDialog.setCancelable(true);
		}
	}

	/**
	 * 关闭展示
	 */
	public void dismissProgress() {
		// Does nothing if showProcess was never called, and only dismisses a dialog that is
		// currently showing.
		if (myProgressDialog != null) {
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
		}
	}

	//关闭展示
	public void missProcess(Context con) {
		// Does nothing before showProcess has created the dialog. Dismissal is scheduled on the
		// shared Timer with zero delay, so it runs on the timer's own thread, after this method
		// returns.
		if (myProgressDialog != null) {
			TimerTask task1 = new TimerTask() {
				@Override
				public void run() {
					myProgressDialog.dismiss();
				}
			};
			timer.schedule(task1, 0);
		}
	}

	/**
	 * 显示正在加载布局
	 */
	public void setIsLoading() {
		// Exactly one of the five empty-state panels is VISIBLE after each of these setters;
		// hideEmptyLayout sets all five to GONE.
		emptyLayoutLoading.setVisibility(View.VISIBLE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	/**
	 * 显示正在加载布局并设置tv
	 *
	 * @param tv
	 */
	public void setIsLoading(String tv) {
		emptyLayoutLoading.setVisibility(View.VISIBLE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		// A null or blank message leaves the text the loading panel already shows, whether that
		// comes from the layout or from an earlier call.
		if (StringUtils.isNotBlank(tv)) {
			emptyLayoutLoadingTv.setText(tv);
		}
	}

	/**
	 * 显示无数据布局
	 */
	public void setViewNoData() {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	/**
	 * 显示无数据布局并设置tv
	 *
	 * @param noDdataTv
	 */
	public void setViewNoData(String noDdataTv) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		if (StringUtils.isNotBlank(noDdataTv)) {
			emptyLayoutNoDdataTv.setText(noDdataTv);
		}
	}

	/**
	 * 显示无数据布局并设置图片和tv
	 *
	 * @param emmptyLayoutNoDdataIvId
	 * @param noDdataTv
	 */
	public void setViewNoData(int emmptyLayoutNoDdataIvId, String noDdataTv) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.VISIBLE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		// Resource id 0 means keep the current image; a blank text likewise keeps the current
		// text.
		if (emmptyLayoutNoDdataIvId != 0) {
			emptyLayoutNoDdataIv.setImageResource(emmptyLayoutNoDdataIvId);
		}
		if (StringUtils.isNotBlank(noDdataTv)) {
			emptyLayoutNoDdataTv.setText(noDdataTv);
		}
	}

	/**
	 * 显示筛选无数据布局
	 */
	public void setViewNoSearchData() {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	/**
	 * 显示筛选无数据布局并设置tv
	 *
	 * @param noSearchDataTv
	 */
	public void setViewNoSearchData(String noSearchDataTv) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		if (StringUtils.isNotBlank(noSearchDataTv)) {
			emptyLayoutNoSearchDataTv.setText(noSearchDataTv);
		}
	}

	/**
	 * 显示筛选无数据布局并设置图片和tv
	 *
	 * @param emmptyLayoutNoSearchDataIvId
	 * @param noSearchDataTv
	 */
	public void setViewNoSearchData(int emmptyLayoutNoSearchDataIvId, String noSearchDataTv) {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.VISIBLE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
		// Same rule as setViewNoData: id 0 or a blank text leaves that part of the panel
		// unchanged.
		if (emmptyLayoutNoSearchDataIvId != 0) {
			emptyLayoutNoSearchDataIv.setImageResource(emmptyLayoutNoSearchDataIvId);
		}
		if (StringUtils.isNotBlank(noSearchDataTv)) {
			emptyLayoutNoSearchDataTv.setText(noSearchDataTv);
		}
	}

	/**
	 * 显示网络异常布局
	 */
	public void setViewNetworkError() {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.VISIBLE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}

	/**
	 * 网络错误布局的点击事件
	 *
	 * @param onClickListener
	 */
	public void setBtnAgainFreshListener(View.OnClickListener onClickListener) {
		// The whole network-error panel is the click target, so a tap anywhere on it triggers the
		// retry listener.
		emptyLayoutNetworkError.setOnClickListener(onClickListener);
	}

	/**
	 * 显示服务器异常布局
	 */
	public void setViewServiceError() {
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.VISIBLE);
	}


	/***
	 * 取消所有布局
	 */
	public void hideEmptyLayout() {
		// Also called by both setTopTxt variants, so a screen with a title shows no empty-state
		// panel until a setter is called again.
		emptyLayoutLoading.setVisibility(View.GONE);
		emptyLayoutNoDdata.setVisibility(View.GONE);
		emptyLayoutNoSearchData.setVisibility(View.GONE);
		emptyLayoutNetworkError.setVisibility(View.GONE);
		emptyLayoutServiceError.setVisibility(View.GONE);
	}


	/**
	 * These four hooks are empty here; init calls them in order after every setContentView, and a
	 * subclass overrides only the ones it needs.
	 */
	@Override
	public void initView() {

	}


	@Override
	public void initListener() {

	}


	@Override
	public void initData() {

	}


	@Override
	public void requestDataFromNet() {

	}
}

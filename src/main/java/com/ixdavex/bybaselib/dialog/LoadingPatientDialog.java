/*
 * A non-cancelable loading dialog with an optional message, plus static helpers that dismiss or
 * hide a WaitDialog or ask a DialogControl host to hide its own. Both constructors store the text
 * before calling init, because init reads it to decide whether the message view is shown. On
 * tablets, onCreate narrows the window to 360dp when that is less than the screen width.
 */
package com.ixdavex.bybaselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;

public class LoadingPatientDialog extends Dialog {

	private TextView _messageTv;
	private String text;

	public LoadingPatientDialog(Context context, String mText) {
		super(context);
		this.text = mText;
		init(context);
	}

	public LoadingPatientDialog(Context context, String mText, int theme) {
		super(context, theme);
		this.text = mText;
		init(context);
	}

	/**
	 * Returns true when there was nothing to dismiss (null) and false after dismissing, so true
	 * means no dialog.
	 */
	public static boolean dismiss(WaitDialog mWaitDialog) {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Does nothing unless the context itself implements DialogControl, for example an Activity
	 * that owns the wait dialog.
	 */
	public static void hide(Context context) {
		if (context instanceof DialogControl) {
			((DialogControl) context).hideWaitDialog();
		}
	}

	/**
	 * Same return rule as dismiss, but it hides the dialog, so the dialog can be shown again
	 * later.
	 */
	public static boolean hide(WaitDialog mWaitDialog) {
		if (mWaitDialog != null) {
			mWaitDialog.hide();
			return false;
		}
		return true;
	}

	private void init(Context context) {
		setCancelable(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View root = LayoutInflater.from(context).inflate(R.layout.layout_loading_patient, null);
		_messageTv = (TextView) root.findViewById(R.id.waiting_tv);
		// Null or blank text sets the message view to GONE; a later setMessage changes the text
		// but does not make it visible again.
		if(StringUtils.isNotBlank(text)){
			_messageTv.setText(text);
		}else{
			_messageTv.setVisibility(View.GONE);
		}
		setContentView(root);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TDevice.isTablet()) {
			final int v = (int) TDevice.dpToPixel(360);
			if (v < TDevice.getScreenWidth()) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.width = v;
				getWindow().setAttributes(lp);
			}
		}
	}

	public void setMessage(int resid) {
		_messageTv.setText(resid);
	}

	public void setMessage(String text) {
		_messageTv.setText(text);
	}

	public void hideMessage() {
		_messageTv.setVisibility(View.GONE);
	}

}

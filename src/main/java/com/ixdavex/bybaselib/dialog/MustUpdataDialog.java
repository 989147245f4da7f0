/*
 * Builds a forced-update dialog showing a title, the latest version and notes, which can close
 * only through the caller's confirm listener or dismissMydialog. buildDialog inflates and binds
 * the views, creates and shows the Dialog, then sets the content at 75% of screen width, and only
 * after that attaches the listener. Outside touches do not cancel it, and back-key events with
 * repeat count 0 are consumed.
 */
package com.ixdavex.bybaselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;

public class MustUpdataDialog {

	protected TextView tvTitle;
	protected TextView tvVersioncode;
	protected TextView tvContent;
	protected Button btnYes;
	protected View rootView;
	private Context context;
	private OnClickListener confirmListener;
	private Dialog dialog;

	public MustUpdataDialog(Context context, OnClickListener listener) {
		this.context = context;
		this.confirmListener = listener;
	}

	public void buildDialog(String title, String versionCode, String content) {

		// Each call inflates a new view and rebinds the protected view fields, so they refer only
		// to the most recent build.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_mustupdata, null, false);
		initView(view);

		// A blank title keeps the layout's default text, while the version line is always written;
		// a null versionCode shows as "null".
		if (StringUtils.isNotBlank(title))
			tvTitle.setText(title);
		tvVersioncode.setText("最新版本:" + versionCode);
		if (StringUtils.isNotBlank(content)) {
			tvContent.setText(content);
		}

		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Swallow the back key so the forced update cannot be dismissed
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
		dialog.show();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SScreen.getInstance()
				.percentOfScreenWidth(0.75f), LinearLayout.LayoutParams.WRAP_CONTENT);
		// The content view is set after show(); its width comes from SScreen as 75% of screen
		// width, with wrapped height.
		dialog.setContentView(view, layoutParams);

		btnYes.setOnClickListener(confirmListener);
	}

	/**
	 * The dialog field is only assigned in buildDialog, so this throws NullPointerException if
	 * called before it.
	 */
	public void dismissMydialog() {
		dialog.dismiss();
	}

	private void initView(View view) {
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvVersioncode = (TextView) view.findViewById(R.id.tv_versioncode);
		tvContent = (TextView) view.findViewById(R.id.tv_content);
		btnYes = (Button) view.findViewById(R.id.btn_yes);
	}

}

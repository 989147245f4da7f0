/*
 * Builds an optional-update dialog showing a title, the latest version and notes, with a confirm
 * button wired to the caller's listener and a cancel button. buildDialog inflates and binds the
 * views, creates and shows the Dialog, sets the content at 75% of screen width, then attaches the
 * listeners. It applies no key listener or outside-touch setting, so the Dialog defaults decide
 * how it can be cancelled.
 */
package com.ixdavex.bybaselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.SScreen;
import com.ixdavex.bybaselib.util.StringUtils;

public class UpdataDialog {

	protected TextView tvTitle;
	protected TextView tvVersioncode;
	protected TextView tvContent;
	protected Button btnNo;
	protected Button btnYes;
	protected View rootView;
	private Context context;
	private OnClickListener cancelListener;
	private OnClickListener confirmListener;
	private Dialog dialog;

	/**
	 * Leaves cancelListener null, so the no button falls back to plain dismissal.
	 */
	public UpdataDialog(Context context, OnClickListener listener) {
		this.context = context;
		this.confirmListener = listener;
	}

	public UpdataDialog(Context context, OnClickListener confirmListener, OnClickListener cancelListener) {
		this.context = context;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	public void buildDialog(String title, String versionCode, String content) {

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata, null, false);
		initView(view);

		if (StringUtils.isNotBlank(title))
			tvTitle.setText(title);
		// The version line is always written; a null versionCode shows as "null".
		tvVersioncode.setText("最新版本:" + versionCode);
		if (StringUtils.isNotBlank(content)) {
			tvContent.setText(content);
		}

		dialog = new Dialog(context, R.style.dialog);
		dialog.show();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SScreen.getInstance()
				.percentOfScreenWidth(0.75f), LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, layoutParams);

		btnYes.setOnClickListener(confirmListener);
		// A supplied cancel listener replaces the default dismissal, so the dialog stays open
		// unless that listener closes it, for example through dismissMydialog.
		if (cancelListener != null) {
			btnNo.setOnClickListener(cancelListener);
		} else {
			btnNo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This reads the dialog field at click time, which is the Dialog from the
					// latest buildDialog call.
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Throws NullPointerException if called before buildDialog, since the dialog is only created
	 * there.
	 */
	public void dismissMydialog() {
		dialog.dismiss();
	}

	private void initView(View view) {
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvVersioncode = (TextView) view.findViewById(R.id.tv_versioncode);
		tvContent = (TextView) view.findViewById(R.id.tv_content);
		btnNo = (Button) view.findViewById(R.id.btn_no);
		btnYes = (Button) view.findViewById(R.id.btn_yes);
	}

}

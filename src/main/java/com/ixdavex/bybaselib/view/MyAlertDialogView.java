/*
 * Builds a modal dialog with a title, a message, an optional caller-supplied view and up to two
 * buttons, and shows each part only when its input is non-empty. The constructor stores the
 * inputs, inflates the layout and sizes the window. It then runs initView to look up and wire the
 * child views, and initData to fill or hide them; initData must come second because it uses the
 * views initView finds. Either button hides the soft keyboard, dismisses the dialog and reports
 * its index to the listener.
 */
package com.ixdavex.bybaselib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.MyUtils;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;

/**
 * 自定义alertDialog
 */
public class MyAlertDialogView extends Dialog {
    private String titleStr, msgStr;
    private View addView;
    private String cancel, confirm;
    /**
     * May be null; a button click still dismisses the dialog but reports to nobody.
     */
    private AlertOnItemClickListener onItemClickListener;
    public static final int CANCELPOSITION = 0;//取消按钮被点击了的索引
    public static final int CONFIRMPOSITION = 1;//确定按钮被点击了的索引
    private Context context;
    protected TextView tvAlertTitle, tvAlertMsg;
    protected LinearLayout addViewLayout;
    protected Button btnCancel, btnConfirm;
    private View containLayout;

    public MyAlertDialogView(Context context, String title, String msg, View addView, String cancel,
                             String confirm,
                             AlertOnItemClickListener onItemClickListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.titleStr = title;
        this.msgStr = msg;
        this.addView = addView;
        this.cancel = cancel;
        this.confirm = confirm;
        this.onItemClickListener = onItemClickListener;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its size comes from the layout params passed to
        // addContentView below rather than from the layout root.
        containLayout = inflater.inflate(R.layout.layout_myalert_dialog, null);
        this.addContentView(containLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The window is 80% of the screen width, so a 1080-pixel-wide screen gives 864; the height
        // is left as the window attributes already had it.
        params.width = (int) (MyUtils.getScreenWidth(context) * 0.8);
        dialogWindow.setAttributes(params);
        initView();
        initData();
    }

    private void initView() {
        tvAlertTitle = (TextView) containLayout.findViewById(R.id.tvAlertTitle);
        tvAlertMsg = (TextView) containLayout.findViewById(R.id.tvAlertMsg);
        addViewLayout = (LinearLayout) containLayout.findViewById(R.id.layout);
        btnCancel = (Button) containLayout.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) containLayout.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new OnButtonClickListener(CANCELPOSITION));
        btnConfirm.setOnClickListener(new OnButtonClickListener(CONFIRMPOSITION));
        // Touching outside does not close the dialog unless setCancelable(true) is called later.
        this.setCanceledOnTouchOutside(false);
    }

    private void initData() {
        if (StringUtils.isEmpty(titleStr)) {
            tvAlertTitle.setVisibility(View.GONE);
        } else {
            tvAlertTitle.setVisibility(View.VISIBLE);
            tvAlertTitle.setText(titleStr);
        }
        if (StringUtils.isEmpty(msgStr)) {
            tvAlertMsg.setVisibility(View.GONE);
        } else {
            tvAlertMsg.setVisibility(View.VISIBLE);
            tvAlertMsg.setText(msgStr);
        }
        // The supplied view is inserted into the placeholder layout; if it already has a parent,
        // Android's addView throws an IllegalStateException.
        if (addView == null) {
            addViewLayout.setVisibility(View.GONE);
        } else {
            addViewLayout.setVisibility(View.VISIBLE);
            addViewLayout.addView(addView);
        }
        // Empty cancel or confirm text hides that button, so passing only confirm text gives a
        // single-button dialog.
        if (StringUtils.isEmpty(cancel)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancel);
        }
        if (StringUtils.isEmpty(confirm)) {
            btnConfirm.setVisibility(View.GONE);
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(confirm);
        }
        if (StringUtils.isEmpty(confirm) && StringUtils.isEmpty(cancel)) {
            btnConfirm.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        setCanceledOnTouchOutside(flag);
    }

    /**
     * Remembers which button it was attached to, CANCELPOSITION or CONFIRMPOSITION, and passes
     * that index to the listener.
     */
    class OnButtonClickListener implements View.OnClickListener {
        private int position;

        public OnButtonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            InputMethodManager immHide = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the clicked button's window token, so a keyboard opened
            // from an added view closes along with the dialog.
            if (immHide.isActive()) {
                immHide.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Dismisses before calling the listener, so the callback runs after the dialog has
            // already been asked to close.
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(MyAlertDialogView.this, position);

            }
        }
    }
}

/*
 * Share popup with up to three actions: an in-app share item whose label and click come from the
 * caller, a plain-text share through the system chooser, and cancel. The in-app item is shown only
 * when a listener is given together with one of the two WebviewActivity share types; otherwise it
 * is hidden.
 */
package com.lorvito.doctor.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.WebviewActivity;

/**
 * 分享弹窗：分享给医生或患者（由调用方处理），或交给手机上的其它应用分享链接
 */
public class MySharePopup extends PopupWindow {

    public MySharePopup(Activity activity, String title, String url, String content, String img) {
        // Type 0 with a null listener hides the in-app item, which leaves only the system share
        // and cancel.
        this(activity, title, url, content, img, 0, null);
    }

    /**
     * @param type     WebviewActivity.SHARE_TO_DOCTOR 或 SHARE_TO_PATIENT，显示对应的分享项，点击交给 listener
     */
    public MySharePopup(final Activity activity, final String title, final String url, final String content, String img,
                        int type, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        TextView tvShareInApp = (TextView) view.findViewById(R.id.tv_share_in_app);
        // Needs both a listener and one of the two known types; if either is missing the item is
        // GONE and takes no space.
        if (listener != null && (type == WebviewActivity.SHARE_TO_DOCTOR || type == WebviewActivity.SHARE_TO_PATIENT)) {
            tvShareInApp.setText(type == WebviewActivity.SHARE_TO_DOCTOR ? "分享给医生" : "分享给患者");
            tvShareInApp.setOnClickListener(listener);
        } else {
            tvShareInApp.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_share_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the chooser opens, so the popup is already closed when the user
                // comes back.
                dismiss();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                // Content and link are sent on separate lines, so content "A" and url "u" give "A"
                // then "u"; a null content sends the url alone.
                intent.putExtra(Intent.EXTRA_TEXT, (content == null ? "" : content + "\n") + url);
                activity.startActivity(Intent.createChooser(intent, title));
            }
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A transparent background keeps the layout's own look while still letting outside touches
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}

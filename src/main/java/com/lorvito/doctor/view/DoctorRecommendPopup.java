/*
 * Full-width popup that shows the invite code passed to setData and, when the share button is
 * tapped, starts a system chooser for a plain-text share. onClick reads the title, content and
 * link that setData stored, so setData has to run before the user shares. Every button click
 * dismisses the popup.
 */
package com.lorvito.doctor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavex.bybaselib.util.StringUtils;
import com.lorvito.doctor.R;

/**
 * Bottom popup of the personal centre that recommends the app to other doctors: it shows the
 * doctor's invite code and hands the share text and link to the system share sheet.
 */
public class DoctorRecommendPopup extends PopupWindow implements View.OnClickListener {

    private final Context context;
    private final TextView tvInviteCode;
    private String shareTitle, shareContent, shareUrl;

    public DoctorRecommendPopup(Context context) {
        // Inflated with no parent, at full width and content height; focusable true lets the back
        // key and outside touches close the popup.
        super(LayoutInflater.from(context).inflate(R.layout.popup_doctor_recommend, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        View root = getContentView();
        tvInviteCode = (TextView) root.findViewById(R.id.tv_invite_code);
        root.findViewById(R.id.btn_share).setOnClickListener(this);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // A background drawable is set so that outside touches can close the popup; it is solid
        // white.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public void setData(String inviteCode, String shareTitle, String shareContent, String shareImageUrl, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        tvInviteCode.setText(StringUtils.nullStrToEmpty(inviteCode));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, StringUtils.nullStrToEmpty(shareTitle))
                    .putExtra(Intent.EXTRA_TEXT, StringUtils.nullStrToEmpty(shareContent) + " " + StringUtils.nullStrToEmpty(shareUrl));
            context.startActivity(Intent.createChooser(send, "推荐给医生"));
        }
        // Also runs for cancel, so either button closes the popup.
        dismiss();
    }
}

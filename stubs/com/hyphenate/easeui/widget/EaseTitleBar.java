// Stand-in for the app's EaseUI fork: the chat screen's title bar, back on the left, title, and two right-hand buttons.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseTitleBar extends FrameLayout {

    private final TextView leftLayout;
    private final TextView titleView;
    private final FrameLayout rightLeftLayout;
    private final ImageView rightLeftImage;
    private final LinearLayout rightLayout;
    private final ImageView rightImage;
    private final TextView rightText;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        // The attrs go only to FrameLayout, so a title, images or colours set in layout XML are
        // ignored; EaseUI's EaseTitleBar reads these from its styled attributes.
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#0cc7b4"));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        leftLayout = new TextView(context);
        leftLayout.setText("返回");
        leftLayout.setTextColor(Color.WHITE);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(pad, 0, pad, 0);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        rightLeftLayout = new FrameLayout(context);
        rightLeftLayout.setPadding(pad, 0, pad, 0);
        rightLeftLayout.setVisibility(GONE);
        rightLeftImage = new ImageView(context);
        rightLeftLayout.addView(rightLeftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        right.addView(rightLeftLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(pad, 0, pad, 0);
        rightImage = new ImageView(context);
        rightImage.setImageResource(R.drawable.ease_clear);
        rightLayout.addView(rightImage);
        rightText = new TextView(context);
        rightText.setTextColor(Color.WHITE);
        rightText.setVisibility(GONE);
        rightLayout.addView(rightText);
        right.addView(rightLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLeftLayoutClickListener(View.OnClickListener listener) {
        rightLeftLayout.setOnClickListener(listener);
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getRightText() {
        return rightText;
    }

    public ImageView getRightLeftImage() {
        return rightLeftImage;
    }

    public View getRightLeftLayout() {
        return rightLeftLayout;
    }
}

/*
 * Holds up to six typed characters in a StringBuilder and shows the count in six equal-width
 * TextView boxes, with a dot in each filled box. add, remove and clean keep the text and the boxes
 * in step. add calls the listener once the sixth character arrives.
 */
package com.lorvito.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a six-digit password typed on {@link Keyboard}: each digit shows as a dot, and
 * the sixth digit reports the whole input to the OnInputFinishedListener.
 */
public class PayEditText extends LinearLayout {

    private static final int LENGTH = 6;
    private final StringBuilder text = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 44 dp converted to pixels for the box height, for example 132 px at density 3.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(0xFF333333);
            box.setBackgroundColor(0xFFEEEEEE);
            // Width 0 with weight 1 gives each box a sixth of the row.
            LayoutParams lp = new LayoutParams(0, size, 1);
            lp.setMargins(2, 2, 2, 2);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void add(String value) {
        // Once six characters are in, further input is ignored until remove or clean, so the
        // listener fires once for each completed entry.
        if (text.length() >= LENGTH) return;
        text.append(value);
        // The box to mark is picked from the new length, so each call is expected to add one
        // character; the third digit marks box index 2.
        boxes[text.length() - 1].setText("●");
        if (text.length() == LENGTH && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(text.toString());
        }
    }

    public void remove() {
        if (text.length() == 0) return;
        text.deleteCharAt(text.length() - 1);
        // After the delete the length equals the index of the box just emptied: "123" becomes "12"
        // and box 2 is cleared.
        boxes[text.length()].setText("");
    }

    public void clean() {
        text.setLength(0);
        for (TextView box : boxes) box.setText("");
    }

    public String getText() {
        return text.toString();
    }

    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String inputText);
    }
}

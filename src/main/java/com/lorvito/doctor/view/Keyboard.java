/*
 * GridLayout that setKeyboardKeys fills with one Button per string, three to a row. Each button's
 * click passes the key's index and text to the listener set through setOnClickKeyboardListener.
 */
package com.lorvito.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * Number pad of three columns; each key reports its index in the given keys and its text.
 */
public class Keyboard extends GridLayout {

    private OnClickKeyboardListener onClickKeyboardListener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setKeyboardKeys(String[] keys) {
        // Earlier keys are removed first, so calling again replaces the whole pad.
        removeAllViews();
        for (int i = 0; i < keys.length; i++) {
            final int position = i;
            final String value = keys[i];
            Button key = new Button(getContext());
            key.setText(value);
            // Weight 1 on column and row, with width 0, lets the weights share out the space
            // evenly; ten keys fill rows of 3, 3, 3 and 1.
            LayoutParams lp = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            lp.width = 0;
            addView(key, lp);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after the
                    // keys.
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onKeyClick(position, value);
                    }
                }
            });
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener onClickKeyboardListener) {
        this.onClickKeyboardListener = onClickKeyboardListener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}

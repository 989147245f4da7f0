/*
 * Shows a titled text page: the title extra fills both the top bar and a title view, and the text
 * extra fills the body.
 */
package com.lorvito.doctor.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

public class TextviewActivity extends BaseTitleActivity {

    protected TextView textviewTitle;
    protected TextView textview;
    /**
     * Callers put the title under this key and the body under intent_text, whose key string is
     * intent_type.
     */
    public static String intent_title = "intent_title";
    public static String intent_text = "intent_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textview);
    }

    @Override
    public void initData() {
        // Needs initView to have set both views first, or these setText calls throw a
        // NullPointerException.
        super.initData();
        setTopTxt(getIntent().getStringExtra(intent_title));
        textviewTitle.setText(getIntent().getStringExtra(intent_title));
        textview.setText(getIntent().getStringExtra(intent_text));
    }

    @Override
    public void initView() {
        super.initView();
        textviewTitle = (TextView) findViewById(R.id.textview_title);
        textview = (TextView) findViewById(R.id.textview);
    }

}

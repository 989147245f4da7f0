/*
 * Shows a multi-line text field with a title, a hint, starting text and an optional length cap
 * taken from launch extras, and returns the trimmed text. Unlike the single-line editor, it has no
 * input-type option. startForResult packs the extras, initData applies them, and the confirm
 * button rejects blank input before finishing with the caller's result code.
 */
package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 修改多行文本
 */
public class EdittextMultilineActivity extends BaseTitleActivity {
        /**
         * These key strings match those in EdittextActivity. The first four are private, so only
         * the startForResult methods here fill them.
         */
        private static String intent_title = "intent_title";
        private static String intent_editview_hint = "intent_editview_hint";
        private static String intent_editview_text = "intent_editview_text";
        private static String intent_resultcode = "intent_resultcode";
        public static String intent_result = "intent_result";
    public static String intent_editview_length = "intent_editview_length";



    /**
     * The request code is always 1; the caller's intent_resultcode comes back as the result code.
     * No starting text is put here, so initData leaves the field empty.
     */
    public static void startForResult(Activity activity, int intent_resultcode, String title, String hint) {
        Bundle bundle = new Bundle();
        bundle.putInt(EdittextMultilineActivity.intent_resultcode, intent_resultcode);
        bundle.putString(EdittextMultilineActivity.intent_title, title);
        bundle.putString(EdittextMultilineActivity.intent_editview_hint, hint);
        activity.startActivityForResult(new Intent(activity, EdittextMultilineActivity.class).putExtras(bundle), 1);
    }

    public static void startForResult(Activity activity, int intent_resultcode, String title, String hint,int editview_length) {
        Bundle bundle = new Bundle();
        bundle.putInt(EdittextMultilineActivity.intent_resultcode, intent_resultcode);
        bundle.putString(EdittextMultilineActivity.intent_title, title);
        bundle.putString(EdittextMultilineActivity.intent_editview_hint, hint);
        // Written with EdittextActivity's constant, whose string equals intent_editview_length
        // here, so initData finds it.
        bundle.putInt(EdittextActivity.intent_editview_length, editview_length);
        activity.startActivityForResult(new Intent(activity, EdittextMultilineActivity.class).putExtras(bundle), 1);
    }

    /**
     * Prefills the field unless the text is blank or "0".
     */
    public static void startForResult(Activity activity, int intent_resultcode, String title, String hint, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(EdittextMultilineActivity.intent_resultcode, intent_resultcode);
        bundle.putString(EdittextMultilineActivity.intent_title, title);
        bundle.putString(EdittextMultilineActivity.intent_editview_hint, hint);
        bundle.putString(EdittextMultilineActivity.intent_editview_text, text);
        activity.startActivityForResult(new Intent(activity, EdittextMultilineActivity.class).putExtras(bundle), 1);
    }

    public static void startForResult(Activity activity, int intent_resultcode, String title, String hint, String text,int edittext_length) {
        Bundle bundle = new Bundle();
        bundle.putInt(EdittextMultilineActivity.intent_resultcode, intent_resultcode);
        bundle.putString(EdittextMultilineActivity.intent_title, title);
        bundle.putString(EdittextMultilineActivity.intent_editview_hint, hint);
        bundle.putString(EdittextMultilineActivity.intent_editview_text, text);
        bundle.putInt(EdittextActivity.intent_editview_length, edittext_length);
        activity.startActivityForResult(new Intent(activity, EdittextMultilineActivity.class).putExtras(bundle), 1);
    }

    private EditText edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses its own layout, which holds the multi-line field with id edittext.
        setContentView(R.layout.activity_editview2);
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent().hasExtra(intent_title)) {
            setTopTxt(getIntent().getStringExtra(intent_title));
        }
        if (getIntent().hasExtra(intent_editview_hint)) {
            edittext.setHint(getIntent().getStringExtra(intent_editview_hint));
        }
        // A missing, blank or "0" value leaves the field empty, so only the hint shows.
        String text=getIntent().getStringExtra(intent_editview_text);
        if(!("0".equals(text))&& StringUtils.isNotBlank(text)){
            edittext.setText(text);
        }
        if (getIntent().hasExtra(intent_editview_length)) {
            // Replaces any earlier filters with a single character cap; the 5000 default applies
            // only if the key holds no int.
            edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra(intent_editview_length,5000))});
        }
    }

    @Override
    public void initView() {
        super.initView();
        edittext = (EditText) findViewById(R.id.edittext);
        setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before the check, so whitespace-only input is rejected.
                String contetn = edittext.getText().toString().trim();
                if (StringUtils.isEmpty(contetn)) {
                    showToast("输入内容不能为空");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EdittextMultilineActivity.intent_result, edittext.getText().toString().trim());
                // Returns the caller's intent_resultcode as the result code, or 0 when it is
                // absent.
                setResult(EdittextMultilineActivity.this.getIntent().getIntExtra(intent_resultcode, 0), data);
                finish();
            }
        });
    }
}

/*
 * Shows a single-line text field configured from launch extras and returns the trimmed entry to
 * the caller. Each startForResult overload fills a Bundle with the result code, title, input type,
 * hint, starting text and, optionally, a maximum length. initData then applies these to the field.
 * On confirm, blank input is rejected; otherwise the text goes back under intent_result with the
 * result code the caller passed in.
 */
package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lorvito.doctor.R;
import com.lorvito.doctor.myemum.EditInputType;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;

public class EdittextActivity extends BaseTitleActivity {

    /**
     * These are the extra keys. EdittextMultilineActivity also writes its length extra with
     * intent_editview_length from this class.
     */
    public static String intent_title = "intent_title";
    public static String intent_type = "intent_type";
    public static String intent_editview_hint = "intent_editview_hint";
    public static String intent_editview_text = "intent_editview_text";
    public static String intent_resultcode = "intent_resultcode";
    public static String intent_result = "intent_result";
    public static String intent_editview_length = "intent_editview_length";


    /**
     * The request code is always 1. Callers tell results apart by the intent_resultcode value,
     * which comes back as the result code. The starting text is empty, so the field shows only the
     * hint.
     */
    public static void startForResult(Activity activity, int intent_resultcode, String title, EditInputType inputType, String hint) {
        Bundle bundle = new Bundle();
        bundle.putInt(EdittextActivity.intent_resultcode, intent_resultcode);
        bundle.putString(EdittextActivity.intent_title, title);
        bundle.putSerializable(EdittextActivity.intent_type, inputType);
        bundle.putString(EdittextActivity.intent_editview_hint, hint);
        bundle.putString(EdittextActivity.intent_editview_text, "");
        activity.startActivityForResult(new Intent(activity, EdittextActivity.class).putExtras(bundle), 1);
    }

    /**
     * Same as the overload above, plus a cap on input length applied in initData.
     */
    public static void startForResult(Activity activity, int intent_resultcode, String title, EditInputType inputType, String hint, int editview_length) {
        Bundle bundle = new Bundle();
        bundle.putInt(EdittextActivity.intent_resultcode, intent_resultcode);
        bundle.putString(EdittextActivity.intent_title, title);
        bundle.putSerializable(EdittextActivity.intent_type, inputType);
        bundle.putString(EdittextActivity.intent_editview_hint, hint);
        bundle.putString(EdittextActivity.intent_editview_text, "");
        bundle.putInt(EdittextActivity.intent_editview_length, editview_length);
        activity.startActivityForResult(new Intent(activity, EdittextActivity.class).putExtras(bundle), 1);
    }

    /**
     * Prefills the field with text, unless the text is blank or "0" (see initData).
     */
    public static void startForResult(Activity activity, int intent_resultcode, String title, EditInputType inputType, String hint, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(EdittextActivity.intent_resultcode, intent_resultcode);
        bundle.putString(EdittextActivity.intent_title, title);
        bundle.putSerializable(EdittextActivity.intent_type, inputType);
        bundle.putString(EdittextActivity.intent_editview_hint, hint);
        bundle.putString(EdittextActivity.intent_editview_text, text);
        activity.startActivityForResult(new Intent(activity, EdittextActivity.class).putExtras(bundle), 1);
    }

    /**
     * @param editview_length 文本输入长度
     */
    public static void startForResult(Activity activity, int intent_resultcode, String title, EditInputType inputType, String hint, String text, int editview_length) {
        Bundle bundle = new Bundle();
        bundle.putInt(EdittextActivity.intent_resultcode, intent_resultcode);
        bundle.putString(EdittextActivity.intent_title, title);
        bundle.putSerializable(EdittextActivity.intent_type, inputType);
        bundle.putString(EdittextActivity.intent_editview_hint, hint);
        bundle.putString(EdittextActivity.intent_editview_text, text);
        bundle.putInt(EdittextActivity.intent_editview_length, editview_length);
        activity.startActivityForResult(new Intent(activity, EdittextActivity.class).putExtras(bundle), 1);
    }

    private EditText edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editview);
    }

    @Override
    public void initData() {
        // initData uses edittext, so initView must already have run, or setHint fails on a null
        // field.
        super.initData();
        if (getIntent().hasExtra(intent_title)) {
            setTopTxt(getIntent().getStringExtra(intent_title));
        }
        if (getIntent().hasExtra(intent_editview_hint)) {
            edittext.setHint(getIntent().getStringExtra(intent_editview_hint));
        }
        // Missing, blank or "0" text leaves the field empty, so only the hint shows.
        String text = getIntent().getStringExtra(intent_editview_text);
        if (!("0".equals(text)) && StringUtils.isNotBlank(text)) {
            edittext.setText(text);
        }
        if (getIntent().hasExtra(intent_type) && getIntent().getSerializableExtra(intent_type) != null) {
            EditInputType type = (EditInputType) getIntent().getSerializableExtra(intent_type);
            // Only NUMBER, PHONE and TEXT are handled; any other constant leaves the input type
            // from the layout.
            switch (type) {
                case NUMBER:
                    edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case PHONE:
                    edittext.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case TEXT:
                    edittext.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }
        }
        if (getIntent().hasExtra(intent_editview_length)) {
            // setFilters replaces any earlier filters with a single LengthFilter. The 5000 default
            // is not reached from the overloads shown, since they always put an int under this
            // key.
            edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra(intent_editview_length, 5000))});
        }
    }

    @Override
    public void initView() {
        super.initView();
        edittext = (EditText) findViewById(R.id.edittext);
        setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so whitespace-only input counts as empty.
                String contetn = edittext.getText().toString().trim();
                if (StringUtils.isEmpty(contetn)) {
                    showToast("输入内容不能为空");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EdittextActivity.intent_result, edittext.getText().toString().trim());
                // The caller's intent_resultcode becomes the result code, or 0 if it is absent. 0
                // is also the value of Activity.RESULT_CANCELED.
                setResult(EdittextActivity.this.getIntent().getIntExtra(intent_resultcode, 0), data);
                finish();
            }
        });
    }
}

/*
 * Callers start the screen through one of the static starters, which pack title, hint, initial
 * text and input type into the intent; initView reads them back and sets keyboard, filters and the
 * area-code label according to the type. Tapping the area code opens the country picker, whose
 * result rewrites areaCode, and the confirm action validates the trimmed text with check before
 * returning it. areaCode is shared state: it is displayed, used when a phone number is validated
 * and returned alongside it, so picking another country changes how the next confirm validates.
 */
package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.bybaselib.DB.bean.Country;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.ValidateUtil;
import com.ixdavex.bybaselib.view.CashierInputFilter;
import com.lorvito.doctor.R;
import com.lorvito.doctor.myemum.EditInputType;

/**
 * One-field editor for profile values (name, e-mail, phone with its area code, fee, invite code).
 * Extras "title", "hint", "text" and "type"; returns RESULT_OK with the checked value under "phone"
 * (and "area_code" for a phone number).
 */
public class EditInfoActivity extends BaseTitleActivity {

    /**
     * Request code for the country picker; onActivityResult requires it together with the picker's
     * own result code.
     */
    private static final int REQ_COUNTRY = 1;

    private EditText edittext;
    private TextView tvAreaCode;
    /**
     * Input type from the intent, falling back to TEXT; both initView and check switch on it.
     */
    private EditInputType type;
    /**
     * Default area code shown and used for phone validation until a country result replaces it.
     */
    private String areaCode = "+86";

    public static void startEditInfoActivity(Activity activity, String title, String hint, String text, EditInputType type, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, title, hint, text, type), requestCode);
    }

    /**
     * Fragment variant: the result is delivered to the fragment's onActivityResult rather than
     * only the host activity's.
     */
    public static void startEditInfoActivity(Fragment fragment, String title, String hint, String text, EditInputType type, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), title, hint, text, type), requestCode);
    }

    /**
     * Shared by both starters so the activity and fragment paths put identical extras; the type
     * travels as a Serializable enum.
     */
    private static Intent buildIntent(Activity activity, String title, String hint, String text, EditInputType type) {
        return new Intent(activity, EditInfoActivity.class).putExtra("title", title).putExtra("hint", hint)
                .putExtra("text", text).putExtra("type", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
    }

    @Override
    public void initView() {
        super.initView();
        edittext = (EditText) findViewById(R.id.edittext);
        tvAreaCode = (TextView) findViewById(R.id.tv_area_code);
        setTopTxt(getIntent().getStringExtra("title"));
        edittext.setHint(getIntent().getStringExtra("hint"));
        String text = getIntent().getStringExtra("text");
        // Blank initial text is skipped so the hint stays visible instead of whitespace.
        if (StringUtils.isNotBlank(text)) {
            edittext.setText(text);
        }
        type = (EditInputType) getIntent().getSerializableExtra("type");
        // A missing type extra falls back to plain text, since switching on a null enum would
        // throw.
        if (type == null) {
            type = EditInputType.TEXT;
        }
        switch (type) {
            // Only this type makes the area-code label visible and fills it with the current
            // areaCode, so the country picker is reachable only for phone input.
            case PHONE:
                edittext.setInputType(InputType.TYPE_CLASS_PHONE);
                tvAreaCode.setVisibility(View.VISIBLE);
                tvAreaCode.setText(areaCode);
                break;
            case NUMBER:
            // Invite codes share the digits keyboard; their length rule lives in check.
            case INVITE_CODE:
                edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case DEMICAL:
                edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // setFilters replaces the whole filter array, so the cashier filter is the only
                // one on the field.
                edittext.setFilters(new InputFilter[]{new CashierInputFilter()});
                break;
            case EMAIL:
                edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            // Every type without its own case, such as TEXT and NAME, gets a plain text keyboard.
            default:
                edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        tvAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(EditInfoActivity.this, ChooseCountryActivity.class), REQ_COUNTRY);
            }
        });
        // The value is read and validated only when confirm is tapped, never while typing.
        setRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so surrounding spaces never reach check or the returned result.
                String value = edittext.getText().toString().trim();
                String error = check(value);
                if (error != null) {
                    showToast(error);
                    return;
                }
                // The value goes back under the "phone" key for every type, so callers editing a
                // name or fee read that key as well.
                Intent data = new Intent().putExtra("phone", value);
                // Only a phone result also carries the area code, which differs from "+86" if the
                // picker was used.
                if (type == EditInputType.PHONE) {
                    data.putExtra("area_code", areaCode);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * The message to show for a value the type refuses, or null when it is fine.
     */
    private String check(String value) {
        // Empty input is refused for every type before any type rule; since the value is already
        // trimmed, "   " is rejected here too.
        if (StringUtils.isEmpty(value)) {
            return "输入内容不能为空";
        }
        switch (type) {
            case PHONE:
                // Validated against the current areaCode, so changing country changes which
                // numbers pass.
                return ValidateUtil.isPhoneNumberValid(value, areaCode) ? null : "请输入正确的手机号";
            case EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(value).matches() ? null : "请输入正确的邮箱";
            case NAME:
                return StringUtils.isName(value) ? null : "请输入正确的姓名";
            case INVITE_CODE:
                // Length-only rule: an 11, 13 or 15 character code passes, while 12 or 14 fails;
                // the characters themselves are not checked here.
                return value.length() == 11 || value.length() == 13 || value.length() == 15 ? null : "请输入11或13或15位邀请码";
            // Types without a case here accept any non-empty value.
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the picker's specific result code must match and data must be
        // non-null; any other result leaves areaCode unchanged.
        if (requestCode == REQ_COUNTRY && resultCode == ChooseCountryActivity.RESULT_CHOOSE_COUNTRY && data != null) {
            Country country = (Country) data.getSerializableExtra("country");
            // A plus sign is prefixed to the country's code, e.g. 44 becomes "+44", in the same
            // form as the "+86" default.
            areaCode = "+" + country.getArea_code();
            tvAreaCode.setText(areaCode);
        }
    }
}

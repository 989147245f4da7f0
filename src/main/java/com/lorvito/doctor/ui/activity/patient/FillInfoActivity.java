/*
 * A single-field edit screen serves eleven kinds of value, chosen by the int "type" intent extra,
 * which matches one of the constants below. initView reads that type, sets the title and narrows
 * the input with a length filter, a numeric keyboard or a taller box. initData prefills the field
 * from the "info" extra. The save listener then checks the input for its type, puts the text in
 * the result Intent under a key for that type, and finishes. The result code passed to setResult
 * is the type constant itself, so the caller can tell which field came back.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;

public class FillInfoActivity extends BaseTitleActivity {

    /**
     * Each constant is both the value a caller sends in the "type" extra and the result code this
     * screen returns through setResult, so changing one changes what callers must send and check.
     */
    public static final int NAME = 1;
    public static final int AGE = 2;
    public static final int ADDRESS = 3;
    public static final int SYMPTOM = 4;
    public static final int ZUHEFANG_DISEASE = 5;
    public static final int TEAM_NAME = 6;
    public static final int TEAM_INTRODUCTION = 7;
    public static final int TEAM_MAX_NUMBER = 8;
    public static final int ADD_LABEL = 9;
    public static final int GROUP_NAME = 10;
    public static final int CTMZUHEFANG_NAME = 11;
    Button btn_save;
    ClearEditText edt_content;
    /**
     * -1 is what getIntExtra returns when "type" is missing. It matches no case, so no title or
     * filter is applied and tapping save does nothing.
     */
    int type = -1;
    /**
     * Holds the caller's current member count as a string and is read only for TEAM_MAX_NUMBER. It
     * must parse as an integer, because the save check converts it with Integer.parseInt.
     */
    private String extra_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_info);
    }

    @Override
    public void initView() {
        edt_content = (ClearEditText) findViewById(R.id.edt_content);
        btn_save = (Button) findViewById(R.id.btn_save);
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case NAME:
                setTopTxt("姓名");
                // setFilters replaces the whole filter array, so each case sets exactly one length
                // limit. A case with no call, such as TEAM_NAME, keeps whatever filters the field
                // already had from its layout.
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case AGE:
                setTopTxt("年龄");
                // TYPE_CLASS_NUMBER without the signed flag keeps minus signs out. With the
                // 3-character limit the field can hold at most 999, so the save step only has to
                // reject values above 120.
                edt_content.setInputType(InputType.TYPE_CLASS_NUMBER);
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                break;
            case ADDRESS:
                setTopTxt("地址");
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                break;
            case SYMPTOM:
                setTopTxt("病情描述");
                // setMinimumHeight takes pixels, not dp, so the box's real size on screen changes
                // with display density.
                edt_content.setMinimumHeight(150);
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                break;
            case ZUHEFANG_DISEASE:
                setTopTxt("适用病种");
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                break;
            case TEAM_NAME:
                setTopTxt("团队名称");
                break;
            case TEAM_INTRODUCTION:
                setTopTxt("团队介绍");
                edt_content.setMinimumHeight(150);
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                break;
            case TEAM_MAX_NUMBER:
                setTopTxt("团队最大人数");
                // The current member count is fetched only for this type, and the TEAM_MAX_NUMBER
                // save check depends on it being present.
                extra_info = getIntent().getStringExtra("current_number");
                edt_content.setInputType(InputType.TYPE_CLASS_NUMBER);
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                break;
            case ADD_LABEL:
                setTopTxt("添加标签");
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                break;
            case GROUP_NAME:
                setTopTxt("分组名称");
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case CTMZUHEFANG_NAME:
                setTopTxt("中药组合名称");
                edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
        }
    }

    @Override
    public void initListener() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One empty result Intent is filled by whichever case matches. Every failed check
                // returns before setResult, so the activity stays open with only the toast shown.
                Intent intent = new Intent();
                switch (type) {
                    case NAME:
                        // The check runs on the trimmed text, but the extra stored below carries
                        // the text as typed, spaces included.
                        if (!StringUtils.isName(edt_content.getText().toString().trim())) {
                            showToast("姓名只能包含汉字和字母,2-10个字符");
                            return;
                        }
                        intent.putExtra("name", edt_content.getText().toString());
                        setResult(NAME, intent);
                        finish();
                        break;
                    case AGE:
                        if (StringUtils.isBlank(edt_content.getText().toString())) {
                            showToast("请填写年龄");
                            return;
                        }
                        // For example, "150" passes the blank check, parses to 150 and is
                        // rejected. "0" passes both checks and is returned.
                        if (Integer.parseInt(edt_content.getText().toString()) > 120) {
                            showToast("年龄不能大于120岁");
                            return;
                        }
                        intent.putExtra("age", edt_content.getText().toString());
                        setResult(AGE, intent);
                        finish();
                        break;
                    case ADDRESS:
                        intent.putExtra("address", edt_content.getText().toString());
                        setResult(ADDRESS, intent);
                        finish();
                        break;
                    case SYMPTOM:
                        intent.putExtra("symptom", edt_content.getText().toString());
                        setResult(SYMPTOM, intent);
                        finish();
                        break;
                    case ZUHEFANG_DISEASE:
                        if (StringUtils.length(edt_content.getText().toString().trim()) > 50) {
                            showToast("适用病种请尽量简短些（50个字符以内）");
                            return;
                        }
                        // The key is "zuhefang_name" even though the value is the disease text, so
                        // callers must read it under that key.
                        intent.putExtra("zuhefang_name", edt_content.getText().toString());
                        setResult(ZUHEFANG_DISEASE, intent);
                        finish();
                        break;
                    case TEAM_NAME:
                        intent.putExtra("team_name", edt_content.getText().toString());
                        setResult(TEAM_NAME, intent);
                        finish();
                        break;
                    case TEAM_INTRODUCTION:
                        intent.putExtra("team_introduction", edt_content.getText().toString());
                        setResult(TEAM_INTRODUCTION, intent);
                        finish();
                        break;
                    case TEAM_MAX_NUMBER:
                        if (StringUtils.isBlank(edt_content.getText().toString())) {
                            showToast("请填写团队最大人数");
                            return;
                        }
                        // The member-count check comes before the range check. For example, with 12 current
                        // members, entering 10 shows this toast instead of the 1-100 range
                        // message.
                        if (Integer.parseInt(edt_content.getText().toString().trim()) < Integer.parseInt(extra_info)) {
                            showToast("团队最大人数不能小于现有成员数");
                            return;
                        }
                        // The input filter still allows three digits, so this bound enforces the
                        // cap. For example, 150 with 12 current members passes the member-count
                        // check and fails here.
                        if (Integer.parseInt(edt_content.getText().toString()) <= 0 || Integer.parseInt(edt_content.getText().toString()) > 100) {
                            showToast("团队最大人数范围 1-100");
                            return;
                        }
                        intent.putExtra("team_max_number", edt_content.getText().toString());
                        setResult(TEAM_MAX_NUMBER, intent);
                        finish();
                        break;
                    case ADD_LABEL:
                        if (StringUtils.isBlank(edt_content.getText().toString())) {
                            showToast("请填写标签名");
                            return;
                        }
                        intent.putExtra("add_label", edt_content.getText().toString());
                        setResult(ADD_LABEL, intent);
                        finish();
                        break;
                    case GROUP_NAME:
                        if (StringUtils.isBlank(edt_content.getText().toString())) {
                            showToast("请填写分组名");
                            return;
                        } else if ("未分组".equals(edt_content.getText().toString()) || "黑名单".equals(edt_content.getText().toString())) {
                            showToast("分组名不能为未分组或黑名单");
                            return;
                        } else if (StringUtils.length(edt_content.getText().toString().trim()) > 10) {
                            showToast("最多输入10个字符哦");
                            return;
                        }
                        intent.putExtra("group_name", edt_content.getText().toString());
                        setResult(GROUP_NAME, intent);
                        finish();
                        break;
                    case CTMZUHEFANG_NAME:
                        if (StringUtils.isBlank(edt_content.getText().toString())) {
                            showToast("请填写中药组合名称");
                            return;
                        }
                        // This uses the same "name" key as the NAME case, so callers tell the two
                        // apart only by the result code.
                        intent.putExtra("name", edt_content.getText().toString());
                        setResult(CTMZUHEFANG_NAME, intent);
                        finish();
                        break;
                }


            }
        });
    }

    @Override
    public void initData() {
        // Prefilling is optional. Without "info" the field keeps its layout content. edt_content
        // must already be bound by initView before this runs.
        if (getIntent().hasExtra("info")) {
            edt_content.setText(getIntent().getStringExtra("info"));
        }
        // Moves the cursor after the last character, so editing continues at the end of any
        // prefilled text.
        edt_content.setSelection(edt_content.getText().toString().length());
    }
}

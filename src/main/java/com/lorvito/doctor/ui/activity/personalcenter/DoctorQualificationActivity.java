/*
 * Screen for entering the doctor's qualification certificate number, prefilled from an optional
 * "info" extra and returned to the caller with result code RESULT_ID once it passes the checks.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvito.doctor.R;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;

public class DoctorQualificationActivity extends BaseTitleActivity {

    ClearEditText edt_content;
    Button btn_save;

    /**
     * Used as the result code itself rather than RESULT_OK, so the caller must compare against
     * this value.
     */
    public final static int RESULT_ID = 123;// 回传编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_qualification);
    }

    @Override
    public void initView() {
        setTopTxt("医师资格证号");
        edt_content = (ClearEditText) findViewById(R.id.edt_content);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initListener() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = edt_content.getText().toString();
                if (StringUtils.isBlank(input)) {
                    showToast("请输入职业资格证编码");
                    return;
                }
                // Any length other than 15 or 16 characters is refused, spaces included, so a
                // 14-character entry shows this toast and stays on the screen.
                if (15!=input.length() && 16!=input.length()) {
                    showToast("职业资格证编码为15位或16位");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("result", edt_content.getText().toString());
                setResult(RESULT_ID, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("info")) {
            edt_content.setText(getIntent().getStringExtra("info"));
        }
        // Puts the caret after any prefilled text; with no "info" extra the field is empty and the
        // caret goes to position 0.
        edt_content.setSelection(edt_content.getText().toString().length());
    }
}

/*
 * initData takes the Drug passed in the intent and shows it at once through showDrug;
 * requestDataFromNet asks for the full detail by drug code and, when one comes back, replaces the
 * field and redraws. The drug field is the single state read by showDrug, isInBox and the click
 * handler, so the button label follows its in-box flag. The box button picks one of four endpoints
 * by in-box state and by whether drugType is "2", and on success flips the flag locally, redraws,
 * toasts and posts a RefreshDrugEvent.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.eventbus.RefreshDrugEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 药品详情：extra "drug"（Drug）。可查看说明书，加入或移出常用药（营养品 drugType "2" 走营养品的接口）
 */
public class DrugInfoActivity extends BaseTitleActivity {

    private Drug drug;
    private TextView tv_drug_name, tv_drug_trade_name, tv_drug_standard, tv_drug_form, tv_drug_company, tv_drug_usage, tv_drug_effect, tv_instructions;
    private Button btn_drug_box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_info);
    }

    @Override
    public void initView() {
        tv_drug_name = (TextView) findViewById(R.id.tv_drug_name);
        tv_drug_trade_name = (TextView) findViewById(R.id.tv_drug_trade_name);
        tv_drug_standard = (TextView) findViewById(R.id.tv_drug_standard);
        tv_drug_form = (TextView) findViewById(R.id.tv_drug_form);
        tv_drug_company = (TextView) findViewById(R.id.tv_drug_company);
        tv_drug_usage = (TextView) findViewById(R.id.tv_drug_usage);
        tv_drug_effect = (TextView) findViewById(R.id.tv_drug_effect);
        tv_instructions = (TextView) findViewById(R.id.tv_instructions);
        btn_drug_box = (Button) findViewById(R.id.btn_drug_box);
    }

    @Override
    public void initListener() {
        // The activity handles both clicks itself; onClick tells them apart by view id.
        tv_instructions.setOnClickListener(this);
        btn_drug_box.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTopTxt("药品详情");
        drug = (Drug) getIntent().getSerializableExtra("drug");
        showDrug();
    }

    @Override
    public void requestDataFromNet() {
        // Looks up the detail by the current drug's code; a null detail keeps what is already
        // shown.
        PrescriptionTask.queryDrugDetail(drug.getDrugCode(), new ApiCallBack2<Drug>() {
            @Override
            public void onMsgSuccess(Drug detail) {
                super.onMsgSuccess(detail);
                if (detail != null) {
                    drug = detail;
                    showDrug();
                }
            }
        });
    }

    private void showDrug() {
        // Falls back to the trade name when the package Chinese name is blank, so a drug without
        // one shows its trade name in both views.
        tv_drug_name.setText(StringUtils.isBlank(drug.getPackageChineseName()) ? drug.getDrugTradeName() : drug.getPackageChineseName());
        tv_drug_trade_name.setText(drug.getDrugTradeName());
        tv_drug_standard.setText(drug.getSpec());
        tv_drug_form.setText(drug.getForm());
        tv_drug_company.setText(drug.getManufacturer());
        tv_drug_usage.setText(drug.getUsage());
        tv_drug_effect.setText(drug.getEffect());
        btn_drug_box.setText(isInBox() ? "移出常用药" : "加入常用药");
    }

    private boolean isInBox() {
        // Only the exact string "1" counts as in the box; null or any other value shows the add
        // label.
        return "1".equals(drug.getIsInMedicalChest());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_instructions) {
            // Opens the instructions screen with the drug's text-and-pictures content under
            // "data".
            startActivity(new Intent(this, DrugDescriptionActivity.class).putExtra("data", drug.getTextAndPictures()));
        } else if (v.getId() == R.id.btn_drug_box) {
            // Captured before the request so the success handler flips from the state the user
            // acted on.
            final boolean inBox = isInBox();
            ApiCallBack2 callBack = new ApiCallBack2() {
                @Override
                public void onMsgSuccess(Object o) {
                    super.onMsgSuccess(o);
                    // The flag is flipped locally instead of refetching, e.g. "1" becomes "0"
                    // after a removal.
                    drug.setIsInMedicalChest(inBox ? "0" : "1");
                    showDrug();
                    showToast(inBox ? "已移出常用药" : "已加入常用药");
                    EventBus.getDefault().post(new RefreshDrugEvent());
                }
            };
            // drugType "2" routes to the nutrition endpoints; any other value, null included, uses
            // the drug endpoints.
            boolean nutrition = "2".equals(drug.getDrugType());
            // Removal goes by drug code alone, while adding sends the whole Drug.
            if (inBox) {
                if (nutrition) {
                    PrescriptionTask.removeNutritationFromBox(drug.getDrugCode(), callBack);
                } else {
                    PrescriptionTask.removeDrugFromBox(drug.getDrugCode(), callBack);
                }
            } else if (nutrition) {
                PrescriptionTask.addNutritionToBox(drug, callBack);
            } else {
                PrescriptionTask.addDrugToBox(drug, callBack);
            }
        }
    }
}

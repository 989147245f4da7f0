/*
 * Shows a read-only view of a classic prescription passed in the intent as a serializable
 * TCMDrugClassicBean. The prescription name becomes the title, and the disease, effect and
 * taking-method texts fill fixed fields. The drugs are inflated two per row into a vertical
 * layout, and tapping either drug opens DrugInfoActivity for it. The static start helper builds
 * the intent with the extra key that initData expects.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.TCMDrugClassicBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;

public class TCMDrugClassicInfoActivity extends BaseTitleActivity{

    protected TextView tvTakenote;
    protected TextView tvDiseaseName;
    protected TextView tvEffect;
    protected LinearLayout llDrugs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drugclassic_info);
    }

    @Override
    public void initView() {
        super.initView();
        tvTakenote = (TextView) findViewById(R.id.tv_takenote);
        tvDiseaseName = (TextView) findViewById(R.id.tv_diseaseName);
        tvEffect = (TextView) findViewById(R.id.tv_effect);
        llDrugs = (LinearLayout) findViewById(R.id.ll_drugs);
    }

    @Override
    public void initData() {
        super.initData();

        // Without the extra, nothing is filled and the title is left unset.
        if (getIntent().hasExtra("TCMDrugClassicBean")) {
            TCMDrugClassicBean tcmDrugClassicBean = (TCMDrugClassicBean) getIntent().getSerializableExtra("TCMDrugClassicBean");
            setTopTxt(tcmDrugClassicBean.getTMPClassicPrescriptionName());
            tvDiseaseName.setText(tcmDrugClassicBean.getDiseaseName());
            tvEffect.setText(tcmDrugClassicBean.getEffect());
            tvTakenote.setText(tcmDrugClassicBean.getTakingMethod());
            // The index advances by two per pass, through the loop step plus the i++ below, so
            // each row shows drugs i and i+1. For example, 5 drugs give rows (0,1), (2,3) and (4)
            // with its second cell hidden.
            for (int i = 0; tcmDrugClassicBean.getDetails().size() > i; i++) {
                View contentView = View.inflate(this, R.layout.item_chufanginfo_drug_tcm, null);
                TextView tvDrugName = (TextView) contentView.findViewById(R.id.tv_drug1);
                TextView tvDrugName2 = (TextView) contentView.findViewById(R.id.tv_drug2);
                // Declared final so the click listener can capture this drug.
                final Drug drug1 = tcmDrugClassicBean.getDetails().get(i);
                // The label shows the package Chinese name, or the trade name when that is blank,
                // then the usage in grey, then the amount with a "g" suffix.
                tvDrugName.setText(Html.fromHtml("<font color='#333333'>" + (StringUtils.isBlank(drug1.getPackageChineseName()) ? drug1.getDrugTradeName() : drug1.getPackageChineseName()) + "</font>  <font color='#777777'>" + drug1.getUsage() + "</font>  <font color='#333333'>" + drug1.getAmmount() + "g" + "</font>"));
                tvDrugName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the tapped Drug under the "drug" extra.
                        startActivity(new Intent(getApplicationContext(), DrugInfoActivity.class).putExtra("drug", drug1));
                    }
                });
                // A second cell is filled only when a drug exists at i+1; otherwise it is removed
                // from the layout.
                if (tcmDrugClassicBean.getDetails().size() > i + 1) {
                    final Drug drug2 = tcmDrugClassicBean.getDetails().get(i + 1);
                    tvDrugName2.setText(Html.fromHtml("<font color='#333333'>" + (StringUtils.isBlank(drug2.getPackageChineseName()) ? drug2.getDrugTradeName() : drug2.getPackageChineseName()) + "</font>  <font color='#777777'>" + drug2.getUsage() + "</font>  <font color='#333333'>" + drug2.getAmmount() + "g" + "</font>"));
                    tvDrugName2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(), DrugInfoActivity.class).putExtra("drug", drug2));
                        }
                    });
                } else {
                    tvDrugName2.setVisibility(View.GONE);
                }
                i++;

                // Rows are appended in list order, so the display keeps the prescription's drug
                // sequence.
                llDrugs.addView(contentView);
            }
        }
    }

    /**
     * Uses the same "TCMDrugClassicBean" key that initData checks, so a screen started here always
     * has data.
     */
    public static void start(Context context, TCMDrugClassicBean bean) {
        context.startActivity(new Intent(context, TCMDrugClassicInfoActivity.class).putExtra("TCMDrugClassicBean", bean));
    }
}

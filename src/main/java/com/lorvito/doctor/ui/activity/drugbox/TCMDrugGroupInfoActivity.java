/*
 * Shows one traditional Chinese medicine drug group that arrives as a serializable intent extra.
 * start() packs the bean under the key "TCMDrugGroupBean", and initData() reads it back under the
 * same key. initData() fills the title, disease type, age scope and a grid of drug cells, where
 * each cell opens DrugInfoActivity for its drug. initData() writes into the views that initView()
 * looks up, so initView() must run first.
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
import com.lorvito.doctor.bean.TCMDrugGroupBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;

public class TCMDrugGroupInfoActivity extends BaseTitleActivity {
    /**
     * The bean travels as a Serializable extra because initData() reads it back with
     * getSerializableExtra, so the key string here and there must match.
     */
    public static void start(Context context, TCMDrugGroupBean bean) {
        context.startActivity(new Intent(context, TCMDrugGroupInfoActivity.class).putExtra("TCMDrugGroupBean", bean));
    }
    protected TextView tvType;
    protected TextView tvScope;
    protected LinearLayout llDrugs;
    protected LinearLayout layoutTakenote;
    protected TextView tvTakenote;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_druggroup_info);
    }


    @Override
    public void initView() {
        super.initView();
        tvType = (TextView) findViewById(R.id.tv_type);
        tvScope = (TextView) findViewById(R.id.tv_scope);
        llDrugs = (LinearLayout) findViewById(R.id.ll_drugs);
        layoutTakenote = (LinearLayout) findViewById(R.id.layout_takenote);
        tvTakenote = (TextView) findViewById(R.id.tv_takenote);
    }

    @Override
    public void initData() {
        super.initData();
        // If the extra is missing, nothing is filled and every view keeps its layout default.
        if (getIntent().hasExtra("TCMDrugGroupBean")) {
            TCMDrugGroupBean bean = (TCMDrugGroupBean) getIntent().getSerializableExtra("TCMDrugGroupBean");

            setTopTxt(bean.getName());

            tvType.setText(bean.getTmp_disease_type());

            // Maps the scope code to an age label: "1" gives children, "3" adults and "2" the
            // elderly. Any other value, including null, gives an empty label, since
            // "x".equals(null) is false.
            String scope = "1".equals(bean.getScope()) ? "儿童" : "3".equals(bean.getScope()) ? "成年" : "2".equals(bean.getScope()) ? "老年" : "";
            tvScope.setText(scope);

            // Each row shows two drugs side by side
            for (int i = 0; bean.getDrugs().size() > i; i++) {
                // Each pass renders one row. The header adds 1 to i and a filled second cell adds
                // 1 more, so five drugs give the rows (0,1), (2,3) and (4).
                View v = View.inflate(this, R.layout.item_chufanginfo_drug_tcm, null);
                TextView tvDrug1 = (TextView) v.findViewById(R.id.tv_drug1);
                TextView tvDrug2 = (TextView) v.findViewById(R.id.tv_drug2);

                // Declared final so the click listener below can capture this exact drug.
                final Drug drug0 = bean.getDrugs().get(i);
                // The label uses the package Chinese name, or the trade name when that is blank,
                // followed by the usage in grey and the amount with a "g" suffix.
                // StringBuilder.append writes a null usage or amount as the text "null".
                tvDrug1.setText(Html.fromHtml(
                        new StringBuilder("<font color='#333333'>").append(StringUtils.isBlank(drug0.getPackageChineseName()) ? drug0.getDrugTradeName() : drug0.getPackageChineseName()).append("</font>  ")
                                .append("<font color='#777777'>").append(drug0.getUsage()).append("</font>  ")
                                .append("<font color='#333333'>").append(drug0.getAmmount()).append("g").append("</font>")
                                .toString()
                ));

                tvDrug1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), DrugInfoActivity.class).putExtra("drug", drug0));
                    }
                });
                // Guards the second cell, which exists only while a drug remains after index i.
                if (bean.getDrugs().size() > i + 1) {
                    final Drug drug1 = bean.getDrugs().get(i + 1);
                    tvDrug2.setText(Html.fromHtml(
                            new StringBuilder("<font color='#333333'>").append(StringUtils.isBlank(drug1.getPackageChineseName()) ? drug1.getDrugTradeName() : drug1.getPackageChineseName()).append("</font>  ")
                                    .append("<font color='#777777'>").append(drug1.getUsage()).append("</font>  ")
                                    .append("<font color='#333333'>").append(drug1.getAmmount()).append("g").append("</font>")
                                    .toString()
                    ));
                    tvDrug2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getApplicationContext(), DrugInfoActivity.class).putExtra("drug", drug1));
                        }
                    });
                    // Consumes the second drug, so together with the loop's i++ the next row
                    // starts two drugs later.
                    i = i + 1;
                } else {
                    // With an odd drug count, only the last row reaches this branch, and its lone
                    // drug fills the first cell.
                    tvDrug2.setVisibility(View.GONE);
                }

                llDrugs.addView(v);
            }
            // The take-note section is hidden whenever a bean is present. Its TextView is bound
            // but never filled here.
            layoutTakenote.setVisibility(View.GONE);
        }

    }


}

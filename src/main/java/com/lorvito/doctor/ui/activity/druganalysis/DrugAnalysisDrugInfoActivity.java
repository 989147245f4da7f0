/*
 * Shows the read-only details of one drug, taken from the DrugAnalysisBean passed in the
 * "DrugAnalysisBean" extra: names, maker, spec and two counts.
 */
package com.lorvito.doctor.ui.activity.druganalysis;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.DrugAnalysisBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.StringUtils;

/**
 * 药品详情
 */
public class DrugAnalysisDrugInfoActivity extends BaseTitleActivity {

    /**
     * 通用名
     */
    protected TextView tvCommonName;
    /**
     * 商品名
     */
    protected TextView tvTradeName;
    /**
     * 生产厂家
     */
    protected TextView tvCompany;
    /**
     * 规格
     */
    protected TextView tvStandard;
    /**
     * 处方分析量
     */
    protected TextView tvChufangNum;
    /**
     * 去药分析量
     */
    protected TextView tvQuyaoNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_druganalysis_druginfo);
        setTopTxt("药品信息");
    }

    @Override
    public void initView() {
        super.initView();
        tvCommonName = (TextView) findViewById(R.id.tv_common_name);
        tvTradeName = (TextView) findViewById(R.id.tv_trade_name);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvStandard = (TextView) findViewById(R.id.tv_standard);
        tvChufangNum = (TextView) findViewById(R.id.tv_chufang_num);
        tvQuyaoNum = (TextView) findViewById(R.id.tv_quyao_num);
    }

    @Override
    public void initData() {
        super.initData();
        DrugAnalysisBean bean = (DrugAnalysisBean) getIntent().getSerializableExtra("DrugAnalysisBean");
        // Without the extra, no field is set and the labels keep whatever text the layout gives
        // them.
        if (bean != null) {
            tvCommonName.setText(bean.getGeneric_name());
            tvTradeName.setText(bean.getTrade_drug_name());
            tvCompany.setText(bean.getCompany_name_cn());
            tvStandard.setText(bean.getTrade_spec());
            // The two count fields go through StringUtils.nullStrTo0 before display, while the
            // four text fields are set exactly as the bean returns them.
            tvChufangNum.setText(StringUtils.nullStrTo0(bean.getP_amount()));
            tvQuyaoNum.setText(StringUtils.nullStrTo0(bean.getAmount()));
        }

    }
}

/*
 * Shows the blood glucose reference bands for fasting and non-fasting readings, coloured and
 * labelled from the app config. initView looks through config items with sort "2" and matches
 * sub-items named 空腹 or 非空腹. For their values named 偏低, 正常 and 偏高, it copies each value's color
 * into the matching band's background. It also copies the high_value of 偏低 and 正常 into the two
 * boundary labels of the normal band. Tapping the high or low heading opens an explanatory web
 * page in WebViewActivity.
 */
package com.calmelin.component.hdc.ui.bloodglucose;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.ui.activity.WebViewActivity;
import com.ixdavex.bybaselib.util.Logger;

/**
 * 血糖详情指标判定
 */
public class BloodGlucoseIndicatorStandardActivity extends BaseTitleActivity implements
        View.OnClickListener {
    /**
     * These two headings are kept as fields because they are click targets. onClick tells them
     * apart by view id.
     */
    private TextView hdc_bloodglucose_indicator_standard_high;//血糖详情指标判定偏高
    private TextView hdc_bloodglucose_indicator_standard_low;//血糖详情指标判定偏低

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodglucose_indicator_standard_activity_layout);
        // The title is set after setContentView, once the layout that holds the title bar is in
        // place.
        setTopTxt("指标判定详情");
    }

    @Override
    public void initView() {
        super.initView();

        hdc_bloodglucose_indicator_standard_high = (TextView) findViewById(R.id.hdc_bloodglucose_indicator_standard_high);
        hdc_bloodglucose_indicator_standard_low = (TextView) findViewById(R.id.hdc_bloodglucose_indicator_standard_low);
        hdc_bloodglucose_indicator_standard_high.setOnClickListener(this);
        hdc_bloodglucose_indicator_standard_low.setOnClickListener(this);

        TextView hdc_bloodglucose_empty_standard_low = (TextView) findViewById(R.id.hdc_bloodglucose_empty_standard_low);//空腹偏低
        TextView hdc_bloodglucose_empty_standard_zhengchang = (TextView) findViewById(R.id.hdc_bloodglucose_empty_standard_zhengchang);//空腹正常
        TextView hdc_bloodglucose_empty_standard_high = (TextView) findViewById(R.id.hdc_bloodglucose_empty_standard_high);//空腹偏高
        TextView hdc_bloodglucose_empty_standard_zhengchang_low_data = (TextView) findViewById(R.id.hdc_bloodglucose_empty_standard_zhengchang_low_data);//空腹正常低数值
        TextView hdc_bloodglucose_empty_standard_zhengchang_high_data = (TextView) findViewById(R.id.hdc_bloodglucose_empty_standard_zhengchang_high_data);//空腹正常高数值


        TextView hdc_bloodglucose_nonempty_standard_low = (TextView) findViewById(R.id.hdc_bloodglucose_nonempty_standard_low);//非空腹偏低
        TextView hdc_bloodglucose_nonempty_standard_zhengchang = (TextView) findViewById(R.id.hdc_bloodglucose_nonempty_standard_zhengchang);//非空腹正常
        TextView hdc_bloodglucose_nonempty_standard_high = (TextView) findViewById(R.id.hdc_bloodglucose_nonempty_standard_high);//非空腹偏高
        TextView hdc_bloodglucose_nonempty_standard_zhengchang_low_data = (TextView) findViewById(R.id.hdc_bloodglucose_nonempty_standard_zhengchang_low_data);//非空腹低正常数值
        TextView hdc_bloodglucose_nonempty_standard_zhengchang_high_data = (TextView) findViewById(R.id.hdc_bloodglucose_nonempty_standard_zhengchang_high_data);//非空腹高正常数值
        // Each view is located before the config loop, so the loop only sets colours and text.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // stops the rest of this setup.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("2".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("非空腹".equals(subItemsBean.getName())) {
                            Logger.d("---" + subItemsBean.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()) {
                                if ("偏低".equals(valuesBean.getName())) {
                                    // For the non-fasting 偏低 entry, its colour fills the low band.
                                    hdc_bloodglucose_nonempty_standard_low.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    // The low label of the normal band shows the high end of 偏低,
                                    // not the low end of 正常. For example, a 偏低 high_value of "3.9"
                                    // puts "3.9" at the lower edge of the normal band.
                                    hdc_bloodglucose_nonempty_standard_zhengchang_low_data.setText(valuesBean.getHigh_value());
                                } else if ("正常".equals(valuesBean.getName())) {
                                    // The upper edge of the normal band is the high_value of 正常.
                                    hdc_bloodglucose_nonempty_standard_zhengchang_high_data.setText(valuesBean.getHigh_value());
                                    hdc_bloodglucose_nonempty_standard_zhengchang.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                } else if ("偏高".equals(valuesBean.getName())) {
                                    // For 偏高 only the colour is used. The band has no number of
                                    // its own, because the upper edge of normal already bounds it.
                                    hdc_bloodglucose_nonempty_standard_high.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                }
                            }
                        } else if ("空腹".equals(subItemsBean.getName())) {
                            // The fasting branch mirrors the non-fasting one, writing to the
                            // fasting band views.
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()) {
                                if ("偏低".equals(valuesBean.getName())) {
                                    hdc_bloodglucose_empty_standard_low.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    // As in the non-fasting case, the normal band's low label
                                    // takes the high_value of the 偏低 entry.
                                    hdc_bloodglucose_empty_standard_zhengchang_low_data.setText(valuesBean.getHigh_value());
                                } else if ("正常".equals(valuesBean.getName())) {
                                    hdc_bloodglucose_empty_standard_zhengchang_high_data.setText(valuesBean.getHigh_value());
                                    hdc_bloodglucose_empty_standard_zhengchang.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                } else if ("偏高".equals(valuesBean.getName())) {
                                    hdc_bloodglucose_empty_standard_high.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.hdc_bloodglucose_indicator_standard_high) {//点击跳转偏高指标
            WebViewActivity.start(this, "偏高", AppConstants.HOST_URL_COMPONENT + "html/3-2.html");
        } else if (view.getId() == R.id.hdc_bloodglucose_indicator_standard_low) {//点击跳转偏低指标
            WebViewActivity.start(this, "偏低", AppConstants.HOST_URL_COMPONENT + "html/3-1.html");
        }
    }
}

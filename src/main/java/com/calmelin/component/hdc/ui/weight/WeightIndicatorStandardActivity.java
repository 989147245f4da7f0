/*
 * Shows the BMI grading table from the shared app config and links the high and low labels to
 * explanatory web pages. initView finds the items with sort "6" in ComponentDao's app config,
 * takes the sub-item named "BMI指数", and walks its value entries. Each entry colors its own
 * category label and writes its upper bound into the value view of the next category up. Clicking
 * a label opens WebViewActivity with a fixed title and a page under
 * AppConstants.HOST_URL_COMPONENT.
 */
package com.calmelin.component.hdc.ui.weight;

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
 * 功能描述：体重指标标准
 */

public class WeightIndicatorStandardActivity extends BaseTitleActivity implements
        View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_indicator_standard_activity);
        setTopTxt("指标判定详情");
    }

    @Override
    public void initView() {
        super.initView();
        // The high and low labels only open explanatory pages; the grading views below are filled
        // from config and get no listeners.
        TextView high = (TextView) findViewById(R.id.hdc_weight_indicator_standard_high);
        TextView low = (TextView) findViewById(R.id.hdc_weight_indicator_standard_low);
        high.setOnClickListener(this);
        low.setOnClickListener(this);

        TextView standard_low = (TextView) findViewById(R.id.hdc_weight_standard_low);
        TextView standard_zhengchang = (TextView) findViewById(R.id.hdc_weight_standard_zhengchang);
        TextView standard_dire = (TextView) findViewById(R.id.hdc_weight_standard_dire);
        TextView standard_zhongdure = (TextView) findViewById(R.id.hdc_weight_standard_zhongdure);
        TextView standard_gaore = (TextView) findViewById(R.id.hdc_weight_standard_gaore);

        TextView standard_zhengchang_value = (TextView) findViewById(R.id.hdc_weight_standard_zhengchang_value);
        TextView standard_dire_value = (TextView) findViewById(R.id.hdc_weight_standard_dire_value);
        TextView standard_zhongdure_value = (TextView) findViewById(R.id.hdc_weight_standard_zhongdure_value);
        TextView standard_gaore_value = (TextView) findViewById(R.id.hdc_weight_standard_gaore_value);

        // Every item with sort "6" and every sub-item named "BMI指数" is applied in turn, so if the
        // config holds several matches, the one that comes last decides the colors and texts
        // shown.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean items : ComponentDao.getAppConfigInfo().getItems()) {
                if ("6".equals(items.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subitems : items.getSubItems()) {
                        if ("BMI指数".equals(subitems.getName())) {
                            Logger.d("---" + subitems.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean values : subitems.getValues()) {
                                // The high value of each category becomes the lower bound of the
                                // next. For example, a "过轻" entry with high_value "18.5" colors
                                // standard_low and puts "18.5" in standard_zhengchang_value.
                                // Color.parseColor throws if the config color string cannot be
                                // parsed.
                                if ("过轻".equals(values.getName())) {
                                    standard_low.setBackgroundColor(Color.parseColor(values.getColor()));
                                    standard_zhengchang_value.setText(values.getHigh_value());
                                } else if ("正常".equals(values.getName())) {
                                    standard_zhengchang.setBackgroundColor(Color.parseColor(values.getColor()));
                                    standard_dire_value.setText(values.getHigh_value());
                                } else if ("过重".equals(values.getName())) {
                                    standard_dire.setBackgroundColor(Color.parseColor(values.getColor()));
                                    standard_zhongdure_value.setText(values.getHigh_value());
                                } else if ("肥胖".equals(values.getName())) {
                                    standard_zhongdure.setBackgroundColor(Color.parseColor(values.getColor()));
                                    standard_gaore_value.setText(values.getHigh_value());
                                } else if ("重度肥胖".equals(values.getName())) {
                                    standard_gaore.setBackgroundColor(Color.parseColor(values.getColor()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Both branches open the same WebViewActivity and differ only in the title and the page
        // path appended to the component host URL.
        if (view.getId() == R.id.hdc_weight_indicator_standard_high) {
            WebViewActivity.start(this, "偏高", AppConstants.HOST_URL_COMPONENT + "html/4-2.html");
        } else if (view.getId() == R.id.hdc_weight_indicator_standard_low) {
            WebViewActivity.start(this, "偏低", AppConstants.HOST_URL_COMPONENT + "html/4-1.html");
        }
    }

}

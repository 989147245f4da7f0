/*
 * Shows the temperature grading legend: five band cells are colored and the boundary values
 * between them are filled in from the app config held by ComponentDao, and two tappable texts open
 * web pages for the high and low explanations. The config lookup walks the items whose sort is
 * "3", then their sub item named "体温", then that sub item's values, matching each value by its
 * band name. The activity is its own click listener for the two explanation texts.
 */
package com.calmelin.component.hdc.ui.temperature;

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

public class TemperatureIndicatorStandardActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temperature_indicator_standard_activity);
        setTopTxt("指标判定详情");
    }

    @Override
    public void initView() {
        super.initView();
        // Both explanation texts send their clicks to onClick below, which tells them apart by
        // view id.
        TextView temprature_high = (TextView) findViewById(R.id.hdc_temprature_indicator_standard_high);
        TextView temprature_low = (TextView) findViewById(R.id.hdc_temprature_indicator_standard_low);
        temprature_high.setOnClickListener(this);
        temprature_low.setOnClickListener(this);
        // Each of the five band cells takes the background color of its band, while the four
        // *_value labels show the thresholds between neighbouring bands, so the lowest band has no
        // value label.
        final TextView temperature_standard_low = (TextView) findViewById(R.id.hdc_temprature_standard_low);
        final TextView temperature_standard_zhengcgang = (TextView) findViewById(R.id.hdc_temprature_standard_zhengchang);
        final TextView temperature_standard_dire = (TextView) findViewById(R.id.hdc_temprature_standard_dire);
        final TextView temperature_standard_zhongdure = (TextView) findViewById(R.id.hdc_temprature_standard_zhongdure);
        final TextView temperature_standard_gaore = (TextView) findViewById(R.id.hdc_temprature_standard_gaore);
        final TextView temperature_standard_zhengcgang_value = (TextView) findViewById(R.id.hdc_temprature_standard_zhengchang_value);
        final TextView temperature_standard_dire_value = (TextView) findViewById(R.id.hdc_temprature_standard_dire_value);
        final TextView temperature_standard_zhongdure_value = (TextView) findViewById(R.id.hdc_temprature_standard_zhongdure_value);
        final TextView temperature_standard_gaore_value = (TextView) findViewById(R.id.hdc_temprature_standard_gaore_value);
        // With an empty item list nothing here is set and every view keeps its layout defaults.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0){
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("3".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("体温".equals(subItemsBean.getName())) {
                            Logger.d("---" + subItemsBean.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()) {
                                // Each band's high_value goes into the value label of the next
                                // band up, so that label shows where the next band starts: if "偏低"
                                // has high_value "36.0", the "正常" value label reads 36.0. Values
                                // with any other name are ignored, and a repeated name overwrites
                                // the earlier match.
                                if ("偏低".equals(valuesBean.getName())){
                                    // Color.parseColor throws IllegalArgumentException for a
                                    // string it cannot parse, so every band color in the config
                                    // must be in a form it accepts, such as #RRGGBB.
                                    temperature_standard_low.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    temperature_standard_zhengcgang_value.setText(valuesBean.getHigh_value());
                                } else if ("正常".equals(valuesBean.getName())){
                                    temperature_standard_zhengcgang.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    temperature_standard_dire_value.setText(valuesBean.getHigh_value());
                                } else if ("低热".equals(valuesBean.getName())){
                                    temperature_standard_dire.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    temperature_standard_zhongdure_value.setText(valuesBean.getHigh_value());
                                } else if ("中度热".equals(valuesBean.getName())){
                                    temperature_standard_zhongdure.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    temperature_standard_gaore_value.setText(valuesBean.getHigh_value());
                                } else if ("高热".equals(valuesBean.getName())){
                                    temperature_standard_gaore.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void onClick(View v){
        // The high text opens WebViewActivity on html/2-2.html and the low text on html/2-1.html,
        // both under AppConstants.HOST_URL_COMPONENT. Clicks from any other view do nothing.
        if (v.getId() == R.id.hdc_temprature_indicator_standard_high){
            WebViewActivity.start(this, "偏高", AppConstants.HOST_URL_COMPONENT+"html/2-2.html");
        } else if (v.getId() == R.id.hdc_temprature_indicator_standard_low) {
            WebViewActivity.start(this, "偏低", AppConstants.HOST_URL_COMPONENT+"html/2-1.html");
        }
    }
}

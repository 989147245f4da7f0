/*
 * Shows the heart-rate judgement standard. It reads the app configuration held by ComponentDao and
 * finds the 心率 sub-item under the item whose sort is "5". It then paints five band views with the
 * configured colors and writes the boundary values into the labels between them. Two further
 * labels open explanation web pages for the high and low cases. initView looks up views from the
 * layout that onCreate sets, so that layout must already be in place.
 */
package com.calmelin.component.hdc.ui.electrocardio;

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
 * 指标智能判定分析:
 */
public class ElectrocardioIndicatorStandardActivity extends BaseTitleActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electrocardio_indicator_standard_activity);
        setTopTxt("指标判定详情");
    }

    @Override
    public void initView() {
        super.initView();
        // Only the two nature labels react to taps; the band views and value labels are display
        // only.
        TextView high_nature = (TextView) findViewById(R.id.hdc_electrocardio_indicator_standard_high);
        high_nature.setOnClickListener(this);
        TextView low_nature = (TextView) findViewById(R.id.hdc_electrocardio_indicator_standard_low);
        low_nature.setOnClickListener(this);
        TextView hdc_electrocardio_standard_low = (TextView) findViewById(R.id.hdc_electrocardio_standard_low);
        TextView hdc_electrocardio_standard_zhengchang = (TextView) findViewById(R.id.hdc_electrocardio_standard_zhengchang);
        TextView hdc_electrocardio_standard_dire = (TextView) findViewById(R.id.hdc_electrocardio_standard_dire);
        TextView hdc_electrocardio_standard_zhongdure = (TextView) findViewById(R.id.hdc_electrocardio_standard_zhongdure);
        TextView hdc_electrocardio_standard_gaore = (TextView) findViewById(R.id.hdc_electrocardio_standard_gaore);

        TextView hdc_electrocardio_standard_zhengchang_value = (TextView) findViewById(R.id.hdc_electrocardio_standard_zhengchang_value);
        TextView hdc_electrocardio_standard_dire_value = (TextView) findViewById(R.id.hdc_electrocardio_standard_dire_value);
        TextView hdc_electrocardio_standard_zhongdure_value = (TextView) findViewById(R.id.hdc_electrocardio_standard_zhongdure_value);
        TextView hdc_electrocardio_standard_gaore_value = (TextView) findViewById(R.id.hdc_electrocardio_standard_gaore_value);
        //心率确认颜色；数值标签显示相邻两段之间的分界值
        if(ComponentDao.getAppConfigInfo().getItems().size()>0) {
            for (QueryAppConfigBean.ItemsBean vitalSignsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("5".equals(vitalSignsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItems : vitalSignsBean.getSubItems()) {
                        if ("心率".equals(subItems.getName())) {
                            Logger.d("---" + subItems.getName());
                            // Bands are matched by exact name, so a band with any other name is
                            // ignored. If the config repeats a name, the later entry overwrites
                            // the earlier color and text.
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItems.getValues()) {
                                if ("过慢".equals(valuesBean.getName())){
                                    // Each band colors the view one step along the row low,
                                    // zhengchang, dire, zhongdure, gaore. Its upper bound goes on
                                    // the value label after that view, so the last band, 过快, sets
                                    // a color only. Color.parseColor throws
                                    // IllegalArgumentException for a string it cannot parse.
                                    hdc_electrocardio_standard_low.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    // The last two characters of the high value are cut off; for
                                    // example, a five-character value keeps its first three. A
                                    // value shorter than two characters makes substring throw
                                    // StringIndexOutOfBoundsException.
                                    hdc_electrocardio_standard_zhengchang_value.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                }else if ("稍慢".equals(valuesBean.getName())){
                                    hdc_electrocardio_standard_zhengchang.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    hdc_electrocardio_standard_dire_value.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                }else if ("正常".equals(valuesBean.getName())){
                                    hdc_electrocardio_standard_dire.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    hdc_electrocardio_standard_zhongdure_value.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                }else if ("稍快".equals(valuesBean.getName())){
                                    hdc_electrocardio_standard_zhongdure.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    hdc_electrocardio_standard_gaore_value.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                }else if ("过快".equals(valuesBean.getName())){
                                    hdc_electrocardio_standard_gaore.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                }
                            }
                        }
                    }
                }
            }
        }


    }

    @Override
    public void onClick(View v) {

        // Both pages are built on the component host prefix. 偏高 opens html/6-2.html and 偏低 opens
        // html/6-1.html, and each page is titled with the same word as its label.
        if(v.getId() == R.id.hdc_electrocardio_indicator_standard_high){
            WebViewActivity.start(this, "偏高", AppConstants.HOST_URL_COMPONENT+"html/6-2.html");
        }else if(v.getId() == R.id.hdc_electrocardio_indicator_standard_low){
            WebViewActivity.start(this, "偏低", AppConstants.HOST_URL_COMPONENT+"html/6-1.html");
        }
    }
}

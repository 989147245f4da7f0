/*
 * Shows the blood oxygen grading table. Its low, normal and high cells are coloured, and two
 * boundary labels are filled, from the app configuration that ComponentDao holds. Tapping the high
 * or low entry opens a web page that explains that grade. initView reads the configuration
 * synchronously, so the labels show whatever configuration ComponentDao holds when the view is
 * built.
 */
package com.calmelin.component.hdc.ui.bloodoxygen;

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
 * 血氧指标判定详情Activity
 */
public class BloodOxygenIndicatorStandardActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodoxygen_indicator_standard_activity);
        setTopTxt("指标判定详情");
    }


    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.hdc_bloodoxygen_indicator_standard_high).setOnClickListener(this);
        findViewById(R.id.hdc_bloodoxygen_indicator_standard_low).setOnClickListener(this);
        TextView hdc_bloodoxygen_standard_low = (TextView) findViewById(R.id.hdc_bloodoxygen_standard_low);
        TextView hdc_bloodoxygen_standard_zhengchang = (TextView) findViewById(R.id.hdc_bloodoxygen_standard_zhengchang);
        TextView hdc_bloodoxygen_standard_high = (TextView) findViewById(R.id.hdc_bloodoxygen_standard_high);
        TextView hdc_bloodoxygen_standard_zhengchang_value_high = (TextView) findViewById(R.id.hdc_bloodoxygen_standard_zhengchang_value_high);
        TextView hdc_bloodoxygen_standard_zhengchang_value_low = (TextView) findViewById(R.id.hdc_bloodoxygen_standard_zhengchang_value_low);
        // Walks every configuration item whose sort is "4", then its sub-items named 血氧, then the
        // graded values of each such sub-item; if several sub-items match, later ones overwrite
        // the colours and text set by earlier ones.
        if(ComponentDao.getAppConfigInfo().getItems().size()>0){
            for(QueryAppConfigBean.ItemsBean item :ComponentDao.getAppConfigInfo().getItems()){
                if("4".equals(item.getSort())){
                    for(QueryAppConfigBean.ItemsBean.SubItemsBean subitem:item.getSubItems()){
                        if("血氧".equals(subitem.getName())){
                            Logger.d("---"+subitem.getName());
                            for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean values:subitem.getValues()){
                                if("偏低".equals(values.getName())){
                                    // Color.parseColor throws if the configured colour string is
                                    // not a format it accepts, so a bad colour stops the rest of
                                    // the view setup.
                                    hdc_bloodoxygen_standard_low.setBackgroundColor(Color.parseColor(values.getColor()));
                                    // The low grade's upper bound is shown with its last two
                                    // characters dropped, so a value of length 5 shows its first 3
                                    // characters; a value shorter than two characters makes
                                    // substring throw.
                                    hdc_bloodoxygen_standard_zhengchang_value_low.setText(values.getHigh_value().substring(0,values.getHigh_value().length()-2));
                                }else if("正常".equals(values.getName())){
                                    hdc_bloodoxygen_standard_zhengchang.setBackgroundColor(Color.parseColor(values.getColor()));
                                    // The normal grade's upper bound is trimmed the same way and
                                    // goes to the upper boundary label, while the low grade's
                                    // upper bound fills the lower one.
                                    hdc_bloodoxygen_standard_zhengchang_value_high.setText(values.getHigh_value().substring(0,values.getHigh_value().length()-2));
                                }else if("偏高".equals(values.getName())){
                                    // Only the background is set for the high grade; no boundary
                                    // label is filled from it.
                                    hdc_bloodoxygen_standard_high.setBackgroundColor(Color.parseColor(values.getColor()));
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
        // Each tappable entry opens WebViewActivity with its grade as the page title and a page
        // path appended to AppConstants.HOST_URL_COMPONENT.
        if (view.getId() == R.id.hdc_bloodoxygen_indicator_standard_high){
            WebViewActivity.start(BloodOxygenIndicatorStandardActivity.this,"偏高",AppConstants.HOST_URL_COMPONENT + "html/5-2.html");
        }else if(view.getId() == R.id.hdc_bloodoxygen_indicator_standard_low){
            WebViewActivity.start(BloodOxygenIndicatorStandardActivity.this,"偏低",AppConstants.HOST_URL_COMPONENT + "html/5-1.html");
        }
    }
}

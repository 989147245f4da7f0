/*
 * Shows the blood-pressure grading table. It walks the cached app configuration from ComponentDao,
 * finds the item whose sort is "1", and for its 舒张压 and 收缩压 sub-items paints each grade's label
 * with the configured colour and shows that grade's upper bound. Two links open pages in
 * WebViewActivity that explain high and low readings. As a side effect, drawing the 收缩压 rows also
 * stores that sub-item into ComponentDao as the shared systolic config.
 */
package com.calmelin.component.hdc.ui.bloodpressure;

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
 * 血压指标详情
 */
public class BloodPressureIndicatorStandardActivity extends BaseTitleActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodpressure_indicator_standard_activity_layout);
        setTopTxt("指标判定详情");
    }


    /**
     * Binds the two explanation links to onClick, then fills the table from configuration. Each
     * label view (such as syslow) takes its grade's colour, and the matching *value view takes the
     * grade's high_value. The 高 grade only gets a colour, because no bound is shown for it.
     */
    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.hdc_bloodpressure_indicator_standard_hight).setOnClickListener(this);
        findViewById(R.id.hdc_bloodpressure_indicator_standard_low).setOnClickListener(this);
        TextView syslow= (TextView) findViewById(R.id.hdc_bloodpressure_standard_syslow);
        final TextView syszhengchang= (TextView) findViewById(R.id.hdc_bloodpressure_standard_syszhengchang);
        TextView syszhengchanggaozhi = (TextView) findViewById(R.id.hdc_bloodpressure_standard_syszhengchanggaozhi);
        TextView sysHigh= (TextView) findViewById(R.id.hdc_bloodpressure_standard_syshigh) ;
        TextView syslowvalue= (TextView) findViewById(R.id.hdc_bloodpressure_standard_syslow_value);
        final TextView  syszhengchangvalue= (TextView) findViewById(R.id.hdc_bloodpressure_standard_syszhengchang_value);
        TextView syshighvalue = (TextView) findViewById(R.id.hdc_bloodpressure_standard_syshigh_value);
        TextView dialow = (TextView) findViewById(R.id.hdc_bloodpressure_standard_dialow);
        TextView diazhengchang = (TextView) findViewById(R.id.hdc_bloodpressure_standard_diazhengchang);
        TextView diazhengchangpiangao = (TextView) findViewById(R.id.hdc_bloodpressure_standard_diazhengchangpiangao);
        TextView diahigh = (TextView) findViewById(R.id.hdc_bloodpressure_standard_diahigh);
        TextView dialowvalue = (TextView) findViewById(R.id.hdc_bloodpressure_standard_dialow_value);
        TextView diazhengchangvalue = (TextView) findViewById(R.id.hdc_bloodpressure_standard_diazhengchang_value);
        TextView diahighvalue = (TextView) findViewById(R.id.hdc_bloodpressure_standard_diahigh_value);

        // With an empty item list every view keeps its layout defaults. Only items with sort "1"
        // are read, and within them sub-items and grades are matched by exact name, so any other
        // name is silently skipped.
        if(ComponentDao.getAppConfigInfo().getItems().size()>0) {
            for (QueryAppConfigBean.ItemsBean itemsBean:ComponentDao.getAppConfigInfo().getItems()) {
                if ("1".equals(itemsBean.getSort())){
                    for(QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean:itemsBean.getSubItems()){
                        if("舒张压".equals(subItemsBean.getName())){
                            Logger.d("---"+subItemsBean.getName());
                            for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean:subItemsBean.getValues()){
                                if("偏低".equals(valuesBean.getName())){
                                    dialow.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    // Each shown bound is high_value with its last two characters
                                    // cut off; for example "12345" is shown as "123". This expects
                                    // every high_value to be at least two characters long, or
                                    // substring throws. Each colour must be a string
                                    // Color.parseColor accepts, such as "#RRGGBB", or it throws
                                    // IllegalArgumentException.
                                    dialowvalue.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                }else if("正常".equals(valuesBean.getName())) {
                                       diazhengchang.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    diazhengchangvalue.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                }else if("正常高值".equals(valuesBean.getName())) {
                                      diazhengchangpiangao.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    diahighvalue.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                }else if("高".equals(valuesBean.getName())){
                                     diahigh.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                }
                            }
                        }else if("收缩压".equals(subItemsBean.getName())){
                            // Stores this sub-item as the shared systolic config before its grades
                            // are drawn; the 舒张压 branch above stores nothing.
                            ComponentDao.setSysBloodPressureConfigInfo(subItemsBean);
                            Logger.d("---"+subItemsBean.getName());
                            Logger.d("---取得舒张压"+ComponentDao.getDiaBloodPressureConfigInfo());
                            for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean:subItemsBean.getValues()){
                                if("偏低".equals(valuesBean.getName())){
                                    syslowvalue.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                    syslow.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                }else if("正常".equals(valuesBean.getName())) {
                                       syszhengchang.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    syszhengchangvalue.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                }else if("正常高值".equals(valuesBean.getName())) {
                                       syszhengchanggaozhi.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                    syshighvalue.setText(valuesBean.getHigh_value().substring(0,valuesBean.getHigh_value().length()-2));
                                }else if("高".equals(valuesBean.getName())){
                                        sysHigh.setBackgroundColor(Color.parseColor(valuesBean.getColor()));
                                }
                            }

                        }
                    }
                }
            }

        }
    }

    /**
     * Both links open WebViewActivity with a title and a page path under
     * AppConstants.HOST_URL_COMPONENT; clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hdc_bloodpressure_indicator_standard_hight) {
            WebViewActivity.start(this, "偏高", AppConstants.HOST_URL_COMPONENT + "html/1-2.html");
        } else if (v.getId() == R.id.hdc_bloodpressure_indicator_standard_low) {
            WebViewActivity.start(this, "偏低", AppConstants.HOST_URL_COMPONENT + "html/1-1.html");
        }
    }
}

/*
 * Hosts the temperature record screen: a radio group switches between a detail fragment and a
 * graph fragment, counters show the total, normal, high and low readings, and two bars offer
 * asking a doctor or taking a measurement. On each resume, initData reads the app config from
 * ComponentDao and stores the "体温" sub item back into ComponentDao. It also takes the "正常" band's
 * low and high values, after which initdata requests the first page of readings with those bounds
 * and fills the counters from the reply. Asking a doctor goes through a static listener set from
 * outside, and the top-right icon opens the grading legend.
 */
package com.calmelin.component.hdc.ui.temperature;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.TemperatureListBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;

public class TemperatureMainActivity extends BaseTitleActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    private FragmentUtil fragmentUtil;
    /**
     * Index 0 holds the detail fragment and index 1 the graph fragment; switchFragment and the
     * radio listener both rely on this order.
     */
    private Fragment[] menuFragments = new Fragment[2];
    private TextView hdc_temperature_collection_times;
    private TextView hdc_temperature_zhengchang_times;
    private TextView hdc_temperature_high_times;
    private TextView hdc_temperature_low_times;
    /**
     * The summary query always asks for the first page of ten records, since nothing in this class
     * changes these values.
     */
    private int page_number = 1;
    private int page_count = 10;
    /**
     * These hold the bounds of the "正常" band that are sent with the query. They start empty and
     * keep the last values read, so a config without that band sends empty strings on the first
     * load and the earlier bounds after that.
     */
    String max_value = "";
    String min_value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temperature_main_activity);
        setTopTxt("体温记录");
        setRightImg(R.drawable.zhibiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(TemperatureMainActivity.this, TemperatureIndicatorStandardActivity.class);
            }
        });
        // initFragment has to run before switchFragment, which calls into the FragmentUtil it
        // creates; index 0 makes the detail list the first view shown.
        initFragment();
        switchFragment(0);
    }

    /**
     * Because the field is static, one listener serves every instance of this screen; while it is
     * null, the ask-doctor action only shows a toast.
     */
    public static AskDoctorListener askDoctor;

    public static void setAskDoctorListener(AskDoctorListener askDoctorListener) {
        askDoctor = askDoctorListener;
    }

    @Override
    public void onResume() {
        // Config and counters are fetched again each time the screen comes back to the foreground,
        // for example after TestTemperatureActivity closes.
        super.onResume();
        this.initData();
    }

    public void initView() {
        super.initView();
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        hdc_temperature_collection_times = (TextView) findViewById(R.id.hdc_temperature_collection_times);
        hdc_temperature_zhengchang_times = (TextView) findViewById(R.id.hdc_temperature_zhengchang_times);
        hdc_temperature_high_times = (TextView) findViewById(R.id.hdc_temperature_high_times);
        hdc_temperature_low_times = (TextView) findViewById(R.id.hdc_temperature_low_times);
        final View hdc_temperature_details_selected = findViewById(R.id.hdc_temperature_details_selected);
        final View hdc_temperature_graph_selected = findViewById(R.id.hdc_temperature_graph_selected);
        final RelativeLayout ll_ask = (RelativeLayout) findViewById(R.id.hdc_temperature_ask_doctor);
        final RelativeLayout ll_test = (RelativeLayout) findViewById(R.id.hdc_temperature_measure);
        Button btn_ask = (Button) findViewById(R.id.hdc_btn_temperature_ask_doctor);
        Button btn_test = (Button) findViewById(R.id.hdc_btn_temperature_measure);
        ll_ask.setOnClickListener(this);
        btn_ask.setOnClickListener(this);
        ll_test.setOnClickListener(this);
        btn_test.setOnClickListener(this);

        // Each tab shows its fragment and moves the underline view beneath it; checked ids other
        // than the two tabs are ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == R.id.hdc_rb_temperature_details) {
                    switchFragment(0);
                    hdc_temperature_details_selected.setVisibility(View.VISIBLE);
                    hdc_temperature_graph_selected.setVisibility(View.INVISIBLE);
                } else if (checkId == R.id.hdc_rb_temperature_graph) {
                    switchFragment(1);
                    hdc_temperature_graph_selected.setVisibility(View.VISIBLE);
                    hdc_temperature_details_selected.setVisibility(View.INVISIBLE);
                }
            }
        });
        // With the extra "Isinput" equal to "TEM_RECORD_INPUT_TYPE", both the ask and measure bars
        // are hidden. Otherwise the config's Ask_doctor flag decides: "true" shows the ask button,
        // and any other value hides the ask bar and gives the measure bar and button a filled
        // #0cc7b4 background with white text.
        if (getIntent().hasExtra("Isinput") && getIntent().getStringExtra("Isinput").equals("TEM_RECORD_INPUT_TYPE")) {
            ll_test.setVisibility(View.GONE);
            ll_ask.setVisibility(View.GONE);
        } else {
            if (ComponentDao.getAppConfigInfo().getAsk_doctor().equals("true")) {
                btn_ask.setVisibility(View.VISIBLE);
            } else {
                ll_ask.setVisibility(View.GONE);
                btn_test.setBackgroundColor(Color.parseColor("#0cc7b4"));
                ll_test.setBackgroundColor(Color.parseColor("#0cc7b4"));
                btn_test.setTextColor(Color.parseColor("#ffffff"));
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The first pass stores the "体温" sub item in ComponentDao; if several items match, the
        // last one stored wins.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("3".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("体温".equals(subItemsBean.getName())) {
                            ComponentDao.setTemperatureConfigInfo(subItemsBean);
                            Logger.d("---" + subItemsBean.getName());
                        }
                    }
                }
            }
        }
        // The second pass walks the same items again and copies the low and high values of the
        // band named "正常" into min_value and max_value; other bands change nothing.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("3".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("体温".equals(subItemsBean.getName())) {
                            Logger.d("---" + subItemsBean.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()) {
                                if ("正常".equals(valuesBean.getName())) {
                                    min_value = valuesBean.getLow_value();
                                    max_value = valuesBean.getHigh_value();
                                } else if ("低热".equals(valuesBean.getName())) {
                                }
                            }
                        }
                    }
                }
            }
        }
        // The query runs only after the bounds above are set, because it sends them along.
        this.initdata();
    }

    @Override
    public void onClick(View v) {
        // The ask bar and the button inside it share one action, as do the measure bar and its
        // button, so both ids are checked.
        if (v.getId() == R.id.hdc_temperature_ask_doctor || v.getId() == R.id.hdc_btn_temperature_ask_doctor) {
            if (askDoctor != null) {
                askDoctor.askDoctor();
            } else {
                PopupUtil.toast("问医生异常，请联系管理员！");
            }
        } else if (v.getId() == R.id.hdc_temperature_measure || v.getId() == R.id.hdc_btn_temperature_measure) {
            ActivityUtil.start(this, TestTemperatureActivity.class);
        }
    }

    private void initFragment() {
        menuFragments[0] = new TemperatureDetailsFragment();
        menuFragments[1] = new TemperatureGraphFragment();
        fragmentUtil = new FragmentUtil(menuFragments, getSupportFragmentManager(), R.id.hdc_fl_temperature);
    }


    /**
     * Valid indexes are 0 and 1, the two slots filled in menuFragments.
     */
    public void switchFragment(int index) {
        fragmentUtil.switchTo(index);
    }

    private void initdata() {
        // The arguments are page, page size, then the maximum before the minimum. A wait dialog is
        // shown in onStart and hidden in onFinish.
        HdcTemperatureTask.queryTemperatureByPage(page_number, page_count, max_value, min_value, new ApiCallBack2<TemperatureListBean>() {

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }


            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(final TemperatureListBean response) {
                super.onMsgSuccess(response);
                // The total is shown exactly as returned, while the normal, high and low counts
                // get the suffix "次".
                hdc_temperature_collection_times.setText(response.getTotel_count());
                hdc_temperature_zhengchang_times.setText(response.getNormal_count() + "次");
                hdc_temperature_high_times.setText(response.getHigh_count() + "次");
                hdc_temperature_low_times.setText(response.getLow_count() + "次");
                if (!ComponentDao.getAppConfigInfo().equals(null)) {
                    // Each category count is colored from the config's normal, high and low
                    // colors, which must be strings that Color.parseColor accepts.
                    hdc_temperature_zhengchang_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getNomal_color()));
                    hdc_temperature_high_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getHigh_color()));
                    hdc_temperature_low_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getLow_color()));
                }

            }
        });
    }
}

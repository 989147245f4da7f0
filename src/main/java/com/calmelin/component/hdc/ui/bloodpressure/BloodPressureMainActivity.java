/*
 * Hosts the blood-pressure record screen. A radio group swaps a container between a details
 * fragment and a graph fragment, a header shows total, normal, high and low counts, and two panels
 * lead to asking a doctor or to a new measurement. Every onResume runs initData, which stores the
 * 舒张压 and 收缩压 sub-items of the cached config in ComponentDao, copies each one's 正常 range into
 * fields, and then queries the first page of records with those bounds. The reply fills and
 * colours the counters. Asking a doctor is delegated to a static listener installed from outside.
 */
package com.calmelin.component.hdc.ui.bloodpressure;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.BloodPressureListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;

import java.util.List;

/**
 * 血压记录
 */
public class BloodPressureMainActivity extends BaseTitleActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    /**
     * Index 0 holds the details fragment and index 1 the graph fragment; switchFragment picks one
     * by this index through FragmentUtil.
     */
    private Fragment menuFragments[] = new Fragment[2];
    private FragmentUtil fragmentUtil;
    private TextView hdc_blood_pressure_collection_times, hdc_blood_pressure_zhengchang_times, hdc_blood_pressure_high_times, hdc_blood_pressure_low_times;
    private List<BloodPressureListBean.ListBean> BloodPressureListBean;
    /**
     * page_number is never changed in this class, so each query asks for page 1 with page_count
     * (10) records.
     */
    private int page_number = 1;
    private int page_count = 10;
    /**
     * These are the 正常 bounds sent with the query. They stay empty strings if initData finds no
     * matching grade, and they keep their earlier values across resumes.
     */
    String sysmax_value= "";
    String sysmin_value= "";
    String diamax_value= "";
    String diamin_value= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodpressure_main_activity);
        setTopTxt("血压记录");
        // The right title icon opens the grading-table screen.
        setRightImg(R.drawable.zhibiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(BloodPressureMainActivity.this, BloodPressureIndicatorStandardActivity.class);
            }
        });
        // fragmentUtil must exist before switchFragment uses it, so initFragment runs first and
        // the details tab is shown at start.
        initFragment();
        switchFragment(0);
    }

    /**
     * Re-reads the config bounds and re-queries the counts each time the screen comes back to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        hdc_blood_pressure_collection_times = (TextView) findViewById(R.id.hdc_blood_pressure_collection_times);
        hdc_blood_pressure_zhengchang_times = (TextView) findViewById(R.id.hdc_blood_pressure_zhengchang_times);
        hdc_blood_pressure_high_times = (TextView) findViewById(R.id.hdc_blood_pressure_high_times);
        hdc_blood_pressure_low_times = (TextView) findViewById(R.id.hdc_blood_pressure_low_times);
        final View hdc_blood_pressure_details_selected = findViewById(R.id.hdc_blood_pressure_details_selected);
        final View hdc_blood_pressure_graph_selected = findViewById(R.id.hdc_blood_pressure_graph_selected);
        final RelativeLayout ll_3 = (RelativeLayout) findViewById(R.id.hdc_bloodpressure_ask_doctor);
        RelativeLayout ll_4 = (RelativeLayout) findViewById(R.id.hdc_bloodpressure_measure);
        Button askdoctor_btn = (Button) findViewById(R.id.hdc_btn_bloodpressure_ask_doctor);
        Button measurement_btn = (Button) findViewById(R.id.hdc_btn_bloodpressure_measure);
        // hasExtra is checked first because getStringExtra returns null for a missing key and
        // equals would then throw. When the extra equals "BP_RECORD_INPUT_TYPE", both the
        // ask-doctor and measurement panels are hidden; otherwise the ask_doctor config flag
        // decides.
        if(getIntent().hasExtra("Isinput")&&getIntent().getStringExtra("Isinput").equals("BP_RECORD_INPUT_TYPE")){
            ll_3.setVisibility(View.GONE);
            ll_4.setVisibility(View.GONE);

        }else{
            // Any value other than the exact string "true" hides the ask-doctor panel and gives
            // the measure button and its panel a solid fill with white text.
            if(ComponentDao.getAppConfigInfo().getAsk_doctor().equals("true")){
                askdoctor_btn.setVisibility(View.VISIBLE);
            }else {
                ll_3.setVisibility(View.GONE);
                measurement_btn.setBackgroundColor(Color.parseColor("#0cc7b4"));
                ll_4.setBackgroundColor(Color.parseColor("#0cc7b4"));
                measurement_btn.setTextColor(Color.parseColor("#ffffff"));

            }
        }

        // Each panel and its button route to the same onClick branch, so a tap on either one acts
        // the same.
        ll_3.setOnClickListener(this);
        askdoctor_btn.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        measurement_btn.setOnClickListener(this);
        // Changing tabs swaps the shown fragment and moves the indicator view under the checked
        // tab.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.hdc_rb_bloodpressure_details) {
                    switchFragment(0);
                    hdc_blood_pressure_details_selected.setVisibility(View.VISIBLE);
                    hdc_blood_pressure_graph_selected.setVisibility(View.INVISIBLE);
                } else if (checkedId == R.id.hdc_rb_bloodpressure_graph) {
                    switchFragment(1);
                    hdc_blood_pressure_graph_selected.setVisibility(View.VISIBLE);
                    hdc_blood_pressure_details_selected.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * The first pass stores the 舒张压 and 收缩压 sub-items of the sort "1" item in ComponentDao. The
     * second pass copies each one's 正常 low and high values into the query fields. Both passes are
     * skipped for an empty item list, and the request then still goes out with whatever bounds the
     * fields hold.
     */
    @Override
    public void initData() {
        super.initData();
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("1".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("舒张压".equals(subItemsBean.getName())) {
                            ComponentDao.setDiaBloodPressureConfigInfo(subItemsBean);
                            Logger.d("---" + subItemsBean.getName());
                        } else if ("收缩压".equals(subItemsBean.getName())) {
                            ComponentDao.setSysBloodPressureConfigInfo(subItemsBean);
                            Logger.d("---" + subItemsBean.getName());
                            Logger.d("---取得舒张压" + ComponentDao.getDiaBloodPressureConfigInfo());
                        }
                    }
                }
            }
        }
        // For example, a 收缩压 正常 grade with low_value "90" and high_value "139" sets sysmin_value
        // to "90" and sysmax_value to "139". These values are sent as they are, unlike the grading
        // table, which trims their last two characters for display.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("1".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("舒张压".equals(subItemsBean.getName())) {
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()) {
                                if ("正常".equals(valuesBean.getName())) {
                                    diamin_value = valuesBean.getLow_value();
                                    diamax_value = valuesBean.getHigh_value();
                                } else if ("正常高值".equals(valuesBean.getName())) {
                                    valuesBean.getLow_value();
                                }
                            }
                        } else if ("收缩压".equals(subItemsBean.getName())) {
                            ComponentDao.setSysBloodPressureConfigInfo(subItemsBean);
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()) {
                                if ("正常".equals(valuesBean.getName())) {
                                    sysmax_value = valuesBean.getHigh_value();
                                    sysmin_value = valuesBean.getLow_value();
                                } else if ("正常高值".equals(valuesBean.getName())) {
                                }
                            }

                        }
                    }
                }
            }

        }

        // The query runs only after both passes, so it carries the bounds just read.
        initdata();
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
    }

    /**
     * Ask-doctor taps call the static listener, or show an error toast if none was installed;
     * measure taps open TestBloodPressureActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hdc_bloodpressure_ask_doctor || id == R.id.hdc_btn_bloodpressure_ask_doctor) {
            if (askDoctor != null) {
                askDoctor.askDoctor();
            } else {
                PopupUtil.toast("问医生异常，请联系管理员！");
            }
        } else if (id == R.id.hdc_bloodpressure_measure || id == R.id.hdc_btn_bloodpressure_measure) {
            ActivityUtil.start(this, TestBloodPressureActivity.class);
        }

    }

    /**
     * The listener is static, so every instance shares it and it outlives any one activity. It has
     * to be set through setAskDoctorListener before the ask-doctor action can do anything.
     */
    public static AskDoctorListener askDoctor;

    public static void setAskDoctorListener(AskDoctorListener askDoctor) {
        BloodPressureMainActivity.askDoctor = askDoctor;
    }

    /**
     * Creates both fragments and hands them, together with the container id, to FragmentUtil.
     */
    private void initFragment() {
        menuFragments[0] = new BloodPressureDetailsFragment();
        menuFragments[1] = new BloodPressureGraphFragment();
        fragmentUtil = new FragmentUtil(menuFragments, getSupportFragmentManager(), R.id.hdc_fl_bloodpressure);
    }

    public void switchFragment(int index) {
        fragmentUtil.switchTo(index);
    }

    /**
     * Requests one page of records, passing the normal systolic and diastolic bounds. The callback
     * shows a wait dialog from onStart and hides it in onFinish.
     */
    private void initdata() {
        HdcBloodPressureTask.queryBloodPressureByPage(page_number, page_count, sysmax_value, sysmin_value, diamax_value, diamin_value, new ApiCallBack2<BloodPressureListBean>() {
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
            public void onMsgSuccess(BloodPressureListBean data) {
                super.onMsgSuccess(data);
                // Keeps the returned list and writes the counts. The normal, high and low counts
                // get a "次" suffix, while the total is set exactly as returned.
                BloodPressureListBean = data.getList();
                hdc_blood_pressure_collection_times.setText(data.getTotel_count());
                hdc_blood_pressure_zhengchang_times.setText(data.getNormal_count() + "次");
                hdc_blood_pressure_high_times.setText(data.getHigh_count() + "次");
                hdc_blood_pressure_low_times.setText(data.getLow_count() + "次");
                if (!ComponentDao.getAppConfigInfo().equals(null)) {
                    // Counter colours come from the config's nomal, high and low colour strings,
                    // each of which must be parseable by Color.parseColor or it throws.
                    hdc_blood_pressure_zhengchang_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getNomal_color()));
                    hdc_blood_pressure_high_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getHigh_color()));
                    hdc_blood_pressure_low_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getLow_color()));
                }
            }
        });
    }
}

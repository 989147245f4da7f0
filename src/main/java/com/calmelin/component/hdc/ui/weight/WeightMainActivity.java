/*
 * Hosts the weight record screen: a summary of measurement counts above two switchable fragments,
 * one for details and one for a graph. Each onResume runs initData, which stores the "BMI指数"
 * config sub-item in ComponentDao and reads the normal range from its "正常" entry. It then calls
 * initdata, which queries the first page of weight records with that range and fills the total,
 * normal, high and low counters. The buttons either call a static ask-doctor listener or start
 * measuring, and measuring first checks the stored personal info. The ask-doctor listener is
 * shared by all instances through a static field.
 */
package com.calmelin.component.hdc.ui.weight;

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
import com.calmelin.component.hdc.bean.WeightListBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：体重记录主页Activity
 */
public class WeightMainActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Static, so it must be set through setAskDoctorListener before the button is pressed, and it
     * stays set for later instances of this screen.
     */
    public static AskDoctorListener askDoctor;
    private FragmentUtil fragmentUtil;
    /**
     * Index 0 holds the details fragment and index 1 holds the graph fragment. switchFragment
     * positions and the radio buttons use the same indices.
     */
    private Fragment[] menuFragments = new Fragment[2];
    private RadioGroup radioGroup;
    private TextView hdc_weight_collection_times;
    private TextView hdc_weight_zhengchang_times;
    private TextView hdc_weight_high_times;
    private TextView hdc_weight_low_times;
    /**
     * 查询页码、每页数量
     */
    private int page_number = 1;
    private int page_count = 10;
    /**
     * 正常高值、低值
     */
    String max_value;
    /**
     * These hold the low and high values of the "正常" BMI entry and are passed to the query as the
     * normal range. They stay null until a matching entry is found and keep their last values
     * across resumes.
     */
    String min_value;

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the counters each time the screen comes back, for example after
        // returning from TestWeightActivity.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_main_activity);
        setTopTxt("体重记录");
        setRightImg(R.drawable.zhibiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(WeightMainActivity.this, WeightIndicatorStandardActivity.class);
            }
        });
        // initFragment must run first, because switchFragment uses fragmentUtil, which
        // initFragment creates.
        initFragment();
        switchFragment(0);

    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = (RadioGroup) this.findViewById(R.id.rg);
        hdc_weight_collection_times = (TextView) findViewById(R.id.hdc_weight_collection_times);
        hdc_weight_zhengchang_times = (TextView) findViewById(R.id.hdc_weight_zhengchang_times);
        hdc_weight_high_times = (TextView) findViewById(R.id.hdc_weight_high_times);
        hdc_weight_low_times = (TextView) findViewById(R.id.hdc_weight_low_times);
        final View hdc_weight_details_selected = findViewById(R.id.hdc_weight_details_selected);
        final View hdc_weight_graph_selected = findViewById(R.id.hdc_weight_graph_selected);
        RelativeLayout hdc_weight_ask_doctor = (RelativeLayout) findViewById(R.id.hdc_weight_ask_doctor);
        RelativeLayout hdc_weight_measure = (RelativeLayout) findViewById(R.id.hdc_weight_measure);
        Button hdc_btn_weight_ask_doctor = (Button) findViewById(R.id.hdc_btn_weight_ask_doctor);
        Button hdc_btn_weight_measure = (Button) findViewById(R.id.hdc_btn_weight_measure);
        hdc_weight_ask_doctor.setOnClickListener(this);
        hdc_btn_weight_ask_doctor.setOnClickListener(this);
        hdc_weight_measure.setOnClickListener(this);
        hdc_btn_weight_measure.setOnClickListener(this);
        // When opened with Isinput set to "W_RECORD_INPUT_TYPE", both action areas are hidden and
        // the screen only views records.
        if (getIntent().hasExtra("Isinput") && getIntent().getStringExtra("Isinput").equals("W_RECORD_INPUT_TYPE")) {
            hdc_weight_measure.setVisibility(View.GONE);
            hdc_weight_ask_doctor.setVisibility(View.GONE);
        } else {
            // The config flag is compared as the string "true". Any other value hides the
            // ask-doctor area and gives the measure button the fill color and white text instead.
            if (ComponentDao.getAppConfigInfo().getAsk_doctor().equals("true")) {
                hdc_btn_weight_ask_doctor.setVisibility(View.VISIBLE);
            } else {
                hdc_weight_ask_doctor.setVisibility(View.GONE);
                hdc_btn_weight_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
                hdc_weight_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
                hdc_btn_weight_measure.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        // Switching tabs also moves the selection indicator, making one indicator view visible and
        // the other invisible.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.hdc_rb_weight_details) {
                    switchFragment(0);
                    hdc_weight_details_selected.setVisibility(View.VISIBLE);
                    hdc_weight_graph_selected.setVisibility(View.INVISIBLE);
                } else if (checkedId == R.id.hdc_rb_weight_graph) {
                    switchFragment(1);
                    hdc_weight_graph_selected.setVisibility(View.VISIBLE);
                    hdc_weight_details_selected.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // This first pass only stores the matching "BMI指数" sub-item in ComponentDao. If several
        // match, the last one stored wins.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean items : ComponentDao.getAppConfigInfo().getItems()) {
                if ("6".equals(items.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subitems : items.getSubItems()) {
                        if ("BMI指数".equals(subitems.getName())) {
                            ComponentDao.setWeightConfigInfo(subitems);
                            Logger.d("---" + subitems.getName());

                        }
                    }
                }
            }
        }
        // The second pass walks the same config again and pulls the normal range bounds from the
        // "正常" value entry.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean items : ComponentDao.getAppConfigInfo().getItems()) {
                if ("6".equals(items.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subitems : items.getSubItems()) {
                        if ("BMI指数".equals(subitems.getName())) {
                            Logger.d("---" + subitems.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean values : subitems.getValues()) {
                                if ("正常".equals(values.getName())) {
                                    min_value = values.getLow_value();
                                    max_value = values.getHigh_value();
                                } else if ("过重".equals(values.getName())) {

                                }
                            }
                        }
                    }
                }
            }
        }
        // The query runs after both passes, so it uses the normal range just read, or the values
        // from a previous resume if none matched.
        initdata();

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The area and the button share one handler. Without a registered listener the user only
        // sees a toast.
        if (id == R.id.hdc_weight_ask_doctor || id == R.id.hdc_btn_weight_ask_doctor) {
            if (askDoctor != null) {
                askDoctor.askDoctor();
            } else {
                PopupUtil.toast("问医生异常，请联系管理员！");
            }
        } else if (id == R.id.hdc_weight_measure || id == R.id.hdc_btn_weight_measure) {
            try {
                // Measuring needs stored personal info with non-blank sex, age and height.
                // Otherwise the personal info screen opens first. A missing key counts as blank.
                if (StringUtils.isNotBlank(ComponentDao.getPersonalInfo())) {
                    JSONObject personalInfo = new JSONObject(ComponentDao.getPersonalInfo());
                    if (StringUtils.isNotBlank(personalInfo.optString("sex")) && StringUtils.isNotBlank(personalInfo.optString("age")) && StringUtils.isNotBlank(personalInfo.optString("height"))) {
                        ActivityUtil.start(WeightMainActivity.this, TestWeightActivity.class);
                    } else {
                        ActivityUtil.start(this, PersonalInfoActivity.class);
                    }
                } else {
                    ActivityUtil.start(this, PersonalInfoActivity.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the static listener used by every instance of this activity.
     */
    public static void setAskDoctorListener(AskDoctorListener askDoctorListener) {
        askDoctor = askDoctorListener;
    }

    private void initFragment() {
        menuFragments[0] = new WeightDetailsFragment();
        menuFragments[1] = new WeightGraphFragment();
        // FragmentUtil receives both fragments and the container R.id.hdc_fl_weight, and switchTo
        // shows the fragment at the given index.
        fragmentUtil = new FragmentUtil(menuFragments, getSupportFragmentManager(),
                R.id.hdc_fl_weight);
    }

    public void switchFragment(int position) {
        fragmentUtil.switchTo(position);
    }

    /**
     * 功能描述：体重总览
     */
    private void initdata() {
        // Only page 1 with 10 records is requested. The summary counts come from this response,
        // and a wait dialog is shown from onStart until onFinish.
        HdcWeightTask.queryWeightByPage(page_number, page_count, max_value, min_value, new ApiCallBack2<WeightListBean>() {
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
            public void onMsgSuccess(final WeightListBean bean) {
                super.onMsgSuccess(bean);
                // The total is set without a suffix, while the normal, high and low counts get "次"
                // appended.
                hdc_weight_collection_times.setText(bean.getTotel_count());
                hdc_weight_zhengchang_times.setText(bean.getNormal_count() + "次");
                hdc_weight_high_times.setText(bean.getHigh_count() + "次");
                hdc_weight_low_times.setText(bean.getLow_count() + "次");
                if (!ComponentDao.getAppConfigInfo().equals(null)) {
                    // The count texts are colored with the normal, high and low colors from the
                    // app config, each passed through Color.parseColor.
                    hdc_weight_zhengchang_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getNomal_color()));
                    hdc_weight_high_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getHigh_color()));
                    hdc_weight_low_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getLow_color()));
                }
            }
        });
    }
}

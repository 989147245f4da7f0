/*
 * Hosts the blood glucose records screen. Its two fragments, the details list and the graph, are
 * switched by a radio group. It shows measurement counts above them and offers ask-doctor and
 * measure actions. On every resume initData stores the fasting and non-fasting config sub-items
 * through ComponentDao and reads their normal bounds. It then queries page 1, only to fill the
 * total, normal, high and low counts with colours from the app config. Ask-doctor calls a static
 * AskDoctorListener that setAskDoctorListener must supply beforehand, otherwise a toast is shown.
 */
package com.calmelin.component.hdc.ui.bloodglucose;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.BloodGlucoseListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;

/**
 * 血糖记录
 */
public class BloodglucoseMainActivity extends BaseTitleActivity implements View.OnClickListener {

    private FragmentUtil fragmentUtil;
    /**
     * Index 0 is the details list and index 1 is the graph. The radio listener and onCreate use
     * the same indices.
     */
    private Fragment[] menuFragments = new Fragment[2];
    private RadioGroup radioGroup;

    private TextView hdc_bloodglucose_collection_times;//测量次数
    private TextView hdc_bloodglucose_zhengchang_times;//正常次数
    private TextView hdc_bloodglucose_high_times;//偏高次数
    private TextView hdc_bloodglucose_low_times;//偏低次数

    /**
     * These are the same normal fasting and non-fasting bounds the details fragment reads. They
     * are sent with the counts query.
     */
    String emax_value="";//正常空腹
    String emin_value="";//正常空腹
    String nonemax_value="";//正常非空腹
    String nonemin_value="";//正常非空腹
    /**
     * Page number and page size are used only for the counts query, which always asks for the
     * first page.
     */
    private int page_number = 1;
    private int page_count = 10;
    private int blood_sugar_type = 10;


    @Override
    public void onResume() {
        super.onResume();
        // Runs initData on every resume, so the counts are re-read when returning from another
        // screen such as TestBloodGlucoseActivity.
        initData();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.bloodglucose_main_activity);
        setTopTxt("血糖记录");
        setRightImg(R.drawable.zhibiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(BloodglucoseMainActivity.this, BloodGlucoseIndicatorStandardActivity.class);
            }
        });
        // initFragment has to run before switchFragment, because it creates the fragmentUtil that
        // switchFragment calls.
        initFragment();
        switchFragment(0);
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = (RadioGroup) findViewById(R.id.rg);

        hdc_bloodglucose_collection_times = (TextView) findViewById(R.id.hdc_bloodglucose_collection_times);
        hdc_bloodglucose_zhengchang_times = (TextView) findViewById(R.id.hdc_bloodglucose_zhengchang_times);
        hdc_bloodglucose_high_times = (TextView) findViewById(R.id.hdc_bloodglucose_high_times);
        hdc_bloodglucose_low_times = (TextView) findViewById(R.id.hdc_bloodglucose_low_times);


        RelativeLayout rl_ask_doctor = (RelativeLayout) findViewById(R.id.hdc_bloodglucose_ask_doctor);
        RelativeLayout rl_measure = (RelativeLayout) findViewById(R.id.hdc_bloodglucose_measure);

        final View hdc_blood_glucose_details_selected = findViewById(R.id.hdc_blood_glucose_details_selected);
        final View hdc_blood_glucose_graph_selected = findViewById(R.id.hdc_blood_glucose_graph_selected);
        final Button hdc_btn_bloodglucose_ask_doctor = (Button) findViewById(R.id.hdc_btn_bloodglucose_ask_doctor);
        final Button hdc_btn_bloodglucose_measure = (Button) findViewById(R.id.hdc_btn_bloodglucose_measure);

        rl_ask_doctor.setOnClickListener(this);
        rl_measure.setOnClickListener(this);
        hdc_btn_bloodglucose_ask_doctor.setOnClickListener(this);
        hdc_btn_bloodglucose_measure.setOnClickListener(this);

        // hasExtra is checked first because getStringExtra returns null for a missing key, and the
        // equals call would then throw. When the extra equals "BS_RECORD_INPUT_TYPE", both action
        // rows are hidden and the config is not consulted.
        if (getIntent().hasExtra("Isinput") && getIntent().getStringExtra("Isinput").equals("BS_RECORD_INPUT_TYPE")) {
            rl_measure.setVisibility(View.GONE);
            rl_ask_doctor.setVisibility(View.GONE);
        } else {
            // When the config's ask_doctor value is the string "true", the ask-doctor button is
            // shown. Otherwise the ask-doctor row is hidden and the measure row and button get a
            // filled background with white text.
            if (ComponentDao.getAppConfigInfo().getAsk_doctor().equals("true")){
                hdc_btn_bloodglucose_ask_doctor.setVisibility(View.VISIBLE);
            }else{
                rl_ask_doctor.setVisibility(View.GONE);
                hdc_btn_bloodglucose_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
                rl_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
                hdc_btn_bloodglucose_measure.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        // Each radio button selects its fragment and shows its underline view. The other underline
        // is set INVISIBLE rather than GONE, so the layout does not shift.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_bloodglucose_details) {
                    switchFragment(0);
                    hdc_blood_glucose_details_selected.setVisibility(View.VISIBLE);
                    hdc_blood_glucose_graph_selected.setVisibility(View.INVISIBLE);
                } else if (checkedId == R.id.rb_bloodglucose_graph) {
                    switchFragment(1);
                    hdc_blood_glucose_graph_selected.setVisibility(View.VISIBLE);
                    hdc_blood_glucose_details_selected.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The first pass only hands the matching 空腹 and 非空腹 sub-items to ComponentDao setters.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("2".equals(itemsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()) {
                        if ("非空腹".equals(subItemsBean.getName())) {
                            ComponentDao.setBloodglucoseNonEConfigInfo(subItemsBean);
                            Logger.d("---" + subItemsBean.getName());
                        } else if ("空腹".equals(subItemsBean.getName())) {
                            ComponentDao.setBloodglucoseEConfigInfo(subItemsBean);
                            Logger.d("---" + subItemsBean.getName());
                        }
                    }
                }
            }
        }

        // The second pass reads the 正常 low and high values of those same sub-items. If several
        // match, the last one read wins.
        if(ComponentDao.getAppConfigInfo().getItems().size()>0){
            for (QueryAppConfigBean.ItemsBean itemsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if("2".equals(itemsBean.getSort())){
                    for(QueryAppConfigBean.ItemsBean.SubItemsBean subItemsBean : itemsBean.getSubItems()){
                        if("非空腹".equals(subItemsBean.getName())){
                            Logger.d("---"+subItemsBean.getName());
                            for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()){
                                if("正常".equals(valuesBean.getName())){
                                    nonemin_value  = valuesBean.getLow_value();
                                    nonemax_value = valuesBean.getHigh_value();

                                }else if("偏高".equals(valuesBean.getName())){
                                }
                            }
                        }else if("空腹".equals(subItemsBean.getName())){
                            for(QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItemsBean.getValues()){
                                if("正常".equals(valuesBean.getName())){
                                    emax_value = valuesBean.getHigh_value();
                                    emin_value  = valuesBean.getLow_value();

                                }else if("偏高".equals(valuesBean.getName())){
                                }
                            }
                        }
                    }
                }
            }

        }
        // The counts query runs after both passes, so it sends the bounds just read.
        initdata();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hdc_bloodglucose_ask_doctor || id == R.id.hdc_btn_bloodglucose_ask_doctor) {//问医生
            // The listener is static, so one set before this activity opens serves every instance.
            // If it is null, the user gets a toast instead.
            if(askDoctor!=null){
                askDoctor.askDoctor();
            }else{
                PopupUtil.toast("问医生异常，请联系管理员！");
            }
        } else if (id == R.id.hdc_bloodglucose_measure || id == R.id.hdc_btn_bloodglucose_measure) {//测量血糖
            ActivityUtil.start(this, TestBloodGlucoseActivity.class);
        }
    }


    /**
     * 问医生回调
     */
    public static AskDoctorListener askDoctor;

    /**
     * Replaces any listener set earlier. Passing null makes the ask-doctor tap fall back to the
     * toast.
     */
    public static void setAskDoctorListener(AskDoctorListener askDoctorListener) {
        askDoctor = askDoctorListener;
    }

    /**
     * Fragment
     */
    private void initFragment() {
        menuFragments[0] = new BloodGlucoseDetailsFragment();//血糖详情
        menuFragments[1] = new BloodGlucoseGraphFragment();//血糖曲线
        fragmentUtil = new FragmentUtil(menuFragments, getSupportFragmentManager(),
                R.id.fl_bloodglucose);
    }

    /**
     * 切换显示Fragment
     */
    public void switchFragment(int index) {
        // Which fragment is shown for each index depends on the order set in initFragment.
        fragmentUtil.switchTo(index);
    }


    /**
     * 查询血糖测量统计次数
     */
    private void initdata() {
        // Only the count fields of this response are used. Its list rows are not shown here.
        HdcBloodGlucoseTask.queryBloodSugarByPage(page_number, page_count, emax_value,emin_value,nonemax_value,nonemin_value,new ApiCallBack2<BloodGlucoseListBean>() {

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
            public void onMsgSuccess(BloodGlucoseListBean responseModel) {
                super.onMsgSuccess(responseModel);
                hdc_bloodglucose_collection_times.setText(responseModel.getTotel_count());
                // The normal, high and low counts each get the 次 suffix appended.
                hdc_bloodglucose_zhengchang_times.setText(responseModel.getNormal_count()+"次");
                hdc_bloodglucose_high_times.setText(responseModel.getHigh_count()+"次");
                hdc_bloodglucose_low_times.setText(responseModel.getLow_count()+"次");

                // The count colours come from the app config's normal, high and low colour
                // strings. Color.parseColor throws if a string cannot be parsed.
                if(ComponentDao.getAppConfigInfo() != null) {
                    hdc_bloodglucose_zhengchang_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getNomal_color()));
                    hdc_bloodglucose_high_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getHigh_color()));
                    hdc_bloodglucose_low_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getLow_color()));

                }
            }
        });
    }
}

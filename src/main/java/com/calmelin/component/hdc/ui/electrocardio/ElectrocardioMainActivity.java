/*
 * Hosts the heart-rate record screen: two child fragments (details and graph) swapped by a radio
 * group, a summary of measurement counts, and buttons to ask a doctor or start an ECG measurement.
 * Each time the activity resumes, initData stores the configured 心率 sub-item into ComponentDao and
 * copies the 正常 band's bounds into max_value and min_value. initdata then queries the first page
 * of records with those bounds and fills the count labels. The ask-doctor action is delegated to a
 * static listener that must be registered through setAskDoctorListener.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.HeartRateListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcEletrocridoTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

public class ElectrocardioMainActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Static, so one registration serves every instance of this screen and stays until it is
     * replaced; onClick shows a toast when it was never set.
     */
    public static AskDoctorListener askDoctor;
    private FragmentUtil fragmentUtil;
    /**
     * Index 0 holds the details fragment and index 1 the graph fragment; switchFragment reaches
     * them by index through fragmentUtil.
     */
    private Fragment[] menuFragments = new Fragment[2];
    private TextView hdc_electrocardio_collection_times;//采集次数
    private TextView hdc_electrocardio_zhengchang_times;//正常次数
    private TextView hdc_electrocardio_high_times;//偏高次数
    private TextView hdc_electrocardio_low_times;//偏低次数
    private RadioGroup radioGroup;
    /**
     * Upper and lower bounds of the 正常 band, filled by initData and sent with the record query.
     * They stay empty strings until such a band is found, and otherwise keep the values from the
     * previous resume.
     */
    String max_value = "";
    String min_value = "";
    MyAlertView alertView;
    /**
     * Button 0 (通过蓝牙连接) starts TestEcgActivity and button 1 starts TestEcgUsbActivity. Button 2,
     * 取消, matches neither branch, so nothing starts.
     */
    private AlertOnItemClickListener listener2 = new AlertOnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if(position == 0){
                ActivityUtil.start(ElectrocardioMainActivity.this,TestEcgActivity.class);
            }else if(position == 1){
                ActivityUtil.start(ElectrocardioMainActivity.this,TestEcgUsbActivity.class);
            }
        }
    };
    /**
     * The query always asks for page 1 with 10 rows; nothing in this class changes these two
     * values.
     */
    private int page_number = 1;
    private int page_count = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electrocardio_main_activity);
        setTopTxt("心电记录");

        //跳转到查看指标判定
        setRightImg(R.drawable.zhibiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(ElectrocardioMainActivity.this,ElectrocardioIndicatorStandardActivity.class);
            }
        });
        // initFragment must run before switchFragment, because fragmentUtil is null until it is
        // built.
        initFragment();
        switchFragment(0);
    }

    public static void setAskDoctorListener(AskDoctorListener askDoctorListener) {
        ElectrocardioMainActivity.askDoctor = askDoctorListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counts after the user returns from a measurement
        // or from the standard screen.
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        hdc_electrocardio_collection_times = (TextView) findViewById(R.id.hdc_electrocardio_collection_times);
        hdc_electrocardio_zhengchang_times = (TextView) findViewById(R.id.hdc_electrocardio_zhengchang_times);
        hdc_electrocardio_high_times = (TextView) findViewById(R.id.hdc_electrocardio_high_times);
        hdc_electrocardio_low_times = (TextView) findViewById(R.id.hdc_electrocardio_low_times);
        final View hdc_electrocardio_details_selected = findViewById(R.id.hdc_electrocardio_details_selected);
        final View hdc_electrocardio_graph_selected = findViewById(R.id.hdc_electrocardio_graph_selected);
         // 按钮层
        RelativeLayout hdc_electrocardio_ask_doctor = (RelativeLayout)findViewById(R.id.hdc_electrocardio_ask_doctor);
        RelativeLayout hdc_electrocardio_measure = (RelativeLayout)findViewById(R.id.hdc_electrocardio_measure);

        Button hdc_btn_electrocardio_ask_doctor = (Button) findViewById(R.id.hdc_btn_electrocardio_ask_doctor);
        Button hdc_btn_electrocardio_measure = (Button) findViewById(R.id.hdc_btn_electrocardio_measure);

        hdc_electrocardio_ask_doctor.setOnClickListener(this);
        hdc_btn_electrocardio_ask_doctor.setOnClickListener(this);
        hdc_electrocardio_measure.setOnClickListener(this);
        hdc_btn_electrocardio_measure.setOnClickListener(this);


        // Each tab shows its own fragment, makes its indicator view visible and hides the other
        // one, so only one indicator shows at a time.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.hdc_rb_electrocardio_details) {
                    switchFragment(0);
                    hdc_electrocardio_details_selected.setVisibility(View.VISIBLE);
                    hdc_electrocardio_graph_selected.setVisibility(View.INVISIBLE);
                } else if (checkedId == R.id.hdc_rb_electrocardio_graph) {
                    switchFragment(1);
                    hdc_electrocardio_graph_selected.setVisibility(View.VISIBLE);
                    hdc_electrocardio_details_selected.setVisibility(View.INVISIBLE);
                }
            }
        });

        // hasExtra is checked first, so a screen opened without the extra falls through to the
        // config check. In record-input mode, both button layers are hidden.
        if (getIntent().hasExtra("Isinput") && getIntent().getStringExtra("Isinput").equals("ECG_RECORD_INPUT_TYPE")) {
            hdc_electrocardio_ask_doctor.setVisibility(View.GONE);
            hdc_electrocardio_measure.setVisibility(View.GONE);
        } else if (ComponentDao.getAppConfigInfo().getAsk_doctor().equals("true")) {
        hdc_btn_electrocardio_ask_doctor.setVisibility(View.VISIBLE);
        } else {
            hdc_electrocardio_ask_doctor.setVisibility(View.GONE);
            hdc_btn_electrocardio_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
            hdc_electrocardio_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
            hdc_btn_electrocardio_measure.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void initData() {
        super.initData();
        //从配置文件中心率标准
        if(ComponentDao.getAppConfigInfo().getItems().size()>0) {
            // Each matching heart-rate sub-item is stored, so if several match, the last one is
            // what stays in ComponentDao.
            for (QueryAppConfigBean.ItemsBean vitalSignsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("5".equals(vitalSignsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItems : vitalSignsBean.getSubItems()) {
                        if ("心率".equals(subItems.getName())) {
                             ComponentDao.setElectrocardioConfigInfo(subItems);
                            Logger.d("---" + subItems.getName());
                        }
                    }
                }
            }
        }
        //判断心率判定标准
        if(ComponentDao.getAppConfigInfo().getItems().size()>0) {
            for (QueryAppConfigBean.ItemsBean vitalSignsBean : ComponentDao.getAppConfigInfo().getItems()) {
                if ("5".equals(vitalSignsBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subItems : vitalSignsBean.getSubItems()) {
                        if ("心率".equals(subItems.getName())) {
                            Logger.d("---" + subItems.getName());
                            // Only the 正常 band is read. For example, a normal band with low "60"
                            // and high "100" gives min_value "60" and max_value "100", which are
                            // passed to the query unchanged.
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean valuesBean : subItems.getValues()) {
                                if ("正常".equals(valuesBean.getName())){
                                    min_value = valuesBean.getLow_value();
                                    max_value = valuesBean.getHigh_value();

                                }else if ("稍快".equals(valuesBean.getName())){

                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after both loops, so the query uses the bounds just read.
        initdata();
    }

    @Override
    public void onClick(View v) {
        // The layout and the button inside it share one handler, so a tap on either does the same
        // thing.
        if (v.getId() == R.id.hdc_electrocardio_ask_doctor ||v.getId() == R.id.hdc_btn_electrocardio_ask_doctor) {
            if (askDoctor != null) {
                askDoctor.askDoctor();
            } else {
                PopupUtil.toast("问医生异常，请联系管理员！");
            }

        }  else if(v.getId() == R.id.hdc_electrocardio_measure || v.getId() == R.id.hdc_btn_electrocardio_measure){
            //开始检测
            ActivityUtil.start(this,TestEcgActivity.class);
        }
    }


    /**
     * 选择体检方式
     */
    private void SelectTimePeriod() {
         alertView = new MyAlertView("选择体检方式", null, null, null,
                new String[]{"通过蓝牙连接", "熙健心电测量", "取消"}, this, MyAlertView.Style.Alert, listener2);
        alertView.setCancelable(false);
        alertView.show();
    }
    /**
     * 初始化子Fragment 2个Fragment 一个FragmentUtil
     */
    private void initFragment() {
        menuFragments[0] = new ElectrocardioDetailsFragment();
        menuFragments[1] = new ElectrocardioGraphFragment();
        // FragmentUtil places the fragments in the hdc_fl_electrocardio container.
        fragmentUtil = new FragmentUtil(menuFragments, getSupportFragmentManager(), R.id.hdc_fl_electrocardio);
    }

    /**
     * 切换Fragment
     */
    public void switchFragment(int position) {
        fragmentUtil.switchTo(position);
    }
    private void initdata(){
        // The wait dialog is shown in onStart and hidden in onFinish, bracketing the request.
        HdcEletrocridoTask.queryHeartRateByPage(page_number, page_count,max_value, min_value, new ApiCallBack2<HeartRateListBean>() {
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
            public void onMsgSuccess(HeartRateListBean bean) {
                super.onMsgSuccess(bean);
                // The total count is set as returned, while the other three counts get the 次
                // suffix.
                hdc_electrocardio_collection_times.setText(bean.getTotel_count());
                hdc_electrocardio_zhengchang_times.setText(bean.getNormal_count()+"次");
                hdc_electrocardio_high_times.setText(bean.getHigh_count()+"次");
                hdc_electrocardio_low_times.setText(bean.getLow_count()+"次");
                if (!ComponentDao.getAppConfigInfo().equals(null)) {
                    // Count colors come from the config's normal, high and low colors; a color
                    // string it cannot parse makes Color.parseColor throw.
                    hdc_electrocardio_zhengchang_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getNomal_color()));
                    hdc_electrocardio_high_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getHigh_color()));
                    hdc_electrocardio_low_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getLow_color()));
                }
            }
        });
    }

}

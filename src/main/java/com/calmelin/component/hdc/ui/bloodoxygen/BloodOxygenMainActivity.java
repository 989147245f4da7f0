/*
 * Blood oxygen record home screen: it hosts a details fragment and a graph fragment behind a
 * two-button radio group, shows counts of total, normal, high and low readings, and offers
 * measuring and asking a doctor. Each time the screen resumes, initData re-reads the 血氧 entry of
 * the app configuration held by ComponentDao and stores it back through ComponentDao. It then
 * takes the normal range bounds from that entry and passes them to a paged server query, whose
 * callback fills the count labels. The ask-doctor action goes through a static listener that must
 * be registered with setAskDoctorListener beforehand.
 */
package com.calmelin.component.hdc.ui.bloodoxygen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.OxygenListBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.FragmentUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;

import java.util.List;

/**
 * 血氧记录主页
 */
public class BloodOxygenMainActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Slot 0 holds the details fragment and slot 1 the graph fragment; these are the indices that
     * switchFragment and the radio group use.
     */
    private Fragment[] menuFragments = new Fragment[2];
    private FragmentUtil fragmentUtil;
    private RadioGroup radioGroup;
    /**
     * Static, so one listener is shared by every instance of this screen and outlives it; a null
     * value makes the ask-doctor action show an error toast instead.
     */
    public static AskDoctorListener askDoctor;
    private TextView hdc_bloodoxygen_collection_times;
    private TextView hdc_bloodoxygen_zhengchang_times;
    private TextView hdc_bloodoxygen_high_times;
    private TextView hdc_bloodoxygen_low_times;
    private List<OxygenListBean.ListBean> BloodOxygenListBean;
    /**
     * The query always asks for page 1 with 10 records per page; nothing in this class changes
     * these values.
     */
    private int page_number = 1;
    private int page_count = 10;
    /**
     * Upper and lower bounds of the normal grade, sent with the query; they stay empty strings
     * until a 正常 value is found, and are not reset between resumes.
     */
    String max_value ="";
    String min_value = "";

    @Override
    public void onResume() {
        super.onResume();
        // Runs initData on every return to the foreground, so the configuration scan and the
        // server query repeat and the counts refresh, for example after the measurement screen
        // started from here closes.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodoxygen_main_activity);
        setTopTxt("血氧记录");
        setRightImg(R.drawable.zhibiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(BloodOxygenMainActivity.this, BloodOxygenIndicatorStandardActivity.class);
            }
        });
        // The fragments must be created before switchFragment is called, since switchFragment uses
        // the FragmentUtil built in initFragment; the details fragment is shown first.
        initFragment();
        switchFragment(0);
    }

    @Override
    public void initView() {
        super.initView();
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        hdc_bloodoxygen_collection_times = (TextView) findViewById(R.id.hdc_bloodoxygen_collection_times);
        hdc_bloodoxygen_zhengchang_times = (TextView) findViewById(R.id.hdc_bloodoxygen_zhengchang_times);
        hdc_bloodoxygen_high_times = (TextView) findViewById(R.id.hdc_bloodoxygen_high_times);
        hdc_bloodoxygen_low_times = (TextView) findViewById(R.id.hdc_bloodoxygen_low_times);
        final View hdc_bloodoxygen_details_selected = findViewById(R.id.hdc_bloodoxygen_details_selected);
        final View hdc_bloodoxygen_graph_selected = findViewById(R.id.hdc_bloodoxygen_graph_selected);
        RelativeLayout hdc_bloodoxygen_ask_doctor = (RelativeLayout) findViewById(R.id.hdc_bloodoxygen_ask_doctor);
        RelativeLayout hdc_bloodoxygen_measure = (RelativeLayout) findViewById(R.id.hdc_bloodoxygen_measure);
        Button hdc_btn_bloodoxygen_ask_doctor = (Button) findViewById(R.id.hdc_btn_bloodoxygen_ask_doctor);
        Button hdc_btn_bloodoxygen_measure = (Button) findViewById(R.id.hdc_btn_bloodoxygen_measure);
        // When launched with the Isinput extra set to BO_RECORD_INPUT_TYPE, both the measure and
        // ask-doctor rows are hidden and the Ask_doctor configuration flag is not consulted.
        if(getIntent().hasExtra("Isinput") && getIntent().getStringExtra("Isinput").equals("BO_RECORD_INPUT_TYPE")){
            hdc_bloodoxygen_measure.setVisibility(View.GONE);
            hdc_bloodoxygen_ask_doctor.setVisibility(View.GONE);
        }else{
            // Ask_doctor is compared to the string "true"; any other value hides the ask-doctor
            // row and gives the measure button and row a solid #0cc7b4 background with white text.
            if (ComponentDao.getAppConfigInfo().getAsk_doctor().equals("true")) {
                hdc_btn_bloodoxygen_ask_doctor.setVisibility(View.VISIBLE);
            } else {
                hdc_bloodoxygen_ask_doctor.setVisibility(View.GONE);
                hdc_btn_bloodoxygen_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
                hdc_bloodoxygen_measure.setBackgroundColor(Color.parseColor("#0cc7b4"));
                hdc_btn_bloodoxygen_measure.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        // Listeners are attached whether or not the views were hidden above; a GONE view cannot be
        // tapped, so they only take effect when the view is shown.
        hdc_bloodoxygen_ask_doctor.setOnClickListener(this);
        hdc_btn_bloodoxygen_ask_doctor.setOnClickListener(this);
        hdc_bloodoxygen_measure.setOnClickListener(this);
        hdc_btn_bloodoxygen_measure.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.hdc_rb_bloodoxygen_details) {
                    switchFragment(0);
                    // INVISIBLE rather than GONE keeps the unselected indicator's space in the
                    // layout, so switching tabs does not shift the tab row.
                    hdc_bloodoxygen_details_selected.setVisibility(View.VISIBLE);
                    hdc_bloodoxygen_graph_selected.setVisibility(View.INVISIBLE);
                } else if (checkedId == R.id.hdc_rb_bloodoxygen_graph) {
                    switchFragment(1);
                    hdc_bloodoxygen_graph_selected.setVisibility(View.VISIBLE);
                    hdc_bloodoxygen_details_selected.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // First pass: stores each sub-item named 血氧 under an item with sort "4" into ComponentDao,
        // with the last match winning.
        if(ComponentDao.getAppConfigInfo().getItems().size()>0){
            for(QueryAppConfigBean.ItemsBean item :ComponentDao.getAppConfigInfo().getItems()){
                if("4".equals(item.getSort())){
                    for(QueryAppConfigBean.ItemsBean.SubItemsBean subitem:item.getSubItems()){
                        if("血氧".equals(subitem.getName())){
                            ComponentDao.setBloodOxygenConfigInfo(subitem);
                            Logger.d("---"+subitem.getName());
                        }

                    }
                }
            }
        }
        // The second pass over the same entries copies the 正常 value's high and low bounds into
        // max_value and min_value, which initdata sends with the query.
        if(ComponentDao.getAppConfigInfo().getItems().size()>0){
            for(QueryAppConfigBean.ItemsBean item :ComponentDao.getAppConfigInfo().getItems()){
                if("4".equals(item.getSort())){
                    for(QueryAppConfigBean.ItemsBean.SubItemsBean subitem:item.getSubItems()){
                        if("血氧".equals(subitem.getName())){
                            Logger.d("---"+subitem.getName());
                            for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean values :subitem.getValues()){
                                if("正常".equals(values.getName())){
                                    max_value = values.getHigh_value();
                                    min_value = values.getLow_value();
                                }else if("偏高".equals(values.getName())){
                                }
                            }
                        }

                    }
                }
            }
        }
        // The query runs even if neither pass matched, using whatever bounds the fields already
        // hold.
        initdata();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The ask-doctor row and its inner button trigger the same action, and so do the measure
        // row and its button.
        if (id == R.id.hdc_bloodoxygen_ask_doctor || id == R.id.hdc_btn_bloodoxygen_ask_doctor) {
            if (askDoctor != null) {
                askDoctor.askDoctor();
            } else {
                PopupUtil.toast("问医生异常，请联系管理员！");
            }
        } else if (id == R.id.hdc_bloodoxygen_measure || id == R.id.hdc_btn_bloodoxygen_measure) {
            ActivityUtil.start(this, TestBloodOxygenActivity.class);
        }
    }

    /**
     * 设置问医生监听
     *
     * @param listener
     */
    public static void setAskDoctorListener(AskDoctorListener listener) {
        BloodOxygenMainActivity.askDoctor = listener;
    }

    private void initFragment() {
        menuFragments[0] = new BloodOxygenDetailsFragment();
        menuFragments[1] = new BloodOxygenGraphFragment();
        fragmentUtil = new FragmentUtil(menuFragments, getSupportFragmentManager(), R.id.hdc_fl_bloodoxygen);
    }

    public void switchFragment(int index) {
        fragmentUtil.switchTo(index);
    }

    private void initdata() {
        // Asynchronous: the wait dialog shows in onStart and hides in onFinish, and the count
        // labels are written only in onMsgSuccess.
        HdcBloodOxygenTask.queryOxygenByPage(page_number, page_count,max_value,min_value, new ApiCallBack2<OxygenListBean>() {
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
            public void onMsgSuccess(OxygenListBean response) {
                super.onMsgSuccess(response);
                BloodOxygenListBean = response.getList();
                hdc_bloodoxygen_collection_times.setText(response.getTotel_count());
                // The normal, high and low counts get a 次 suffix; the total count is set without
                // one.
                hdc_bloodoxygen_zhengchang_times.setText(response.getNormal_count() + "次");
                hdc_bloodoxygen_high_times.setText(response.getHigh_count() + "次");
                hdc_bloodoxygen_low_times.setText(response.getLow_count() + "次");
                // Count colours come from the configuration's normal, high and low colour strings;
                // Color.parseColor throws on a string it cannot parse.
                if(ComponentDao.getAppConfigInfo() != null){
                        hdc_bloodoxygen_zhengchang_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getNomal_color()));
                        hdc_bloodoxygen_high_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getHigh_color()));
                        hdc_bloodoxygen_low_times.setTextColor(Color.parseColor(ComponentDao.getAppConfigInfo().getLow_color()));
                }
            }
        });
    }

}

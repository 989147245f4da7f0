/*
 * Collects sex, age and height on a form screen, where sex is picked from a two-option action
 * sheet rather than typed. Taps on the save button or its wrapping layout validate the three
 * fields, pack them into a JSON string and hand it to ComponentDao before closing the screen.
 * Cancel taps go to the main health-data screen without saving. The view fields are looked up in
 * initView, and onClick and listener2 depend on those lookups.
 */
package com.calmelin.component.hdc.ui.weight;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.ui.HealthDataCollectionMainActivity;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseTitleActivity implements View.OnClickListener{

    Button hdc_personal_save;
    Button hdc_personal_quxiao;

    private MyAlertView alertView;
    EditText et_nianling;
    TextView et_xingbie;
    EditText et_shengao;
    private RelativeLayout hdc_personal_save_re;
    private RelativeLayout hdc_personal_quxiao_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_layout);
        setTopTxt("个人信息设置");
    }

    @Override
    public void initView() {
        super.initView();
        this.hdc_personal_save_re = (RelativeLayout) findViewById(R.id.hdc_personal_save_re);
        this.hdc_personal_quxiao_re = (RelativeLayout) findViewById(R.id.hdc_personal_quxiao_re);
        LinearLayout layout_ones = (LinearLayout) findViewById(R.id.layout_ones);
        hdc_personal_save = (Button) findViewById(R.id.hdc_personal_save);
        hdc_personal_quxiao = (Button) findViewById(R.id.hdc_personal_quxiao);

        et_xingbie = (TextView) findViewById(R.id.et_xingbie);
        et_nianling = (EditText) findViewById(R.id.et_nianling);
        et_shengao = (EditText) findViewById(R.id.et_shengao);

        // Each wrapping RelativeLayout and the Button inside it share one listener, so a tap on
        // either area reaches the same branch in onClick.
        hdc_personal_quxiao_re.setOnClickListener(PersonalInfoActivity.this);
        hdc_personal_save_re.setOnClickListener(PersonalInfoActivity.this);
        hdc_personal_save.setOnClickListener(PersonalInfoActivity.this);
        hdc_personal_quxiao.setOnClickListener(PersonalInfoActivity.this);
        // layout_ones stays a local because only its click is needed; onClick sends it to the sex
        // picker.
        layout_ones.setOnClickListener(PersonalInfoActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        // resource ids are not constants in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.hdc_personal_save_re || id == R.id.hdc_personal_save) {
            save();
        } else if (id == R.id.hdc_personal_quxiao_re || id == R.id.hdc_personal_quxiao) {
            // Leaves without storing anything, by opening the main screen through ActivityUtil.
            ActivityUtil.start(PersonalInfoActivity.this,HealthDataCollectionMainActivity.class);
        } else if (id == R.id.layout_ones || id == R.id.et_xingbie) {
            SelectTimePeriod();
        }
    }

    public void save(){
        // These three strings are the values that get stored; the blank checks below read the same
        // views again.
        String sex = et_xingbie.getText().toString();
        String age = et_nianling.getText().toString();
        String height = et_shengao.getText().toString();

        // Checks run in the order sex, age, height and return at the first blank one, so only one
        // toast appears. For example, if sex and height are both empty, only the sex message
        // shows. Age and height are not checked to be numbers.
        if (StringUtils.isBlank(et_xingbie.getText().toString())){
            PopupUtil.toast("性别不能为空！");
            return;
        }else if (StringUtils.isBlank(et_nianling.getText().toString())){
            PopupUtil.toast("年龄不能为空！");
            return;
        }else if (StringUtils.isBlank(et_shengao.getText().toString())){
            PopupUtil.toast("身高不能为空！");
            return;
        }

        JSONObject k = new JSONObject();
        try {
            // All three values go in as strings, e.g. {"sex":"男","age":"30","height":"175"}.
            k.put("sex",sex);
            k.put("age",age);
            k.put("height",height);
            ComponentDao.setPersonalInfo(k.toString());
            PopupUtil.toast("保存成功");
            // The screen closes only after the data is stored; on a JSONException the trace is
            // printed and the form stays open.
            PersonalInfoActivity.this.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }}

    private AlertOnItemClickListener listener2 = new AlertOnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // Positions follow the option array built in SelectTimePeriod: 0 sets 男, 1 sets 女, and
            // any other position leaves the text unchanged.
            if (position == 0) {
                et_xingbie.setText("男");
            } else if (position == 1) {
                et_xingbie.setText("女");
                }
            }
    };

    private void SelectTimePeriod(){
        // Builds a new sheet on every call and replaces the previous alertView. The option order
        // must match the position checks in listener2.
        alertView = new MyAlertView(null, null, "取消", null, new String[]{"男", "女"}, this, MyAlertView.Style.ActionSheet, listener2);
        alertView.setCancelable(true);
        alertView.show();
    }
}

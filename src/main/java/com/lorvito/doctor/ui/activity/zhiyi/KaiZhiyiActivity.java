/*
 * Collects a person's profile (age class, gender, special group, liver and kidney function) plus
 * chosen diseases and symptoms, then requests suspected results and opens the result screen.
 * initData calls getData, which fetches the option lists; setData then builds one selectable chip
 * row per category and presets defaults into five string fields. The add-disease and add-symptom
 * taps open selector screens that receive the current list. onActivityResult parses the returned
 * JSON list, rebuilds that section's chips, and calls changeButton, which ties the submit button's
 * state to the two lists' sizes. submit sends all seven selections and, on success, forwards the
 * five ids and the returned results to KaiZhiyiResultActivity.
 */
package com.lorvito.doctor.ui.activity.zhiyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.KaiZhiyiSelectDiseaseResultAdapter;
import com.lorvito.doctor.adapter.KaiZhiyiSelectItemAdapter;
import com.lorvito.doctor.adapter.KaiZhiyiSelectSymptomResultAdapter;
import com.lorvito.doctor.bean.ZhiYiDiseaseBean;
import com.lorvito.doctor.bean.ZhiYiPersionSelectorItem;
import com.lorvito.doctor.bean.ZhiYiResultBean;
import com.lorvito.doctor.bean.ZhiYiSymptomBean;
import com.lorvito.doctor.bean.ZhiyiSelectItemBean;
import com.lorvito.doctor.net.ZhiYiChuFangTask;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.custom.vg.list.CustomListView;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写个人信息并选择疾病、症状
 */
public class KaiZhiyiActivity extends BaseTitleActivity {

    /**
     * Selected ids for each profile category, held as strings because every id is built with "" +
     * value. They stay empty until a default in setData or a chip click sets them, and submit
     * sends them exactly as they are.
     */
    private String ageStr = "";
    private String genderStr = "";
    private String specialStr = "";
    private String liverStr = "";
    private String kidneyStr = "";
    /**
     * Current disease and symptom picks. They are handed to the selector screens so those open
     * with the prior choices, and onActivityResult replaces them wholesale. changeButton reads
     * their sizes.
     */
    private List<ZhiYiDiseaseBean> diseaseList = new ArrayList<>();
    private List<ZhiYiSymptomBean> symptomList = new ArrayList<>();

    protected Button btnSubmit;
    protected TextView tvAddDisease;
    protected TextView tvAddSymptom;
    protected LinearLayout llAge;
    protected LinearLayout llSex;
    protected LinearLayout llSpecial;
    protected LinearLayout llLiver;
    protected LinearLayout llKidney;
    protected LinearLayout ll_disease;
    protected LinearLayout ll_symptom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaizhiyi);
    }

    @Override
    public void initView() {
        super.initView();
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvAddDisease = (TextView) findViewById(R.id.tv_addDisease);
        tvAddSymptom = (TextView) findViewById(R.id.tv_addSymptom);
        llAge = (LinearLayout) findViewById(R.id.ll_age);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
        llSpecial = (LinearLayout) findViewById(R.id.ll_special);
        llLiver = (LinearLayout) findViewById(R.id.ll_liver);
        llKidney = (LinearLayout) findViewById(R.id.ll_kidney);
        ll_disease = (LinearLayout) findViewById(R.id.ll_disease);
        ll_symptom = (LinearLayout) findViewById(R.id.ll_symptom);

        btnSubmit.setOnClickListener(this);
        tvAddDisease.setOnClickListener(this);
        tvAddSymptom.setOnClickListener(this);
        // Both lists start empty, so the sections start hidden and submit starts disabled.
        // changeButton applies the same rule whenever the lists change.
        ll_disease.setVisibility(View.GONE);
        ll_symptom.setVisibility(View.GONE);
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundResource(R.drawable.btn_gray_allbg);
    }

    @Override
    public void initData() {
        super.initData();
        setTopTxt("个人信息");
        // Loads the option lists from the server; setData then fills the containers bound in
        // initView.
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submit();
        } else if (v.getId() == R.id.tv_addDisease) {
            Intent intent = new Intent(this,KaiZhiyiSelectDiseaseActivity.class);
            // Passes the current picks to the selector, which returns its own list as JSON under
            // the same "list" key.
            intent.putExtra("list", (Serializable) diseaseList);
            startActivityForResult(intent,KaiZhiyiSelectDiseaseActivity.SELECT_REQUEST);
        } else if (v.getId() == R.id.tv_addSymptom) {
            Intent intent = new Intent(this,KaiZhiyiSelectSymptomActivity.class);
            intent.putExtra("list", (Serializable) symptomList);
            startActivityForResult(intent,KaiZhiyiSelectSymptomActivity.SELECT_REQUEST);
        }
    }

    /**
     * 获取个人信息选项列表
     */
    private void getData() {
        // The wait dialog is shown in onStart and hidden in onFinish. setData is reached only from
        // onMsgSuccess, so the option rows are filled only after a successful response.
        ZhiYiChuFangTask.getPersionSelectorItems(new ApiCallBack2<ZhiYiPersionSelectorItem>() {
            @Override
            public void onMsgSuccess(ZhiYiPersionSelectorItem data) {
                super.onMsgSuccess(data);
                setData(data);
            }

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
        });
    }
    /**
     * 设置个人信息选项数据
     */
    private void setData(ZhiYiPersionSelectorItem data) {
        //年龄
        List<ZhiYiPersionSelectorItem.AgeclassBean> ageclass = data.getAgeclass();
        // The age, gender, special, liver and kidney blocks all follow one pattern. A null or
        // empty list is skipped. Otherwise the container is cleared so a repeated call does not
        // stack rows, and each bean is mapped to a ZhiyiSelectItemBean(id string, name). An
        // adapter is attached whose click writes the matching field.
        if(ageclass != null && ageclass.size() > 0) {
            llAge.removeAllViews();
            View customLV = LayoutInflater.from(this).inflate(R.layout.layout_customlistview,null);
            CustomListView listView = customLV.findViewById(R.id.customListview);
            List<ZhiyiSelectItemBean> list0 = new ArrayList<>();
            for (ZhiYiPersionSelectorItem.AgeclassBean d : ageclass) {
                // "" + turns the numeric id into the string id that the adapter and ageStr both
                // use.
                list0.add(new ZhiyiSelectItemBean("" + d.getAge_class(),d.getClass_name()));
            }
            KaiZhiyiSelectItemAdapter adapter = new KaiZhiyiSelectItemAdapter(this, list0, new KaiZhiyiSelectItemAdapter.OnItemClickListener() {
                @Override
                public void onCLick(ZhiyiSelectItemBean bean) {
                    ageStr = bean.getId();
                }
            });
            // Chip spacing is 20 in both directions here, compared with 5 for the disease and
            // symptom result chips.
            listView.setDividerHeight(20);
            listView.setDividerWidth(20);
            listView.setAdapter(adapter);


            // Presets the first entry whose name matches "成人" (adult). It sets both ageStr and the
            // adapter highlight, so submit has a value without any click. If nothing matches,
            // ageStr keeps its earlier value, which is "" on the first load.
            for (ZhiYiPersionSelectorItem.AgeclassBean a : ageclass) {
                if (StringUtils.getStrIsStr(a.getClass_name(),"成人")) {
                    ageStr = "" + a.getAge_class();
                    adapter.setSelectedId("" + a.getAge_class());
                    break;
                }
            }
            llAge.addView(customLV);
        }

        //性别
        List<ZhiYiPersionSelectorItem.GenderBean> gender = data.getGender();
        if(gender != null && gender.size() > 0) {
            llSex.removeAllViews();
            View customLV = LayoutInflater.from(this).inflate(R.layout.layout_customlistview,null);
            CustomListView listView = customLV.findViewById(R.id.customListview);
            List<ZhiyiSelectItemBean> list0 = new ArrayList<>();
            for (ZhiYiPersionSelectorItem.GenderBean d : gender) {
                list0.add(new ZhiyiSelectItemBean("" + d.getGender_id(),d.getGender_name()));
            }
            KaiZhiyiSelectItemAdapter adapter = new KaiZhiyiSelectItemAdapter(this, list0, new KaiZhiyiSelectItemAdapter.OnItemClickListener() {
                @Override
                public void onCLick(ZhiyiSelectItemBean bean) {
                    genderStr = bean.getId();
                    // The special-group row is shown only when the clicked gender's name matches
                    // "女" (female); any other gender hides it, but specialStr keeps whatever it
                    // held.
                    if (StringUtils.getStrIsStr(bean.getName(),"女")) {
                        llSpecial.setVisibility(View.VISIBLE);
                    } else {
                        llSpecial.setVisibility(View.GONE);
                    }
                }
            });
            listView.setDividerHeight(20);
            listView.setDividerWidth(20);
            listView.setAdapter(adapter);


            // Presets the first gender matching "女". This sets genderStr and the highlight
            // directly, without going through onCLick, so llSpecial visibility is not changed
            // here.
            for (ZhiYiPersionSelectorItem.GenderBean g : gender) {
                if (StringUtils.getStrIsStr(g.getGender_name(),"女")) {
                    genderStr = "" + g.getGender_id();
                    adapter.setSelectedId("" + g.getGender_id());
                    break;
                }
            }
            llSex.addView(customLV);
        }

        //特殊人群
        List<ZhiYiPersionSelectorItem.SpecialPeopleBean> special_people = data.getSpecial_people();
        if(special_people != null && special_people.size() > 0) {
            llSpecial.removeAllViews();
            View customLV = LayoutInflater.from(this).inflate(R.layout.layout_customlistview,null);
            CustomListView listView = customLV.findViewById(R.id.customListview);
            List<ZhiyiSelectItemBean> list0 = new ArrayList<>();
            for (ZhiYiPersionSelectorItem.SpecialPeopleBean d : special_people) {
                list0.add(new ZhiyiSelectItemBean("" + d.getSpecial_people_id(),d.getSpecial_people_name()));
            }
            // This adapter is built with the extra true argument, and its callback can receive
            // null. A null bean clears specialStr back to "". No default is preset, so specialStr
            // stays "" unless a chip is clicked.
            KaiZhiyiSelectItemAdapter adapter = new KaiZhiyiSelectItemAdapter(this,true, list0, new KaiZhiyiSelectItemAdapter.OnItemClickListener() {
                @Override
                public void onCLick(ZhiyiSelectItemBean bean) {
                    if (bean == null) {
                        specialStr = "";
                    } else {
                        specialStr = bean.getId();
                    }
                }
            });
            listView.setDividerHeight(20);
            listView.setDividerWidth(20);
            listView.setAdapter(adapter);


            llSpecial.addView(customLV);
        }

        //肝功能
        List<ZhiYiPersionSelectorItem.LiverBean> liver = data.getLiver();
        if(liver != null && liver.size() > 0) {
            llLiver.removeAllViews();
            View customLV = LayoutInflater.from(this).inflate(R.layout.layout_customlistview,null);
            CustomListView listView = customLV.findViewById(R.id.customListview);
            List<ZhiyiSelectItemBean> list0 = new ArrayList<>();
            for (ZhiYiPersionSelectorItem.LiverBean d : liver) {
                list0.add(new ZhiyiSelectItemBean("" + d.getLiver_id(),d.getLiver_name()));
            }
            KaiZhiyiSelectItemAdapter adapter = new KaiZhiyiSelectItemAdapter(this, list0, new KaiZhiyiSelectItemAdapter.OnItemClickListener() {
                @Override
                public void onCLick(ZhiyiSelectItemBean bean) {
                    liverStr = bean.getId();
                }
            });
            listView.setDividerHeight(20);
            listView.setDividerWidth(20);
            listView.setAdapter(adapter);


            // Liver function defaults to the first entry named "正常" (normal), using the same
            // field-plus-highlight preset as age.
            for (ZhiYiPersionSelectorItem.LiverBean s : liver) {
                if (StringUtils.getStrIsStr(s.getLiver_name(),"正常")) {
                    liverStr = "" + s.getLiver_id();
                    adapter.setSelectedId("" + s.getLiver_id());
                    break;
                }
            }
            llLiver.addView(customLV);
        }

        //肾功能
        List<ZhiYiPersionSelectorItem.KidneyBean> kidney = data.getKidney();
        if(kidney != null && kidney.size() > 0) {
            llKidney.removeAllViews();
            View customLV = LayoutInflater.from(this).inflate(R.layout.layout_customlistview,null);
            CustomListView listView = customLV.findViewById(R.id.customListview);
            List<ZhiyiSelectItemBean> list0 = new ArrayList<>();
            for (ZhiYiPersionSelectorItem.KidneyBean d : kidney) {
                list0.add(new ZhiyiSelectItemBean("" + d.getKidney_id(),d.getKidney_name()));
            }
            KaiZhiyiSelectItemAdapter adapter = new KaiZhiyiSelectItemAdapter(this, list0, new KaiZhiyiSelectItemAdapter.OnItemClickListener() {
                @Override
                public void onCLick(ZhiyiSelectItemBean bean) {
                    kidneyStr = bean.getId();
                }
            });
            listView.setDividerHeight(20);
            listView.setDividerWidth(20);
            listView.setAdapter(adapter);


            // Kidney function defaults to "正常" in the same way as liver.
            for (ZhiYiPersionSelectorItem.KidneyBean s : kidney) {
                if (StringUtils.getStrIsStr(s.getKidney_name(),"正常")) {
                    kidneyStr = "" + s.getKidney_id();
                    adapter.setSelectedId("" + s.getKidney_id());
                    break;
                }
            }
            llKidney.addView(customLV);
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Sends the five profile ids and both lists. On success, only the five ids and the
        // returned result list are forwarded; the disease and symptom lists are not put into the
        // Intent.
        ZhiYiChuFangTask.getResult(genderStr, ageStr, specialStr, liverStr, kidneyStr, diseaseList, symptomList, new ApiCallBack2<List<ZhiYiResultBean>>() {
            @Override
            public void onMsgSuccess(List<ZhiYiResultBean> data) {
                super.onMsgSuccess(data);
                Intent intent = new Intent(KaiZhiyiActivity.this,KaiZhiyiResultActivity.class);
                intent.putExtra("ageStr",ageStr);
                intent.putExtra("genderStr",genderStr);
                intent.putExtra("specialStr",specialStr);
                intent.putExtra("liverStr",liverStr);
                intent.putExtra("kidneyStr",kidneyStr);
                intent.putExtra("list", (Serializable) data);
                startActivity(intent);
            }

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
        });
    }

    /**
     * Submit is enabled when at least one disease or symptom is chosen, and each section is
     * visible only when its own list is non-empty. For example, 2 diseases and 0 symptoms gives an
     * enabled button, a visible ll_disease and a gone ll_symptom. The delete callbacks also call
     * this method, so the state follows the sizes seen at the time of each call.
     */
    private void changeButton() {
        if (diseaseList.size() > 0 || symptomList.size() > 0) {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackgroundResource(R.drawable.btn_theme_allbg);
            if (diseaseList.size() > 0) {
                ll_disease.setVisibility(View.VISIBLE);
            } else {
                ll_disease.setVisibility(View.GONE);
            }
            if (symptomList.size() > 0) {
                ll_symptom.setVisibility(View.VISIBLE);
            } else {
                ll_symptom.setVisibility(View.GONE);
            }
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundResource(R.drawable.btn_gray_allbg);
            ll_disease.setVisibility(View.GONE);
            ll_symptom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the lists and chips unchanged. resultCode is not checked, so any
        // returned Intent is processed.
        if (data == null) {
            return;
        }
        if (requestCode == KaiZhiyiSelectDiseaseActivity.SELECT_REQUEST) {
            // Replaces the field with the parsed list, so the next selector launch receives this
            // new list. The result adapter is given this same list reference.
            diseaseList = GsonUtil.fromJson(data.getStringExtra("list"),new TypeToken<List<ZhiYiDiseaseBean>>(){});
            View customLV = LayoutInflater.from(this).inflate(R.layout.layout_customlistview,null);
            CustomListView listView = customLV.findViewById(R.id.customListview);
            listView.setDividerHeight(5);
            listView.setDividerWidth(5);
            listView.setAdapter(new KaiZhiyiSelectDiseaseResultAdapter(this, diseaseList, new KaiZhiyiSelectDiseaseResultAdapter.OnDeleteClick() {
                @Override
                public void onClick() {
                    changeButton();
                }
            }));
            // Clearing before adding keeps a single chip view in the section.
            ll_disease.removeAllViews();
            ll_disease.addView(customLV);
        } else if (requestCode == KaiZhiyiSelectSymptomActivity.SELECT_REQUEST) {
            symptomList = GsonUtil.fromJson(data.getStringExtra("list"),new TypeToken<List<ZhiYiSymptomBean>>(){});
            View customLV = LayoutInflater.from(this).inflate(R.layout.layout_customlistview,null);
            CustomListView listView = customLV.findViewById(R.id.customListview);
            listView.setDividerHeight(5);
            listView.setDividerWidth(5);
            listView.setAdapter(new KaiZhiyiSelectSymptomResultAdapter(this, symptomList, new KaiZhiyiSelectSymptomResultAdapter.OnDeleteClick() {
                @Override
                public void onClick() {
                    changeButton();
                }
            }));
            ll_symptom.removeAllViews();
            ll_symptom.addView(customLV);
        }
        // Runs after either branch, and also for any other request code that brings non-null data,
        // so the button and section visibility always match the current lists.
        changeButton();
    }
}

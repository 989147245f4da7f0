/*
 * Shows the read-only details of a consultation passed in the Intent under "DetailBean". The
 * screen covers whether the patient takes part, the attached patients, the consultation text and
 * its pictures. All views are filled once in initData. Without a bean, they keep their layout
 * defaults.
 */
package com.lorvito.doctor.ui.activity.triage.specia;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPictureAdapter;
import com.lorvito.doctor.adapter.SelectedPatientAdapter;
import com.lorvito.doctor.bean.SelectPatientBean;
import com.lorvito.doctor.bean.SpeciaBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.ixdavex.bybaselib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询详情
 */
public class SpeciaDetailActivity extends BaseTitleActivity {
    protected RelativeLayout rlPatientlist;
    protected NoScrollListView lvPatient;
    protected TextView tvContent;
    protected NoScrollGridView gvImage;
    protected TextView tvIspatient;

    private SpeciaBean speciaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specia_detail);
        setTopTxt("咨询详情");
    }


    @Override
    public void initView() {
        super.initView();
        rlPatientlist = (RelativeLayout) findViewById(R.id.rl_patientlist);
        lvPatient = (NoScrollListView) findViewById(R.id.lv_patient);
        tvContent = (TextView) findViewById(R.id.tv_content);
        gvImage = (NoScrollGridView) findViewById(R.id.gv_image);
        tvIspatient = (TextView) findViewById(R.id.tv_ispatient);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra leaves every view in its layout state, including the visibility of the
        // patient list and the image grid.
        speciaBean = (SpeciaBean) getIntent().getSerializableExtra("DetailBean");
        if (speciaBean == null) {
            return;
        }
        //显示患者是否参与
        if (1 == speciaBean.getIs_need_patient()) {
            // Only the value 1 shows the green "patient takes part" badge. Any other value, such
            // as 0, gets the orange "does not take part" badge.
            tvIspatient.setText("患者参与");
            tvIspatient.setTextColor(getResources().getColor(R.color.status_green_txt));
            tvIspatient.setBackgroundResource(R.drawable.status_green_bg);
        } else {
            tvIspatient.setText("患者不参与");
            tvIspatient.setTextColor(getResources().getColor(R.color.status_orange_txt));
            tvIspatient.setBackgroundResource(R.drawable.status_orange_bg);
        }
        //加载选中的患者
        if (speciaBean.getPatient_list() != null && speciaBean.getPatient_list().size() > 0) {
            rlPatientlist.setVisibility(View.VISIBLE);
            SelectedPatientAdapter adapter = new SelectedPatientAdapter(this, true);
            // Each consultation patient is copied field by field into the bean type the adapter
            // expects. The patient's ICD value goes into the diabetes type name field.
            for (SpeciaBean.PatientList patientList : speciaBean.getPatient_list()) {
                SelectPatientBean patientBean = new SelectPatientBean();
                patientBean.setPatient_byyy_id(patientList.getPatient_byyy_id());
                patientBean.setPatient_name(patientList.getPatient_name());
                patientBean.setPatient_age(patientList.getPatient_age());
                patientBean.setPatient_sex(patientList.getPatient_sex());
                patientBean.setDiabetes_type_name(patientList.getPatient_icd());
                adapter.add(patientBean);
            }
            lvPatient.setAdapter(adapter);
        } else {
            // The patient section is hidden when the list is null or empty.
            rlPatientlist.setVisibility(View.GONE);
        }
        //显示咨询内容
        tvContent.setText(speciaBean.getMessage_target());
        //设置图片
        if (speciaBean.getPic_list() != null && speciaBean.getPic_list().size() > 0) {
            gvImage.setVisibility(View.VISIBLE);
            AddPictureAdapter adapter = new AddPictureAdapter(this, null, false, null, 10);
            // The picture entries are reduced to their URL strings, in the same order.
            List<String> list = new ArrayList<>();
            for(SpeciaBean.PicList picList:speciaBean.getPic_list()){
                list.add(picList.getPic_url());
            }
            adapter.addList(list);
            gvImage.setAdapter(adapter);
        }else{
            // The grid is hidden when the picture list is null or empty.
            gvImage.setVisibility(View.GONE);
        }
    }
}

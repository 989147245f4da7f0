/*
 * Lists everyone tied to a consultation in four grids: the consultation doctor, linked patients,
 * followers and watching doctors. The data comes from the ConsultationRoomDetailBean passed as a
 * serializable extra. initView() binds the grids and creates their adapters, and initData() must
 * run after it, because it converts each group's entries into ChoosePatientBean items and hands
 * them to those adapters. The doctor section always holds one entry; the other three are hidden
 * when their list is empty.
 */
package com.lorvito.doctor.ui.activity.triage.consultation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.AddPatientResultAdapter;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.bean.ConsultationRoomDetailBean;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 会诊室相关人员
 */
public class ConsultationRoomStaffActivity extends BaseTitleActivity {
    private LinearLayout layout_01;
    private LinearLayout layout_02;
    private LinearLayout layout_03;
    private LinearLayout layout_04;
    protected NoScrollGridView gridview01;
    protected NoScrollGridView gridview02;
    protected NoScrollGridView gridview03;
    protected NoScrollGridView gridview04;

    /**
     * Set only from the intent extra under the key the detail screen uses; every section in
     * initData() reads from it.
     */
    private ConsultationRoomDetailBean detailBean;
    private AddPatientResultAdapter patientResultAdapter1, patientResultAdapter2, patientResultAdapter3, patientResultAdapter4;
    /**
     * One backing list per grid, filled once in initData() and passed whole to the matching
     * adapter.
     */
    private List<ChoosePatientBean> patientLists1 = new ArrayList<>();
    private List<ChoosePatientBean> patientLists2 = new ArrayList<>();
    private List<ChoosePatientBean> patientLists3 = new ArrayList<>();
    private List<ChoosePatientBean> patientLists4 = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_room_staff);
        setTopTxt("相关会诊成员");
    }

    @Override
    public void initView() {
        super.initView();
        layout_01 = (LinearLayout) findViewById(R.id.layout_01);
        layout_02 = (LinearLayout) findViewById(R.id.layout_02);
        layout_03 = (LinearLayout) findViewById(R.id.layout_03);
        layout_04 = (LinearLayout) findViewById(R.id.layout_04);

        //网格控件
        gridview01 = (NoScrollGridView) findViewById(R.id.gridview01);
        gridview02 = (NoScrollGridView) findViewById(R.id.gridview02);
        gridview03 = (NoScrollGridView) findViewById(R.id.gridview03);
        gridview04 = (NoScrollGridView) findViewById(R.id.gridview04);

        patientResultAdapter1 = new AddPatientResultAdapter(this, null, false);
        gridview01.setAdapter(patientResultAdapter1);

        // The patient grid's adapter takes an extra true argument that the other three do not.
        patientResultAdapter2 = new AddPatientResultAdapter(this, null, false, true);
        gridview02.setAdapter(patientResultAdapter2);

        patientResultAdapter3 = new AddPatientResultAdapter(this, null, false);
        gridview03.setAdapter(patientResultAdapter3);

        patientResultAdapter4 = new AddPatientResultAdapter(this, null, false);
        gridview04.setAdapter(patientResultAdapter4);
    }

    @Override
    public void initData() {
        super.initData();
        detailBean = (ConsultationRoomDetailBean) getIntent().getSerializableExtra("ConsultationRoomDetailBean");
        //会诊医生
        ChoosePatientBean conDoctor = new ChoosePatientBean();
        conDoctor.setHead(detailBean.getConsultation_set_doctor_head_pic());
        conDoctor.setName(detailBean.getConsultation_set_doctor_name());
        conDoctor.setPatient_baiyyyid(detailBean.getConsultation_set_doctor_byyy_id());
        conDoctor.setType(1);
        patientLists1.add(conDoctor);
        patientResultAdapter1.addList(patientLists1);

        //关联患者
        for (ConsultationRoomDetailBean.PatientList patientBean : detailBean.getConsultation_patient_list()) {
            ChoosePatientBean patient = new ChoosePatientBean();
            patient.setHead(patientBean.getPatient_head_pic());
            patient.setName(patientBean.getPatient_name());
            patient.setPatient_baiyyyid(patientBean.getPatient_byyy_id());
            // Linked patients get type 2, the same value that followers with member_type "1"
            // receive.
            patient.setType(2);
            patientLists2.add(patient);
        }
        patientResultAdapter2.addList(patientLists2);
        // Hides the patients block when the response lists none.
        if (patientLists2.size() <= 0) layout_02.setVisibility(View.GONE);

        //关注人列表
        for (ConsultationRoomDetailBean.MemberList memberBean : detailBean.getAttent_member_list()) {
            ChoosePatientBean conMember = new ChoosePatientBean();
            conMember.setHead(memberBean.getMember_head_pic());
            conMember.setName(memberBean.getMember_name());
            conMember.setPatient_baiyyyid(memberBean.getMember_byyy_id());
            // member_type "1" maps to type 2, and every other value, including null, maps to type
            // 1; for example, a follower with member_type "2" gets type 1.
            conMember.setType("1".equals(memberBean.getMember_type()) ? 2 : 1);
            patientLists3.add(conMember);
        }
        patientResultAdapter3.addList(patientLists3);
        if (patientLists3.size() <= 0) layout_03.setVisibility(View.GONE);

        //查看人列表
        for (ConsultationRoomDetailBean.WatchDoctorList docInfo : detailBean.getConsultation_watch_doctor_list()) {
            // Watching doctors get no setType call, so their items keep whatever type a new
            // ChoosePatientBean starts with.
            ChoosePatientBean conMember = new ChoosePatientBean();
            conMember.setHead(docInfo.getDoctor_head_pic());
            conMember.setName(docInfo.getDoctor_name());
            conMember.setPatient_baiyyyid(docInfo.getDoctor_byyy_id());
            patientLists4.add(conMember);
        }
        patientResultAdapter4.addList(patientLists4);
        // The follower and watcher sections are hidden the same way when their lists are empty.
        if (patientLists4.size() <= 0) layout_04.setVisibility(View.GONE);
    }
}

package com.lorvito.doctor.ui.activity.patient;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureMainActivity;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPullToRefreshSwipemenuExpandListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.chufang.ChufangInfoActivity;
import com.lorvito.doctor.ui.activity.chufang.TestingInfoActivity;
import com.lorvito.doctor.ui.activity.chufang.XufangInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E12 the patient record (allergies, removing the patient) and E14 its prescription records (Western, lab, renewals). */
@RunWith(RobolectricTestRunner.class)
public class PatientRecordTest {

    private StandInServer server;
    private Map<String, Object> patient;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000007", "9007");
        server.records("group").add(record("groupId", "71", "groupName", "未分组", "doctorId", "9007"));
        patient = record("id", "701", "patientId", "701", "doctorId", "9007", "patientName", "王芳", "sex", "2", "birthday", "1970-05-01",
                "areaCode", "+86", "phoneNo", "13700007777", "mainUserId", "7701", "yfzPatientId", "Y701", "isMyPatient", "1",
                "groupId", "71", "groupName", "未分组", "patientStatus", "2");
        server.records("patient").add(patient);
    }

    /** The patient's record, opened from the patient tab. */
    private PatientMainPageActivity open() {
        MainActivity main = main();
        MyPullToRefreshSwipemenuExpandListView pull = tab(main, 1).findViewById(R.id.pulltorefreshexpendlistview);
        pull(pull, true);
        ExpandableListView groups = pull.getRefreshableView();
        groups.expandGroup(0);
        idle();
        groups.performItemClick(groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups),
                groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        return next(main, PatientMainPageActivity.class);
    }

    /** The list of a records tab (prescriptions, or lab orders). */
    private static ListView list(Fragment fragment) {
        View pull = fragment.getView().findViewById(R.id.ptr_record);
        if (pull == null) pull = fragment.getView().findViewById(R.id.listview_pull);
        return ((MyPullToRefreshListView) pull).getRefreshableView();
    }

    @Test
    public void recordShowsAllergiesAndRemovesThePatient() {
        server.records("allergic").add(record("patientId", "701", "allergic", "青霉素"));
        PatientMainPageActivity page = open();
        assertEquals("王芳", ((TextView) page.findViewById(R.id.tv_patient_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_patient_allergic)).getText().toString().contains("青霉素"));

        page.findViewById(R.id.btn_delete).performClick();
        click(dialog(), "是");
        assertFalse(server.records("patient").contains(patient));
        assertTrue(page.isFinishing());
    }

    @Test
    public void prescriptionRecordsOpenTheirDetails() {
        String written = AppSession.prescribe("701", "王芳");
        server.records("testingPrescription").add(record("prescriptionId", "T1", "patientId", "701", "doctorId", "9007",
                "patientName", "王芳", "diagnosis", "贫血", "orderStatusCN", "待支付"));
        server.records("prescription").add(record("patient_id", "Y701", "doc_id", "Y9007", "represcription_id", "R1", "patient_name", "王芳", "pPatientID", "-"));
        PatientMainPageActivity page = open();

        page.findViewById(R.id.ll_chufang_record).performClick();
        PrescriptionRecordActivity records = next(page, PrescriptionRecordActivity.class);
        Fragment western = records.getSupportFragmentManager().getFragments().get(0);
        ListView rows = list(western);
        assertEquals(1, rows(rows));
        clickRow(rows, 0);
        assertEquals(written, started(records, ChufangInfoActivity.class).getStringExtra("prescription_id"));

        records.findViewById(R.id.rb_3).performClick();
        idle();
        ListView lab = list(records.getSupportFragmentManager().getFragments().get(1));
        clickRow(lab, 0);
        TestingInfoActivity testing = next(records, TestingInfoActivity.class);
        assertEquals("贫血", ((TextView) testing.findViewById(R.id.tv_diagnosis)).getText().toString());
        testing.findViewById(R.id.btn_void).performClick();
        idle();
        assertEquals("3", server.records("testingPrescription").get(server.records("testingPrescription").size() - 1).get("orderStatus"));

        page.findViewById(R.id.ll_xufang_record).performClick();
        PrescriptionXuRecordActivity renewals = next(page, PrescriptionXuRecordActivity.class);
        clickRow(list(renewals.getSupportFragmentManager().getFragments().get(0)), 0);
        server.records("prescription").add(record("cp_id", "R1", "pPatientID", "-", "patient_id", "-",
                "prescription", record("patient_name", "王芳", "disease_name_cn", "高血压"), "cprescription", record("prescription_id", "P1", "drugstore_name", "仁心药房")));
        XufangInfoActivity renewal = next(renewals, XufangInfoActivity.class);
        assertEquals("高血压", ((TextView) renewal.findViewById(R.id.tv_diagnosis)).getText().toString());
        renewal.findViewById(R.id.btn_refuse).performClick();
        idle();
        assertEquals("已拒绝", ((TextView) renewal.findViewById(R.id.tv_status)).getText().toString());
    }

    /** The record joins the health component for its patient (config fetched), and a health tile opens the component's record screen read-only. */
    @Test
    public void healthTileOpensTheComponentsRecordScreen() {
        PatientMainPageActivity page = open();
        assertEquals(AppConstants.URL_ZUJIAN_ID, ComponentDao.getAppId());
        page.findViewById(R.id.ll_bloodpressure).performClick();
        BloodPressureMainActivity screen = next(page, BloodPressureMainActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.hdc_bloodpressure_measure).getVisibility());
        assertEquals("收缩压", ComponentDao.getSysBloodPressureConfigInfo().getName());
    }
}

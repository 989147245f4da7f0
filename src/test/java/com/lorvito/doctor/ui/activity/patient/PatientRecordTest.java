/*
 * Covers a patient's record screen, which the open helper reaches by adding the patient by phone,
 * refreshing the patient tab and clicking the first child of group 0. Data the screens show is put
 * on the server beforehand through the app's own request classes (PrescriptionTask, TestingTask)
 * and AppSession.prescribe, so open() must come after them. The tests then check allergies and
 * removing the patient, the Western, lab and renewal records with their detail screens, the health
 * component screen and removing an allergy.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureMainActivity;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.ixdavex.bybaselib.view.MyPullToRefreshSwipemenuExpandListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.net.TestingTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.chufang.AllergicActivity;
import com.lorvito.doctor.ui.activity.chufang.ChufangInfoActivity;
import com.lorvito.doctor.ui.activity.chufang.TestingInfoActivity;
import com.lorvito.doctor.ui.activity.chufang.XufangInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The patient record (allergies, removing the patient) and its prescription records (Western, lab, renewals). */
@RunWith(RobolectricTestRunner.class)
public class PatientRecordTest {

    @Rule
    public TestRule keep = AppSession.keepServer();

    private StandInServer server;

    @Before
    public void setUp() {
        freshDatabase();
        AppSession.login("13800000107", "2", "1");
        server = StandIn.ensureStarted();
        // the patient's app registered this patient
        server.records("patient").add(record("patientId", "701", "mainUserId", "7701", "patientName", "王芳", "patientSex", "2", "birthday", "1970-05-01",
                "areaCode", "+86", "phoneNo", "13700007777", "yfzPatientId", "Y701"));
    }

    /** The patient's record, opened from the patient tab once the doctor added the patient. */
    private PatientMainPageActivity open() {
        MainActivity main = main();
        addPatient(main, "13700007777");
        MyPullToRefreshSwipemenuExpandListView pull = tab(main, 1).findViewById(R.id.pulltorefreshexpendlistview);
        pull(pull, true);
        ExpandableListView groups = pull.getRefreshableView();
        // The group is expanded, and idle lets that settle, before its child view is built and
        // clicked.
        groups.expandGroup(0);
        idle();
        // performItemClick needs a flat list position, so the packed child position is converted
        // first. The expanded group's header takes a position before its first child.
        groups.performItemClick(groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups),
                groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        return next(main, PatientMainPageActivity.class);
    }

    /** The list of a records tab (prescriptions, or lab orders). */
    private static ListView list(Fragment fragment) {
        // The record tabs use different view ids for their pull-to-refresh list, so ptr_record is
        // tried first and listview_pull is the fallback.
        View pull = fragment.getView().findViewById(R.id.ptr_record);
        if (pull == null) pull = fragment.getView().findViewById(R.id.listview_pull);
        return ((MyPullToRefreshListView) pull).getRefreshableView();
    }

    @Test
    public void recordShowsAllergiesAndRemovesThePatient() {
        // The allergy is added through the app's own request before open(), so the record finds it
        // when it loads.
        PrescriptionTask.addPatientAllergic("701", "青霉素", new ApiCallBack2<>());
        PatientMainPageActivity page = open();
        assertEquals("王芳", ((TextView) page.findViewById(R.id.tv_patient_name)).getText().toString());
        // Sex code 2 in the seeded patient shows as 女 at the start of the info text.
        assertTrue(((TextView) page.findViewById(R.id.tv_patient_info)).getText().toString().startsWith("女"));
        assertTrue(((TextView) page.findViewById(R.id.tv_patient_allergic)).getText().toString().contains("青霉素"));
        page.findViewById(R.id.img_head_picture).performClick();
        // A patient added without choosing a group is placed in 未分组.
        assertEquals("未分组", ((TextView) next(page, PatientInfoActivity.class).findViewById(R.id.tv_group)).getText().toString());

        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_delete).getVisibility());
        page.findViewById(R.id.btn_delete).performClick();
        click(dialog(), "是");
        // After removal no patient record links to this doctor, yet patient 701 is still on the
        // server. Removing cuts the link to the doctor and keeps the patient.
        assertFalse(server.records("patient").stream().anyMatch(r -> UserDao.getDoctorId().equals(r.get("doctorId"))));
        assertTrue(server.records("patient").stream().anyMatch(r -> "701".equals(r.get("patientId"))));
        assertTrue(page.isFinishing());
    }

    @Test
    public void prescriptionRecordsOpenTheirDetails() {
        // The returned prescription id is used twice: it must match the id the detail screen
        // receives, and it links the renewal to this prescription.
        String written = AppSession.prescribe("701", "王芳");
        server.records("testingGoods").add(record("goodsId", "g1", "goodsName", "血常规", "goodsPrice", "30"));
        // The goods id g1 must match the goods record seeded just above, or the lab order's goods
        // list would have no row; 贫血 is the diagnosis checked later.
        TestingTask.addTestingPrescription("701", "2", "54", "", "1", "第一人民医院", "贫血", "", "", "g1", new ApiCallBack2<>());
        // the patient asks the doctor through the patient's app to renew the prescription
        Map<String, Object> renewal = record("cp_id", "R1", "prescription_id", written, "patient_id", "Y701", "doc_id", UserDao.getYFZDoctorId(), "cpstatus", "0");
        // The test keeps this map, so the cpstatus the server writes into it can be read back
        // after the refusal. It links through Y701 and the doctor's YFZ id, not through 701.
        server.records("rePrescription").add(renewal);
        PatientMainPageActivity page = open();

        page.findViewById(R.id.ll_chufang_record).performClick();
        PrescriptionRecordActivity records = next(page, PrescriptionRecordActivity.class);
        Fragment western = records.getSupportFragmentManager().getFragments().get(0);
        ListView rows = list(western);
        assertEquals(1, rows(rows));
        clickRow(rows, 0);
        assertEquals(written, started(records, ChufangInfoActivity.class).getStringExtra("prescription_id"));

        // rb_3 switches to the lab tab, whose fragment is index 1 once it exists. idle lets it
        // load before its list is read.
        records.findViewById(R.id.rb_3).performClick();
        idle();
        ListView lab = list(records.getSupportFragmentManager().getFragments().get(1));
        clickRow(lab, 0);
        TestingInfoActivity testing = next(records, TestingInfoActivity.class);
        assertEquals("贫血", ((TextView) testing.findViewById(R.id.tv_diagnosis)).getText().toString());
        // One goods row, the g1 item.
        assertEquals(1, ((ListView) testing.findViewById(R.id.lv_goods)).getAdapter().getCount());
        testing.findViewById(R.id.btn_void).performClick();
        idle();
        // Voiding sets orderStatus 3 on the lab prescription, the last one the server holds.
        assertEquals("3", server.records("testingPrescription").get(server.records("testingPrescription").size() - 1).get("orderStatus"));

        page.findViewById(R.id.ll_xufang_record).performClick();
        PrescriptionXuRecordActivity renewals = next(page, PrescriptionXuRecordActivity.class);
        clickRow(list(renewals.getSupportFragmentManager().getFragments().get(0)), 0);
        XufangInfoActivity info = next(renewals, XufangInfoActivity.class);
        // This test sets no diagnosis itself, so 高血压 comes from the prescription written by
        // AppSession.prescribe at the start.
        assertEquals("高血压", ((TextView) info.findViewById(R.id.tv_diagnosis)).getText().toString());
        info.findViewById(R.id.btn_refuse).performClick();
        idle();
        assertEquals("已拒绝", ((TextView) info.findViewById(R.id.tv_status)).getText().toString());
        // Refusing the renewal sets cpstatus 4 on the very record the test added.
        assertEquals("4", renewal.get("cpstatus"));
    }

    /** The record joins the health component for its patient (config fetched), and a health tile opens the component's record screen read-only. */
    @Test
    public void healthTileOpensTheComponentsRecordScreen() {
        PatientMainPageActivity page = open();
        // Opening the record has already set the component's app id, so the component's
        // configuration is in place before any tile is used.
        assertEquals(AppConstants.URL_ZUJIAN_ID, ComponentDao.getAppId());
        page.findViewById(R.id.ll_bloodpressure).performClick();
        BloodPressureMainActivity screen = next(page, BloodPressureMainActivity.class);
        // The measure control is hidden, so the doctor can only read the readings.
        assertEquals(View.GONE, screen.findViewById(R.id.hdc_bloodpressure_measure).getVisibility());
        // The systolic pressure name comes from the configuration the component fetched.
        assertEquals("收缩压", ComponentDao.getSysBloodPressureConfigInfo().getName());
    }

    /** Removing the patient's only allergy on the allergy screen clears it from the record. */
    @Test
    public void removedAllergyLeavesTheRecord() {
        PrescriptionTask.addPatientAllergic("701", "青霉素", new ApiCallBack2<>());
        PatientMainPageActivity page = open();
        page.findViewById(R.id.tv_patient_allergic).performClick();
        AllergicActivity allergies = next(page, AllergicActivity.class);
        ListView list = ((MyPulltoRefreshSwipemenuListView) allergies.findViewById(R.id.lv_allergics)).getRefreshableView();
        // 删除 is clicked twice: first in the allergy's row, then on the confirm dialog.
        click(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "删除");
        click(dialog(), "删除");
        // Once the only allergy is removed, the record's allergy text is empty, not just shorter.
        assertEquals("", ((TextView) page.findViewById(R.id.tv_patient_allergic)).getText().toString());
    }
}

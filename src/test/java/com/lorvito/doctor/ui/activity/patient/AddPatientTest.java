package com.lorvito.doctor.ui.activity.patient;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doctor registered through the app adds a patient found by phone and one the server doesn't know; both stay in the patient list. Another doctor adding the latter by phone finds its account, and both keep him. */
@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {

    @Rule
    public TestRule keep = AppSession.keepServer();

    private StandInServer server;

    @Before
    public void setUp() {
        freshDatabase();
        AppSession.login("13800000106", "2", "1");
        server = StandIn.ensureStarted();
        // the patient's app registered this patient
        server.records("patient").add(record("patientId", "p-601", "mainUserId", "m-601", "patientName", "李华", "patientSex", "1",
                "birthday", "1990-01-01", "age", "34", "areaCode", "+86", "phoneNo", "13700001111"));
    }

    /** Fills a field of the add form through the screen it opens (FillInfoActivity). */
    private static void fill(AddPatientStep2Activity add, int field, String text) {
        add.findViewById(field).performClick();
        FillInfoActivity info = next(add, FillInfoActivity.class);
        ((EditText) info.findViewById(R.id.edt_content)).setText(text);
        info.findViewById(R.id.btn_save).performClick();
        shadowOf(add).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }

    @Test
    public void addsAPatientFoundByPhoneAndANewOne() {
        MainActivity main = main();
        assertEquals("p-601", addPatient(main, "13700001111").getIntent().getStringExtra("patient_id"));

        tab(main, 1).findViewById(R.id.iv_popup_view).performClick();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_listview), 0);
        AddPatientSetp1Activity search = next(main, AddPatientSetp1Activity.class);
        ((EditText) search.findViewById(R.id.et_phone)).setText("13700002222");
        search.findViewById(R.id.btn_search).performClick();
        idle();
        AddPatientStep2Activity add = next(search, AddPatientStep2Activity.class);
        assertEquals("+86 13700002222", ((TextView) add.findViewById(R.id.tv_phone_num)).getText().toString());
        fill(add, R.id.tv_name, "张伟");
        add.findViewById(R.id.tv_gender).performClick();
        click(dialog(), "男");
        fill(add, R.id.tv_age, "40");
        add.findViewById(R.id.btn_save).performClick();
        idle();
        String added = next(add, PatientMainPageActivity.class).getIntent().getStringExtra("patient_id");

        assertEquals(Arrays.asList("张伟", "李华"), patientNames(main));

        // another doctor, on another device, adds the same patient by phone: the patient's account is found, none is made anew, and the first doctor keeps him
        freshDatabase();
        AppSession.login("13800000107", "2", "1");
        PatientMainPageActivity record = addPatient(main(), "13700002222");
        assertEquals(added, record.getIntent().getStringExtra("patient_id"));
        assertEquals(1, server.records("patient").stream().filter(r -> "13700002222".equals(r.get("phoneNo"))).map(r -> r.get("mainUserId")).distinct().count());
        assertEquals(Arrays.asList("张伟"), patientNames(main()));
        freshDatabase();
        AppSession.login("13800000106", "2", "1");
        assertEquals(Arrays.asList("张伟", "李华"), patientNames(main()));
    }

    /** Adding from a patient's record: the doctor adds the patient there, and the record then opens the patient's details. */
    @Test
    public void recordOfThePatientJustAddedOpensTheDetails() {
        pull((PullToRefreshBase) tab(main(), 1).findViewById(R.id.pulltorefreshexpendlistview), true);
        PatientMainPageActivity page = open(PatientMainPageActivity.class, new Intent().putExtra("patient_id", "p-601"));
        assertFalse(page.findViewById(R.id.img_head_picture).isEnabled());
        page.findViewById(R.id.btn_addPatient).performClick();
        next(page, AddPatientStep2Activity.class).findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(page.findViewById(R.id.img_head_picture).isEnabled());
    }
}

/*
 * Checks the patient tab, index 1, from a new local database and a kept server holding two
 * registered patients. setUp has one doctor add one patient, then logs in as the doctor under
 * test. That doctor adds a group and the other patient, so the tab's 24-hour list, its groups and
 * the move between groups show only this doctor's data. The server and the local patient database
 * are both checked after the move.
 */
package com.lorvito.doctor.ui.fragment.patient;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPullToRefreshSwipemenuExpandListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.patient.AddPatientSetp1Activity;
import com.lorvito.doctor.ui.activity.patient.ManagePatientGroupActivity;
import com.lorvito.doctor.ui.activity.patient.MoveGroupActivity;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The patient tab syncs groups and patients, lists the doctor's new patients in its 24-hour header, opens a patient, moves one to another group; its menu opens group management and adding a patient. */
@RunWith(RobolectricTestRunner.class)
public class PatientListTest {

    @Rule
    public TestRule keep = AppSession.keepServer();

    private StandInServer server;

    @Before
    public void setUp() {
        // The local database starts empty, so only rows synced in this test show up.
        freshDatabase();
        server = StandIn.ensureStarted();
        // two patients registered through the patient's app
        server.records("patient").add(record("patientId", "p-551", "mainUserId", "m-551", "patientName", "韩梅梅", "patientSex", "2",
                "birthday", "1985-03-01", "age", "39", "areaCode", "+86", "phoneNo", "13700005551"));
        server.records("patient").add(record("patientId", "p-552", "mainUserId", "m-552", "patientName", "赵敏", "patientSex", "2",
                "birthday", "1988-03-01", "age", "36", "areaCode", "+86", "phoneNo", "13700005552"));
        AppSession.login("13800000115", "2", "1");
        // Another doctor adds the second patient; the count of 1 in the test shows it does not
        // reach this doctor's recent list.
        addPatient(main(), "13700005552");
        AppSession.login("13800000105", "2", "1");
    }

    @Test
    public void syncsOpensAndMovesPatients() {
        // Creates the group the patient is moved into later; the test looks it up by name and
        // doctor id.
        PatientTask.addPatientGroup("随访", new ApiCallBack2<>());
        idle();
        MainActivity main = main();
        addPatient(main, "13700005551");
        View tab = tab(main, 1);
        ListView recent = tab.findViewById(R.id.listview);
        // Only the patient this doctor just added is in the 24-hour header list.
        assertEquals(1, recent.getAdapter().getCount());
        assertNotNull(findText(recent.getAdapter().getView(0, null, recent), "韩梅梅"));

        MyPullToRefreshSwipemenuExpandListView pull = tab.findViewById(R.id.pulltorefreshexpendlistview);
        // A refresh syncs groups and patients; the two groups are the new one and one other.
        pull(pull, true);
        ExpandableListView groups = pull.getRefreshableView();
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        idle();
        View row = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertNotNull(findText(row, "韩梅梅"));

        // The packed child position is turned into a flat list position so the click reaches the
        // child row.
        groups.performItemClick(row, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertEquals("p-551", next(main, PatientMainPageActivity.class).getIntent().getStringExtra("patient_id"));

        click(row, "移动分组");
        MoveGroupActivity move = next(main, MoveGroupActivity.class);
        // Row 1 of the move list is the new group, as the server check below proves by comparing
        // group ids.
        clickRow((ListView) move.findViewById(R.id.listview), 1);
        idle();
        Map<String, Object> followUp = server.records("group").stream()
                .filter(g -> "随访".equals(g.get("groupName")) && UserDao.getDoctorId().equals(g.get("doctorId"))).findFirst().get();
        Map<String, Object> patient = server.records("patient").stream().filter(p -> "p-551".equals(p.get("patientId"))).findFirst().get();
        assertEquals(followUp.get("groupId"), patient.get("groupId"));
        // The local database records the new group too, so the tab can show it without another
        // sync.
        assertEquals("随访", PatientDao.getPatientByPatientId(main, "p-551").getGroupName());

        tab.findViewById(R.id.iv_popup_view).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_listview);
        // The popup menu's row 0 opens adding a patient and row 1, below, opens group management.
        clickRow(menu, 0);
        next(main, AddPatientSetp1Activity.class);
        tab.findViewById(R.id.iv_popup_view).performClick();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_listview), 1);
        next(main, ManagePatientGroupActivity.class);
    }
}

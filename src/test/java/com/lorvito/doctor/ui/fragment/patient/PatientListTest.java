package com.lorvito.doctor.ui.fragment.patient;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshSwipemenuExpandListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.patient.AddPatientSetp1Activity;
import com.lorvito.doctor.ui.activity.patient.ManagePatientGroupActivity;
import com.lorvito.doctor.ui.activity.patient.MoveGroupActivity;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** E08: the patient tab syncs groups and patients, opens a patient, moves one to another group; its menu opens E09 and E10. */
@RunWith(RobolectricTestRunner.class)
public class PatientListTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000005", "9005");
    }

    @Test
    public void syncsOpensAndMovesPatients() {
        server.records("group").add(record("groupId", "51", "groupName", "未分组", "doctorId", "9005"));
        server.records("group").add(record("groupId", "52", "groupName", "随访", "doctorId", "9005"));
        Map<String, Object> patient = record("patientId", "551", "doctorId", "9005", "patientName", "韩梅梅", "groupId", "51",
                "groupName", "未分组", "patientStatus", "2", "mainUserId", "7551");
        server.records("patient").add(patient);
        MainActivity main = main();
        View tab = tab(main, 1);
        MyPullToRefreshSwipemenuExpandListView pull = tab.findViewById(R.id.pulltorefreshexpendlistview);
        pull(pull, true);
        ExpandableListView groups = pull.getRefreshableView();
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        idle();
        View row = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertNotNull(findText(row, "韩梅梅"));

        groups.performItemClick(row, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertEquals("551", next(main, PatientMainPageActivity.class).getIntent().getStringExtra("patient_id"));

        click(row, "移动分组");
        MoveGroupActivity move = next(main, MoveGroupActivity.class);
        clickRow((ListView) move.findViewById(R.id.listview), 1);
        idle();
        assertEquals("52", patient.get("groupId"));
        assertEquals("随访", PatientDao.getPatientByPatientId(main, "551").getGroupName());

        tab.findViewById(R.id.iv_popup_view).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_listview);
        clickRow(menu, 0);
        next(main, AddPatientSetp1Activity.class);
        tab.findViewById(R.id.iv_popup_view).performClick();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_listview), 1);
        next(main, ManagePatientGroupActivity.class);
    }
}

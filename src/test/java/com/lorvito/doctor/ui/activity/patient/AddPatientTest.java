package com.lorvito.doctor.ui.activity.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E10: a registered patient is found by phone and added to a group, then the record opens. */
@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000006", "9006");
    }

    @Test
    public void addsAPatientFoundByPhone() {
        server.records("group").add(record("groupId", "61", "groupName", "未分组", "doctorId", "9006"));
        server.records("group").add(record("groupId", "62", "groupName", "高血压", "doctorId", "9006"));
        server.records("patient").add(record("id", "601", "patientId", "601", "patientName", "李华", "areaCode", "+86", "phoneNo", "13700001111",
                "patientSex", "1", "birthday", "1990-01-01", "mainUserId", "7601"));
        MainActivity main = main();
        View tab = tab(main, 1);
        pull((com.handmark.pulltorefresh.library.PullToRefreshBase) tab.findViewById(R.id.pulltorefreshexpendlistview), true);
        tab.findViewById(R.id.iv_popup_view).performClick();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().<ListView>findViewById(R.id.popwindow_listview), 0);

        AddPatientSetp1Activity search = next(main, AddPatientSetp1Activity.class);
        ((EditText) search.findViewById(R.id.et_phone)).setText("13700001111");
        search.findViewById(R.id.btn_search).performClick();
        idle();
        AddPatientStep2Activity add = next(search, AddPatientStep2Activity.class);
        assertEquals("李华", ((TextView) add.findViewById(R.id.tv_name)).getText().toString());
        add.findViewById(R.id.tv_select_group).performClick();
        click(dialog(), "高血压");
        add.findViewById(R.id.btn_save).performClick();
        idle();

        Map<String, Object> relation = server.records("patient").stream()
                .filter(r -> "9006".equals(r.get("doctorId")) && "601".equals(r.get("patientId"))).findFirst().get();
        assertEquals("62", relation.get("groupId"));
        assertTrue(add.isFinishing());
        assertEquals("601", next(add, PatientMainPageActivity.class).getIntent().getStringExtra("patient_id"));
    }
}

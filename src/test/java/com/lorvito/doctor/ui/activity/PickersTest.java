package com.lorvito.doctor.ui.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixdavex.bybaselib.DB.bean.Doctor;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.testing.AppSession.clickText;
import static com.lorvito.doctor.testing.AppSession.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C1 patient picker and C2 doctor picker, each filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        AppSession.login();
    }

    private static Map<String, Object> record(Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            r.put((String) keyValues[i], keyValues[i + 1]);
        }
        return r;
    }

    /** The user pulls the list down to refresh it. */
    private static void pullDown(PullToRefreshBase<?> view) {
        try {
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    @Test
    public void picksAPatientOfASyncedGroup() {
        server.records("group").add(record("groupId", "g-c1", "groupName", "糖尿病组", "doctorId", UserDao.getDoctorId()));
        server.records("patient").add(record("patientId", "p-c1", "mainUserId", "m-c1", "patientName", "孙七", "groupId", "g-c1",
                "doctorId", UserDao.getDoctorId(), "patientStatus", "2"));
        ChoosePatientActivity choose = Robolectric.buildActivity(ChoosePatientActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePatientActivity.class).putExtra("ispatient", true)).setup().get();
        MyPullToRefreshExpandableListView groups = choose.findViewById(R.id.pulltorefreshexpendlistview);
        pullDown(groups);
        ExpandableListView list = groups.getRefreshableView();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (AppSession.find(list.getExpandableListAdapter().getGroupView(g, false, null, list), "糖尿病组") != null) {
                CheckBox child = list.getExpandableListAdapter().getChildView(g, 0, true, null, list).findViewById(R.id.patient_checkbox);
                child.performClick();
            }
        }
        clickText(choose.getWindow().getDecorView(), "确定");
        assertEquals(ChoosePatientActivity.INTENT_CHOOSE_PATIENT, shadowOf(choose).getResultCode());
        List<ChoosePatientBean> picked = (List<ChoosePatientBean>) shadowOf(choose).getResultIntent().getSerializableExtra("selectPatientList");
        assertEquals("p-c1", picked.get(0).getPatient_id());
    }

    @Test
    public void picksADoctorFoundByName() {
        server.records("doctorGroup").add(record("groupId", "dg-1", "groupName", "同事", "doctorId", UserDao.getDoctorId(), "status", "1"));
        server.records("doctorFriend").add(record("doctorId", "d-9", "relDoctorId", UserDao.getDoctorId(), "doctorName", "周医生", "groupId", "dg-1", "status", "1", "relStatus", "2"));
        ChooseDoctorActivity choose = Robolectric.buildActivity(ChooseDoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseDoctorActivity.class).putExtra("isRadio", false)).setup().get();
        idle();
        ((EditText) choose.findViewById(R.id.et_search)).setText("周");
        ListView found = choose.findViewById(R.id.listView);
        shadowOf(found).populateItems();
        ((CheckBox) found.getChildAt(0).findViewById(R.id.doctor_checkbox)).performClick();
        clickText(choose.getWindow().getDecorView(), "确定");
        assertEquals(ChooseDoctorActivity.INTENT_CHOOSE_DOCTOR, shadowOf(choose).getResultCode());
        List<Doctor> picked = (List<Doctor>) shadowOf(choose).getResultIntent().getSerializableExtra("selectDoctorIdList");
        assertEquals("周医生", picked.get(0).getDoctorName());
    }
}

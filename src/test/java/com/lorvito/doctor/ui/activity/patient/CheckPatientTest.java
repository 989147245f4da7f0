/*
 * Seeds three patients and two follow applications, adds the first patient by phone, then opens
 * the applications screen the way a tapped push does, by handing MyReceiver a notification-opened
 * intent. The test reads each row through the list's adapter, agrees to the first application,
 * refuses the second, and then checks the statuses, the missing buttons and the doctor's patient
 * list. The login in setUp has to come before the applications are seeded, because they carry the
 * doctor id that the login stores.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.broadcast.MyReceiver;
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
import java.util.Calendar;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A doctor who already has patients opens the patients' applications from their push (each applicant with the age its birthday gives), agrees to one and refuses the other; decided rows offer no buttons. */
@RunWith(RobolectricTestRunner.class)
public class CheckPatientTest {

    @Rule
    public TestRule keep = AppSession.keepServer();

    private StandInServer server;

    @Before
    public void setUp() {
        freshDatabase();
        // UserDao.getDoctorId is read below, so this login has to run before the applications are
        // built.
        AppSession.login("13800000111", "2", "1");
        server = StandIn.ensureStarted();
        // three patients registered through the patient's app; the last two ask to follow the doctor there
        String[][] patients = {{"p-1101", "孙丽", "2", "13700001101"}, {"p-1102", "周杰", "1", "13700001102"}, {"p-1103", "吴芳", "2", "13700001103"}};
        // Each row holds id, name, sex code and phone. All three patients share one birthday and
        // have no age field, so any age shown has to be worked out from 1990-01-01.
        for (String[] p : patients) {
            server.records("patient").add(record("patientId", p[0], "mainUserId", "m" + p[0], "patientName", p[1], "patientSex", p[2],
                    "birthday", "1990-01-01", "areaCode", "+86", "phoneNo", p[3]));
        }
        // Only p-1102 and p-1103 apply, so p-1101 can reach the doctor's list only through
        // addPatient.
        server.records("patientApply").add(record("doctorId", UserDao.getDoctorId(), "patientId", "p-1102", "note", "想请您做我的家庭医生"));
        server.records("patientApply").add(record("doctorId", UserDao.getDoctorId(), "patientId", "p-1103", "note", "复诊咨询"));
    }

    /** A row of the applications list as it shows now. */
    private static View row(ListView list, int row) {
        // Builds a fresh view from the adapter on every call, with the position shifted past the
        // header views. After a click, that view shows the adapter's current data rather than a
        // stale row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    @Test
    public void agreesToOneApplicationAndRefusesTheOther() {
        MainActivity main = main();
        // The doctor already has one patient before any application is handled, and that patient
        // must not show up among the applications.
        addPatient(main, "13700001101");
        Bundle push = new Bundle();
        // The extra is a JSON string whose url field tells MyReceiver which screen to open.
        push.putString(JPushInterface.EXTRA_EXTRA, "{\"url\":\"ixdavex://huanzheshenqingxiaoxi\"}");
        // Calls the receiver directly instead of sending a broadcast. The idle that follows lets
        // the activity start, and any loading it queues, finish before next reads it.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtras(push));
        idle();
        CheckPatientActivity check = next(main, CheckPatientActivity.class);
        ListView list = ((MyPullToRefreshListView) check.findViewById(R.id.ptr_chufang_record)).getRefreshableView();
        assertEquals(2, rows(list));
        assertNotNull(findText(row(list, 0), "周杰"));
        // Sex code 1 shows as 男, followed by two spaces and the age. The expected age is the
        // current year minus 1990, so it rests on the year alone; with a January 1 birthday it is
        // correct on any day of the year.
        assertEquals("男  " + (Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁", ((TextView) row(list, 0).findViewById(R.id.tv_patient_gender_age)).getText().toString());
        // The second row is matched by its application note, not by the patient's name.
        assertNotNull(findText(row(list, 1), "复诊咨询"));

        // Each click is followed by idle so its server answer has arrived before the next row is
        // rebuilt and clicked.
        row(list, 0).findViewById(R.id.btn_confirm).performClick();
        idle();
        row(list, 1).findViewById(R.id.btn_refuse).performClick();
        idle();
        for (int i = 0; i < 2; i++) {
            assertNull(findText(row(list, i), "同意"));
            assertNull(findText(row(list, i), "拒绝"));
        }
        assertEquals("已同意", ((TextView) row(list, 0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已拒绝", ((TextView) row(list, 1).findViewById(R.id.tv_status)).getText().toString());

        // 周杰 joins the list because his application was agreed, 吴芳 stays out because hers was
        // refused, and 孙丽 is there from addPatient.
        assertEquals(Arrays.asList("周杰", "孙丽"), patientNames(main));
    }
}

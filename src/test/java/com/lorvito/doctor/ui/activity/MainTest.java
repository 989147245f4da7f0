package com.lorvito.doctor.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.lorvito.doctor.R;
import com.lorvito.doctor.broadcast.MyReceiver;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.drugbox.CommonDrugActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultNewFriendsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

import static com.lorvito.doctor.testing.AppSession.idle;
import static com.lorvito.doctor.ui.DoctorAccountSteps.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs and badges, push, to-do and deep links, the home-menu router. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        // These lists are in the store that all tests in the JVM share. Without clearing them,
        // records from earlier tests would change the badge counts and the to-do list.
        for (String noun : new String[]{"chat", "message", "todoItem"}) server.records(noun).clear();
    }

    private static boolean checked(MainActivity main, int id) {
        // The checked radio button tells which tab is showing.
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    @Test
    public void unreadCountsShowOnThePatientAndUserTabs() {
        // three messages from patients' apps and 120 notices from the back office, none read yet
        String doctorId = AppSession.login().getDoctorId();
        for (int i = 0; i < 3; i++) {
            // Each message goes from role "02" to this doctor as role "01". Three of them make the
            // patient badge read "3".
            server.records("chat").add(record("from", "p-" + i, "fromRole", "02", "to", doctorId, "toRole", "01", "type", "1", "content", "医生你好"));
        }
        // 120 notices for this account: the user badge is expected to read "99+" rather than
        // "120", so counts above 99 are capped.
        for (int i = 0; i < 120; i++) {
            server.records("message").add(record("accountId", UserDao.getAccountId(), "messageType", "1", "messageContent", "通知" + i));
        }
        MainActivity main = AppSession.startMain().get();
        assertTrue(checked(main, R.id.rb_main));
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_patient_dot)).getText().toString());
        assertEquals("99+", ((TextView) main.findViewById(R.id.tv_user_dot)).getText().toString());
        main.switchTo(3);
        idle();
        assertTrue(checked(main, R.id.rb_user));
    }

    @Test
    public void pushPayloadOpensThePatientMessages() {
        AppSession.login();
        // The extrastring extra carries a JSON payload whose url MainActivity acts on at start.
        // For this url it selects the patient tab.
        Intent intent = new Intent().putExtra("extrastring", "{\"url\":\"ixdavex://patient_newest_chat\",\"note\":\"新消息\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        assertTrue(checked(main, R.id.rb_patient));
    }

    @Test
    public void toDoItemOpensItsScreenAndIsMarkedDone() {
        // a to-do the back office posts to the doctor
        AppSession.login();
        Map<String, Object> todo = record("accountId", UserDao.getAccountId(), "itemId", "t1", "title", "医生新消息", "linkUrl", "ixdavex://doctor_newest_chat");
        server.records("todoItem").add(todo);
        MainActivity main = AppSession.startMain().get();
        ListView todos = main.findViewById(R.id.lv_doing);
        shadowOf(todos).performItemClick(0);
        idle();
        assertEquals(ConsultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", todo.get("status"));
    }

    @Test
    public void homeMenuOpensTheDrugBoxAndTheTriageTab() {
        MainActivity main = AppSession.startMain().get();
        GridView menus = main.findViewById(R.id.gv_menus);
        // Lays out the grid's children, since clickMenu only searches children that have been laid
        // out.
        shadowOf(menus).populateItems();
        clickMenu(menus, "常用药");
        assertEquals(CommonDrugActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickMenu(menus, "分诊");
        idle();
        assertTrue(checked(main, R.id.rb_triage));
    }

    private static void clickMenu(GridView menus, String title) {
        // The child index is passed as the adapter position. These match only while the grid shows
        // its items from the first one.
        for (int i = 0; i < menus.getChildCount(); i++) {
            if (title.equals(((TextView) menus.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                shadowOf(menus).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no menu " + title);
    }

    @Test
    public void pushReceiverRefreshesOnArrivalAndOpensOnTap() {
        MainActivity main = AppSession.startMain().get();
        Application app = RuntimeEnvironment.getApplication();
        // Sets the status to "3" first, so the "2" asserted after the zhiyezige_pass push can only
        // come from the receiver handling that push.
        UserDao.setCertification_status("3");
        new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "ixdavex://zhiyezige_pass"));
        idle();
        assertEquals("2", UserDao.getCertification_status());

        new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "ixdavex://yishengshenqingxiaoxi"));
        idle();
        assertEquals(ConsultNewFriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With every activity finished, the opened push can no longer go to a running screen. The
        // receiver starts MainActivity from the application instead, passing the payload on in
        // extrastring.
        com.ixdavex.bybaselib.app.AppManager.getAppManager().finishAllActivity();
        new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "ixdavex://yishengshenqingxiaoxi"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("extrastring").contains("yishengshenqingxiaoxi"));
    }

    private static Intent push(String action, String url) {
        Bundle extras = new Bundle();
        // The url is placed inside the JSON text without escaping, so it must not contain quotes
        // or backslashes.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + url + "\"}");
        return new Intent(action).putExtras(extras);
    }
}

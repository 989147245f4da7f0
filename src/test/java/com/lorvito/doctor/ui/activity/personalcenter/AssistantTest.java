/*
 * Drives the personal centre's assistant screens. Before login, setUp makes AsyncTask work run at
 * once on the calling thread. One test adds an assistant through the phone, name and rights
 * inputs, then checks the saved server record, the refreshed list, the detail page and the log.
 * Another checks that the log pages at 20 entries. The assistantOf helper adds an assistant
 * through the app's own call and opens its edit screen, for the tests that clear a right or add
 * one.
 */
package com.lorvito.doctor.ui.activity.personalcenter;

import com.lorvito.doctor.ui.activity.MainActivity;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.EditInfoActivity;
import com.lorvito.doctor.ui.activity.EdittextActivity;
import com.lorvito.doctor.net.UserInfoTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Adding an assistant (personal centre, "我的助理") (phone, name, rights) and seeing it in the list. */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // With this executor each AsyncTask runs on the calling thread, so its result is in place
        // when the next statement runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login();
    }


    @Test
    public void addsAnAssistant() {
        MainActivity main = startMain();
        click(tab(main, 3), "我的助理");
        UserAssistantActivity list = next(main, UserAssistantActivity.class);
        list.findViewById(R.id.btn_add).performClick();
        AddAssistantActivity add = next(list, AddAssistantActivity.class);

        add.findViewById(R.id.layout_phone).performClick();
        EditInfoActivity phone = next(add, EditInfoActivity.class);
        ((EditText) phone.findViewById(R.id.edittext)).setText("12345");
        click(phone.getWindow().getDecorView(), "确定");
        assertEquals(false, phone.isFinishing());
        ((EditText) phone.findViewById(R.id.edittext)).setText("13911112222");
        click(phone.getWindow().getDecorView(), "确定");
        // The phone screen's result is handed back by hand, using the intent add started for a
        // result. idle then lets add apply the number.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        idle();

        add.findViewById(R.id.layout_name).performClick();
        // The name screen is not driven. Its result is injected directly, with the name under the
        // EdittextActivity.intent_result extra.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(EdittextActivity.intent_result, "赵助手"));
        ExpandableListView rights = add.findViewById(R.id.listview);
        rights.expandGroup(0);
        // Ticks the first right of the first group; the assertions below expect it to be saved as
        // authority 1.
        rights.getExpandableListAdapter().getChildView(0, 0, false, null, rights).performClick();
        add.findViewById(R.id.btn_save).performClick();
        idle();

        // findFirst().get() throws if no assistant with this phone was saved, so the test fails
        // there when the save did not reach the server.
        Map<String, Object> saved = server.records("assistant").stream().filter(r -> "13911112222".equals(r.get("phoneNo"))).findFirst().get();
        assertEquals("13911112222", saved.get("phoneNo"));
        // No area code was entered, yet +86 is saved with the number.
        assertEquals("+86", saved.get("areaCode"));
        assertEquals("赵助手", saved.get("assistantName"));
        assertEquals("1", saved.get("authority"));
        // add ends with RESULT_OK, and the list screen needs that result to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The list gets its result by hand and, after idle, shows the one new assistant.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        idle();
        ListView rows = ((MyPulltoRefreshSwipemenuListView) list.findViewById(R.id.listview)).getRefreshableView();
        assertEquals(1, rows(rows));
        clickRow(rows, 0);
        assertNotNull(findText(next(list, AssistantDetailActivity2.class).getWindow().getDecorView(), "赵助手"));
        click(list.getWindow().getDecorView(), "日志");
        next(list, AssistantLogActivity.class);
    }

    /** An assistant's log shows its first 20 entries and, pulled up, the next ones. */
    @Test
    public void logShowsItsNextPageOnPullUp() {
        // 25 entries for one assistant, five more than the log's first page shows.
        for (int i = 1; i <= 25; i++) {
            server.records("operateLog").add(record("doctorId", UserDao.getDoctorId(), "assistantId", "a-log-1", "assistantName", "孙",
                    "phoneNo", "13911113334", "operateContent", "添加患者" + i, "operateDate", "2024-01-01 10:00:00"));
        }
        // The log is opened directly, with the same assistant id the seeded entries carry.
        AssistantLogActivity log = open(AssistantLogActivity.class, new Intent().putExtra(AssistantLogActivity.EXTRA_ASSISTANT_ID, "a-log-1"));
        MyPullToRefreshListView list = log.findViewById(R.id.listview);
        assertEquals(20, rows(list.getRefreshableView()));
        // Pulling up loads the next page, so the count goes from 20 to 25.
        pull(list, false);
        assertEquals(25, rows(list.getRefreshableView()));
    }

    /** A doctor of this phone adds an assistant with right 1 (添加患者) through the app's call, opens its page from 我的助理 and taps 编辑. */
    private static AssistantDetailActivity2 assistantOf(String doctorPhone, String assistantPhone) {
        login(doctorPhone, "");
        // Adds the assistant with the app's own request. idle lets the answer arrive before the
        // list is opened, which then holds this assistant as row 0.
        UserInfoTask.addAssistant("+86", assistantPhone, UserDao.getDoctorId(), "钱助手", "1", "1", new ApiCallBack2());
        idle();
        MainActivity main = main();
        click(tab(main, 3), "我的助理");
        UserAssistantActivity list = next(main, UserAssistantActivity.class);
        clickRow(((MyPulltoRefreshSwipemenuListView) list.findViewById(R.id.listview)).getRefreshableView(), 0);
        AssistantDetailActivity2 detail = next(list, AssistantDetailActivity2.class);
        click(detail.getWindow().getDecorView(), "编辑");
        return detail;
    }

    /** Unticking the assistant's only right and saving leaves it with none, on its page too. */
    @Test
    public void clearsTheRightsOfAnAssistant() {
        // Each test uses its own doctor and assistant phones, so the phone filter below finds only
        // this test's assistant.
        AssistantDetailActivity2 detail = assistantOf("13800000031", "13911113331");
        AddAssistantActivity edit = next(detail, AddAssistantActivity.class);
        ExpandableListView rights = edit.findViewById(R.id.listview);
        rights.expandGroup(0);
        // Clicking the same child again unticks the assistant's only right, so authority is saved
        // as an empty string.
        rights.getExpandableListAdapter().getChildView(0, 0, false, null, rights).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("", server.records("assistant").stream().filter(r -> "13911113331".equals(r.get("phoneNo"))).findFirst().get().get("authority"));
        // The edit result comes back as RESULT_OK with no data. idle lets the detail page reload
        // its rights.
        shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        idle();
        assertEquals(0, rows((ListView) detail.findViewById(R.id.listview)));
    }

    /** A right given on the edit screen shows on the assistant's page when it comes back. */
    @Test
    public void showsARightGivenOnTheEditScreen() {
        AssistantDetailActivity2 detail = assistantOf("13800000032", "13911113332");
        AddAssistantActivity edit = next(detail, AddAssistantActivity.class);
        ExpandableListView rights = edit.findViewById(R.id.listview);
        rights.expandGroup(1);
        // Ticks the first right of the second group, on top of the right 1 the assistant already
        // holds.
        rights.getExpandableListAdapter().getChildView(1, 0, false, null, rights).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        idle();
        shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        idle();
        ListView shown = detail.findViewById(R.id.listview);
        assertEquals(4, rows(shown));
        // The new right, 开处方, is the last row of the page's rights list.
        assertNotNull(findText(shown.getAdapter().getView(shown.getAdapter().getCount() - 1, null, shown), "开处方"));
    }
}

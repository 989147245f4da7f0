package com.lorvito.doctor.ui.activity.patient;

import android.content.pm.Signature;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPullToRefreshSwipemenuExpandListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.adapter.MyFragmentPagerAdapter;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.YiXueJianZhongActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat with a patient the doctor added (patient record, "发送消息") shows its history, keeps what is sent when reopened and ends the paid consultation. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public TestRule keep = AppSession.keepServer();

    private StandInServer server;
    private String doctorId;

    @Before
    public void setUp() {
        freshDatabase();
        AppSession.login("13800000108", "2", "1");
        doctorId = UserDao.getDoctorId();
        server = StandIn.ensureStarted();
        // The installed app is signed; the chat screen logs the certificate's SHA1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.lorvito.doctor").signatures =
                new Signature[]{new Signature("0102")};
        // a patient registered through the patient's app, whom the doctor adds
        server.records("patient").add(record("patientId", "p-801", "mainUserId", "m-801", "patientName", "赵强", "patientSex", "1",
                "birthday", "1980-01-01", "age", "44", "areaCode", "+86", "phoneNo", "13700008888"));
        addPatient(main(), "13700008888");
        // the patient's first message, as the patient's app sends it
        server.records("chat").add(record("id", "c-801", "chatId", "c-801", "createDate", "2024-05-01 10:00:00", "from", "p-801", "fromRole", "02",
                "to", doctorId, "toRole", "01", "type", "1", "content", "医生你好，我头疼", "duration", "0"));
    }

    private static EditText input(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = input(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The chat with the patient, opened from the patient's record in the patient tab. */
    private static ChatActivity openChat() {
        MainActivity main = main();
        MyPullToRefreshSwipemenuExpandListView pull = tab(main, 1).findViewById(R.id.pulltorefreshexpendlistview);
        pull(pull, true);
        ExpandableListView groups = pull.getRefreshableView();
        groups.expandGroup(0);
        idle();
        groups.performItemClick(groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups),
                groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        PatientMainPageActivity page = next(main, PatientMainPageActivity.class);
        page.findViewById(R.id.btn_send_message).performClick();
        return next(page, ChatActivity.class);
    }

    /** Checks that the chat shows these messages, a row each, in this order. */
    private static void assertRows(View screen, String... texts) {
        ListView list = ((EaseChatMessageList) screen.findViewById(R.id.message_list)).getRefreshableView();
        assertEquals(texts.length, rows(list));
        for (int i = 0; i < texts.length; i++) {
            assertNotNull(texts[i], findText(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list), texts[i]));
        }
    }

    @Test
    public void chatsAndEndsThePaidConsultation() {
        // the patient paid for this consultation in the patient's app
        server.records("conversation").add(record("patientId", "p-801", "doctorId", doctorId, "conversationStatus", "1", "chargeFee", "20"));
        ChatActivity chat = openChat();
        View screen = chat.getWindow().getDecorView();
        assertRows(screen, "医生你好，我头疼");

        for (String text : new String[]{"多喝水，注意休息", "明天再量一次体温"}) {
            input(screen.findViewById(R.id.input_menu)).setText(text);
            click(screen, "发送");
        }
        chat.finish();
        screen = openChat().getWindow().getDecorView();
        assertRows(screen, "医生你好，我头疼", "多喝水，注意休息", "明天再量一次体温");

        ((View) ((EaseTitleBar) screen.findViewById(R.id.title_bar)).getRightImage().getParent()).performClick();
        idle();
        click(dialog(), "收费");
        assertEquals("本次会话结束，收费20元", server.records("chat").get(server.records("chat").size() - 1).get("content"));
        assertEquals("2", server.records("conversation").get(server.records("conversation").size() - 1).get("conversationStatus"));
    }

    /** A weight-loss doctor opens the weight-loss plan from the chat; its exit link closes it with result 1237. */
    @Test
    public void weightLossPlanClosesWithItsExitLink() {
        AppSession.account(server, "13800000108").put("weightLossDoctorFlag", "1");
        AppSession.login("13800000108", "2", "1");
        ChatActivity chat = openChat();
        View screen = chat.getWindow().getDecorView();
        click(screen, "更多");
        click(screen, "医学减重");
        YiXueJianZhongActivity plan = next(chat, YiXueJianZhongActivity.class);
        WebView web = plan.findViewById(R.id.wv);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ixdavex://exit");
        assertEquals(1237, shadowOf(plan).getResultCode());
        assertTrue(plan.isFinishing());
    }

    /** The patient tab opens on its message page, which lists the last message of each chat and opens it. */
    @Test
    public void messagePageListsTheChatsAndOpensOne() {
        MainActivity main = main();
        ViewPager pages = tab(main, 1).findViewById(R.id.vPager);
        assertEquals(0, pages.getCurrentItem());
        View messages = ((MyFragmentPagerAdapter) pages.getAdapter()).fragmentList.get(0).getView();
        ListView list = ((MyPullToRefreshListView) messages.findViewById(R.id.listview_pull)).getRefreshableView();
        View row = null;
        for (int i = 0; i < rows(list); i++) {
            View shown = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            if (findText(shown, "医生你好，我头疼") != null) row = shown;
        }
        click(row, "赵强");
        assertEquals("p-801", started(main, ChatActivity.class).getStringExtra("userId"));
    }

    /** Once the weight-loss plan has reloaded the chat, pulling it down still brings the older messages. */
    @Test
    public void olderMessagesStillLoadAfterTheWeightLossPlanReloadsTheChat() {
        AppSession.account(server, "13800000108").put("weightLossDoctorFlag", "1");
        AppSession.login("13800000108", "2", "1");
        // eleven more messages, as the patient's app sends them: twelve in all, more than the first page holds
        for (int i = 2; i <= 12; i++) {
            server.records("chat").add(record("id", "c-80" + i, "chatId", "c-80" + i, "createDate", String.format("2024-05-01 10:%02d:00", i), "from", "p-801", "fromRole", "02",
                    "to", doctorId, "toRole", "01", "type", "1", "content", "第" + i + "条", "duration", "0"));
        }
        ChatActivity chat = openChat();
        View screen = chat.getWindow().getDecorView();
        click(screen, "更多");
        click(screen, "医学减重");
        YiXueJianZhongActivity plan = next(chat, YiXueJianZhongActivity.class);
        WebView web = plan.findViewById(R.id.wv);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ixdavex://exit");
        shadowOf(chat).receiveResult(plan.getIntent(), shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
        idle();
        EaseChatMessageList messages = screen.findViewById(R.id.message_list);
        pull(messages, true);
        assertEquals(12, rows(messages.getRefreshableView()));
    }
}

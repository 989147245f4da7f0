/*
 * Covers the personal centre tab (index 3) and the screens it opens for the account that setUp
 * logs in. Tests put rows in the server's tables where the back office would, then check the tab's
 * text, the popup, or the server tables after the app submits. Edits made on child screens come
 * back to the profile screen with receiveResult and are sent only when the profile's submit button
 * is tapped.
 */
package com.lorvito.doctor.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.ui.activity.EditInfoActivity;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.personalcenter.ChangePhoneActivity;
import com.lorvito.doctor.ui.activity.personalcenter.PracticePlaceActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserInfoActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre, editing the profile, the doctor's messages. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test starts from this account and the server returned by login; some tests switch
        // accounts later.
        server = login("13800000010", "9010");
    }

    @Test
    public void personalCentreShowsTheDoctorAndRecommendsTheApp() {
        // a patient's paid consultation, credited by the back office
        server.records("income").add(record("doctor_id", UserDao.getYFZDoctorId(), "income_value", "128.50", "income_type", "咨询", "create_date", "2024-03-01"));
        // The income row is added before the tab is built, so the amount it loads includes it.
        View me = tab(main(), 3);
        assertNotNull(findText(me, "王医生"));
        // the hospital and department of the doctor's practice place, which the back office certified
        assertEquals("第一人民医院", ((TextView) me.findViewById(R.id.tv_hospital)).getText().toString());
        assertEquals("内科", ((TextView) me.findViewById(R.id.tv_depart)).getText().toString());
        // contains is used, so a rendering of the stored "128.50" as "128.5" still passes.
        assertTrue(((TextView) me.findViewById(R.id.tv_amount)).getText().toString().contains("128.5"));
        click(me, "立即推荐");
        // The recommend button shows a popup window, not a new screen; the latest popup is the one
        // just shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // the invite code the stand-in issued with the account
        assertEquals("I" + UserDao.getDoctorId(), ((TextView) popup.getContentView().findViewById(R.id.tv_invite_code)).getText().toString());
    }

    @Test
    public void profileEmailIsEditedAndSaved() {
        MainActivity main = main();
        tab(main, 3).findViewById(R.id.iv_head_icon).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("第一人民医院", ((TextView) info.findViewById(R.id.tv_hospital)).getText().toString());
        info.findViewById(R.id.layout_user_email).performClick();
        EditInfoActivity edit = next(info, EditInfoActivity.class);
        ((EditText) edit.findViewById(R.id.edittext)).setText("wang@");
        // "wang@" lacks a domain and is rejected with a toast, and nothing is returned to the
        // profile screen.
        click(edit.getWindow().getDecorView(), "确定");
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edittext)).setText("wang@example.com");
        click(edit.getWindow().getDecorView(), "确定");
        // The editor's result is handed back to the profile screen; the email reaches the server
        // only after the submit tap below.
        shadowOf(info).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        info.findViewById(R.id.btn_submit).performClick();
        idle();
        // get() throws if no doctor row has this id, failing the test there.
        Map<String, Object> account = server.records("doctor").stream().filter(r -> UserDao.getDoctorId().equals(r.get("doctorId"))).findFirst().get();
        assertEquals("wang@example.com", account.get("email"));

        info.findViewById(R.id.layout_phone).performClick();
        next(info, ChangePhoneActivity.class);
    }

    @Test
    public void profilePicksTheSecondPracticePlaceWhichIsShownAfterANewLogin() {
        // Uses an account of its own, so the second practice place added next affects no other
        // test.
        login("13800000031", "9031");
        AppSession.practise("2", "中医医院", "21", "中医内科");
        MainActivity main = main();
        tab(main, 3).findViewById(R.id.iv_head_icon).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        info.findViewById(R.id.layout_user_hospital).performClick();
        PracticePlaceActivity places = next(info, PracticePlaceActivity.class);
        ListView list = ((MyPulltoRefreshSwipemenuListView) places.findViewById(R.id.pulltoRefreshSwipemenuListView)).getRefreshableView();
        // Two rows: the place the account already has and the one just added by practise.
        assertEquals(2, rows(list));
        // Row index 1 is the second place, the one expected after the next login.
        clickRow(list, 1);
        shadowOf(info).receiveResult(places.getIntent(), Activity.RESULT_OK, shadowOf(places).getResultIntent());
        // The choice is only saved when the profile is submitted.
        info.findViewById(R.id.btn_submit).performClick();
        idle();

        // A new login and a new MainActivity show the choice came back from the server, not from
        // the old screen's state.
        login("13800000031", "9031");
        main = main();
        tab(main, 3).findViewById(R.id.iv_head_icon).performClick();
        assertEquals("中医医院", ((TextView) next(main, UserInfoActivity.class).findViewById(R.id.tv_hospital)).getText().toString());
    }

    @Test
    public void messagesAreReadAndCleared() {
        // Added before main() so the messages screen loads it; status is left unset for the read
        // step to fill.
        server.records("message").add(record("accountId", UserDao.getAccountId(), "messageId", "M1", "messageType", "1", "messageContent", "您的认证已通过"));
        MainActivity main = main();
        click(tab(main, 3), "我的消息");
        UserMsgActivity messages = next(main, UserMsgActivity.class);
        ListView list = ((MyPullToRefreshListView) messages.findViewById(R.id.pulllistview)).getRefreshableView();
        assertEquals(1, rows(list));
        clickRow(list, 0);
        // The row added above is the table's last, so it is the one that opening the message must
        // mark as "1".
        assertEquals("1", server.records("message").get(server.records("message").size() - 1).get("status"));
        click(messages.getWindow().getDecorView(), "清空");
        // Clearing asks for confirmation; only after this tap are the messages removed.
        click(dialog(), "确定");
        // Checks by account id that no message of this account is left, not just the one added
        // here.
        assertTrue(server.records("message").stream().noneMatch(r -> UserDao.getAccountId().equals(r.get("accountId"))));
    }

    @Test
    public void inviteCodeEntryOpensTheInviteCodeEditor() {
        MainActivity main = main();
        click(tab(main, 3), "邀请码");
        EditInfoActivity edit = next(main, EditInfoActivity.class);
        // The hint names the lengths the invite editor accepts: 11, 13 or 15.
        assertEquals("请输入11或13或15位邀请码", ((EditText) edit.findViewById(R.id.edittext)).getHint().toString());
    }
}

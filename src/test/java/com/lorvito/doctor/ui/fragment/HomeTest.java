/*
 * Runs the home tab and the screens it opens against the StandInServer returned by login(), which
 * every test shares through the server field. Tests add rows to the server's named record tables,
 * or send requests through the app's task classes, before main() builds MainActivity. They then
 * take tab 0, click by id or by visible text, and follow each started screen with next() or
 * started(). Screen results from scanners and pickers are passed back to the opener by hand with
 * receiveResult. A toast or shared text is checked wherever a tap opens no screen.
 */
package com.lorvito.doctor.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.WebviewSuiFangActivity;
import com.lorvito.doctor.ui.activity.druganalysis.DrugAnalysisActivity;
import com.lorvito.doctor.ui.activity.mainsearch.GlobalSearchActivity;
import com.lorvito.doctor.ui.activity.mainsearch.GlobalSearchDoctorActivity;
import com.lorvito.doctor.ui.activity.mainsearch.GlobalSearchDrugActivity;
import com.lorvito.doctor.ui.activity.other.MyQrcodeActivity;
import com.lorvito.doctor.ui.activity.other.QRCodeTextActivity;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.ui.activity.personalcenter.DoctorChargeActivity;
import com.lorvito.doctor.ui.activity.watson.WatsonNewActivity;
import com.zbar.lib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, scan, my QR card, customer service: the home tab and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set in setUp from login(); tests add rows through records(name) and read the tables back to
     * check what the app sent.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // AsyncTask work then runs at once on the calling thread, so every request, including
        // those made during login() just below, completes without a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login();
    }

    @Test
    public void homeShowsTheDoctorsPageAndItsLinks() {
        // Switches to an account of its own; the counts checked below, 2 and 1, match exactly the
        // two patients and the one agreed request this test adds.
        AppSession.login("13722220028", "2", "1");
        // the doctor adds two patients registered in the patient app and agrees to another doctor's follow request
        for (String id : new String[]{"p-h1", "p-h2"}) {
            // The patient row must exist before the relation request that names the same patientId
            // and "m-" mainUserId, as it would once the patient registered in their own app.
            server.records("patient").add(record("patientId", id, "patientName", "患者" + id, "areaCode", "+86", "mainUserId", "m-" + id));
            PatientTask.addPatientRelationtWithSource("1", "", id, "患者" + id, "1", "1990-01-01", "", "", "+86", "m-" + id, "1", "", null, null, null, null, new ApiCallBack2<>());
        }
        server.records("doctorFriend").add(record("doctorId", "d-h1", "relDoctorId", UserDao.getDoctorId(), "note", "你好", "status", "1"));
        DoctorTask.auditDoctorApply("d-h1", "2", new ApiCallBack2<>());
        // Both relation requests and the audit have run before the screen is built, so the home
        // tab's counts include them.
        idle();
        // a to-do, as the back office sets it up
        server.records("todoItem").add(record("accountId", UserDao.getAccountId(), "itemId", "78", "title", "申请", "content", "新患者申请"));
        MainActivity main = main();
        View home = tab(main, 0);
        // Two relations added above give the patient count of 2; the one agreed request gives the
        // fan count of 1.
        assertEquals("患者数 | 2", ((TextView) home.findViewById(R.id.tv_huanzheshu)).getText().toString());
        assertEquals("粉丝数 | 1", ((TextView) home.findViewById(R.id.tv_fensishu)).getText().toString());
        assertNotNull(findText(home, "添加患者"));
        assertNotNull(findText(home, "新患者申请"));
        // This account's notice view is hidden; the card checks below expect a hospital, which
        // this view's state agrees with.
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_renzheng).getVisibility());

        home.findViewById(R.id.btn_search).performClick();
        next(main, GlobalSearchActivity.class);
        click(home, "我的名片");
        MyQrcodeActivity card = next(main, MyQrcodeActivity.class);
        assertEquals("王医生", ((TextView) card.findViewById(R.id.tv_doctorName)).getText().toString());
        // A non-null bitmap shows the QR image was drawn into the view, not just a placeholder.
        assertNotNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());
        // the card names the doctor's (default) practice place: its hospital, and with it the department in what it shares
        assertEquals("第一人民医院", ((TextView) card.findViewById(R.id.tv_hospital)).getText().toString());
        // Share shows a popup window, not a screen; its "other" entry starts a chooser whose
        // EXTRA_INTENT carries the text being shared.
        click(card.getWindow().getDecorView(), "分享");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_other).performClick();
        Intent shared = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text opens with hospital, two spaces, department and a newline; only the prefix is
        // checked, so the rest of the card text may change freely.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("第一人民医院  内科\n"));
    }

    @Test
    public void moreDoctorsListsTheColleaguesOfTheNameButTheAsker() {
        // Two colleagues whose names contain the keyword are made first; practise runs right after
        // the second, which is why two different hospital and department lines are expected.
        AppSession.register("13722223401", PASSWORD, "欧阳一");
        AppSession.signUp("13722223402", PASSWORD, "欧阳二");
        AppSession.practise("2", "中医医院", "21", "中医内科");
        AppSession.register("13722223403", PASSWORD, "欧阳三");
        // The third account asks; the last assertion shows its own name is left out even though it
        // also matches the keyword.
        login("13722223403", "");
        View more = searchMore("欧阳", R.id.tv_doctorMore, GlobalSearchDoctorActivity.class);
        assertNotNull(findText(more, "欧阳一"));
        assertNotNull(findText(more, "第一人民医院 | 内科"));
        assertNotNull(findText(more, "中医医院 | 中医内科"));
        assertNull(findText(more, "欧阳三"));
    }

    @Test
    public void moreDrugsListsTheDrugsForACertifiedDoctor() {
        // Uses the certified account from setUp; both drugs are expected to match the keyword.
        View more = searchMore("胶囊", R.id.tv_drugMore, GlobalSearchDrugActivity.class);
        assertNotNull(findText(more, "阿莫西林"));
        assertNotNull(findText(more, "布洛芬"));
    }

    /** Searches the keyword from the home tab and taps the result's 更多 button; returns the screen it opens. */
    private static View searchMore(String keyword, int button, Class<? extends Activity> screen) {
        // Builds a fresh MainActivity each call, so callers need no screen of their own and may
        // set up accounts first.
        MainActivity main = main();
        tab(main, 0).findViewById(R.id.btn_search).performClick();
        GlobalSearchActivity search = next(main, GlobalSearchActivity.class);
        EditText box = search.findViewById(R.id.edittext);
        box.setText(keyword);
        // Sends the keyboard's search action, as pressing search on the keyboard does; setting the
        // text alone starts no search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results must have arrived before the "more" button is tapped, or that button has nothing
        // to open.
        idle();
        search.findViewById(button).performClick();
        // Returns the decor view so findText can search the whole window of the opened screen.
        return next(search, screen).getWindow().getDecorView();
    }

    /** The home menu the back office sets up for a new account: the entries no other test opens from it. */
    @Test
    public void seededMenuEntriesOpenTheirScreens() {
        // Map.of rejects duplicate keys and gives no iteration order; each entry is clicked and
        // checked on its own, so order does not matter.
        Map<String, Class<? extends Activity>> screens = Map.of("随访提醒", WebviewSuiFangActivity.class, "用药分析", DrugAnalysisActivity.class,
                "Watson", WatsonNewActivity.class, "自费设置", DoctorChargeActivity.class);
        MainActivity main = main();
        screens.forEach((name, screen) -> {
            // The tab is looked up again for each entry rather than held across started screens.
            click(tab(main, 0), name);
            started(main, screen);
        });
        // This entry opens no screen; its only effect is the toast checked below.
        click(tab(main, 0), "期待更多");
        assertEquals("更多功能即将登场，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedCodesOpenThePatientOrTheText() {
        MainActivity main = startMain();
        View home = tab(main, 0);
        home.findViewById(R.id.iv_code).performClick();
        CaptureActivity scan = next(main, CaptureActivity.class);
        ((EditText) scan.findViewById(R.id.capture_code)).setText(AppConstants.URL_QRCODE_PATIENT + "501" + AppConstants.URL_QRCODE_TEXT);
        scan.findViewById(R.id.capture_done).performClick();
        // The scanner's result is not delivered to MainActivity automatically, so it is passed
        // back with the intent the scanner was started by.
        shadowOf(main).receiveResult(scan.getIntent(), Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        idle();
        assertEquals("501", next(main, PatientMainPageActivity.class).getIntent().getStringExtra("patient_id"));

        home.findViewById(R.id.iv_code).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        // The second scan skips the scanner UI: a plain "hello" result, not in the patient form,
        // opens the text screen showing it.
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra("result", "hello"));
        idle();
        assertEquals("hello", ((TextView) next(main, QRCodeTextActivity.class).findViewById(R.id.tv_qrcode)).getText().toString());
    }

    @Test
    public void customerServiceReportsItCannotStart() throws Exception {
        // The permission is granted before the tap, so the flow can reach the service start
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = startMain();
        click(tab(main, 0), "客服小易");
        // Waits for a toast for at most 50 rounds of 20 ms, about one second, stopping at the
        // first toast; it lets work from another thread post its message.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // The failure message is expected, since the service does not start with this setup.
        assertEquals("客服初始化失败,请填写正确的accessid", ShadowToast.getTextOfLatestToast());
    }
}

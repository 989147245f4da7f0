package com.lorvito.doctor.ui.activity.personalcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.dao.UserDao;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.ui.activity.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A health manager's certification (home, "现在去认证" for an uncertified doctor) with title, hospital, department, signature and work card. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /**
     * Base64-decoded picture bytes that photos() writes to a temp .png file, so the code that
     * reads the signature and work card has a real image file.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /**
     * Set by form() to the server that login() returns; assertions read stored records through it,
     * so it is null until form() has run.
     */
    private StandInServer server;
    /**
     * The type picker that opened the form, kept so submitsACertification can hand it the form's
     * result and check that it finishes.
     */
    private AuthenticationSelectActivity select;

    /** A new doctor, registered through the app, with no practice place and not yet certified, opens the health manager's form from the home tab. */
    private AuthenticationActivity form(String phone) {
        // Queued AsyncTasks run at once on the calling thread, so requests started by a tap have
        // completed when the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppSession.signUp(phone, PASSWORD, "王医生");
        server = login(phone, "");
        MainActivity main = main();
        View home = tab(main, 0);
        // Fails early if sign-up left the account in a state where the not-certified view is
        // hidden, before the click below looks for its link.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_renzheng).getVisibility());
        click(home, "现在去认证");
        // btn_health on this picker opens the health manager's form, which is the activity this
        // method returns.
        select = next(main, AuthenticationSelectActivity.class);
        select.findViewById(R.id.btn_health).performClick();
        return next(select, AuthenticationActivity.class);
    }

    /** Attaches the signature and the work card. */
    private static void photos(AuthenticationActivity auth) throws Exception {
        // A fresh temp file on each call; the signature and the work card both use this same file.
        File photo = File.createTempFile("card", ".png");
        Files.write(photo.toPath(), PNG);
        // The signature is photographed and cropped; the camera can't run here, so the cropper hands its picture back.
        auth.findViewById(R.id.img_sign).performClick();
        auth.onPhotoCropped(Uri.fromFile(photo));
        idle();
        auth.findViewById(R.id.img_workcard).performClick();
        // The work-card tap opens a source dialog; choosing the gallery starts an activity for
        // result, which the next line answers with the temp file's Uri.
        click(dialog(), "从相册中选择");
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }

    /** Opens the picker the activity started last, taps its first row and hands the choice back. */
    private static void pick(Activity from) {
        // The picker is built with this exact intent, so it gets the caller's extras and its
        // result can be sent back against the same request.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        idle();
        View list = picker.findViewById(R.id.listview);
        // Some pickers put a pull-to-refresh wrapper under listview, whose inner ListView holds
        // the rows, and others a plain ListView; row 0 is the first entry either way.
        clickRow(list instanceof PullToRefreshBase ? (ListView) ((PullToRefreshBase<?>) list).getRefreshableView() : (ListView) list, 0);
        // Delivers the picker's result code and intent to the caller against the original intent,
        // as the system does once a started activity finishes.
        shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an intent with an explicit component; a class not found on the classpath
            // becomes an AssertionError, so callers need not declare the checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void submitsACertification() throws Exception {
        AuthenticationActivity auth = form("13800000014");
        // Kept before submitting so the same intent can later reopen the form and be matched to
        // the picker's request.
        Intent authIntent = auth.getIntent();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.submit).getVisibility());
        // The hospital field must be tappable for this new doctor, or the hospital pick below
        // would do nothing.
        assertTrue(auth.findViewById(R.id.tv_hospital).isEnabled());

        ((EditText) auth.findViewById(R.id.tv_name)).setText("王医生");
        auth.findViewById(R.id.tv_title_name).performClick();
        pick(auth);
        auth.findViewById(R.id.tv_hospital).performClick();
        pick(auth);
        auth.findViewById(R.id.tv_office).performClick();
        pick(auth);

        photos(auth);
        auth.findViewById(R.id.submit).performClick();
        idle();
        // Takes the doctor record whose doctorId is the logged-in doctor's; get() fails the test
        // if the submission left no such record.
        Map<String, Object> sent = server.records("doctor").stream().filter(r -> UserDao.getDoctorId().equals(r.get("doctorId"))).findFirst().get();
        assertEquals("2", sent.get("doctorType"));
        assertEquals("健康管理师", sent.get("titleName"));
        assertEquals("第一人民医院", sent.get("hospName"));
        assertEquals("11", sent.get("deptId"));
        assertTrue(String.valueOf(sent.get("signaturePic")).contains("upload/file/"));
        assertTrue(String.valueOf(sent.get("employeeCardPic")).contains("upload/file/"));
        // The form ends with result code 112; passing that code for authIntent to the type picker
        // must make it finish too.
        assertEquals(112, shadowOf(auth).getResultCode());
        shadowOf(select).receiveResult(authIntent, 112, shadowOf(auth).getResultIntent());
        assertTrue(select.isFinishing());
        // Logged out and in again and opened, the form shows the submission under review, read-only, with its hospital and department.
        UserDao.loginOut();
        // Logging in again with the same phone makes the reopened form load the stored submission
        // instead of starting blank.
        login("13800000014", "9014");
        // Reuses the first form's intent, so the form opens with the same extras as before.
        AuthenticationActivity again = Robolectric.buildActivity(AuthenticationActivity.class, authIntent).setup().get();
        idle();
        assertEquals("审核中", ((TextView) again.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
        assertEquals("第一人民医院", ((TextView) again.findViewById(R.id.tv_hospital)).getText().toString());
        assertEquals("内科", ((TextView) again.findViewById(R.id.tv_office)).getText().toString());
    }

    /** A form with a title but no hospital or department picked is refused, and nothing is sent. */
    @Test
    public void refusesAFormWithNoHospital() throws Exception {
        // Each test uses its own phone number, so it signs up a separate account and no other
        // test's submission shows up in this one.
        AuthenticationActivity auth = form("13800000015");
        ((EditText) auth.findViewById(R.id.tv_name)).setText("王医生");
        auth.findViewById(R.id.tv_title_name).performClick();
        pick(auth);
        photos(auth);
        auth.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("工作单位不完整", ShadowToast.getTextOfLatestToast());
        // The title was picked on screen but the account record has no titleName, so no submission
        // reached the server.
        assertEquals(null, AppSession.account(server, "13800000015").get("titleName"));
    }

    /** The certificate help page shows its loading dialog for each page it opens, and closes it when the page is left. */
    @Test
    public void certificateHelpShowsItsLoadingDialogPerPageAndClosesItOnLeaving() {
        // setup() runs create, start and resume; the loading dialog is shown by the time the first
        // page starts.
        ActivityController<YiShizhengshuActivity> help = Robolectric.buildActivity(YiShizhengshuActivity.class).setup();
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        WebView web = help.get().findViewById(R.id.webView);
        // Progress 100 ends the first page; the URL load that follows stands for opening a second
        // page, after which the same dialog must be showing again.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/card2");
        idle();
        assertTrue(loading.isShowing());
        help.get().findViewById(R.id.back_btn).performClick();
        // The dialog must be dismissed once the activity has gone through pause, stop and destroy
        // after the back tap.
        help.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    /** A form whose title and pictures were picked before the screen turned is sent with them. */
    @Test
    public void sendsAFormKeptWhenTheScreenTurns() throws Exception {
        AuthenticationActivity auth = form("13800000017");
        ((EditText) auth.findViewById(R.id.tv_name)).setText("王医生");
        auth.findViewById(R.id.tv_title_name).performClick();
        pick(auth);
        auth.findViewById(R.id.tv_hospital).performClick();
        pick(auth);
        auth.findViewById(R.id.tv_office).performClick();
        pick(auth);
        photos(auth);
        Bundle state = new Bundle();
        // Saves state into a bundle as the system does before recreating on rotation; a new
        // activity from the same intent is then restored from it.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(auth, state);
        AuthenticationActivity turned = Robolectric.buildActivity(AuthenticationActivity.class, auth.getIntent()).setup(state).get();
        idle();
        turned.findViewById(R.id.submit).performClick();
        idle();
        // titleId "5" belongs to the title picked from the first row before the rebuild, so the
        // pick survived the bundle round trip.
        Map<String, Object> sent = AppSession.account(server, "13800000017");
        assertTrue(String.valueOf(sent.get("signaturePic")).contains("upload/file/"));
        assertEquals("5", sent.get("titleId"));
    }
}

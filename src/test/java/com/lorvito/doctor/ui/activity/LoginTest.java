package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.MD5Util;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.personalcenter.UserInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.testing.AppSession.idle;
import static com.lorvito.doctor.testing.AppSession.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's tabs, assistant and job-number logins, register, country code, update check, outside-app login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A public field annotated with Rule, so JUnit wraps every test below in the rule
     * AppSession.keepServer returns.
     */
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        // The server runs over the store StandIn keeps in the system properties, so records added
        // by other test classes in this JVM are still there.
        server = StandIn.ensureStarted();
        // The tests log in as AppSession.PHONE with AppSession.PASSWORD, so that account has to
        // exist on the server. loginOut then clears the local session before any login screen
        // opens.
        AppSession.login();
        UserDao.loginOut();
    }

    private LoginActivity openLogin() {
        // setup() takes the activity through create, start and resume. The idle runs work posted
        // while starting; the forced-update test relies on this, since its dialog is already
        // showing when openLogin returns.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return login;
    }

    /** The view of the login tab that is showing. */
    private static <T extends View> T tab(LoginActivity login, int id) {
        // Switching tabs with the rb_2 and rb_3 radios hides the other fragments, so the first
        // visible fragment is the tab on screen. The same id can exist in several tabs, which is
        // why the search is limited to that one.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no visible tab");
    }

    /**
     * Casts without checking, so a view id that is not an EditText fails with ClassCastException.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordThenOpensMain() {
        LoginActivity login = openLogin();
        type(tab(login, R.id.et_phone), AppSession.PHONE);
        type(tab(login, R.id.et_pass), "wrong-pass");
        tab(login, R.id.btn_login).performClick();
        idle();
        // The refusal shows up only as a toast; the wrong password must not start any screen.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns from the queue. Null here means the
        // failed attempt started nothing, so the later next() sees only the intent from the
        // successful login.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        type(tab(login, R.id.et_pass), AppSession.PASSWORD);
        tab(login, R.id.btn_login).performClick();
        idle();
        // The doctor's name is checked before next() builds MainActivity, which shows the session
        // was stored by the login call itself.
        assertEquals(AppSession.NAME, UserDao.getDoctorName());
        next(login, MainActivity.class);
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = openLogin();
        // rb_2 shows the SMS-code tab, and the idle lets the fragment switch finish before tab()
        // looks for the visible fragment.
        login.findViewById(R.id.rb_2).performClick();
        idle();
        type(tab(login, R.id.et_phone), AppSession.PHONE);
        tab(login, R.id.btn_getcode).performClick();
        idle();
        // The code is whatever the server last recorded for this phone, so it can only be read
        // after the getcode click and the idle that follows it.
        type(tab(login, R.id.et_code), server.lastSmsCode(AppSession.PHONE));
        tab(login, R.id.btn_login).performClick();
        idle();
        assertTrue(UserDao.getUserToken().length() > 0);
        next(login, MainActivity.class);
    }

    @Test
    public void mainAccountLogin() {
        LoginActivity login = openLogin();
        // rb_3 shows the main-account tab. A successful login there sets the IsIxdavexLogin flag
        // that the test checks afterwards.
        login.findViewById(R.id.rb_3).performClick();
        idle();
        type(tab(login, R.id.et_phone), AppSession.PHONE);
        type(tab(login, R.id.et_pass), AppSession.PASSWORD);
        tab(login, R.id.btn_login).performClick();
        idle();
        assertTrue(UserDao.getIsIxdavexLogin());
        next(login, MainActivity.class);
    }

    @Test
    public void assistantChoosesAmongTheDoctorsThatAddedIt() {
        // two doctors add the same assistant under 我的助理, each giving its own rights
        AppSession.login();
        // The first doctor gives the assistant rights "1" with last argument "1"; the second
        // doctor gives "1,3" with "0". Those differences let the test tell which doctor was chosen
        // later.
        UserInfoTask.addAssistant("+86", "13722220002", UserDao.getDoctorId(), "小助手", "1", "1", new ApiCallBack2());
        DoctorInfoBean second = AppSession.login("13722220006", "2", "1");
        UserInfoTask.addAssistant("+86", "13722220002", second.getDoctorId(), "小助手", "1,3", "0", new ApiCallBack2());
        // The idle lets both add calls finish before loginOut drops the second doctor's session.
        idle();
        UserDao.loginOut();

        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_assistantLogin).performClick();
        LoginAssistantActivity assistantLogin = next(login, LoginAssistantActivity.class);
        assistantLogin.findViewById(R.id.rb_2).performClick();
        idle();
        // The assistant screen's SMS page is taken as fragment index 1, because the helper tab()
        // only works on LoginActivity.
        View page = assistantLogin.getSupportFragmentManager().getFragments().get(1).getView();
        type(page.findViewById(R.id.et_phone), "13722220002");
        page.findViewById(R.id.btn_getcode).performClick();
        idle();
        type(page.findViewById(R.id.et_code), server.lastSmsCode("13722220002"));
        page.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(UserDao.getIsAssistantLogin());
        AssistantChooseDoctorActivity choose = next(assistantLogin, AssistantChooseDoctorActivity.class);
        ListView list = choose.findViewById(R.id.listview_nopull);
        // One row for each doctor that added this assistant: two here.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("第一人民医院", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_hospital)).getText().toString());
        // Row 1 is the second doctor added. The id and the "1,3" authority asserted next come from
        // that doctor's addAssistant call.
        shadowOf(list).performItemClick(1);
        assertEquals(second.getDoctorId(), UserDao.getDoctorId());
        assertEquals("1,3", UserDao.getAuthority());
        next(choose, MainActivity.class);
    }

    @Test
    public void jobNumberLoginThroughTheChosenHospital() {
        Map<String, Object> hospital = new LinkedHashMap<>();
        hospital.put("hospitalName", "工号医院");
        hospital.put("accountSuffix", "@gh");
        // The job-number hospital the chooser lists. Its accountSuffix is "@gh".
        server.records("jobHospital").add(hospital);
        // A copy of the test doctor's record, so the password and other fields match. The phone is
        // changed so that lookups of the test account by phone still find the original record
        // first.
        Map<String, Object> staff = new LinkedHashMap<>(AppSession.account(server, AppSession.PHONE));
        // The stored account name is "1001@gh" but the form gets "1001". The test expects the app
        // to join the typed number with the chosen hospital's suffix.
        staff.put("accountName", "1001@gh");
        staff.put("phoneNo", "13722220004");
        server.records("doctor").add(staff);

        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_jobLogin).performClick();
        LoginJobActivity job = next(login, LoginJobActivity.class);
        job.findViewById(R.id.tv_choosehospital).performClick();
        JobChooseHospitalActivity choose = next(job, JobChooseHospitalActivity.class);
        shadowOf((ListView) choose.findViewById(R.id.listview_nopull)).performItemClick(0);
        // Feeds the chooser's result code and intent back to the job screen. Without this call
        // tv_choosehospital would keep its default text.
        shadowOf(job).receiveResult(new Intent(job, JobChooseHospitalActivity.class), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("工号医院", ((TextView) job.findViewById(R.id.tv_choosehospital)).getText().toString());
        type(job.findViewById(R.id.et_phone), "1001");
        type(job.findViewById(R.id.et_pass), AppSession.PASSWORD);
        job.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(UserDao.getIsJobLogin());
        next(job, MainActivity.class);
    }

    @Test
    public void registerWithTheSmsCodeThenFillTheProfile() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.findViewById(R.id.et_phone), "13722220003");
        register.findViewById(R.id.btn_getcode).performClick();
        idle();
        type(register.findViewById(R.id.et_code), server.lastSmsCode("13722220003"));
        type(register.findViewById(R.id.et_pass1), "secret1");
        type(register.findViewById(R.id.et_pass2), "secret2");
        // The check that both passwords match runs on the click itself, before any request, so the
        // toast can be read without idling.
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("两次密码要保持一致哦", ShadowToast.getTextOfLatestToast());
        type(register.findViewById(R.id.et_pass2), "secret1");
        // The checkbox is ticked before the second register click, which the test needs for the
        // register request to be sent.
        register.findViewById(R.id.checkbox).performClick();
        register.findViewById(R.id.btn_register).performClick();
        idle();
        Map<String, Object> account = AppSession.account(server, "13722220003");
        // The server stores the MD5 of the password, not the text typed. The register flow then
        // stores the phone as the login id and opens UserInfoActivity.
        assertEquals(MD5Util.getStringMD5("secret1"), account.get("userPwd"));
        assertEquals("13722220003", UserDao.getUserLoginid());
        assertEquals(UserInfoActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryCodeComesBackToTheRegisterForm() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_areacode).performClick();
        ChooseCountryActivity countries = next(register, ChooseCountryActivity.class);
        type(countries.findViewById(R.id.filter_edit), "香港");
        ListView list = countries.findViewById(R.id.country_lvcountry);
        // populateItems lays out the filtered rows so performItemClick has a row 0. With the
        // filter applied, that row is the 香港 entry, whose code is "+852".
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        shadowOf(register).receiveResult(new Intent(register, ChooseCountryActivity.class), shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+852", ((TextView) register.findViewById(R.id.tv_areacode)).getText().toString());
    }

    @Test
    public void aForcedUpdateOffersOnlyTheDownload() {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("version", "9.9");
        version.put("build", "99");
        version.put("memo", "必须更新");
        version.put("url", "http://127.0.0.1/doctor.apk");
        version.put("must_update", true);
        // A version record under the package name, with must_update true and a higher version than
        // the app's. Opening the login screen alone is enough to bring up the update dialog.
        server.records("com.lorvito.doctor").add(version);
        LoginActivity login = openLogin();
        ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
        assertNotNull(dialog);
        View view = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("最新版本:9.9", ((TextView) view.findViewById(R.id.tv_versioncode)).getText().toString());
        view.findViewById(R.id.btn_yes).performClick();
        // The yes button starts an ACTION_VIEW intent whose data is the record's url, opened from
        // the login activity.
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/doctor.apk", download.getDataString());
    }

    @Test
    public void outsideAppLoginWithoutTheSharedKeyGoesToTheLoginScreen() {
        // Marks the app as not on its first start, so RedStoreStartActivity takes the path that
        // handles the mobile and password extras.
        UserDao.setFirstStart(1);
        Intent intent = new Intent().putExtra("mobile", AppSession.PHONE).putExtra("password", "b3V0c2lkZQ==");
        RedStoreStartActivity start = Robolectric.buildActivity(RedStoreStartActivity.class, intent).setup().get();
        // Moves the looper clock on by 1.5 s so work the start screen posted with a delay up to
        // then runs. After that the mobile is stored as the login id and the login screen is
        // started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(AppSession.PHONE, UserDao.getUserLoginid());
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // With no extras at all, the start screen shows a toast and finishes itself instead of
        // opening a screen.
        Activity none = Robolectric.buildActivity(RedStoreStartActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("没有获取到登录帐号，无法启动程序"));
        assertTrue(none.isFinishing());
    }

    /** On the SMS tab, a Hong Kong number typed after choosing +852 can ask for a code. */
    @Test
    public void smsTabTakesANumberOfTheChosenCountry() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.rb_2).performClick();
        idle();
        // tv_code sits on the visible SMS tab and opens the country chooser. Its result is then
        // delivered back to the login activity by hand, as in the register test.
        tab(login, R.id.tv_code).performClick();
        ChooseCountryActivity countries = next(login, ChooseCountryActivity.class);
        type(countries.findViewById(R.id.filter_edit), "香港");
        ListView list = countries.findViewById(R.id.country_lvcountry);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        shadowOf(login).receiveResult(new Intent(login, ChooseCountryActivity.class), shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+852", ((TextView) tab(login, R.id.tv_code)).getText().toString());
        type(tab(login, R.id.et_phone), "91234567");
        // With +852 chosen, the eight-digit number typed is enough to enable the get-code button.
        assertTrue(tab(login, R.id.btn_getcode).isEnabled());
    }
}

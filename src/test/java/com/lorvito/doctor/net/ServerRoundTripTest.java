/*
 * Drives the app's LoginTask and MessageTask against the server that StandIn.ensureStarted
 * returns, and checks both the callbacks' answers and what the server stored. AsyncTask work runs
 * on the calling thread, and idle() then delivers the posted results, so a task call followed by
 * idle() is finished before the next line. Registration reads the SMS code back from the server.
 * logIn stores the answer in UserDao as the login screen does. Each test registers a different
 * phone number.
 */
package com.lorvito.doctor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.bean.MassBean;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.util.UserDaoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

/** Accounts and records kept by the server, reached through the app's own task classes. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

    private StandInServer server;
    /**
     * Holds every success entity in arrival order, including the captcha answers that smsCode
     * adds. failure holds only the latest failure message.
     */
    private final List<Object> answers = new ArrayList<>();
    private String failure;

    private final ApiCallBack2 keep = new ApiCallBack2() {
        @Override
        public void onMsgSuccess(Object entity) {
            answers.add(entity);
        }

        @Override
        public void onMsgFailure(String message) {
            failure = message;
        }
    };

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        // Runs each AsyncTask's background work inline on the calling thread. Its result callback
        // is still posted to the main looper and waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String smsCode(String phone) {
        LoginTask.getCaptcha(phone, "1", keep);
        idle();
        return server.lastSmsCode(phone);
    }

    private void register(String phone, String password) {
        // Java evaluates arguments first, so smsCode's captcha request and its idle() finish
        // before the register call is made.
        LoginTask.doctorRegisterAccountByPhoneNo(phone, password, "+86", smsCode(phone), "", keep);
        idle();
    }

    /** Logs in as the login screen does: the answer goes to UserDao. */
    private void logIn(String phone, String password) {
        LoginTask.doctorLoginByAccountName(phone, password, "+86", new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean bean) {
                UserDaoUtil.setLocalData(bean, true);
            }
        });
        idle();
    }

    @Test
    public void aRegisteredDoctorLogsInByPasswordAndKeepsTheToken() {
        register("13700000001", "secret1");
        logIn("13700000001", "secret1");

        Object token = server.records("doctor").stream()
                .filter(r -> "13700000001".equals(r.get("phoneNo"))).findFirst().get().get("token");
        assertNotNull(token);
        assertEquals(token, UserDao.getUserToken());
        assertEquals("13700000001", UserDao.getDoctorPhoneNo());
    }

    @Test
    public void aDoctorLogsInWithTheSmsCodeTheServerMade() {
        register("13700000002", "secret2");
        answers.clear();

        LoginTask.doctorLoginByPhoneAndVerificationCode("13700000002", smsCode("13700000002"), "+86", keep);
        idle();

        assertNull(failure);
        // Takes the last answer because smsCode added the captcha answer to the list after the
        // clear.
        assertEquals("13700000002", ((DoctorInfoBean) answers.get(answers.size() - 1)).getPhoneNo());
    }

    @Test
    public void aWrongPasswordIsAnsweredWithTheServersMessage() {
        register("13700000003", "secret3");

        LoginTask.doctorLoginByAccountName("13700000003", "other", "+86", keep);
        idle();

        assertEquals("密码错误", failure);
    }

    @Test
    public void aSharedMessageIsListedPageByPage() {
        register("13700000004", "secret4");
        logIn("13700000004", "secret4");
        MessageTask.shareMsg("1", "first", "text", "", "", Collections.<String>emptyList(), keep);
        MessageTask.shareMsg("1", "second", "text", "", "", Collections.<String>emptyList(), keep);
        idle();
        answers.clear();

        MessageTask.queryShareMsg(1, 20, keep);
        MessageTask.queryShareMsg(2, 1, keep);
        idle();

        // The first query asks for page 1 of size 20 and gets both messages. The second asks for
        // page 2 of size 1 and gets only the second message. The answers are read by position, so
        // this relies on the two callbacks arriving in call order.
        List<MassBean> all = (List<MassBean>) answers.get(0), second = (List<MassBean>) answers.get(1);
        assertEquals(2, all.size());
        assertEquals("first", all.get(0).getTitle());
        assertEquals(1, second.size());
        assertEquals("second", second.get(0).getTitle());
    }
}

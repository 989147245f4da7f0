/*
 * Exercises login, logout and the video consultation room of the live module under Robolectric,
 * with a Host activity that logs every callback it receives into its calls list. Each test asserts
 * on that list and on the camera, microphone, speaker and room state of the shared AV context.
 * signature() fetches a signature for an account synchronously; login() builds a new Host and logs
 * in through the LiveFragment singleton. receive() feeds group messages into the IM listeners.
 * tearDown stops the shared context and drops the singleton, so no test inherits another's login
 * or room.
 */
package com.ixdavex.avlivelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixdavex.avlivelib.avcontrollers.QavsdkControl;
import com.ixdavex.avlivelib.helper.InitBusinessHelper;
import com.ixdavex.avlivelib.helper.viewinface.LoginView;
import com.ixdavex.avlivelib.helper.viewinface.LogoutView;
import com.ixdavex.avlivelib.listener.OnBtnClickListener;
import com.ixdavex.avlivelib.ui.LiveFragment;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.bean.CloudUserSigBean;
import com.lorvito.doctor.net.VideoTask;
import com.lorvito.doctor.testing.StandIn;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Logging in and out of the video account, and the consultation room, its calls and broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /** Stands where MainVideoActivity and VideoClinicVideoActivity stand: LoginView/LogoutView and host of the room. */
    public static class Host extends FragmentActivity implements LoginView, LogoutView, OnBtnClickListener {
        /**
         * Callbacks are logged in the order they arrive, and tests compare toString() of the whole
         * list, for example "[loginSucc, logoutSucc]", so both the entries and their order are
         * part of the assertions.
         */
        final List<String> calls = new ArrayList<>();

        public void loginSucc() { calls.add("loginSucc"); }
        public void loginFail() { calls.add("loginFail"); }
        /**
         * Destroys the LiveFragment singleton after a successful logout, so the next getInstance()
         * hands out a new instance.
         */
        public void logoutSucc() { calls.add("logoutSucc"); LiveFragment.getInstance().destoryInstance(); }
        public void logoutFail() { calls.add("logoutFail"); }
        public void onFinish() { calls.add("finish"); }
        public void onSendPic() { calls.add("sendPic"); }
        public void onEnterRoomCompleted(boolean ok) { calls.add("entered " + ok); }
        public void onRequestViewListCompleted(ArrayList<String> ids, boolean ok) { calls.add("views " + ids + " " + ok); }

        /**
         * Only an entry opens a small window, one per id, through showMemberWindow with an empty
         * second argument; a leave is only logged.
         */
        public void onMembersRoomStatusChanged(ArrayList<String> ids, boolean enter) {
            calls.add("members " + ids + " " + enter);
            if (enter) {
                for (String id : ids) {
                    LiveFragment.getInstance().showMemberWindow(id, "");
                }
            }
        }
    }

    /**
     * Runs everything queued on the paused main looper; SDK and network callbacks are posted there
     * and have not run until this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<Host> controller;

    /** The signature the server issues for this video account, asked as MainVideoActivity asks it (a patient's app asks the same). */
    private static String signature(String account) {
        // The server is started and AsyncTasks are switched to run on the calling thread before
        // the request, so the request body runs at once and only the result delivery waits for
        // idle().
        StandIn.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UserDao.setMainUserId(account);
        // A one-element array lets the anonymous callback hand the value back; it stays null if
        // onMsgSuccess is never called.
        final String[] sig = new String[1];
        VideoTask.getTencentCloudUserSig(new ApiCallBack2<CloudUserSigBean>() {
            @Override
            public void onMsgSuccess(CloudUserSigBean data) {
                sig[0] = data.getUser_sig();
            }
        });
        idle();
        return sig[0];
    }

    private Host login(String id, String sig) {
        // Each login sets up a new Host through create, start and resume and keeps its controller,
        // so tests can later pause, resume or recreate it.
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        // The business helper is initialised with the application context before liveLogin; the
        // outcome reaches the host as loginSucc or loginFail only once the looper is idled.
        InitBusinessHelper.initApp(host.getApplicationContext());
        LiveFragment.getInstance().liveLogin(host, id, sig);
        idle();
        return host;
    }

    /** A group message of the room from this sender, handed to the listeners as the IM SDK hands it. */
    @SuppressWarnings("unchecked")
    private static void receive(String sender, String data) throws Exception {
        // Reads the IM manager's private listener list by reflection and loops over a copy, so a
        // listener that adds or removes listeners while handling the message does not change the
        // list being iterated.
        Field listeners = TIMManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        for (TIMMessageListener listener : new ArrayList<>((List<TIMMessageListener>) listeners.get(TIMManager.getInstance()))) {
            // Every injected message names group "4321", the id the room test passes to
            // newFragment and enterRoom.
            listener.onNewMessages(Collections.singletonList(new TIMMessage(sender, "4321", data)));
        }
        idle();
    }

    @After
    public void tearDown() {
        // Stops the shared AV context and destroys the fragment singleton; without this the next
        // test would start already logged in, possibly still inside a room.
        QavsdkControl.getInstance().stopContext();
        LiveFragment.getInstance().destoryInstance();
    }

    @Test
    public void logsInAndOutOrFailsWithoutSignature() {
        Host host = login("doctor1", signature("doctor1"));
        assertEquals("[loginSucc]", host.calls.toString());
        assertNotNull(QavsdkControl.getInstance().getAVContext());

        LiveFragment.getInstance().imLoginOut(host);
        idle();
        assertEquals("[loginSucc, logoutSucc]", host.calls.toString());
        assertNull(QavsdkControl.getInstance().getAVContext());

        // A new Host is built for the empty-signature attempt, so its list holds only this
        // outcome.
        assertEquals("[loginFail]", login("doctor1", "").calls.toString());
    }

    @Test
    public void roomShowsDoctorAndPatientUntilHungUp() throws Exception {
        Host host = login("doctor1", signature("doctor1"));
        LiveFragment fragment = LiveFragment.getInstance().newFragment("doctor1", "Dr Li", "4321");
        fragment.setOnBtnClickListener(host);
        // commitNow attaches the fragment synchronously; the following idle() lets room entry and
        // the surface broadcast finish before the assertions.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        idle();
        AVContext doctor = QavsdkControl.getInstance().getAVContext();
        // entered the IM group and AV room; the surface broadcast opened camera and microphone
        assertTrue(host.calls.contains("entered true"));
        assertTrue(TIMGroupManager.getInstance().hasGroup("4321"));
        assertTrue(doctor.getVideoCtrl().isCameraOn());
        assertTrue(doctor.getAudioCtrl().isMicOn());

        // the patient enters the same room with the camera on
        final List<String> patientEvents = new ArrayList<>();
        AVCallback ignore = new AVCallback() {
            public void onComplete(int result, String msg) { }
        };
        // A second AVContext in the same process plays the patient; it is started and idled before
        // enterRoom, so the room is entered by a context that has finished starting.
        AVContext patient = AVContext.createInstance(host);
        patient.start("patient7", signature("patient7"), ignore);
        idle();
        patient.enterRoom(4321, new AVRoomMulti.EventListener() {
            public void onEnterRoomComplete(int result) { }
            public void onExitRoomComplete() { }
            public void onEndpointsUpdateInfo(int eventId, String[] ids) { patientEvents.add(eventId + ids[0]); }
        });
        patient.getVideoCtrl().enableCamera(0, true, ignore);
        idle();
        // Entries are the int event id followed directly by the first endpoint id, so this checks
        // that the patient saw the doctor's camera video.
        assertTrue(patientEvents.contains(AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO + "doctor1"));
        assertTrue(host.calls.contains("members [patient7] true"));
        assertTrue(host.calls.contains("views [patient7] true"));
        // The patient's id is bound to the first invite window, which still stays GONE.
        View invite = fragment.getView().findViewById(R.id.invite_view1);
        assertEquals("patient7", invite.getTag());
        assertEquals(View.GONE, invite.getVisibility());

        // the patient turns the camera off: the small window is freed
        patient.getVideoCtrl().enableCamera(0, false, ignore);
        idle();
        assertTrue(host.calls.contains("members [patient7] false"));
        assertNull(invite.getTag());

        // picking a picture keeps the room's sound across the pause; a plain pause mutes it
        fragment.setSelectImg(true);
        controller.pause();
        assertTrue(doctor.getAudioCtrl().isSpeakerOn());
        controller.resume();
        fragment.setSelectImg(false);
        controller.pause();
        assertFalse(doctor.getAudioCtrl().isSpeakerOn());
        controller.resume();

        // the patient's end command leaves the doctor's room open
        receive("patient7", "{\"userAction\":5,\"actionParam\":\"\"}");
        // The room survives an end command sent by the patient.
        assertNotNull(doctor.getRoom());

        // Both buttons reach the host through the OnBtnClickListener set on the fragment, logged
        // as "sendPic" and "finish".
        fragment.getView().findViewById(R.id.iv_sendPic).performClick();
        fragment.getView().findViewById(R.id.iv_hungUp).performClick();
        assertTrue(host.calls.contains("sendPic"));
        assertTrue(host.calls.contains("finish"));

        // the end command of the room's host (the doctor's account) ends it
        receive("doctor1", "{\"userAction\":5,\"actionParam\":\"\"}");
        assertTrue(patientEvents.contains(AVRoomMulti.EVENT_ID_ENDPOINT_EXIT + "doctor1"));
        // The same end command from the doctor's own account exits the room; the patient sees an
        // exit event for doctor1.
        assertNull(doctor.getRoom());
        // The patient context and the fragment are released here, since tearDown only handles the
        // shared context and the singleton.
        patient.destroy();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    @Test
    public void roomComesBackWhenTheScreenIsRecreated() {
        Host host = login("doctor1", signature("doctor1"));
        LiveFragment fragment = LiveFragment.getInstance().newFragment("doctor1", "Dr Li", "4321");
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        idle();
        // turned: the system makes the room's fragment anew from its arguments
        controller.recreate();
        idle();
        LiveFragment restored = (LiveFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(restored.getView().findViewById(R.id.iv_hungUp));
        assertTrue(QavsdkControl.getInstance().getAVContext().getVideoCtrl().isCameraOn());
        // closeLive is idled to completion before tearDown stops the context.
        restored.closeLive();
        idle();
    }
}

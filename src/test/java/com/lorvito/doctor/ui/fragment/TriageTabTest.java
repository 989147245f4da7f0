/*
 * Checks the triage tab, index 2: a message one doctor sends another shows in the recipient's chat
 * list and opens that chat. Logging in as the colleague, sending, then logging back in is the
 * order the test depends on. The same tab then opens the doctors list and the consultation room.
 */
package com.lorvito.doctor.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.ChatMessage;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.HuanxinMessageTask;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ChatDoctorActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The triage tab lists recent doctor chats and opens the chat, the doctors and the consultation room. */
@RunWith(RobolectricTestRunner.class)
public class TriageTabTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Background AsyncTask work runs inline, so sending and logging in finish in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000018", "9018");
    }

    @Test
    public void hubOpensChatsDoctorsAndTheConsultationRoom() {
        // A colleague writes to the doctor from the colleague's own chat screen.
        String doctor = UserDao.getDoctorId();
        // The recipient's doctor id is taken before this switch; after it, UserDao reports the
        // colleague's id.
        login("13800000118", "9118");
        String colleague = UserDao.getDoctorId();
        // Makes the chat library's current user the colleague, so the message below goes out under
        // the colleague's id to the doctor.
        EaseUI.getInstance().setCurrentUserName(colleague);
        HuanxinMessageTask.sendMsgToDoctor(ChatMessage.createTxtSendMessage("请会诊", doctor), new ApiCallBack2<>());
        idle();
        // Logs back in as the recipient, so the new MainActivity lists the recipient's chats.
        login("13800000018", "9018");
        MainActivity main = main();
        View hub = tab(main, 2);
        ListView chats = hub.findViewById(R.id.lv_doctor);
        assertNotNull(findText(chats, "请会诊"));
        click(chats, "请会诊");
        // The chat opens with the sender's id as "userId", which ties the row to the colleague who
        // wrote it.
        assertEquals(colleague, started(main, ChatDoctorActivity.class).getStringExtra("userId"));

        click(hub, "更多医生");
        started(main, ConsultActivity.class);
        click(hub, "会诊室");
        started(main, ConsultationRoomActivity.class);
    }
}

package com.lorvito.doctor.ui.activity.other;

import android.content.Intent;
import android.content.pm.Signature;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.MessageTask;
import com.lorvito.doctor.net.UserInfoTask;
import com.lorvito.doctor.ui.activity.VideoCallActivity;
import com.lorvito.doctor.ui.activity.personalcenter.AssistantDetailActivity;
import com.lorvito.doctor.ui.activity.patient.PatientTransferRecordActivity;
import com.lorvito.doctor.ui.activity.personalcenter.AssistantLogActivity;
import com.lorvito.doctor.ui.activity.personalcenter.UserHeaderPicActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app opens, started directly: customer-service chat, mass-message records, assistant detail, video call, head picture, a patient's transfers. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000019", "9019");
    }

    @Test
    public void customerServiceChatSendsToTheService() {
        // Gives the app's package info a single signature in the shadow package manager before the
        // chat activity is created below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.lorvito.doctor").signatures =
                new Signature[]{new Signature("0102")};
        // Seeds a message from service S1 to the doctor, which must appear as text once the chat
        // screen has loaded.
        server.records("xiaoyi").add(record("doctorId", UserDao.getDoctorId(), "serviceId", "S1", "messageId", "x1", "messageType", "1",
                "messageContent", "您好，我是客服小易", "sendUserId", "S1", "receiveUserId", UserDao.getDoctorId(), "receiveTimestamp", "1709251200000"));
        // Callers set the chat user before a chat screen opens.
        com.hyphenate.easeui.controller.EaseUI.getInstance().init(RuntimeEnvironment.getApplication());
        com.hyphenate.easeui.controller.EaseUI.getInstance().setCurrentUserName(UserDao.getDoctorId());
        KeFuXiaoYiChatActivity chat = Robolectric.setupActivity(KeFuXiaoYiChatActivity.class);
        idle();
        EditText input = null;
        // Keeps the last EditText among the touchable views as the chat input. If none is found,
        // input stays null and setText throws.
        for (android.view.View v : chat.getWindow().getDecorView().getTouchables()) if (v instanceof EditText) input = (EditText) v;
        input.setText("处方怎么作废？");
        assertNotNull(findText(chat.getWindow().getDecorView(), "您好，我是客服小易"));
        click(chat.getWindow().getDecorView(), "发送");
        // Matches any "xiaoyi" record whose string form contains the typed text, so the check does
        // not depend on which field holds it.
        assertTrue(server.records("xiaoyi").stream().anyMatch(r -> String.valueOf(r).contains("处方怎么作废？")));
    }

    @Test
    public void massMessageRecordOpensItsDetail() {
        // a patient registered in the patient's app, to whom the doctor shares a notice
        server.records("patient").add(record("patientId", "p-1901", "mainUserId", "m-1901", "patientName", "李雷", "areaCode", "+86",
                "phoneNo", "13700001901"));
        // Shares the notice with the seeded patientId as the only recipient. The idle() that
        // follows runs the request, so the record exists before MassRecordActivity loads its list.
        MessageTask.shareMsg("1", "春季流感提醒", "注意防护", "", "", java.util.Collections.singletonList("p-1901"), new ApiCallBack2());
        idle();
        MassRecordActivity records = Robolectric.setupActivity(MassRecordActivity.class);
        idle();
        click(((MyPullToRefreshListView) records.findViewById(R.id.listview_pull)).getRefreshableView(), "春季流感提醒");
        MassDetailActivity detail = next(records, MassDetailActivity.class);
        assertNotNull(findText(detail.getWindow().getDecorView(), "李雷"));
    }

    @Test
    public void assistantDetailOpensItsLog() {
        UserInfoTask.addAssistant("+86", "13911119999", UserDao.getDoctorId(), "钱助手", "1,8", "1", new ApiCallBack2());
        idle();
        // Takes the id from the last "assistant" record, which is the one the addAssistant call
        // above appended.
        String id = String.valueOf(server.records("assistant").get(server.records("assistant").size() - 1).get("assistantId"));
        AssistantDetailActivity detail = Robolectric.buildActivity(AssistantDetailActivity.class,
                new Intent().putExtra(AssistantDetailActivity.EXTRA_ASSISTANT_ID, id)).setup().get();
        idle();
        assertNotNull(findText(detail.getWindow().getDecorView(), "钱助手"));
        // The submit button must read "禁用" for this newly added assistant.
        assertEquals("禁用", ((TextView) detail.findViewById(R.id.btn_submit)).getText().toString());
        detail.findViewById(R.id.layout_log).performClick();
        // The log screen receives the same id under the "assistant_id" key, not under
        // EXTRA_ASSISTANT_ID.
        assertEquals(id, next(detail, AssistantLogActivity.class).getIntent().getStringExtra("assistant_id"));
    }

    @Test
    public void videoCallShowsWhomItCallsAndHangsUp() {
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class,
                new Intent().putExtra("username", "YFZ-PAT-7801").putExtra("nick", "赵强").putExtra("isComingCall", false)).setup().get();
        assertEquals("赵强", ((TextView) call.findViewById(R.id.tv_nick)).getText().toString());
        call.findViewById(R.id.btn_hangup_call).performClick();
        // isFinishing is already true right after the click, so hang-up finishes the activity
        // within the click itself.
        assertTrue(call.isFinishing());
    }

    @Test
    public void headPictureIsCroppedUploadedAndSaved() throws Exception {
        java.io.File picture = java.io.File.createTempFile("head", ".png");
        // The file holds three arbitrary bytes. The same file URI answers both the album pick and
        // the crop, so no real image or cropping is involved.
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        UserHeaderPicActivity head = Robolectric.setupActivity(UserHeaderPicActivity.class);
        head.findViewById(R.id.btn_album).performClick();
        // Answers the first started activity (the album) with the file URI as data, then the next
        // one (the crop) with the URI under CROP_IMAGE_EXTRA_RESULT. The order must match the
        // order in which the activity launches them.
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, android.net.Uri.fromFile(picture)));
        idle();
        // The doctor's saved headPic must contain "/upload/file/" rather than the local file path.
        assertTrue(String.valueOf(server.records("doctor").stream().filter(r -> UserDao.getDoctorId().equals(r.get("doctorId"))).findFirst().get().get("headPic"))
                .contains("/upload/file/"));
    }

    @Test
    public void patientTransferRecordsShowTheTransfersTab() {
        PatientTransferRecordActivity records = Robolectric.buildActivity(PatientTransferRecordActivity.class,
                new Intent().putExtra("patientID", "801")).setup().get();
        idle();
        // The first fragment's arguments must carry "patientID" as a Serializable equal to the
        // intent extra "801".
        assertEquals("801", records.getSupportFragmentManager().getFragments().get(0).getArguments().getSerializable("patientID"));
    }
}

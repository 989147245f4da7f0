package com.lorvito.doctor.ui.activity.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.ns.mutiphotochoser.utils.ImageChooser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with a picture (settings, "意见反馈") is uploaded and sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000020", "9020");
    }

    @Test
    public void sendsFeedbackWithAPicture() throws Exception {
        MainActivity main = main();
        tab(main, 3).findViewById(R.id.iv_setting).performClick();
        UserSettingActvity settings = next(main, UserSettingActvity.class);
        settings.findViewById(R.id.layout_feed_back).performClick();
        FeedBackActivity activity = next(settings, FeedBackActivity.class);
        GridView grid = activity.findViewById(R.id.gridview);
        // The cell at position 0 is made by the adapter and passed as the clicked view; this first
        // cell opens the picture-source dialog.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        click(dialog(), "从相册选择");
        File picture = File.createTempFile("feedback", ".png");
        // Three bytes are enough here, since the test only checks that an upload path is recorded
        // and not the picture itself.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageChooser.EXTRA_PHOTO_PATHS, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        ((EditText) activity.findViewById(R.id.et_content)).setText("处方页面加载慢");
        activity.findViewById(R.id.btn_submit).performClick();
        idle();

        // The last record in the list is the one this submission added.
        Map<String, Object> sent = server.records("feedback").get(server.records("feedback").size() - 1);
        assertEquals("处方页面加载慢", sent.get("messageContent"));
        // Searches the whole record's text, as no single picture field is asserted.
        assertTrue(String.valueOf(sent).contains("/upload/file/"));
        // The screen closes itself after a successful send.
        assertTrue(activity.isFinishing());
    }
}

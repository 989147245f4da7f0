/*
 * Checks two task-level calls against the StandInServer, which keeps a record of each request by
 * kind. AsyncTasks run on the calling thread, and idling the main looper delivers the callbacks,
 * so results are filled by the time the assertions run. One test uploads a JPEG and expects its
 * URL back; the other submits an error log and checks the stored fields.
 */
package com.ixdavex.bybaselib.net;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.bean.PictureBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.lorvito.doctor.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B-UPLOAD and B-ERRLOG against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetTaskTest {

    /**
     * Comes from StandIn.ensureStarted and may have served earlier tests, so its record counts are
     * read relative to a value taken beforehand.
     */
    private StandInServer server;
    /**
     * Filled only by the callbacks; an empty list means the success path was not taken.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void uploadedPictureComesBackWithItsUrl() throws Exception {
        // Robolectric's MimeTypeMap starts empty; a device knows jpg.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // A real 32 by 32 JPEG is written to the app's files directory, so the upload sends image
        // bytes under a .jpg name.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Exactly one more upload record must appear, whatever earlier tests left on the server.
        int before = server.records("upload").size();

        ImageUploadTask.UploadingPicture(picture.getAbsolutePath(), new ApiCallBack2<List<PictureBean>>() {
            @Override
            public void onMsgSuccess(List<PictureBean> pictures) {
                results.add(pictures.get(0).getUrl());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, server.records("upload").size());
        assertEquals(1, results.size());
        // The returned URL starts with HOST_URL followed by "/upload/file/".
        assertTrue(results.get(0).toString().startsWith(AppConstants.HOST_URL + "/upload/file/"));
    }

    @Test
    public void errorLogIsStoredWithTheAppVersion() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The phone number set here is expected in the stored log's phone_no.
        UserDao.setDoctorPhoneNo("13800000000");

        SettingTask.submitErrLog("NullPointerException at MainActivity", new ApiCallBack2<Object>() {
            @Override
            public void onSuccess(ApiResult<Object> result) {
                results.add(result.isSuccess());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[true]", results.toString());
        List<Map<String, Object>> logs = server.records("errlog");
        // The last errlog record is the one this call produced.
        Map<String, Object> log = logs.get(logs.size() - 1);
        assertEquals("NullPointerException at MainActivity", log.get("content"));
        // soft_version must match what SettingTask.getVersion() returns.
        assertEquals(SettingTask.getVersion(), log.get("soft_version"));
        assertEquals("13800000000", log.get("phone_no"));
    }
}

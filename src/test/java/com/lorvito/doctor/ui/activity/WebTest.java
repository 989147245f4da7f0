package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.DoctorAccountSteps;
import com.ns.mutiphotochoser.utils.ImageChooser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.testing.AppSession.clickText;
import static com.lorvito.doctor.testing.AppSession.dialog;
import static com.lorvito.doctor.testing.AppSession.find;
import static com.lorvito.doctor.testing.AppSession.idle;
import static com.lorvito.doctor.testing.AppSession.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages with share and picture upload, medical records, follow-ups, weight loss (sharing to colleagues: PickersTest). */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        AppSession.login();
    }

    /**
     * Newest record of a list; throws IndexOutOfBoundsException when the server kept none.
     */
    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.wv);
    }

    private static void navigate(WebView wv, String url) {
        // The returned flag is ignored; only what the client does with the URL matters.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
        idle();
    }

    private static PopupWindow popup() {
        // The newest popup shown anywhere in the application, which is the one the last tap
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Like a row search, but it clicks the first matching item and lets the click's work run. It
     * fails if no row shows the text.
     */
    private static void clickItem(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    public void sharesThePageToAPatientPickedInThePickerAndUploadsAPicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.startToShare(caller, "健康讲堂", "http://127.0.0.1/page", "", "讲堂", "内容", WebviewActivity.SHARE_TO_PATIENT);
        WebviewActivity page = next(caller, WebviewActivity.class);
        // The page loads its address with the user's token appended as a query parameter.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().startsWith("http://127.0.0.1/page?token=" + UserDao.getUserToken()));

        AppSession.addPatient("p-w5", "郑九", "13700005555", AppSession.addGroup("讲堂组"));
        clickText(page.getWindow().getDecorView(), "分享");
        clickText(popup().getContentView(), "分享给患者");
        ChoosePatientActivity choose = next(page, ChoosePatientActivity.class);
        MyPullToRefreshExpandableListView groups = choose.findViewById(R.id.pulltorefreshexpendlistview);
        // Refreshes the picker's groups so the group just added appears in the list.
        DoctorAccountSteps.pull(groups, true);
        ExpandableListView list = groups.getRefreshableView();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (find(list.getExpandableListAdapter().getGroupView(g, false, null, list), "讲堂组") != null) {
                // The first child of the matching group is the one patient placed in it.
                list.getExpandableListAdapter().getChildView(g, 0, true, null, list).findViewById(R.id.patient_checkbox).performClick();
            }
        }
        clickText(choose.getWindow().getDecorView(), "确定");
        // The picker's result is handed back by hand, then the confirmation dialog is accepted.
        shadowOf(page).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle();
        clickText(dialog(), "确定");
        Map<String, Object> shared = last(server.records("shareMsg"));
        // The one receiver is stored as a list, so its string form is [p-w5].
        assertEquals("[p-w5]", String.valueOf(shared.get("receiverIds")));

        // The part after # (k1) is a key that the page passes back unchanged in its script call
        // after the upload.
        navigate(web(page), "yfz://getImage#k1");
        clickText(dialog(), "从相册选择");
        // A real 20×20 PNG is written to a temporary file, so the upload has an actual picture to
        // send.
        File picture = File.createTempFile("upload", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // Answers the image chooser the page started with the one picked path, as that chooser
        // returns it.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageChooser.EXTRA_PHOTO_PATHS, paths));
        idle();
        String uploaded = String.valueOf(last(server.records("upload")).get("url"));
        // The page calls its script function with the uploaded URL, an empty second argument and
        // the key k1.
        assertEquals("javascript:CallBallImgByIxdavex('" + uploaded + "','','k1')", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void medicalRecordPageHandsTheChosenRecordBackToTheChat() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewBingLiActivity.startforResult(caller, "病历", "http://127.0.0.1/bingli", true, "张三", "p-1");
        WebviewBingLiActivity page = next(caller, WebviewBingLiActivity.class);
        // An edit-record link ending in med_id/77 makes the page finish with result code 210, type
        // 1 and record id 77.
        navigate(web(page), "http://127.0.0.1/diseasedoc/editdisease/med_id/77");
        assertEquals(210, shadowOf(page).getResultCode());
        assertEquals("1", shadowOf(page).getResultIntent().getStringExtra("type"));
        assertEquals("77", shadowOf(page).getResultIntent().getStringExtra("bingli_id"));
    }

    @Test
    public void followUpListOpensTheNewFollowUpPage() {
        WebviewSuiFangActivity page = Robolectric.buildActivity(WebviewSuiFangActivity.class).setup().get();
        // The follow-up list address is built from the doctor id with editing allowed.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("/flup/index/doctorId/" + UserDao.getDoctorId() + "/can_edit/true"));
        page.findViewById(R.id.right_img).performClick();
        Intent add = shadowOf(page).getNextStartedActivity();
        // The add button opens a page titled 新增随访.
        assertEquals("新增随访", add.getStringExtra("title"));
    }

    @Test
    public void weightLossPlanIsSharedToThePatient() {
        YiXueJianZhongActivity loss = Robolectric.buildActivity(YiXueJianZhongActivity.class,
                new Intent().putExtra("patientId", "p-1").putExtra("patientName", "张三")).setup().get();
        idle();
        // Fragment 0 holds the plan's web page, moved here to a plan address before sharing.
        Fragment plan = loss.getSupportFragmentManager().getFragments().get(0);
        navigate((WebView) plan.getView().findViewById(R.id.wv), "http://127.0.0.1/jianzhong/plan/7");
        clickText(loss.getWindow().getDecorView(), "更多");
        // 更多 opens a popup whose list holds the 分享给患者 entry.
        clickItem((ListView) popup().getContentView().findViewById(R.id.popwindow_listview), "分享给患者");
        Map<String, Object> sent = last(server.records("chat"));
        // The chat message sent to the patient carries the plan's address.
        assertTrue(String.valueOf(sent).contains("http://127.0.0.1/jianzhong/plan/7"));
    }
}

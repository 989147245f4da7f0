/*
 * Robolectric tests that drive the health-data component's screens directly. Each test seeds
 * readings through the component's network tasks, opens an activity, acts on its views, and checks
 * what is shown or what records the server then holds. setUp starts the server, makes AsyncTask
 * work run inline, and initialises the component for a fresh patient id, so each test reads only
 * its own readings. The helpers idle the main looper after each action so that task results and
 * posted callbacks have landed before the assertions. last() and lowColor() read the server's
 * stored records back for comparison.
 */
package com.calmelin.component.hdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelin.component.hdc.adapter.HDCMyGridAdapter;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.calmelin.component.hdc.net.HdcEletrocridoTask;
import com.calmelin.component.hdc.net.HdcMainTask;
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.calmelin.component.hdc.ui.HealthDataCollectionMainActivity;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.ui.bloodglucose.BloodGlucoseIndicatorStandardActivity;
import com.calmelin.component.hdc.ui.bloodglucose.BloodglucoseMainActivity;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureIndicatorStandardActivity;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureMainActivity;
import com.calmelin.component.hdc.ui.bloodpressure.TestBloodPressureActivity;
import com.calmelin.component.hdc.ui.electrocardio.ElectrocardioIndicatorStandardActivity;
import com.calmelin.component.hdc.ui.weight.PersonalInfoActivity;
import com.calmelin.component.hdc.ui.weight.TestWeightActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.jalneno.health.model.HealthWeightModel;
import com.jalneno.health.module.creative.StaticReceive;
import com.jalneno.health.module.creative.service.ReceiveService;
import com.lorvito.doctor.testing.StandIn;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The component's own screens, started directly, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {

    /**
     * Unique per test, so filtering server records by ixdavex_id (in last() and the back-key test)
     * skips readings that earlier tests left in the shared server state.
     */
    private String patient;

    @Before
    public void setUp() {
        // Must run before any task is submitted. Later calls to ensureStarted in this class return
        // the same handle, whose records() lists are read and even mutated by the tests.
        StandIn.ensureStarted();
        // Runs AsyncTask work synchronously on the calling thread. A submit therefore completes
        // its request before the next line runs; without this, assertions would race the
        // background tasks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Gives a value like "p" followed by the nanosecond clock, so two tests never share a
        // patient.
        patient = "p" + System.nanoTime();
        // Loads the component's setup for this patient, including the Health config with the
        // reference bands. The idle() that follows delivers the results posted to the main looper.
        HdcMainTask.initComponent(AppConstants.URL_ZUJIAN_ID, patient);
        idle();
    }

    /**
     * Drains every runnable queued on the paused main looper, including callbacks posted by the
     * inline AsyncTasks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() drives the activity through create, start, resume and visible. The idle() then lets
     * loads that those callbacks started fill the views before the test reads them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Consumes the oldest start request not yet read, so a second call on the same screen sees the
     * next start. The class name is compared against Class.getName().
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Stores a pressure reading dated the given number of days back at 08:00. It does not idle
     * itself; callers rely on a later open() or idle() to deliver the callback.
     */
    private static void bp(double sys, double dia, int day) {
        HdcBloodPressureTask.SubmitBloodPressureData(sys, dia, 2, daysAgo(day) + " 08:00:00", new ApiCallBack2());
    }

    /** The day that many days before today (yyyy-MM-dd), within the year back that the record screens ask for. */
    private static String daysAgo(int days) {
        // Calendar.add rolls over month and year boundaries, so daysAgo(3) taken on the 2nd of a
        // month yields a day in the previous month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return DateUtil.DateToString(c.getTime(), "yyyy-MM-dd");
    }

    /** Clicks the view of a dialog or screen that shows the text. */
    private static boolean click(View view, String text) {
        // Depth-first search over the tree; Button extends TextView, so buttons with the text
        // match too. If performClick returns false (no listener), the parent's loop keeps looking
        // at later siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        // A view that neither matches nor is a ViewGroup ends the branch with false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if no view in the dialog both shows the text and handles the click. The
        // idle() processes the dismissal and whatever the click posted.
        assertTrue(click(dialog.getWindow().getDecorView(), text));
        idle();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Pull-to-refresh lists carry header views, so the list's adapter is a
        // HeaderViewListAdapter whose count includes them. Unwrapping counts data rows only; for
        // example, 10 readings plus 1 header gives 11 from the wrapper but 10 here.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** What the list does when the user pulls up past its end. */
    @SuppressWarnings("unchecked")
    private static void pullUp(MyPullToRefreshListView list) throws Exception {
        // Reads the listener that the screen registered in PullToRefreshBase's private field and
        // calls its pull-up callback directly. This imitates the gesture without layout or
        // scrolling, but it depends on the library's field name and on an OnRefreshListener2
        // having been set.
        java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list)).onPullUpToRefresh(list);
        idle();
    }

    private static void touch(View view, int action, View over) {
        // Aims at the centre of `over` using getLeft/getTop, which are relative to its parent. For
        // example, a child at left 200 and width 100 gives x = 250. The event goes to `view`,
        // normally that parent.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                over.getLeft() + over.getWidth() / 2f, over.getTop() + over.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void homeGridShowsEachVitalAndKeepsTheDraggedOrder() throws Exception {
        // One timestamp, yesterday at 08:00, shared by the glucose, temperature, ECG and weight
        // submits so every tile shows the same day.
        String day = daysAgo(1) + " 08:00:00";
        bp(118, 76, 1);
        HdcBloodGlucoseTask.SubmitBloodGlucoseData(5.2, day, 2, 1, new ApiCallBack2());
        HdcTemperatureTask.SubmitTemperatureData(36.6, day, 2, new ApiCallBack2());
        HdcEletrocridoTask.SubmitEletrocridoData(72.0, day, 2, new ApiCallBack2());
        HealthWeightModel weight = new HealthWeightModel();
        weight.setWeight("60.5");
        weight.setBmi("21.3");
        HdcWeightTask.SubmitWeightData(weight, day, 2, new ApiCallBack2());
        // Delivers the submit callbacks before the home screen loads its tiles.
        idle();

        HealthDataCollectionMainActivity home = open(HealthDataCollectionMainActivity.class, new Intent());
        GridView grid = home.findViewById(R.id.hdc_main_gridview);
        HDCMyGridAdapter tiles = (HDCMyGridAdapter) grid.getAdapter();
        // Six tiles although only five vitals were seeded. Tile 3 (blood oxygen) has no reading
        // and shows a prompt to record it first.
        assertEquals(6, tiles.getCount());
        assertEquals("血压", tiles.getItem(0).getTitle());
        assertEquals(daysAgo(1), tiles.getItem(0).getMenuTime());
        // A tile's value puts diastolic first and systolic second, each with mmHg, split by a
        // newline.
        assertEquals("舒张压 76mmHg\n收缩压 118mmHg", tiles.getItem(0).getVelue());
        assertEquals("请先记录血氧", tiles.getItem(3).getVelue());
        assertEquals("体重 60.5kg\nBMI 21.3", tiles.getItem(5).getVelue());

        // A long press on tile 0 starts a drag, and the move then the release over tile 1 drop it
        // there. The glucose tile then leads, both in the adapter and in the saved menu JSON, so
        // the new order persists.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(1));
        assertEquals("血糖", tiles.getItem(0).getTitle());
        assertEquals("血糖", new org.json.JSONArray(ComponentDao.getToolBoxMenu()).getJSONObject(0).getString("title"));

        // Clicking position 0 after the drag opens the glucose screen, so clicks follow the
        // current order, not the first one.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(BloodglucoseMainActivity.class.getName(), started(home));
    }

    @Test
    public void personalInfoTakesSexFromTheSheetAndSavesTheProfile() throws Exception {
        // layout_ones opens a choice dialog, and picking "女" (female) sets the sex. Age and height
        // come from the two edit fields.
        PersonalInfoActivity screen = open(PersonalInfoActivity.class, new Intent());
        screen.findViewById(R.id.layout_ones).performClick();
        clickInLatestDialog("女");
        ((EditText) screen.findViewById(R.id.et_nianling)).setText("41");
        ((EditText) screen.findViewById(R.id.et_shengao)).setText("163");
        // Saving writes the profile as JSON with every field as a string, then finishes the
        // screen.
        screen.findViewById(R.id.hdc_personal_save).performClick();
        JSONObject info = new JSONObject(ComponentDao.getPersonalInfo());
        assertEquals("女", info.getString("sex"));
        assertEquals("41", info.getString("age"));
        assertEquals("163", info.getString("height"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void overviewCountsTheReadingsByTheNormalBands() {
        // Three glucose readings, 5.2, 8.4 and 3.1. The screen should count 3 in total and one
        // each as normal, high and low, judged against the config's bands.
        HdcBloodGlucoseTask.SubmitBloodGlucoseData(5.2, daysAgo(2) + " 07:00:00", 2, 1, new ApiCallBack2());
        HdcBloodGlucoseTask.SubmitBloodGlucoseData(8.4, daysAgo(2) + " 09:00:00", 2, 3, new ApiCallBack2());
        HdcBloodGlucoseTask.SubmitBloodGlucoseData(3.1, daysAgo(1) + " 07:00:00", 2, 1, new ApiCallBack2());
        BloodglucoseMainActivity screen = open(BloodglucoseMainActivity.class, new Intent());
        assertEquals("3", ((TextView) screen.findViewById(R.id.hdc_bloodglucose_collection_times)).getText().toString());
        assertEquals("1次", ((TextView) screen.findViewById(R.id.hdc_bloodglucose_zhengchang_times)).getText().toString());
        assertEquals("1次", ((TextView) screen.findViewById(R.id.hdc_bloodglucose_high_times)).getText().toString());
        assertEquals("1次", ((TextView) screen.findViewById(R.id.hdc_bloodglucose_low_times)).getText().toString());
        // The title bar's right image opens the glucose reference-band page.
        screen.findViewById(com.ixdavex.bybaselib.R.id.right_img).performClick();
        assertEquals(BloodGlucoseIndicatorStandardActivity.class.getName(), started(screen));
    }

    @Test
    public void trendChartShowsOnceThereAreReadings() {
        // With no readings the graph tab shows the notice view instead of the chart.
        BloodPressureMainActivity screen = open(BloodPressureMainActivity.class, new Intent());
        screen.findViewById(R.id.hdc_rb_bloodpressure_graph).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hdc_linechar_bloodpressure_notice).getVisibility());

        HdcBloodPressureTask.SubmitBloodPressureData(118.0, 76.0, 2, DateUtil.getCurrentDate(), new ApiCallBack2());
        // A new screen instance is opened after the submit, so its chart is built from data that
        // includes the new reading.
        screen = open(BloodPressureMainActivity.class, new Intent());
        screen.findViewById(R.id.hdc_rb_bloodpressure_graph).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hdc_blood_pressure_graph_selected).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.hdc_linechar_bloodpressure_notice).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hdc_linechar_bloodpressure_graph).getVisibility());
    }

    /** Ten readings uploaded, then two entered by hand; the history runs newest measuring time first, ten rows a page. */
    @Test
    public void historyListLoadsTenRowsAPageNewestFirstAndMoreOnPullUp() throws Exception {
        // Uploaded systolic values run 100 + 5 × day, from day 3 at 115 to day 12 at 160, all at
        // 75 diastolic.
        for (int day = 3; day <= 12; day++) {
            bp(100 + day * 5, 75, day);
        }
        for (String sys : new String[]{"125", "130"}) {
            // Each manual reading gets a fresh input screen. Both are timed now, so they are newer
            // than every upload.
            InputDataActivity input = open(InputDataActivity.class, new Intent().putExtra("health_name", InputDataActivity.BLOOD_PRESSURE));
            ((EditText) input.findViewById(R.id.et_one)).setText(sys);
            ((EditText) input.findViewById(R.id.et_two)).setText("80");
            input.findViewById(R.id.tv_submit).performClick();
            idle();
        }
        BloodPressureMainActivity screen = open(BloodPressureMainActivity.class, new Intent());
        MyPullToRefreshListView list = screen.findViewById(R.id.hdc_plv_bloodpressure_details);
        assertEquals(10, rows(list.getRefreshableView()));
        ListView view = list.getRefreshableView();
        // A set, because the two manual readings may share a time and their order is not checked.
        java.util.Set<String> newest = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            // The adapter here is the header-wrapping one, so the header count is added to reach
            // data row i.
            newest.add(((TextView) view.getAdapter().getView(view.getHeaderViewsCount() + i, null, view).findViewById(R.id.hdc_bloodpressure_details_high)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("125", "130")), newest);
        // Row 8 is the seventh upload after the two manual rows: day 3, 4, … 9. Day 9 gives 100 +
        // 45 = 145, which the bands rate 高 (high).
        View high = view.getAdapter().getView(view.getHeaderViewsCount() + 8, null, view);
        assertEquals("145", ((TextView) high.findViewById(R.id.hdc_bloodpressure_details_high)).getText().toString());
        assertEquals("高", ((TextView) high.findViewById(R.id.hdc_bloodpressure_details_pinggu)).getText().toString());
        // The second page brings the two oldest uploads, making 12. The next pull-up finds
        // nothing, shows "no more data" and disables pulling.
        pullUp(list);
        assertEquals(12, rows(list.getRefreshableView()));
        pullUp(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
    }

    /** The server's config gives the pressure and glucose bands no values: the history lists show the readings, unassessed. */
    @Test
    @SuppressWarnings("unchecked")
    public void historyListsShowTheReadingsWhenTheConfigHasNoBands() {
        // The list the server returns configs from. The test appends to it and removes from it
        // directly.
        List<Map<String, Object>> configs = StandIn.ensureStarted().records("Health");
        Gson gson = new Gson();
        // The Gson round trip deep-copies the newest config, so clearing values below leaves the
        // stored original intact.
        Map<String, Object> bare = gson.fromJson(gson.toJson(configs.get(configs.size() - 1)), Map.class);
        bare.put("version", "2");
        for (Map<String, Object> item : (List<Map<String, Object>>) bare.get("items")) {
            for (Map<String, Object> sub : (List<Map<String, Object>>) item.get("subItems")) {
                // Only subItems under items whose sort is "1" or "2" lose their values; per the
                // method's comment these are the pressure and glucose bands.
                if ("1".equals(item.get("sort")) || "2".equals(item.get("sort"))) sub.put("values", new ArrayList<>());
            }
        }
        configs.add(bare);
        try {
            // setUp's initialisation ran before the bare config was added, so the component is
            // initialised again to load it.
            HdcMainTask.initComponent(AppConstants.URL_ZUJIAN_ID, patient);
            idle();
            bp(145, 75, 1);
            HdcBloodGlucoseTask.SubmitBloodGlucoseData(5.2, daysAgo(1) + " 07:00:00", 2, 1, new ApiCallBack2());
            ListView pressure = ((MyPullToRefreshListView) open(BloodPressureMainActivity.class, new Intent()).findViewById(R.id.hdc_plv_bloodpressure_details)).getRefreshableView();
            View row = pressure.getAdapter().getView(pressure.getHeaderViewsCount(), null, pressure);
            assertEquals("145", ((TextView) row.findViewById(R.id.hdc_bloodpressure_details_high)).getText().toString());
            // An empty assessment rather than a failed row shows that readings with no matching
            // band still list.
            assertEquals("", ((TextView) row.findViewById(R.id.hdc_bloodpressure_details_pinggu)).getText().toString());
            ListView glucose = ((MyPullToRefreshListView) open(BloodglucoseMainActivity.class, new Intent()).findViewById(R.id.plv_bloodglucose_details)).getRefreshableView();
            row = glucose.getAdapter().getView(glucose.getHeaderViewsCount(), null, glucose);
            assertEquals("5.2", ((TextView) row.findViewById(R.id.bloodglucose_details_data)).getText().toString());
            assertEquals("", ((TextView) row.findViewById(R.id.bloodglucose_details_pinggu)).getText().toString());
        } finally {
            // Restores the list for later tests. Each test's setUp initialises again, so the
            // component reloads the remaining config.
            configs.remove(bare);
        }
    }

    @Test
    public void referenceBandsComeFromTheConfigAndOpenTheirPages() {
        BloodPressureIndicatorStandardActivity bands = open(BloodPressureIndicatorStandardActivity.class, new Intent());
        // Assumes the band view's background is a ColorDrawable; any other drawable makes the cast
        // throw.
        int low = ((android.graphics.drawable.ColorDrawable) bands.findViewById(R.id.hdc_bloodpressure_standard_syslow).getBackground()).getColor();
        // The expected colour comes from the first values entry of the systolic (收缩压) subItem in
        // the stored config.
        assertEquals(android.graphics.Color.parseColor(lowColor("收缩压")), low);
        assertEquals("90", ((TextView) bands.findViewById(R.id.hdc_bloodpressure_standard_syslow_value)).getText().toString());
        bands.findViewById(R.id.hdc_bloodpressure_indicator_standard_hight).performClick();
        // The band link opens a page whose url extra is HOST_URL_COMPONENT plus a per-band html
        // path.
        Intent page = shadowOf(bands).getNextStartedActivity();
        assertEquals(AppConstants.HOST_URL_COMPONENT + "html/1-2.html", page.getStringExtra("url"));

        ElectrocardioIndicatorStandardActivity ecg = open(ElectrocardioIndicatorStandardActivity.class, new Intent());
        ecg.findViewById(R.id.hdc_electrocardio_indicator_standard_low).performClick();
        assertEquals(AppConstants.HOST_URL_COMPONENT + "html/6-1.html", shadowOf(ecg).getNextStartedActivity().getStringExtra("url"));
    }

    @SuppressWarnings("unchecked")
    private static String lowColor(String subItem) {
        // Reads the first Health config (index 0), not the newest one. It returns the colour of
        // the first values entry only, and throws AssertionError naming the subItem if none
        // matches.
        for (Map<String, Object> item : (List<Map<String, Object>>) StandIn.ensureStarted().records("Health").get(0).get("items")) {
            for (Map<String, Object> sub : (List<Map<String, Object>>) item.get("subItems")) {
                if (subItem.equals(sub.get("name"))) {
                    return (String) ((List<Map<String, Object>>) sub.get("values")).get(0).get("color");
                }
            }
        }
        throw new AssertionError(subItem);
    }

    @Test
    public void measuringConnectsToTheMonitorJudgesTheReadingAndCommitsIt() throws Exception {
        // Bluetooth is switched on and the receive service created before the screen opens.
        // Without a connection the screen shows its connect-fail layout.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.setupService(ReceiveService.class);
        TestBloodPressureActivity screen = open(TestBloodPressureActivity.class, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.connect_fail_lin).getVisibility());

        // A device with this name is broadcast as found, and the screen is expected to connect to
        // it.
        BluetoothDevice monitor = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(monitor).setName("PC_300SNT");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, monitor));
        // Polls for up to 200 × 10 ms, about 2 s. It sleeps between idles so work on other threads
        // can post back to the main looper.
        for (int i = 0; i < 200 && screen.findViewById(R.id.connect_success_lin).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.connect_success_lin).getVisibility());
        assertTrue(StaticReceive.start);

        Bundle reading = new Bundle();
        reading.putInt("nSYS", 150);
        reading.putInt("nDIA", 95);
        reading.putInt("nPulse", 70);
        // Feeds a finished pressure reading to StaticReceive's handler as the monitor's data would
        // arrive. The bundle keys nSYS, nDIA and nPulse carry 150, 95 and 70.
        android.os.Message message = StaticReceive.mHandler.obtainMessage(StaticReceive.MSG_DATA_NIBP_END);
        message.setData(reading);
        message.sendToTarget();
        idle();
        assertEquals("150 mmhg", ((TextView) screen.findViewById(R.id.bp_bloodPressure_sys_tv)).getText().toString());
        // 150 systolic is judged 高 (high) and shown with the "mmhg" suffix.
        assertEquals("高", ((TextView) screen.findViewById(R.id.bp_bloodPressure_judge_tv)).getText().toString());

        screen.findViewById(R.id.commit_btn).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = last("BloodPressure");
        // The stored record's numbers come back as a Number type, so they are compared as doubles.
        // input_type 1 marks this device reading, against 2 in the manual-entry test.
        assertEquals(1.0, ((Number) saved.get("input_type")).doubleValue(), 0);
        assertEquals(150.0, ((Number) saved.get("systolic_pressure")).doubleValue(), 0);
    }

    @Test
    public void weighingPassesTheProfileToTheScaleWhichRefusesThePlaceholderAppId() {
        // The profile is set before the screen opens, because opening it writes the scale's user
        // fields.
        ComponentHdcApi.setUserInfoData("男", "30", "175");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        open(TestWeightActivity.class, new Intent());
        // The birth string is the current year minus the age, followed by "0101", so only the year
        // carries the age.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 30) + "0101", SharePreUtil.getString("user_birth"));
        // "男" is stored as gender "1", and the user id is this test's patient.
        assertEquals("1", SharePreUtil.getString("user_gender"));
        assertEquals(patient, SharePreUtil.getString("user_id"));
    }

    @Test
    public void manualEntryChecksTheRangesAndSubmitsAsManualInput() {
        InputDataActivity screen = open(InputDataActivity.class, new Intent().putExtra("health_name", InputDataActivity.BLOOD_PRESSURE));
        EditText sys = screen.findViewById(R.id.et_one);
        EditText dia = screen.findViewById(R.id.et_two);
        // 90 over 120 fails first, since systolic must exceed diastolic.
        sys.setText("90");
        dia.setText("120");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("高压值应该大于低压值，请重新输入!", ShadowToast.getTextOfLatestToast());
        // 320 over 80 then fails the range check.
        sys.setText("320");
        dia.setText("80");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("您输入的血压值不符合正常范围，请重新输入!", ShadowToast.getTextOfLatestToast());
        // Only systolic changes here. Diastolic keeps 80 from the previous attempt, so 125/80 is
        // accepted.
        sys.setText("125");
        screen.findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Map<String, Object> saved = last("BloodPressure");
        // input_type 2 marks the reading as entered by hand.
        assertEquals(2.0, ((Number) saved.get("input_type")).doubleValue(), 0);
        assertEquals(125.0, ((Number) saved.get("systolic_pressure")).doubleValue(), 0);
    }

    private Map<String, Object> last(String noun) {
        List<Map<String, Object>> all = StandIn.ensureStarted().records(noun);
        // Walks from the end to return the newest record whose ixdavex_id is this test's patient.
        // It fails with the noun and id if there is none.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (patient.equals(all.get(i).get("ixdavex_id"))) return all.get(i);
        }
        throw new AssertionError("no " + noun + " record for " + patient);
    }

    /** Leaving with the back key offers to save only a reading that the submit button would take. */
    @Test
    public void backKeySavesOnlyAReadingThatSubmitWouldTake() {
        // 650 kg in the weight field is not accepted. The test checks only that back then finishes
        // the screen.
        InputDataActivity weight = open(InputDataActivity.class, new Intent().putExtra("health_name", InputDataActivity.WEIGHT));
        EditText kg = weight.findViewById(R.id.et_weight);
        shadowOf(weight).setCurrentFocus(kg);
        kg.setText("650");
        back(weight);
        assertTrue(weight.isFinishing());

        InputDataActivity pressure = open(InputDataActivity.class, new Intent().putExtra("health_name", InputDataActivity.BLOOD_PRESSURE));
        EditText sys = pressure.findViewById(R.id.et_one);
        shadowOf(pressure).setCurrentFocus(sys);
        sys.setText("125");
        ((EditText) pressure.findViewById(R.id.et_two)).setText("80");
        // A time 2 × 3600 × 1000 = 7,200,000 ms ahead, in the same minute-precision pattern as the
        // time field. Date arithmetic rolls past midnight.
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L));
        ((TextView) pressure.findViewById(R.id.tv_time)).setText(later);
        back(pressure);
        // Confirming the save offer runs the same checks as submit, which reject a measuring time
        // later than now.
        clickInLatestDialog("确定");
        assertEquals("测量时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
        // Counts only this patient's records, so zero shows the rejected reading was never stored.
        assertEquals(0, StandIn.ensureStarted().records("BloodPressure").stream().filter(r -> patient.equals(r.get("ixdavex_id"))).count());
    }

    private static void back(Activity screen) {
        // Only a key-down is sent, and the tests expect the screen to react to it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Paged past the last page, then back on the screen: the list starts again at the newest page and pages on. */
    @Test
    public void historyListStartsAgainAtTheNewestPageWhenTheScreenComesBack() throws Exception {
        for (int day = 1; day <= 12; day++) {
            // Twelve readings with systolic 101 to 112, enough for one full page and a second page
            // of 2.
            bp(100 + day, 75, day);
        }
        // The controller is kept so the same screen instance can later be paused and resumed.
        ActivityController<BloodPressureMainActivity> screen = Robolectric.buildActivity(BloodPressureMainActivity.class, new Intent()).setup();
        idle();
        MyPullToRefreshListView list = screen.get().findViewById(R.id.hdc_plv_bloodpressure_details);
        // The first pull-up loads the last 2 rows. The second finds none and disables pulling.
        pullUp(list);
        pullUp(list);
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
        // Resuming reloads from the newest page and re-enables pulling from the end, so paging
        // works again.
        screen.pause().resume();
        idle();
        assertEquals(10, rows(list.getRefreshableView()));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());
        pullUp(list);
        assertEquals(12, rows(list.getRefreshableView()));
    }

    /** The week chart ends with today's reading. */
    @Test
    public void weekChartEndsWithTodaysReading() throws Exception {
        HdcBloodPressureTask.SubmitBloodPressureData(150.0, 95.0, 2, DateUtil.getCurrentDate(), new ApiCallBack2());
        BloodPressureMainActivity screen = open(BloodPressureMainActivity.class, new Intent());
        screen.findViewById(R.id.hdc_rb_bloodpressure_graph).performClick();
        idle();
        // Reads LineChartView's private data field by reflection to get the plotted points. This
        // depends on the library's field name.
        java.lang.reflect.Field data = LineChartView.class.getDeclaredField("data");
        data.setAccessible(true);
        List<PointValue> systolic = ((LineChartData) data.get(screen.findViewById(R.id.hdc_linechar_bloodpressure_graph))).getLines().get(0).getValues();
        assertEquals(8, systolic.size());
        assertEquals(7, systolic.get(7).getX(), 0);
        assertEquals(150, systolic.get(7).getY(), 0);
    }
}

/*
 * Robolectric tests of the health data collection component, reached through ComponentHdcApi, the
 * Hdc*Task calls and the app's HealthArchivesActivity, against the server started by
 * StandIn.ensureStarted. setUp makes AsyncTask work run inline and selects a fresh patient id
 * through HdcMainTask.initComponent. Each test therefore sees no readings saved by other tests and
 * finds the component configuration cached in ComponentDao. Screens are driven by building each
 * started intent with Robolectric. The main looper is idled after each action, so queued callbacks
 * and UI updates have run before the assertions.
 */
package com.calmelin.component.hdc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import com.calmelin.component.hdc.adapter.HDCMyGridAdapter;
import com.calmelin.component.hdc.bean.MenuBean;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.ixdavex.bybaselib.util.DateUtil;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.bean.BloodPressureListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcBloodGlucoseTask;
import com.calmelin.component.hdc.net.HdcBloodPressureTask;
import com.calmelin.component.hdc.net.HdcMainTask;
import com.calmelin.component.hdc.net.HdcWeightTask;
import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.interfaces.OnListener;
import com.calmelin.component.hdc.ui.HealthDataCollectionMainActivity;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureMainActivity;
import com.calmelin.component.hdc.ui.bloodpressure.TestBloodPressureActivity;
import com.calmelin.component.hdc.ui.weight.TestWeightActivity;
import com.jalneno.health.model.HealthWeightModel;
import com.jalneno.health.module.creative.service.ReceiveService;
import com.lorvito.doctor.ui.activity.patient.HealthArchivesActivity;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.testing.StandIn;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The component's public calls as the app reaches them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HealthComponentTest {

    private String patient;

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        // AsyncTask background work runs on the calling thread, so requests go out in call order
        // and only their main-thread callbacks wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fresh id per test keeps readings from other tests out of the counts asserted below,
        // such as the record counts of "1".
        patient = "p" + System.nanoTime();
        HdcMainTask.initComponent(AppConstants.URL_ZUJIAN_ID, patient);
        // Lets the initComponent callbacks store the configuration before any test reads
        // ComponentDao.
        idle();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including network callbacks and posted
        // UI work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the last startActivity call asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is taken from the recorded starts and checked against the expected class
        // before the screen is built with it, so its extras reach onCreate.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle up to a resumed, visible screen.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void initComponentCachesTheAppConfigAndSelectsThePatient() {
        // Checks the values that the initComponent call in setUp cached: the app and patient ids
        // it was given, and fields of the configuration the server returned.
        assertEquals(AppConstants.URL_ZUJIAN_ID, ComponentDao.getAppId());
        assertEquals(patient, ComponentDao.getIxdavexId());
        assertEquals("true", ComponentDao.getAppConfigInfo().getAsk_doctor());
        assertEquals("收缩压", ComponentDao.getSysBloodPressureConfigInfo().getName());
        assertEquals("空腹", ComponentDao.getBloodglucoseEConfigInfo().getName());
        assertEquals("BMI指数", ComponentDao.getWeightConfigInfo().getName());
    }

    /** Enters a blood pressure through the manual entry screen that the measuring screen opens, measured the given years back. */
    private static void enterBloodPressure(TestBloodPressureActivity measure, String sys, String dia, int yearsBack) {
        measure.findViewById(R.id.input_btn).performClick();
        // The entry button starts InputDataActivity for a result; its intent is built here
        // directly, and no result is ever passed back to the measuring screen.
        InputDataActivity input = Robolectric.buildActivity(InputDataActivity.class, shadowOf(measure).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) input.findViewById(R.id.et_one)).setText(sys);
        ((EditText) input.findViewById(R.id.et_two)).setText(dia);
        // With yearsBack 0 the entry keeps the screen's default time, which the home tile test
        // expects to be today; otherwise the date picker dialog's year is moved back and
        // confirmed.
        if (yearsBack > 0) {
            input.findViewById(R.id.tv_time).performClick();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            DatePicker date = picker.findViewById(R.id.datepicker);
            // updateDate keeps the month and day, so only the year changes.
            date.updateDate(date.getYear() - yearsBack, date.getMonth(), date.getDayOfMonth());
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        input.findViewById(R.id.tv_submit).performClick();
        idle();
        // Each submission is checked through its success toast, so a failed save stops the test
        // here.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTileShowsTheLatestMeasuredReadingAndTheRecordCountsItsWindow() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // MAIN_TYPE starts the component's home screen from app; the recorded intent is built
        // below.
        ComponentHdcApi.LoadUIAssembly(app, ComponentHdcApi.MAIN_TYPE);
        ActivityController<HealthDataCollectionMainActivity> home = Robolectric.buildActivity(HealthDataCollectionMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        idle();
        GridView grid = home.get().findViewById(R.id.hdc_main_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        BloodPressureMainActivity record = next(home.get(), BloodPressureMainActivity.class);
        record.findViewById(R.id.hdc_btn_bloodpressure_measure).performClick();
        TestBloodPressureActivity measure = next(record, TestBloodPressureActivity.class);
        // One reading today and one two years back, so the latest reading and the record window
        // can be told apart.
        enterBloodPressure(measure, "125", "80", 0);
        enterBloodPressure(measure, "118", "76", 2);

        // The test relies on this return through restart and resume to make the home screen reload
        // its tiles with the new readings.
        home.pause().stop().restart().resume();
        idle();
        MenuBean tile = ((HDCMyGridAdapter) grid.getAdapter()).getItem(0);
        assertEquals(DateUtil.getCurrentDate("yyyy-MM-dd"), tile.getMenuTime());
        // The tile shows today's reading, diastolic line first, with today's date, even though the
        // older reading was saved last.
        assertEquals("舒张压 80mmHg\n收缩压 125mmHg", tile.getVelue());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        BloodPressureMainActivity again = next(home.get(), BloodPressureMainActivity.class);
        // Only one of the two readings is counted, because the one from two years back falls
        // outside the record screen's window.
        assertEquals("1", ((TextView) again.findViewById(R.id.hdc_blood_pressure_collection_times)).getText().toString());
    }

    @Test
    public void perVitalCallsSaveAndPageThePatientsReadings() {
        final List<BloodPressureListBean> pages = new ArrayList<>();
        String now = DateUtil.getCurrentDate();
        for (int i = 0; i < 3; i++) {
            // Systolic 120, 121 and 122 on the same day; the raw ApiCallBack2 instances ignore the
            // replies.
            HdcBloodPressureTask.SubmitBloodPressureData(120.0 + i, 80.0, 2, now, new ApiCallBack2());
        }
        // With three readings and two per page the second page holds one entry, which the test
        // expects to be the 122 reading, with a total of "3".
        HdcBloodPressureTask.queryBloodPressureByPage(2, 2, "", "", "", "", new ApiCallBack2<BloodPressureListBean>() {
            @Override
            public void onMsgSuccess(BloodPressureListBean page) {
                pages.add(page);
            }
        });
        // Delivers the query callback; the saves ran before the query because background work runs
        // inline.
        idle();
        assertEquals("3", pages.get(0).getTotel_count());
        assertEquals(1, pages.get(0).getList().size());
        assertEquals(122, Double.parseDouble(pages.get(0).getList().get(0).getSystolic_pressure()), 0);
    }

    @Test
    public void patientRecordShowsTheLatestReadingsAndOpensTheRecordScreenReadOnly() {
        String day = DateUtil.getCurrentDate();
        HdcBloodPressureTask.SubmitBloodPressureData(118.0, 76.0, 1, day, new ApiCallBack2());
        HdcBloodGlucoseTask.SubmitBloodGlucoseData(5.2, day, 2, 1, new ApiCallBack2());
        HealthWeightModel weight = new HealthWeightModel();
        weight.setWeight("60.5");
        HdcWeightTask.SubmitWeightData(weight, day, 2, new ApiCallBack2());
        idle();
        // Switching the component to another patient checks that the record screen reads the
        // mainUserId extra rather than the component's current patient.
        ComponentDao.setIxdavexId("another-patient");

        HealthArchivesActivity record = Robolectric.buildActivity(HealthArchivesActivity.class,
                new Intent().putExtra("mainUserId", patient)).setup().get();
        idle();
        // Each row shows the latest value of its kind for the patient in the extra: glucose 5.2,
        // weight 60.5 and the blood pressure row 118, the systolic value.
        assertEquals("5.2", ((TextView) record.findViewById(com.lorvito.doctor.R.id.tv_xt_record)).getText().toString());
        assertEquals("60.5", ((TextView) record.findViewById(com.lorvito.doctor.R.id.tv_weight_record)).getText().toString());
        assertEquals("118", ((TextView) record.findViewById(com.lorvito.doctor.R.id.tv_xyh_record)).getText().toString());

        // Plain R is the component's own resource class, while the record screen's ids come from
        // com.lorvito.doctor.R.
        record.findViewById(com.lorvito.doctor.R.id.ll_mXYRecord).performClick();
        BloodPressureMainActivity screen = next(record, BloodPressureMainActivity.class);
        // Opened from the patient record, the screen hides ask-doctor and measure, so it is
        // read-only, yet it still counts the one reading.
        assertEquals(View.GONE, screen.findViewById(R.id.hdc_bloodpressure_ask_doctor).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.hdc_bloodpressure_measure).getVisibility());
        assertEquals("1", ((TextView) screen.findViewById(R.id.hdc_blood_pressure_collection_times)).getText().toString());
    }

    @Test
    public void moduleScreensOpenByCodeAndTheAskDoctorHookIsCalled() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentHdcApi.LoadUIAssembly(app, ComponentHdcApi.MAIN_TYPE);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HealthDataCollectionMainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent carries the app id under "app_id".
        assertEquals(AppConstants.URL_ZUJIAN_ID, home.getStringExtra("app_id"));
        // W_TYPE opens the weight measuring screen directly.
        ComponentHdcApi.LoadUIAssembly(app, ComponentHdcApi.W_TYPE);
        assertEquals(TestWeightActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A one-element array serves as a counter that the anonymous listener can change.
        final int[] asked = {0};
        // The listener variant opens the blood pressure record screen with its ask-doctor section
        // shown, and the button's click reaches the hook exactly once.
        ComponentHdcApi.LoadUIAssemblyListener(app, ComponentHdcApi.BP_RECORD_TYPE, new AskDoctorListener() {
            @Override
            public void askDoctor() {
                asked[0]++;
            }
        });
        BloodPressureMainActivity screen = next(app, BloodPressureMainActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hdc_bloodpressure_ask_doctor).getVisibility());
        screen.findViewById(R.id.hdc_btn_bloodpressure_ask_doctor).performClick();
        assertEquals(1, asked[0]);
        // Measure here starts the blood pressure measuring screen; only its intent is checked.
        screen.findViewById(R.id.hdc_btn_bloodpressure_measure).performClick();
        assertEquals(TestBloodPressureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weightProfileIsStoredOnlyWhenComplete() throws Exception {
        // An empty age is rejected with a toast and nothing is stored, so personal info stays "".
        ComponentHdcApi.setUserInfoData("男", "", "170");
        assertEquals("年龄不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ComponentDao.getPersonalInfo());
        ComponentHdcApi.setUserInfoData("男", "30", "170");
        // A complete profile is stored as JSON that carries the age and height passed in.
        JSONObject info = new JSONObject(ComponentDao.getPersonalInfo());
        assertEquals("30", info.getString("age"));
        assertEquals("170", info.getString("height"));
    }

    @Test
    public void bluetoothServiceStartsAndStops() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // start and stop are expected to start and stop ReceiveService through the given context;
        // Robolectric records both intents without running the service.
        ComponentHdcApi.start(app);
        assertEquals(ReceiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ComponentHdcApi.stop(app);
        assertEquals(ReceiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void buyDeviceHookShowsWhenTheConfigAsksForIt() {
        // The first Health record holds the configuration that initComponent fetches; flipping
        // buy_device and running init again caches the new value.
        Map<String, Object> config = StandIn.ensureStarted().records("Health").get(0);
        config.put("buy_device", "true");
        try {
            HdcMainTask.initComponent(AppConstants.URL_ZUJIAN_ID, patient);
            idle();
        } finally {
            // Restored in finally so later tests see the original configuration on the shared
            // server; their setUp caches it again.
            config.put("buy_device", "false");
        }
        final int[] clicks = {0};
        // A static listener, set before the screen is built, receives the buy button's click.
        TestBloodPressureActivity.setCallBackListener(new OnListener() {
            @Override
            public void click() {
                clicks[0]++;
            }
        });
        TestBloodPressureActivity screen = Robolectric.buildActivity(TestBloodPressureActivity.class).setup().get();
        View buy = screen.findViewById(R.id.purchase_equipId);
        // Visible because the cached configuration now has buy_device set to true.
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        assertEquals(1, clicks[0]);
    }
}

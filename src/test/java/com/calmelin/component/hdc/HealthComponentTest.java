package com.calmelin.component.hdc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** The component's public calls (A1–A10) as the app reaches them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HealthComponentTest {

    private String patient;

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        patient = "p" + System.nanoTime();
        HdcMainTask.initComponent(AppConstants.URL_ZUJIAN_ID, patient);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the last startActivity call asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void initComponentCachesTheAppConfigAndSelectsThePatient() {
        assertEquals(AppConstants.URL_ZUJIAN_ID, ComponentDao.getAppId());
        assertEquals(patient, ComponentDao.getIxdavexId());
        assertEquals("true", ComponentDao.getAppConfigInfo().getAsk_doctor());
        assertEquals("收缩压", ComponentDao.getSysBloodPressureConfigInfo().getName());
        assertEquals("空腹", ComponentDao.getBloodglucoseEConfigInfo().getName());
        assertEquals("BMI指数", ComponentDao.getWeightConfigInfo().getName());
    }

    @Test
    public void perVitalCallsSaveAndPageThePatientsReadings() {
        final List<BloodPressureListBean> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HdcBloodPressureTask.SubmitBloodPressureData(120.0 + i, 80.0, 2, "2024-05-0" + (i + 1) + " 08:00:00", new ApiCallBack2());
        }
        HdcBloodPressureTask.queryBloodPressureByPage(2, 2, "", "", "", "", new ApiCallBack2<BloodPressureListBean>() {
            @Override
            public void onMsgSuccess(BloodPressureListBean page) {
                pages.add(page);
            }
        });
        idle();
        assertEquals("3", pages.get(0).getTotel_count());
        assertEquals(1, pages.get(0).getList().size());
        assertEquals(122, Double.parseDouble(pages.get(0).getList().get(0).getSystolic_pressure()), 0);
    }

    @Test
    public void patientRecordShowsTheLatestReadingsAndOpensTheRecordScreenReadOnly() {
        String day = "2024-05-01 08:00:00";
        HdcBloodPressureTask.SubmitBloodPressureData(118.0, 76.0, 1, day, new ApiCallBack2());
        HdcBloodGlucoseTask.SubmitBloodGlucoseData(5.2, day, 2, 1, new ApiCallBack2());
        HealthWeightModel weight = new HealthWeightModel();
        weight.setWeight("60.5");
        HdcWeightTask.SubmitWeightData(weight, day, 2, new ApiCallBack2());
        idle();
        ComponentDao.setIxdavexId("another-patient");

        HealthArchivesActivity record = Robolectric.buildActivity(HealthArchivesActivity.class,
                new Intent().putExtra("mainUserId", patient)).setup().get();
        idle();
        assertEquals("5.2", ((TextView) record.findViewById(com.lorvito.doctor.R.id.tv_xt_record)).getText().toString());
        assertEquals("60.5", ((TextView) record.findViewById(com.lorvito.doctor.R.id.tv_weight_record)).getText().toString());
        assertEquals("118", ((TextView) record.findViewById(com.lorvito.doctor.R.id.tv_xyh_record)).getText().toString());

        record.findViewById(com.lorvito.doctor.R.id.ll_mXYRecord).performClick();
        BloodPressureMainActivity screen = next(record, BloodPressureMainActivity.class);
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
        assertEquals(AppConstants.URL_ZUJIAN_ID, home.getStringExtra("app_id"));
        ComponentHdcApi.LoadUIAssembly(app, ComponentHdcApi.W_TYPE);
        assertEquals(TestWeightActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        final int[] asked = {0};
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
        screen.findViewById(R.id.hdc_btn_bloodpressure_measure).performClick();
        assertEquals(TestBloodPressureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weightProfileIsStoredOnlyWhenComplete() throws Exception {
        ComponentHdcApi.setUserInfoData("男", "", "170");
        assertEquals("年龄不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ComponentDao.getPersonalInfo());
        ComponentHdcApi.setUserInfoData("男", "30", "170");
        JSONObject info = new JSONObject(ComponentDao.getPersonalInfo());
        assertEquals("30", info.getString("age"));
        assertEquals("170", info.getString("height"));
    }

    @Test
    public void bluetoothServiceStartsAndStops() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentHdcApi.start(app);
        assertEquals(ReceiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ComponentHdcApi.stop(app);
        assertEquals(ReceiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void buyDeviceHookShowsWhenTheConfigAsksForIt() {
        Map<String, Object> config = StandIn.ensureStarted().records("Health").get(0);
        config.put("buy_device", "true");
        try {
            HdcMainTask.initComponent(AppConstants.URL_ZUJIAN_ID, patient);
            idle();
        } finally {
            config.put("buy_device", "false");
        }
        final int[] clicks = {0};
        TestBloodPressureActivity.setCallBackListener(new OnListener() {
            @Override
            public void click() {
                clicks[0]++;
            }
        });
        TestBloodPressureActivity screen = Robolectric.buildActivity(TestBloodPressureActivity.class).setup().get();
        View buy = screen.findViewById(R.id.purchase_equipId);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        assertEquals(1, clicks[0]);
    }
}

package com.lorvito.doctor.service;

import android.content.Intent;

import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.dao.UserDao;
import com.lorvito.doctor.dao.MainPageDao;
import com.lorvito.doctor.eventbus.MainMenuEvent;
import com.lorvito.doctor.eventbus.ShowLoadingPatientDialogEvent;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.StartActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.testing.AppSession.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1: the home menu and the patient list are synced in the background. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(MainMenuEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(ShowLoadingPatientDialogEvent event) {
        events.add(event);
    }

    @Test
    public void startSyncsTheHomeMenuAndThePatientsAreCopiedToTheDevice() {
        StandInServer server = StandIn.ensureStarted();
        AppSession.login();
        EventBus.getDefault().register(this);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent menu = shadowOf(start).getNextStartedService();
        assertEquals(MainMenuService.class.getName(), menu.getComponent().getClassName());
        Robolectric.buildService(MainMenuService.class, menu).create().get().onHandleIntent(menu);
        idle();
        assertNotNull(MainPageDao.getMainPageData());
        assertTrue(events.get(0) instanceof MainMenuEvent);

        Map<String, Object> group = new LinkedHashMap<>();
        group.put("groupId", "g-sync");
        group.put("groupName", "高血压");
        group.put("doctorId", UserDao.getDoctorId());
        server.records("group").add(group);
        Map<String, Object> patient = new LinkedHashMap<>();
        patient.put("patientId", "p-sync");
        patient.put("patientName", "李患者");
        patient.put("groupId", "g-sync");
        patient.put("patientStatus", "2");
        patient.put("doctorId", UserDao.getDoctorId());
        server.records("patient").add(patient);
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), PatientIntentService.class).putExtra("param", "updatePatients");
        Robolectric.buildService(PatientIntentService.class, sync).create().get().onHandleIntent(sync);
        idle();
        List<Patient> inGroup = PatientDao.getPatientByGroups(RuntimeEnvironment.getApplication(), "g-sync");
        assertEquals("李患者", inGroup.get(0).getPatientName());
        assertEquals(false, ((ShowLoadingPatientDialogEvent) events.get(events.size() - 1)).isShow());
        EventBus.getDefault().unregister(this);
    }
}

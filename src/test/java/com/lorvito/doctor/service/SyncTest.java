/*
 * Checks that StartActivity, after a login, starts MainMenuService, and that running that service
 * stores the home menu and posts a MainMenuEvent. It then checks that PatientIntentService with
 * "updatePatients" copies a server patient into the device's patient table. The last event that
 * service leaves must be a ShowLoadingPatientDialogEvent whose isShow is false. The test
 * subscribes itself to the default EventBus and records events in order.
 */
package com.lorvito.doctor.service;

import android.content.Intent;

import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.lorvito.doctor.dao.MainPageDao;
import com.lorvito.doctor.eventbus.MainMenuEvent;
import com.lorvito.doctor.eventbus.ShowLoadingPatientDialogEvent;
import com.lorvito.doctor.testing.AppSession;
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
import java.util.List;

import static com.lorvito.doctor.testing.AppSession.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home menu and the patient list are synced in the background. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Restores the server's records after the test, so the group and patient added here don't
     * reach other tests.
     */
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
        AppSession.login();
        // Registers only after login, so events.get(0) is the first event posted once the start
        // screen is built.
        EventBus.getDefault().register(this);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent menu = shadowOf(start).getNextStartedService();
        assertEquals(MainMenuService.class.getName(), menu.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built here
        // and its onHandleIntent is called directly on this thread.
        Robolectric.buildService(MainMenuService.class, menu).create().get().onHandleIntent(menu);
        idle();
        assertNotNull(MainPageDao.getMainPageData());
        assertTrue(events.get(0) instanceof MainMenuEvent);

        String group = AppSession.addGroup("高血压");
        AppSession.addPatient("p-sync", "李患者", "13700004444", group);
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), PatientIntentService.class).putExtra("param", "updatePatients");
        Robolectric.buildService(PatientIntentService.class, sync).create().get().onHandleIntent(sync);
        idle();
        List<Patient> inGroup = PatientDao.getPatientByGroups(RuntimeEnvironment.getApplication(), group);
        assertEquals("李患者", inGroup.get(0).getPatientName());
        // The most recent event must be a ShowLoadingPatientDialogEvent with isShow set to false.
        assertEquals(false, ((ShowLoadingPatientDialogEvent) events.get(events.size() - 1)).isShow());
        EventBus.getDefault().unregister(this);
    }
}

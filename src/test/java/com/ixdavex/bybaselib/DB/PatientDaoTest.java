/*
 * Checks the patient cache of PatientDao against a Robolectric database. setUp drops the DBHelper
 * singleton so each test opens a new helper, and sets the current doctor to "doc-1", which every
 * row from patient() carries. The test syncs three rows, reads back what is kept and the newest
 * timestamp, then syncs an update that drops one.
 */
package com.ixdavex.bybaselib.DB;

import android.content.Context;

import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.dao.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** B-DB: the patient cache keeps active patients of the current doctor and their newest timestamp. */
@RunWith(RobolectricTestRunner.class)
public class PatientDaoTest {

    private Context context;

    @Before
    public void setUp() {
        // Clearing the static instance forces a new helper, so rows from another test's database
        // are not reused.
        DBHelper.instance = null;
        context = RuntimeEnvironment.getApplication();
        UserDao.setDoctorId("doc-1");
    }

    /**
     * Builds a patient of doc-1 with area code "86"; only id, status and timestamp vary.
     */
    private static Patient patient(String id, String status, String timeStamp) {
        Patient p = new Patient();
        p.setPatientId(id);
        p.setDoctorId("doc-1");
        p.setPatientName("张三" + id);
        p.setPatientStatus(status);
        p.setPatientTimeStamp(timeStamp);
        p.setAreaCode("86");
        return p;
    }

    @Test
    public void syncKeepsActivePatientsAndReportsTheNewestTimestamp() {
        // An empty cache reports "000000000" as its version.
        assertEquals("000000000", PatientDao.getMaxPatientVersion(context));
        // Status "2" rows are kept and status "1" is not, so 2 of 3 remain; the version is "300",
        // not p3's "500", and the stored area code reads back as "+86".
        PatientDao.addPatients(context, new ArrayList<>(Arrays.asList(
                patient("p1", "2", "100"), patient("p2", "2", "300"), patient("p3", "1", "500"))));

        List<Patient> stored = PatientDao.getPatient(context);
        assertEquals(2, stored.size());
        assertEquals("+86", PatientDao.getPatientByPatientId(context, "p1").getAreaCode());
        assertEquals("300", PatientDao.getMaxPatientVersion(context));

        // A later sync that marks p2 inactive removes it.
        PatientDao.addPatients(context, new ArrayList<>(Arrays.asList(patient("p2", "3", "400"))));
        assertEquals(1, PatientDao.getPatient(context).size());
    }
}

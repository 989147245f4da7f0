/*
 * Checks the login store of UserDao: what a session holds, how the default hospital is chosen, and
 * what loginOut clears. Hospitals are built with an id and an isDefault flag, "1" for flagged and
 * "0" for not. The last test checks that a video fee set under one doctor is not returned after
 * logging in as another.
 */
package com.ixdavex.bybaselib.dao;

import com.ixdavex.bybaselib.bean.HospitalBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** B-SESSION: the login store and loginOut. */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    private static HospitalBean hospital(String id, String isDefault) {
        HospitalBean h = new HospitalBean();
        h.setHospId(id);
        h.setIsDefault(isDefault);
        return h;
    }

    @Test
    public void storesTheSessionAndLoginOutClearsIt() {
        UserDao.setUserLoginid("13800000000");
        UserDao.setDoctorId("doc-7");
        UserDao.setUserToken("tok");
        // h2 carries the "1" flag, so it is the default.
        UserDao.setHospitalList(Arrays.asList(hospital("h1", "0"), hospital("h2", "1")));

        assertEquals("doc-7", UserDao.getDoctorId());
        assertEquals("h2", UserDao.getDefaultHospital().getHospId());
        assertEquals(2, UserDao.getHospitalList().size());

        // loginOut clears the doctor id and token to "" and the default hospital to null, but
        // keeps the login id.
        UserDao.loginOut();

        assertEquals("", UserDao.getDoctorId());
        assertEquals("", UserDao.getUserToken());
        assertNull(UserDao.getDefaultHospital());
        assertEquals("13800000000", UserDao.getUserLoginid());
    }

    @Test
    public void withoutAFlaggedHospitalTheFirstBecomesDefault() {
        // With no hospital flagged "1", the first in the list is the default.
        UserDao.setHospitalList(Arrays.asList(hospital("h1", "0"), hospital("h2", "0")));
        assertEquals("h1", UserDao.getDefaultHospital().getHospId());
    }

    /**
     * A fee saved under doc-a reads back as "" once loginOut has run and doc-b is the current
     * doctor.
     */
    @Test
    public void theNextDoctorDoesNotGetTheVideoFeeOfTheDoctorWhoLoggedOut() {
        UserDao.setDoctorId("doc-a");
        VideoConsultationDao.setSettingFee("50");
        UserDao.loginOut();

        UserDao.setDoctorId("doc-b");
        assertEquals("", VideoConsultationDao.getSettingFee());
    }
}

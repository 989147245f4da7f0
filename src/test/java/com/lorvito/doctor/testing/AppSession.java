package com.lorvito.doctor.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.lorvito.doctor.bean.AddGroupBean;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.GetCaptchaBean;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.util.UserDaoUtil;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A doctor session for tests: registers a doctor once on the stand-in server (SMS code, then the
 * profile that UserInfoActivity fills), logs in through LoginTask and keeps the login in UserDao
 * as the password login screen does. The app's AsyncTasks run synchronously afterwards.
 */
public class AppSession {

    public static final String PHONE = "13722220001";
    public static final String PASSWORD = "doctor123";
    public static final String NAME = "王医生";

    /** Logs the certified doctor (status "2", doctor type "1") in. */
    public static DoctorInfoBean login() {
        return login(PHONE, "2", "1");
    }

    /**
     * Logs in the doctor of this phone, registering it first if the server doesn't know it. The
     * certification status and doctor type are set on the server's record as its back office would.
     */
    public static DoctorInfoBean login(String phone, String status, String doctorType) {
        StandInServer server = StandIn.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (account(server, phone) == null) {
            register(phone, PASSWORD, NAME);
        }
        Map<String, Object> record = account(server, phone);
        record.put("status", status);
        record.put("doctorType", doctorType);
        final DoctorInfoBean[] bean = new DoctorInfoBean[1];
        LoginTask.doctorLoginByAccountName(phone, PASSWORD, "+86", new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean entity) {
                bean[0] = entity;
            }
        });
        idle();
        UserDao.setUserLoginAreacode("+86");
        UserDao.setUserLoginid(phone);
        UserDao.setUserLoginPwd(PASSWORD);
        UserDao.setIsIxdavexLogin(false);
        UserDao.setIsAssistantLogin(false);
        UserDao.setIsJobLogin(false);
        UserDaoUtil.setLocalData(bean[0], true);
        return bean[0];
    }

    /**
     * Registers a doctor through the app as a new user does (SMS code, the account, then the profile
     * that UserInfoActivity fills), with no practice place yet. The app keeps the new doctor's login
     * in UserDao.
     */
    public static void signUp(String phone, String password, String name) {
        StandIn.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UserTask.getValidationCode("+86", phone, new ApiCallBack2<GetCaptchaBean>());
        idle();
        String code = StandIn.ensureStarted().lastSmsCode(phone); // the code the SMS brings
        final DoctorInfoBean[] registered = new DoctorInfoBean[1];
        LoginTask.doctorRegisterAccountByPhoneNo(phone, password, "+86", code, "", new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean bean) {
                registered[0] = bean;
            }
        });
        idle();
        UserDaoUtil.setLocalData(registered[0], true);
        Map<String, String> profile = new HashMap<>();
        profile.put("userName", name);
        profile.put("doctorName", name);
        profile.put("doctorSex", "1");
        profile.put("birthday", "1980-01-01");
        LoginTask.doctorRegisterDetailByPhoneNo(profile, new ApiCallBack2<DoctorInfoBean>());
        idle();
    }

    /**
     * Registers a doctor as signUp does, and applies for its practice place (the seed's first
     * hospital, 内科) as 所属医院 → 添加 sends it; the back office approves the place.
     */
    public static void register(String phone, String password, String name) {
        signUp(phone, password, name);
        practise("1", "第一人民医院", "11", "内科");
    }

    /** The logged-in doctor applies for a practice place as 所属医院 → 添加 sends it; the back office approves it. */
    public static void practise(String hospitalId, String hospitalName, String deptId, String deptName) {
        apply(hospitalId, hospitalName, deptId, deptName);
        List<Map<String, Object>> places = StandIn.ensureStarted().records("doctorHosp");
        places.get(places.size() - 1).put("status", "2");
    }

    /** The logged-in doctor applies for a practice place as 所属医院 → 添加 sends it; the place waits for review. */
    public static void apply(String hospitalId, String hospitalName, String deptId, String deptName) {
        Map<String, String> place = new HashMap<>();
        place.put("hospitalId", hospitalId);
        place.put("hospitalName", hospitalName);
        place.put("deptId", deptId);
        place.put("deptName", deptName);
        UserTask.applyDoctorHospital(place, UserDao.getDoctorId(), new ApiCallBack2());
        idle();
    }

    /**
     * Puts the stand-in server's records back as they were before each test, so what one test
     * adds or changes doesn't reach the others: {@code @Rule public TestRule keep = AppSession.keepServer();}
     */
    public static TestRule keepServer() {
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                StandInServer server = StandIn.ensureStarted();
                Map<String, List<Map<String, Object>>> before = new HashMap<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : server.store.entrySet()) {
                    before.put(e.getKey(), copy(e.getValue()));
                }
                try {
                    base.evaluate();
                } finally {
                    for (Map.Entry<String, List<Map<String, Object>>> e : server.store.entrySet()) {
                        synchronized (e.getValue()) {
                            e.getValue().clear();
                            if (before.containsKey(e.getKey())) {
                                e.getValue().addAll(before.get(e.getKey()));
                            }
                        }
                    }
                }
            }
        };
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> records) {
        List<Map<String, Object>> copy = new java.util.ArrayList<>();
        synchronized (records) {
            for (Map<String, Object> r : records) {
                copy.add(new java.util.LinkedHashMap<>(r));
            }
        }
        return copy;
    }

    /** Logs the certified doctor in and opens the main screen, as the login screen does. */
    public static ActivityController<MainActivity> startMain() {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** The server's account record of this phone, or null. */
    public static Map<String, Object> account(StandInServer server, String phone) {
        List<Map<String, Object>> accounts = server.records("doctor");
        synchronized (accounts) {
            for (Map<String, Object> r : accounts) {
                if (phone.equals(r.get("phoneNo"))) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Writes a western prescription of two drugs for the patient as the prescription screen sends it; returns its id. */
    public static String prescribe(String patientId, String patientName) {
        Patient patient = new Patient();
        patient.setPatientId(patientId);
        patient.setPatientName(patientName);
        patient.setPatientSex("1");
        patient.setBirthday("1970-05-01");
        List<Drug> drugs = new ArrayList<>();
        for (String code : new String[]{"D101", "D102"}) {
            Drug drug = new Drug();
            drug.setDrugCode(code);
            drug.setUsage("口服");
            drug.setAmmount("1");
            drugs.add(drug);
        }
        String[] id = new String[1];
        PrescriptionTask.kaichufang(false, "s1", null, "201", "中山路药房", "39", "高血压", "", "", "1", "第一人民医院", "11", "内科", null, patient, drugs, "",
                new ApiCallBack2<String>() {
                    @Override
                    public void onMsgSuccess(String prescriptionId) {
                        id[0] = prescriptionId;
                    }
                });
        idle();
        return id[0];
    }

    /** Adds a patient group as the group screen does; returns its id. */
    public static String addGroup(String name) {
        String[] id = new String[1];
        PatientTask.addPatientGroup(name, new ApiCallBack2<AddGroupBean>() {
            @Override
            public void onMsgSuccess(AddGroupBean group) {
                id[0] = group.getGroupId();
            }
        });
        idle();
        return id[0];
    }

    /** A patient registered through the patient's app (its account as that app leaves it), whom the doctor adds into a group as the add-patient screen does. */
    public static void addPatient(String id, String name, String phone, String groupId) {
        Map<String, Object> account = new HashMap<>();
        account.put("patientId", id);
        account.put("mainUserId", "m" + id);
        account.put("patientName", name);
        account.put("patientSex", "1");
        account.put("birthday", "1970-05-01");
        account.put("areaCode", "+86");
        account.put("phoneNo", phone);
        StandIn.ensureStarted().records("patient").add(account);
        PatientTask.addPatientRelationtWithSource("1", "", id, name, "1", "1970-05-01", "", phone, "+86", "m" + id, "1", groupId, null, null, null, null, new ApiCallBack2<>());
        idle();
    }

    /** Builds the activity that `from` started last, which must be of class `cls`. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks the view under root that shows exactly this text. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    /** The view under root that shows exactly this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

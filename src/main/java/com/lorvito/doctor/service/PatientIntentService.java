/*
 * Synchronises the local patient database with the server: it fetches patient groups, then pages
 * through patients, writing each batch through PatientDao and reporting the outcome on the default
 * EventBus. The two version strings and the page counter are fields shared by the group callback
 * and the recursive getPatient calls, so getPatient relies on onHandleIntent setting them first.
 * Every path that ends a sync posts ShowLoadingPatientDialogEvent(false), and only the success
 * paths also post refresh events.
 */
package com.lorvito.doctor.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.lorvito.doctor.eventbus.RefreshPatientListEvent;
import com.lorvito.doctor.eventbus.RefreshPersionInfoEvent;
import com.lorvito.doctor.eventbus.ShowLoadingPatientDialogEvent;
import com.lorvito.doctor.net.PatientTask;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PatientIntentService extends IntentService {
    String patientTimeStamp;
    String groupTimeStamp;
    /**
     * Current page number, reset to 1 before each paging run; page_count is both the requested
     * page size and the threshold that decides whether another page is fetched.
     */
    int page = 1;
    int page_count = 200;
    public PatientIntentService() {
        super("PatientIntentService");
        Logger.w("Test", "构造PatientIntentService");
    }
    @Override
    public void onCreate() {
        System.out.println("onCreate");
        Logger.w("Test", "PatientIntentService onCreate");
        super.onCreate();
    }
    @Override
    public void onStart(Intent intent, int startId) {
        System.out.println("onStart");
        Logger.w("Test", "PatientIntentService onStart");
        super.onStart(intent, startId);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand");
        Logger.w("Test","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
        System.out.println("setIntentRedelivery");
        Logger.w("Test", "setIntentRedelivery");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.w("Test", "PatientIntentService onHandleIntent");
        // A null intent is treated as an update request; otherwise the param extra selects the
        // action, and only updatePatients is handled.
        String PARAM = intent != null ? intent.getStringExtra("param") : "updatePatients";
        if (PARAM.equals("updatePatients")) {
            Log.e("test",",开始网络请求，更新数据库");
            patientTimeStamp = PatientDao.getMaxPatientVersion(MyApplication.CONTEXT);
            groupTimeStamp = PatientDao.getMaxPatientResionVerson(MyApplication.CONTEXT);
            // Groups are loaded first; both a non-empty and an empty result continue to the
            // patient pages, while a failure or error ends the sync without fetching patients.
            PatientTask.getMyPatientGroupByDoctorid(new ApiCallBack2<List<Group>>() {
                @Override
                public void onMsgSuccess(List<Group> groups) {
                    super.onMsgSuccess(groups);
                    PatientDao.addGroups(PatientIntentService.this, groups);
                    // Reset here because the field keeps its value for the lifetime of the service
                    // instance, including the last page of an earlier sync.
                    page=1;
                    getPatient();
                }

                @Override
                public void onResultNullOrEmptyList(ApiResult<List<Group>> result) {
                    super.onResultNullOrEmptyList(result);
                    page=1;
                    getPatient();
                }

                @Override
                public void onError2(MyException e) {
                    super.onError2(e);
                    EventBus.getDefault().post(new ShowLoadingPatientDialogEvent(false));
                }

                @Override
                public void onMsgFailure(String msg) {
                    super.onMsgFailure(msg);
                    EventBus.getDefault().post(new ShowLoadingPatientDialogEvent(false));
                }
            });
        }
    }

    private void getPatient() {
        PatientTask.getMyPatientByPage(patientTimeStamp, groupTimeStamp,page,page_count, new ApiCallBack2<List<Patient>>() {
            @Override
            public void onMsgSuccess(List<Patient> patients) {
                super.onMsgSuccess(patients);
                PatientDao.addPatients(PatientIntentService.this, patients);
                // A short page means there are no more patients: with 450 patients, pages 1 and 2
                // return 200 each and page 3 returns 50, which is below 200 and ends the run,
                // while a full page increments page and requests the next.
                if(patients.size()<page_count) {
                    EventBus.getDefault().post(new ShowLoadingPatientDialogEvent(false));
                    EventBus.getDefault().post(new RefreshPersionInfoEvent(0));
                    SendEventBus();
                }else{
                    page++;
                    getPatient();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<Patient>> result) {
                super.onResultNullOrEmptyList(result);
                EventBus.getDefault().post(new ShowLoadingPatientDialogEvent(false));
                EventBus.getDefault().post(new RefreshPersionInfoEvent(0));
                SendEventBus();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                EventBus.getDefault().post(new ShowLoadingPatientDialogEvent(false));
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                EventBus.getDefault().post(new ShowLoadingPatientDialogEvent(false));
            }
        });
    }

    @Override
    public void onDestroy() {
        System.out.println("onDestroy");
        super.onDestroy();
    }

    /**
     * Called after the final page: asks listeners to reload the patient list by group and posts a
     * second RefreshPersionInfoEvent with code 2.
     */
    public void SendEventBus(){
        EventBus.getDefault().post(new RefreshPatientListEvent("group"));
        EventBus.getDefault().post(new RefreshPersionInfoEvent(2));
    }
}

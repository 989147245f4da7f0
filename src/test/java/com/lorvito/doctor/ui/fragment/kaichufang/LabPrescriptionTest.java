/*
 * Submits a lab prescription from the lab tab of the prescription screen opened from the home
 * menu, and checks the total for an item without a price. setUp gives the account a certified
 * practice place: it applies, marks the server row certified, and delivers a push that has the app
 * fetch its places. Each picker the form starts is answered with answer(), which passes a result
 * back to the prescription screen. After submitting, the newest server row is compared with the
 * form's choices and with the screen opened next.
 */
package com.lorvito.doctor.ui.fragment.kaichufang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.TestingGoodBean;
import com.lorvito.doctor.bean.Zhenduan;
import com.lorvito.doctor.broadcast.MyReceiver;
import com.lorvito.doctor.net.UserTask;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.chufang.KaiChufangActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectPatientActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectTestingGoodActivity;
import com.lorvito.doctor.ui.activity.chufang.TestingInfoActivity;
import com.lorvito.doctor.ui.activity.chufang.ZhenduanActivity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A lab prescription (home menu "开处方", lab tab) with patient, diagnosis and items is submitted and opened. */
@RunWith(RobolectricTestRunner.class)
public class LabPrescriptionTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each request runs inline; later steps of setUp rely on the application having reached
        // the server.
        server = login("13800000016", "9016");
        // the doctor applies for a practice place; the back office certifies it and its push has the app fetch the places
        Map<String, String> place = new HashMap<>();
        place.put("hospitalId", "1");
        place.put("hospitalName", "第一人民医院");
        UserTask.applyDoctorHospital(place, UserDao.getDoctorId(), new ApiCallBack2());
        idle();
        // The application just sent is the table's last row; setting its status to "2" is the
        // certifying step.
        server.records("doctorHosp").get(server.records("doctorHosp").size() - 1).put("status", "2");
        // A notification with this url extra makes the receiver fetch the places, so the account
        // holds the certified place before any test starts.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"ixdavex://zhiyezige_pass\"}"));
        idle();
    }

    /** Answers the picker the screen started last with this result. */
    private static void answer(Activity screen, Class<? extends Activity> picker, int resultCode, Intent data) {
        // started() gives the intent the picker was started with; passing it to receiveResult
        // links the result to that request.
        shadowOf(screen).receiveResult(started(screen, picker), resultCode, data);
        idle();
    }

    @Test
    public void submitsALabPrescription() {
        MainActivity main = fromHomeMenu("开处方");
        KaiChufangActivity kai = next(main, KaiChufangActivity.class);
        // rb_3 shows the lab tab; its form is fragment index 1 once it is added.
        kai.findViewById(R.id.rb_3).performClick();
        idle();
        View form = kai.getSupportFragmentManager().getFragments().get(1).getView();

        form.findViewById(R.id.tv_patientName).performClick();
        Patient patient = new Patient();
        patient.setPatientId("1601");
        patient.setPatientName("周敏");
        patient.setPatientSex("2");
        patient.setBirthday("1985-03-01");
        // A hand-built patient stands in for the picker's choice; the picker's own result code is
        // used so the form accepts it.
        answer(kai, SelectPatientActivity.class, SelectPatientActivity.SELECT_PATIENT_RESULT, new Intent().putExtra("patient", patient));
        form.findViewById(R.id.tv_diagnosis).performClick();
        answer(kai, ZhenduanActivity.class, ZhenduanActivity.SELECT_DIAGNOSIS_RESULT, new Intent()
                .putExtra("zhenduanName", "贫血").putExtra("zhenduanId", "7").putExtra("selectDiagnoseList", new ArrayList<Zhenduan>()));
        form.findViewById(R.id.tv_addTest).performClick();
        // Built from JSON, so the item has id, name and price as the picker would return them.
        TestingGoodBean item = new Gson().fromJson("{\"goodsId\":\"g1\",\"goodsName\":\"血常规\",\"goodsPrice\":\"30\"}", TestingGoodBean.class);
        answer(kai, SelectTestingGoodActivity.class, SelectTestingGoodActivity.SELECT_TESTINGGOOD_RESULT,
                new Intent().putExtra("selectTestingGoodList", new ArrayList<>(Collections.singletonList(item))));
        form.findViewById(R.id.btn_submit).performClick();
        idle();

        // The newest row is the one this submit created.
        Map<String, Object> sent = server.records("testingPrescription").get(server.records("testingPrescription").size() - 1);
        assertEquals("1601", sent.get("patientId"));
        assertEquals("贫血", sent.get("diagnosis"));
        // One picked item gives a goodsIds of just "g1".
        assertEquals("g1", sent.get("goodsIds"));
        // The screen opened after submitting shows the same prescription the server stored.
        assertEquals(sent.get("prescriptionId"), started(kai, TestingInfoActivity.class).getStringExtra("prescriptionId"));
    }

    /** An item the back office lists without a price is picked and the total counts it as 0. */
    @Test
    public void anItemListedWithoutAPriceIsTotalledAsZero() {
        // A row with no goodsPrice field, added before the picker loads its list.
        server.records("testingGoods").add(record("goodsId", "g2", "goodsName", "尿常规"));
        MainActivity main = fromHomeMenu("开处方");
        KaiChufangActivity kai = next(main, KaiChufangActivity.class);
        kai.findViewById(R.id.rb_3).performClick();
        idle();
        View form = kai.getSupportFragmentManager().getFragments().get(1).getView();

        form.findViewById(R.id.tv_addTest).performClick();
        // the picker gets its own copy of the form's empty selection, as the parcelled intent gives it
        SelectTestingGoodActivity select = Robolectric.buildActivity(SelectTestingGoodActivity.class, new Intent().putExtra("selectTestingGoodList", new ArrayList<TestingGoodBean>())).setup().get();
        idle();
        ListView items = select.findViewById(R.id.listview_nopull);
        // Creates the list's child views, so getChildAt can reach the rows.
        shadowOf(items).populateItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Rows are matched by name, not position, so where the server puts the new item does
            // not matter.
            if (findText(items.getChildAt(i), "尿常规") != null) items.getChildAt(i).findViewById(R.id.ll_body).performClick();
        }
        select.findViewById(R.id.btn_ok).performClick();
        // The picker's own result code and intent are passed back through the request the form
        // started.
        answer(kai, SelectTestingGoodActivity.class, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The price-less item is counted as 0, so the total is 0.00.
        assertEquals("费用共计：￥0.00", ((TextView) form.findViewById(R.id.tv_sum)).getText().toString());
    }
}

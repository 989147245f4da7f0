/*
 * Robolectric tests build a consultation bill on the doctor app. Each test picks a patient, a
 * cancer type, a centre and an item in picker screens, returning to the bill after each one, and
 * then checks the bill record the test server stores. The first test follows a bill through
 * submit, detail and the record list. The second checks that changing the patient clears the
 * chosen cancer type, so the bill is refused.
 */
package com.lorvito.doctor.ui.activity.watson;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.ui.DoctorAccountSteps;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.util.MenuOpenMarks;
import com.lorvito.doctor.util.MenuOpenUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Watson consultation bills. */
@RunWith(RobolectricTestRunner.class)
public class WatsonTest {

    /**
     * Casts the view to MyPullToRefreshListView and returns its inner ListView, so that row and
     * clickRow can reach its rows. A view of any other type throws ClassCastException.
     */
    static ListView list(Activity a, int id) {
        return ((MyPullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Rule
    public TestRule keep = AppSession.keepServer();

    /** A bill for a patient the doctor added (picked in the patient picker), a cancer type (shown by its name), a centre and its item is submitted, shown and listed. */
    @Test
    public void watsonBill() {
        login("13570000018", "曹医生");
        // Clears earlier bills and the doctor's local data, so the picker rows used below hold
        // only the patients this test adds.
        fresh("watsonBill");
        DoctorAccountSteps.freshDatabase();
        // the patient's app registered 周宁; the doctor adds him through 添加患者
        put("patient", "patientId", "p-1801", "mainUserId", "m-1801", "patientName", "周宁", "patientSex", "1", "birthday", "1962-05-01", "areaCode", "+86", "phoneNo", "13811112222");
        MainActivity main = home(R.id.rb_main);
        // Adding the seeded patient by phone links him to this doctor, which puts him in the
        // picker the bill opens.
        DoctorAccountSteps.addPatient(main, "13811112222");
        MenuOpenUtil.open(main, MenuOpenMarks.watson);
        Activity bill = next(main);

        click(bill, R.id.tv_patientName);
        Activity patients = next(bill);
        // Each picker is closed with back(bill, …) so that the next click lands on the bill screen
        // again.
        clickRow(list(patients, R.id.ptr_lv), 0);
        back(bill, patients);
        click(bill, R.id.tv_diagnosis);
        Activity types = next(bill);
        clickRow(list(types, R.id.ptr_cancer_type), 1); // 胃癌
        back(bill, types);
        click(bill, R.id.tv_service);
        Activity centres = next(bill);
        clickRow(list(centres, R.id.listview_pull), 0);
        back(bill, centres);
        click(bill, R.id.tv_add);
        Activity items = next(bill);
        ((CheckBox) row(list(items, R.id.listview_pull), 0).findViewById(R.id.checkbox)).setChecked(true);
        click(items, R.id.btn_submit);
        back(bill, items);
        // The one checked item gives this total.
        assertEquals("￥1200.50", text(bill, R.id.tv_sumPrice));
        click(bill, R.id.btn_submit);

        assertEquals("提交成功", toast());
        Map<String, Object> sent = last("watsonBill");
        assertEquals("周宁", sent.get("patientName"));
        assertEquals("p-1801", sent.get("patientId"));
        assertEquals("W1", sent.get("centerId"));
        assertEquals("1", sent.get("payType"));
        assertEquals("K2", sent.get("diagnosis")); // kept as the app sent it
        Activity detail = next(bill);
        // Only the name and sex at the start of the line are pinned; the rest is not checked.
        assertTrue(text(detail, R.id.tv_patientName).startsWith("周宁　男　"));
        assertEquals("肿瘤会诊中心", text(detail, R.id.tv_service));
        // The detail shows the name for the stored code K2.
        assertEquals("胃癌", text(detail, R.id.tv_diagnosis));

        // The bill screen is reopened to reach the record list through right_txt.
        MenuOpenUtil.open(main, MenuOpenMarks.watson);
        Activity again = next(main);
        click(again, R.id.right_txt);
        Activity records = next(again);
        assertEquals("周宁", text(row(list(records, R.id.listview_pull), 0), R.id.tv_patient));
        assertEquals("胃癌", text(row(list(records, R.id.listview_pull), 0), R.id.tv_diagnosis));
    }

    /** The cancer type picked for one patient is dropped when another patient is picked, so that patient's bill is not sent with it. */
    @Test
    public void switchingPatientDropsTheCancerType() {
        login("13570000018", "曹医生");
        fresh("watsonBill");
        DoctorAccountSteps.freshDatabase();
        put("patient", "patientId", "p-1802", "mainUserId", "m-1802", "patientName", "钱进", "patientSex", "1", "birthday", "1960-03-01", "areaCode", "+86", "phoneNo", "13811113333");
        put("patient", "patientId", "p-1803", "mainUserId", "m-1803", "patientName", "孙丽", "patientSex", "2", "birthday", "1965-07-01", "areaCode", "+86", "phoneNo", "13811114444");
        MainActivity main = home(R.id.rb_main);
        DoctorAccountSteps.addPatient(main, "13811113333");
        DoctorAccountSteps.addPatient(main, "13811114444");
        MenuOpenUtil.open(main, MenuOpenMarks.watson);
        Activity bill = next(main);

        click(bill, R.id.tv_patientName);
        Activity patients = next(bill);
        clickRow(list(patients, R.id.ptr_lv), 0);
        back(bill, patients);
        click(bill, R.id.tv_diagnosis);
        Activity types = next(bill);
        clickRow(list(types, R.id.ptr_cancer_type), 1);
        back(bill, types);
        click(bill, R.id.tv_patientName);
        Activity others = next(bill);
        // A second patient is picked after the cancer type was chosen for the first.
        clickRow(list(others, R.id.ptr_lv), 1);
        back(bill, others);
        click(bill, R.id.tv_service);
        Activity centres = next(bill);
        clickRow(list(centres, R.id.listview_pull), 0);
        back(bill, centres);
        click(bill, R.id.tv_add);
        Activity items = next(bill);
        ((CheckBox) row(list(items, R.id.listview_pull), 0).findViewById(R.id.checkbox)).setChecked(true);
        click(items, R.id.btn_submit);
        back(bill, items);
        // The diagnosis label falls back to its prompt. Submitting is refused with a toast, and no
        // bill record exists.
        assertEquals("请选择诊断信息", text(bill, R.id.tv_diagnosis));
        click(bill, R.id.btn_submit);

        assertEquals("请选择癌症类型", toast());
        assertEquals(null, last("watsonBill"));
    }
}

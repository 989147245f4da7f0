package com.lorvito.doctor.ui.activity.watson;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectPatientActivity;
import com.lorvito.doctor.util.MenuOpenMarks;
import com.lorvito.doctor.util.MenuOpenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J18 Watson consultation bills. */
@RunWith(RobolectricTestRunner.class)
public class WatsonTest {

    static ListView list(Activity a, int id) {
        return ((MyPullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** J18: a bill for a patient, a cancer type, a centre and its item is submitted, shown and listed. */
    @Test
    public void watsonBill() {
        login("13570000018", "曹医生");
        fresh("watsonBill");
        MainActivity main = home(R.id.rb_main);
        MenuOpenUtil.open(main, MenuOpenMarks.watson);
        Activity bill = next(main);

        click(bill, R.id.tv_patientName);
        Patient patient = new Patient();
        patient.setPatientName("周宁");
        patient.setPhoneNo("13811112222");
        patient.setPatientSex("1");
        patient.setBirthday("1962-05-01");
        shadowOf(bill).receiveResult(shadowOf(bill).getNextStartedActivity(), SelectPatientActivity.SELECT_PATIENT_RESULT, new Intent().putExtra("patient", patient));
        idle();
        click(bill, R.id.tv_diagnosis);
        Activity types = next(bill);
        clickRow(list(types, R.id.ptr_cancer_type), 0);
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
        assertEquals("￥1200.50", text(bill, R.id.tv_sumPrice));
        click(bill, R.id.btn_submit);

        assertEquals("提交成功", toast());
        Map<String, Object> sent = last("watsonBill");
        assertEquals("周宁", sent.get("patientName"));
        assertEquals("W1", sent.get("centerId"));
        assertEquals("1", sent.get("payType"));
        Activity detail = next(bill);
        assertTrue(text(detail, R.id.tv_patientName).startsWith("周宁　男　"));
        assertEquals("肿瘤会诊中心", text(detail, R.id.tv_service));

        MenuOpenUtil.open(main, MenuOpenMarks.watson);
        Activity again = next(main);
        click(again, R.id.right_txt);
        Activity records = next(again);
        assertEquals("周宁", text(row(list(records, R.id.listview_pull), 0), R.id.tv_patient));
    }
}

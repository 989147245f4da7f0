package com.lorvito.doctor.ui.activity.chufang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.bean.DrugStore;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.PrescriptionRecordBean;
import com.lorvito.doctor.bean.TestingGoodBean;
import com.lorvito.doctor.bean.Zhenduan;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.testing.AppSession.clickText;
import static com.lorvito.doctor.testing.AppSession.dialog;
import static com.lorvito.doctor.testing.AppSession.idle;
import static com.lorvito.doctor.testing.AppSession.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1–P11: writing, checking and voiding a prescription with its pickers. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        AppSession.login();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        T activity = Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        return activity;
    }

    private static Map<String, Object> record(Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            r.put((String) keyValues[i], keyValues[i + 1]);
        }
        return r;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Returns a picker's result to the fragment that asked for it. */
    private static void answer(Activity host, Class<?> picker, int resultCode, Intent data) {
        shadowOf(host).receiveResult(new Intent(host, picker), resultCode, data);
        idle();
    }

    @Test
    public void writesAWesternPrescriptionAndOpensIt() {
        server.records("prescriptionPassword").add(record("pwdStatus", 0, "isLockl", 0));
        KaiChufangActivity kai = open(KaiChufangActivity.class, new Intent());
        assertTrue(((RadioButton) kai.findViewById(R.id.rb_1)).isChecked());
        View form = kai.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("第一人民医院", ((TextView) form.findViewById(R.id.tv_hospitalName)).getText().toString());

        form.findViewById(R.id.tv_patientName).performClick();
        Patient patient = new Patient();
        patient.setPatientId("p-1");
        patient.setPatientName("张三");
        patient.setPatientSex("1");
        patient.setBirthday("1970-05-01");
        answer(kai, SelectPatientActivity.class, SelectPatientActivity.SELECT_PATIENT_RESULT, new Intent().putExtra("patient", patient));
        form.findViewById(R.id.tv_diagnosis).performClick();
        answer(kai, ZhenduanActivity.class, ZhenduanActivity.SELECT_DIAGNOSIS_RESULT, new Intent()
                .putExtra("zhenduanName", "高血压").putExtra("zhenduanId", "9").putExtra("selectDiagnoseList", new ArrayList<Zhenduan>()));
        form.findViewById(R.id.tv_addDrug).performClick();
        Drug drug = new Drug();
        drug.setDrugCode("D101");
        drug.setDrugTradeName("阿莫西林胶囊");
        drug.setUsage("每日三次");
        answer(kai, SelectDrugActivity.class, SelectDrugActivity.SELECT_DRUG_RESULT, new Intent().putExtra("add_drug_list", GsonUtil.toJson(Collections.singletonList(drug))));

        form.findViewById(R.id.btn_submit).performClick();
        idle();
        Map<String, Object> stored = last(server.records("prescription"));
        assertEquals("高血压", stored.get("diagnoseName"));
        assertEquals("1", stored.get("hospitalId"));
        Intent info = shadowOf(kai).getNextStartedActivity();
        assertEquals(ChufangInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(stored.get("id"), info.getStringExtra("prescription_id"));
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    @Test
    public void picksAPatientSeenInTheLastDay() {
        // registered through the patient's app, then added by the doctor
        server.records("patient").add(record("patientId", "p-24", "patientName", "赵六", "patientSex", "1", "areaCode", "+86", "phoneNo", "13700000024"));
        PatientTask.addPatientRelationtWithSource("c", "", "p-24", "赵六", "1", null, null, "13700000024", "+86", null, null, null, null, null, null, null,
                new ApiCallBack2<>());
        idle();
        SelectPatientActivity select = open(SelectPatientActivity.class, new Intent());
        ListView recent = select.findViewById(R.id.listview);
        shadowOf(recent).performItemClick(indexOf(recent, "赵六"));
        assertEquals(SelectPatientActivity.SELECT_PATIENT_RESULT, shadowOf(select).getResultCode());
        assertEquals("p-24", ((Patient) shadowOf(select).getResultIntent().getSerializableExtra("patient")).getPatientId());
    }

    private static int indexOf(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppSession.find(list.getChildAt(i), text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void addsADiagnosisAndReturnsIt() {
        ZhenduanActivity zhenduan = open(ZhenduanActivity.class, new Intent().putExtra("selectDiagnoseList", new ArrayList<Zhenduan>()));
        clickText(zhenduan.getWindow().getDecorView(), "添加");
        ((EditText) dialog().findViewById(R.id.edittext)).setText("糖尿病");
        clickText(dialog(), "确定");
        assertEquals("糖尿病", last(server.records("diagnose")).get("diagnoseName"));
        zhenduan.findViewById(R.id.btn_submit).performClick();
        assertEquals(ZhenduanActivity.SELECT_DIAGNOSIS_RESULT, shadowOf(zhenduan).getResultCode());
        assertEquals("糖尿病", shadowOf(zhenduan).getResultIntent().getStringExtra("zhenduanName"));
    }

    @Test
    public void addsAnAllergyToThePatient() {
        AllergicActivity allergic = open(AllergicActivity.class, new Intent().putExtra("patient_id", "p-1"));
        clickText(allergic.getWindow().getDecorView(), "添加");
        ((EditText) dialog().findViewById(R.id.edittext)).setText("青霉素");
        clickText(dialog(), "确定");
        assertEquals("p-1", last(server.records("allergic")).get("patientId"));
        allergic.findViewById(R.id.back_btn).performClick();
        assertEquals(AllergicActivity.SELECT_ALLERGIC_RESULT, shadowOf(allergic).getResultCode());
        assertEquals("青霉素", shadowOf(allergic).getResultIntent().getStringExtra("allergic"));
    }

    @Test
    public void choosesADrugOfTheDrugstore() {
        SelectDrugActivity select = open(SelectDrugActivity.class, new Intent().putExtra("drug_list", "[]")
                .putExtra("drug_store_id", "201").putExtra("drug_type", 1));
        Fragment box = select.getSupportFragmentManager().getFragments().get(0);
        ListView drugs = ((MyPullToRefreshListView) box.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        int row = indexOf(drugs, "阿莫西林");
        drugs.getChildAt(row).findViewById(R.id.layout_main).performClick();
        select.findViewById(R.id.btn_sure).performClick();
        assertEquals(SelectDrugActivity.SELECT_DRUG_RESULT, shadowOf(select).getResultCode());
        List<Drug> chosen = GsonUtil.fromJson(shadowOf(select).getResultIntent().getStringExtra("add_drug_list"), new TypeToken<List<Drug>>() {
        });
        assertEquals("D101", chosen.get(0).getDrugCode());
    }

    @Test
    public void composesTheUsage() {
        SelectUsageActivity usage = open(SelectUsageActivity.class, new Intent().putExtra("usage", ""));
        GridView grid = usage.findViewById(R.id.gridView);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(2);
        usage.findViewById(R.id.eatafter).performClick();
        usage.findViewById(R.id.btn_submit).performClick();
        assertEquals("每日三次，饭后", shadowOf(usage).getResultIntent().getStringExtra("usage"));
    }

    @Test
    public void choosesACommonDrugstoreOrOneOnTheMap() {
        server.records("drugStore").add(record("drugstore_id", "202", "drugstore_name", "常用大药房", "latitude", "39.9", "longitude", "116.4"));
        SelectDrugStoreActivity store = open(SelectDrugStoreActivity.class, SelectDrugStoreActivity.startForResult(RuntimeEnvironment.getApplication(), 1, "", false, "1"));
        Fragment common = store.getSupportFragmentManager().getFragments().get(0);
        ListView list = ((MyPullToRefreshListView) common.getView().findViewById(R.id.ptr_drug_store)).getRefreshableView();
        shadowOf(list).performItemClick(indexOf(list, "常用大药房"));
        assertEquals("202", ((DrugStore) shadowOf(store).getResultIntent().getSerializableExtra("drug_store")).getDrugstore_id());

        store.findViewById(R.id.right_img).performClick();
        assertEquals(SelectDrugStoreByMapActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picksATcmSyndromeType() {
        server.records("diseaseType").add(record("disease_type_id", "s1", "name", "肝阳上亢"));
        SelectDiseaseActivity disease = open(SelectDiseaseActivity.class, new Intent().putExtra("selectDiseaseId", ""));
        ListView list = ((MyPullToRefreshListView) disease.findViewById(R.id.listview_pull)).getRefreshableView();
        int row = indexOf(list, "肝阳上亢");
        list.getChildAt(row).findViewById(R.id.ll_zhenduan).performClick();
        disease.findViewById(R.id.btn_submit).performClick();
        assertEquals(SelectDiseaseActivity.SELECT_DISEASE_RESULT, shadowOf(disease).getResultCode());
        assertEquals("肝阳上亢", shadowOf(disease).getResultIntent().getStringExtra("selectDiseaseName"));
    }

    @Test
    public void picksLabItems() {
        server.records("testingGoods").add(record("goodsId", "g1", "goodsName", "血常规", "goodsPrice", "30"));
        SelectTestingGoodActivity select = open(SelectTestingGoodActivity.class, new Intent().putExtra("selectTestingGoodList", new ArrayList<TestingGoodBean>()));
        ListView list = select.findViewById(R.id.listview_nopull);
        list.getChildAt(indexOf(list, "血常规")).findViewById(R.id.ll_body).performClick();
        select.findViewById(R.id.btn_ok).performClick();
        List<TestingGoodBean> chosen = (List<TestingGoodBean>) shadowOf(select).getResultIntent().getSerializableExtra("selectTestingGoodList");
        assertEquals("g1", chosen.get(0).getGoodsId());
    }

    @Test
    public void submittedListOpensEachPrescription() {
        ArrayList<PrescriptionRecordBean> list = new ArrayList<>();
        for (String id : new String[]{"r1", "r2"}) {
            PrescriptionRecordBean bean = new PrescriptionRecordBean();
            bean.setPrescription_id(id);
            bean.setPatient_name("张三");
            bean.setStatus("有效");
            list.add(bean);
        }
        KaiChufangSubmitListActivity submitted = open(KaiChufangSubmitListActivity.class, new Intent().putExtra("list", list));
        ListView rows = submitted.findViewById(R.id.listview_nopull);
        shadowOf(rows).performItemClick(1);
        assertEquals("r2", shadowOf(submitted).getNextStartedActivity().getStringExtra("prescription_id"));
    }

    @Test
    public void voidsAPrescriptionAndCallsItsDrugstore() {
        server.records("prescription").add(record("id", "rx-9", "prescriptionId", "rx-9", "hosp_name", "第一人民医院", "status", "有效",
                "prescription_type", "1", "patient_name", "张三", "drugstore_telphone", "010-00000001"));
        ChufangInfoActivity info = open(ChufangInfoActivity.class, new Intent().putExtra("prescription_id", "rx-9"));
        assertEquals("第一人民医院处方单", text(info, R.id.tv_hospitalName));
        assertEquals("待取药", text(info, R.id.tv_status));

        info.findViewById(R.id.iv_callphone).performClick();
        info.onRequestPermissionsResult(8, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:010-00000001", call.getDataString());

        info.findViewById(R.id.ll_bottom).performClick();
        clickText(dialog(), "确定");
        assertEquals("作废", last(server.records("prescription")).get("pState"));
        assertEquals("已作废", text(info, R.id.tv_status));
    }
}

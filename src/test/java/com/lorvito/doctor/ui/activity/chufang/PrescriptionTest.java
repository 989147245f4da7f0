/*
 * Drives the doctor app's prescription screens end to end in Robolectric, checking what they show
 * and what they write to the server. Each test logs in against the server from
 * StandIn.ensureStarted, seeds or reads its named record lists directly, then clicks through real
 * activities. The pick helper runs a host's picker and feeds the result back, so a form can be
 * filled one picker at a time. The indexOf and tapRow helpers find list rows by the text they
 * show. Assertions read both the views and the last server record of a kind.
 */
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
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixdavex.bybaselib.DB.bean.Patient;
import com.ixdavex.bybaselib.bean.DrugStore;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.TestingGoodBean;
import com.lorvito.doctor.net.PatientTask;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.DoctorAccountSteps;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.ui.activity.patient.PrescriptionRecordActivity;
import com.lorvito.doctor.ui.fragment.kaichufang.KaiZhongyaoFragment;
import com.ixdavex.bybaselib.app.AppConstants;
import com.zbar.lib.CaptureActivity;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;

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
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.open;
import static com.lorvito.doctor.ui.DoctorAccountSteps.record;
import static com.lorvito.doctor.testing.AppSession.clickText;
import static com.lorvito.doctor.testing.AppSession.dialog;
import static com.lorvito.doctor.testing.AppSession.idle;
import static com.lorvito.doctor.testing.AppSession.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing, checking and voiding a prescription with its pickers, and the doctor's and the patient's prescription records. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        // The server handle is kept so each test can seed and inspect record lists by name, such
        // as "drug", "prescription" or "drugStore".
        server = StandIn.ensureStarted();
        AppSession.login();
    }

    /**
     * Reads a TextView's current text as a String; fails with ClassCastException if the id is not
     * a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view of the host that starts a picker, runs the picker and hands its result back. */
    private static <T extends Activity> void pick(Activity host, View opener, Class<T> picker, java.util.function.Consumer<T> use) {
        // The opener must start exactly the picker class asked for; the assert below fails
        // otherwise.
        opener.performClick();
        idle();
        // getNextStartedActivity consumes the intent, so a second pick sees only the next launch
        // from the host.
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        // The picker is built from the very intent the host sent, so it gets the host's extras.
        T screen = Robolectric.buildActivity(picker, asked).setup().get();
        idle();
        use.accept(screen);
        idle();
        // Passing the same request intent lets Robolectric find the host's request code, so the
        // host's onActivityResult sees the picker's code and data as in a real return.
        shadowOf(host).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private static void tapRow(ListView list, String text) {
        // Clicks the row's inner layout_main view rather than the list item, since that inner view
        // carries the row's click handler in these pickers.
        list.getChildAt(indexOf(list, text)).findViewById(R.id.layout_main).performClick();
    }

    /** Opens the prescription form from the home menu. */
    private static KaiChufangActivity form(MainActivity main) {
        // Tab 0 of the main screen holds the menu; the prescription entry is found by its label
        // text.
        DoctorAccountSteps.click(DoctorAccountSteps.tab(main, 0), "开处方");
        return next(main, KaiChufangActivity.class);
    }

    @Test
    public void writesAPrescriptionWithAGlobalDrugWhoseSubmittedListOpensItAndWhoseDrugstoreTheNextTakes() {
        // Patient 8101 must exist before the patient picker opens, since the picker lists recent
        // patients from the server.
        AppSession.addPatient("8101", "张三", "13911110001", null);
        PrescriptionTask.addDoctorDiagnose("糖尿病", new ApiCallBack2());
        // Edits the seeded drug record in place, so drug D102 comes back marked global (isGlobal
        // "1") in this test.
        for (Map<String, Object> r : server.records("drug")) {
            if ("D102".equals(r.get("drugCode"))) {
                r.put("isGlobal", "1");
            }
        }
        MainActivity main = DoctorAccountSteps.main();
        KaiChufangActivity kai = form(main);
        View form = kai.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("第一人民医院", ((TextView) form.findViewById(R.id.tv_hospitalName)).getText().toString());
        // No drugstore is set before the first prescription, so the store field starts empty.
        assertEquals("", ((TextView) form.findViewById(R.id.tv_storeName)).getText().toString());

        pick(kai, form.findViewById(R.id.tv_patientName), SelectPatientActivity.class, select -> {
            ListView recent = select.findViewById(R.id.listview);
            shadowOf(recent).performItemClick(indexOf(recent, "张三"));
        });
        pick(kai, form.findViewById(R.id.tv_diagnosis), ZhenduanActivity.class, zhenduan -> {
            // The diagnosis picker adds a new entry through its dialog, then submits it as the
            // choice.
            clickText(zhenduan.getWindow().getDecorView(), "添加");
            ((EditText) dialog().findViewById(R.id.edittext)).setText("高血压");
            clickText(dialog(), "确定");
            zhenduan.findViewById(R.id.btn_submit).performClick();
        });
        pick(kai, form.findViewById(R.id.ll_storeName), SelectDrugStoreActivity.class, store -> {
            Fragment common = store.getSupportFragmentManager().getFragments().get(0);
            ListView stores = ((MyPullToRefreshListView) common.getView().findViewById(R.id.ptr_drug_store)).getRefreshableView();
            shadowOf(stores).performItemClick(indexOf(stores, "人民路药房"));
        });
        // With a drugstore chosen, the picker lists the drugs the server has for the western prescription.
        pick(kai, form.findViewById(R.id.tv_addDrug), SelectDrugActivity.class, select -> {
            Fragment library = select.getSupportFragmentManager().getFragments().get(0);
            ListView drugs = ((MyPullToRefreshListView) library.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
            tapRow(drugs, "阿莫西林");
            tapRow(drugs, "布洛芬");
            // Both ticked rows return together when btn_sure is pressed.
            select.findViewById(R.id.btn_sure).performClick();
        });
        form.findViewById(R.id.btn_submit).performClick();
        idle();

        // Submitting opens a list of what was sent; two drugs, one of them global, give two rows,
        // and row 1 is expected to hold one drug.
        KaiChufangSubmitListActivity submitted = next(kai, KaiChufangSubmitListActivity.class);
        ListView rows = submitted.findViewById(R.id.listview_nopull);
        assertEquals(2, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(1);
        ChufangInfoActivity info = next(submitted, ChufangInfoActivity.class);
        // The opened detail must be the most recently stored prescription on the server.
        assertEquals(last(server.records("prescription")).get("prescription_id"), info.getIntent().getStringExtra("prescription_id"));
        assertEquals("第一人民医院处方单", text(info, R.id.tv_hospitalName));
        assertTrue(text(info, R.id.tv_patientName).startsWith("张三    男"));
        assertEquals("高血压", text(info, R.id.tv_diagnosis));
        assertEquals("人民路药房", text(info, R.id.tv_storeName));
        assertEquals("共1种", text(info, R.id.tv_drugNum));
        // indexOf throws AssertionError when no row shows the text, so this line alone asserts the
        // drug is listed.
        indexOf(info.findViewById(R.id.lv_drugList), "布洛芬缓释胶囊");
        assertEquals("8101", last(server.records("prescription")).get("patientId"));

        // Opening a second form checks that the drugstore chosen for the last prescription is
        // filled in again.
        View next = form(main).getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("人民路药房", ((TextView) next.findViewById(R.id.tv_storeName)).getText().toString());
    }

    @Test
    public void aSyndromeTypeAddedInOnePickerIsListedInTheNextWhoseChoiceLetsTheTcmFormAddHerbsAndPrescribe() {
        AppSession.addPatient("8102", "赵六", "13911110003", null);
        KaiChufangActivity kai = form(DoctorAccountSteps.main());
        // rb_4 switches the form to the herbal (TCM) tab, which adds a KaiZhongyaoFragment.
        kai.findViewById(R.id.rb_4).performClick();
        idle();
        View form = null;
        // The herbal form is found by type, not by index, because the fragment list also holds the
        // western form.
        for (Fragment f : kai.getSupportFragmentManager().getFragments()) if (f instanceof KaiZhongyaoFragment) form = f.getView();
        pick(kai, form.findViewById(R.id.tv_patientName), SelectPatientActivity.class, select -> {
            ListView recent = select.findViewById(R.id.listview);
            shadowOf(recent).performItemClick(indexOf(recent, "赵六"));
        });
        // The first picker run only adds the syndrome type through its dialog and returns without
        // choosing it.
        pick(kai, form.findViewById(R.id.tv_disease), SelectDiseaseActivity.class, disease -> {
            clickText(disease.getWindow().getDecorView(), "添加");
            ((EditText) dialog().findViewById(R.id.edittext)).setText("肝阳上亢");
            clickText(dialog(), "确定");
        });
        // A fresh picker run must list the type added above; choosing it and submitting fills the
        // form's disease field.
        pick(kai, form.findViewById(R.id.tv_disease), SelectDiseaseActivity.class, disease -> {
            ListView types = ((MyPullToRefreshListView) disease.findViewById(R.id.listview_pull)).getRefreshableView();
            types.getChildAt(indexOf(types, "肝阳上亢")).findViewById(R.id.ll_zhenduan).performClick();
            disease.findViewById(R.id.btn_submit).performClick();
        });
        pick(kai, form.findViewById(R.id.tv_addDrug), SelectDrugActivity.class, select -> {
            // In the drug picker, rb_4 shows the herb list, which becomes the second fragment at
            // index 1.
            select.findViewById(R.id.rb_4).performClick();
            idle();
            Fragment library = select.getSupportFragmentManager().getFragments().get(1);
            ListView herbs = ((MyPullToRefreshListView) library.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
            tapRow(herbs, "天麻");
            idle();
            select.findViewById(R.id.btn_sure).performClick();
        });
        ((EditText) form.findViewById(R.id.et_num)).setText("7");
        ((EditText) form.findViewById(R.id.et_takenote)).setText("水煎服，每日一剂，早晚分服");
        // Submitting goes straight to the herbal detail screen, unlike the western form's
        // submitted list.
        form.findViewById(R.id.btn_submit).performClick();
        idle();
        TCMChufangInfoActivity info = next(kai, TCMChufangInfoActivity.class);
        assertEquals("肝阳上亢", text(info, R.id.tv_disease));
        // The seven doses typed into et_num appear as "处方量7剂" within the drug count text.
        assertTrue(text(info, R.id.tv_drugNum).contains("处方量7剂"));
        assertEquals("水煎服，每日一剂，早晚分服", text(info, R.id.tv_takenote));
    }

    /**
     * Returns the last record of a list; an empty list throws IndexOutOfBoundsException from
     * get(-1).
     */
    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    /**
     * populateItems lays out the rows first, then the first child whose subtree shows the text
     * wins; callers use the index both as a child index and as an item position.
     */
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
    public void addsAnAllergyToThePatient() {
        // The allergy screen is opened for patient id "p-1", which the stored allergy record must
        // carry.
        AllergicActivity allergic = open(AllergicActivity.class, new Intent().putExtra("patient_id", "p-1"));
        clickText(allergic.getWindow().getDecorView(), "添加");
        ((EditText) dialog().findViewById(R.id.edittext)).setText("青霉素");
        clickText(dialog(), "确定");
        assertEquals("p-1", last(server.records("allergic")).get("patientId"));
        // Going back returns SELECT_ALLERGIC_RESULT with the added allergy name in the "allergic"
        // extra.
        allergic.findViewById(R.id.back_btn).performClick();
        assertEquals(AllergicActivity.SELECT_ALLERGIC_RESULT, shadowOf(allergic).getResultCode());
        assertEquals("青霉素", shadowOf(allergic).getResultIntent().getStringExtra("allergic"));
    }

    @Test
    public void composesTheUsage() {
        // An empty "usage" extra starts the composer with nothing selected.
        SelectUsageActivity usage = open(SelectUsageActivity.class, new Intent().putExtra("usage", ""));
        GridView grid = usage.findViewById(R.id.gridView);
        shadowOf(grid).populateItems();
        // Grid position 2 plus the after-meal option combine into "每日三次，饭后", frequency then meal
        // timing.
        shadowOf(grid).performItemClick(2);
        usage.findViewById(R.id.eatafter).performClick();
        usage.findViewById(R.id.btn_submit).performClick();
        assertEquals("每日三次，饭后", shadowOf(usage).getResultIntent().getStringExtra("usage"));
    }

    @Test
    public void choosesACommonDrugstoreOrOneOnTheMap() {
        // Drugstore 202 is seeded with coordinates, so it can appear in the common list as well as
        // on the map.
        server.records("drugStore").add(record("drugstore_id", "202", "drugstore_name", "常用大药房", "latitude", "39.9", "longitude", "116.4"));
        // startForResult builds the opening intent, so the screen gets the same extras a form
        // would pass.
        SelectDrugStoreActivity store = open(SelectDrugStoreActivity.class, SelectDrugStoreActivity.startForResult(RuntimeEnvironment.getApplication(), 1, "", false, "1"));
        Fragment common = store.getSupportFragmentManager().getFragments().get(0);
        ListView list = ((MyPullToRefreshListView) common.getView().findViewById(R.id.ptr_drug_store)).getRefreshableView();
        shadowOf(list).performItemClick(indexOf(list, "常用大药房"));
        // The chosen store comes back as a serialized DrugStore under "drug_store".
        assertEquals("202", ((DrugStore) shadowOf(store).getResultIntent().getSerializableExtra("drug_store")).getDrugstore_id());

        // right_img switches to the map picker by starting SelectDrugStoreByMapActivity.
        store.findViewById(R.id.right_img).performClick();
        assertEquals(SelectDrugStoreByMapActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picksLabItems() {
        server.records("testingGoods").add(record("goodsId", "g1", "goodsName", "血常规", "goodsPrice", "30"));
        // An empty selection list is passed in, so the one ticked item is the whole result.
        SelectTestingGoodActivity select = open(SelectTestingGoodActivity.class, new Intent().putExtra("selectTestingGoodList", new ArrayList<TestingGoodBean>()));
        ListView list = select.findViewById(R.id.listview_nopull);
        // The item is ticked through its ll_body view, not the list item itself.
        list.getChildAt(indexOf(list, "血常规")).findViewById(R.id.ll_body).performClick();
        select.findViewById(R.id.btn_ok).performClick();
        List<TestingGoodBean> chosen = (List<TestingGoodBean>) shadowOf(select).getResultIntent().getSerializableExtra("selectTestingGoodList");
        assertEquals("g1", chosen.get(0).getGoodsId());
    }

    /** The western tab's list of a prescription record screen. */
    private static ListView western(PrescriptionRecordActivity records) {
        // Fragment 0 is the western tab, the one shown when the record screen opens.
        View tab = records.getSupportFragmentManager().getFragments().get(0).getView();
        return ((MyPullToRefreshListView) tab.findViewById(R.id.ptr_record)).getRefreshableView();
    }

    @Test
    public void recordsOfTheDoctorAndOfThePatientOpenThePrescriptionWhichCallsItsDrugstoreAndIsVoided() {
        // a new patient, whose account the add-patient screen's save makes
        String[] patient = new String[1];
        PatientTask.addPatientRelationtWithSource("1", "", "", "李四", "1", "1970-05-01", "", "13911110002", "+86", "", "1", null, null, null, null, null, new ApiCallBack2<String>() {
            @Override
            public void onMsgSuccess(String patientId) {
                patient[0] = patientId;
            }
        });
        // The add-patient call completes during idle, so patient[0] is set before it is read
        // below.
        idle();
        // prescribe returns the new prescription's id, which the detail screen must later be
        // opened with.
        String id = AppSession.prescribe(patient[0], "李四");
        MainActivity main = DoctorAccountSteps.main();
        DoctorAccountSteps.tab(main, 3).findViewById(R.id.layout_user_recipe).performClick();
        PrescriptionRecordActivity records = next(main, PrescriptionRecordActivity.class);
        // The four tab labels are joined with single spaces to check their text and order in one
        // assertion.
        assertEquals("西药处方 中成药处方 检验处方 中草药处方", text(records, R.id.rb_1) + " " + text(records, R.id.rb_2) + " " + text(records, R.id.rb_3) + " " + text(records, R.id.rb_4));
        ListView list = western(records);
        View row = list.getChildAt(indexOf(list, "李四"));
        assertEquals("高血压", ((TextView) row.findViewById(R.id.tv_diagnosis)).getText().toString());
        // A freshly written prescription is listed with status "待取药".
        assertEquals("待取药", ((TextView) row.findViewById(R.id.tv_chufang_status)).getText().toString());
        shadowOf(list).performItemClick(indexOf(list, "李四"));
        ChufangInfoActivity info = next(records, ChufangInfoActivity.class);
        assertEquals(id, info.getIntent().getStringExtra("prescription_id"));
        assertEquals("共2种", text(info, R.id.tv_drugNum));

        info.findViewById(R.id.iv_callphone).performClick();
        // The test grants CALL_PHONE itself with request code 8; the screen then starts the call.
        info.onRequestPermissionsResult(8, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals("android.intent.action.CALL", call.getAction());
        // The dialed number is the one the prescription's drugstore record carries on the server.
        assertEquals("tel:010-00000001", call.getDataString());

        // The bottom bar is visible for this pending prescription; confirming its dialog voids it.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_bottom).getVisibility());
        info.findViewById(R.id.ll_bottom).performClick();
        clickText(dialog(), "确定");
        assertEquals("已作废", text(info, R.id.tv_status));

        // The patient's own records, from the patient's code scanned on the home tab.
        DoctorAccountSteps.tab(main, 0).findViewById(R.id.iv_code).performClick();
        CaptureActivity scan = next(main, CaptureActivity.class);
        ((EditText) scan.findViewById(R.id.capture_code)).setText(AppConstants.URL_QRCODE_PATIENT + patient[0] + AppConstants.URL_QRCODE_TEXT);
        scan.findViewById(R.id.capture_done).performClick();
        // The scanner's result goes back to the main screen, which then opens that patient's page.
        shadowOf(main).receiveResult(scan.getIntent(), Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        idle();
        PatientMainPageActivity page = next(main, PatientMainPageActivity.class);
        page.findViewById(R.id.ll_chufang_record).performClick();
        ListView own = western(next(page, PrescriptionRecordActivity.class));
        // The patient's own record list shows the same prescription as voided.
        assertEquals("已作废", ((TextView) own.getChildAt(indexOf(own, "李四")).findViewById(R.id.tv_chufang_status)).getText().toString());
    }

    /** An amount typed into a drug's row, its field still focused, stays the drug's amount when another drug is added. */
    @Test
    public void anAmountTypedForADrugStaysWhenAnotherDrugIsAdded() {
        KaiChufangActivity kai = form(DoctorAccountSteps.main());
        View form = kai.getSupportFragmentManager().getFragments().get(0).getView();
        // A drugstore is chosen first, since the drug picker lists drugs only once one is set.
        pick(kai, form.findViewById(R.id.ll_storeName), SelectDrugStoreActivity.class, store -> {
            Fragment common = store.getSupportFragmentManager().getFragments().get(0);
            ListView stores = ((MyPullToRefreshListView) common.getView().findViewById(R.id.ptr_drug_store)).getRefreshableView();
            shadowOf(stores).performItemClick(indexOf(stores, "人民路药房"));
        });
        ListView rows = form.findViewById(R.id.lv_drugList);
        for (String name : new String[]{"阿莫西林", "布洛芬"}) {
            // Each drug is added in its own picker run, so the second add rebuilds the form's drug
            // list.
            pick(kai, form.findViewById(R.id.tv_addDrug), SelectDrugActivity.class, select -> {
                Fragment library = select.getSupportFragmentManager().getFragments().get(0);
                tapRow(((MyPullToRefreshListView) library.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView(), name);
                select.findViewById(R.id.btn_sure).performClick();
            });
            if (name.equals("阿莫西林")) {
                EditText amount = rows.getChildAt(indexOf(rows, "阿莫西林")).findViewById(R.id.edt_show_amount);
                // Focus comes before the text, so the value is still in a focused field when the
                // next drug is added.
                amount.requestFocus();
                amount.setText("3");
            }
        }
        // Both drugs must be listed, and the first must keep its amount of 3 after the list
        // changes.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("3", ((EditText) rows.getChildAt(indexOf(rows, "阿莫西林")).findViewById(R.id.edt_show_amount)).getText().toString());
    }

    /** Checking one TCM experience formula, then another, hands back only the second one's herbs. */
    @Test
    public void checkingAnotherTcmFormulaReplacesTheFirstOnesHerbs() {
        // Two formulas, each of a single herb (D104, then D105), are stored through the API before
        // the picker opens.
        for (String[] f : new String[][]{{"天麻方", "D104"}, {"钩藤方", "D105"}}) {
            Drug herb = new Drug();
            herb.setDrugCode(f[1]);
            List<Drug> herbs = new ArrayList<>();
            herbs.add(herb);
            PrescriptionTask.AddChineseMedicineEmpirical(f[0], "3", "", "肝阳上亢", "", herbs, new ApiCallBack2<>());
            idle();
        }
        // the herbal prescription's drug picker, as its form opens it before a drugstore is chosen
        SelectDrugActivity select = open(SelectDrugActivity.class, new Intent().putExtra("drug_list", "[]").putExtra("hospitalId", "1").putExtra("drug_type", 3));
        // rb_3 shows the experience formulas, whose fragment is at index 1.
        select.findViewById(R.id.rb_3).performClick();
        idle();
        Fragment formulas = select.getSupportFragmentManager().getFragments().get(1);
        ListView list = ((MyPullToRefreshListView) formulas.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        for (String name : new String[]{"天麻方", "钩藤方"}) {
            // Checking the second formula must drop the first's herb, leaving only D105 in the
            // result.
            list.getChildAt(indexOf(list, name)).findViewById(R.id.checkbox).performClick();
            idle();
        }
        select.findViewById(R.id.btn_sure).performClick();
        // The result is a JSON list of drugs under "add_drug_list", parsed with Gson into Drug
        // objects.
        List<Drug> chosen = GsonUtil.fromJson(shadowOf(select).getResultIntent().getStringExtra("add_drug_list"), new TypeToken<List<Drug>>() {
        });
        assertEquals(1, chosen.size());
        assertEquals("D105", chosen.get(0).getDrugCode());
    }

    @Test
    public void aPatientTappedInTheListWhileASearchIsTypedButNotSentIsTheOneChosen() {
        // The patient is put in a group "门诊" so they show in the patients tab's grouped list.
        AppSession.addPatient("8104", "钱七", "13911110004", AppSession.addGroup("门诊"));
        MainActivity main = DoctorAccountSteps.main();
        // Pulling tab 1's list refreshes the patients before the form opens.
        DoctorAccountSteps.pull(DoctorAccountSteps.tab(main, 1).findViewById(R.id.pulltorefreshexpendlistview), true);
        KaiChufangActivity kai = form(main);
        View form = kai.getSupportFragmentManager().getFragments().get(0).getView();
        pick(kai, form.findViewById(R.id.tv_patientName), SelectPatientActivity.class, select -> {
            // typed but not sent: the list still shows the local patients
            ((EditText) select.findViewById(R.id.edt_search_patient)).setText("钱");
            ListView local = ((MyPullToRefreshListView) select.findViewById(R.id.ptr_lv)).getRefreshableView();
            // Rows are built through the adapter with the header count added, because adapter
            // positions include header views; the matching row is clicked.
            for (int row = 0; row < DoctorAccountSteps.rows(local); row++) {
                if (AppSession.find(local.getAdapter().getView(row + local.getHeaderViewsCount(), null, local), "钱七") != null) DoctorAccountSteps.clickRow(local, row);
            }
        });
        assertEquals("钱七", text(kai, R.id.tv_patientName));
    }

    @Test
    public void theFormKeepsWhatWasTypedWhenTheScreenTurns() {
        // The form activity is built without an intent and then recreated, as on a screen turn.
        ActivityController<KaiChufangActivity> screen = Robolectric.buildActivity(KaiChufangActivity.class).setup();
        idle();
        ((EditText) screen.get().findViewById(R.id.et_describe)).setText("头痛三天");
        screen.recreate();
        idle();
        List<Fragment> forms = screen.get().getSupportFragmentManager().getFragments();
        // Exactly one form fragment after recreation: the restored one, with no second copy added.
        assertEquals(1, forms.size());
        assertEquals("头痛三天", ((EditText) forms.get(0).getView().findViewById(R.id.et_describe)).getText().toString());
    }

    /** Renewing a patient's request opens the western form with the age the renewed prescription's birthday gives. */
    @Test
    public void aRenewalOpensTheFormWithThePatientsAge() {
        String written = AppSession.prescribe("8105", "孙八");
        // the patient asks the doctor through the patient's app to renew the prescription
        server.records("rePrescription").add(record("cp_id", "R8105", "prescription_id", written, "patient_id", "Y8105", "doc_id", UserDao.getYFZDoctorId(), "cpstatus", "0"));
        XufangInfoActivity info = open(XufangInfoActivity.class, new Intent().putExtra("represcription_id", "R8105"));
        info.findViewById(R.id.btn_xufang).performClick();
        KaiChufangActivity kai = next(info, KaiChufangActivity.class);
        // Period.between counts whole years, so the age rises only once the birthday has passed in
        // the current year.
        int age = java.time.Period.between(java.time.LocalDate.of(1970, 5, 1), java.time.LocalDate.now()).getYears();
        assertTrue(text(kai, R.id.tv_patientSexAge).endsWith(" " + age + "岁"));
    }
}

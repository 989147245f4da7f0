package com.lorvito.doctor.ui.activity.drugbox;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.TCMDrugClassicBean;
import com.lorvito.doctor.bean.Zuhefang;
import com.lorvito.doctor.eventbus.RefreshDrugEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.PartE;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDiseaseActivity;
import com.lorvito.doctor.ui.activity.patient.FillInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.open;
import static com.lorvito.doctor.testing.AppSession.clickText;
import static com.lorvito.doctor.testing.AppSession.dialog;
import static com.lorvito.doctor.testing.AppSession.idle;
import static com.lorvito.doctor.testing.AppSession.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1–D6: the drug box, its combination editors, formula details (herbs from their drug records), drug requests and instructions. */
@RunWith(RobolectricTestRunner.class)
public class DrugBoxTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        AppSession.login();
    }

    private static Drug drug(String code, String name) {
        Drug drug = new Drug();
        drug.setDrugCode(code);
        drug.setDrugTradeName(name);
        return drug;
    }

    /** Taps the tick of the library row that shows this drug name. */
    private static void tick(DrugLiberaryActivity library, String name) {
        ListView list = ((MyPullToRefreshListView) library.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppSession.find(list.getChildAt(i), name) != null) {
                list.getChildAt(i).findViewById(R.id.img_select).performClick();
            }
        }
    }

    /** Taps "完成" in the library and hands its answer back to the screen that opened it. */
    private static void done(Activity from, DrugLiberaryActivity library) {
        clickText(library.getWindow().getDecorView(), "完成");
        shadowOf(from).receiveResult(new Intent(from, DrugLiberaryActivity.class), shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    @Test
    public void drugBoxListsTheDoctorsDrugsAndAddsFromTheLibrary() {
        Drug kept = drug("D101", "阿莫西林胶囊");
        kept.setPackageChineseName("阿莫西林");
        PrescriptionTask.addDrugToBox(kept, new ApiCallBack2<>());
        idle();
        CommonDrugActivity box = open(CommonDrugActivity.class, new Intent());
        assertTrue(((RadioButton) box.findViewById(R.id.rb_1)).isChecked());
        Fragment western = box.getSupportFragmentManager().getFragments().get(0);
        ListView list = ((MyPullToRefreshListView) western.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        shadowOf(list).populateItems();
        assertTrue(AppSession.find(list, "阿莫西林") != null);
        clickText(box.getWindow().getDecorView(), "+");
        DrugLiberaryActivity library = next(box, DrugLiberaryActivity.class);
        assertEquals("药品库", ((TextView) library.findViewById(R.id.top_txt)).getText().toString());
    }

    @Test
    public void savesANewWesternCombination() {
        NewZuhefangActivity add = open(NewZuhefangActivity.class, new Intent());
        add.findViewById(R.id.tv_zuhefang_name).performClick();
        shadowOf(add).receiveResult(new Intent(add, FillInfoActivity.class), 5, new Intent().putExtra("zuhefang_name", "感冒"));
        add.findViewById(R.id.tv_zuhefang_adapt).performClick();
        clickText(dialog(), "儿童");
        add.findViewById(R.id.tv_add_drug).performClick();
        DrugLiberaryActivity library = next(add, DrugLiberaryActivity.class);
        tick(library, "阿莫西林");
        tick(library, "布洛芬");
        tick(library, "布洛芬");
        done(add, library);
        add.findViewById(R.id.btn_save).performClick();
        idle();
        Map<String, Object> saved = last(server.records("combination"));
        assertEquals("感冒", saved.get("applyDisease"));
        assertEquals("1", saved.get("applyPerson"));
        List<?> drugs = (List<?>) saved.get("listCombinationDrug");
        assertEquals(1, drugs.size());
        assertEquals("D101", ((Map<?, ?>) drugs.get(0)).get("drugCode"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void editsAndDeletesACombination() {
        Zuhefang zuhefang = new Zuhefang();
        zuhefang.setCombinationId("c-1");
        zuhefang.setDoctorId(UserDao.getDoctorId());
        zuhefang.setApplyDisease("咳嗽");
        zuhefang.setApplyPerson("2");
        zuhefang.setListCombinationDrug(new ArrayList<>(Collections.singletonList(drug("D101", "阿莫西林胶囊"))));
        EditZuhefangActivity edit = open(EditZuhefangActivity.class, new Intent().putExtra("bean", zuhefang));
        assertEquals("成年", ((TextView) edit.findViewById(R.id.tv_zuhefang_adapt)).getText().toString());
        edit.findViewById(R.id.tv_zuhefang_adapt).performClick();
        clickText(dialog(), "老年");
        edit.findViewById(R.id.btn_save).performClick();
        idle();
        Map<String, Object> updated = last(server.records("combination"));
        assertEquals("c-1", updated.get("combinationId"));
        assertEquals("3", updated.get("applyPerson"));

        EditZuhefangActivity again = open(EditZuhefangActivity.class, new Intent().putExtra("bean", zuhefang));
        clickText(again.getWindow().getDecorView(), "删除");
        assertTrue(again.isFinishing());
        for (Map<String, Object> r : server.records("combination")) {
            assertTrue(!"c-1".equals(r.get("combinationId")));
        }
    }

    @Test
    public void savesATcmExperienceFormulaOfTwoHerbsWhichItsDetailAndEditorShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PartE.click(PartE.tab(main, 0), "常用药");
        CommonDrugActivity box = next(main, CommonDrugActivity.class);
        box.findViewById(R.id.rb_5).performClick();
        idle();
        clickText(box.getWindow().getDecorView(), "+");
        NewCTMZuhefangActivity add = next(box, NewCTMZuhefangActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("天麻钩藤饮");
        add.findViewById(R.id.tv_disease).performClick();
        shadowOf(add).receiveResult(new Intent(add, SelectDiseaseActivity.class), SelectDiseaseActivity.SELECT_DISEASE_RESULT,
                new Intent().putExtra("selectDiseaseId", "s1").putExtra("selectDiseaseName", "肝阳上亢"));
        add.findViewById(R.id.tv_adapt).performClick();
        clickText(dialog(), "成年");
        add.findViewById(R.id.tv_add_drug).performClick();
        DrugLiberaryActivity library = next(add, DrugLiberaryActivity.class);
        tick(library, "天麻");
        tick(library, "钩藤");
        done(add, library);
        ListView herbs = add.findViewById(R.id.lv_drug_list);
        shadowOf(herbs).populateItems();
        herbs.getChildAt(0).findViewById(R.id.btn_add_amount).performClick();
        add.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(add.isFinishing());

        View tab = box.getSupportFragmentManager().getFragments().get(box.getSupportFragmentManager().getFragments().size() - 1).getView();
        ListView formulas = ((MyPulltoRefreshSwipemenuListView) tab.findViewById(R.id.swipemenu_listview_pull)).getRefreshableView();
        View row = formulas.getAdapter().getView(formulas.getHeaderViewsCount(), null, formulas);
        assertTrue(AppSession.find(row, "天麻钩藤饮") != null);
        row.findViewById(R.id.iv_arrow).performClick();
        TCMDrugGroupInfoActivity info = next(box, TCMDrugGroupInfoActivity.class);
        assertEquals("天麻 先煎 2g", ((TextView) info.findViewById(R.id.tv_drug1)).getText().toString());
        assertEquals("钩藤 后下 1g", ((TextView) info.findViewById(R.id.tv_drug2)).getText().toString());

        row.findViewById(R.id.iv_edit).performClick();
        NewCTMZuhefangActivity edit = next(box, NewCTMZuhefangActivity.class);
        ListView edited = edit.findViewById(R.id.lv_drug_list);
        shadowOf(edited).populateItems();
        assertEquals("钩藤", ((TextView) edited.getChildAt(1).findViewById(R.id.tv_drug_name)).getText().toString());
        assertEquals("后下 （g）", ((TextView) edited.getChildAt(1).findViewById(R.id.tv_drug_standard)).getText().toString());
    }

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(RefreshDrugEvent event) {
        events.add(event);
    }

    @Test
    public void classicFormulaDrugOpensItsDetailWhichAddsItToTheBox() {
        TCMDrugClassicBean classic = new TCMDrugClassicBean();
        classic.setTMPClassicPrescriptionName("六味地黄丸");
        Drug herb = drug("D101", "阿莫西林胶囊");
        for (Map<String, Object> r : server.records("drug")) {
            if ("D101".equals(r.get("drugCode"))) {
                r.put("textAndPictures", "说明书正文");
            }
        }
        classic.setDetails(new ArrayList<>(Collections.singletonList(herb)));
        TCMDrugClassicInfoActivity info = open(TCMDrugClassicInfoActivity.class, new Intent().putExtra("TCMDrugClassicBean", classic));
        info.findViewById(R.id.tv_drug1).performClick();
        DrugInfoActivity detail = next(info, DrugInfoActivity.class);
        assertEquals("0.25g*24粒", ((TextView) detail.findViewById(R.id.tv_drug_standard)).getText().toString());

        EventBus.getDefault().register(this);
        detail.findViewById(R.id.btn_drug_box).performClick();
        idle();
        EventBus.getDefault().unregister(this);
        Map<String, Object> added = last(server.records("drugBox"));
        assertEquals("D101", added.get("drugCode"));
        assertEquals(UserDao.getDoctorId(), added.get("doctorId"));
        assertEquals("移出常用药", ((TextView) detail.findViewById(R.id.btn_drug_box)).getText().toString());
        assertEquals(1, events.size());

        detail.findViewById(R.id.tv_instructions).performClick();
        DrugDescriptionActivity description = next(detail, DrugDescriptionActivity.class);
        assertEquals("说明书正文", ((TextView) description.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void drugRequestPageSwitchesToItsHistory() {
        DrugApplyWebActivity apply = open(DrugApplyWebActivity.class, new Intent().putExtra("title", "药品申请"));
        WebView wv = apply.findViewById(R.id.wv);
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("/adddrugneed/doctorId/" + UserDao.getDoctorId()));
        clickText(apply.getWindow().getDecorView(), "历史申请");
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("/drugneedlist/doctorId/" + UserDao.getDoctorId()));
        assertEquals("历史申请", ((TextView) apply.findViewById(R.id.top_txt)).getText().toString());
    }
}

/*
 * Drives the drug box and the screens it opens in Robolectric: tab lists, western combinations,
 * herbal experience and classic formulas, drug details, instructions and the drug request web
 * page. Each test logs in, seeds server records directly or through PrescriptionTask, clicks
 * through real activities, and checks both views and the server's record lists. Helpers find list
 * rows by shown text, tick drugs in the drug library, and pass the library's result back to the
 * screen that opened it. One test also subscribes the test class itself to EventBus to count
 * refresh events.
 */
package com.lorvito.doctor.ui.activity.drugbox;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.bean.Zuhefang;
import com.lorvito.doctor.eventbus.RefreshDrugEvent;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.DoctorAccountSteps;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDiseaseActivity;
import com.lorvito.doctor.ui.activity.chufang.SelectDrugActivity;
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
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.open;
import static com.lorvito.doctor.testing.AppSession.clickText;
import static com.lorvito.doctor.testing.AppSession.dialog;
import static com.lorvito.doctor.testing.AppSession.idle;
import static com.lorvito.doctor.testing.AppSession.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drug box, its combination editors, formula details (herbs from their drug records), drug requests and instructions. */
@RunWith(RobolectricTestRunner.class)
public class DrugBoxTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        // The server is started before login; the handle lets tests read and edit record lists
        // such as "drugBox" and "combination".
        server = StandIn.ensureStarted();
        AppSession.login();
    }

    /**
     * Builds a Drug with only a code and trade name, enough for the box and combination calls
     * here.
     */
    private static Drug drug(String code, String name) {
        Drug drug = new Drug();
        drug.setDrugCode(code);
        drug.setDrugTradeName(name);
        return drug;
    }

    /** Taps the tick of the library row that shows this drug name. */
    private static void tick(DrugLiberaryActivity library, String name) {
        // Ticks through the row's img_select view; a second tick on the same row unticks it.
        row(((MyPullToRefreshListView) library.findViewById(R.id.pull_refresh_list)).getRefreshableView(), name).findViewById(R.id.img_select).performClick();
    }

    /** The row of a list that shows this text. */
    private static View row(ListView list, String text) {
        // Lays out the rows, returns the first child showing the text, and fails the test if none
        // does.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppSession.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps "完成" in the library and hands its answer back to the screen that opened it. */
    private static void done(Activity from, DrugLiberaryActivity library) {
        // Finishing is done through the "完成" label; the library's result code and data are then
        // delivered to the opener.
        clickText(library.getWindow().getDecorView(), "完成");
        shadowOf(from).receiveResult(new Intent(from, DrugLiberaryActivity.class), shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
    }

    /**
     * Last record of a list; an empty list makes get(-1) throw.
     */
    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }

    /** The list of a tab of the drug box (its fragment in the order shown first). */
    private static ListView tabList(CommonDrugActivity box, int shown) {
        // Fragments are indexed in the order their tabs were first shown, so a tab opened second
        // is index 1 whatever its position in the bar.
        Fragment tab = box.getSupportFragmentManager().getFragments().get(shown);
        ListView list = ((MyPullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void drugBoxListsEachTabsDrugsWhichShowAsBoxedAndAreRemoved() {
        Drug kept = drug("D101", "阿莫西林胶囊");
        kept.setPackageChineseName("阿莫西林");
        // One western drug and one herb are boxed, so each must show on its own tab only.
        PrescriptionTask.addDrugToBox(kept, new ApiCallBack2<>());
        PrescriptionTask.addDrugToBox(drug("D104", "天麻"), new ApiCallBack2<>());
        idle();
        CommonDrugActivity box = open(CommonDrugActivity.class, new Intent());
        assertTrue(((RadioButton) box.findViewById(R.id.rb_1)).isChecked());
        ListView western = tabList(box, 0);
        assertTrue(AppSession.find(western, "阿莫西林") != null);
        assertTrue(AppSession.find(western, "天麻") == null);
        box.findViewById(R.id.rb_2).performClick();
        idle();
        ListView herbs = tabList(box, 1);
        assertTrue(AppSession.find(herbs, "天麻") != null);
        assertTrue(AppSession.find(herbs, "阿莫西林") == null);

        row(western, "阿莫西林").findViewById(R.id.iv_arrow).performClick();
        DrugInfoActivity detail = next(box, DrugInfoActivity.class);
        // A boxed drug's detail offers removal; one tap flips the label and removes D101 from
        // "drugBox".
        assertEquals("移出常用药", ((TextView) detail.findViewById(R.id.btn_drug_box)).getText().toString());
        detail.findViewById(R.id.btn_drug_box).performClick();
        idle();
        assertEquals("加入常用药", ((TextView) detail.findViewById(R.id.btn_drug_box)).getText().toString());
        for (Map<String, Object> r : server.records("drugBox")) {
            assertTrue(!"D101".equals(r.get("drugCode")));
        }
        clickText(box.getWindow().getDecorView(), "+");
        DrugLiberaryActivity library = next(box, DrugLiberaryActivity.class);
        assertEquals("药品库", ((TextView) library.findViewById(R.id.top_txt)).getText().toString());
        View boxed = row(((MyPullToRefreshListView) library.findViewById(R.id.pull_refresh_list)).getRefreshableView(), "天麻");
        // The library marks the boxed herb with the checkbox_select drawable; ticking it again
        // removes D104 from the box.
        assertEquals(R.drawable.checkbox_select, shadowOf(((ImageView) boxed.findViewById(R.id.img_select)).getDrawable()).getCreatedFromResId());
        tick(library, "天麻");
        idle();
        assertEquals(0, server.records("drugBox").stream().filter(r -> "D104".equals(r.get("drugCode"))).count());
    }

    @Test
    public void savesAWesternCombinationWhichTheBoxListsEditsAndDeletes() {
        CommonDrugActivity box = open(CommonDrugActivity.class, new Intent());
        // rb_4 shows the combinations tab, which becomes fragment index 1 here.
        box.findViewById(R.id.rb_4).performClick();
        idle();
        clickText(box.getWindow().getDecorView(), "+");
        NewZuhefangActivity add = next(box, NewZuhefangActivity.class);
        add.findViewById(R.id.tv_zuhefang_name).performClick();
        FillInfoActivity name = next(add, FillInfoActivity.class);
        ((EditText) name.findViewById(R.id.edt_content)).setText("感冒");
        name.findViewById(R.id.btn_save).performClick();
        // The name editor's result is delivered to the new-combination screen under its own
        // request intent.
        shadowOf(add).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        add.findViewById(R.id.tv_zuhefang_adapt).performClick();
        // Choosing "儿童" is saved as applyPerson "1"; later "老年" is saved as "3".
        clickText(dialog(), "儿童");
        add.findViewById(R.id.tv_add_drug).performClick();
        DrugLiberaryActivity library = next(add, DrugLiberaryActivity.class);
        tick(library, "阿莫西林");
        // Ticking 布洛芬 twice unticks it, so only D101 is saved in listCombinationDrug.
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
        // Saving closes the new-combination screen.
        assertTrue(add.isFinishing());

        EditZuhefangActivity edit = editListed(box);
        assertEquals("儿童", ((TextView) edit.findViewById(R.id.tv_zuhefang_adapt)).getText().toString());
        edit.findViewById(R.id.tv_zuhefang_adapt).performClick();
        clickText(dialog(), "老年");
        edit.findViewById(R.id.btn_save).performClick();
        idle();
        Map<String, Object> updated = last(server.records("combination"));
        // The edit keeps combinationId, so it updates the stored combination rather than adding
        // one.
        assertEquals(saved.get("combinationId"), updated.get("combinationId"));
        assertEquals("3", updated.get("applyPerson"));

        EditZuhefangActivity again = editListed(box);
        // Deleting closes the editor and removes the record with the saved combinationId.
        clickText(again.getWindow().getDecorView(), "删除");
        assertTrue(again.isFinishing());
        for (Map<String, Object> r : server.records("combination")) {
            assertTrue(!saved.get("combinationId").equals(r.get("combinationId")));
        }
    }

    /** Taps the edit mark of the first combination the box's combination tab lists. */
    private static EditZuhefangActivity editListed(CommonDrugActivity box) {
        // Index 1 is the combinations tab, the second shown in the tests that call this.
        Fragment tab = box.getSupportFragmentManager().getFragments().get(1);
        ExpandableListView list = ((MyPullToRefreshExpandableListView) tab.getView().findViewById(R.id.pulltorefreshexpendlistview)).getRefreshableView();
        // The group view is built directly from the adapter for group 0, and its edit mark is
        // tapped.
        list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.iv_edit).performClick();
        return next(box, EditZuhefangActivity.class);
    }

    @Test
    public void savesATcmExperienceFormulaOfTwoHerbsWhichItsDetailAndEditorShow() {
        // Here the box is reached from the main screen's "常用药" entry instead of being opened
        // directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        DoctorAccountSteps.click(DoctorAccountSteps.tab(main, 0), "常用药");
        CommonDrugActivity box = next(main, CommonDrugActivity.class);
        box.findViewById(R.id.rb_5).performClick();
        idle();
        clickText(box.getWindow().getDecorView(), "+");
        NewCTMZuhefangActivity add = next(box, NewCTMZuhefangActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("天麻钩藤饮");
        add.findViewById(R.id.tv_disease).performClick();
        SelectDiseaseActivity disease = next(add, SelectDiseaseActivity.class);
        clickText(disease.getWindow().getDecorView(), "添加");
        ((EditText) dialog().findViewById(R.id.edittext)).setText("肝阳上亢");
        clickText(dialog(), "确定");
        row(((MyPullToRefreshListView) disease.findViewById(R.id.listview_pull)).getRefreshableView(), "肝阳上亢").findViewById(R.id.ll_zhenduan).performClick();
        disease.findViewById(R.id.btn_submit).performClick();
        // The chosen syndrome type is delivered back to the formula screen, filling its disease
        // field.
        shadowOf(add).receiveResult(disease.getIntent(), shadowOf(disease).getResultCode(), shadowOf(disease).getResultIntent());
        add.findViewById(R.id.tv_adapt).performClick();
        clickText(dialog(), "成年");
        add.findViewById(R.id.tv_add_drug).performClick();
        DrugLiberaryActivity library = next(add, DrugLiberaryActivity.class);
        tick(library, "天麻");
        tick(library, "钩藤");
        done(add, library);
        ListView herbs = add.findViewById(R.id.lv_drug_list);
        shadowOf(herbs).populateItems();
        // One tap on the first herb's add button takes its amount from 1 to 2, so the detail
        // expects 2g for 天麻 and 1g for the untouched 钩藤.
        herbs.getChildAt(0).findViewById(R.id.btn_add_amount).performClick();
        ((EditText) add.findViewById(R.id.et_describe)).setText("平肝息风，清热活血");
        add.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(add.isFinishing());

        // The herbal formula tab was shown last, so its fragment is the last in the list.
        View tab = box.getSupportFragmentManager().getFragments().get(box.getSupportFragmentManager().getFragments().size() - 1).getView();
        ListView formulas = ((MyPulltoRefreshSwipemenuListView) tab.findViewById(R.id.swipemenu_listview_pull)).getRefreshableView();
        // The row is built through the adapter at the header count, the first data position.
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
        // The editor shows each herb's method with its unit as "后下 （g）".
        assertEquals("后下 （g）", ((TextView) edited.getChildAt(1).findViewById(R.id.tv_drug_standard)).getText().toString());
        assertEquals("平肝息风，清热活血", ((EditText) edit.findViewById(R.id.et_describe)).getText().toString());
    }

    /**
     * Events this test object receives while registered on EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Counts RefreshDrugEvent posts while this object is registered on the default EventBus.
     */
    @Subscribe
    public void on(RefreshDrugEvent event) {
        events.add(event);
    }

    @Test
    public void classicFormulasListTheirHerbsWhoseDetailAddsOneToTheBox() {
        // Herb D104 gets instruction text so its description screen has content to show.
        for (Map<String, Object> r : server.records("drug")) {
            if ("D104".equals(r.get("drugCode"))) {
                r.put("textAndPictures", "说明书正文");
            }
        }
        // a classic formula of other herbs, as the back office files it
        if (server.records("classicPrescription").stream().noneMatch(r -> "603".equals(r.get("TMPClassicPrescriptionId")))) {
            server.records("classicPrescription").add(DoctorAccountSteps.record("TMPClassicPrescriptionId", "603", "TMPClassicPrescriptionName", "板蓝根饮",
                    "Details", new ArrayList<>(java.util.Collections.singletonList(DoctorAccountSteps.record("drugCode", "D103", "ammount", "10")))));
        }
        // the herbal prescription's drug picker, as its form opens it before a drugstore is chosen
        SelectDrugActivity select = open(SelectDrugActivity.class, new Intent().putExtra("drug_list", "[]").putExtra("hospitalId", "1").putExtra("drug_type", 3));
        // The "经典方" tab is opened by its label; its fragment is index 1.
        clickText(select.getWindow().getDecorView(), "经典方");
        Fragment classic = select.getSupportFragmentManager().getFragments().get(1);
        ListView formulas = ((MyPullToRefreshListView) classic.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Only asserts that 天麻汤 is listed, through row's failure when missing.
        row(formulas, "天麻汤");
        // checking one, then another of other herbs, then unchecking the second leaves nothing chosen
        row(formulas, "板蓝根饮").findViewById(R.id.checkbox).performClick();
        row(formulas, "钩藤饮").findViewById(R.id.checkbox).performClick();
        row(formulas, "钩藤饮").findViewById(R.id.checkbox).performClick();
        idle();
        // selectedDrugs is a static field of SelectDrugActivity read directly by the test.
        assertTrue(SelectDrugActivity.selectedDrugs.isEmpty());
        row(formulas, "钩藤饮").findViewById(R.id.iv_arrow).performClick();
        TCMDrugClassicInfoActivity info = next(select, TCMDrugClassicInfoActivity.class);
        // The classic formula's detail lists 钩藤 12g first and 天麻 9g second.
        assertEquals("钩藤 后下 12g", ((TextView) info.findViewById(R.id.tv_drug1)).getText().toString());
        assertEquals("天麻 先煎 9g", ((TextView) info.findViewById(R.id.tv_drug2)).getText().toString());
        info.findViewById(R.id.tv_drug2).performClick();
        DrugInfoActivity detail = next(info, DrugInfoActivity.class);
        assertEquals("10g", ((TextView) detail.findViewById(R.id.tv_drug_standard)).getText().toString());
        assertEquals("加入常用药", ((TextView) detail.findViewById(R.id.btn_drug_box)).getText().toString());

        // The test registers only around the click, so events only counts what that one add posts.
        EventBus.getDefault().register(this);
        detail.findViewById(R.id.btn_drug_box).performClick();
        idle();
        EventBus.getDefault().unregister(this);
        // The add stores D104 with the logged-in doctor's id and flips the button to removal.
        Map<String, Object> added = last(server.records("drugBox"));
        assertEquals("D104", added.get("drugCode"));
        assertEquals(UserDao.getDoctorId(), added.get("doctorId"));
        assertEquals("移出常用药", ((TextView) detail.findViewById(R.id.btn_drug_box)).getText().toString());
        // Exactly one RefreshDrugEvent is expected from one add.
        assertEquals(1, events.size());

        detail.findViewById(R.id.tv_instructions).performClick();
        DrugDescriptionActivity description = next(detail, DrugDescriptionActivity.class);
        assertEquals("说明书正文", ((TextView) description.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void drugRequestPageSwitchesToItsHistory() {
        CommonDrugActivity box = open(CommonDrugActivity.class, new Intent());
        clickText(box.getWindow().getDecorView(), "药品申请");
        DrugApplyWebActivity apply = next(box, DrugApplyWebActivity.class);
        WebView wv = apply.findViewById(R.id.wv);
        // The request page URL ends with the doctor's id under /adddrugneed/doctorId/.
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("/adddrugneed/doctorId/" + UserDao.getDoctorId()));
        // a link on the apply page opens another page, which the WebView keeps in its history
        shadowOf(wv).pushEntryToHistory(shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://wx.service.example/wap/drugdetail/1");
        shadowOf(wv).pushEntryToHistory(shadowOf(wv).getLastLoadedUrl());
        apply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back steps the WebView back once and leaves the activity open.
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertTrue(!apply.isFinishing());
        clickText(apply.getWindow().getDecorView(), "历史申请");
        // The history label loads the /drugneedlist/doctorId/ page and retitles the screen.
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("/drugneedlist/doctorId/" + UserDao.getDoctorId()));
        assertEquals("历史申请", ((TextView) apply.findViewById(R.id.top_txt)).getText().toString());
    }

    @Test
    public void deletingTheOnlyCombinationEmptiesTheBoxTab() {
        Zuhefang zuhefang = new Zuhefang();
        zuhefang.setDoctorId(UserDao.getDoctorId());
        zuhefang.setApplyDisease("咳嗽");
        zuhefang.setApplyPerson("2");
        List<Drug> drugs = new ArrayList<>();
        drugs.add(drug("D101", "阿莫西林胶囊"));
        zuhefang.setListCombinationDrug(drugs);
        // The combination is stored through the API before the box opens, so the tab lists it
        // once.
        PrescriptionTask.addZuhefang(zuhefang, new ApiCallBack2<>());
        idle();
        CommonDrugActivity box = open(CommonDrugActivity.class, new Intent());
        box.findViewById(R.id.rb_4).performClick();
        idle();
        clickText(editListed(box).getWindow().getDecorView(), "删除");
        idle();
        Fragment tab = box.getSupportFragmentManager().getFragments().get(1);
        ExpandableListView list = ((MyPullToRefreshExpandableListView) tab.getView().findViewById(R.id.pulltorefreshexpendlistview)).getRefreshableView();
        // After the only combination is deleted, the tab's adapter has no groups.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }
}

package com.lorvito.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.ChatGoodsBean;
import com.lorvito.doctor.bean.DrugAnalysisBean;
import com.lorvito.doctor.myemum.EditInputType;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.DoctorAccountSteps;
import com.lorvito.doctor.ui.activity.druganalysis.DrugAnalysisActivity;
import com.lorvito.doctor.ui.activity.druganalysis.DrugAnalysisDrugInfoActivity;
import com.lorvito.doctor.ui.activity.druganalysis.DrugAnalysisScreenActivity;
import com.lorvito.doctor.ui.activity.druganalysis.DrugAnalysisScreenListActivity;
import com.lorvito.doctor.ui.activity.mainsearch.GlobalSearchActivity;
import com.lorvito.doctor.ui.activity.mainsearch.GlobalSearchDrugActivity;
import com.lorvito.doctor.ui.activity.qunfa.QunFaActivity;
import com.lorvito.doctor.ui.activity.qunfa.QunFaRecordsActivity;
import com.lorvito.doctor.ui.activity.qunfa.QunFaRecordsDetailActivity;
import com.lorvito.doctor.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.open;
import static com.lorvito.doctor.ui.DoctorAccountSteps.record;
import static com.lorvito.doctor.testing.AppSession.clickText;
import static com.lorvito.doctor.testing.AppSession.dialog;
import static com.lorvito.doctor.testing.AppSession.find;
import static com.lorvito.doctor.testing.AppSession.idle;
import static com.lorvito.doctor.testing.AppSession.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drug-sales analysis, search (drugs, articles and doctors by keyword), mass messages (sent to two patients, then listed), goods, text editors, the WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    /**
     * Kept so tests can seed the server's records, such as popularSearch, article, patient and
     * goods.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        AppSession.login();
    }

    /**
     * Returns the index of the first child row whose views contain the text. For example, if only
     * the second of three rows shows it, the result is 1. The index is a child position, so it
     * matches the item position only while every row is on screen.
     */
    private static int row(ListView list, String text) {
        // Robolectric lists have no child views until populated from the adapter, so without this
        // the loop would see zero rows.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return i;
            }
        }
        // Fails the test with the text that was looked for, instead of returning an index that
        // does not exist.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no such view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void drugsPrescribedAreListedByPeriodAndFiltered() {
        AppSession.login();
        AppSession.addPatient("8201", "赵六", "13911110003", null);
        // Two prescriptions of the same patient are what make the prescription count read 2 on the
        // drug page.
        AppSession.prescribe("8201", "赵六");
        AppSession.prescribe("8201", "赵六");
        DrugAnalysisActivity analysis = open(DrugAnalysisActivity.class, new Intent());
        // Fragment 0 of the analysis screen is the today tab, where the drug just prescribed is
        // listed.
        Fragment today = analysis.getSupportFragmentManager().getFragments().get(0);
        ListView list = ((MyPullToRefreshListView) today.getView().findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(list).performItemClick(row(list, "阿莫西林"));
        DrugAnalysisDrugInfoActivity info = next(analysis, DrugAnalysisDrugInfoActivity.class);
        assertEquals("阿莫西林", text(info, R.id.tv_common_name));
        assertEquals("阿莫西林胶囊", text(info, R.id.tv_trade_name));
        assertEquals("示例制药", text(info, R.id.tv_company));
        assertEquals("2", text(info, R.id.tv_chufang_num));
        // No drug has been collected, so the collection count stays 0.
        assertEquals("0", text(info, R.id.tv_quyao_num));
        clickText(analysis.getWindow().getDecorView(), "昨天");
        // After 昨天 is tapped, fragment 1 is the yesterday tab, which has no prescriptions in this
        // data.
        Fragment yesterday = analysis.getSupportFragmentManager().getFragments().get(1);
        ListView none = ((MyPullToRefreshListView) yesterday.getView().findViewById(R.id.listview_pull)).getRefreshableView();
        shadowOf(none).populateItems();
        assertEquals(null, find(none, "阿莫西林"));

        clickText(analysis.getWindow().getDecorView(), "筛选");
        DrugAnalysisScreenActivity screen = next(analysis, DrugAnalysisScreenActivity.class);
        ((EditText) screen.findViewById(R.id.et_name)).setText("布洛");
        screen.findViewById(R.id.btn_search).performClick();
        // Lets the filter search finish, since the list screen is opened only when the answer
        // arrives.
        idle();
        DrugAnalysisScreenListActivity found = next(screen, DrugAnalysisScreenListActivity.class);
        ListView filtered = found.findViewById(R.id.listview_nopull);
        // Only one drug name contains 布洛, so the filtered list has exactly one entry.
        assertEquals(1, filtered.getAdapter().getCount());
        assertEquals("布洛芬", ((DrugAnalysisBean) filtered.getAdapter().getItem(0)).getGeneric_name());
    }

    @Test
    public void searchFindsDrugsArticlesAndDoctorsKeepsTheHistoryAndOpensMoreDrugs() {
        // A popular search entry shows on the search screen as tappable text, which the next steps
        // use to start a search.
        server.records("popularSearch").add(record("itemContent", "阿莫西林"));
        server.records("article").add(record("articleId", "a1", "title", "阿莫西林的用法", "describe", "饭后服用", "link", "https://example.org/a1"));
        MainActivity main = DoctorAccountSteps.main();
        DoctorAccountSteps.tab(main, 0).findViewById(R.id.btn_search).performClick();
        GlobalSearchActivity search = next(main, GlobalSearchActivity.class);
        // Tapping the popular keyword runs the search without typing.
        clickText(search.getWindow().getDecorView(), "阿莫西林");
        assertNotNull(find(search.findViewById(R.id.lv_drug), "阿莫西林"));
        assertNotNull(find(search.findViewById(R.id.lv_news), "阿莫西林的用法"));
        assertEquals(View.GONE, search.findViewById(R.id.tv_doctorMore).getVisibility());

        EditText box = search.findViewById(R.id.edittext);
        // Searches for the logged-in doctor's own name, so the doctor list has a match.
        box.setText(AppSession.NAME);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertNotNull(find(search.findViewById(R.id.lv_doctor), "第一人民医院 | 内科"));
        // Emptying the box brings the history list back into view.
        box.setText("");
        ListView history = search.findViewById(R.id.lv_history);
        // The history holds the two keywords searched so far: the popular drug and the doctor's
        // name.
        assertEquals(2, history.getAdapter().getCount());
        // The left icon on a history row removes that entry, leaving one.
        history.getAdapter().getView(0, null, history).findViewById(R.id.iv_left).performClick();
        assertEquals(1, history.getAdapter().getCount());

        box.setText("阿莫西林");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        search.findViewById(R.id.tv_drugMore).performClick();
        // The more-drugs link starts GlobalSearchDrugActivity; the activity is only checked as
        // started, not built.
        assertEquals(GlobalSearchDrugActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** The intent as Android hands it to another screen: written to a parcel and read back, so no list is shared. */
    private static Intent delivered(Intent intent) {
        // The intent is written to a parcel and read back. setDataPosition(0) rewinds to the
        // start, since otherwise reading would begin where writing stopped and get nothing.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when there is
     * none. A view that is not a ViewGroup fails the loop test at once, so a leaf that is not an
     * EditText returns null.
     */
    private static EditText input(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = input(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aMassMessageToTwoPatientsIsListedAndShown() {
        // Starts from an empty local database, so the records list shows only the message sent
        // here.
        DoctorAccountSteps.freshDatabase();
        // the patients' app registered them
        server.records("patient").add(record("patientId", "p-711", "mainUserId", "m-711", "patientName", "张三", "patientSex", "1", "areaCode", "+86", "phoneNo", "13911110011"));
        server.records("patient").add(record("patientId", "p-712", "mainUserId", "m-712", "patientName", "李四", "patientSex", "2", "areaCode", "+86", "phoneNo", "13911110012"));
        MainActivity main = DoctorAccountSteps.main();
        // Each patient is added through the screens by phone number, matching the records the
        // server was given.
        DoctorAccountSteps.addPatient(main, "13911110011");
        DoctorAccountSteps.addPatient(main, "13911110012");
        DoctorAccountSteps.click(DoctorAccountSteps.tab(main, 0), "群发记录");
        QunFaRecordsActivity records = next(main, QunFaRecordsActivity.class);
        clickText(records.getWindow().getDecorView(), "群发");
        // Peeked before next() takes the intent off the queue. It is needed later to hand a result
        // back to the records screen.
        Intent composing = shadowOf(records).peekNextStartedActivityForResult().intent;
        QunFaActivity compose = next(records, QunFaActivity.class);
        View screen = compose.getWindow().getDecorView();
        screen.findViewById(R.id.iv_adduser).performClick();
        // Kept for the same reason: the compose screen must later receive the picker's result for
        // this very intent.
        Intent asked = shadowOf(compose).peekNextStartedActivity();
        ChoosePatientActivity picker = next(compose, ChoosePatientActivity.class);
        for (String name : new String[]{"张三", "李四"}) {
            ((EditText) picker.findViewById(R.id.filter_edit)).setText(name);
            ListView found = picker.findViewById(R.id.listView);
            found.getChildAt(row(found, name)).findViewById(R.id.patient_checkbox).performClick();
        }
        clickText(picker.getWindow().getDecorView(), "确定");
        // The parcel round trip gives the compose screen its own copy of the picked list, as a
        // real delivery would.
        shadowOf(compose).receiveResult(asked, shadowOf(picker).getResultCode(), delivered(shadowOf(picker).getResultIntent()));
        idle();
        // Recipients are shown joined by commas, in the order they were picked.
        assertEquals("张三,李四", text(compose, R.id.tv_shoujianren));
        // The message box sits somewhere inside the input_menu layout, so input searches it for
        // the EditText.
        input(screen.findViewById(R.id.input_menu)).setText("明天停诊");
        DoctorAccountSteps.click(screen, "发送");
        compose.finish();
        // The compose screen is closed and the records screen gets a cancelled result with no
        // data, as after the user leaves the compose screen. Idling then lets the records screen
        // reload.
        shadowOf(records).receiveResult(composing, Activity.RESULT_CANCELED, null);
        idle();

        ListView list = ((MyPullToRefreshListView) records.findViewById(R.id.listview_pull)).getRefreshableView();
        // The sent message's row is found by its recipients line; the same row must also show the
        // text.
        int sent = row(list, "张三,李四");
        assertNotNull(find(list.getChildAt(sent), "明天停诊"));
        shadowOf(list).performItemClick(sent);
        QunFaRecordsDetailActivity detail = next(records, QunFaRecordsDetailActivity.class);
        assertEquals("明天停诊", text(detail, R.id.tv_content_header));
        // The send time starts with a four-digit year, a two-digit month and a two-digit day, then
        // a space and any time.
        assertTrue(text(detail, R.id.tv_sendtime).matches("\\d{4}-\\d{2}-\\d{2} .*"));
    }

    @Test
    public void goodsArePickedForTheChat() {
        // The one goods item the list will show, with the id checked at the end.
        server.records("goods").add(record("goodsId", "g7", "goodsName", "复合维生素", "goodsTitle", "每日一片"));
        // The type extra 1 is passed when opening the goods list.
        YiXueWeiShiActivity goods = open(YiXueWeiShiActivity.class, new Intent().putExtra("type", 1));
        ListView list = ((MyPullToRefreshListView) goods.findViewById(R.id.listview_pull)).getRefreshableView();
        // The row's own button, not an item click, opens the dialog where a note is typed.
        list.getChildAt(row(list, "复合维生素")).findViewById(R.id.button).performClick();
        ((EditText) dialog().findViewById(R.id.mass_editview)).setText("请按时服用");
        clickText(dialog(), "确定");
        // The result code is the screen's request-code constant, and the picked goods come back as
        // a serializable ChatGoodsBean.
        assertEquals(YiXueWeiShiActivity.REQUEST_CODE_YINGYANGPIN, shadowOf(goods).getResultCode());
        ChatGoodsBean picked = (ChatGoodsBean) shadowOf(goods).getResultIntent().getSerializableExtra("ChatGoodsBean");
        assertEquals("g7", picked.getGoodsId());
    }

    @Test
    public void textEditorsReturnWhatWasTyped() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 77 comes back as the result code when the editor finishes.
        EdittextActivity.startForResult(caller, 77, "邮箱", EditInputType.TEXT, "请输入邮箱");
        EdittextActivity edit = next(caller, EdittextActivity.class);
        clickText(edit.getWindow().getDecorView(), "确定");
        // Pressing 确定 with an empty box shows a toast and sets no result.
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edittext)).setText(" a@b.cn ");
        clickText(edit.getWindow().getDecorView(), "确定");
        assertEquals(77, shadowOf(edit).getResultCode());
        // The surrounding spaces typed are trimmed off in the returned text.
        assertEquals("a@b.cn", shadowOf(edit).getResultIntent().getStringExtra(EdittextActivity.intent_result));

        EdittextMultilineActivity.startForResult(caller, 78, "简介", "请输入简介");
        EdittextMultilineActivity multi = next(caller, EdittextMultilineActivity.class);
        ((EditText) multi.findViewById(R.id.edittext)).setText("擅长高血压");
        clickText(multi.getWindow().getDecorView(), "确定");
        // The multi-line editor answers with its request code, 78, in the same way.
        assertEquals(78, shadowOf(multi).getResultCode());

        // The text screen reads its title under EdittextActivity's title key and shows the text
        // extra.
        TextviewActivity show = open(TextviewActivity.class, new Intent().putExtra(EdittextActivity.intent_title, "简介").putExtra(TextviewActivity.intent_text, "正文"));
        assertEquals("正文", text(show, R.id.textview));
    }

    @Test
    public void weChatCallbackBringsTheAppForwardAndShowsExtensionInfo() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // An empty request message is enough for the callback to start StartActivity.
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        assertEquals(StartActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject extension = new WXAppExtendObject();
        // The extension's extInfo string is what the show-message callback puts in the toast.
        extension.extInfo = "来自微信";
        message.mediaObject = extension;
        entry.onShowMessageFromWXReq(message);
        assertEquals("来自微信", ShadowToast.getTextOfLatestToast());
    }
}

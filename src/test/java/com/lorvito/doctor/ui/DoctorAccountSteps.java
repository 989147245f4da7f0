package com.lorvito.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.DB.DBHelper;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.MD5Util;
import com.lorvito.doctor.R;
import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.patient.AddPatientSetp1Activity;
import com.lorvito.doctor.ui.activity.patient.AddPatientStep2Activity;
import com.lorvito.doctor.ui.activity.patient.PatientMainPageActivity;
import com.lorvito.doctor.util.UserDaoUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A doctor account on the stand-in server, logged in by the password login call
 * and kept in UserDao the way the login screen keeps it; finding and tapping what a screen shows.
 */
public class DoctorAccountSteps {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "pass123";

    /** The stand-in server with the test doctor's account. */
    public static StandInServer server() {
        return account(PHONE, "9001");
    }

    /**
     * The stand-in server with a certified doctor's account of this phone (password PASSWORD), registered through the app
     * with its practice place, which the back office certified. The account's ids are the stand-in's: id is not used.
     */
    public static StandInServer account(String phone, String id) {
        StandInServer server = StandIn.ensureStarted();
        if (server.records("doctor").stream().noneMatch(r -> phone.equals(r.get("phoneNo")))) {
            AppSession.register(phone, PASSWORD, "王医生");
            server.records("doctor").stream().filter(r -> phone.equals(r.get("phoneNo"))).findFirst().get().putAll(record("doctorType", "1", "status", "2"));
        }
        return server;
    }

    /** The test doctor's account record on the stand-in server. */
    public static Map<String, Object> account() {
        return server().records("doctor").stream().filter(r -> PHONE.equals(r.get("phoneNo"))).findFirst().get();
    }

    /** Logs the test doctor in; returns the stand-in server. */
    public static StandInServer login() {
        return login(PHONE, "9001");
    }

    /** Logs in the doctor of this phone, registering it first (id: not used, see account). */
    public static StandInServer login(String phone, String id) {
        StandInServer server = account(phone, id);
        try {
            JSONObject request = new JSONObject().put("accountName", phone).put("userPwd", MD5Util.getStringMD5(PASSWORD)).put("areaCode", "+86");
            DoctorInfoBean bean = (DoctorInfoBean) ApiResult.createBySimpleMsgBean(OkHttpUtil.postSyncNoAES(TaskConstants.doctorLoginByAccountName, request),
                    new TypeToken<Msg<DoctorInfoBean>>() {
                    }).getEntity();
            UserDaoUtil.setLocalData(bean, true);
            UserDao.setIsAssistantLogin(false);
        } catch (Exception e) {
            throw new IllegalStateException("login on the stand-in failed", e);
        }
        return server;
    }

    /** Logs the test doctor in and opens the main screen, as the login screen does. */
    public static MainActivity startMain() {
        login();
        return main();
    }

    /** Opens the main screen for the doctor logged in, as the login screen does. */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Opens the main screen and taps this item of the home menu the back office set up. */
    public static MainActivity fromHomeMenu(String name) {
        MainActivity main = main();
        click(tab(main, 0), name);
        return main;
    }

    /** Shows a tab of the main screen (0 home, 1 patients, 2 triage, 3 me) and returns its view. */
    public static View tab(MainActivity main, int index) {
        main.switchTo(index);
        idle();
        return main.getWindow().getDecorView();
    }

    /** The intent of the screen the given one started last, checked to be of this class. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return intent;
    }

    /** Starts the screen the given one started last, checks its class and returns it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        T started = Robolectric.buildActivity(type, started(from, type)).setup().get();
        idle();
        return started;
    }

    /** A record of key/value pairs. */
    public static Map<String, Object> record(Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
        return r;
    }

    /** Starts a screen of the app with these extras. */
    public static <T extends Activity> T open(Class<T> cls, Intent extras) {
        T activity = Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under root that shows the given text (or hint, when empty), or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            TextView view = (TextView) root;
            CharSequence shown = view.getText().length() > 0 || view.getHint() == null ? view.getText() : view.getHint();
            if (text.contentEquals(shown)) return view;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text (or the row it sits in) and runs what it starts. */
    public static void click(View root, String text) {
        View view = findText(root, text);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\"");
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && view != root) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog is showing");
        return dialog.getWindow().getDecorView();
    }

    /** Pulls a pull-to-refresh view down (up when down is false) and runs what its listener starts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase view, boolean down) {
        PullToRefreshBase.OnRefreshListener one = ReflectionHelpers.getField(view, "mOnRefreshListener");
        PullToRefreshBase.OnRefreshListener2 two = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        if (one != null) one.onRefresh(view);
        else if (down) two.onPullDownToRefresh(view);
        else two.onPullUpToRefresh(view);
        idle();
    }

    /** Starts from a device with nothing stored by earlier tests: the app's local database is opened anew. */
    public static void freshDatabase() {
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
    }

    /**
     * Adds the patient registered with this phone as AddPatientTest does (patient tab pulled down for the groups,
     * 添加患者, search, 保存) and returns the patient's record, which the app opens next.
     */
    public static PatientMainPageActivity addPatient(MainActivity main, String phone) {
        pull((PullToRefreshBase) tab(main, 1).findViewById(R.id.pulltorefreshexpendlistview), true);
        tab(main, 1).findViewById(R.id.iv_popup_view).performClick();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().<ListView>findViewById(R.id.popwindow_listview), 0);
        AddPatientSetp1Activity search = next(main, AddPatientSetp1Activity.class);
        ((EditText) search.findViewById(R.id.et_phone)).setText(phone);
        search.findViewById(R.id.btn_search).performClick();
        idle();
        AddPatientStep2Activity add = next(search, AddPatientStep2Activity.class);
        add.findViewById(R.id.btn_save).performClick();
        idle();
        return next(add, PatientMainPageActivity.class);
    }

    /** The names in the first group of the patient tab, pulled down, in alphabetical order. */
    public static List<String> patientNames(MainActivity main) {
        PullToRefreshBase pull = tab(main, 1).findViewById(R.id.pulltorefreshexpendlistview);
        pull(pull, true);
        ExpandableListView groups = (ExpandableListView) pull.getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getExpandableListAdapter().getChildrenCount(0); i++) {
            names.add(((TextView) groups.getExpandableListAdapter().getChildView(0, i, false, null, groups).findViewById(R.id.name_txt)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /** Rows of a list, headers and footers left out. */
    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a row of a list (0 = first row after the headers). */
    public static void clickRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }
}

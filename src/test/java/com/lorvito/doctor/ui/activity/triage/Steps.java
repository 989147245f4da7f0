package com.lorvito.doctor.ui.activity.triage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.net.LoginTask;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.util.UserDaoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** What the triage, picker, video, Watson and AI tests do on screen: log in, tap, type, follow the screens the app opens. */
public class Steps {

    public static StandInServer server;

    /** Registers and logs in a certified doctor through the app's login task. */
    public static void login(String phone, String name) {
        server = StandIn.ensureStarted();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test is a fresh start of the app: no toast kept from an earlier one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ixdavex.bybaselib.util.PopupUtil.class, "mToast", null);
        com.ixdavex.bybaselib.dao.UserDao.loginOut();
        if (server.records("doctor").stream().noneMatch(r -> phone.equals(r.get("phoneNo")))) {
            com.lorvito.doctor.testing.AppSession.register(phone, "e10adc3949ba59abbe56e057f20f883e", name);
        }
        // What the back office sets once the doctor's certificates are checked.
        Map<String, Object> account = find("doctor", "phoneNo", phone);
        account.put("status", "2");
        account.put("doctorType", "1");
        // An installed app is signed (the chat screen logs the certificate's SHA-1).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0102")};
        LoginTask.doctorLoginByAccountName(phone, "e10adc3949ba59abbe56e057f20f883e", "+86", new ApiCallBack2<DoctorInfoBean>() {
            @Override
            public void onMsgSuccess(DoctorInfoBean bean) {
                // As the doctor's password login screen keeps it.
                com.ixdavex.bybaselib.dao.UserDao.setIsAssistantLogin(false);
                UserDaoUtil.setLocalData(bean, true);
            }
        });
        idle();
    }

    /** Empties the nouns a test works on, so what it reads is what it made. */
    public static void fresh(String... nouns) {
        for (String n : nouns) server.records(n).clear();
    }

    public static Map<String, Object> find(String noun, String key, Object value) {
        for (Map<String, Object> r : server.records(noun)) if (String.valueOf(value).equals(String.valueOf(r.get(key)))) return r;
        return null;
    }

    public static Map<String, Object> last(String noun) {
        List<Map<String, Object>> all = server.records(noun);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** A record as another party (a patient, the back office) leaves it on the server. */
    public static Map<String, Object> put(String noun, Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
        server.records(noun).add(r);
        return r;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's main screen, as the login screen opens it, on the given tab (R.id.rb_triage, rb_user, ...). */
    public static MainActivity home(int tab) {
        MainActivity main = start(MainActivity.class);
        click(main, tab);
        return main;
    }

    /** Taps an entry of the home screen's menus (功能 and 工具 grids) by its name. */
    public static void menu(MainActivity main, String name) {
        for (int grid : new int[]{com.lorvito.doctor.R.id.gv_menus, com.lorvito.doctor.R.id.gv_tools}) {
            AdapterView<?> g = (AdapterView<?>) main.findViewById(grid);
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                if (withText(g.getAdapter().getView(i, null, g), name) != null) {
                    clickRow(g, i);
                    return;
                }
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** The triage system's id of the logged-in doctor, as the stand-in issued it (GetDoctorYfzId answers it). */
    public static String triageId() {
        return String.valueOf(find("doctor", "doctor_byyy_id", com.ixdavex.bybaselib.dao.UserDao.getMainUserId()).get("doctor_id"));
    }

    /** Taps the view showing exactly this text (a menu entry, a button word). */
    public static void clickText(Activity a, String text) {
        View hit = withText(a.getWindow().getDecorView(), text);
        if (hit == null) throw new AssertionError("no " + text + " on " + a.getClass().getSimpleName());
        hit.performClick();
        idle();
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    public static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent());
    }

    /** Starts the screen that the given one has just asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        try {
            return (T) start((Class<Activity>) Class.forName(i.getComponent().getClassName()), copy(i));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** As Android hands intents between screens: extras are copies, not the sender's objects. */
    static Intent copy(Intent i) {
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent c = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return c;
    }

    /** Hands the result the child screen finished with to the screen that started it. */
    public static void back(Activity from, Activity child) {
        Intent data = shadowOf(child).getResultIntent();
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), data == null ? null : copy(data));
        idle();
    }

    /** Opens the text editor the screen asked for, types and confirms it. */
    public static void edit(Activity from, String text) {
        Activity editor = next(from);
        type(editor, com.lorvito.doctor.R.id.edittext, text);
        click(editor, com.lorvito.doctor.R.id.right_txt);
        back(from, editor);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a list's own items (headers aside), laid out. */
    public static View row(ListView lv, int i) {
        ListAdapter ad = lv.getAdapter();
        return ad.getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    public static void clickRow(AdapterView<?> lv, int i) {
        int p = i + (lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0);
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
        idle();
    }

    /** Taps item i of the pop-up menu last shown. */
    public static void clickPopup(int i) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow((ListView) w.getContentView().findViewById(com.lorvito.doctor.R.id.popwindow_listview), i);
    }

    /** Confirms the date picker that was just opened, on the date it offers. */
    public static void pickDate() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the entry with this text in the dialog last shown (alert views, action sheets). */
    public static void clickDialogText(String text) {
        View hit = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (hit == null) throw new AssertionError("no " + text + " in the dialog");
        hit.performClick();
        idle();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = withText(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Types into the chat input bar and taps 发送. */
    public static void say(Activity a, String text) {
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(com.lorvito.doctor.R.id.input_menu)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof EditText) ((EditText) bar.getChildAt(i)).setText(text);
        withText(bar, "发送").performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The doctorId of the doctor registered with this phone. */
    public static String doctorId(String phone) {
        return String.valueOf(find("doctor", "phoneNo", phone).get("doctorId"));
    }

    /** A doctor asks to follow a colleague, who accepts, each through the app's own calls; the colleague stays logged in. */
    public static void follows(String phone, String name, String colleaguePhone, String colleagueName) {
        login(colleaguePhone, colleagueName);
        login(phone, name);
        com.lorvito.doctor.net.DoctorTask.doctorRelationApply(doctorId(colleaguePhone), "你好", "", new ApiCallBack2<>());
        idle();
        login(colleaguePhone, colleagueName);
        com.lorvito.doctor.net.DoctorTask.auditDoctorApply(doctorId(phone), "2", new ApiCallBack2<>());
        idle();
    }
}

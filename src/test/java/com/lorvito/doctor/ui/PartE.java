package com.lorvito.doctor.ui;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.bean.DoctorInfoBean;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.MD5Util;
import com.lorvito.doctor.app.TaskConstants;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.util.UserDaoUtil;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Part E's tests: a doctor account on the stand-in server, logged in by the password login call
 * and kept in UserDao the way the login screen keeps it; finding and tapping what a screen shows.
 */
public class PartE {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "pass123";

    /** The stand-in server with the test doctor's account. */
    public static StandInServer server() {
        StandInServer server = StandIn.ensureStarted();
        if (server.records("doctor").stream().noneMatch(r -> PHONE.equals(r.get("phoneNo")))) {
            server.records("doctor").add(record("id", "9001", "doctorId", "9001", "accountName", PHONE, "phoneNo", PHONE,
                    "areaCode", "+86", "userPwd", MD5Util.getStringMD5(PASSWORD), "doctorName", "王医生", "doctorType", "1", "status", "2", "yfzDoctorId", "Y9001"));
        }
        return server;
    }

    /** The test doctor's account record on the stand-in server. */
    public static Map<String, Object> account() {
        return server().records("doctor").stream().filter(r -> PHONE.equals(r.get("phoneNo"))).findFirst().get();
    }

    /** Logs the test doctor in; returns the stand-in server. */
    public static StandInServer login() {
        StandInServer server = server();
        try {
            JSONObject request = new JSONObject().put("accountName", PHONE).put("userPwd", MD5Util.getStringMD5(PASSWORD)).put("areaCode", "+86");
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

    /** A record of key/value pairs. */
    public static Map<String, Object> record(Object... keyValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) r.put((String) keyValues[i], keyValues[i + 1]);
        return r;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under root whose text is the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text and runs what it starts. */
    public static void click(View root, String text) {
        TextView view = findText(root, text);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\"");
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

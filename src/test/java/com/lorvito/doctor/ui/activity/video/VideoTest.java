/*
 * Robolectric tests walk the doctor app's video clinic through its screens and check both
 * on-screen text and the records held by the test server. Each test logs a doctor in, clears that
 * doctor's video records with videoService, and opens the clinic from the home menu with video().
 * Tests that need a patient call appointment(), which adds today's slot and books it. Dialogs are
 * reached through ShadowDialog.getLatestDialog, so each one must be opened just before it is read.
 * idle() follows each confirmation before its toast or records are checked.
 */
package com.lorvito.doctor.ui.activity.video;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.VideoTask;
import com.lorvito.doctor.util.VideoDateUtil;
import com.lorvito.doctor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

/** The video clinic, its schedule, settings and history. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** No video setting, weekly slot or appointment of the doctors yet (the service's own settings are seeded). */
    static void videoService() {
        // Only these three record sets are cleared. videoSchedule also clears viewSchedule itself,
        // because it counts the records left after a delete.
        fresh("viewSetting", "viewSettingSlot", "viewAppointment");
    }

    /** 视频问诊 on the home screen's menu. */
    static MainVideoActivity video() {
        // Starts on the home tab, taps the menu entry by its label and returns the activity that
        // tap started, so callers begin on the clinic's main screen.
        MainActivity main = home(R.id.rb_main);
        menu(main, "视频问诊");
        return next(main);
    }

    /** Picks this time in the time picker just opened. */
    public static void pickTime(int hour, int minute) {
        // The cast takes the newest dialog, so the caller must have just tapped the field that
        // opens the time picker; any other dialog on top throws ClassCastException.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        // updateTime only moves the picker; the positive button is what passes the chosen time to
        // the dialog's listener.
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A slot is added to today's schedule, deleted again, and a month's schedule generated. */
    @Test
    public void videoSchedule() {
        login("13570000015", "吕医生");
        videoService();
        fresh("viewSchedule");
        MainVideoActivity host = video();
        // The second tab holds every view this test uses: add, delete, the gv_am grid and
        // tv_paiban.
        click(host, R.id.rb_2);

        click(host, R.id.iv_add);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_startTime).performClick();
        pickTime(9, 0);
        add.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("添加成功", toast());
        GridView am = (GridView) host.findViewById(R.id.gv_am);
        // Exactly one cell shows the new slot landed in gv_am. A 09:00 start gives the label
        // 09:00~09:10, ten minutes on, whereas videoSettings expects fifteen after it picks the
        // second length.
        assertEquals(1, am.getAdapter().getCount());
        assertEquals("09:00~09:10", text(am.getAdapter().getView(0, null, am), R.id.tv_time));

        // The header's iv_delete is tapped before the cell's own iv_delete. The cell view is built
        // from the adapter, its button is clicked, and then the confirm dialog is accepted.
        click(host, R.id.iv_delete);
        am.getAdapter().getView(0, null, am).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("删除成功", toast());
        // Checks the server as well, since the toast alone would not show that the record was
        // removed.
        assertEquals(0, server.records("viewSchedule").size());

        // Generating the schedule asks for confirmation; only the success toast is checked, not
        // the records it creates.
        click(host, R.id.tv_paiban);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("生成排班成功", toast());
    }

    /** Length, fee and rest of a visit are saved; a weekly slot is added and shown on its day. */
    @Test
    public void videoSettings() {
        login("13570000016", "何医生");
        videoService();
        MainVideoActivity video = video();
        click(video, R.id.right_txt);
        VideoSettingActivity settings = next(video);

        // The length buttons sit in the first child of layout_timeList, inside its customListview.
        // Child 1 is the second option, which the assertion below pins as 15 minutes.
        ViewGroup lengths = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.layout_timeList)).getChildAt(0).findViewById(R.id.customListview);
        lengths.getChildAt(1).findViewById(R.id.button).performClick();
        type(settings, R.id.et_fee, "30");
        type(settings, R.id.et_restTime, "5");
        click(settings, R.id.btn_sure);
        assertEquals("设置成功", toast());
        // last reads the newest viewSetting record, the one btn_sure just saved; length and fee
        // come back as strings.
        Map<String, Object> mine = last("viewSetting");
        assertEquals("15", mine.get("videoTime"));
        assertEquals("30", mine.get("diagnoseFee"));

        click(settings, R.id.tv_add);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_startTime).performClick();
        pickTime(9, 0);
        ((CheckBox) add.findViewById(R.id.cb_week1)).setChecked(true);
        add.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("添加成功", toast());
        // With the length saved as 15, a 09:00 start gives slotEndDate 09:15, so the slot end
        // follows the saved videoTime.
        Map<String, Object> slot = last("viewSettingSlot");
        assertEquals("09:00", slot.get("slotBeginDate"));
        assertEquals("09:15", slot.get("slotEndDate"));
        ListView days = (ListView) settings.findViewById(R.id.listview);
        // Row 0 of the weekday list is Monday, matching the cb_week1 tick; its grid must hold the
        // one new slot.
        GridView monday = (GridView) row(days, 0).findViewById(R.id.gridView);
        assertEquals(1, monday.getAdapter().getCount());
    }

    /** Today's slot, added to the doctor's schedule through the app, which a patient books in the patient's app. */
    static Map<String, Object> appointment(String id) {
        // The slot spans 00:00 to 23:59 of today's date, so a booking on it falls inside the slot
        // whatever time the test runs.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        VideoTask.addViewDoctorSchedule(today, VideoDateUtil.getWeek(today), "00:00", "23:59", "30", new ApiCallBack2<>());
        // Lets the add request finish, so last("viewSchedule") below finds the new slot.
        idle();
        // The phone number ends in the id's digits: A14 gives 13700000014, so each seeded patient
        // has its own number.
        put("patient", "patientId", "p-" + id, "patientName", "陶英", "patientSex", "2", "birthday", "1970-03-01", "areaCode", "+86",
                "phoneNo", "137000000" + id.substring(1));
        // The booking points at the scheduleId of the slot just added, which ties it to today.
        // videoHistory asserts on the returned map.
        return put("viewAppointment", "appointmentId", id, "scheduleId", last("viewSchedule").get("scheduleId"), "patientId", "p-" + id,
                "diseaseName", "糖尿病", "diseaseDescription", "近期乏力口渴", "picUrls", new ArrayList<>());
    }

    /** The video account logs in, today's appointment is entered, the call runs in the video room, a diagnosis is sent, the visit ends. */
    @Test
    public void videoClinicVisit() {
        login("13570000014", "戚医生");
        videoService();
        appointment("A14");
        MainVideoActivity video = video();
        // the video account logs in with the signature the server issued for it
        assertTrue(video.isLogined);
        // A visible layout_going and the filled patient name show that the clinic found today's
        // booking.
        assertEquals(View.VISIBLE, video.findViewById(R.id.layout_going).getVisibility());
        assertEquals("陶英", text(video, R.id.tv_patientName));
        click(video, R.id.button);
        Activity room = next(video);
        assertEquals("近期乏力口渴", text(room, R.id.tv_description));
        click(room, R.id.button);
        Activity call = next(room);
        // Entering the call sets operation to 1 on the appointment record; hanging up later sets
        // it to 2.
        assertEquals("1", find("viewAppointment", "appointmentId", "A14").get("operation"));

        click(call, R.id.right_txt);
        Activity more = next(call);
        click(more, R.id.rb_3);
        type(more, R.id.et_diagnose, "2型糖尿病");
        type(more, R.id.et_advice, "控制饮食，复查血糖");
        click(more, R.id.btn_submit);
        Map<String, Object> visit = find("viewAppointment", "appointmentId", "A14");
        assertEquals("2型糖尿病", visit.get("diagnose"));
        // Source 1 marks advice written during the call; videoHistory expects 2 for advice written
        // from the history.
        assertEquals("1", visit.get("diagnoseAdviceSource"));

        click(call, R.id.iv_hungUp);
        // Hanging up asks for confirmation; once it is accepted the call activity must be
        // finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("2", visit.get("operation"));
        assertTrue(call.isFinishing());
    }

    /** A past visit is opened from the history and its diagnosis and advice written once. */
    @Test
    public void videoHistory() {
        login("13570000017", "章医生");
        videoService();
        Map<String, Object> visit = appointment("A17");
        MainVideoActivity video = video();
        click(video, R.id.rb_3);
        // The pull-to-refresh view wraps the inner ListView, which row() needs in order to reach
        // the first history entry.
        ListView history = ((com.ixdavex.bybaselib.view.MyPullToRefreshListView) video.findViewById(R.id.listview_pull)).getRefreshableView();
        View row = row(history, 0);
        assertEquals("陶英", text(row, R.id.tv_patientName));
        click(row, R.id.ll_bg);
        Activity detail = next(video);
        assertEquals("陶英", text(detail, R.id.tv_patientName));
        click(detail, R.id.tv_material);
        // The material screen shows the description seeded by appointment().
        assertEquals("近期乏力口渴", text(next(detail), R.id.tv_description));
        click(detail, R.id.tv_result);
        Activity result = next(detail);
        type(result, R.id.et_diagnose, "2型糖尿病");
        type(result, R.id.et_advice, "二甲双胍 0.5g 每日两次");
        click(result, R.id.btn_submit);
        assertEquals("二甲双胍 0.5g 每日两次", visit.get("doctorAdvice"));
        // Advice written from the history records source 2, not the 1 used inside the call.
        assertEquals("2", visit.get("diagnoseAdviceSource"));
        // The submit button is gone after one submission, so the diagnosis can be written only
        // once.
        assertEquals(View.GONE, result.findViewById(R.id.btn_submit).getVisibility());
    }

    /** Days ticked in an add dialog that was confirmed without a time are not sent with the next slot. */
    @Test
    public void videoSettingsSlotOnTickedDaysOnly() {
        login("13570000016", "何医生");
        videoService();
        MainVideoActivity video = video();
        click(video, R.id.right_txt);
        VideoSettingActivity settings = next(video);
        click(settings, R.id.tv_add);
        Dialog first = ShadowDialog.getLatestDialog();
        ((CheckBox) first.findViewById(R.id.cb_week1)).setChecked(true);
        // Confirming with Monday ticked but no start time is refused with a toast.
        first.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("请选择开始时间", toast());

        // A second dialog ticks only Tuesday. If the Monday tick from the refused dialog carried
        // over, row 0's grid would show a slot.
        click(settings, R.id.tv_add);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_startTime).performClick();
        pickTime(9, 0);
        ((CheckBox) add.findViewById(R.id.cb_week2)).setChecked(true);
        add.findViewById(R.id.btn_confirm).performClick();
        idle();
        ListView days = (ListView) settings.findViewById(R.id.listview);
        // Monday's grid stays hidden, while Tuesday's, row 1, holds exactly one slot.
        assertEquals(View.GONE, row(days, 0).findViewById(R.id.gridView).getVisibility());
        assertEquals(1, ((GridView) row(days, 1).findViewById(R.id.gridView)).getAdapter().getCount());
    }

    /** The video screen, recreated (turned), shows its first tab once. */
    @Test
    public void videoClinicRecreated() {
        login("13570000014", "戚医生");
        videoService();
        MainVideoActivity video = video();
        // recreate rebuilds the activity as a rotation would, so the test reads fragments from the
        // instance MainVideoActivity.getActivity() returns rather than from the old reference.
        video.recreate();
        idle();
        MainVideoActivity turned = MainVideoActivity.getActivity();
        int shown = 0;
        // Counts the visible VideoClinicFragment instances; a restored fragment showing alongside
        // a newly added one would make the count 2.
        for (android.support.v4.app.Fragment f : turned.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lorvito.doctor.ui.fragment.video.VideoClinicFragment && f.isVisible()) shown++;
        }
        assertEquals(1, shown);
    }
}

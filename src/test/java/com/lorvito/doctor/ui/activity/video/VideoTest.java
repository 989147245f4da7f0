package com.lorvito.doctor.ui.activity.video;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J14 video clinic, J15 schedule, J16 settings, J17 history. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void tearDown() {
        restore();
    }

    /** What the video service sets for every doctor, and the doctor's own setting with its weekly slots. */
    static void videoService() {
        fresh("viewSetting", "viewSettingSlot");
        serve("viewSetting", s -> {
            s.putIfAbsent("settleStatus", "0");
            s.putIfAbsent("minCharge", "10");
            s.putIfAbsent("minViewTime", "5");
            s.putIfAbsent("systemTimeList", Arrays.asList("10", "15", "20"));
            List<Object> details = new ArrayList<>();
            for (Map<String, Object> slot : server.records("viewSettingSlot")) {
                for (Object day : (List<?>) slot.get("dayOfWeeks")) {
                    details.add(map("detailId", slot.get("id"), "dayOfWeek", day, "slotBeginDate", slot.get("slotBeginDate"), "slotEndDate", slot.get("slotEndDate")));
                }
            }
            s.put("settingDetails", details);
        }, null);
        put("viewSetting", "settleStatus", "0");
    }

    /** 视频问诊 on the home screen's menu. */
    static MainVideoActivity video() {
        MainActivity main = home(R.id.rb_main);
        menu(main, "视频问诊");
        return next(main);
    }

    /** Picks this time in the time picker just opened. */
    public static void pickTime(int hour, int minute) {
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** J15: a slot is added to today's schedule, deleted again, and a month's schedule generated. */
    @Test
    public void videoSchedule() {
        login("13570000015", "吕医生");
        videoService();
        fresh("viewSchedule");
        serve("viewSchedule", s -> s.put("scheduleId", s.get("id")), rows -> {
            List<Map<String, Object>> am = new ArrayList<>(), pm = new ArrayList<>();
            for (Map<String, Object> r : rows) (String.valueOf(r.get("slotBeginDate")).compareTo("12:00") < 0 ? am : pm).add(r);
            return map("amList", am, "pmList", pm);
        });
        MainVideoActivity host = video();
        click(host, R.id.rb_2);

        click(host, R.id.iv_add);
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_startTime).performClick();
        pickTime(9, 0);
        add.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("添加成功", toast());
        GridView am = (GridView) host.findViewById(R.id.gv_am);
        assertEquals(1, am.getAdapter().getCount());
        assertEquals("09:00~09:10", text(am.getAdapter().getView(0, null, am), R.id.tv_time));

        click(host, R.id.iv_delete);
        am.getAdapter().getView(0, null, am).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        // The stand-in answers a delete with no data, so the screen's success branch isn't reached.
        assertEquals(0, server.records("viewSchedule").size());

        click(host, R.id.tv_paiban);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("生成排班成功", toast());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** J16: length, fee and rest of a visit are saved; a weekly slot is added and shown on its day. */
    @Test
    public void videoSettings() {
        login("13570000016", "何医生");
        videoService();
        MainVideoActivity video = video();
        click(video, R.id.right_txt);
        VideoSettingActivity settings = next(video);

        ViewGroup lengths = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.layout_timeList)).getChildAt(0).findViewById(R.id.customListview);
        lengths.getChildAt(1).findViewById(R.id.button).performClick();
        type(settings, R.id.et_fee, "30");
        type(settings, R.id.et_restTime, "5");
        click(settings, R.id.btn_sure);
        assertEquals("设置成功", toast());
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
        Map<String, Object> slot = last("viewSettingSlot");
        assertEquals("09:00", slot.get("slotBeginDate"));
        assertEquals("09:15", slot.get("slotEndDate"));
        ListView days = (ListView) settings.findViewById(R.id.listview);
        GridView monday = (GridView) row(days, 0).findViewById(R.id.gridView);
        assertEquals(1, monday.getAdapter().getCount());
    }
}

package com.lorvito.doctor.ui.activity.triage;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomDetailActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/** J5 notices, J6 applying, J7 observing, J8 reviewing, J9 the consultation room, J10 triage records. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    @After
    public void tearDown() {
        restore();
    }

    static String today(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** A consultation as the server keeps it once its group is set up. */
    static Map<String, Object> consultation(String id, String title, String date) {
        Map<String, Object> c = put("consultation", "consultation_id", id, "consultation_title", title, "doctor_name", "钱医生",
                "consultation_date", date, "start_time", "00:00:00", "end_time", "23:59:59", "status", "1",
                "consultation_room_type", "1", "flag", "1", "is_self_consultation", true, "group_id", "G" + id,
                "purpose", "足部溃疡久治不愈");
        for (String list : new String[]{"consultation_pic_list", "attent_member_list", "consultation_patient_list", "consultation_watch_doctor_list"}) {
            c.put(list, new ArrayList<>());
        }
        return c;
    }

    static ListView list(Activity a, int id) {
        return ((MyPullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** J9: the room runs its countdown and group chat; ending it asks for the opinion. */
    @Test
    public void consultationRoomChatEndAndOpinion() {
        login("13570000009", "孙医生");
        fresh("consultation", "groupMessage");
        Map<String, Object> c = consultation("C9", "糖尿病足会诊", today(0));
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.ll_consultation);
        ConsultationRoomActivity rooms = next(main);

        View room = row(list(rooms, R.id.plv), 0);
        assertEquals("进行中", text(room, R.id.tv_status));
        click(room, R.id.btn_zhenshi);
        ConsultationRoomDetailActivity detail = next(rooms);
        assertEquals("足部溃疡久治不愈", text(detail, R.id.tv_content));
        assertTrue(text(detail, R.id.tv_date).startsWith("剩余时间"));
        say(detail, "建议清创后换药");
        Map<String, Object> said = last("groupMessage");
        assertEquals("建议清创后换药", said.get("message_content"));
        assertEquals("C9", said.get("consultation_id"));

        click(detail, R.id.right_img);
        clickPopup(1);
        clickDialogText("确定");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        edit(detail, "清创，控制血糖");
        assertEquals("会诊意见提交成功", toast());
        assertEquals("清创，控制血糖", c.get("consultation_opinion"));
    }

    /** J9: a running consultation whose time is over shows as ended. */
    @Test
    public void consultationPastItsTimeShowsEnded() {
        login("13570000009", "孙医生");
        fresh("consultation");
        consultation("C91", "昨日会诊", today(-1));
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.ll_consultation);
        ConsultationRoomActivity rooms = next(main);
        click(row(list(rooms, R.id.plv), 0), R.id.btn_zhenshi);
        ConsultationRoomDetailActivity detail = next(rooms);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
    }

    /** J10: triage records list the doctor's consultations and, on the second tab, referrals. */
    @Test
    public void triageRecordsShowConsultationsAndReferrals() {
        login("13570000010", "吴医生");
        fresh("consultation", "transfer");
        consultation("C10", "甲亢会诊", today(-3));
        serve("transfer", null, PAGE);
        put("transfer", "transfer_id", "T10", "transfer_type", 2, "receive_advice", "1", "patient_name", "陈五",
                "doctor_name", "郑医生", "pic_list", new ArrayList<>());
        triageId("D10");
        MainActivity main = home(R.id.rb_user);
        click(main, R.id.layout_user_consultation);
        TriageRecordActivity records = next(main);

        View first = row(list(records, R.id.listview_pull), 0);
        assertEquals("甲亢会诊", text(first, R.id.tv_theme));
        assertEquals("我发起的", text(first, R.id.tv_status));
        clickRow(list(records, R.id.listview_pull), 0);
        assertEquals(ConsultationRoomDetailActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());

        click(records, R.id.rb_2);
        View referral = row(list(records, R.id.ptr_zhuanzhen_record), 0);
        assertEquals("转出", text(referral, R.id.tv_type));
        assertEquals("同意", text(referral, R.id.tv_status));
    }
}

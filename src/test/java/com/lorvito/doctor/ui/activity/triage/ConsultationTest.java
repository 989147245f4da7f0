package com.lorvito.doctor.ui.activity.triage;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.bean.ChoosePatientBean;
import com.lorvito.doctor.ui.activity.ChoosePatientActivity;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomActivity;
import com.lorvito.doctor.ui.activity.triage.consultation.ConsultationRoomDetailActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/** J5 notices, J6 applying, J7 observing, J8 reviewing, J9 the consultation room, J10 triage records. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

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
        put("transfer", "transfer_id", "T10", "doctor_id_sender", "D10", "receive_advice", "1", "patient_name", "陈五",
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

        // The consultation room's own way to the consultation records.
        MainActivity triage = home(R.id.rb_triage);
        click(triage, R.id.ll_consultation);
        Activity room = next(triage);
        click(room, R.id.right_txt);
        Activity consultations = next(room);
        assertEquals("甲亢会诊", text(row(list(consultations, R.id.listview_pull), 0), R.id.tv_theme));
    }

    /** A consultation as its doctor published it (AddNewConsultationDoctorSet), which the notices list. */
    static void notice(String setId, String doctorByyyId) {
        fresh("consultationSet");
        put("consultationSet", "consultation_set_id", setId, "doctor_byyy_id", doctorByyyId,
                "hosp_name", "第一人民医院", "department_name", "内科", "consultation_title", "疑难糖尿病会诊",
                "consultation_memo", "血糖波动大", "consultation_date", today(1), "start_time", "09:00:00", "end_time", "10:00:00",
                "daily_total", 3, "consultation_announcement_type", "1");
    }

    /** The notice at the top of the triage tab. */
    static Activity firstNotice() {
        MainActivity main = home(R.id.rb_triage);
        clickRow((ListView) main.findViewById(R.id.lv_notice), 0);
        return next(main);
    }

    /** J5: an expert consultation is published, then found among the notices and opened. */
    @Test
    public void publishAndBrowseNotices() {
        login("13570000005", "卫医生");
        fresh("consultationSet");
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.tv_release_notice);
        Activity publish = next(main);
        // MyUtils' date picker (min date now) can't open under the host; the picked date lands here.
        ((android.widget.TextView) publish.findViewById(R.id.tv_date)).setText(today(1));
        click(publish, R.id.tv_starttime);
        com.lorvito.doctor.ui.activity.video.VideoTest.pickTime(9, 0);
        click(publish, R.id.tv_endtime);
        com.lorvito.doctor.ui.activity.video.VideoTest.pickTime(10, 0);
        type(publish, R.id.et_theme, "疑难糖尿病会诊");
        type(publish, R.id.et_content, "血糖波动大");
        click(publish, R.id.tv_groupnum);
        edit(publish, "3");
        click(publish, R.id.tv_fee);
        edit(publish, "50");
        click(publish, R.id.btn_submit);
        assertEquals("会诊发布成功", toast());
        Map<String, Object> set = last("consultationSet");
        assertEquals("疑难糖尿病会诊", set.get("consultation_title"));
        assertEquals("09:00", set.get("start_time"));
        assertEquals("3", set.get("daily_total"));

        click(main, R.id.tv_more_gonggao);
        Activity notices = next(main);
        ListView rows = list(notices, R.id.plv);
        assertEquals("介绍:血糖波动大", text(row(rows, 0), R.id.tv_consultation_instruction));
        clickRow(rows, 0);
        Activity detail = next(notices);
        assertEquals("疑难糖尿病会诊", text(detail, R.id.tv_theme));
        assertEquals("查看会诊申请", text(detail, R.id.tv_apply));
    }

    /** J6: a colleague's notice is applied to, with a patient and a summary. */
    @Test
    public void applyToAConsultation() {
        login("13570000006", "沈医生");
        fresh("consultation");
        notice("S6", "M900");
        Activity detail = firstNotice();
        click(detail, R.id.tv_apply);
        Activity apply = next(detail);
        clickRow((android.widget.GridView) apply.findViewById(R.id.gv_patient), 0);
        Intent chooser = shadowOf(apply).getNextStartedActivity();
        ChoosePatientBean patient = new ChoosePatientBean();
        patient.setPatient_baiyyyid("P6");
        patient.setName("韩梅");
        shadowOf(apply).receiveResult(chooser, ChoosePatientActivity.INTENT_CHOOSE_PATIENT, new Intent()
                .putExtra("selectPatientList", new ArrayList<>(Collections.singletonList(patient)))
                .putExtra("selectGroupIdList", new ArrayList<String>()));
        idle();
        android.widget.GridView patients = (android.widget.GridView) apply.findViewById(R.id.gv_patient);
        assertEquals("韩梅", text(patients.getAdapter().getView(0, null, patients), R.id.tv_name));
        type(apply, R.id.et_content, "二型糖尿病十年，胰岛素抵抗");
        click(apply, R.id.tv_isdoctor);
        clickDialogText("否");
        click(apply, R.id.btn_submit);

        assertEquals("申请成功", toast());
        Map<String, Object> sent = last("consultation");
        assertEquals("S6", sent.get("consultation_set_id"));
        assertEquals("二型糖尿病十年，胰岛素抵抗", sent.get("purpose"));
        assertEquals(Collections.singletonList("P6"), sent.get("patient_byyy_id_list"));
    }

    /** J7: a doctor asks to observe one of a notice's consultation groups. */
    @Test
    public void applyToObserve() {
        login("13570000007", "杨医生");
        fresh("consultation", "consultationGroup");
        notice("S7", "M900");
        // The notice's consultation group, formed when its application was approved.
        put("consultation", "consultation_set_id", "S7", "consultation_id", "C7", "purpose", "胰岛素泵调整",
                "status", "1", "attend_max_count", "3", "real_attend_doctor_count", "1", "member_list", new ArrayList<>(), "pic_list", new ArrayList<>());
        // The group's chat, set up when the consultation was approved.
        put("consultationGroup", "consultation_id", "C7", "group_id", "G7");
        Activity detail = firstNotice();
        click(detail, R.id.tv_look);
        Activity observe = next(detail);
        assertEquals("胰岛素泵调整", text(observe, R.id.tv_content));
        click(observe, R.id.btn_submit);

        assertEquals("报名成功", toast());
        assertEquals("C7", last("consultation").get("consultation_id"));
    }

    /** J8: the publisher reviews a pending application and agrees; the group is set up. */
    @Test
    public void reviewAnApplication() {
        login("13570000008", "朱医生");
        fresh("consultation", "consultationGroup");
        notice("S8", UserDao.getIxdavexID());
        put("consultation", "consultation_id", "C8", "consultation_set_id", "S8", "flag", "1", "apply_doctor_name", "秦医生",
                "apply_doctor_hosp_name", "中医医院", "purpose", "甲亢合并心衰", "is_other_doctor", false, "attend_max_count", "0",
                "member_list", new ArrayList<>(), "consultation_pic_list", new ArrayList<>());
        Activity detail = firstNotice();
        click(detail, R.id.tv_apply);
        Activity review = next(detail);
        ListView pending = list(review, R.id.plv);
        assertEquals("甲亢合并心衰", text(row(pending, 0), R.id.tv_bingli_abstract));
        clickRow(pending, 0);
        Activity application = next(review);
        click(application, R.id.ll_btn_agree);
        clickDialogText("确定");

        assertEquals("审核成功", toast());
        Map<String, Object> c = find("consultation", "consultation_id", "C8");
        assertEquals("1", c.get("opinion_status"));
        assertEquals("C8", last("consultationGroup").get("consultation_id"));
    }
}

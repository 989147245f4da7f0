package com.lorvito.doctor.ui.activity.triage;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.lorvito.doctor.net.ConsultationTask;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.net.TransferTask;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.testing.AppSession;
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
import java.util.List;
import java.util.Map;

/** Consultation notices, applying, observing, reviewing, the consultation room, triage records. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

    static String today(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    static ListView list(Activity a, int id) {
        return ((MyPullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** A doctor registers and publishes a consultation notice on the given day, all day, through the app's publishing call; its id. */
    static String notice(String phone, String name, String date) {
        login(phone, name);
        fresh("consultationSet", "consultation", "consultationGroup", "consultationWatch", "groupMessage");
        ConsultationTask.AddNewConsultationDoctorSet(date, "00:00", "23:59", "疑难糖尿病会诊", "血糖波动大", "3", "50", "1", new ApiCallBack2<>());
        idle();
        return (String) last("consultationSet").get("consultation_set_id");
    }

    static String notice(String phone, String name) {
        return notice(phone, name, today(0));
    }

    /** The logged-in doctor adds the patient 韩梅 (registered through the patient's app) as 添加患者 saves her. */
    static void addsHanMei() {
        if (find("patient", "patientId", "p-c8") == null) {
            put("patient", "patientId", "p-c8", "mainUserId", "m-c8", "patientName", "韩梅", "patientSex", "2", "birthday", "1970-05-01", "areaCode", "+86", "phoneNo", "13700000808");
        }
        com.lorvito.doctor.net.PatientTask.addPatientRelationtWithSource("1", "", "p-c8", "韩梅", "2", "1970-05-01", "", "13700000808", "+86", "m-c8", "1", null, null, null, null, null, new ApiCallBack2<>());
        idle();
    }

    /** A colleague applies with a patient of theirs (by the main user id the patient picker hands over), a picture and room for two observers, as the application screen sends it. */
    static void applied(String phone, String name, String setId) {
        login(phone, name);
        addsHanMei();
        ConsultationTask.ApplyForCounsultation(setId, "1", true, "足部溃疡久治不愈", true, "3", Collections.singletonList("m-c8"),
                Collections.singletonList(AppConstants.HOST_URL + "/img/foot.png"), new ApiCallBack2<>());
        idle();
    }

    /** The host opens the notice's applications from the triage tab and agrees to the first. */
    static Activity agreed() {
        Activity detail = firstNotice();
        click(detail, R.id.tv_apply);
        Activity review = next(detail);
        clickRow(list(review, R.id.plv), 0);
        Activity application = next(review);
        click(application, R.id.ll_btn_agree);
        clickDialogText("确定");
        return review;
    }

    /** The first consultation room of the logged-in doctor, entered from the triage tab. */
    static ConsultationRoomDetailActivity room() {
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.ll_consultation);
        ConsultationRoomActivity rooms = next(main);
        click(row(list(rooms, R.id.plv), 0), R.id.btn_zhenshi);
        return next(rooms);
    }

    /** The host chats in the room, ends it and gives the opinion; the doctor who brought the patient reads both there. */
    @Test
    public void consultationRoomChatEndAndOpinion() {
        String set = notice("13570000009", "孙医生");
        applied("13570000109", "李医生", set);
        login("13570000009", "孙医生");
        agreed();
        ConsultationRoomDetailActivity detail = room();
        assertEquals("足部溃疡久治不愈", text(detail, R.id.tv_content));
        assertTrue(text(detail, R.id.tv_date).startsWith("剩余时间"));
        say(detail, "建议清创后换药");
        click(detail, R.id.right_img);
        clickPopup(1);
        clickDialogText("确定");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        edit(detail, "清创，控制血糖");
        assertEquals("会诊意见提交成功", toast());

        login("13570000109", "李医生");
        ConsultationRoomDetailActivity theirs = room();
        View said = withText(theirs.getWindow().getDecorView(), "建议清创后换药");
        while (said.findViewById(R.id.timestamp) == null) said = (View) said.getParent();
        long sent = com.ixdavex.bybaselib.util.DateUtil.getStringToDate(String.valueOf(last("groupMessage").get("create_datetime")));
        assertEquals(android.text.format.DateUtils.formatDateTime(theirs, sent, android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_NUMERIC_DATE), text(said, R.id.timestamp));
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.ll_bottom).getVisibility());
        click(theirs, R.id.ll_option);
        assertEquals("清创，控制血糖", text(next(theirs), R.id.textview));
    }

    /** A running consultation whose time is over shows as ended. */
    @Test
    public void consultationPastItsTimeShowsEnded() {
        String set = notice("13570000009", "孙医生", today(-1));
        applied("13570000109", "李医生", set);
        login("13570000009", "孙医生");
        agreed();
        assertEquals(View.VISIBLE, room().findViewById(R.id.ll_bottom).getVisibility());
    }

    /** Triage records list the consultations each side hosted or joined and, on the second tab, referrals. */
    @Test
    public void triageRecordsShowConsultationsAndReferrals() {
        String set = notice("13570000010", "吴医生");
        applied("13570000110", "郑医生", set);
        login("13570000010", "吴医生");
        agreed();
        fresh("transfer");
        addsHanMei();
        // A referral as the referral screen sends it, from the doctor's triage id.
        TransferTask.addTransfer("p-c8", triageId(), "", "血糖控制不佳", "2", "1", "第一人民医院", "11", "内科", new ArrayList<>(), new ApiCallBack2<>());
        idle();
        MainActivity main = home(R.id.rb_user);
        click(main, R.id.layout_user_consultation);
        TriageRecordActivity records = next(main);

        View first = row(list(records, R.id.listview_pull), 0);
        assertEquals("疑难糖尿病会诊", text(first, R.id.tv_theme));
        assertEquals(today(0) + "   00:00-23:59", text(first, R.id.tv_datetime));
        assertEquals("我发起的", text(first, R.id.tv_status));
        clickRow(list(records, R.id.listview_pull), 0);
        assertEquals(ConsultationRoomDetailActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());

        click(records, R.id.rb_2);
        View referral = row(list(records, R.id.ptr_zhuanzhen_record), 0);
        assertEquals("转出", text(referral, R.id.tv_type));
        assertEquals("待审核", text(referral, R.id.tv_status));

        // The colleague's records, reached by the consultation room's own way.
        login("13570000110", "郑医生");
        MainActivity triage = home(R.id.rb_triage);
        click(triage, R.id.ll_consultation);
        Activity room = next(triage);
        click(room, R.id.right_txt);
        Activity consultations = next(room);
        View theirs = row(list(consultations, R.id.listview_pull), 0);
        assertEquals("疑难糖尿病会诊", text(theirs, R.id.tv_theme));
        assertEquals("我参与的", text(theirs, R.id.tv_status));
    }

    /** The notice at the top of the triage tab. */
    static Activity firstNotice() {
        MainActivity main = home(R.id.rb_triage);
        clickRow((ListView) main.findViewById(R.id.lv_notice), 0);
        return next(main);
    }

    /** An expert consultation is published, then found among the notices and opened. */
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
        // the triage tab's notice names the publisher's hospital and department, from its certified practice place
        assertEquals("第一人民医院   内科", text(row((ListView) home(R.id.rb_triage).findViewById(R.id.lv_notice), 0), R.id.tv_hospital_office));

        click(main, R.id.tv_more_gonggao);
        Activity notices = next(main);
        ListView rows = list(notices, R.id.plv);
        assertEquals("介绍:血糖波动大", text(row(rows, 0), R.id.tv_consultation_instruction));
        clickRow(rows, 0);
        Activity detail = next(notices);
        assertEquals("疑难糖尿病会诊", text(detail, R.id.tv_theme));
        assertEquals("查看会诊申请", text(detail, R.id.tv_apply));
    }

    /** Of three notices the triage tab shows the two newest, newest first. */
    @Test
    public void triageTabShowsTheTwoNewestNotices() {
        notice("13570000205", "冯医生");
        for (int day = 1; day <= 2; day++) {
            ConsultationTask.AddNewConsultationDoctorSet(today(day), "00:00", "23:59", "疑难糖尿病会诊", "血糖波动大", "3", "50", "1", new ApiCallBack2<>());
            idle();
        }
        ListView notices = (ListView) home(R.id.rb_triage).findViewById(R.id.lv_notice);
        assertEquals(2, notices.getAdapter().getCount());
        assertEquals("时间  " + today(2) + "  00:00-23:59", text(row(notices, 0), R.id.tv_consultation_date));
        assertEquals("时间  " + today(1) + "  00:00-23:59", text(row(notices, 1), R.id.tv_consultation_date));
    }

    /** A publisher certified by the back office, its only practice place (from the certification) under review, is named with its account's hospital and department. */
    @Test
    public void publisherWithNoApprovedPlaceShowsItsAccountsHospital() {
        AppSession.signUp("13570000305", "e10adc3949ba59abbe56e057f20f883e", "陈医生");
        DoctorTask.doctorCertification("1", "陈医生", "11", "内科", null, "110", null, "1", "主任医师", "1", "第一人民医院", null, new ApiCallBack2<>());
        idle();
        notice("13570000305", "陈医生");
        assertEquals("第一人民医院   内科", text(row((ListView) home(R.id.rb_triage).findViewById(R.id.lv_notice), 0), R.id.tv_hospital_office));
    }

    /** A colleague's notice is applied to, with a patient and a summary. */
    @Test
    public void applyToAConsultation() {
        String set = notice("13570000106", "蒋医生");
        login("13570000006", "沈医生");
        addsHanMei();
        Activity detail = firstNotice();
        click(detail, R.id.tv_apply);
        Activity apply = next(detail);
        clickRow((android.widget.GridView) apply.findViewById(R.id.gv_patient), 0);
        ChoosePatientActivity chooser = next(apply);
        com.lorvito.doctor.ui.DoctorAccountSteps.pull(chooser.findViewById(R.id.pulltorefreshexpendlistview), true);
        ((android.widget.EditText) chooser.findViewById(R.id.filter_edit)).setText("韩梅");
        row((ListView) chooser.findViewById(R.id.listView), 0).findViewById(R.id.patient_checkbox).performClick();
        click(chooser, R.id.right_txt);
        back(apply, chooser);
        android.widget.GridView patients = (android.widget.GridView) apply.findViewById(R.id.gv_patient);
        assertEquals("韩梅", text(patients.getAdapter().getView(0, null, patients), R.id.tv_name));
        type(apply, R.id.et_content, "二型糖尿病十年，胰岛素抵抗");
        click(apply, R.id.tv_isdoctor);
        clickDialogText("否");
        click(apply, R.id.btn_submit);

        assertEquals("申请成功", toast());
        Map<String, Object> sent = last("consultation");
        assertEquals(set, sent.get("consultation_set_id"));
        assertEquals("二型糖尿病十年，胰岛素抵抗", sent.get("purpose"));
        assertEquals(Collections.singletonList("m-c8"), sent.get("patient_byyy_id_list"));
    }

    /** A doctor asks to observe a notice's agreed consultation; its host finds the observer among the room's members. */
    @Test
    public void applyToObserve() {
        String set = notice("13570000007", "杨医生");
        applied("13570000107", "钱医生", set);
        login("13570000007", "杨医生");
        agreed();
        login("13570000207", "何医生");
        Activity detail = firstNotice();
        click(detail, R.id.tv_look);
        Activity observe = next(detail);
        assertEquals("足部溃疡久治不愈", text(observe, R.id.tv_content));
        ListView patients = (ListView) observe.findViewById(R.id.gv_patient);
        assertEquals("韩梅", text(patients.getAdapter().getView(0, null, patients), R.id.tv_name));
        click(observe, R.id.btn_submit);
        assertEquals("报名成功", toast());

        login("13570000007", "杨医生");
        ConsultationRoomDetailActivity room = room();
        click(room, R.id.right_img);
        clickPopup(0);
        Activity staff = next(room);
        android.widget.GridView observers = (android.widget.GridView) staff.findViewById(R.id.gridview04);
        assertEquals("何医生", text(observers.getAdapter().getView(0, null, observers), R.id.tv_name));
    }

    /** The publisher reviews a colleague's application and agrees; the group is set up and the colleague finds the room. */
    @Test
    public void reviewAnApplication() {
        String set = notice("13570000008", "朱医生");
        applied("13570000108", "秦医生", set);
        String applicant = UserDao.getMainUserId();
        login("13570000008", "朱医生");
        Activity detail = firstNotice();
        click(detail, R.id.tv_apply);
        Activity review = next(detail);
        View pending = row(list(review, R.id.plv), 0);
        assertEquals("秦医生   第一人民医院", text(pending, R.id.tv_nameandhospital));
        assertEquals("韩梅", text(pending, R.id.tv_patient));
        assertEquals(1, ((android.widget.GridView) pending.findViewById(R.id.gv_image)).getAdapter().getCount());
        clickRow(list(review, R.id.plv), 0);
        Activity application = next(review);
        click(application, R.id.ll_btn_agree);
        clickDialogText("确定");

        assertEquals("审核成功", toast());
        List<Map<String, Object>> members = (List<Map<String, Object>>) last("consultationGroup").get("member_list");
        assertEquals("YFZ-DOC-" + applicant, members.get(0).get("member_id"));
        assertEquals("YFZ-PAT-m-c8", members.get(1).get("member_id"));

        login("13570000108", "秦医生");
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.ll_consultation);
        View room = row(list(next(main), R.id.plv), 0);
        assertEquals("疑难糖尿病会诊", text(room, R.id.tv_theme));
        assertEquals("朱医生", text(room, R.id.tv_doctorName));
    }

    /** A refused application moves to the refused tab and opens no room for its doctor. */
    @Test
    public void refusedApplicationOpensNoRoom() {
        String set = notice("13570000008", "朱医生");
        applied("13570000108", "秦医生", set);
        login("13570000008", "朱医生");
        Activity detail = firstNotice();
        click(detail, R.id.tv_apply);
        Activity review = next(detail);
        clickRow(list(review, R.id.plv), 0);
        click(next(review), R.id.ll_btn_cancel);
        clickDialogText("确定");
        click(review, R.id.rb_3);
        assertEquals("秦医生   第一人民医院", text(row(list(review, R.id.plv), 0), R.id.tv_nameandhospital));

        login("13570000108", "秦医生");
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.ll_consultation);
        ListView rooms = list(next(main), R.id.plv);
        assertEquals(0, rooms.getAdapter().getCount() - rooms.getHeaderViewsCount() - rooms.getFooterViewsCount());
    }

    /** Refusing an application, from its row or from its detail, sets up no chat group. */
    @Test
    public void refusedApplicationsGetNoChatGroup() {
        String set = notice("13570000010", "吴医生");
        applied("13570000110", "郑医生", set);
        applied("13570000210", "王医生", set);
        login("13570000010", "吴医生");
        Activity detail = firstNotice();
        click(detail, R.id.tv_apply);
        Activity review = next(detail);
        click(row(list(review, R.id.plv), 0), R.id.ll_btn_cancel);
        clickDialogText("确定");
        assertEquals("审核成功", toast());
        clickRow(list(review, R.id.plv), 0);
        click(next(review), R.id.ll_btn_cancel);
        clickDialogText("确定");
        assertEquals("审核成功", toast());

        assertTrue(server.records("consultationGroup").isEmpty());
        click(review, R.id.rb_3);
        ListView refused = list(review, R.id.plv);
        assertEquals(2, refused.getAdapter().getCount() - refused.getHeaderViewsCount() - refused.getFooterViewsCount());
    }

    /** A start moved past the picked end clears the end, so no consultation ending before its start goes out. */
    @Test
    public void startMovedPastTheEndClearsTheEnd() {
        login("13570000405", "施医生");
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.tv_release_notice);
        Activity publish = next(main);
        ((android.widget.TextView) publish.findViewById(R.id.tv_date)).setText(today(1));
        click(publish, R.id.tv_starttime);
        com.lorvito.doctor.ui.activity.video.VideoTest.pickTime(9, 0);
        click(publish, R.id.tv_endtime);
        com.lorvito.doctor.ui.activity.video.VideoTest.pickTime(10, 0);
        click(publish, R.id.tv_starttime);
        com.lorvito.doctor.ui.activity.video.VideoTest.pickTime(11, 0);
        assertEquals("11:00", text(publish, R.id.tv_starttime));
        assertEquals("", text(publish, R.id.tv_endtime));
    }

    /** The triage records, made anew (as on turning the device), show their list once. */
    @Test
    public void triageRecordsRecreatedShowTheListOnce() {
        login("13570000410", "吕医生");
        org.robolectric.android.controller.ActivityController<TriageRecordActivity> records = org.robolectric.Robolectric.buildActivity(TriageRecordActivity.class).setup();
        idle();
        records.recreate();
        idle();
        android.view.ViewGroup frame = records.get().findViewById(R.id.triagerecord_framelayout);
        int shown = 0;
        for (int i = 0; i < frame.getChildCount(); i++) if (frame.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        assertEquals(1, shown);
    }
}

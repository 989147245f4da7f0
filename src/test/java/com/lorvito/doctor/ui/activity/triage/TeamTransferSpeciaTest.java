/*
 * Drives the triage tab's referral, specialist-thread and team screens under Robolectric with the
 * Steps helpers, switching accounts to check both sides of each exchange. Tests seed patients with
 * put, link them to a doctor through DoctorAccountSteps.addPatient, and tap through screens that
 * next starts from each requested intent. They then compare the rows shown with the newest server
 * record that last returns. Record kinds are cleared with fresh first, so that last returns what
 * the test itself made. The helpers choose, referral, list and teams pick a referral's hospital
 * and department, check and open the first referral, unwrap pull-to-refresh lists, and open the
 * team screen.
 */
package com.lorvito.doctor.ui.activity.triage;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.ui.DoctorAccountSteps;
import com.lorvito.doctor.ui.activity.ChooseDoctorActivity;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.triage.team.CreateTeamActivity;
import com.lorvito.doctor.ui.activity.triage.transfer.NewTransferActivity;
import com.lorvito.doctor.ui.activity.triage.transfer.TransferActivity;
import com.lorvito.doctor.ui.activity.triage.team.TeamActivity;
import com.lorvito.doctor.ui.activity.triage.team.TeamDetailActivity;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Specialist threads, doctor teams, referrals. */
@RunWith(RobolectricTestRunner.class)
public class TeamTransferSpeciaTest {

    /** A referral of one of the doctor's own patients is sent to a cooperating department, listed, and accepted by the other side, who sees whom it is for; the sender's detail names the receiver.
     *  Both doctors' rows and details keep the referral's date and case, and show the interview's date and memo once answered. */
    @Test
    public void referPatientAndAcceptIt() {
        login("13570000113", "赵医生");
        fresh("transfer");
        // the patients' app registered them; each doctor adds one through 添加患者
        put("patient", "patientId", "p-1301", "mainUserId", "m-1301", "patientName", "李四", "patientSex", "1", "birthday", "1960-01-01", "areaCode", "+86", "phoneNo", "13700001301");
        put("patient", "patientId", "p-1302", "mainUserId", "m-1302", "patientName", "王五", "patientSex", "2", "birthday", "1970-01-01", "areaCode", "+86", "phoneNo", "13700001302");
        // The receiver adds the second patient, so the sender's patient list below holds only the
        // patient the sender added.
        DoctorAccountSteps.addPatient(home(R.id.rb_triage), "13700001302");
        login("13570000013", "周医生");
        DoctorAccountSteps.addPatient(home(R.id.rb_triage), "13700001301");
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.ll_transfer);
        TransferActivity referrals = next(main);

        click(referrals, R.id.right_txt);
        Activity choose = next(referrals);
        ListView mine = list(choose, R.id.listview);
        // Exactly one row: the sender's own patient, not the one the other doctor added.
        assertEquals(1, DoctorAccountSteps.rows(mine));
        // The info text joins the sex and the age string that AgeUtils makes from the birthday,
        // separated by two spaces; patientSex "1" is shown as 男.
        assertEquals("男  " + com.ixdavex.bybaselib.util.AgeUtils.getNiceDateForMe("1960-01-01"), text(row(mine, 0), R.id.tv_info));
        clickRow(mine, 0);
        NewTransferActivity create = next(choose);
        assertEquals("李四", text(create, R.id.tv_patient_name));
        // choose picks hospital row 0 and department row 0.
        choose(create, 0);
        click(create, R.id.tv_choose_doctor);
        Activity receivers = next(create);
        ListView offered = list(receivers, R.id.listview);
        // Holds the receiver's row once the loop finds it; the loop also asserts that the sender
        // is never offered as a receiver.
        int zhao = -1;
        for (int i = 0; i < DoctorAccountSteps.rows(offered); i++) {
            String name = text(row(offered, i), R.id.tv_doctor_name);
            assertTrue(!name.equals("周医生"));
            if (name.equals("赵医生")) zhao = i;
        }
        clickRow(offered, zhao);
        // The picked receiver is handed back to the form, which then shows the receiver's practice
        // place.
        back(create, receivers);
        assertEquals("第一人民医院  内科", text(create, R.id.tv_doctor_info));
        type(create, R.id.et_purpose, "血糖控制不佳，请会诊");
        click(create, R.id.btn_submit);

        // last("transfer") is this referral, because transfer records were cleared at the start.
        Map<String, Object> sent = last("transfer");
        assertEquals("申请成功", toast());
        assertEquals("p-1301", sent.get("patient_id"));
        assertEquals("第一人民医院", sent.get("hosp_name"));
        assertEquals("内科", sent.get("dept_name"));
        assertEquals("2", sent.get("flag"));
        assertEquals("转出", text(row(list(referrals, R.id.ptr_zhuanzhen_record), 0), R.id.tv_type));
        // The server's create_datetime is the date that every list row and detail must show; empty
        // interview and memo mean the referral is not answered yet.
        String date = (String) sent.get("create_datetime");
        referral(referrals, date, "", "");

        login("13570000113", "赵医生");
        MainActivity other = home(R.id.rb_triage);
        click(other, R.id.ll_transfer);
        TransferActivity inbox = next(other);
        ListView rows = list(inbox, R.id.ptr_zhuanzhen_record);
        assertEquals("转入", text(row(rows, 0), R.id.tv_type));
        assertEquals("待审核", text(row(rows, 0), R.id.tv_status));
        // The age is counted in full years between the birthday and today, so the expected text
        // depends on the day of the run.
        assertEquals("李四  男  " + java.time.Period.between(java.time.LocalDate.of(1960, 1, 1), java.time.LocalDate.now()).getYears(), text(row(rows, 0), R.id.tv_patient));
        assertEquals("周医生  第一人民医院  内科", text(row(rows, 0), R.id.tv_doctor));
        Activity detail = referral(inbox, date, "", "");
        assertEquals("周医生", text(detail, R.id.tv_doctor_name));
        assertEquals("第一人民医院  内科", text(detail, R.id.tv_doctor_info));
        click(detail, R.id.ll_submit);
        Activity explain = next(detail);
        // The date picker of MyUtils (min date now) can't open under the host; the picked date lands here.
        ((TextView) explain.findViewById(R.id.tv_date)).setText("2030-1-7");
        // The memo is typed after the date is set, and submit sends both as the answer.
        type(explain, R.id.edittext, "请下周一上午来门诊");
        click(explain, R.id.btn_submit);

        // sent is the map that last returned, read again after the answer; audit_doctor_id must be
        // the receiver's triage id.
        assertEquals("1", sent.get("receive_advice"));
        assertEquals(triageId(), sent.get("audit_doctor_id"));
        // The detail screen finishes itself once the answer is sent.
        assertTrue(detail.isFinishing());
        // The inbox row, read again from the same list, now shows 同意.
        assertEquals("同意", text(row(rows, 0), R.id.tv_status));
        referral(inbox, date, "2030-1-7", "请下周一上午来门诊");

        login("13570000013", "周医生");
        MainActivity back = home(R.id.rb_triage);
        click(back, R.id.ll_transfer);
        TransferActivity outbox = next(back);
        // The sender's detail shows the answered date and memo, and names the receiving doctor.
        Activity sentDetail = referral(outbox, date, "2030-1-7", "请下周一上午来门诊");
        assertEquals("接诊医生", text(sentDetail, R.id.tv_doctor_title));
        assertEquals("赵医生", text(sentDetail, R.id.tv_doctor_name));
        assertEquals("第一人民医院  内科", text(sentDetail, R.id.tv_doctor_info));
    }

    /** A referral sent to a department (hospital and 科室 picked, no doctor) is listed for a doctor of that department, not for one of another department at the same hospital whose place there is under review. */
    @Test
    public void referToADepartment() {
        login("13570000131", "孙医生"); // 内科; applies for 外科, still under review
        AppSession.apply("1", "第一人民医院", "12", "外科");
        login("13570000132", "钱医生"); // also applies for 外科 as 所属医院 → 添加 sends it; the back office approves it
        AppSession.practise("1", "第一人民医院", "12", "外科");
        // A third doctor sends the referral; choose(create, 1) below picks department row 1, which
        // the sent record shows as 外科.
        login("13570000133", "吴医生");
        fresh("transfer");
        put("patient", "patientId", "p-1303", "mainUserId", "m-1303", "patientName", "郑六", "patientSex", "1", "birthday", "1960-01-01", "areaCode", "+86", "phoneNo", "13700001303");
        DoctorAccountSteps.addPatient(home(R.id.rb_triage), "13700001303");
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.ll_transfer);
        TransferActivity referrals = next(main);
        click(referrals, R.id.right_txt);
        Activity choose = next(referrals);
        clickRow(list(choose, R.id.listview), 0);
        NewTransferActivity create = next(choose);
        choose(create, 1);
        type(create, R.id.et_purpose, "血糖控制不佳，请会诊");
        click(create, R.id.btn_submit);
        Map<String, Object> sent = last("transfer");
        assertEquals("外科", sent.get("dept_name"));

        login("13570000132", "钱医生");
        MainActivity surgeon = home(R.id.rb_triage);
        click(surgeon, R.id.ll_transfer);
        TransferActivity inbox = next(surgeon);
        assertEquals("转入", text(row(list(inbox, R.id.ptr_zhuanzhen_record), 0), R.id.tv_type));
        // The approved surgeon sees the referral row and can open its detail.
        referral(inbox, (String) sent.get("create_datetime"), "", "");

        login("13570000131", "孙医生");
        MainActivity physician = home(R.id.rb_triage);
        click(physician, R.id.ll_transfer);
        // The doctor whose 外科 place is still under review sees no referrals at all.
        assertEquals(0, DoctorAccountSteps.rows(list(next(physician), R.id.ptr_zhuanzhen_record)));
    }

    /** Picks the first hospital, and the department at the given row, on a new referral. */
    static void choose(NewTransferActivity create, int department) {
        // Each pick is made on its own screen, and its result is handed back to the form before
        // the next screen opens.
        click(create, R.id.ll_choose_hospital);
        Activity hospitals = next(create);
        clickRow(list(hospitals, R.id.ptr_list), 0);
        back(create, hospitals);
        click(create, R.id.ll_choose_department);
        Activity departments = next(create);
        clickRow(list(departments, R.id.listview), department);
        back(create, departments);
    }

    /** Opens the first referral after checking its row: row and detail show the referral's date and case, the detail the interview's date and memo. */
    static Activity referral(Activity referrals, String date, String interview, String memo) {
        // Only row 0 is checked, so callers rely on the newest referral coming first.
        ListView rows = list(referrals, R.id.ptr_zhuanzhen_record);
        assertEquals(date, text(row(rows, 0), R.id.tv_datetime));
        assertEquals("血糖控制不佳，请会诊", text(row(rows, 0), R.id.tv_purpose));
        clickRow(rows, 0);
        // The detail screen is returned so that callers can answer the referral or read its doctor
        // fields.
        Activity detail = next(referrals);
        assertEquals(date, text(detail, R.id.tv_transfer_date));
        assertEquals("血糖控制不佳，请会诊", text(detail, R.id.tv_purpose));
        assertEquals(interview, text(detail, R.id.tv_interview_date));
        assertEquals(memo, text(detail, R.id.tv_transfer_description));
        return detail;
    }

    /** A specialist thread is opened with a chosen colleague, listed, and written in. */
    @Test
    public void specialistThread() {
        // follows leaves the second pair logged in; that doctor opens a thread addressed to the
        // requester.
        follows("13570000111", "许医生", "13570000011", "孔医生");
        fresh("zixunMessage", "zixunMessageContent");
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.ll_specia);
        Activity threads = next(main);
        click(threads, R.id.right_txt);
        Activity publish = next(threads);
        click(publish, R.id.ll_doctor);
        ChooseDoctorActivity chooser = next(publish);
        // The doctor list is pulled to load before the search filter is typed.
        com.lorvito.doctor.ui.DoctorAccountSteps.pull(chooser.findViewById(R.id.pulltorefreshexpendlistview), true);
        ((android.widget.EditText) chooser.findViewById(R.id.et_search)).setText("许医生");
        // Search results appear in a separate ListView, not in the expandable list.
        ListView found = (ListView) chooser.findViewById(R.id.listView);
        row(found, 0).findViewById(R.id.doctor_checkbox).performClick();
        click(chooser, R.id.right_txt);
        back(publish, chooser);
        assertEquals("许医生", text(publish, R.id.tv_doctorName));
        click(publish, R.id.tv_ispatient);
        // Picks 否 in the dialog that the patient field opens.
        clickDialogText("否");
        type(publish, R.id.et_purpose, "胰岛素抵抗如何调整用药");
        click(publish, R.id.btn_submit);
        assertEquals("提交成功", toast());
        Map<String, Object> thread = last("zixunMessage");
        // The thread stores its target by the receiver's mainUserId from the doctor record.
        assertEquals(find("doctor", "phoneNo", "13570000111").get("mainUserId"), thread.get("target_doctor_bayyy_id"));

        View row = row(list(threads, R.id.listview_pull), 0);
        assertEquals("胰岛素抵抗如何调整用药", text(row, R.id.tv_content));
        // The row's time follows a fixed prefix and is checked by pattern, because its value
        // depends on the run.
        assertTrue(text(row, R.id.tv_datetime).matches("时间  \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        click(row, R.id.btn_detail);
        Activity chat = next(threads);
        type(chat, R.id.edt_message, "请补充近期血糖记录");
        click(chat, R.id.btn_send);
        Map<String, Object> said = last("zixunMessageContent");
        assertEquals("请补充近期血糖记录", said.get("message_content"));
        // The reply joins the thread through the thread's message_id.
        assertEquals(thread.get("message_id"), said.get("message_id"));

        login("13570000111", "许医生");
        MainActivity asked = home(R.id.rb_triage);
        click(asked, R.id.ll_specia);
        View theirs = row(list(next(asked), R.id.listview_pull), 0);
        // The receiver's row names the asker and shows the asker's hospital, with the same time as
        // the sender's row.
        assertEquals("孔医生 向 我 发起的", text(theirs, R.id.tv_name));
        assertEquals("第一人民医院", text(theirs, R.id.tv_hospital));
        assertEquals(text(row, R.id.tv_datetime), text(theirs, R.id.tv_datetime));
    }

    /** Patients chosen on a specialist thread's form that was left unsent are not on the next form, which asks for a patient again. */
    @Test
    public void aFormOpenedAgainKeepsNoPatientsOfTheOneLeft() {
        follows("13570000511", "严医生", "13570000512", "华医生");
        // Adds the patient that the name filter finds below.
        ConsultationTest.addsHanMei();
        fresh("zixunMessage");
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.ll_specia);
        Activity threads = next(main);
        click(threads, R.id.right_txt);
        Activity left = next(threads);
        // Cell 0 of the patient grid opens patient picking.
        clickRow((android.widget.GridView) left.findViewById(R.id.gv_patient), 0);
        Activity patients = next(left);
        com.lorvito.doctor.ui.DoctorAccountSteps.pull(patients.findViewById(R.id.pulltorefreshexpendlistview), true);
        ((android.widget.EditText) patients.findViewById(R.id.filter_edit)).setText("韩梅");
        row((ListView) patients.findViewById(R.id.listView), 0).findViewById(R.id.patient_checkbox).performClick();
        click(patients, R.id.right_txt);
        // The picked patient is handed to the form, which is then finished without being sent.
        back(left, patients);
        left.finish();

        // A second form is opened from the same list screen.
        click(threads, R.id.right_txt);
        Activity publish = next(threads);
        click(publish, R.id.ll_doctor);
        ChooseDoctorActivity chooser = next(publish);
        com.lorvito.doctor.ui.DoctorAccountSteps.pull(chooser.findViewById(R.id.pulltorefreshexpendlistview), true);
        ((android.widget.EditText) chooser.findViewById(R.id.et_search)).setText("严医生");
        row((ListView) chooser.findViewById(R.id.listView), 0).findViewById(R.id.doctor_checkbox).performClick();
        click(chooser, R.id.right_txt);
        back(publish, chooser);
        type(publish, R.id.et_purpose, "足部溃疡久治不愈");
        click(publish, R.id.btn_submit);
        // The form refuses to submit without a patient.
        assertEquals("请选择患者", toast());
        // null, because zixunMessage was cleared and nothing was sent.
        assertEquals(null, last("zixunMessage"));
    }

    /**
     * Unwraps a pull-to-refresh list so that row and clickRow can offset by its header views.
     */
    static ListView list(Activity a, int id) {
        return ((MyPullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The doctor's teams, from the triage tab. */
    static TeamActivity teams() {
        MainActivity main = home(R.id.rb_triage);
        // The team entry on the triage tab opens the team list, which next starts.
        click(main, R.id.rl_team);
        return next(main);
    }

    /** A team is created with name, introduction, labels and size, listed and opened; a colleague finds it, asks to join, is agreed and sees it among their teams. */
    @Test
    public void createTeamListAndOpenIt() {
        login("13570000012", "王医生");
        // Clears teams and members so that row 0 and last are this test's team.
        fresh("consultationDoctorTeam", "consultationDoctorTeamMember");
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.rl_team);
        TeamActivity teams = next(main);

        click(teams, R.id.right_img);
        // Pop-up item 1 creates a team; item 0, used later, finds teams to join.
        clickPopup(1);
        CreateTeamActivity create = next(teams);
        click(create, R.id.ll_team_name);
        edit(create, "控糖团队");
        click(create, R.id.ll_team_introduction);
        edit(create, "糖尿病综合管理");
        // Opens the editor for the team's maximum size, which is typed as text; the server keeps
        // it as the string "20".
        click(create, R.id.ll_team_max_number);
        edit(create, "20");
        click(create, R.id.ll_team_label);
        Activity labels = next(create);
        // The first child of the system-labels layout holds the CustomListView of labels; its
        // child 0 is the first label.
        CustomListView system = (CustomListView) ((ViewGroup) labels.findViewById(R.id.ll_system_labels)).getChildAt(0).findViewById(R.id.customListview);
        system.getChildAt(0).findViewById(R.id.tv_label).performClick();
        click(labels, R.id.btn_save);
        back(create, labels);
        click(create, R.id.btn_save);

        Map<String, Object> team = last("consultationDoctorTeam");
        assertEquals("控糖团队", team.get("team_name"));
        assertEquals("20", team.get("person_max_count"));
        assertEquals("团队创建成功", toast());
        // The create screen finishes once the team is saved.
        assertTrue(create.isFinishing());

        ListView list = ((MyPullToRefreshListView) teams.findViewById(R.id.listview_pull)).getRefreshableView();
        View team0 = row(list, 0);
        assertEquals("控糖团队", text(team0, R.id.tv_name));
        // The row's body opens the team detail.
        click(team0, R.id.layout_body);
        TeamDetailActivity detail = next(teams);
        assertEquals("控糖团队", text(detail, R.id.tv_team_name));

        login("13570000112", "陈医生");
        TeamActivity theirs = teams();
        click(theirs, R.id.right_img);
        clickPopup(0);
        Activity join = next(theirs);
        // The join screen lists the created team along with its hospital.
        View found = row(list(join, R.id.listview_pull), 0);
        assertEquals("控糖团队", text(found, R.id.tv_name));
        assertEquals("第一人民医院", text(found, R.id.tv_hospital));
        click(found, R.id.tv_add_team);
        Activity reason = next(join);
        type(reason, R.id.edt_fill_reason, "擅长胰岛素泵");
        // Saving the reason sends the join request.
        click(reason, R.id.btn_save);

        login("13570000012", "王医生");
        TeamActivity mine = teams();
        click(row(list(mine, R.id.listview_pull), 0), R.id.layout_body);
        TeamDetailActivity own = next(mine);
        // The third tab of the team detail lists join applications, showing each applicant's
        // reason.
        click(own, R.id.rb_3);
        View application = row(list(own, R.id.ptr_team_consultation), 0);
        assertEquals("陈医生", text(application, R.id.tv_name));
        assertEquals("擅长胰岛素泵", text(application, R.id.tv_apply_reason));
        // Confirming agrees to the application.
        click(application, R.id.ll_confirm);

        login("13570000112", "陈医生");
        TeamActivity joined = teams();
        click(row(list(joined, R.id.listview_pull), 0), R.id.layout_body);
        android.widget.GridView members = (android.widget.GridView) next(joined).findViewById(R.id.gv_members);
        // Position 1 of the members grid must be the doctor who joined.
        assertEquals("陈医生", text(members.getAdapter().getView(1, null, members), R.id.tv_doctor_name));
    }

    /** Labels picked a second time replace the labels shown on the new team, not add to them. */
    @Test
    public void pickTeamLabelsTwice() {
        login("13570000012", "王医生");
        TeamActivity teams = teams();
        click(teams, R.id.right_img);
        clickPopup(1);
        CreateTeamActivity create = next(teams);
        // Each pass opens the label picker, taps a different label, saves, and hands the result
        // back to the form.
        for (int label = 0; label < 2; label++) {
            click(create, R.id.ll_team_label);
            Activity labels = next(create);
            CustomListView system = (CustomListView) ((ViewGroup) labels.findViewById(R.id.ll_system_labels)).getChildAt(0).findViewById(R.id.customListview);
            system.getChildAt(label).findViewById(R.id.tv_label).performClick();
            click(labels, R.id.btn_save);
            back(create, labels);
        }
        ViewGroup shown = (ViewGroup) create.findViewById(R.id.ll_team_labels);
        // One label block is shown, holding two labels, so the second pick replaced the block
        // instead of adding another one.
        assertEquals(1, shown.getChildCount());
        assertEquals(2, ((ViewGroup) shown.getChildAt(0).findViewById(R.id.customListview)).getChildCount());
    }
}

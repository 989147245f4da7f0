package com.lorvito.doctor.ui.activity.triage;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPullToRefreshSwipemenuExpandListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.other.BingLiJiaActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ChatDoctorActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultDoctorHomeActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultNewFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J1 doctor chat, J2 following doctors, J3 doctor groups, J4 cooperating hospitals. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

    /** 医生: the triage tab's way to the doctors' screen. */
    static ConsultActivity doctors() {
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.btn_to_chat);
        return next(main);
    }

    static ListView list(Activity a, int id) {
        return ((MyPullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** J4: cooperating hospitals, their departments and doctors; a follow request to one of them. */
    @Test
    public void cooperatingHospitalsDepartmentsAndDoctors() {
        login("13570000004", "褚医生");
        fresh("doctorFriend");
        ConsultActivity doctors = doctors();
        click(doctors, R.id.rb_3);

        ExpandableListView hospitals = ((MyPullToRefreshExpandableListView) doctors.findViewById(R.id.ptr)).getRefreshableView();
        assertEquals("第一人民医院", text(hospitals.getExpandableListAdapter().getGroupView(0, false, null, hospitals), R.id.column_text));
        hospitals.expandGroup(0);
        idle();
        int child = hospitals.getHeaderViewsCount() + 1;
        hospitals.performItemClick(null, child, hospitals.getItemIdAtPosition(child));
        idle();
        Activity department = next(doctors);
        View doctor = row(list(department, R.id.listview), 0);
        assertEquals("郑医生", text(doctor, R.id.tv_doctor_name));
        assertEquals("申请关注", text(doctor, R.id.tv_status));
        click(doctor, R.id.tv_status);
        Activity note = next(department);
        type(note, R.id.edittext, "我是褚医生");
        click(note, R.id.btn_submit);

        assertEquals("添加成功，请等待对方审核", toast());
        Map<String, Object> apply = last("doctorFriend");
        assertEquals("M88", apply.get("relMainUserId"));
        assertEquals("我是褚医生", apply.get("note"));
    }

    /** J2: a colleague's page; a follow request that the colleague accepts among new friends. */
    @Test
    public void followAColleagueWhoAccepts() {
        login("13570000102", "郑医生");
        Map<String, Object> colleague = find("doctor", "phoneNo", "13570000102");
        login("13570000002", "蒋医生");
        fresh("doctorFriend");
        ConsultActivity doctors = doctors();
        click(doctors, R.id.right_img);
        clickPopup(0);
        Activity search = next(doctors);
        type(search, R.id.et_search, "郑医生");
        ((android.widget.TextView) search.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
        ListView found = list(search, R.id.listview_pull);
        assertEquals("郑医生", text(row(found, 0), R.id.tv_name));
        clickRow(found, 0);
        ConsultDoctorHomeActivity home = next(search);
        assertEquals("郑医生", text(home, R.id.tv_doctorName));
        click(home, R.id.btn_add);
        Activity note = next(home);
        type(note, R.id.edittext, "请多指教");
        click(note, R.id.btn_submit);
        back(home, note);
        assertEquals("关注申请提交成功，请等待医生审核", toast());
        Map<String, Object> apply = last("doctorFriend");
        assertEquals(colleague.get("doctorId"), apply.get("relDoctorId"));

        login("13570000102", "郑医生");
        Activity friends = start(ConsultNewFriendsActivity.class);
        View request = row(list(friends, R.id.plv), 0);
        assertEquals("请多指教", text(request, R.id.tv_content));
        click(request, R.id.btn_confirm);
        assertEquals("2", apply.get("status"));
    }

    /** J1: from a colleague's page into the chat; the message reaches the server. */
    @Test
    public void chatWithAColleague() {
        login("13570000101", "钱医生");
        Map<String, Object> colleague = find("doctor", "phoneNo", "13570000101");
        login("13570000001", "冯医生");
        fresh("chat", "doctorChat");
        // The latest message of each colleague, named by the colleague's doctorId, to this doctor (relDoctorId).
        put("doctorChat", "relDoctorId", find("doctor", "phoneNo", "13570000001").get("doctorId"), "doctorId", colleague.get("doctorId"), "doctorName", "钱医生", "content", "患者血糖偏高", "unReadCount", "1");
        MainActivity main = home(R.id.rb_triage);
        ListView chats = (ListView) main.findViewById(R.id.lv_doctor);
        assertEquals("钱医生", text(row(chats, 0), R.id.tv_name));
        clickRow(chats, 0);
        ChatDoctorActivity chat = next(main);
        say(chat, "收到，调整胰岛素剂量");

        Map<String, Object> sent = last("chat");
        assertEquals("收到，调整胰岛素剂量", sent.get("content"));
        assertEquals(colleague.get("doctorId"), sent.get("to"));

        // A patient's record from the record folder goes into the chat.
        GridView more = extendMenu(chat.findViewById(R.id.input_menu));
        clickRow(more, 2);
        Intent folder = shadowOf(chat).getNextStartedActivity();
        assertEquals(BingLiJiaActivity.class.getName(), folder.getComponent().getClassName());
        shadowOf(chat).receiveResult(folder, 210, new Intent().putExtra("url", "/record/7").putExtra("patientname", "李四").putExtra("patientid", "P7").putExtra("type", "1"));
        idle();
        assertTrue(String.valueOf(last("chat").get("content")).contains("李四的病历"));
    }

    /** The input bar's panel of extra items (the grid that offers 病历). */
    static GridView extendMenu(View v) {
        if (v instanceof GridView && ((GridView) v).getAdapter().getCount() == 3) return (GridView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            GridView hit = extendMenu(((ViewGroup) v).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    /** J3: groups for followed doctors are added and renamed, and shown on the follow tab. */
    @Test
    public void doctorGroups() {
        login("13570000003", "陈医生");
        fresh("doctorGroup", "doctorFriend");
        ConsultActivity doctors = doctors();
        click(doctors, R.id.right_img);
        clickPopup(1);
        Activity groups = next(doctors);
        click(groups, R.id.tv_add_group);
        edit(groups, "内分泌");
        Map<String, Object> group = last("doctorGroup");
        assertEquals("内分泌", group.get("groupName"));
        ListView rows = (ListView) groups.findViewById(R.id.listview);
        assertEquals("内分泌", text(row(rows, 0), R.id.tv_group_name));
        clickRow(rows, 0);
        edit(groups, "内分泌科");
        assertEquals("内分泌科", group.get("groupName"));

        click(doctors, R.id.rb_2);
        ExpandableListView followed = ((MyPullToRefreshSwipemenuExpandListView) doctors.findViewById(R.id.pulltorefreshexpendlistview)).getRefreshableView();
        assertEquals("内分泌科", text(followed.getExpandableListAdapter().getGroupView(0, false, null, followed), R.id.column_text));
    }
}

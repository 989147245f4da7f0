package com.lorvito.doctor.ui.activity.triage;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.ixdavex.bybaselib.DB.bean.DoctorGroup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPullToRefreshExpandableListView;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.bybaselib.view.MyPullToRefreshSwipemenuExpandListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.net.DoctorTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.other.BingLiJiaActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ChatDoctorActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultDoctorHomeActivity;
import com.lorvito.doctor.ui.activity.triage.consult.ConsultNewFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Doctor chat, following doctors, doctor groups, cooperating hospitals. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

    /** 医生: the triage tab's way to the doctors' screen. */
    static ConsultActivity doctors() {
        // home starts MainActivity on the triage tab; the chat button then asks for the doctors'
        // screen, which next launches from a parcel copy of that intent.
        MainActivity main = home(R.id.rb_triage);
        click(main, R.id.btn_to_chat);
        return next(main);
    }

    /**
     * Unwraps the pull-to-refresh wrapper to its inner ListView, so that row and clickRow can
     * offset by the header views; any other view type at this id makes the cast throw.
     */
    static ListView list(Activity a, int id) {
        return ((MyPullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** A doctor on the 关注 tab: child c of group g (未分组 first). */
    static String followed(ConsultActivity doctors, int g, int c) {
        // The second radio tab shows the followed doctors, and the click's idle flush lets that
        // list fill before its adapter is read.
        click(doctors, R.id.rb_2);
        ExpandableListView groups = ((MyPullToRefreshSwipemenuExpandListView) doctors.findViewById(R.id.pulltorefreshexpendlistview)).getRefreshableView();
        // getChildView builds the row fresh without a convertView, so it can be read even while
        // group g is collapsed; (0, 0) reads the first child of the first group.
        return text(groups.getExpandableListAdapter().getChildView(g, c, false, null, groups), R.id.tv_name);
    }

    /**
     * Opens a colleague's home screen straight from its doctorId extra, so a test can reach it
     * again after switching accounts.
     */
    static ConsultDoctorHomeActivity page(String doctorId) {
        return start(ConsultDoctorHomeActivity.class, new Intent().putExtra(ConsultDoctorHomeActivity.intent_doctorId, doctorId));
    }

    /** A contracted hospital's department lists the doctors certified there (not one under review); a follow request reaches one of them. */
    @Test
    public void cooperatingHospitalsDepartmentsAndDoctors() {
        // Both doctors certify at the same hospital and department; only the status override below
        // tells them apart.
        for (String[] d : new String[][]{{"13570000204", "孔医生"}, {"13570000104", "卫医生"}}) {
            login(d[0], d[1]);
            DoctorTask.doctorCertification("1", d[1], "21", "中医内科", "", "", "", "1", "主任医师", "2", "中医医院", "", new ApiCallBack2<>());
            // Flushes the main looper so the certification call completes before the next login
            // replaces the session.
            idle();
        }
        // find returns the server's live map, so this put changes what the server answers from now
        // on.
        find("doctor", "phoneNo", "13570000104").put("status", "2"); // the back office approves 卫医生's certification; 孔医生's is still under review
        login("13570000004", "褚医生");
        // Clears follow relations so that the department row starts as 申请关注 and not in a state
        // left by an earlier test.
        fresh("doctorFriend");
        MainActivity main = home(R.id.rb_triage);
        // Opening the referrals fetches the doctor's triage id, by which the contracted hospitals are asked.
        click(main, R.id.ll_transfer);
        // Discards the referral screen's intent so that the next call to next(main) starts the
        // doctors' screen instead.
        shadowOf(main).getNextStartedActivity();
        click(main, R.id.btn_to_chat);
        ConsultActivity doctors = next(main);
        // The third tab lists the contracted hospitals as expandable groups.
        click(doctors, R.id.rb_3);

        ExpandableListView hospitals = ((MyPullToRefreshExpandableListView) doctors.findViewById(R.id.ptr)).getRefreshableView();
        assertEquals("中医医院", text(hospitals.getExpandableListAdapter().getGroupView(0, false, null, hospitals), R.id.column_text));
        // Expanding loads the departments; the idle flush lets them arrive before the child row is
        // built.
        hospitals.expandGroup(0);
        idle();
        // The count "(1)" shows that only the approved doctor is counted, not the one still under
        // review.
        assertEquals("(1)", text(hospitals.getExpandableListAdapter().getChildView(0, 0, false, null, hospitals), R.id.tv_num));
        // The flat position of the group's first child: headers come first, then group 0 itself,
        // so headers + 1 once the group is expanded.
        int child = hospitals.getHeaderViewsCount() + 1;
        // No view is passed; the item listener works from the position and id only.
        hospitals.performItemClick(null, child, hospitals.getItemIdAtPosition(child));
        idle();
        Activity department = next(doctors);
        ListView staff = list(department, R.id.listview);
        // The adapter's count includes header and footer views, so 1 plus both counts means
        // exactly one doctor row.
        assertEquals(1 + staff.getHeaderViewsCount() + staff.getFooterViewsCount(), staff.getAdapter().getCount());
        View doctor = row(staff, 0);
        assertEquals("卫医生", text(doctor, R.id.tv_doctor_name));
        assertEquals("申请关注", text(doctor, R.id.tv_status));
        // Tapping the status opens a note screen whose submit sends the follow request.
        click(doctor, R.id.tv_status);
        Activity note = next(department);
        type(note, R.id.edittext, "我是褚医生");
        click(note, R.id.btn_submit);
        assertEquals("添加成功，请等待对方审核", toast());
        // The note screen's result is handed back before the first row is read again, which then
        // reads 待审核.
        back(department, note);
        assertEquals("待审核", text(row(list(department, R.id.listview), 0), R.id.tv_status));

        login("13570000104", "卫医生");
        // The new-friends screen, started directly under the approved doctor's account, shows the
        // pending request together with its note.
        View request = row(list(start(ConsultNewFriendsActivity.class), R.id.plv), 0);
        assertEquals("褚医生", text(request, R.id.tv_name));
        assertEquals("我是褚医生", text(request, R.id.tv_content));
    }

    /** A colleague's page; a follow request that the colleague accepts among new friends; then each lists the other. */
    @Test
    public void followAColleagueWhoAccepts() {
        login("13570000102", "郑医生");
        // The colleague gets one patient before the other doctor logs in, which their page later
        // shows as 患者数 1.
        AppSession.addPatient("p-b102", "赵六", "13700000102", "");
        login("13570000002", "蒋医生");
        // With no follow relations left, the colleague's page offers the add button.
        fresh("doctorFriend");
        ConsultActivity doctors = doctors();
        click(doctors, R.id.right_img);
        // Item 0 of the top-right pop-up opens the doctor search.
        clickPopup(0);
        Activity search = next(doctors);
        type(search, R.id.et_search, "郑医生");
        ((android.widget.TextView) search.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search runs on the keyboard's search action, raised by hand just above, and the idle
        // flush lets its results land.
        idle();
        ListView found = list(search, R.id.listview_pull);
        assertEquals("郑医生", text(row(found, 0), R.id.tv_name));
        assertEquals("第一人民医院  内科", text(row(found, 0), R.id.tv_hospital)); // its default practice place
        clickRow(found, 0);
        ConsultDoctorHomeActivity home = next(search);
        assertEquals("郑医生", text(home, R.id.tv_doctorName));
        assertEquals("患者数 1", text(home, R.id.tv_patientNum));
        click(home, R.id.btn_add);
        Activity note = next(home);
        type(note, R.id.edittext, "请多指教");
        click(note, R.id.btn_submit);
        // The note screen's result is handed back before the toast is read.
        back(home, note);
        assertEquals("关注申请提交成功，请等待医生审核", toast());

        login("13570000102", "郑医生");
        ConsultActivity mine = doctors();
        // The dot on the new-friends entry counts the one pending request.
        assertEquals("1", text(mine, R.id.tv_new_dot));
        click(mine, R.id.btn_newFriends);
        View request = row(list(next(mine), R.id.plv), 0);
        assertEquals("蒋医生", text(request, R.id.tv_name));
        assertEquals("请多指教", text(request, R.id.tv_content));
        // Accepting puts the requester into the colleague's followed list, where followed(mine, 0,
        // 0) finds them.
        click(request, R.id.btn_confirm);
        assertEquals("蒋医生", followed(mine, 0, 0));

        login("13570000002", "蒋医生");
        ConsultDoctorHomeActivity again = page(doctorId("13570000102"));
        // After the accepted follow, the colleague's page hides the add button and shows the
        // friend buttons instead.
        assertEquals(View.GONE, again.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_btnFrirnd).getVisibility());
        assertEquals("郑医生", followed(doctors(), 0, 0));
    }

    /** The doctor who asked ends the follow from the colleague's page (the call names the two the other way round); neither 关注 tab keeps the other. */
    @Test
    public void unfollowByTheDoctorWhoAsked() {
        follows("13570000005", "韩医生", "13570000105", "杨医生");
        // follows leaves the colleague logged in, so this doctors() call is the colleague's view,
        // which lists the requester.
        assertEquals("韩医生", followed(doctors(), 0, 0));
        login("13570000005", "韩医生");
        assertEquals("杨医生", followed(doctors(), 0, 0));
        // The delete button asks for confirmation in a dialog before it ends the follow.
        click(page(doctorId("13570000105")), R.id.btn_delete);
        clickDialogText("确定");
        assertEquals("取消关注提交成功", toast());
        // A freshly started page offers the add button again.
        assertEquals(View.VISIBLE, page(doctorId("13570000105")).findViewById(R.id.btn_add).getVisibility());
        // "(0)" in the first group's header means this doctor's 未分组 is empty.
        assertEquals("(0)", ungrouped(doctors()));

        login("13570000105", "杨医生");
        assertEquals("(0)", ungrouped(doctors()));
    }

    /** The count of doctors in the 关注 tab's 未分组. */
    static String ungrouped(ConsultActivity doctors) {
        click(doctors, R.id.rb_2);
        ExpandableListView groups = ((MyPullToRefreshSwipemenuExpandListView) doctors.findViewById(R.id.pulltorefreshexpendlistview)).getRefreshableView();
        // getGroupView builds group 0's header fresh; its count text reads, for example, "(1)"
        // when one doctor is ungrouped.
        return text(groups.getExpandableListAdapter().getGroupView(0, false, null, groups), R.id.num_text);
    }

    /** Two messages from a colleague's page reach the colleague's triage tab, 消息 list and chat; the reply comes back. */
    @Test
    public void chatWithAColleague() {
        follows("13570000001", "冯医生", "13570000101", "钱医生");
        login("13570000001", "冯医生");
        // Clears chat records so that the 消息 list and its counts start from the two messages
        // below.
        fresh("chat");
        ConsultDoctorHomeActivity colleague = page(doctorId("13570000101"));
        click(colleague, R.id.btn_message);
        ChatDoctorActivity chat = next(colleague);
        say(chat, "请看一位糖尿病患者");
        say(chat, "患者血糖偏高");

        login("13570000101", "钱医生");
        MainActivity main = home(R.id.rb_triage);
        // The triage tab's chat list is a plain ListView, not a pull-to-refresh one, so it is cast
        // directly.
        ListView chats = (ListView) main.findViewById(R.id.lv_doctor);
        View latest = row(chats, 0);
        assertEquals("冯医生", text(latest, R.id.tv_name));
        assertEquals("患者血糖偏高", text(latest, R.id.tv_content));
        // The unread count is 2: both messages were sent and none has been opened yet.
        assertEquals("2", text(latest, R.id.tv_num));
        assertEquals("冯医生", text(row(list(doctors(), R.id.listview_pull), 0), R.id.tv_name));
        clickRow(chats, 0);
        ChatDoctorActivity history = next(main);
        // withText searches the whole window for a view showing exactly this text; null means the
        // message was not shown.
        assertNotNull(withText(history.getWindow().getDecorView(), "请看一位糖尿病患者"));
        say(history, "收到，调整胰岛素剂量");

        login("13570000001", "冯医生");
        main = home(R.id.rb_triage);
        chats = (ListView) main.findViewById(R.id.lv_doctor);
        // Only the single reply is unread on the first doctor's side.
        assertEquals("1", text(row(chats, 0), R.id.tv_num));
        clickRow(chats, 0);
        chat = next(main);
        assertNotNull(withText(chat.getWindow().getDecorView(), "收到，调整胰岛素剂量"));

        // A patient's record from the record folder goes into the chat: the doctor's patient (registered by the patient's app), whose web record links its 病历.
        put("patient", "patientId", "p-701", "mainUserId", "m-701", "patientName", "李四", "patientSex", "1", "birthday", "1960-01-01", "areaCode", "+86", "phoneNo", "13700000701");
        // Adds the seeded patient by phone from the triage screen, so that the record folder has a
        // row to pick.
        com.lorvito.doctor.ui.DoctorAccountSteps.addPatient(main, "13700000701");
        // This chat screen is the one opened before the account switches; extendMenu finds its
        // grid of extra input items.
        GridView more = extendMenu(chat.findViewById(R.id.input_menu));
        // Item 2 must open the record folder, because next's result is assigned to
        // BingLiJiaActivity and any other screen fails that cast.
        clickRow(more, 2);
        BingLiJiaActivity folder = next(chat);
        MyPullToRefreshListView patients = folder.findViewById(R.id.listview_pull);
        // The folder's list is pulled so that the patient loads before row 0 is tapped.
        com.lorvito.doctor.ui.DoctorAccountSteps.pull(patients, true);
        clickRow(patients.getRefreshableView(), 0);
        Activity record = next(folder);
        WebView page = record.findViewById(R.id.wv);
        // The page's web client is handed a link built from the last loaded URL plus an
        // edit-record path, as if the page had followed it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl() + "/diseasedoc/editdisease/med_id/7");
        // Results are handed back in order: first from the record screen to the folder, then from
        // the folder to the chat.
        back(folder, record);
        back(chat, folder);
        // last("chat") is the newest chat record on the server, and its content must name the
        // patient's record.
        assertTrue(String.valueOf(last("chat").get("content")).contains("李四的病历"));
    }

    /** With a chat in the 消息 list, a pull-down that fails after the doctor has left the doctors' screen crashes nothing. */
    @Test
    public void refreshFailingAfterLeavingTheChatsCrashesNothing() {
        follows("13570000020", "韩医生", "13570000120", "杨医生");
        login("13570000020", "韩医生");
        ConsultDoctorHomeActivity colleague = page(doctorId("13570000120"));
        click(colleague, R.id.btn_message);
        say(next(colleague), "请会诊");

        login("13570000120", "杨医生");
        // Built through a controller rather than start, so that the test can later pause, stop and
        // destroy this same screen.
        ActivityController<ConsultActivity> doctors = Robolectric.buildActivity(ConsultActivity.class).setup();
        idle();
        MyPullToRefreshListView chats = doctors.get().findViewById(R.id.listview_pull);
        assertEquals("韩医生", text(row(chats.getRefreshableView(), 0), R.id.tv_name));
        // The network drops; the doctor pulls the list down and leaves before the answer comes.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The refresh listener is fetched by its field name and called directly, as a pull-down
        // would call it, while no network is reported.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(chats, "mOnRefreshListener2").onPullDownToRefresh(chats);
        // The screen is torn down before idle delivers the failed answer; the test passes if
        // nothing throws.
        doctors.pause().stop().destroy();
        idle();
    }

    /** The input bar's panel of extra items (the grid that offers 病历). */
    static GridView extendMenu(View v) {
        // Matches a GridView with exactly three adapter items; any other grid is passed over and
        // its children are searched.
        if (v instanceof GridView && ((GridView) v).getAdapter().getCount() == 3) return (GridView) v;
        // A depth-first walk where the first match wins; the method returns null when no grid
        // matches.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            GridView hit = extendMenu(((ViewGroup) v).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    /** Groups are added, renamed and deleted in one visit; a followed doctor moves from 未分组 into one. */
    @Test
    public void doctorGroups() {
        // Here the second pair stays logged in, so doctors() is their view, with the requester in
        // 未分组.
        follows("13570000103", "何医生", "13570000003", "陈医生");
        ConsultActivity doctors = doctors();
        assertEquals("何医生", followed(doctors, 0, 0));
        click(doctors, R.id.right_img);
        // Item 1 of the pop-up opens group management.
        clickPopup(1);
        Activity groups = next(doctors);
        // Each add opens an editor; edit types the name, confirms it and hands the result back.
        click(groups, R.id.tv_add_group);
        edit(groups, "内分泌");
        click(groups, R.id.tv_add_group);
        edit(groups, "心内");
        ListView rows = (ListView) groups.findViewById(R.id.listview);
        assertEquals("内分泌", text(row(rows, 0), R.id.tv_group_name));
        // Tapping a group row opens the rename editor.
        clickRow(rows, 0);
        edit(groups, "内分泌科");
        // The server record found by the adapter's groupId must carry the new name.
        assertEquals("内分泌科", find("doctorGroup", "groupId", ((DoctorGroup) rows.getAdapter().getItem(0)).getGroupId()).get("groupName"));
        click(groups, R.id.right_txt);
        // Row 1's delete icon asks for confirmation in a dialog.
        click(row(rows, 1), R.id.iv_delete_group);
        clickDialogText("确定");
        assertEquals("分组删除成功", toast());

        MyPullToRefreshSwipemenuExpandListView pull = (MyPullToRefreshSwipemenuExpandListView) doctors.findViewById(R.id.pulltorefreshexpendlistview);
        ExpandableListView followed = pull.getRefreshableView();
        // Group 1 of the followed list is the renamed group, and group 0 stays 未分组.
        assertEquals("内分泌科", text(followed.getExpandableListAdapter().getGroupView(1, false, null, followed), R.id.column_text));
        // withText finds the move action by its label inside the fresh child row, and performClick
        // runs its listener.
        withText(followed.getExpandableListAdapter().getChildView(0, 0, false, null, followed), "移动分组").performClick();
        idle();
        Activity move = next(doctors);
        // Checks row 1 of the group picker, then confirms with the title-bar text.
        click(row((ListView) move.findViewById(R.id.listview), 1), R.id.checkbox);
        click(move, R.id.right_txt);
        assertEquals("分组修改成功", toast());
        // A pull refreshes the followed list so that the move is shown.
        com.lorvito.doctor.ui.DoctorAccountSteps.pull(pull, true);
        assertEquals("(0)", text(followed.getExpandableListAdapter().getGroupView(0, false, null, followed), R.id.num_text));
        assertEquals("何医生", text(followed.getExpandableListAdapter().getChildView(1, 0, false, null, followed), R.id.tv_name));
    }

    /** Confirming a move without picking a group sends none; the doctor stays in 未分组. */
    @Test
    public void moveWithoutPickingAGroupKeepsTheDoctor() {
        follows("13570000411", "吕医生", "13570000311", "施医生");
        ConsultActivity doctors = doctors();
        assertEquals("吕医生", followed(doctors, 0, 0));
        ExpandableListView groups = ((MyPullToRefreshSwipemenuExpandListView) doctors.findViewById(R.id.pulltorefreshexpendlistview)).getRefreshableView();
        withText(groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups), "移动分组").performClick();
        idle();
        // Confirms the move screen without checking any group.
        click(next(doctors), R.id.right_txt);
        assertEquals("请选择新分组", toast());
        // 未分组 still counts the one doctor, because no move was sent.
        assertEquals("(1)", ungrouped(doctors));
    }
}

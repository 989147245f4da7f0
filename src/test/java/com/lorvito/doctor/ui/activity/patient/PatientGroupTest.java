/*
 * Logs in a doctor, opens the group screen from the patient tab's popup menu, then adds two groups
 * and deletes one. After each change it checks three places: the server's group records, the
 * groups PatientDao reads locally, and the rows on the screen. The add helper drives the name
 * dialog, and names turns groups into their names, keeping their order.
 */
package com.lorvito.doctor.ui.activity.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patient groups (patient tab menu, "分组管理"): a registered doctor has its 未分组 group; groups are added and deleted on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupTest {

    @Rule
    public TestRule keep = AppSession.keepServer();

    private StandInServer server;

    @Before
    public void setUp() {
        freshDatabase();
        AppSession.login("13800000113", "2", "1");
        server = StandIn.ensureStarted();
    }

    /** Adds a group on the group screen (添加分组). */
    private static void add(ManagePatientGroupActivity activity, String name) {
        activity.findViewById(R.id.ll_add_group).performClick();
        ((EditText) dialog().findViewById(R.id.edittext)).setText(name);
        // dialog() is called separately for the text field and for 确定. The name has to be set
        // before 确定 so the dialog reads it when the group is saved.
        click(dialog(), "确定");
    }

    private static List<String> names(List<Group> groups) {
        List<String> names = new ArrayList<>();
        // The list keeps PatientDao's order, so the order asserted below is the order in which
        // PatientDao returns the groups.
        for (Group g : groups) names.add(g.getGroupName());
        return names;
    }

    @Test
    public void addsAndDeletesGroups() {
        MainActivity main = main();
        View tab = tab(main, 1);
        pull((PullToRefreshBase) tab.findViewById(R.id.pulltorefreshexpendlistview), true);
        tab.findViewById(R.id.iv_popup_view).performClick();
        // Row 1 of the popup opens the group management screen.
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().<ListView>findViewById(R.id.popwindow_listview), 1);
        ManagePatientGroupActivity activity = next(main, ManagePatientGroupActivity.class);
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.ptr_manage_group)).getRefreshableView();
        // A newly logged-in doctor starts with exactly one group, 未分组.
        assertEquals(1, rows(list));

        add(activity, "随访");
        add(activity, "同事");
        // The server record has to carry this doctor's id as well as the name, because groups
        // belong to one doctor.
        assertTrue(server.records("group").stream().anyMatch(r -> "同事".equals(r.get("groupName")) && UserDao.getDoctorId().equals(r.get("doctorId"))));
        // The two new groups come after 未分组, in the order they were added.
        assertEquals(Arrays.asList("未分组", "随访", "同事"), names(PatientDao.getGroups(activity)));
        assertEquals(3, rows(list));

        // Position 1 after the headers is the second row, 随访, and its delete icon is clicked.
        list.getAdapter().getView(1 + list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_delete_group).performClick();
        click(dialog(), "是的，删除");
        assertFalse(names(PatientDao.getGroups(activity)).contains("随访"));
        // The deleted group is gone from the server for every doctor, not only from the local
        // store.
        assertFalse(server.records("group").stream().anyMatch(r -> "随访".equals(r.get("groupName"))));
        assertEquals(2, rows(list));
    }
}

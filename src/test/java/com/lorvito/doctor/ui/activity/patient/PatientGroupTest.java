package com.lorvito.doctor.ui.activity.patient;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.dao.UserDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E09: patient groups are added and deleted on the server and locally; moving picks a group. */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login();
        PatientDao.addGroups(Robolectric.setupActivity(Activity.class), Arrays.asList(group("1", "未分组"), group("2", "随访")));
    }

    private static Group group(String id, String name) {
        Group g = new Group();
        g.setGroupId(id);
        g.setGroupName(name);
        g.setDoctorId(UserDao.getDoctorId());
        g.setPatientList(new ArrayList<>());
        return g;
    }

    private static List<String> names(List<Group> groups) {
        List<String> names = new ArrayList<>();
        for (Group g : groups) names.add(g.getGroupName());
        return names;
    }

    @Test
    public void addsAndDeletesGroups() {
        ManagePatientGroupActivity activity = Robolectric.setupActivity(ManagePatientGroupActivity.class);
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.ptr_manage_group)).getRefreshableView();
        assertEquals(2, rows(list));

        activity.findViewById(R.id.ll_add_group).performClick();
        ((EditText) dialog().findViewById(R.id.edittext)).setText("同事");
        click(dialog(), "确定");
        assertTrue(server.records("group").stream().anyMatch(r -> "同事".equals(r.get("groupName")) && "9001".equals(r.get("doctorId"))));
        assertEquals(Arrays.asList("未分组", "随访", "同事"), names(PatientDao.getGroups(activity)));
        assertEquals(3, rows(list));

        server.records("group").add(record("groupId", "2", "groupName", "随访"));
        list.getAdapter().getView(1 + list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_delete_group).performClick();
        click(dialog(), "是的，删除");
        assertFalse(names(PatientDao.getGroups(activity)).contains("随访"));
        assertFalse(server.records("group").stream().anyMatch(r -> "2".equals(r.get("groupId"))));
        assertEquals(2, rows(list));
    }

    @Test
    public void moveReturnsTheTappedGroup() {
        MoveGroupActivity activity = Robolectric.buildActivity(MoveGroupActivity.class, new Intent().putExtra("groupId", "1")).setup().get();
        clickRow((ListView) activity.findViewById(R.id.listview), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("随访", ((Group) shadowOf(activity).getResultIntent().getSerializableExtra("group")).getGroupName());
    }
}

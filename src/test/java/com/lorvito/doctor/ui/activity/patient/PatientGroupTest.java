package com.lorvito.doctor.ui.activity.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdavex.bybaselib.DB.bean.Group;
import com.ixdavex.bybaselib.DB.dao.PatientDao;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

/** E09 (patient tab menu, "分组管理"): patient groups are added and deleted on the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000013", "9013");
        server.records("group").add(record("groupId", "131", "groupName", "未分组", "doctorId", "9013"));
        server.records("group").add(record("groupId", "132", "groupName", "随访", "doctorId", "9013"));
    }

    private static List<String> names(List<Group> groups) {
        List<String> names = new ArrayList<>();
        for (Group g : groups) names.add(g.getGroupName());
        return names;
    }

    @Test
    public void addsAndDeletesGroups() {
        MainActivity main = main();
        View tab = tab(main, 1);
        pull((PullToRefreshBase) tab.findViewById(R.id.pulltorefreshexpendlistview), true);
        tab.findViewById(R.id.iv_popup_view).performClick();
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().<ListView>findViewById(R.id.popwindow_listview), 1);
        ManagePatientGroupActivity activity = next(main, ManagePatientGroupActivity.class);
        ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.ptr_manage_group)).getRefreshableView();
        assertEquals(2, rows(list));

        activity.findViewById(R.id.ll_add_group).performClick();
        ((EditText) dialog().findViewById(R.id.edittext)).setText("同事");
        click(dialog(), "确定");
        assertTrue(server.records("group").stream().anyMatch(r -> "同事".equals(r.get("groupName")) && "9013".equals(r.get("doctorId"))));
        assertEquals(Arrays.asList("未分组", "随访", "同事"), names(PatientDao.getGroups(activity)));
        assertEquals(3, rows(list));

        list.getAdapter().getView(1 + list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_delete_group).performClick();
        click(dialog(), "是的，删除");
        assertFalse(names(PatientDao.getGroups(activity)).contains("随访"));
        assertFalse(server.records("group").stream().anyMatch(r -> "132".equals(r.get("groupId"))));
        assertEquals(2, rows(list));
    }
}

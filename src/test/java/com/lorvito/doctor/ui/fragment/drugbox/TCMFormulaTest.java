package com.lorvito.doctor.ui.fragment.drugbox;

import android.view.View;
import android.widget.ListView;

import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.drugbox.CommonDrugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

import static com.lorvito.doctor.ui.PartE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** E16 (home menu "常用药", TCM tab): the doctor's TCM experience formulas are listed and one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class TCMFormulaTest {

    private StandInServer server;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = login("13800000017", "9017");
    }

    @Test
    public void deletesAFormula() {
        server.records("tcmEmpirical").add(record("id", "F1", "doctor_id", "9017", "name", "天麻钩藤饮", "tmp_disease_type", "肝阳上亢"));
        server.records("tcmEmpirical").add(record("id", "F2", "doctor_id", "9017", "name", "归脾汤", "tmp_disease_type", "心脾两虚"));
        MainActivity main = fromHomeMenu("常用药", "ixdavex://changyongyao");
        CommonDrugActivity box = next(main, CommonDrugActivity.class);
        box.findViewById(R.id.rb_5).performClick();
        idle();
        View tab = box.getSupportFragmentManager().getFragments().get(box.getSupportFragmentManager().getFragments().size() - 1).getView();
        ListView list = ((MyPulltoRefreshSwipemenuListView) tab.findViewById(R.id.swipemenu_listview_pull)).getRefreshableView();
        assertEquals(2, rows(list));

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertNotNull(findText(row, "天麻钩藤饮"));
        click(row, "删除");
        // The confirm dialog's button row is the base library's extra-view container, hidden when no view is added.
        dialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertTrue(server.records("tcmEmpirical").stream().noneMatch(r -> "F1".equals(r.get("id"))));
        assertEquals(1, rows(list));
    }
}

/*
 * Saves TCM experience formulas through PrescriptionTask, then opens the drug box from the home
 * menu and switches to its TCM tab to check the list. The server is kept across tests by the
 * keepServer rule and reached with StandIn.ensureStarted. Each test saves its formulas before
 * building MainActivity, so the first load of the tab shows them. One test deletes a row and
 * checks both the server table and the list; the other searches a name with no match.
 */
package com.lorvito.doctor.ui.fragment.drugbox;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPulltoRefreshSwipemenuListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.bean.Drug;
import com.lorvito.doctor.net.PrescriptionTask;
import com.lorvito.doctor.testing.AppSession;
import com.lorvito.doctor.testing.StandIn;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.drugbox.CommonDrugActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static com.lorvito.doctor.ui.DoctorAccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The doctor's TCM experience formulas (home menu "常用药", TCM tab) are listed and one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class TCMFormulaTest {
    @Rule
    public TestRule keep = AppSession.keepServer();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.ensureStarted();
        AppSession.login();
    }

    /** Saves a formula of one herb as the formula editor sends it. */
    private static void formula(String name, String disease, String herb) {
        // Only the drug code is set; one herb is enough for a saved formula row.
        Drug drug = new Drug();
        drug.setDrugCode(herb);
        List<Drug> herbs = new ArrayList<>();
        herbs.add(drug);
        PrescriptionTask.AddChineseMedicineEmpirical(name, "3", "", disease, "", herbs, new ApiCallBack2<>());
        // The save has reached the server before the next formula or the screen is built.
        idle();
    }

    @Test
    public void deletesAFormula() {
        formula("天麻钩藤饮", "肝阳上亢", "D104");
        formula("归脾汤", "心脾两虚", "D105");
        MainActivity main = main();
        click(tab(main, 0), "常用药");
        CommonDrugActivity box = next(main, CommonDrugActivity.class);
        // rb_5 is the TCM tab; the tab loads its list as it is shown.
        box.findViewById(R.id.rb_5).performClick();
        idle();
        // The most recently added fragment is the tab just opened, so it is taken from the end of
        // the list.
        View tab = box.getSupportFragmentManager().getFragments().get(box.getSupportFragmentManager().getFragments().size() - 1).getView();
        ListView list = ((MyPulltoRefreshSwipemenuListView) tab.findViewById(R.id.swipemenu_listview_pull)).getRefreshableView();
        // Two rows, one for each formula saved in this test.
        assertEquals(2, rows(list));

        // Skips the list's header views, so this is the first formula row, which the assertion
        // shows is the first one saved.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertNotNull(findText(row, "天麻钩藤饮"));
        click(row, "删除");
        // The confirm dialog's button row is the base library's extra-view container, hidden when no view is added.
        dialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        // The server row is gone by name, and the list then shows the one remaining formula.
        assertTrue(server.records("tcmEmpirical").stream().noneMatch(r -> "天麻钩藤饮".equals(r.get("name"))));
        assertEquals(1, rows(list));
    }

    @Test
    public void searchWithoutMatchEmptiesTheList() {
        formula("逍遥散", "肝郁脾虚", "D104");
        MainActivity main = main();
        click(tab(main, 0), "常用药");
        CommonDrugActivity box = next(main, CommonDrugActivity.class);
        box.findViewById(R.id.rb_5).performClick();
        idle();
        View tab = box.getSupportFragmentManager().getFragments().get(box.getSupportFragmentManager().getFragments().size() - 1).getView();
        ListView list = ((MyPulltoRefreshSwipemenuListView) tab.findViewById(R.id.swipemenu_listview_pull)).getRefreshableView();
        assertEquals(1, rows(list));

        TextView search = tab.findViewById(R.id.et_search);
        search.setText("归脾汤");
        // The search runs on the keyboard action; a name that is not saved under this account
        // leaves no rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(0, rows(list));
    }
}

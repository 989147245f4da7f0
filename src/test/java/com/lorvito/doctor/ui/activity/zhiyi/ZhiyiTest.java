/*
 * A Robolectric test runs the AI diagnosis flow from the home menu through to prescribing. It
 * searches a disease by keyword, confirms it, takes the single suspected result and its single
 * plan, and opens a drug leaflet. It then checks the intent sent to KaiChufangActivity without
 * running that screen.
 */
package com.lorvito.doctor.ui.activity.zhiyi;

import static com.lorvito.doctor.ui.activity.triage.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.lorvito.doctor.R;
import com.lorvito.doctor.ui.activity.MainActivity;
import com.lorvito.doctor.ui.activity.chufang.KaiChufangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AI-assisted diagnosis and prescribing. */
@RunWith(RobolectricTestRunner.class)
public class ZhiyiTest {

    /**
     * Returns the ListView inside a pull-to-refresh view; a view of another type throws
     * ClassCastException.
     */
    static ListView list(Activity a, int id) {
        return ((MyPullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** A disease found by keyword, the suspected result (of that disease only) picked, one of its plans chosen and prescribed. */
    @Test
    public void aiDiagnosisToPrescription() {
        login("13570000019", "严医生");
        MainActivity main = home(R.id.rb_main);
        menu(main, "智医处方");
        Activity ai = next(main);
        click(ai, R.id.tv_addDisease);
        Activity diseases = next(ai);
        type(diseases, R.id.et_search, "糖尿病");
        ((TextView) diseases.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        click(row(list(diseases, R.id.plv_search), 0), R.id.layout);
        click(diseases, R.id.btn_submit);
        back(ai, diseases);
        click(ai, R.id.btn_submit);

        Activity results = next(ai);
        ListView suspected = (ListView) results.findViewById(R.id.listView);
        // Only one suspected result is offered, for the one disease picked.
        assertEquals(1, suspected.getAdapter().getCount());
        assertEquals("2型糖尿病", text(row(suspected, 0), R.id.text));
        click(row(suspected, 0), R.id.layout);
        click(results, R.id.btn_submit);
        Activity plans = next(results);
        ListView treatments = list(plans, R.id.pull_refresh_list);
        // The adapter count of a pull-to-refresh list includes its header and footer views, so
        // they are subtracted to count only the plans.
        assertEquals(1, treatments.getAdapter().getCount() - treatments.getHeaderViewsCount() - treatments.getFooterViewsCount());
        click(row(treatments, 0), R.id.layout);
        // After the first plan's row is clicked, its own drug list is read.
        ListView drugs = (ListView) row(treatments, 0).findViewById(R.id.listview);
        click(row(drugs, 0), R.id.tv_instruction);
        Activity leaflet = next(plans);
        ListView lines = (ListView) leaflet.findViewById(R.id.listview);
        // Row 1 of the leaflet holds the drug's name.
        assertEquals("二甲双胍片", text(row(lines, 1), R.id.content));

        click(plans, R.id.btn_kaichufang);
        // getNextStartedActivity reads the intent without running the prescribing screen, and the
        // chosen drugs travel in the add_drug_list string extra.
        Intent prescribe = shadowOf(plans).getNextStartedActivity();
        assertEquals(KaiChufangActivity.class.getName(), prescribe.getComponent().getClassName());
        assertTrue(prescribe.getStringExtra("add_drug_list").contains("二甲双胍片"));
    }
}

/*
 * Checks the forced update dialog: buildDialog shows it with the given version, back key presses
 * leave it showing, and the yes button calls the click listener passed to MustUpdataDialog.
 */
package com.ixdavex.bybaselib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B-UPDATE: the forced update prompt shows the version and cannot be dismissed with back. */
@RunWith(RobolectricTestRunner.class)
public class UpdataDialogTest {

    @Test
    public void forcedUpdateShowsVersionAndSwallowsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] confirmed = {false};
        // buildDialog takes a title, a version and release notes, and shows the dialog; it is
        // fetched afterwards as the latest shown dialog.
        new MustUpdataDialog(activity, v -> confirmed[0] = true).buildDialog("发现新版本", "2.0.1", "修复问题");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The version is shown after a fixed label, e.g. "2.0.1" appears as "最新版本:2.0.1".
        assertEquals("最新版本:2.0.1", ((TextView) dialog.findViewById(R.id.tv_versioncode)).getText().toString());
        // Down and up are both sent, as a real back press delivers them, and the dialog must still
        // be showing after both.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(confirmed[0]);
    }
}

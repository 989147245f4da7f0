/*
 * Checks a titled screen built on BaseTitleActivity. Screen records each hook as it runs, sets a
 * title in initView and enters the loading state in requestDataFromNet. One test sets it up fully,
 * then checks hook order, title, content and loading panel, its place in AppManager, and that the
 * back button finishes it and destroy removes it from AppManager.
 */
package com.ixdavex.bybaselib.base;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B-BASEUI: a titled screen runs its hooks in order, shows its title and panels, and leaves AppManager on finish. */
@RunWith(RobolectricTestRunner.class)
public class BaseTitleActivityTest {

    /**
     * A minimal titled screen whose hooks log their names in call order.
     */
    public static class Screen extends BaseTitleActivity {
        final List<String> hooks = new ArrayList<>();

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content view is set after super.onCreate; simple_list_item_1 supplies
            // android.R.id.text1, which the test expects to be shown inside the titled frame.
            setContentView(android.R.layout.simple_list_item_1);
        }

        @Override
        public void initView() {
            hooks.add("view");
            // The title is set during initView and read back from top_txt.
            setTopTxt("患者列表");
        }

        @Override
        public void initListener() {
            hooks.add("listener");
        }

        @Override
        public void initData() {
            hooks.add("data");
        }

        @Override
        public void requestDataFromNet() {
            hooks.add("net");
            // Entering the loading state here is what makes empty_layout_loading VISIBLE after
            // setup.
            setIsLoading();
        }
    }

    @Test
    public void titledScreenRunsHooksShowsTitleAndPanelsAndBackFinishes() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();

        // All four hooks have run during setup(), in the order view, listener, data, net.
        assertEquals("[view, listener, data, net]", screen.hooks.toString());
        assertEquals("患者列表", ((TextView) screen.findViewById(R.id.top_txt)).getText().toString());
        assertTrue(screen.findViewById(android.R.id.text1).isShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout_loading).getVisibility());
        assertSame(screen, AppManager.getAppManager().currentActivity());

        // A wait dialog is open when back is clicked, and the screen still finishes.
        screen.showWaitDialog();
        screen.findViewById(R.id.back_btn).performClick();
        // Idling runs any work the click posted before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Driving the lifecycle through destroy takes the screen out of AppManager, so it is no
        // longer the current activity.
        controller.pause().stop().destroy();
        assertNotSame(screen, AppManager.getAppManager().currentActivity());
    }
}

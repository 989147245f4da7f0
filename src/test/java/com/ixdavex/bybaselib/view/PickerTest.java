/*
 * Drives PopupPickView and PopupPickDate inside DateScreen, with AsyncTask work run inline so
 * AddressDao's province load completes within the test. Each popup's content view is measured and
 * laid out at 480x800 by hand, so the wheels have a size before values are set or tapped. The
 * region test presets codes, taps the city wheel to the next item, and checks that the region list
 * follows and that the confirm button reports indexes. The date test presets a date and checks the
 * string the listener builds.
 */
package com.ixdavex.bybaselib.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.ixdavex.bybaselib.DB.dao.AddressDao;
import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.bean.ProvinceModel;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B-PICK: the region picker fed from the bundled provinces, and the date picker's preset. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * Only the activity is handed to PopupPickDate, which is expected to report to it through this
     * interface. The last pick is kept as year, month and day joined by connector.
     */
    public static class DateScreen extends Activity implements PopupPickDate.OnItemSelectedListener {
        String picked;

        @Override
        public void onItemSelected(int year, int month, int day, String connector) {
            picked = year + connector + month + connector + day;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread instead of a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(DateScreen.class).setup().get();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Taps the wheel one item below its centre, as a user selecting the next item. */
    private static void tapNext(WheelView wheel) {
        long t = SystemClock.uptimeMillis();
        // y at 70% of the height lies below the centre line, so the tap lands on the item after
        // the current one.
        float y = wheel.getHeight() * 0.7f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void regionPickerPresetsAndFollowsTheChosenCity() {
        // Filled by the listener with the province, city and region indexes chosen.
        int[] picked = new int[3];
        PopupPickView popup = new PopupPickView(activity, (p, c, r) -> {
            picked[0] = p;
            picked[1] = c;
            picked[2] = r;
        });
        AddressDao.getProvinces(activity, new ApiCallBack2<List<ProvinceModel>>() {
            @Override
            public void onMsgSuccess(List<ProvinceModel> provinces) {
                popup.initData(provinces);
            }
        });
        // Lets the provinces callback deliver, so initData has run before layout and presets.
        shadowOf(Looper.getMainLooper()).idle();
        View root = popup.getContentView();
        layout(root);

        // The preset is given by codes; the wheels are expected to show the matching city and
        // region names.
        popup.setCurrentValue("440000", "440100", "440104");
        WheelView cities = root.findViewById(R.id.pick2);
        WheelView regions = root.findViewById(R.id.pick3);
        assertEquals("广州市", cities.getCurrentValue());
        assertEquals("越秀区", regions.getCurrentValue());

        tapNext(cities);
        assertEquals("深圳市", cities.getCurrentValue());
        // Changing the city must rebuild the region wheel, whose first item becomes the new city's
        // first region.
        assertEquals("罗湖区", regions.getAdapter().getItem(0));
        root.findViewById(R.id.btn_ok).performClick();
        // Indexes, not codes, are reported: province 2, city 1 after the tap, region 1.
        assertEquals("[2, 1, 1]", java.util.Arrays.toString(picked));
    }

    @Test
    public void datePickerPresetsAnEarlierMonthOfThisYear() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Picks January 31 of this year unless it is now January, in which case it picks December
        // 31 of last year, so the preset is never after today. Months are unpadded and 1-based,
        // matching the listener's int concatenation: in any later month of year Y the value is
        // "Y-1-31".
        String value = now.get(Calendar.MONTH) > 0 ? year + "-1-31" : (year - 1) + "-12-31";
        PopupPickDate popup = new PopupPickDate(activity);
        layout(popup.getContentView());
        popup.setCurrentValue(value);
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
        assertEquals(value, ((DateScreen) activity).picked);
    }
}

/*
 * Shows a full-screen dimmed popup with three wheels for year, month and day, capped so that no
 * day after the moment the popup was built can be picked. The constructor inflates the layout,
 * takes the hosting Context as the result listener and fills the wheels from a Calendar captured
 * once in initData. That snapshot is the upper bound that every later adjustment compares against.
 * Scrolling the year or month wheel rebuilds the wheels below it, setCurrentValue positions all
 * three from a "year-month-day" string, and the OK button reports the three wheel values with the
 * "-" connector before dismissing.
 */
package com.ixdavex.bybaselib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.util.StringUtils;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;

public class PopupPickDate extends PopupWindow {
    private View rootView;

    private WheelView pick1, pick2, pick3;

    private Button btnOK;

    /**
     * First year offered; wheel index 0 holds this year, so a year y sits at index y - 1900.
     */
    private static final int YEAR_BEGIN = 1900;

    /**
     * Year and 1-based month currently chosen, kept so the month listener can size the day wheel
     * without reading the year wheel again.
     */
    private int year, month;

    /**
     * Snapshot of now taken in initData; every cap on year, month and day is checked against it,
     * so the caps do not move while the popup exists.
     */
    private Calendar calendar;

    /**
     * layout
     */
    private View layoutMain;
    private View layoutView;

    private static final String CONNECTOR = "-";

    public PopupPickDate(Context context) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#40555555")));
        this.setOutsideTouchable(true);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_pick_date, null);
        this.setContentView(rootView);
        // The Context must implement this class's OnItemSelectedListener, or this cast throws
        // ClassCastException.
        listener = (OnItemSelectedListener) context;

        initView(rootView);
    }

    private void initView(View rootView) {
        pick1 = (WheelView) rootView.findViewById(R.id.pick1);
        pick2 = (WheelView) rootView.findViewById(R.id.pick2);
        pick3 = (WheelView) rootView.findViewById(R.id.pick3);
        btnOK = (Button) rootView.findViewById(R.id.btn_ok);

        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutView = rootView.findViewById(R.id.layout_view);

        // 初始化
        initData();
        initListener();
    }

    private void initData() {
        calendar = Calendar.getInstance();
        // 初始化pick1
        int currentYear = calendar.get(Calendar.YEAR);
        year = currentYear;
        // Years run from 1900 to the current year, and index currentYear - 1900 is the last item,
        // so the wheel opens on this year.
        pick1.setAdapter(new NumericWheelAdapter(YEAR_BEGIN, currentYear));
        pick1.setCurrentItem(currentYear - YEAR_BEGIN);
        // 初始化pick2
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        month = currentMonth;
        // Months stop at the current month and days stop at today, so the first view cannot go
        // past today.
        pick2.setAdapter(new NumericWheelAdapter(1, currentMonth));
        pick2.setCurrentItem(currentMonth - 1);
        // 初始化pick3
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        pick3.setAdapter(new NumericWheelAdapter(1, currentDay));
        pick3.setCurrentItem(currentDay - 1);
    }

    private void initListener() {
        pick1.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Takes the year from the adapter item rather than from the index.
                year = (Integer) pick1.getAdapter().getItem(index);

                int year1 = calendar.get(Calendar.YEAR);
                if (month == 2 || year <= year1) {
                    int completeItem2, completeItem3;
                    // In the current year the month wheel ends at the current month. The day wheel
                    // gets today's day count when that month is 1, and otherwise all of January,
                    // because the month resets to 1 below.
                    if (year == year1) {
                        completeItem2 = calendar.get(Calendar.MONTH) + 1;
                        pick2.setAdapter(new NumericWheelAdapter(1, completeItem2));
                        completeItem3 = completeItem2 == 1 ? calendar.get(Calendar.DAY_OF_MONTH) : getDaysByYearMonth(year, 1);
                        pick3.setAdapter(new NumericWheelAdapter(1, completeItem3));
                    } else {
                        // Earlier years offer all 12 months, and the day wheel gets January's
                        // length, which is 31.
                        pick2.setAdapter(new NumericWheelAdapter(1, 12));
                        completeItem3 = getDaysByYearMonth(year, 1);
                        pick3.setAdapter(new NumericWheelAdapter(1, completeItem3));
                    }
                    // Month returns to January and both lower wheels return to their first item,
                    // so the saved month matches what is shown.
                    month = 1;
                    pick2.setCurrentItem(0);
                    pick3.setCurrentItem(0);
                }
            }
        });
        pick2.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // The day wheel is capped at today only when the chosen year and month equal the
                // snapshot's. Otherwise it gets the full month length; for example, month 4 gives
                // 30 days.
                month = (Integer) pick2.getAdapter().getItem(index);

                // 更新pick3
                int year1 = calendar.get(Calendar.YEAR);
                int month1 = calendar.get(Calendar.MONTH) + 1;
                int completeItem3;
                if (month == month1 && year == year1) {
                    completeItem3 = calendar.get(Calendar.DAY_OF_MONTH);
                    pick3.setAdapter(new NumericWheelAdapter(1, completeItem3));
                } else {
                    completeItem3 = getDaysByYearMonth(year, month);
                    pick3.setAdapter(new NumericWheelAdapter(1, completeItem3));
                }
                // The day goes back to 1 after every month change.
                pick3.setCurrentItem(0);
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wheels hold display text, which is parsed back to ints. The callback
                // receives year, month, day and "-" for the caller to join.
                listener.onItemSelected(Integer.parseInt(pick1.getCurrentValue()),
                        Integer.parseInt(pick2.getCurrentValue()),
                        Integer.parseInt(pick3.getCurrentValue()), CONNECTOR);
                dismiss();
            }
        });

        layoutMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift above the top of the wheel panel dismisses. Returning true
                // consumes every touch, so none reach the views below.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() < layoutView.getTop()) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 设置当前的值
     *
     * @param value
     */
    public void setCurrentValue(String value) {
        // Expects numeric "year-month-day". Fewer than three parts, or parts that are not digits,
        // throw from the array indexing or parseInt. Blank input leaves the wheels unchanged.
        if (StringUtils.isBlank(value)) {
            return;
        }
        String[] values = value.split(CONNECTOR);
        int y = Integer.parseInt(values[0]);
        int m = Integer.parseInt(values[1]);
        int d = Integer.parseInt(values[2]);

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // A year before 1900 or after the snapshot year changes nothing.
        if (y > currentYear || y < YEAR_BEGIN) {
            return;
        }
        pick1.setCurrentItem(y - YEAR_BEGIN);
        year = y;
        month = m;


        // In the current year, a month beyond the current one leaves the month wheel untouched. In
        // other years, months outside 1..12 are skipped.
        if (y == currentYear) {
            if (m <= currentMonth) {
                pick2.setAdapter(new NumericWheelAdapter(1, currentMonth));
                pick2.setCurrentItem(m - 1);
            }
        } else if (m >= 1 && m <= 12) {
            pick2.setAdapter(new NumericWheelAdapter(1, 12));
            pick2.setCurrentItem(m - 1);
        }


        // The day is applied only if it fits: up to today within the current month, otherwise 1 to
        // the month length. For example, day 31 in month 4 is skipped.
        if (y == currentYear && m == currentMonth) {
            if (d <= currentDay) {
                pick3.setAdapter(new NumericWheelAdapter(1, currentDay));
                pick3.setCurrentItem(d - 1);
            }
        } else {
            int completeItem3 = getDaysByYearMonth(y, m);
            if (d > 0 && d <= completeItem3) {
                pick3.setAdapter(new NumericWheelAdapter(1, completeItem3));
                pick3.setCurrentItem(d - 1);
            }
        }
    }

    /**
     * A并回调用到的自定义接口
     */
    public interface OnItemSelectedListener {
        /**
         * Receives the picked year, month and day values, not wheel positions, plus the separator.
         */
        void onItemSelected(int index1, int index2, int index3, String connector);
    }

    private OnItemSelectedListener listener;

    /**
     * 功能：根据年月获取天数
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Callers pass a 1-based month, and Calendar months are zero-based, hence the subtraction.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        // Rolling the first day back by one wraps within the same month to its last day, without
        // changing month or year. For example, month 2 of 2000 gives 29 and month 4 gives 30.
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }
}

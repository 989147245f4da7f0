/*
 * Builds a month calendar entirely in code: a header row with previous, title and next cells, a
 * weekday row, and a fixed six-by-seven grid of DayView cells. CalendarManager owns the state: the
 * shown month, today, the selected day and the paging limits. The view only redraws from that
 * state in populate. Paging, day taps and new marker data each change the state or the data first,
 * then call populate, so the grid always reflects the manager. init must be called before anything
 * is drawn; until then populate returns at once and the cells stay blank.
 */
package com.ixdavex.bybaselib.jodaCalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.jodaCalendar.manager.CalendarManager;
import com.ixdavex.bybaselib.jodaCalendar.widget.DayView;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * 月历：标题（可左右翻月）、星期行和 6 行日期。今天为 current 状态，选中的日期为 selected，
 * setArrayData 中以 "yyyy-MM-dd" 为键的日期标为有待办。
 */
public class CollapseCalendarView extends LinearLayout {

    /**
     * Fired after a tapped day has been stored as selected and the grid redrawn, so listeners see
     * the updated selection.
     */
    public interface OnDateSelect {
        /**
         * @param selectStatus 点的日期是否在当前显示的月份中
         */
        void onDateSelected(LocalDate date, boolean selectStatus);
    }

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    /**
     * Column order of the weekday row. It must match the Sunday-first start date computed in
     * populate, or labels and dates drift apart.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Set only by init; every handler checks it for null because taps can arrive before init.
     */
    private CalendarManager mManager;
    /**
     * Only the key set is used: a cell is marked when its date string is a key, and the values are
     * never read.
     */
    private JSONObject mArrayData;
    private OnDateSelect mDateSelectListener;
    private OnTitleClickListener mTitleClickListener;
    private final TextView mTitleView;
    private final LinearLayout mWeeks;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    /**
     * Builds every child view once. populate later only rewrites text, state, colour and click
     * handlers, never adding or removing cells.
     */
    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell(context, "<", header);
        mTitleView = cell(context, "", header);
        TextView next = cell(context, ">", header);
        ((LayoutParams) mTitleView.getLayoutParams()).weight = 5;
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // prev returns false at the earliest allowed month, so nothing is redrawn then.
                if (mManager != null && mManager.prev()) {
                    populate();
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as prev: at the latest allowed month next returns false and the grid is
                // left alone.
                if (mManager != null && mManager.next()) {
                    populate();
                }
            }
        });
        mTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleClickListener != null) {
                    mTitleClickListener.onTitleClick();
                }
            }
        });
        addView(header);
        LinearLayout weekHeader = new LinearLayout(context);
        for (String w : WEEK) {
            cell(context, w, weekHeader);
        }
        addView(weekHeader);
        mWeeks = new LinearLayout(context);
        mWeeks.setOrientation(VERTICAL);
        // Six rows of seven make 42 cells, enough for any month. A 31-day month starting on
        // Saturday spans six Sunday-first weeks.
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                DayView day = new DayView(context);
                day.setGravity(Gravity.CENTER);
                day.setBackgroundResource(R.drawable.calendar_day_bg);
                // Eight dp of vertical padding converted to pixels; at density 2.0 that is 16 px.
                // The integer cast drops fractions.
                int pad = (int) (8 * getResources().getDisplayMetrics().density);
                day.setPadding(0, pad, 0, pad);
                week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            mWeeks.addView(week);
        }
        addView(mWeeks);
    }

    /**
     * Creates a centred, padded TextView with weight 1, adds it to the given row and returns it so
     * callers can attach listeners.
     */
    private static TextView cell(Context context, String text, LinearLayout parent) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        parent.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    /**
     * Drawing starts here. The manager's active month and selection decide what the grid shows.
     */
    public void init(CalendarManager manager) {
        mManager = manager;
        populate();
    }

    /**
     * Replacing the data redraws at once. Passing null removes every marker.
     */
    public void setArrayData(JSONObject arrayData) {
        mArrayData = arrayData;
        populate();
    }

    public void setDateSelectListener(OnDateSelect listener) {
        mDateSelectListener = listener;
    }

    public void setTitleClickListener(OnTitleClickListener listener) {
        mTitleClickListener = listener;
    }

    /**
     * Rewrites all 42 cells from the manager: date number, today flag, selection flag, colour and
     * a fresh click handler.
     */
    private void populate() {
        if (mManager == null) {
            return;
        }
        final LocalDate month = mManager.getActiveMonth();
        mTitleView.setText(mManager.getHeaderText());
        // Weeks start on Sunday; joda numbers Monday 1 to Sunday 7.
        LocalDate date = month.minusDays(month.getDayOfWeek() % 7);
        for (int row = 0; row < 6; row++) {
            LinearLayout week = (LinearLayout) mWeeks.getChildAt(row);
            for (int i = 0; i < 7; i++) {
                // Copied into final locals so each click handler keeps its own date rather than
                // the loop's moving one.
                final LocalDate day = date;
                // Compares only the month number, which is enough because the 42 days never reach
                // the same month of another year.
                final boolean inMonth = day.getMonthOfYear() == month.getMonthOfYear();
                DayView view = (DayView) week.getChildAt(i);
                view.setText(String.valueOf(day.getDayOfMonth()));
                view.setCurrent(day.equals(mManager.getToday()));
                view.setSelected(day.equals(mManager.getSelectedDay()));
                // LocalDate.toString gives ISO yyyy-MM-dd, so keys must use exactly that form;
                // "2024-5-1" would not match "2024-05-01".
                boolean marked = mArrayData != null && mArrayData.has(day.toString());
                // Colour precedence: days outside the shown month are light grey even if marked,
                // marked days in the month use the theme colour, and the rest are dark grey.
                view.setTextColor(!inMonth ? Color.LTGRAY : marked ? getResources().getColor(R.color.theme) : Color.DKGRAY);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a day from a neighbouring month stores it but does not change
                        // the active month, so the grid stays on the same page.
                        mManager.selectDay(day);
                        populate();
                        if (mDateSelectListener != null) {
                            mDateSelectListener.onDateSelected(day, inMonth);
                        }
                    }
                });
                // Advances one day per cell, moving across each row and then down to the next, 42
                // days in total.
                date = date.plusDays(1);
            }
        }
    }
}

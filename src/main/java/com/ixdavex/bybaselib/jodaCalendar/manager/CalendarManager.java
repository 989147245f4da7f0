/*
 * Keeps the calendar's logical state apart from any view: the selected day, the first day of the
 * shown month and optional earliest and latest limits. next and prev check the limits, move the
 * month and notify the listener. A view reads the state back through the getters to redraw.
 * Selecting a day never moves the shown month.
 */
package com.ixdavex.bybaselib.jodaCalendar.manager;

import org.joda.time.LocalDate;

/**
 * 日历的状态：选中的日期、显示的月份和可翻到的最早、最晚月份。翻月时回调 OnMonthChangeListener。
 */
public class CalendarManager {

    /**
     * Stored and returned by getState; nothing here changes behaviour by state.
     */
    public enum State {
        MONTH, WEEK
    }

    public interface OnMonthChangeListener {
        /**
         * @param time     月份标题，如 "2024年 5月"
         * @param calender 该月第一天
         */
        void monthChange(String time, LocalDate calender);
    }

    /**
     * Captured once when the manager is created, so it does not advance if the app stays open past
     * midnight.
     */
    private final LocalDate mToday = LocalDate.now();
    private final LocalDate mMinDate;
    private final LocalDate mMaxDate;
    private State mState;
    private LocalDate mSelected;
    private LocalDate mActiveMonth;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        mSelected = selected;
        mState = state;
        mMinDate = minDate;
        mMaxDate = maxDate;
        // Selected must not be null. Normalising to the 1st keeps month arithmetic and comparisons
        // simple; 2024-05-17 becomes 2024-05-01.
        mActiveMonth = selected.withDayOfMonth(1);
    }

    public LocalDate getToday() {
        return mToday;
    }

    public LocalDate getSelectedDay() {
        return mSelected;
    }

    public void selectDay(LocalDate date) {
        mSelected = date;
    }

    public State getState() {
        return mState;
    }

    /** 显示的月份的第一天 */
    public LocalDate getActiveMonth() {
        return mActiveMonth;
    }

    public String getHeaderText() {
        return mActiveMonth.getYear() + "年 " + mActiveMonth.getMonthOfYear() + "月";
    }

    public boolean hasNext() {
        // With max 2024-05-20 and active 2024-04-01, 2024-05-01 is before 2024-05-21, so paging is
        // allowed. From 2024-05-01, 2024-06-01 is not, so it stops. A null max means no limit.
        return mMaxDate == null || mActiveMonth.plusMonths(1).isBefore(mMaxDate.plusDays(1));
    }

    public boolean hasPrev() {
        // With min 2024-03-15 the bound is 2024-04-01. Active April is not before it, so prev is
        // allowed. Active March is before it, so prev is blocked. A null min means no limit.
        return mMinDate == null || !mActiveMonth.isBefore(mMinDate.withDayOfMonth(1).plusMonths(1));
    }

    public boolean next() {
        return hasNext() && changeMonth(mActiveMonth.plusMonths(1));
    }

    public boolean prev() {
        return hasPrev() && changeMonth(mActiveMonth.minusMonths(1));
    }

    /**
     * Always returns true, so next and prev return exactly what hasNext and hasPrev return. The
     * listener fires only on an actual move.
     */
    private boolean changeMonth(LocalDate month) {
        mActiveMonth = month;
        if (mMonthChangeListener != null) {
            mMonthChangeListener.monthChange(getHeaderText(), mActiveMonth);
        }
        return true;
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }
}

/*
 * A TextView for one calendar day that can be flagged as current; the flag adds the state_current
 * attribute to its drawable state, so state-list drawables and colours can style the current day.
 */
package com.ixdavex.bybaselib.jodaCalendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixdavex.bybaselib.R;

/**
 * 自定义的Day View
 */
public class DayView extends TextView {

  /**
   * Single-entry state set that is merged in while the day is current.
   */
  private static final int[] STATE_CURRENT = new int[]{ R.attr.state_current };

  private boolean mCurrent;

  public DayView(Context context) {
    super(context);
  }

  public DayView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only a real change triggers refreshDrawableState, so repeated calls with the same value cost
   * nothing.
   */
  public void setCurrent(boolean current) {
    if (mCurrent != current) {
      mCurrent = current;
      refreshDrawableState();
    }
  }

  public boolean isCurrent() {
    return mCurrent;
  }

  /**
   * Asks super for one extra slot so mergeDrawableStates has room for STATE_CURRENT; without it
   * the merge would overrun the array.
   */
  @Override protected int[] onCreateDrawableState(int extraSpace) {
    int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (mCurrent) {
      mergeDrawableStates(drawableState, STATE_CURRENT);
    }
    return drawableState;
  }
}

package com.ixdavex.bybaselib.jodaCalendar.models;

/**
 * A part of the calendar that follows the month/week collapse animation.
 */
public abstract class AbstractViewHolder {

  /**
   * @param progress 0 to 1 through the animation
   */
  protected abstract void onAnimate(float progress);

  public abstract void onFinish(boolean callbacks);
}

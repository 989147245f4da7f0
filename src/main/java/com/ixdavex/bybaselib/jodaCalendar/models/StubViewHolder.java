package com.ixdavex.bybaselib.jodaCalendar.models;

/**
 * A stub view holder that does nothing
 */
public class StubViewHolder extends AbstractViewHolder {

  /**
   * Both hooks are empty, so this holder neither animates nor notifies anything.
   */
  @Override protected void onAnimate(float progress) {
    // nothing
  }

  @Override public void onFinish(boolean callbacks) {
    // nothing
  }
}

/*
 * Callback with a single click() method that takes no arguments and returns nothing.
 */
package com.calmelin.component.hdc.interfaces;

public interface OnListener {
    void click();
}

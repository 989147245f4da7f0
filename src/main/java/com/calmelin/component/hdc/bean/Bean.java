/*
 * Defines an empty public class that has no fields or methods.
 */
package com.calmelin.component.hdc.bean;

public class Bean {
}

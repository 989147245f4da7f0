/*
 * Callback with one askDoctor() method that takes no arguments and returns nothing.
 */
package com.calmelin.component.hdc.interfaces;

public interface AskDoctorListener {
    void askDoctor();
}

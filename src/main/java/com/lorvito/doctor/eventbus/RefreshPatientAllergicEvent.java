/*
 * Empty event class with no fields, so its type alone carries the signal.
 */
package com.lorvito.doctor.eventbus;

public class RefreshPatientAllergicEvent {

}

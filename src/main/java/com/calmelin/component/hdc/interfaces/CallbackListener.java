/*
 * Keeps one AskDoctorListener in a public static field, and each setAskDoctorListener call
 * replaces it.
 */
package com.calmelin.component.hdc.interfaces;

public class CallbackListener {
    public static AskDoctorListener askDoctorListener;
    public static void setAskDoctorListener(AskDoctorListener listener){
        askDoctorListener = listener;
    }

}

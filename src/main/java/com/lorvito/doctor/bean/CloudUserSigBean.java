/*
 * Read-only holder of a single user_sig string; nothing in this class assigns it.
 */
package com.lorvito.doctor.bean;

public class CloudUserSigBean {
    private String user_sig;

    public String getUser_sig() {
        return user_sig;
    }
}

/*
 * Read-only wrapper around a balance kept as a String, so amounts need parsing before arithmetic.
 */
package com.lorvito.doctor.bean;

public class UserAccountBean {
    private String balance;

    public String getBalance() {
        return balance;
    }
}

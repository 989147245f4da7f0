/*
 * Read-only holder of two strings, captcha and validationCode; with no setters or constructor
 * arguments, both stay null unless written by reflection.
 */
package com.lorvito.doctor.bean;

public class GetCaptchaBean {
    private String captcha;
    private String validationCode;

    public String getCaptcha() {
        return captcha;
    }

    public String getValidationCode() {
        return validationCode;
    }
}

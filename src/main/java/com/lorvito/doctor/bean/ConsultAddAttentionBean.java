/*
 * Has the same fields and accessors as GlobalSearchDoctorBean, with nothing added or overridden.
 */
package com.lorvito.doctor.bean;

public class ConsultAddAttentionBean extends GlobalSearchDoctorBean {
}

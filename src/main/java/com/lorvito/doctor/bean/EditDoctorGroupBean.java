/*
 * Has the same group id, name and date-time fields as AddGroupBean and adds nothing to them.
 */
package com.lorvito.doctor.bean;

public class EditDoctorGroupBean extends AddGroupBean {
}

/*
 * Carries three identifiers as Strings that stay null until set; the accessors only store and
 * return them.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class GetMainUserIdAndOldYfzIdByAccountId implements Serializable{

	private String mainUserId;
	private String oYfzDoctorId;
	private String oYfzPatientId;

	public String getMainUserId() {
		return mainUserId;
	}

	public void setMainUserId(String mainUserId) {
		this.mainUserId = mainUserId;
	}

	/**
	 * The accessor names keep the field's lowercase leading "o" after get and set, so callers must
	 * write getoYfzDoctorId, not a capitalized form.
	 */
	public String getoYfzDoctorId() {
		return oYfzDoctorId;
	}

	public void setoYfzDoctorId(String oYfzDoctorId) {
		this.oYfzDoctorId = oYfzDoctorId;
	}

	public String getoYfzPatientId() {
		return oYfzPatientId;
	}

	public void setoYfzPatientId(String oYfzPatientId) {
		this.oYfzPatientId = oYfzPatientId;
	}
}

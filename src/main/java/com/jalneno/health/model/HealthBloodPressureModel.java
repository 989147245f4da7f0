/*
 * A blood pressure reading added to the fields HealthModel supplies. Systolic and diastolic values
 * can be read back. The error code and the two per-value reference fields have only setters.
 */
package com.jalneno.health.model;

/**
 * 血压测量数据实体. errorStatus is the cuff's error code (0 none).
 */
public class HealthBloodPressureModel extends HealthModel {

	private String sys;//收缩压
	private String dia;//舒张压
	/**
	 * A code as text; the class comment gives 0 as no error.
	 */
	private String errorStatus;//错误代码
	/**
	 * A per-value flag kept apart from the inherited overall reference. The one for diastolic
	 * follows.
	 */
	private String sys_reference;
	private String dia_reference;

	public String getSys() {
		return sys;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public String getDia() {
		return dia;
	}

	public void setDia(String dia) {
		this.dia = dia;
	}

	public void setErrorStatus(String errorStatus) {
		this.errorStatus = errorStatus;
	}

	public void setSys_reference(String sys_reference) {
		this.sys_reference = sys_reference;
	}

	public void setDia_reference(String dia_reference) {
		this.dia_reference = dia_reference;
	}
}

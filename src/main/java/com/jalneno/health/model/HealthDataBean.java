/*
 * One health data row. Only the id has a getter; the name, value, time, result and upload flag can
 * only be set.
 */
package com.jalneno.health.model;

/**
 * 健康数据: one row of HealthDataDB.
 */
public class HealthDataBean {

	/**
	 * An int, unlike every other field here, which is text.
	 */
	private int healthID;
	private String healthName;
	private String healthValue;
	private String healthTime;
	private String healthResult;
	private String uploadFlag;

	public int getHealthID() {
		return healthID;
	}

	public void setHealthID(int healthID) {
		this.healthID = healthID;
	}

	public void setHealthName(String healthName) {
		this.healthName = healthName;
	}

	public void setHealthValue(String healthValue) {
		this.healthValue = healthValue;
	}

	public void setHealthTime(String healthTime) {
		this.healthTime = healthTime;
	}

	public void setHealthResult(String healthResult) {
		this.healthResult = healthResult;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}
}

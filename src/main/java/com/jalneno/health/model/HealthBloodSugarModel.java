/*
 * Blood sugar reading, stored as a String, adding one field to HealthModel.
 */
package com.jalneno.health.model;

/**
 * 血糖测量数据实体
 */
public class HealthBloodSugarModel extends HealthModel {
	private String bloodSugar;//血糖

	public String getBloodSugar() {
		return bloodSugar;
	}

	public void setBloodSugar(String bloodSugar) {
		this.bloodSugar = bloodSugar;
	}
}

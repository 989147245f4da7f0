/*
 * Body temperature reading, kept as a String on top of HealthModel.
 */
package com.jalneno.health.model;

/**
 * 体温测量数据实体
 */
public class HealthTemperatureModel extends HealthModel {
	private String tem;//体温

	public String getTem() {
		return tem;
	}

	public void setTem(String tem) {
		this.tem = tem;
	}
}

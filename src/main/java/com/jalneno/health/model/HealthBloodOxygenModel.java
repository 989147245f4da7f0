/*
 * Blood oxygen reading, kept as a String on top of HealthModel.
 */
package com.jalneno.health.model;

/**
 * 血氧测量数据实体
 */
public class HealthBloodOxygenModel extends HealthModel {
	private String spo;//血氧

	public String getSpo() {
		return spo;
	}

	public void setSpo(String spo) {
		this.spo = spo;
	}
}

/*
 * ECG check result, stored as a String, adding one field to HealthModel.
 */
package com.jalneno.health.model;

/**
 * 心电图
 */
public class HealthECGModel extends HealthModel {
	private String ecg_result;//检测结果

	public String getEcg_result() {
		return ecg_result;
	}

	public void setEcg_result(String ecg_result) {
		this.ecg_result = ecg_result;
	}
	
	
}

package com.jalneno.health.interfaces;

import com.jalneno.health.model.HealthModel;

/**
 *JalneNoAgent 检测信息监听
 */
public interface RSCheckDataCallback {
	/**
	 * 开始检测
	 */
	public void onStartCheck();
	
	/**
	 * 正在检测
	 * @param healthName 当前检测项目 (体温,血糖);
	 * @param prosess 检测进度;
	 */
	public void onChecking(String healthName,int prosess);
	
	/**
	 * 检测完成
	 * @param healthModel  返回各项类型的数据操作类
	 */
	public void onCheckFinish(HealthModel healthModel, int checkFlag);
	
	/**
	 * 检测过程中断
	 * @param checkFlag 中断的原因
	 */
	public void onStopCheck(int checkFlag);
}

package com.jalneno.health.model;

/**
 * 测量数据基类: what every reading carries. exam_type is the device code as text (0 blood
 * pressure, 16 oxygen, 32 sugar, 48 temperature, 64 ECG, 80 weight); grade and reference come
 * from CheckDataRange (reference "1" flags a value outside the normal band).
 */
public class HealthModel {

	private String exam_type;//检测类型
	private String grade;//等级
	private String reference;//是否异常
	private String pulse;//脉率

	public String getExam_type() {
		return exam_type;
	}

	public void setExam_type(String exam_type) {
		this.exam_type = exam_type;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getPulse() {
		return pulse;
	}

	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
}

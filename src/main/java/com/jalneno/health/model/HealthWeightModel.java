/*
 * A body composition reading on top of HealthModel's fields, with every value as text. Eight
 * values have getters and setters; subcutaneous fat, skeletal muscle rate and protein can only be
 * set.
 */
package com.jalneno.health.model;

/**
 * 体重测量数据实体: the scale's body composition, every value as text.
 */
public class HealthWeightModel extends HealthModel {

	private String weight;
	private String bmi;
	private String fat;
	private String water;
	private String bmr;
	private String bone;
	private String muscle;
	private String visceral;
	/**
	 * This field and the two after it have no getter in this class.
	 */
	private String subcutaneousFat;
	private String skeletalMuscleRate;
	private String protein;

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public String getWater() {
		return water;
	}

	public void setWater(String water) {
		this.water = water;
	}

	public String getBmr() {
		return bmr;
	}

	public void setBmr(String bmr) {
		this.bmr = bmr;
	}

	public String getBone() {
		return bone;
	}

	public void setBone(String bone) {
		this.bone = bone;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getVisceral() {
		return visceral;
	}

	public void setVisceral(String visceral) {
		this.visceral = visceral;
	}

	public void setSubcutaneousFat(String subcutaneousFat) {
		this.subcutaneousFat = subcutaneousFat;
	}

	public void setSkeletalMuscleRate(String skeletalMuscleRate) {
		this.skeletalMuscleRate = skeletalMuscleRate;
	}

	public void setProtein(String protein) {
		this.protein = protein;
	}
}

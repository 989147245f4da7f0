package com.jalneno.health.model;

/**
 * 接入方用户: the scale user kept by UserDB, one column a field (UserDB reads each through its
 * getter).
 */
public class UserModel {

	private String userId;
	private String birth;
	private String gender;
	private String height;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}

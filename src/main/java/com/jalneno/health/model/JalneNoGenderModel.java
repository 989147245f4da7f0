/*
 * Integer gender codes: MAN is 1 and WOMAN is 0.
 */
package com.jalneno.health.model;

/**
 * 用户性别
 */
public class JalneNoGenderModel {
	public static final int MAN = 0x01;
	public static final int WOMAN = 0x00;
}

/*
 * Holds one schedule date-time string with its patient list and an open flag, all set together by
 * the only constructor.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class ScheduleDetailBean {
	private String datetime;
	/**
	 * The false initializer is always overwritten, since the single constructor assigns the isOpen
	 * argument.
	 */
	private boolean isOpen = false;
	private List<ScheduleDetailPatientBean> list;
	public ScheduleDetailBean(String datetime, List<ScheduleDetailPatientBean> list, boolean isOpen) {
		this.datetime = datetime;
		this.list = list;
		this.isOpen = isOpen;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public List<ScheduleDetailPatientBean> getList() {
		return list;
	}
	public void setList(List<ScheduleDetailPatientBean> list) {
		this.list = list;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
}

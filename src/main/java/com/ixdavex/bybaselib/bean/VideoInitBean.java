/*
 * Groups a settle status, a minimum charge and view time, a list of time strings and a list of
 * per-hospital settle entries as plain get/set properties with no checks. The per-hospital entries
 * are an inner class tied to the enclosing bean, and every value, including fees and times, stays
 * text until a caller parses it.
 */
package com.ixdavex.bybaselib.bean;

import java.util.List;

public class VideoInitBean {

	private String settleStatus;
	private String minCharge;
	private String minViewTime;
	/**
	 * Entries stay as received text; nothing here sorts or parses them, and the setter stores the
	 * given list without copying it.
	 */
	private List<String> systemTimeList;
	private List<VideoHospitalSettle> hospitalSettleSettingList;;
	public String getSettleStatus() {
		return settleStatus;
	}

	public void setSettleStatus(String settleStatus) {
		this.settleStatus = settleStatus;
	}

	public String getMinCharge() {
		return minCharge;
	}

	public void setMinCharge(String minCharge) {
		this.minCharge = minCharge;
	}

	public String getMinViewTime() {
		return minViewTime;
	}

	public void setMinViewTime(String minViewTime) {
		this.minViewTime = minViewTime;
	}

	public List<String> getSystemTimeList() {
		return systemTimeList;
	}

	public void setSystemTimeList(List<String> systemTimeList) {
		this.systemTimeList = systemTimeList;
	}

	public List<VideoHospitalSettle> getHospitalSettleSettingList() {
		return hospitalSettleSettingList;
	}

	public void setHospitalSettleSettingList(List<VideoHospitalSettle> hospitalSettleSettingList) {
		this.hospitalSettleSettingList = hospitalSettleSettingList;
	}

	/**
	 * Non-static inner class: each instance holds a hidden reference to an enclosing
	 * VideoInitBean, so outside code creates one with bean.new VideoHospitalSettle(), and it has
	 * no true no-argument constructor.
	 */
	public class  VideoHospitalSettle {

		private String settleId;
		private String hospitalId;
		private String videoTime;
		private String diagnoseFee;
		private String seqMark;
		private String createDate;

		public String getSettleId() {
			return settleId;
		}

		public void setSettleId(String settleId) {
			this.settleId = settleId;
		}

		public String getHospitalId() {
			return hospitalId;
		}

		public void setHospitalId(String hospitalId) {
			this.hospitalId = hospitalId;
		}

		public String getVideoTime() {
			return videoTime;
		}

		public void setVideoTime(String videoTime) {
			this.videoTime = videoTime;
		}

		public String getDiagnoseFee() {
			return diagnoseFee;
		}

		public void setDiagnoseFee(String diagnoseFee) {
			this.diagnoseFee = diagnoseFee;
		}

		public String getSeqMark() {
			return seqMark;
		}

		public void setSeqMark(String seqMark) {
			this.seqMark = seqMark;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}
	}
}

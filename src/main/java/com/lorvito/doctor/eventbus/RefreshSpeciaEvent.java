/*
 * Event wrapping a single boolean flag, set by the constructor and later replaceable through
 * setIfFresh.
 */
package com.lorvito.doctor.eventbus;

/**
 * 刷新专科页面信息
 */
public class RefreshSpeciaEvent {
	boolean ifFresh;

	public RefreshSpeciaEvent(boolean ifFresh) {
		this.ifFresh = ifFresh;
	}

	public boolean isIfFresh() {
		return ifFresh;
	}

	public void setIfFresh(boolean ifFresh) {
		this.ifFresh = ifFresh;
	}
}

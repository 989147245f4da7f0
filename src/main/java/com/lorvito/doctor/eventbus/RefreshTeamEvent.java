/*
 * Event carrying one boolean flag, given at construction and changeable through setIfFresh.
 */
package com.lorvito.doctor.eventbus;

public class RefreshTeamEvent {
	
	boolean ifFresh;

	public RefreshTeamEvent(boolean ifFresh) {
		this.ifFresh = ifFresh;
	}

	public boolean isIfFresh() {
		return ifFresh;
	}

	public void setIfFresh(boolean ifFresh) {
		this.ifFresh = ifFresh;
	}

}

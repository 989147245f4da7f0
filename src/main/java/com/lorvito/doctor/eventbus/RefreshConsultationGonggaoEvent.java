/*
 * Event holding one boolean flag given at construction; isIfFresh reads it and setIfFresh replaces
 * it.
 */
package com.lorvito.doctor.eventbus;

public class RefreshConsultationGonggaoEvent {
	
	boolean ifFresh;

	public RefreshConsultationGonggaoEvent(boolean ifFresh) {
		this.ifFresh = ifFresh;
	}

	public boolean isIfFresh() {
		return ifFresh;
	}

	public void setIfFresh(boolean ifFresh) {
		this.ifFresh = ifFresh;
	}

}

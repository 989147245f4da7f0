/*
 * Event carrying two boolean flags, one for messages and one for a list. Each flag has its own
 * getter and setter.
 */
package com.lorvito.doctor.eventbus;

public class RefreshPatientEvent {


	private boolean ifRefreshMessage;

    /**
     * Starts false after construction; only setIfRefreshList changes it.
     */
    private boolean ifRefreshList;

	public RefreshPatientEvent(boolean ifRefreshMessage) {
		this.ifRefreshMessage = ifRefreshMessage;
		this.ifRefreshList = ifRefreshList;
	}

	public boolean getIfRefreshMessage() {
		return ifRefreshMessage;
	}

	public void setIfRefreshMessage(boolean ifRefreshMessage) {
		this.ifRefreshMessage = ifRefreshMessage;
	}

    public boolean getIfRefreshList() {
        return ifRefreshList;
    }

    public void setIfRefreshList(boolean ifRefreshList) {
        this.ifRefreshList = ifRefreshList;
    }
}

/*
 * Event pairing an optional ChatMessage with a refresh flag. Both fields have setters, so a
 * receiver sees whatever was set last.
 */
package com.lorvito.doctor.eventbus;

import com.hyphenate.easeui.model.ChatMessage;

public class RefreshPatientMessageEvent {
	
	ChatMessage message;
	boolean isRefresh;

	/**
	 * Leaves message null, so getMessage returns null until setMessage is called.
	 */
	public RefreshPatientMessageEvent(boolean isRefresh) {
		this.message = message;
		this.isRefresh = isRefresh;
	}

	public RefreshPatientMessageEvent(ChatMessage message, boolean isRefresh) {
		this.message = message;
		this.isRefresh = isRefresh;
	}


	public ChatMessage getMessage() {
		return message;
	}

	public void setMessage(ChatMessage message) {
		this.message = message;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean refresh) {
		isRefresh = refresh;
	}
}

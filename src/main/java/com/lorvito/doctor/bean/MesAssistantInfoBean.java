/*
 * Adds no members to UserAssistantBean, so it carries the same id, name, area code and phone
 * strings under another type name.
 */
package com.lorvito.doctor.bean;

public class MesAssistantInfoBean extends UserAssistantBean {
}

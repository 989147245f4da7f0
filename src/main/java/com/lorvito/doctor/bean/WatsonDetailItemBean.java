/*
 * Adds no members to WatsonItemBean, so it carries the same four item strings and is Serializable
 * through it.
 */
package com.lorvito.doctor.bean;

public class WatsonDetailItemBean extends WatsonItemBean {
}

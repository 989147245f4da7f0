/*
 * Adds no members to AdvertisementsBean, so it carries the same data under its own type name.
 */
package com.lorvito.doctor.bean;

public class StartAdvBean extends AdvertisementsBean {
}

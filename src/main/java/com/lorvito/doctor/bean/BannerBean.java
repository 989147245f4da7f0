/*
 * Banner that has the same picture, link and title fields as AdvertisementsBean and adds nothing
 * to them.
 */
package com.lorvito.doctor.bean;

public class BannerBean extends AdvertisementsBean {
}

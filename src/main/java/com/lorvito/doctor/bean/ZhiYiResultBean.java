/*
 * Adds nothing to ZhiYiDiseaseBean, so it carries exactly a disease id and name.
 */
package com.lorvito.doctor.bean;

public class ZhiYiResultBean extends ZhiYiDiseaseBean {
}

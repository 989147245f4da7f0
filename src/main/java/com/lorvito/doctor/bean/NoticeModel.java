/*
 * Empty Serializable class, so serializing an instance writes no field data.
 */
package com.lorvito.doctor.bean;

import java.io.Serializable;

public class NoticeModel implements Serializable {
}

/*
 * Enumerates input modes for an edit box; implements Serializable so values can be serialized.
 */
package com.lorvito.doctor.myemum;

import java.io.Serializable;

/**
 * 编辑框的输入方式
 */
public enum EditInputType implements Serializable {
    NUMBER,
    PHONE,
    TEXT,
    EMAIL,
    NAME,
    DEMICAL,
    INVITE_CODE
}

/*
 * Kinds of empty or status layout a screen can show, including hidden.
 */
package com.ixdavex.bybaselib.myenum;

public enum EmptyModelType {
    NETWORK_ERROR,
    NETWORK_LOADING,
    NODATA,
    NODATA_SEARCH,
    SERVICE_ERROR,
    HIDE_LAYOUT
}

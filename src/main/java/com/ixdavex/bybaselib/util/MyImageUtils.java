package com.ixdavex.bybaselib.util;

/**
 * The same helpers as ImageUtils, under the name some of the callers use.
 */
public class MyImageUtils extends ImageUtils {
}

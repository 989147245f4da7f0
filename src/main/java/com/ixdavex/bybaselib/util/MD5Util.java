/*
 * Hashes a string to a lowercase hex MD5 digest.
 */
package com.ixdavex.bybaselib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class MD5Util {

    /**
     * 字符串的 MD5，32 位小写十六进制
     */
    public static String getStringMD5(String str) {
        try {
            // UTF-8 bytes give the same hash on any device, whatever its default charset; a null
            // str throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, and %02x pads it,
                // so each byte gives exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is treated as impossible rather than
            // returned as null.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Produces a 16-character lowercase hex string from the MD5 digest of the UTF-8 bytes of a text.
 * Both checked exceptions are rethrown as IllegalStateException, so callers handle no checked
 * exception.
 */
package com.hb.common.android.security;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class PasswordUtils {

    /** 16 位 MD5：32 位小写十六进制摘要的中间 16 位 */
    public static String getPassword16(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as a non-negative number, and %032x pads leading
            // zeros back to 32 hex digits, so characters 8 through 23 are always the middle of the
            // full digest.
            return String.format("%032x", new BigInteger(1, digest)).substring(8, 24);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Turns text into the lower-case hex MD5 of its UTF-8 bytes; FeedbackAgent sends this digest of
 * the device id.
 */
package com.umeng.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    /**
     * The MD5 hash of the text's UTF-8 bytes, in lower-case hex.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps each byte's leading zero and prints a negative byte as its unsigned
            // value, so 10 gives 0a, -1 gives ff, and the 16-byte digest gives 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

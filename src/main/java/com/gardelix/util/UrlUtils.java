/*
 * Pure helpers for addresses, with no state.
 */
package com.gardelix.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for addresses.
 */
public class UrlUtils {

    /**
     * A file name for what an address points at: the MD5 of the address in hex, so the same
     * address always gives the same name and the name holds no path characters.
     */
    public static String toFileName(String url) {
        try {
            // The UTF-8 bytes make non-ASCII addresses hash the same on every device. A null url
            // throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff stops a negative byte from printing as ffffff.., and %02x keeps the
                // leading zero. For example byte 0x0a gives "0a", so the result is always 32
                // lowercase hex characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}

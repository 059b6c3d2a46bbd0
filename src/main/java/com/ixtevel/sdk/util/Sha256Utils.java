/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as 64 lowercase hex
 * characters.
 */
package com.ixtevel.sdk.util;

import java.security.MessageDigest;

public class Sha256Utils {

    public static String sha256(final String original) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] hash = digest.digest(original.getBytes("UTF-8"));
            final StringBuilder hexString = new StringBuilder();

            for (final byte element : hash) {
                // Masking with 0xff stops a negative byte from sign-extending, so -1 gives "ff"
                // and not "ffffffff".
                final String hex = Integer.toHexString(0xff & element);

                // Values below 16 give one digit, e.g. 0x0a gives "a", so a '0' pads it to "0a"
                // and keeps two characters per byte.
                if (hex.length() == 1) {
                    hexString.append('0');
                }

                hexString.append(hex);
            }

            return hexString.toString();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}

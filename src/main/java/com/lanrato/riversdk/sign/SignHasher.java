/*
 * Turns any text into a 32-character MD5 hex string; null is hashed as the text "null".
 */
package com.lanrato.riversdk.sign;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignHasher {

    /** The lower-case hex MD5 of the text. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032x keeps leading zero digits, so the
            // length is always 32.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.ralvario.finosdk.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of an expanded sequence ("uuid|key|session"): SHA-256 in Base64.
 */
public class SequenceHasher {
    /**
     * Throws IllegalStateException only if SHA-256 is absent, which every Java platform must
     * supply. The Base64.DEFAULT output ends in a newline.
     */
    public static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

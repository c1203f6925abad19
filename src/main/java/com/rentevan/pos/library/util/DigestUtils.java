package com.rentevan.pos.library.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests, such as the SHA-256 of a firmware image.
 */
public final class DigestUtils {

    /**
     * @param data      the bytes to hash
     * @param algorithm a MessageDigest name, e.g. "SHA-256"
     * @return the digest, or null when the algorithm is unknown
     */
    public static byte[] digest(final byte[] data, final String algorithm) {
        try {
            // getInstance returns a new MessageDigest on each call, so concurrent callers share no
            // digest state.
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}

package com.ralvario.finosdk.encryption;

import android.util.Base64;

import com.ralvario.finosdk.helpers.DebugLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The gateway protocol's encryption: AES-256/CBC/PKCS5 with the key SHA-256(key text), a random
 * IV sent ahead of the cipher text, all in Base64. A value that cannot be encrypted or decrypted
 * gives "".
 */
public class AES_BC {
    /**
     * Created lazily without locking. Two threads calling getInstance first may each build one;
     * each call uses only its own cipher, so either instance works alike.
     */
    private static AES_BC instance;
    private final SecureRandom random = new SecureRandom();

    public static AES_BC getInstance() {
        if (instance == null) {
            instance = new AES_BC();
        }
        return instance;
    }

    private Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        // Any key text maps to a 32-byte AES-256 key, and the same text always gives the same key,
        // so both ends must hash it alike.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public String encryptEncode(String plainText, String key) {
        try {
            // A fresh 16-byte IV on every call makes equal plain texts encrypt differently. It
            // travels as the first 16 bytes of the output.
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            // Base64.DEFAULT breaks lines, so the result holds newline characters.
            return Base64.encodeToString(out, Base64.DEFAULT);
        } catch (Exception e) {
            DebugLog.log("AES encrypt failed: " + e);
            return "";
        }
    }

    public String decryptDecode(String encoded, String key) {
        try {
            byte[] in = Base64.decode(encoded, Base64.DEFAULT);
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, 16);
            // Input shorter than 16 bytes throws and gives "". The rest must be whole 16-byte
            // blocks with valid padding, and a wrong key usually fails here as bad padding.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, 16, in.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            DebugLog.log("AES decrypt failed: " + e);
            return "";
        }
    }
}

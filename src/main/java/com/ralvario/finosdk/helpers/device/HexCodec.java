package com.ralvario.finosdk.helpers.device;

/**
 * Hex text to bytes and back, as the reader's SDKs pass binary values.
 */
public class HexCodec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * "312E30" gives the bytes of "1.0"; an odd last digit is dropped.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Non-hex digits throw NumberFormatException. Lower-case digits are accepted.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift keeps negative bytes to two digits: -1 gives "FF".
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The text the hex digits encode: "414236" gives "AB6".
     */
    public static String toText(String hex) {
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return new String(hexToBytes(hex));
    }
}

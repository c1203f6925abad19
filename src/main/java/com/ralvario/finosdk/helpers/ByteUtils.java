package com.ralvario.finosdk.helpers;

import com.ralvario.finosdk.helpers.device.HexCodec;

public class ByteUtils {
    /**
     * Upper-case hex of one byte or of an array, two digits a byte: 0x05 gives "05".
     */
    public static String toHex(byte... bytes) {
        // Varargs let one byte be passed without an array. An empty call gives "".
        return HexCodec.bytesToHex(bytes);
    }
}

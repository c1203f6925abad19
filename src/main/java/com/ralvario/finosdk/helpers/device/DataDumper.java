package com.ralvario.finosdk.helpers.device;

import android.util.Log;

import java.util.Arrays;

/**
 * Reads the BER-TLV data readers return (EMV chip data): logs it, or finds one tag's value.
 */
public class DataDumper {
    // card number, track 2 and cardholder name are logged by length only
    private static final int[] HIDDEN_TAGS = {0x57, 0x5A, 0x5F20};

    /**
     * Logs each TLV from offset (to the end, or over length bytes), one line a tag: tag, length,
     * value. With recursive, the TLVs inside a constructed tag follow it, indented.
     */
    public static void dumpTlvData(String logTag, String indent, byte[] data, int offset, Integer length, boolean recursive) {
        // A null length reads to the end of data.
        int end = length == null ? data.length : offset + length;
        for (int pos = offset; pos < end; ) {
            int[] tlv = readTlv(data, pos, end);
            if (tlv == null) {
                Log.i(logTag, indent + "malformed TLV at " + pos);
                return;
            }
            // binarySearch needs HIDDEN_TAGS kept in ascending order when tags are added.
            String value = Arrays.binarySearch(HIDDEN_TAGS, tlv[0]) >= 0 ? "****"
                    : HexCodec.bytesToHex(Arrays.copyOfRange(data, tlv[1], tlv[1] + tlv[2]));
            // Tags print as hex without leading zeros, e.g. 0x9F27 prints as 9F27.
            Log.i(logTag, indent + Integer.toHexString(tlv[0]).toUpperCase() + " [" + tlv[2] + "] " + value);
            if (recursive && tlv[3] == 1) {
                dumpTlvData(logTag, indent + "  ", data, tlv[1], tlv[2], true);
            }
            // A constructed tag is skipped as a whole after its children, so nothing is logged
            // twice.
            pos = tlv[1] + tlv[2];
        }
    }

    /**
     * The value of tag (e.g. 0x9F27) in the TLVs from offset, looking inside constructed tags when
     * recursive; null when it is not there.
     */
    public static byte[] getTlvKeyValue(byte[] data, int offset, int tag, boolean recursive) {
        return find(data, offset, data.length, tag, recursive);
    }

    private static byte[] find(byte[] data, int pos, int end, int tag, boolean recursive) {
        while (pos < end) {
            int[] tlv = readTlv(data, pos, end);
            if (tlv == null) {
                // A malformed TLV ends the search with null, even when the tag appears later.
                return null;
            }
            if (tlv[0] == tag) {
                return Arrays.copyOfRange(data, tlv[1], tlv[1] + tlv[2]);
            }
            // The search is depth-first, so a match inside an earlier constructed tag wins over a
            // later top-level one.
            if (recursive && tlv[3] == 1) {
                byte[] value = find(data, tlv[1], tlv[1] + tlv[2], tag, true);
                if (value != null) {
                    return value;
                }
            }
            pos = tlv[1] + tlv[2];
        }
        return null;
    }

    /**
     * {tag, value start, value length, 1 when constructed}, or null when the bytes at pos are not a
     * whole TLV before end.
     */
    private static int[] readTlv(byte[] d, int pos, int end) {
        // The caller keeps pos below end.
        int first = d[pos] & 0xFF;
        int tag = first;
        pos++;
        // Low five bits all set means more tag bytes follow, and each byte with bit 8 set
        // continues the tag: 9F 27 gives 0x9F27.
        if ((first & 0x1F) == 0x1F) {
            do {
                if (pos >= end) {
                    return null;
                }
                tag = (tag << 8) | (d[pos] & 0xFF);
            } while ((d[pos++] & 0x80) != 0);
        }
        if (pos >= end) {
            return null;
        }
        int len = d[pos++] & 0xFF;
        // Long form: 0x81 to 0x83 give one to three length bytes, e.g. 81 B4 is 180. Indefinite
        // 0x80 and more than three length bytes are rejected.
        if (len > 0x80) {
            int n = len & 0x7F;
            if (n > 3 || pos + n > end) {
                return null;
            }
            len = 0;
            for (int i = 0; i < n; i++) {
                len = (len << 8) | (d[pos++] & 0xFF);
            }
        } else if (len == 0x80) {
            return null;
        }
        if (pos + len > end) {
            return null;
        }
        // Bit 6 of the first tag byte marks a constructed tag, e.g. 0x70 or 0xA5.
        return new int[]{tag, pos, len, (first & 0x20) != 0 ? 1 : 0};
    }
}

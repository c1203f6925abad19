package com.rentevan.pos.library.util;

/**
 * Builds the frames sent to the reader. A frame is: two header characters, the body length (two
 * bytes, high byte first), the body (frame type, command, sub-command, sequence, payload), the end
 * character and the LRC. The LRC is the XOR of the length and body bytes, which are the bytes
 * CharUtils.isValidLrc checks in the reader's answer (BlueManager.parseFrame).
 */
public final class FrameBuilder {

    public static byte[] build(final char head1, final char head2, final char type, final char cmd,
                               final char subCmd, final char sequence, final byte[] payload, final char end) {
        // A null payload is sent as an empty one.
        final int payloadLen = payload == null ? 0 : payload.length;
        final int bodyLen = 4 + payloadLen;
        // A frame is the body plus 6 bytes: header 2, length 2, end 1, LRC 1. For example, a
        // 3-byte payload gives a body of 7 and a 13-byte frame.
        final byte[] frame = new byte[bodyLen + 6];

        frame[0] = (byte) head1;
        frame[1] = (byte) head2;
        // Only the low 16 bits of bodyLen fit in the two length bytes.
        frame[2] = (byte) (bodyLen >> 8);
        frame[3] = (byte) bodyLen;
        frame[4] = (byte) type;
        frame[5] = (byte) cmd;
        frame[6] = (byte) subCmd;
        // Only the low byte of the sequence is sent.
        frame[7] = (byte) sequence;
        if (payloadLen > 0) {
            System.arraycopy(payload, 0, frame, 8, payloadLen);
        }
        frame[bodyLen + 4] = (byte) end;

        // This takes bodyLen + 2 bytes from index 2: the length bytes and the body, without the
        // header or the end character. For example, a body of 4 checks frame[2] to frame[7].
        final byte[] checked = new byte[bodyLen + 2];
        System.arraycopy(frame, 2, checked, 0, checked.length);
        frame[bodyLen + 5] = (byte) CharUtils.xorChecksum(checked);

        return frame;
    }
}

package com.ralvario.finosdk.helpers;

import java.io.ByteArrayOutputStream;

/**
 * Collects bytes read one at a time from the reader's stream.
 */
public class ByteAccumulator {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Only the low eight bits are stored, and the buffer grows without limit.
     */
    public void add(byte b) {
        bytes.write(b);
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}

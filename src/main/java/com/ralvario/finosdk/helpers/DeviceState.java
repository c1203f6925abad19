package com.ralvario.finosdk.helpers;

/**
 * Framing mode of the connected terminal: 1 frames with the A sequence, any other value with B;
 * -1 until ConnectionModeManager sets it for a new connection.
 */
public class DeviceState {
    /**
     * Read it through ConnectionModeManager.getMode, which turns -1 into 1 before use.
     */
    public static int mode = -1;
}

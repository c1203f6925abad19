package com.ralvario.finosdk.helpers.connection;

import com.ralvario.finosdk.helpers.DeviceState;

/**
 * Gives the framing mode of the current connection; a new connection (mode -1) starts in mode 1,
 * the mode that resets the terminal and frames with the A sequence.
 */
public class ConnectionModeManager {
    private static ConnectionModeManager instance;

    public static ConnectionModeManager getInstance() {
        if (instance == null) {
            instance = new ConnectionModeManager();
        }
        return instance;
    }

    public int getMode() {
        // The first read after a reset to -1 fixes mode 1. Later reads return whatever is set,
        // without locking.
        if (DeviceState.mode == -1) {
            DeviceState.mode = 1;
        }
        return DeviceState.mode;
    }
}

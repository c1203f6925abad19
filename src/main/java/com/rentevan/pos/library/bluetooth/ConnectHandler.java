package com.rentevan.pos.library.bluetooth;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler BlueManager keeps for the connection. Connection events reach
 * BlueManager's callback straight from ConnectTask and BluetoothReceiver, so nothing is posted
 * to it.
 */
final class ConnectHandler extends Handler {

    /**
     * The manager is not kept; the handler only binds to the main looper.
     */
    ConnectHandler(BlueManager manager) {
        super(Looper.getMainLooper());
    }
}

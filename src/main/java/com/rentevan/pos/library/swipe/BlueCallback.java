package com.rentevan.pos.library.swipe;

/**
 * What BlueManager reports about the Bluetooth link: devices found, the end of a scan, and the
 * state of the connection.
 */
public interface BlueCallback {

    /**
     * Carries no device. BlueCallbackImpl rereads the device list itself.
     */
    void onDeviceFound();

    void onScanFinished();

    void onConnected();

    void onConnectFailed();

    void onConnectTimeout();

    void onDisconnected();
}

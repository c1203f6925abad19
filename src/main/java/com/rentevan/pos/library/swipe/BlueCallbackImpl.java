/*
 * Each method changes controller state where needed, then sends one empty message, so the
 * handler's own thread does the rest.
 */
package com.rentevan.pos.library.swipe;

/**
 * Passes BlueManager's link events to the controller's handler as its message codes, keeping
 * isDeviceReady in step with the connection.
 */
final class BlueCallbackImpl implements BlueCallback {

    final SwipeController controller;

    BlueCallbackImpl(SwipeController controller) {
        this.controller = controller;
    }

    @Override
    public void onDeviceFound() {
        // The device list is refreshed before 1063 is sent, so the handler reads the updated list.
        controller.refreshBluetoothDevices();
        controller.mHandler.sendEmptyMessage(1063);
    }

    @Override
    public void onScanFinished() {
        controller.mHandler.sendEmptyMessage(1064);
    }

    @Override
    public void onConnected() {
        // Set before the message is sent, so the handler's work for 1001 already sees the reader
        // as ready.
        controller.isDeviceReady = true;
        controller.mHandler.sendEmptyMessage(1001);
    }

    @Override
    public void onConnectFailed() {
        controller.isDeviceReady = false;
        controller.mHandler.sendEmptyMessage(1002);
    }

    @Override
    public void onConnectTimeout() {
        controller.isDeviceReady = false;
        controller.mHandler.sendEmptyMessage(1003);
    }

    @Override
    public void onDisconnected() {
        controller.isDeviceReady = false;
        controller.mHandler.sendEmptyMessage(1004);
    }
}

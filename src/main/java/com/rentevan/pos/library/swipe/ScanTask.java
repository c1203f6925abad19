package com.rentevan.pos.library.swipe;

/**
 * Message 1065: starts a Bluetooth scan. Found readers come back through BlueCallbackImpl as 1063
 * and the end of the scan as 1064.
 */
final class ScanTask implements Runnable {

    final SwipeController controller;

    ScanTask(SwipeMessageHandler handler) {
        this.controller = handler.controller;
    }

    @Override
    public void run() {
        // Found readers arrive later through BlueCallback, not from this call.
        controller.mBlueManager.startDiscovery();
    }
}

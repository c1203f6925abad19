/*
 * Calls mBlueManager.stopDiscovery on whichever thread runs it; the handler only supplies the
 * controller.
 */
package com.rentevan.pos.library.swipe;

/**
 * Message 1066: stops the Bluetooth scan.
 */
final class StopScanTask implements Runnable {

    final SwipeController controller;

    StopScanTask(SwipeMessageHandler handler) {
        this.controller = handler.controller;
    }

    @Override
    public void run() {
        controller.mBlueManager.stopDiscovery();
    }
}

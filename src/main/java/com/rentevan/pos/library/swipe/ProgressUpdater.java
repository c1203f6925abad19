package com.rentevan.pos.library.swipe;

/**
 * Posted to the handler: tells the listener the firmware update's progress (0 to 1).
 */
final class ProgressUpdater implements Runnable {

    final SwipeController controller;

    ProgressUpdater(SwipeController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // mProgressVal is read when the handler runs this, not when it was posted, so a newer
        // value may show.
        controller.listener.onUpdateProgress(controller.mProgressVal);
    }
}

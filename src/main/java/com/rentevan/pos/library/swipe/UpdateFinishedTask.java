package com.rentevan.pos.library.swipe;

/**
 * Posted to the handler when the firmware image and its hash were accepted by the reader.
 */
final class UpdateFinishedTask implements Runnable {

    final FirmwareUpdateTask task;

    UpdateFinishedTask(FirmwareUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // This is posted to the handler, so the listener is called on the handler's thread.
        task.controller.listener.onFirmwareUpdated();
    }
}

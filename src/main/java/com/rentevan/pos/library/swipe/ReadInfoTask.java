package com.rentevan.pos.library.swipe;

/**
 * Message 1069: reads the contactless (RF) card's EMV data with the controller's amounts and
 * posts it as 1026, like chip card data.
 */
final class ReadInfoTask implements Runnable {

    final SwipeController controller;

    ReadInfoTask(SwipeMessageHandler handler) {
        this.controller = handler.controller;
    }

    @Override
    public void run() {
        // resMap is set before 1026 goes out, because the handler reads it on that message.
        controller.resMap = controller.mBlueManager.dealPBOCStandTransRfCard(controller.mTransType, controller.mAmount, controller.mOtherAmount, controller.mImportKeyMode);
        controller.mHandler.sendEmptyMessage(1026);
    }
}

package com.rentevan.pos.library.swipe;

/**
 * Message 1025: runs the chip (IC) card's EMV transaction with the controller's amounts and posts
 * the reader's data as 1026.
 */
final class SwipeTask implements Runnable {

    final SwipeController controller;

    SwipeTask(SwipeMessageHandler handler) {
        this.controller = handler.controller;
    }

    @Override
    public void run() {
        // Chip and contactless reads both post 1026, so the message code alone does not tell them
        // apart.
        controller.resMap = controller.mBlueManager.dealPBOCStandTrans(controller.mTransType, controller.mAmount, controller.mOtherAmount, controller.mImportKeyMode);
        controller.mHandler.sendEmptyMessage(1026);
    }
}

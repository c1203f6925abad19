package com.rentevan.pos.library.swipe;

/**
 * Sends command data to the card through the reader: the host's answer TLV (8A, 89, 71, 72, 91)
 * for the second step of a chip transaction, or no data when cmd is 1 or apdu is empty. The
 * reader's result is posted as 1068.
 */
final class SendCommandTask implements Runnable {

    final SwipeController controller;
    final int cmd;
    final String apdu;

    SendCommandTask(SwipeController controller, int cmd, String apdu) {
        this.controller = controller;
        this.cmd = cmd;
        this.apdu = apdu;
    }

    @Override
    public void run() {
        // 1068 is posted whatever the outcome, so the handler must read resMap, which is set just
        // before.
        controller.resMap = controller.mBlueManager.dealPBOCStandTransTwo(cmd, apdu);
        controller.mHandler.sendEmptyMessage(1068);
    }
}

/*
 * Runs off the main thread to get a PIN block from the Bluetooth manager, combining the values
 * fixed at construction with the controller's current card type, transaction type and amount. The
 * reply replaces the shared resMap, and message 1032 tells the handler to read it. mIsPause is
 * true only while the blocking call runs.
 */
package com.rentevan.pos.library.swipe;

import com.rentevan.pos.library.util.CharUtils;

class CSwiperSendTask implements Runnable {
    final SwipeController controller;

    final int type;

    final int[] data;

    final boolean encrypted;

    final int flags;

    CSwiperSendTask(SwipeController swipeController, int type, int[] data, boolean encrypted, int flags) {
        this.controller = swipeController;

        this.type = type;
        this.data = data;
        this.encrypted = encrypted;
        this.flags = flags;
    }

    @Override
    public void run() {
        if (controller.mBlueManager != null) {
            controller.mIsPause = true;
            controller.resMap = controller.mBlueManager.getPinBlock(type, controller.mCardType.ordinal(), controller.mTransType, controller.mAmount, data, encrypted, flags);
            controller.mIsPause = false;
            // This message is sent after resMap is set, so the handler's dealPinBlock
            // sees this call's result.
            controller.mHandler.sendEmptyMessage(1032);
        } else {
            CharUtils.error("CAFSwipeController", "startCSwiper... mBlueManager is null");
        }
    }
}

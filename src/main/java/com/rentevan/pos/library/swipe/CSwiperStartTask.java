/*
 * Runs off the main thread to open a card read on the Bluetooth manager with the controller's
 * current POS type, amounts, transaction type and key-import mode. The blocking call's reply
 * replaces the shared resMap, then message 1014 hands it to the handler's dealOpenDevice. With no
 * manager, only an error is logged and no message follows.
 */
package com.rentevan.pos.library.swipe;

import com.rentevan.pos.library.util.CharUtils;

class CSwiperStartTask implements Runnable {
    final SwipeController controller;
    final long timeout;
    final boolean needResponse;

    CSwiperStartTask(SwipeController swipeController, long timeout, boolean needResponse) {
        this.controller = swipeController;
        this.timeout = timeout;
        this.needResponse = needResponse;
    }

    @Override
    public void run() {
        if (controller.mBlueManager != null) {
            controller.mIsPause = true;
            controller.resMap = controller.mBlueManager.startCSwiper(controller.mPosType, controller.mAmount, controller.mOtherAmount, (int) timeout, controller.mTransType, needResponse, controller.mImportKeyMode);
            controller.mIsPause = false;
            CharUtils.trace("CAFSwipeController", "startCSwiper end......");
            // This message is sent after resMap is assigned, so the handler reads the new map.
            controller.mHandler.sendEmptyMessage(1014);
        } else {
            CharUtils.error("CAFSwipeController", "startCSwiper... mBlueManager is null");
        }
    }
}

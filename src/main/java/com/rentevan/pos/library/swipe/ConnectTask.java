package com.rentevan.pos.library.swipe;

/**
 * Two blocking steps of the controller, each on its own thread. Made by connectDevice, it asks
 * BlueManager to connect (pairing first for type 0 when the reader is not bonded); the outcome
 * comes back through BlueCallbackImpl. Made by the handler for message 1021 (a swiped card), it
 * reads the card's tracks and posts 1022.
 */
final class ConnectTask implements Runnable {

    final SwipeController controller;
    final boolean swipedCard;
    final int type;
    final String address;
    final long timeout;

    ConnectTask(SwipeController controller, int type, String address, long timeout) {
        this.controller = controller;
        this.swipedCard = false;
        this.type = type;
        this.address = address;
        this.timeout = timeout;
    }

    /**
     * This is the card-read variant. The type, address and timeout fields are not used.
     */
    ConnectTask(SwipeMessageHandler handler) {
        this.controller = handler.controller;
        this.swipedCard = true;
        this.type = 0;
        this.address = null;
        this.timeout = 0;
    }

    @Override
    public void run() {
        // One class does two jobs. swipedCard, fixed by the constructor chosen, picks which.
        if (swipedCard) {
            // resMap is written before 1022 is posted, because the handler reads it on that
            // message.
            controller.resMap = controller.mBlueManager.getCardNumber();
            controller.mHandler.sendEmptyMessage(1022);
        } else {
            controller.mBlueManager.connect(type, address, timeout);
        }
    }
}

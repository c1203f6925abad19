package com.rentevan.pos.library.swipe;

/**
 * The kind of card the reader reports. The order is part of the protocol: CSwiperSendTask sends
 * the ordinal to the reader as the PIN type, so IC_CARD (1) asks for an IC PIN.
 */
public enum CardType {
    ALL_CARD,
    IC_CARD,
    MAGNETIC_CARD,
    /**
     * New values go at the end so the ordinals already sent stay the same.
     */
    RF_CARD
}

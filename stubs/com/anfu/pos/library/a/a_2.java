/*
 * Stand-in for the AnFu reader SDK (com.anfu.pos.library): how a card was read. See e.java.
 */
package com.anfu.pos.library.a;

public enum a_2 {
    MAGNETIC_CARD, IC_CARD, RF_CARD, ALL_CARD
}

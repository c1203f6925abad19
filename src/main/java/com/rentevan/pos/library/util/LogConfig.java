package com.rentevan.pos.library.util;

/**
 * Switches the library's log output (CharUtils.trace, debug, info, error) on or off. Off by
 * default, because the frames logged carry card and key data.
 */
public final class LogConfig {

    /**
     * Not volatile: set it before the library starts its threads so they all see the value.
     */
    public static boolean enabled = false;
}

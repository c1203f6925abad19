package com.rentevan.pos.library.bluetooth4;

/**
 * The Bluetooth 4 (LE) link. BlueManager declares a field of this type but talks to the reader
 * over classic RFCOMM only (Transport), so the field stays null and the class has no members.
 */
public final class DeviceManager {
}

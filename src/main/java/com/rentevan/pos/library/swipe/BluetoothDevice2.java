package com.rentevan.pos.library.swipe;

/**
 * A reader found by a scan: its name, address and the signal strength it was found with.
 */
public class BluetoothDevice2 {

    private final String name;
    private final String address;
    private final int rssi;

    public BluetoothDevice2(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        // This is the strength the scan reported. ConnectTask stores 0, because a direct connect
        // has none.
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}

/*
 * Stand-in for the AnFu reader SDK (com.anfu.pos.library): a reader found by a scan. See e.java.
 */
package com.anfu.pos.library.a;

public class b {
    private final String name;
    private final int rssi;
    private final String address;

    public b(String name, int rssi, String address) {
        this.name = name;
        this.rssi = rssi;
        this.address = address;
    }

    public String a() {
        return name;
    }

    public int b() {
        return rssi;
    }

    public String c() {
        return address;
    }
}

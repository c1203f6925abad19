/*
 * Stand-in for the AnFu reader SDK (com.anfu.pos.library, not served by any registry): its
 * listener, with the members finosdk's DeviceEventListener implements. See e.java.
 */
package com.anfu.pos.library.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface c {
    void a(int reason);                         // timeout

    void b();                                   // connected

    void c();                                   // connect failed

    void b(int errorState);                     // error

    void d();                                   // disconnected

    void a(List<b> list);                       // devices found

    void a();                                   // scan stopped

    void a(ArrayList<String> logs);             // device log

    void a(a_2 cardType, boolean needPinResult, int pinType, int retriesNumber); // card detected

    void i();                                   // cancel key pressed

    void h();                                   // swipe cancelled

    void e();                                   // waiting for the device

    void f();                                   // waiting for a card

    void g();                                   // insert the chip card

    void a(String errorMessage);                // EMV error

    void d(String tlvList);                     // EMV TLV data

    void j();                                   // firmware updated

    void a(float progress);                     // firmware update progress, 0 to 1

    void k();                                   // QR code generated

    void b(String amount);                      // amount entered

    void c(String signatureData);               // e-signature

    void l();                                   // EMV TLV data set

    void m();                                   // parameters loaded

    void n();                                   // parameters not loaded

    void a(int result, String chipData);        // online result (PBOC second step)

    void c(Map<String, String> cardInfo);       // card data

    void d(Map<String, String> pinInfo);        // PIN block

    void a(Map<String, String> deviceInfo);     // device info

    void b(Map<String, Integer> batteryParams); // battery
}

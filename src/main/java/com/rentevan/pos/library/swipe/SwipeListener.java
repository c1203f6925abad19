package com.rentevan.pos.library.swipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives what the reader reports. Calls made from SwipeMessageHandler, ProgressUpdater and
 * UpdateFinishedTask come on the handler's thread; the others come on the thread that called the
 * SwipeController method.
 */
public interface SwipeListener {

    void onScanSuccess(List<BluetoothDevice2> devices);

    void onScanFinished();

    void onDeviceConnected();

    void onConnectFailed();

    void onDisconnected();

    void onTimeout();

    void onDeviceNotReady();

    /** For example 1001: the reader failed or did not answer; 1003: Bluetooth is off; 1008: another request is running. */
    void onError(int code);

    /** The answer was status 07 (busy or refused); the code names the request, e.g. 9001 device info, 9010 sendCommandData. */
    void onReturnCode(int code);

    void onWarning(int code);

    void onUnknownStatus(String status);

    void onUserCancel();

    void onWaitingForCard();

    /**
     * The ordinal of cardType is also the PIN type the library sends to the reader.
     */
    void onCardDetected(CardType cardType, boolean needPin, int pinMode, int icStatus);

    /** Card fields: CARDNUMBER, EXPIRED, TRACK2, TRACK2LENGTH, TRACK3, ICDATA, CRDSQN, NEEDINSERTICC, ICCARDFLAG. */
    void onCardDataReceived(Map<String, String> cardData);

    /** PINBLOCK: the encrypted PIN block in hex, empty when the PIN was bypassed. */
    void onPinBlock(Map<String, String> pinData);

    void onMoneyBlock(String money);

    /** The outcome of the online step: 1 approved, 2 declined; data holds the reader's TLV. */
    void onContactlessResult(int result, String data);

    void onResponseSuccess();

    void onESignatureData(String data);

    /** TERMINALSN, INIT, KSN, MPOS, DEVRANDOM, FIRMWARE_VERSION. */
    void onDeviceInfo(Map<String, String> info);

    /** BATTERY_POWER (0 to 3) and BATTERY_CHARGE_STATUS (1 charging). */
    void onBatteryInfo(Map<String, Integer> info);

    void onEmvTlvDataList(String tlv);

    void onEmvTlvDataListUnavailable();

    void onSetEmvTlvDataSuccess();

    void onEmvLogs(ArrayList<String> logs);

    /**
     * progress runs from 0 to 1; for example, 0.5 means halfway.
     */
    void onUpdateProgress(float progress);

    /**
     * Called only after the reader accepted both the image and its hash.
     */
    void onFirmwareUpdated();

    void onProcessing();

    void onProcessFinished();
}

/*
 * Receives callbacks from the card-reader library through the interface it implements and turns
 * each event into a numeric message for an Android Handler. Before posting, most callbacks copy
 * their payload into the SessionState singleton so the handler can read it from there when the
 * message is delivered, and in most of them both the copy and the post are skipped while no
 * handler is set. Every event is also written to the Android log under the tag "ttt", with card
 * numbers, tracks, PIN blocks and chip data passed through mask. Errors from both device and EMV
 * callbacks go through reportError, which records the code and its source and posts one shared
 * message. The device-info callback also stores the serial number and random value and then calls
 * the session's device controller.
 */
package com.ralvario.finosdk.helpers.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvario.finosdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each callback posts at most one message per call. 1021 is shared by e() and f(), and 1051 by
 * b(int) and a(String), where errorType tells the two apart.
 */
public class DeviceEventListener implements com.anfu.pos.library.a.c {

    /**
     * Used only to look up string resources in b(), c() and d(). Those lookups run even though
     * logMessage discards the text, so the context must be non-null when those callbacks fire.
     */
    Context context;
    /**
     * This is where every event message goes. While it is null, callbacks only log, and most of
     * them also skip their SessionState updates. setHandler can replace it at any time.
     */
    Handler handler;
    /**
     * Replaced in full by each device-list refresh, and null until the first refresh arrives.
     */
    List<com.anfu.pos.library.a.b> devices = null;

    public DeviceEventListener(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Stores the error text and its source in SessionState before posting 1051, so the handler
     * finds both when it runs. b(int) passes source 1 and a(String) passes 2. The error is always
     * logged through ErrorCodes, but without a handler SessionState keeps the previous error.
     */
    private void reportError(String description, int source) {
        if (this.handler != null) {
            SessionState.getInstance().errorCode = description;
            SessionState.getInstance().errorType = source;
            this.handler.sendEmptyMessage(1051);
        }
        Log.e("ttt", "   ** " + ErrorCodes.getInstance().getErrorMessage(description, source));
    }

    // hides sensitive card and PIN data in log output
    private static String mask(String value) {
        if (value == null) {
            return "null";
        }
        // Keeps only the length, so a 16-character card number logs as ****(16) and entries can
        // still be checked for size.
        return "****(" + value.length() + ")";
    }

    // messages are not shown anywhere
    public void logMessage(String message) {
    }

    /**
     * The reason argument is neither logged nor forwarded, so the handler sees only 1050.
     */
    @Override
    public void a(int reason) {
        Log.i("ttt", ">>> onTimeout....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1050);
        }
    }

    //when the device is connected
    @Override
    public void b() {
        Log.i("ttt", ">>> onDeviceConnected....");
        logMessage(context.getResources().getString(R.string.listener_connect_device_success));
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1010);
        }
    }

    //when connecting the device failed
    @Override
    public void c() {
        Log.i("ttt", ">>> onDeviceConnectedFailed....");
        logMessage(context.getResources().getString(R.string.listener_connect_device_fail));
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1012);
        }
    }

    @Override
    public void b(int errorState) {
        Log.i("ttt", ">>> onError....");
        Log.i("ttt", "   errorCode=" + errorState);
        // Concatenation turns the numeric state into text, so 5 becomes "5". This matches the
        // String errorCode that a(String) also fills.
        reportError(errorState + "", 1);
        logMessage("onError...." + errorState);
    }

    //when the device is disconnected
    @Override
    public void d() {
        Log.i("ttt", ">>> onDeviceDisconnected....");
        logMessage(context.getResources().getString(R.string.listener_disconnected));
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1011);
        }
    }

    @Override
    public void a(List<com.anfu.pos.library.a.b> list) {
        Log.i("ttt", ">>> onDeviceListRefresh....");
        // Logs each entry's three accessor values by index. A null list throws here, before the
        // handler is notified.
        for (int i = 0; i < list.size(); i++) {
            Log.i("ttt", "   #" + i + "  Name=" + list.get(i).a() + " Mac=" + list.get(i).c() + " Rssi=" + list.get(i).b());
        }
        logMessage("onDeviceListRefresh....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1001);
        }
        // The field keeps a reference to the list passed in, not a copy.
        this.devices = list;
        for (int i = 0; i < list.size(); i++) {
            logMessage("[devicename: " + list.get(i).a() + "]\n[deviceaddress: " + list.get(i).c() + "]"
            );
        }
    }

    @Override
    public void a() {
        Log.i("ttt", ">>> onDeviceScanStopped....");
        logMessage("onDeviceScanStopped....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void a(ArrayList<String> logs) {
        // The handler reads the logs from SessionState.deviceLog. The null-or-empty check below
        // only affects logging, so an empty or null list is still stored and posted.
        if (this.handler != null) {
            SessionState.getInstance().deviceLog = logs;
            this.handler.sendEmptyMessage(1069);
        }
        Log.i("ttt", ">>> onReturnDeviceLog....");
        if (logs == null || logs.size() == 0) {
            Log.i("ttt", "   device log: null");
        } else {
            for (int i = 0; i < logs.size(); i++) {
                Log.i("ttt", "   #" + i + ": " + logs.get(i));
            }
            Log.i("ttt", "   device log: finished");
        }
    }

    @Override
    public void a(com.anfu.pos.library.a.a_2 cardType, boolean needPinResult, int pinType, int retriesNumber) {
        Log.i("ttt", ">>> onDetectedCard....");
        Log.i("ttt", "    cardType=" + cardType);
        Log.i("ttt", "    needPinResult=" + needPinResult);
        Log.i("ttt", "    pinType=" + pinType);
        Log.i("ttt", "    retriesNumber=" + retriesNumber);

        // The switch only annotates the log. Every branch, including default for any other
        // constant, continues to the same handling below.
        switch (cardType) {
            case MAGNETIC_CARD:
                Log.i("ttt", "   cardType=" + cardType + " (MAGNETIC_CARD)");
                break;
            case IC_CARD:
                Log.i("ttt", "   cardType=" + cardType + " (IC_CARD)");
                break;
            case RF_CARD:
                Log.i("ttt", "   cardType=" + cardType + " (RF_CARD)");
                break;
            case ALL_CARD:
                Log.i("ttt", "   cardType=" + cardType + " (ALL_CARD)");
                break;
            default:
                Log.i("ttt", "   cardType=" + cardType + " (unknown)");
                break;
        }

        logMessage("Card detected:" + cardType.toString());
        if (this.handler != null) {
            SessionState.getInstance().cardType = cardType;
            // The PIN requirement, PIN type and retry count are copied only for IC_CARD. For other
            // card types these fields keep whatever an earlier detection left, so they are
            // meaningful only after an IC detection.
            if (SessionState.getInstance().cardType == com.anfu.pos.library.a.a_2.IC_CARD) {
                SessionState.getInstance().needPinResult = needPinResult;
                SessionState.getInstance().pinType = pinType;
                SessionState.getInstance().retriesNumber = retriesNumber;
            }
            this.handler.sendEmptyMessage(1022);
        }
    }

    @Override
    public void i() {
        Log.i("ttt", ">>> onPressCancelKey....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1030);
        }
        logMessage("User clicks cancel button");
    }

    @Override
    public void h() {
        Log.i("ttt", ">>> onCancleSwipe....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1031);
        }
        logMessage("onCancleSwipe");
    }

    //waiting for the device to response
    @Override
    public void e() {
        Log.i("ttt", ">>> onWaitingForDevice....");
        logMessage("onWaitingForDevice....");
        if (this.handler != null) {
            // This is the same code that f() sends, so the handler cannot tell waiting for the
            // device from waiting for a swipe by the message alone.
            this.handler.sendEmptyMessage(1021);
        }
    }

    //wating for customers to swipe card
    @Override
    public void f() {
        Log.i("ttt", ">>> onWaitingForCardSwipe....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1021);
        }
        logMessage("WaitingForCardSwipe....");
    }

    //after swipe a card, but this card is a chip card, pls insert this card
    @Override
    public void g() {
        Log.i("ttt", ">>> onNeedInsertICCard....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1020);
        }
        logMessage("Need to read IC card, please insert card");
    }

    @Override
    public void a(String errorMessage) {
        Log.i("ttt", ">>> onEMVErrorCode....");
        Log.i("ttt", "   errorMsg=" + errorMessage);
        // Any exception from storing or formatting the error is printed and swallowed, so the
        // callback still returns normally.
        try {
            reportError(errorMessage, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logMessage("onError...." + errorMessage);
    }

    @Override
    public void d(String tlvList) {
        Log.i("ttt", ">>> onGetEMVTlvDataList....");
        Log.i("ttt", "   s=" + mask(tlvList));
        if (tlvList != null) {
            // A null tlvList leaves the previous emvTlvData in place, yet 1082 is still sent.
            SessionState.getInstance().emvTlvData = tlvList;
        }
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1082);
        }
    }

    //after changing the firmware, this happens when it's completed
    @Override
    public void j() {
        Log.i("ttt", ">>> onUpdataFirmwareSuccess....");
        if (this.handler != null) {
            // Completion is posted as 1070 and progress from a(float) as 1071, which lets the
            // handler tell the two apart.
            this.handler.sendEmptyMessage(1070);
        }
    }

    @Override
    public void a(float current) {
        Log.i("ttt", ">>> onUpdataFirmwareProcess....");
        Log.i("ttt", "   process=" + current);

        if (handler != null) {
            // obtainMessage takes a Message from the shared pool. The float is autoboxed into a
            // Float in obj, which the receiver has to cast back.
            Message msg = this.handler.obtainMessage(1071);
            msg.obj = current;
            this.handler.sendMessage(msg);
        }

        logMessage("process : " + current + "\n");
    }

    @Override
    public void k() {
        Log.i("ttt", ">>> onGenerateQRCodeSuccess....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1061);
        }
        logMessage("QR code generated successfully!");
    }

    //get the amount from POS
    @Override
    public void b(String amount) {
        Log.i("ttt", ">>> onReturnMoney....");
        Log.i("ttt", "   money=" + amount);
        if (this.handler != null) {
            // Only the event is posted: the amount reaches neither SessionState nor the message.
            this.handler.sendEmptyMessage(1080);
        }
        logMessage("money : " + amount + "\n");
    }

    @Override
    public void c(String signatureData) {
        Log.i("ttt", ">>> onGetESignatureData....");
        Log.i("ttt", "   data=" + signatureData);
        if (this.handler != null) {
            // The signature data is logged but neither stored nor attached, so the handler gets
            // only the code.
            this.handler.sendEmptyMessage(1060);
        }
        logMessage("data : ");
        logMessage(signatureData + "\n");
    }

    @Override
    public void l() {
        Log.i("ttt", ">>> onSetEMVTlvDataSuccess....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1083);
        }
    }

    @Override
    public void m() {
        Log.i("ttt", ">>> onLoadParameterSuccess....");
        if (this.handler != null) {
            // Success and failure of the parameter load post neighbouring codes, 1084 here and
            // 1085 in n().
            this.handler.sendEmptyMessage(1084);
        }
    }

    @Override
    public void n() {
        Log.i("ttt", ">>> onLoadParameterFail....");
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1085);
        }
    }

    @Override
    public void a(int result, String chipData) {
        Log.i("ttt", ">>> onPBOCTwo....");
        // Only a result of 1 is labelled approved in the log; 0, 2 or any other value is labelled
        // declined. The stored result is the raw value either way.
        if (result == 1) {
            Log.i("ttt", "   result=" + result + " (Approved)");
        } else {
            Log.i("ttt", "   result=" + result + " (Declined)");
        }
        if (this.handler != null) {
            // Both values are stored before the message is posted, so the handler reads the pair
            // from the same call.
            SessionState.getInstance().pbocResult = result;
            SessionState.getInstance().pbocData = chipData;
            this.handler.sendEmptyMessage(1040);
        }
        Log.i("ttt", "   chipdata=" + mask(chipData));
        if (chipData != null) {
            // chipData is hex-decoded twice: once for the full TLV dump and once to pull tag
            // 0xdf31, which is printed below as the issuer script result.
            DataDumper.dumpTlvData("ttt", "          ", HexCodec.hexToBytes(chipData), 0, null, true);
        }
        if (chipData != null) {
            byte[] scriptResult = DataDumper.getTlvKeyValue(HexCodec.hexToBytes(chipData), 0, 0xdf31, true);
            Log.i("ttt", scriptResult != null ? "   ** Issuer Script Result (DF31): " + HexCodec.bytesToHex(scriptResult)
                    : "   ** Issuer Script Result (DF31): null");
        }
    }

    @Override
    public void c(Map<String, String> cardInfo) {
        Log.i("ttt", ">>> onReturnCardInfo....");

        // SessionState gets the map reference before 1023 is posted. Everything after this point
        // only logs, so the handler's view does not depend on the checks below.
        if (this.handler != null) {
            SessionState.getInstance().cardInfo = cardInfo;
            this.handler.sendEmptyMessage(1023);
        }

        Log.i("ttt", "   isIC=" + cardInfo.get("ICCARDFLAG"));
        Log.i("ttt", "   CardNumber: " + mask(cardInfo.get("CARDNUMBER")));
        Log.i("ttt", "   expired: " + cardInfo.get("EXPIRED"));
        Log.i("ttt", "   CRDSQN: " + cardInfo.get("CRDSQN"));
        Log.i("ttt", "   track1length: " + cardInfo.get("TRACK1LENGTH"));
        Log.i("ttt", "   track1: " + mask(cardInfo.get("TRACK1")));
        Log.i("ttt", "   track2length: " + cardInfo.get("TRACK2LENGTH"));
        Log.i("ttt", "   track2: " + mask(cardInfo.get("TRACK2")));
        Log.i("ttt", "   track3length: " + cardInfo.get("TRACK3LENGTH"));
        Log.i("ttt", "   track3: " + mask(cardInfo.get("TRACK3")));

        String data = cardInfo.get("ICDATA");
        Log.i("ttt", "   icdata: " + mask(data));
        if (data != null) {
            DataDumper.dumpTlvData("ttt", "          ", HexCodec.hexToBytes(data), 0, null, true);
        }

        // ICCARDFLAG is parsed here without a try, so a non-numeric value makes the callback throw
        // after the handler was already notified. Both "1" and "01" parse to 1.
        if (cardInfo.get("ICCARDFLAG") != null && Integer.parseInt(cardInfo.get("ICCARDFLAG")) == 1) {
            Log.i("ttt", "     ** Please get the GAC1 result (ARQC/AAC/TC) by checking the 9F27 value in icdata");
            byte[] value9F27 = DataDumper.getTlvKeyValue(HexCodec.hexToBytes(data), 0, 0x9f27, true);
            if (value9F27 == null) {
                Log.e("ttt", "       9F27=null");
            } else {
                // The top two bits of the first 9F27 byte give the cryptogram type. For example,
                // 0x80 masks to 0x80 and shifts to 2 (ARQC), 0x40 gives 1 (TC), 0x00 gives 0 (AAC)
                // and 0xC0 gives 3. Masking with 0xc0 also removes the sign extension a negative
                // byte gets when widened to int.
                byte gac1Result = (byte) ((value9F27[0] & 0xc0) >> 6);
                if (gac1Result == 0) {
                    Log.d("ttt", "       9F27=" + HexCodec.bytesToHex(value9F27) + " (AAC)");
                } else if (gac1Result == 0x01) {
                    Log.d("ttt", "       9F27=" + HexCodec.bytesToHex(value9F27) + " (TC)");
                } else if (gac1Result == 0x02) {
                    Log.d("ttt", "       9F27=" + HexCodec.bytesToHex(value9F27) + " (ARQC)");
                } else {
                    Log.e("ttt", "       9F27=" + HexCodec.bytesToHex(value9F27) + " (AAR) unsupported !!!");
                }
                // Bit 0x08 of the same byte is read as the advice flag, so 0x88 logs as ARQC with
                // advice needed.
                byte advice = (byte) ((value9F27[0] & 0x08) >> 3);
                if (advice == 1) {
                    Log.d("ttt", "       need advice");
                }
            }
        }

        Log.i("ttt", "   needpin: " + cardInfo.get("NEEDPIN"));
        try {
            // NEEDPIN is parsed inside the try, so a missing or non-numeric value prints a stack
            // trace and skips the PIN note. The && chain never parses it when ICCARDFLAG is absent
            // or not 1.
            if (cardInfo.get("ICCARDFLAG") != null && Integer.parseInt(cardInfo.get("ICCARDFLAG")) == 1 && Integer.parseInt(cardInfo.get("NEEDPIN")) == 1) {
                Log.i("ttt", "     ** Need Online PIN of the CVM checking result");
                Log.i("ttt", "     ** Now the ICS didn't support 'Bypass PIN Entry'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("ttt", "   pinblock: " + mask(cardInfo.get("PINBLOCK")));
        Log.i("ttt", "   ENCTRACK: " + mask(cardInfo.get("ENCTRACK")));
        Log.i("ttt", "   NEEDINSERTICC: " + cardInfo.get("NEEDINSERTICC"));

        try {
            // A missing NEEDINSERTICC skips the check, and a non-numeric one is caught and
            // printed.
            if (cardInfo.get("NEEDINSERTICC") != null && Integer.parseInt(cardInfo.get("NEEDINSERTICC")) == 1) {
                Log.i("ttt", "   ** There is chip on card, Please use MSR data for fallback, " + "or show 'Please insert card'");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        Log.i("ttt", "   cardInfos");
        // Dumps every entry masked, including keys that have no dedicated line above.
        for (Map.Entry<String, String> entry : cardInfo.entrySet()) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + mask(entry.getValue()));
        }

        logMessage("onReturnCardInfo....");
        // Compares the exact text "01" rather than the parsed number, so "1" takes the else
        // branch. The only difference between the branches is that the IC branch also logs icdata
        // and CRDSQN.
        if (cardInfo.get("ICCARDFLAG") != null && cardInfo.get("ICCARDFLAG").equals("01")) {
            logMessage("CardNumber: " + cardInfo.get("CARDNUMBER"));
            logMessage("track2length: " + cardInfo.get("TRACK2LENGTH"));
            logMessage("track2: " + cardInfo.get("TRACK2"));
            logMessage("track3length: " + cardInfo.get("TRACK3LENGTH"));
            logMessage("track3: " + cardInfo.get("TRACK3"));
            logMessage("needpin: " + cardInfo.get("NEEDPIN"));
            logMessage("icdata: " + cardInfo.get("ICDATA"));
            logMessage("CRDSQN: " + cardInfo.get("CRDSQN"));
            logMessage("expired: " + cardInfo.get("EXPIRED"));
            logMessage("pinblock: " + cardInfo.get("PINBLOCK"));
        } else {
            logMessage("CardNumber: " + cardInfo.get("CARDNUMBER"));
            logMessage("track2length: " + cardInfo.get("TRACK2LENGTH"));
            logMessage("track2: " + cardInfo.get("TRACK2"));
            logMessage("track3length: " + cardInfo.get("TRACK3LENGTH"));
            logMessage("track3: " + cardInfo.get("TRACK3"));
            logMessage("needpin: " + cardInfo.get("NEEDPIN"));
            logMessage("expired: " + cardInfo.get("EXPIRED"));
            logMessage("pinblock: " + cardInfo.get("PINBLOCK"));
        }
        logMessage("onReturnCardInfo..end.");
    }

    //when the user put in the pin
    @Override
    public void d(Map<String, String> pinInfo) {
        Log.i("ttt", ">>> onReturnPinBlock....");
        Log.i("ttt", "   pinBlock: " + mask(pinInfo.get("PINBLOCK")));
        // The whole PIN map goes into SessionState before 1025 is posted.
        if (handler != null) {
            SessionState.getInstance().pinInfo = pinInfo;
            this.handler.sendEmptyMessage(1025);
        }

        // An empty PINBLOCK is the case the log reports as Enter pressed without entering digits.
        if (pinInfo.get("PINBLOCK").length() == 0) {
            Log.i("ttt", "   *** Pressed ENTER directlly ***");
        }
        logMessage("pinBlock: " + pinInfo.get("PINBLOCK"));

        Log.i("ttt", "   pinInfo");
        for (Map.Entry<String, String> entry : pinInfo.entrySet()) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + mask(entry.getValue()));
        }
    }

    //returns information about the device
    @Override
    public void a(Map<String, String> map) {
        Log.i("ttt", ">>> onReturnDeviceInfo....");
        if (this.handler != null) {
            SessionState.getInstance().deviceInfo = map;
            this.handler.sendEmptyMessage(1064);
        }
        // terminalSerialNumber and deviceRandom are stored even without a handler, unlike deviceInfo.
        SessionState.getInstance().terminalSerialNumber = map.get("TERMINALSN");
        Log.i("ttt", "   TERMINALSN: " + SessionState.getInstance().terminalSerialNumber);

        Log.i("ttt", "   KSN: " + map.get("KSN"));
        Log.i("ttt", "   INIT: " + map.get("INIT"));
        Log.i("ttt", "   MPOS: " + map.get("MPOS"));
        // FIRMWARE_VERSION is passed through HexCodec.hexToBytes and the resulting bytes are built
        // into a String with the platform default charset, while logMessage below receives the raw
        // value.
        Log.i("ttt", "   FIRMWARE_VERSION: " + new String(HexCodec.hexToBytes(map.get("FIRMWARE_VERSION"))));

        SessionState.getInstance().deviceRandom = map.get("DEVRANDOM");
        Log.i("ttt", "   RANDOM: " + SessionState.getInstance().deviceRandom);

        Log.i("ttt", "   deviceInfos");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + entry.getValue());
        }
        // Runs after terminalSerialNumber and deviceRandom are stored, so anything the controller
        // reads from SessionState during this call sees the new values. deviceInfo is current only
        // if a handler was set.
        SessionState.getInstance().deviceController.onDeviceInfoReceived(SessionState.getInstance().MINIMUM_PIN_KEY_INDEX);

        logMessage("deviceInfos:");
        logMessage("\tTERMINALSN: " + map.get("TERMINALSN"));
        logMessage("\tKSN: " + map.get("KSN"));
        logMessage("\tINIT: " + map.get("INIT"));
        logMessage("\tMPOS: " + map.get("MPOS"));
        logMessage("\tFIRMWARE_VERSION: " + map.get("FIRMWARE_VERSION"));
        logMessage("\tRANDOM: " + map.get("DEVRANDOM"));
    }

    @Override
    public void b(Map<String, Integer> batteryParams) {
        Log.i("ttt", ">>> onDeviceBatteryParam....");
        logMessage("onDeviceBatteryParam....");
        if (handler != null) {
            // The handler reads the same map reference from SessionState when 1065 arrives.
            SessionState.getInstance().batteryParams = batteryParams;
            handler.sendEmptyMessage(1065);
        }
        // The Integer is unboxed to int; 1 is logged as charging and any other value as not
        // charging.
        int status = batteryParams.get("BATTERY_CHARGE_STATUS");
        if (status == 1) {
            Log.i("ttt", "   charge status: " + status + " charging");
        } else {
            Log.i("ttt", "   charge status: " + status + " not charging");
        }
        Log.i("ttt", "   power: " + batteryParams.get("BATTERY_POWER") + "  level:=[0,1,2,3]");
        Log.i("ttt", "   DeviceBatteryParam");
        for (Map.Entry<String, Integer> entry : batteryParams.entrySet()) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + entry.getValue());
        }
    }
}

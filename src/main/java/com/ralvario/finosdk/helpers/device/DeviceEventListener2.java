/*
 * Receives the card reader library's SwipeListener callbacks and turns each one into a numeric
 * message on an Android Handler. Before sending, it stores the callback's payload in the
 * SessionState singleton so the handler side can read it when the message arrives. Every callback
 * also writes diagnostic lines to Logcat under the "ttt" tag, with card numbers masked and most
 * sensitive strings reduced to their lengths. setHandler must be called before callbacks arrive:
 * while the handler is null, most payloads are not stored and no message is sent, though logging
 * still runs. logMessage is an empty hook that subclasses override to show text elsewhere.
 */
package com.ralvario.finosdk.helpers.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvario.finosdk.R;
import com.rentevan.pos.library.swipe.BluetoothDevice2;
import com.rentevan.pos.library.swipe.CardType;
import com.rentevan.pos.library.swipe.SwipeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceEventListener2 implements SwipeListener {
    /**
     * Used only to resolve string resources for the connection-state messages, so it must be
     * non-null before onDeviceConnected, onConnectFailed or onDisconnected fire.
     */
    Context context;

    /**
     * Callbacks read this field each time they fire, so replacing the handler redirects later
     * messages only, and passing null silences them.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public DeviceEventListener2(Context context) {
        this.context = context;
    }

    /**
     * Holds the list reference from the latest onScanSuccess; null until the first scan reports.
     */
    List<BluetoothDevice2> devices = null;
    Handler handler;

    @Override
    public void onContactlessResult(int result, String decodeData) {
        Log.i("ttt", ">>> onPBOCTwo....");
        // Only a result of exactly 1 is logged as approved; every other value is logged as
        // declined.
        if (result == 1) {
            Log.i("ttt", "   result=" + result + " (Approved)");
        } else {
            Log.i("ttt", "   result=" + result + " (Declined)");
        }

        // The session fields are written before the message is sent, so the handler finds the
        // result and data already in place when it handles 1040.
        if (handler != null) {
            SessionState.getInstance().pbocResult = result;
            SessionState.getInstance().pbocData = decodeData;
            handler.sendEmptyMessage(1040);
        }

        Log.i("ttt", "   chipdata=" + describe(decodeData));
        // The TLV dump and the DF31 lookup run only for non-null data; both decode the whole hex
        // string and start at offset 0.
        if (decodeData != null) {
            DataDumper.dumpTlvData("ttt", "          ", HexCodec.hexToBytes(decodeData), 0, null, true);

            // DF31 holds the issuer script result
            byte[] scriptResult = DataDumper.getTlvKeyValue(HexCodec.hexToBytes(decodeData), 0, 0xDF31, true);
            // A missing DF31 is logged as null instead of being skipped, so the log always shows
            // whether a script result came back.
            if (scriptResult != null) {
                Log.i("ttt", "   ** Issuer Script Result (DF31): " + HexCodec.bytesToHex(scriptResult));
            } else {
                Log.i("ttt", "   ** Issuer Script Result (DF31): null");
            }
        }
    }

    @Override
    public void onDeviceConnected() {
        Log.i("ttt", ">>> onDeviceConnected....");
        logMessage(context.getResources().getString(R.string.listener_connect_device_success));
        if (handler != null)
            handler.sendEmptyMessage(1010);
    }

    @Override
    public void onConnectFailed() {
        Log.i("ttt", ">>> onDeviceConnectedFailed....");
        logMessage(context.getResources().getString(R.string.listener_connect_device_fail));
        if (handler != null)
            handler.sendEmptyMessage(1012);
    }

    @Override
    public void onDisconnected() {
        Log.i("ttt", ">>> onDeviceDisconnected....");
        logMessage(context.getResources().getString(R.string.listener_disconnected));
        if (handler != null)
            handler.sendEmptyMessage(1011);
    }

    /**
     * Shared error path for onError and onUnknownStatus. errorType records the source: 1 for
     * numeric codes from onError, 2 for text from onUnknownStatus. The Logcat line is written even
     * when no handler is set.
     */
    private void reportError(String errorCode, int errorType) {
        if (handler != null) {
            SessionState.getInstance().errorCode = errorCode;
            SessionState.getInstance().errorType = errorType;
            handler.sendEmptyMessage(1051);
        }

        Log.e("ttt", "   ** " + ErrorCodes.getInstance().getErrorMessage(errorCode, errorType));
    }

    @Override
    public void onError(int errorCode) {
        Log.i("ttt", ">>> onError....");
        Log.i("ttt", "   errorCode=" + errorCode);
        // Concatenating with "" turns a code such as 12 into "12", so both error sources reach the
        // same string-keyed lookup.
        reportError("" + errorCode, 1);
        logMessage("onError...." + errorCode);
    }

    @Override
    public void onUnknownStatus(String errorMsg) {
        Log.i("ttt", ">>> onEMVErrorCode....");
        Log.i("ttt", "   errorMsg=" + errorMsg);
        // The try covers only reportError, so logMessage still runs if storing or lookup throws.
        try {
            reportError(errorMsg, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logMessage("onError...." + errorMsg);

    }

    @Override
    public void onDeviceInfo(Map<String, String> deviceInfos) {
        Log.i("ttt", ">>> onReturnDeviceInfo....");

        // Only the full map depends on the handler; the serial number and device random below are
        // stored in SessionState even when no handler is set.
        if (handler != null) {
            SessionState.getInstance().deviceInfo = deviceInfos;
            handler.sendEmptyMessage(1064);
        }
        // A missing TERMINALSN key makes Map.get return null, and that null is stored as the
        // serial number.
        SessionState.getInstance().terminalSerialNumber = deviceInfos.get("TERMINALSN");

        Log.i("ttt", "   TERMINALSN: " + SessionState.getInstance().terminalSerialNumber);
        Log.i("ttt", "   KSN: " + deviceInfos.get("KSN"));
        Log.i("ttt", "   INIT: " + deviceInfos.get("INIT"));
        Log.i("ttt", "   MPOS: " + deviceInfos.get("MPOS"));
        // FIRMWARE_VERSION arrives as hex. For Logcat it is decoded to bytes and read with the
        // platform default charset, while logMessage below receives the raw hex string.
        Log.i("ttt", "   FIRMWARE_VERSION: " + new String(HexCodec.hexToBytes(deviceInfos.get("FIRMWARE_VERSION"))));

        SessionState.getInstance().deviceRandom = deviceInfos.get("DEVRANDOM");
        Log.i("ttt", "   RANDOM: " + SessionState.getInstance().deviceRandom);

        Log.i("ttt", "   deviceInfos");
        for (Map.Entry<String, String> entry : deviceInfos.entrySet()) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + entry.getValue());
        }

        // Runs after the serial number and random are stored, and whether or not a handler is set.
        // It passes the session's minimum PIN key index to the device controller held in
        // SessionState, so that controller must already be set.
        SessionState.getInstance().deviceController.onDeviceInfoReceived(SessionState.getInstance().MINIMUM_PIN_KEY_INDEX);
        logMessage("deviceInfos:");
        logMessage("\tTERMINALSN: " + deviceInfos.get("TERMINALSN"));
        logMessage("\tKSN: " + deviceInfos.get("KSN"));
        logMessage("\tINIT: " + deviceInfos.get("INIT"));
        logMessage("\tMPOS: " + deviceInfos.get("MPOS"));
        logMessage("\tFIRMWARE_VERSION: " + deviceInfos.get("FIRMWARE_VERSION"));
        logMessage("\tRANDOM: " + deviceInfos.get("DEVRANDOM"));
    }

    @Override
    public void onMoneyBlock(String money) {
        Log.i("ttt", ">>> onReturnMoney....");
        Log.i("ttt", "   money=" + money);
        if (handler != null)
            handler.sendEmptyMessage(1080);
        logMessage("money : " + money + "\n");
    }

    @Override
    public void onEmvTlvDataList(String tlv) {
        Log.i("ttt", ">>> onGetEMVTlvDataList....");
        Log.i("ttt", "   s=" + describe(tlv));
        // A null TLV string leaves the previously stored emvTlvData unchanged, but 1082 is still
        // sent, so the handler can read stale data.
        if (tlv != null)
            SessionState.getInstance().emvTlvData = tlv;
        if (handler != null) {
            handler.sendEmptyMessage(1082);
        }
    }

    @Override
    public void onSetEmvTlvDataSuccess() {
        Log.i("ttt", ">>> onSetEMVTlvDataSuccess....");
        if (handler != null)
            handler.sendEmptyMessage(1083);
    }

    /**
     * Follows the same pattern as the callbacks: it logs, then sends 1084 only when a handler is
     * set.
     */
    public void m() {
        Log.i("ttt", ">>> onLoadParameterSuccess....");
        if (handler != null)
            handler.sendEmptyMessage(1084);
    }

    /**
     * Sends 1085 under the same handler check as m.
     */
    public void n() {
        Log.i("ttt", ">>> onLoadParameterFail....");
        if (handler != null)
            handler.sendEmptyMessage(1085);
    }

    @Override
    public void onPinBlock(Map<String, String> pinInfo) {
        Log.i("ttt", ">>> onReturnPinBlock....");
        // describe keeps the PIN block contents out of Logcat and logs only its length.
        Log.i("ttt", "   pinBlock: " + describe(pinInfo.get("PINBLOCK")));
        if (handler != null) {
            SessionState.getInstance().pinInfo = pinInfo;
            handler.sendEmptyMessage(1025);
        }

        // An empty PINBLOCK means ENTER was pressed with no digits. The key must be present,
        // because length() is called on the value directly.
        if (pinInfo.get("PINBLOCK").length() == 0) {
            Log.i("ttt", "   *** Pressed ENTER directlly ***");
        }
        logMessage("pinBlock: " + pinInfo.get("PINBLOCK"));

        Log.i("ttt", "   pinInfo");
        for (Map.Entry<String, String> entry : pinInfo.entrySet()) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + describe(entry.getValue()));
        }
    }

    @Override
    public void onCardDataReceived(Map<String, String> cardInfo) {
        Log.i("ttt", ">>> onReturnCardInfo....");
        if (handler != null) {
            // cardInfo is stored before 1023 is sent, so the handler reads the full map, including
            // values this method only logs in masked form.
            SessionState.getInstance().cardInfo = cardInfo;
            handler.sendEmptyMessage(1023);
        }
        Log.i("ttt", "   isIC=" + cardInfo.get("ICCARDFLAG"));
        // Only the last four digits reach Logcat; see maskCardNumber.
        Log.i("ttt", "   CardNumber: " + maskCardNumber(cardInfo.get("CARDNUMBER")));
        Log.i("ttt", "   expired: " + describe(cardInfo.get("EXPIRED")));
        Log.i("ttt", "   CRDSQN: " + cardInfo.get("CRDSQN"));

        Log.i("ttt", "   track1length: " + cardInfo.get("TRACK1LENGTH"));
        Log.i("ttt", "   track1: " + describe(cardInfo.get("TRACK1")));
        Log.i("ttt", "   track2length: " + cardInfo.get("TRACK2LENGTH"));
        Log.i("ttt", "   track2: " + describe(cardInfo.get("TRACK2")));
        Log.i("ttt", "   track3length: " + cardInfo.get("TRACK3LENGTH"));
        Log.i("ttt", "   track3: " + describe(cardInfo.get("TRACK3")));

        String icData = cardInfo.get("ICDATA");
        Log.i("ttt", "   icdata: " + describe(icData));

        // The flag is parsed as an integer, so both "1" and "01" choose this chip branch.
        if (cardInfo.get("ICCARDFLAG") != null && Integer.parseInt(cardInfo.get("ICCARDFLAG")) == 1) {
            Log.i("ttt", "     ** Please get the GAC1 result (ARQC/AAC/TC) by checking the 9F27 value in icdata");
            byte[] gac1 = DataDumper.getTlvKeyValue(HexCodec.hexToBytes(icData), 0, 0x9F27, true);
            if (gac1 == null) {
                Log.e("ttt", "       9F27=null");
            } else {
                // the top two bits of 9F27 give the cryptogram type
                byte bits = (byte) ((gac1[0] & 0xC0) >> 6);
                // Example: a first byte of 0x80 gives 0x80 & 0xC0 = 0x80, and shifting right by 6
                // gives 2, logged as ARQC. 0x40 gives 1 (TC), 0x00 gives 0 (AAC), and 0xC0 gives
                // 3, which is reported as unsupported.
                if (bits == 0) {
                    Log.d("ttt", "       9F27=" + HexCodec.bytesToHex(gac1) + " (AAC)");
                } else if (bits == 1) {
                    Log.d("ttt", "       9F27=" + HexCodec.bytesToHex(gac1) + " (TC)");
                } else if (bits == 2) {
                    Log.d("ttt", "       9F27=" + HexCodec.bytesToHex(gac1) + " (ARQC)");
                } else {
                    Log.e("ttt", "       9F27=" + HexCodec.bytesToHex(gac1) + " (AAR) unsupported !!!");
                }

                // bit 0x08 asks for an advice
                bits = (byte) ((gac1[0] & 0x08) >> 3);
                // bits is reused for the advice flag. Example: 0x88 & 0x08 = 0x08, and shifting
                // right by 3 gives 1, so "need advice" is logged.
                if (bits == 1) {
                    Log.d("ttt", "       need advice");
                }
            }
        }

        Log.i("ttt", "   needpin: " + cardInfo.get("NEEDPIN"));
        // Integer.parseInt throws on a missing (null) or non-numeric NEEDPIN. The catch keeps the
        // rest of the card logging running.
        try {
            if (cardInfo.get("ICCARDFLAG") != null && Integer.parseInt(cardInfo.get("ICCARDFLAG")) == 1 &&
                    Integer.parseInt(cardInfo.get("NEEDPIN")) == 1) {
                Log.i("ttt", "     ** Need Online PIN of the CVM checking result");
                Log.i("ttt", "     ** Now the ICS didn't support 'Bypass PIN Entry'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("ttt", "   pinblock: " + describe(cardInfo.get("PINBLOCK")));
        Log.i("ttt", "   ENCTRACK: " + describe(cardInfo.get("ENCTRACK")));

        Log.i("ttt", "   NEEDINSERTICC: " + cardInfo.get("NEEDINSERTICC"));
        // The same guard applies here, so a malformed NEEDINSERTICC cannot stop the key dump
        // below.
        try {
            if (cardInfo.get("NEEDINSERTICC") != null && Integer.parseInt(cardInfo.get("NEEDINSERTICC")) == 1) {
                Log.i("ttt", "   ** There is chip on card, Please use MSR data for fallback, or show 'Please insert card'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("ttt", "   cardInfos");
        for (Map.Entry<String, String> entry : cardInfo.entrySet()) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + describe(entry.getValue()));
        }
        logMessage("onReturnCardInfo....");
        String icCardFlag=cardInfo.get("ICCARDFLAG");
        // This test compares against the exact string "01", unlike the parseInt check above, so a
        // flag of "1" takes the else branch. The two branches differ only in that the chip branch
        // also passes icdata and CRDSQN to logMessage.
        if(icCardFlag!=null && icCardFlag.equals("01")){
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
        }else{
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

    @Override
    public void onBatteryInfo(Map<String, Integer> batteryParams) {
        Log.i("ttt", ">>> onDeviceBatteryParam....");
        logMessage("onDeviceBatteryParam....");

        if (handler != null) {
            SessionState.getInstance().batteryParams = batteryParams;
            handler.sendEmptyMessage(1065);
        }

        // Auto-unboxing requires BATTERY_CHARGE_STATUS to be present; a missing key yields null
        // and throws here. A status of 1 is logged as charging, and anything else as not charging.
        int status = batteryParams.get("BATTERY_CHARGE_STATUS");
        if (status == 1) {
            Log.i("ttt", "   charge status: " + status + " charging");
        } else {
            Log.i("ttt", "   charge status: " + status + " not charging");
        }

        // The log text gives the expected power levels as 0 to 3.
        Log.i("ttt", "   power: " + batteryParams.get("BATTERY_POWER") + "  level:=[0,1,2,3]");

        Log.i("ttt", "   DeviceBatteryParam");
        for (Map.Entry<String, Integer> entry : batteryParams.entrySet()) {
            Log.i("ttt", "      key=" + entry.getKey() + " value=" + entry.getValue().intValue());
        }
    }

    @Override
    public void onESignatureData(String data) {
        Log.i("ttt", ">>> onGetESignatureData....");
        Log.i("ttt", "   data=" + data);
        if (handler != null)
            handler.sendEmptyMessage(1060);
        logMessage("data : ");
        logMessage(data + "\n");
    }

    /**
     * device log callback
     *
     * @param logs
     */
    @Override
    public void onEmvLogs(ArrayList<String> logs) {
        // The list is stored and 1069 is sent even when it is null or empty; the early return
        // below only skips logging each line.
        if (handler != null) {
            SessionState.getInstance().deviceLog = logs;
            handler.sendEmptyMessage(1069);
        }

        Log.i("ttt", ">>> onReturnDeviceLog....");
        if (logs == null || logs.size() == 0) {
            Log.i("ttt", "   device log: null");
            return;
        }

        for (int i = 0; i < logs.size(); i++) {
            Log.i("ttt", "   #" + i + ": " + logs.get(i));
        }

        Log.i("ttt", "   device log: finished");
    }

    @Override
    public void onDeviceNotReady() {
        // onWaitingForCard also sends 1021, so the handler cannot tell the two callbacks apart by
        // message code.
        Log.i("ttt", ">>> onWaitingForDevice....");
        logMessage("onWaitingForDevice....");
        if (handler != null)
            handler.sendEmptyMessage(1021);
    }

    /**
     * callback device list
     *
     * @param bluetoothDevices
     */
    @Override
    public void onScanSuccess(List<BluetoothDevice2> bluetoothDevices) {
        Log.i("ttt", ">>> onDeviceListRefresh....");
        // bluetoothDevices must be non-null; the loop calls size() on it directly.
        for (int i = 0; i < bluetoothDevices.size(); i++) {
            Log.i("ttt", "   #" + i + "  Name=" + bluetoothDevices.get(i).getName() + " Mac=" + bluetoothDevices.get(i).getAddress() + " Rssi=" + bluetoothDevices.get(i).getRssi());
        }
        logMessage("onDeviceListRefresh....");
        if (handler != null)
            handler.sendEmptyMessage(1001);
        // Stores the reference passed in; it is assigned after 1001 is sent.
        devices = bluetoothDevices;
        for (int i = 0; i < bluetoothDevices.size(); i++) {
            logMessage("[devicename: " + bluetoothDevices.get(i).getName() + "]" + "\n" + "[deviceaddress: " + bluetoothDevices.get(i).getAddress() + "]");
        }
    }

    @Override
    public void onScanFinished() {
        Log.i("ttt", ">>> onDeviceScanStopped....");
        logMessage("onDeviceScanStopped....");
        if (handler != null)
            handler.sendEmptyMessage(1002);
    }

    @Override
    public void onWaitingForCard() {
        Log.i("ttt", ">>> onWaitingForCardSwipe....");
        if (handler != null)
            handler.sendEmptyMessage(1021);
        logMessage("WaitingForCardSwipe....");
    }

    /**
     * Sends 1020 when a handler is set; like m, it is not marked as an override.
     */
    public void h() {
        Log.i("ttt", ">>> onNeedInsertICCard....");
        if (handler != null)
            handler.sendEmptyMessage(1020);
        logMessage("Need to read IC card, please insert card");
    }

    @Override
    public void onCardDetected(CardType cardtype, boolean needPinResult, int pinType, int retriesNumber) {
        Log.i("ttt", ">>> onDetectedCard....");
        Log.i("ttt", "    cardType=" + cardtype);
        Log.i("ttt", "    needPinResult=" + needPinResult);
        Log.i("ttt", "    pinType=" + pinType);
        Log.i("ttt", "    retriesNumber=" + retriesNumber);

        // The switch only chooses the label for the log line; the default branch covers any other
        // CardType constant.
        switch (cardtype) {
            case ALL_CARD: {
                Log.i("ttt", "   cardType=" + cardtype + " (ALL_CARD)");
                break;
            }
            case IC_CARD: {
                Log.i("ttt", "   cardType=" + cardtype + " (IC_CARD)");
                break;
            }
            case MAGNETIC_CARD: {
                Log.i("ttt", "   cardType=" + cardtype + " (MAGNETIC_CARD)");
                break;
            }
            case RF_CARD: {
                Log.i("ttt", "   cardType=" + cardtype + " (RF_CARD)");
                break;
            }
            default: {
                Log.i("ttt", "   cardType=" + cardtype + " (unknown)");
                break;
            }
        }
        logMessage("Card detected:" + cardtype.toString());
        // cardType is always stored when a handler is set. The PIN fields change only for IC_CARD,
        // so for other card types they keep the values from an earlier detection.
        if (handler != null) {
            SessionState.getInstance().cardType = cardtype;
            if (SessionState.getInstance().cardType == CardType.IC_CARD) {
                SessionState.getInstance().needPinResult = needPinResult;
                SessionState.getInstance().pinType = pinType;
                SessionState.getInstance().retriesNumber = retriesNumber;
            }
            handler.sendEmptyMessage(1022);
        }
    }

    /**
     * Sends 1031, while onUserCancel sends 1030, so the two cancel paths stay distinct for the
     * handler.
     */
    public void i() {
        Log.i("ttt", ">>> onCancleSwipe....");
        if (handler != null)
            handler.sendEmptyMessage(1031);
        logMessage("onCancleSwipe");
    }

    @Override
    public void onUserCancel() {
        Log.i("ttt", ">>> onPressCancelKey....");
        if (handler != null)
            handler.sendEmptyMessage(1030);
        logMessage("User clicks cancel button");
    }

    @Override
    public void onUpdateProgress(float process) {
        Log.i("ttt", ">>> onUpdataFirmwareProcess....");
        Log.i("ttt", "   process=" + process);
        if (handler != null) {
            // obtainMessage sets what to 1071, and the float progress is boxed into obj, so the
            // handler must cast obj back to Float.
            Message message = handler.obtainMessage(1071);
            message.obj = process;
            handler.sendMessage(message);
        }
        logMessage("process : " + process + "\n");
    }

    @Override
    public void onFirmwareUpdated() {
        Log.i("ttt", ">>> onUpdataFirmwareSuccess....");
        if (handler != null)
            handler.sendEmptyMessage(1070);
    }

    public void k() {
        Log.i("ttt", ">>> onGenerateQRCodeSuccess....");
        if (handler != null)
            handler.sendEmptyMessage(1061);
        logMessage("QR code generated successfully!");
    }

    /**
     * Sends 1050 only; nothing is stored in SessionState and logMessage is not called.
     */
    @Override
    public void onTimeout() {
        Log.i("ttt", ">>> onTimeout....");
        if (handler != null)
            handler.sendEmptyMessage(1050);
    }

    /**
     * An empty hook; every callback passes its user-facing text here, so only overrides make that
     * text visible.
     */
    public void logMessage(String message) {

    }

    // reader answers this listener does not pass on
    @Override
    public void onReturnCode(int code) {
    }

    @Override
    public void onWarning(int code) {
    }

    @Override
    public void onEmvTlvDataListUnavailable() {
    }

    @Override
    public void onResponseSuccess() {
    }

    @Override
    public void onProcessing() {
    }

    @Override
    public void onProcessFinished() {
    }

    /**
     * Example: "ABCDEF" becomes "<6 chars>", so a value's length can be logged without its
     * content.
     */
    private static String describe(String value) {
        return value == null ? "null" : "<" + value.length() + " chars>";
    }

    /**
     * Example: "1234567890" gives shown = 4 and returns "****7890". Input of four characters or
     * fewer sets shown to 0, so substring(length) is empty and only "****" is returned.
     */
    private static String maskCardNumber(String number) {
        if (number == null) {
            return "null";
        }
        int shown = number.length() > 4 ? 4 : 0;
        return "****" + number.substring(number.length() - shown);
    }
}

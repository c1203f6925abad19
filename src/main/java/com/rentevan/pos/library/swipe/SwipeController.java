/*
 * Drives a Bluetooth card reader for the app, turning its calls into device commands and the
 * device's replies into SwipeListener callbacks. Public commands first check isDeviceReady and the
 * mIsTransfering busy flag. They then either call BlueManager on the caller's own thread or start
 * a worker task (connect, start, PIN, send, firmware) on a new Thread. The deal methods take reply
 * maps keyed by short tag strings, with the status under "0000", and translate them into
 * callbacks. Card state flows between calls: startPos sets the amount that getPinBlock requires,
 * and dealOpenDevice records the card type, grade and PIN mode that getPinBlock and dealPinBlock
 * later read, so that order must hold.
 */
package com.rentevan.pos.library.swipe;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.rentevan.pos.library.bluetooth.BlueManager;
import com.rentevan.pos.library.util.CharUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance holds per-transaction card state in plain fields that the worker tasks and mHandler
 * also reach through the reference passed to them, so most state here is shared across threads.
 */
public class SwipeController {

    /**
     * Log tag passed to every CharUtils trace, info and error call in this class.
     */
    private static final String TAG = "CAFSwipeController";

    /**
     * Static counters shared by every instance; updateFirmwareToDevice zeroes all three before
     * each run, and sNowlen is package-visible so other classes in the package can read and
     * advance it.
     */
    static long sNowlen = 0L;
    private static long sTotalLen = 0L;
    private static long sLen = 0L;
    private static List<String> sErrorMsg = new ArrayList<>();
    private static List<String> sLog = new ArrayList<>();
    /**
     * Last firmware progress value handed to the UI; it is reset to 0 at the start of each update
     * so the first report is always posted.
     */
    float mProgressVal;
    /**
     * Null until dealOpenDevice sees a card; getPinBlock refuses with 2007 while it is null, and
     * dealPinBlock switches on it to choose the next step.
     */
    CardType mCardType;
    private Context context = null;
    /**
     * Receives every result. It is public and replaceable, and most methods call it without a null
     * check, so it must be set before any command runs.
     */
    public SwipeListener listener = null;
    BlueManager mBlueManager = null;
    private BluetoothAdapter mAdapter = null;
    /**
     * Snapshot of BlueManager's device list, rebuilt from scratch by refreshBluetoothDevices.
     */
    List<BluetoothDevice2> devices = new ArrayList<>();
    /**
     * Reused as scratch storage: dealGetESignatureLength overwrites it with each block reply, and
     * dealResponseData reads its status.
     */
    Map<String, String> resMap = null;
    Map<String, String> terminalConfigMap = null;
    /**
     * Written by setSwiperParameters; getPinBlock rejects a value of 3 with 2007.
     */
    int mTransType = 0;
    /**
     * Starts empty and is only set by startPos, which never stores an empty value, so getPinBlock
     * fails with 2007 until startPos has been called once.
     */
    String mAmount = "";
    String mOtherAmount = "";
    /**
     * Card number with every 'F' removed, written by parseTrackInfo and dealPbocTransTlv.
     */
    private String mCardNo = "";
    /**
     * Grade 0 or 1 as decoded by dealOpenDevice. Grade 1 means dealPinBlock starts the next IC or
     * RF step after the PIN is read, and it is reported to onCardDetected as a boolean.
     */
    private int mCardGrade = 0;
    /**
     * IC status 0 to 3 and PIN mode 0 or 1, set only for some IC status codes and never reset, so
     * values can carry over from an earlier card.
     */
    private int mCardHasIcStatus = 0;
    private int mPinMode = 0;
    /**
     * Busy flag for device exchanges. Synchronous commands set it before the BlueManager call and
     * clear it after, and a command that finds it set answers onError(1008) instead of sending.
     */
    boolean mIsTransfering = false;
    private boolean mIsSessioned = false;
    boolean mIsPause = false;

    /**
     * Set by getDeviceInfo from the "4146" prefix of the firmware version string.
     */
    private boolean isAFFirmware = false;
    /**
     * False by default, so every device command answers onDeviceNotReady until this flag has been
     * set to true.
     */
    public boolean isDeviceReady = false;

    /**
     * Field initialisers run before the constructor body, so this callback already exists when the
     * constructor hands it to BlueManager.getInstance.
     */
    private BlueCallback mBlueCallback = new BlueCallbackImpl(this);
    /**
     * A Handler built with the no-argument constructor binds to the Looper of the constructing
     * thread, so the controller must be created on a thread that has one, usually the main thread.
     * Numbered messages posted here run follow-up steps on that thread.
     */
    Handler mHandler = new SwipeMessageHandler(this);
    private int mCmdStatus = 0;
    int mImportKeyMode = 0;
    /**
     * Reader style code sent with the start command, 3 unless startPos picks 5, 6 or 7 or passes a
     * single style value through.
     */
    int mPosType = 3;
    private int mRetryCount = 0;

    /**
     * Obtains the shared BlueManager with this controller's callback, so device events are routed
     * back here, and caches the default Bluetooth adapter for the enabled check in connectDevice.
     */
    public SwipeController(Context context, SwipeListener listener) {

        this.context = context;
        this.listener = listener;
        mBlueManager = BlueManager.getInstance(this.context, mBlueCallback);
        this.mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Joins the decimal values with no separator: {1, 4} gives "14", while {12} and {1, 2} both
     * give "12". An empty array gives "".
     */
    public static String intArrayToString(int[] values) {
        StringBuffer ns = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            ns.append(values[i]);
        }
        return ns.toString();
    }

    /**
     * Posts a ProgressUpdater only when the value changes, so repeated identical reports from the
     * update task do not flood the handler thread with redundant UI updates.
     */
    void dealUpdateFirmwareProgress(float progress) {

        CharUtils.trace(TAG, "enter dealUpdateFirmwareProgress ......");

        if (progress != this.mProgressVal) {
            this.mProgressVal = progress;

            this.mHandler.post(new ProgressUpdater(this));
        }
    }

    /**
     * Decodes the card-detected reply. Failures map to one callback and stop, otherwise the mode
     * tag sets the card type and grade, onCardDetected is raised, and for grade 0 IC or magnetic
     * cards the next step is posted to the handler.
     */
    void dealOpenDevice(final Map<String, String> tMap) {

        CharUtils.trace(TAG, "dealOpenDevice...");

        // A null reply counts as a general failure (1001) rather than an unknown status.
        if (tMap == null) {

            CharUtils.trace(TAG, "dealOpenDevice...tMap is null");
            this.listener.onError(1001);
            return;

        }

        final String err = tMap.get("0000");

        if ("0001".equals(err)) {

            this.listener.onError(1001);
            return;
        } else if ("0002".equals(err)) {

            this.listener.onReturnCode(9003);
            return;
        } else if ("0006".equals(err)) {

            this.listener.onTimeout();
            return;
        } else if ("0007".equals(err)) {

            this.listener.onUserCancel();
            return;
        } else if (!"0000".equals(err)) {

            this.listener.onUnknownStatus(err);
            return;
        }

        // Without a mode tag no callback is raised at all. A non-numeric mode is not caught, so
        // its NumberFormatException propagates to the caller.
        final String m = tMap.get("01");

        if (m != null) {

            final int mode = Integer.parseInt(m);

            if (mode == 2) {

                this.mCardType = CardType.IC_CARD;

                final String s = tMap.get("02");

                // The status is decimal. 9000 gives grade 0; 9080 to 9083 give grade 1, PIN mode 1
                // and IC status 0 to 3; 9099 gives grade 1 and PIN mode 0. Any other number leaves
                // all three fields as they were.
                if (s != null) {

                    try {

                        final int i = Integer.parseInt(s);

                        switch (i) {

                            case 9000:

                                this.mCardGrade = 0;

                                break;

                            case 9080:

                                this.mCardGrade = 1;
                                this.mCardHasIcStatus = 0;
                                this.mPinMode = 1;

                                break;

                            case 9081:

                                this.mCardGrade = 1;
                                this.mCardHasIcStatus = 1;
                                this.mPinMode = 1;

                                break;

                            case 9082:

                                this.mCardGrade = 1;
                                this.mCardHasIcStatus = 2;
                                this.mPinMode = 1;

                                break;

                            case 9083:

                                this.mCardGrade = 1;
                                this.mCardHasIcStatus = 3;
                                this.mPinMode = 1;

                                break;

                            case 9099:

                                this.mCardGrade = 1;
                                this.mPinMode = 0;

                                break;

                            default:

                                break;
                        }

                    } catch (final NumberFormatException e) {

                        // After reporting the unparsable status, execution still continues to
                        // onCardDetected with the previous grade and flags.
                        e.printStackTrace();
                        this.listener.onUnknownStatus(s);
                    }
                }

            } else if (mode == 1) {

                this.mCardType = CardType.MAGNETIC_CARD;

                this.mCardGrade = 0;

            } else if (mode == 3) {

                this.mCardType = CardType.RF_CARD;

                this.mCardGrade = 1;

            } else {

                // An unrecognised mode reports 1001 and then still reaches onCardDetected with
                // whatever card type was stored before, possibly null.
                this.listener.onError(1001);
            }

            this.listener.onCardDetected(this.mCardType, this.mCardGrade == 1 ? true : false, this.mPinMode, this.mCardHasIcStatus);

            // Grade 0 IC cards post 1025 and magnetic cards post 1021, each only while no exchange
            // is running. Grade 1 IC and RF cards post nothing here, because dealPinBlock posts
            // their next step after the PIN.
            if (this.mCardGrade == 0 && mode == 2) {

                if (!this.mIsTransfering) {

                    this.mHandler.sendEmptyMessage(1025);
                }

            } else if (mode == 1 && !this.mIsTransfering) {

                this.mHandler.sendEmptyMessage(1021);
            }
        }

    }

    /**
     * Builds the track result or returns null after one error callback. Status "0005"
     * short-circuits to a map holding only NEEDINSERTICC=1. Otherwise tag "01" must be "00", the
     * card number, expiry and a valid "08" value are all required, and both tracks are optional.
     */
    Map<String, String> parseTrackInfo(Map<String, String> mapTerminalConfig) {

        Map<String, String> mapResult = new HashMap<>();

        CharUtils.trace(TAG, "getTrackInfoTLV...");

        // The argument must be non-null, since its status is read without a check.
        final String err = mapTerminalConfig.get("0000");

        if ("0001".equals(err)) {

            this.listener.onError(1001);
            return null;
        }

        if ("0002".equals(err)) {

            this.listener.onReturnCode(9004);
            return null;
        }

        if ("0003".equals(err)) {

            this.listener.onError(2005);
            return null;
        }

        if ("0005".equals(err)) {

            mapResult.put("NEEDINSERTICC", "1");

            return mapResult;
        }

        // Default of "0" that tag "02" can override below: "01" sets it to "1", while any other
        // value is only logged and leaves "0".
        mapResult.put("NEEDINSERTICC", "0");


        final String m = mapTerminalConfig.get("01");

        if (m != null) {

            if ("00".equals(m)) {

                final String s = mapTerminalConfig.get("02");

                if (s != null) {

                    if ("00".equals(s)) {

                        mapResult.put("NEEDINSERTICC", "0");

                    } else if ("01".equals(s)) {

                        mapResult.put("NEEDINSERTICC", "1");

                    } else {

                        CharUtils.error(TAG, "ERROR-Abnormal response data");
                    }
                }

                final String cardNo = mapTerminalConfig.get("05");

                if (cardNo != null) {

                    // replaceAll removes every upper-case 'F' anywhere in the string, not only
                    // trailing padding: "1234FF" becomes "1234".
                    this.mCardNo = cardNo.replaceAll("F", "");

                    mapResult.put("CARDNUMBER", this.mCardNo);

                    final String expiry = mapTerminalConfig.get("06");

                    if (expiry == null) {
                        this.listener.onError(1002);
                        return null;
                    }

                    mapResult.put("EXPIRED", expiry);

                    final String x = mapTerminalConfig.get("08");

                    // An absent, empty, "00" or "FF" value all end the parse with 2002.
                    if (x == null || x.length() == 0 || "00".equals(x) || "FF".equals(x)) {

                        this.listener.onError(2002);
                        return null;
                    }

                    mapTerminalConfig.get("09");

                    final String t2 = mapTerminalConfig.get("0A");

                    // Track 2 keys are added only for a non-empty value. "1234D56FF" becomes
                    // TRACK2 "1234D56" with TRACK2LENGTH "7".
                    if (t2 != null && t2.length() > 0) {

                        final String track2 = t2.replaceAll("F", "");

                        mapResult.put("TRACK2", track2);

                        mapResult.put("TRACK2LENGTH", String.valueOf(track2.length()));
                    }

                    final String t3 = mapTerminalConfig.get("0B");

                    // Track 3 is stored unstripped, and an empty value still adds TRACK3 "" with
                    // length "0".
                    if (t3 != null) {

                        mapResult.put("TRACK3", t3);

                        mapResult.put("TRACK3LENGTH", String.valueOf(t3.length()));
                    }

                    // only the field names are logged, the card data stays out of the log
                    CharUtils.info(TAG, "cardInfo：" + mapResult.keySet().toString());

                } else {

                    this.listener.onError(1002);
                    return null;
                }

            } else {

                this.listener.onError(1002);
                return null;
            }

        } else {

            this.listener.onError(1002);
            return null;
        }

        return mapResult;
    }

    /**
     * Returns tag "01" of an encrypted-track reply, or null after a failure callback. For any
     * other status, including a missing one, it returns "01" with no callback, which may itself be
     * null.
     */
    private String dealMacTlv(final Map<String, String> resMap) {


        CharUtils.trace(TAG, "dealMacTLV...");

        final String err = resMap.get("0000");

        if ("0001".equals(err)) {

            this.listener.onError(1001);
            return null;
        }

        if ("0002".equals(err)) {

            this.listener.onReturnCode(9005);
            return null;
        }

        return resMap.get("01");
    }

    /**
     * Splits a hex-text log on the marker "533A" and drops the piece before the first marker. Each
     * remaining piece is split on "523A", its first part prefixed "S:" and its second "R:", and
     * any further parts are dropped. Example: "xx533AAA523ABB533ACC" gives ["S:AA", "R:BB",
     * "S:CC"].
     */
    private ArrayList<String> parseEmvLogs(final String log) {

        final String[] logLevel = log.split("533A");

        final ArrayList<String> pLog = new ArrayList<String>();

        pLog.clear();

        for (int i = 1; i < logLevel.length; ++i) {

            final String logLevelIndx = logLevel[i];

            if (logLevelIndx.length() > 0) {

                // String.split drops trailing empty strings, so a piece ending in "523A" yields
                // only an "S:" entry.
                final String[] logs = logLevelIndx.split("523A");

                for (int j = 0; j < logs.length; ++j) {

                    switch (j) {

                        case 0: {

                            pLog.add("S:" + logs[j]);

                            break;
                        }

                        case 1: {

                            pLog.add("R:" + logs[j]);

                            break;
                        }
                    }
                }
            }
        }

        return pLog;
    }

    /**
     * Only failures reach the listener. Status "0000" and any unrecognised status end with a trace
     * line and no callback.
     */
    void dealScreenDisplayMsg(final Map<String, String> resMap) {

        CharUtils.trace(TAG, "dealScreenDisplayMsgForListener...");

        if (resMap == null) {

            this.listener.onError(1001);
            return;
        }

        final String err = resMap.get("0000");

        if ("0001".equals(err)) {

            this.listener.onError(1001);
            return;
        }

        if ("0002".equals(err)) {

            this.listener.onReturnCode(9007);
            return;
        }

        if ("0006".equals(err)) {

            this.listener.onTimeout();
            return;
        }

        if ("0007".equals(err)) {

            this.listener.onUserCancel();
            return;
        }

        CharUtils.trace(TAG, "MSG Success........");
    }

    /**
     * Delivers tag "01" as PINBLOCK. For grade 1 cards it then starts the next step, which
     * dealOpenDevice skipped for them: 1025 for IC and 1069 for RF, only while no exchange is
     * running. Magnetic cards get no follow-up here.
     */
    final void dealPinBlock(final Map<String, String> resMap) {

        CharUtils.trace(TAG, "dealPinBlock...");

        if (resMap == null) {

            this.listener.onError(1001);
            return;
        }

        final HashMap<String, String> pinMap = new HashMap<String, String>();

        final String err = resMap.get("0000");

        if ("0001".equals(err)) {

            this.listener.onError(1001);
            return;
        }

        if ("0002".equals(err)) {

            this.listener.onReturnCode(9007);
            return;
        }

        if ("0006".equals(err)) {

            this.listener.onTimeout();
            return;
        }

        if ("0007".equals(err)) {

            this.listener.onUserCancel();
            return;
        }

        // A missing PIN block is a general failure, reported before any onPinBlock callback.
        final String m = resMap.get("01");

        if (m == null) {

            this.listener.onError(1001);
            return;
        }

        pinMap.put("PINBLOCK", m);

        this.listener.onPinBlock(pinMap);

        if (this.mCardGrade == 1) {

            switch (this.mCardType) {

                case IC_CARD: {

                    if (!this.mIsTransfering) {

                        this.mHandler.sendEmptyMessage(1025);
                    }

                    break;
                }

                case RF_CARD: {

                    if (!this.mIsTransfering) {

                        this.mHandler.sendEmptyMessage(1069);
                    }

                    break;
                }

                default:

                    break;
            }

        }

    }

    /**
     * Passes tag "01" to onMoneyBlock. The map must be non-null, and status "0007" is not treated
     * as a cancel here, so it falls through to the money value.
     */
    final void dealMoneyBlock(final Map<String, String> resMap) {

        CharUtils.trace(TAG, "dealMoneyBlock...");

        final String err = resMap.get("0000");

        if ("0001".equals(err)) {

            this.listener.onError(1001);
            return;
        }

        if ("0002".equals(err)) {

            this.listener.onReturnCode(9008);
            return;
        }

        if ("0006".equals(err)) {

            this.listener.onTimeout();
            return;
        }

        final String money = resMap.get("01");

        if (money == null) {

            this.listener.onError(1001);
            return;
        }

        this.listener.onMoneyBlock(money);
    }

    /**
     * Copies BlueManager's current list into devices, clearing first so devices that disappeared
     * are dropped. Each address is logged at error level.
     */
    final void refreshBluetoothDevices() {

        SwipeController.this.devices.clear();

        for (final BluetoothDevice2 dev : SwipeController.this.mBlueManager.getDevices()) {

            CharUtils.error(TAG, "address::" + dev.getAddress());

            SwipeController.this.devices.add(dev);

        }

    }

    /**
     * Statuses 0001, 0002 and 0006 map to their callbacks; any other status, including a missing
     * one, ends in onResponseSuccess.
     */
    final void dealResponseData(final Map<String, String> responseDataMap) {

        CharUtils.trace(TAG, "responseDataMap...");

        final String err = SwipeController.this.resMap.get("0000");

        if ("0001".equals(err)) {

            SwipeController.this.listener.onError(1001);
            return;
        }

        if ("0002".equals(err)) {

            SwipeController.this.listener.onReturnCode(9008);
            return;
        }

        if ("0006".equals(err)) {

            SwipeController.this.listener.onTimeout();
            return;
        }

        SwipeController.this.listener.onResponseSuccess();


    }

    /**
     * Reads the signature length, then pulls the data in blocks on the calling thread. All blocks
     * must return "0000" or the partial data is discarded with 1001, and an empty result is also
     * 1001.
     */
    final void dealGetESignatureLength(final Map<String, String> resMap) {

        CharUtils.trace(TAG, "dealGetESignatureLength...");

        final String err = resMap.get("0000");

        if ("0001".equals(err)) {

            SwipeController.this.listener.onError(1001);
            return;
        }

        if ("0002".equals(err)) {

            SwipeController.this.listener.onReturnCode(9008);
            return;
        }

        if ("0006".equals(err)) {

            SwipeController.this.listener.onTimeout();
            return;
        }

        if ("0007".equals(err)) {

            SwipeController.this.listener.onUserCancel();
            return;
        }

        final String lengthHex = resMap.get("01");

        // At most four hex digits, so lengths are capped at 0xFFFF (65535). The value is parsed in
        // base 16, and non-hex text throws.
        if (lengthHex == null || lengthHex.length() == 0 || lengthHex.length() > 4) {

            SwipeController.this.listener.onError(4001);
            return;
        }

        final int iDataLen = Integer.parseInt(lengthHex, 16);

        CharUtils.trace(TAG, "dealGetESignatureLength...iDataLen = " + iDataLen);

        // the signature is read from the device in blocks of 200
        final int times = iDataLen / 200;
        // Worked example: length "0259" is 601, giving three full reads at offsets 0, 200 and 400,
        // then one read of 1 at offset 600.
        final int remainder = iDataLen % 200;
        String signatureData = "";

        for (int i = 0; i < times; i = i + 1) {

            if (SwipeController.this.mBlueManager == null) {

                CharUtils.error(TAG, "dealGetESignatureLength... mBlueManager is null");

                return;
            }

            // Each block reply replaces the resMap field, so after this method the field holds the
            // last block's reply.
            SwipeController.this.resMap = SwipeController.this.mBlueManager.getESignatureData(i * 200, 200);

            if (!"0000".equals(SwipeController.this.resMap.get("0000"))) {

                SwipeController.this.listener.onError(1001);
                return;
            }


            signatureData = signatureData + SwipeController.this.resMap.get("01");
        }

        if (remainder > 0) {

            if (SwipeController.this.mBlueManager == null) {

                CharUtils.error(TAG, "dealGetESignatureLength... mBlueManager is null");

                return;
            }

            SwipeController.this.resMap = SwipeController.this.mBlueManager.getESignatureData(times * 200, remainder);

            if (!"0000".equals(SwipeController.this.resMap.get("0000"))) {

                SwipeController.this.listener.onError(1001);
                return;
            }

            signatureData = signatureData + SwipeController.this.resMap.get("01");
        }

        if (signatureData.length() > 0) {

            SwipeController.this.listener.onESignatureData(signatureData);

        } else {

            CharUtils.error(TAG, "dealGetESignatureLength... error,signatureData::" + signatureData);
            SwipeController.this.listener.onError(1001);
            return;
        }

    }

    /**
     * Routes the second-stage contactless reply on tag DF75, passing tag "02" as the data. "01"
     * and "02" become onContactlessResult(1 or 2); "05" is 1005; any other value except "00" is
     * 1006. "00" or no DF75 key gives 2008, and a key present with a null value returns with no
     * callback.
     */
    final void dealPbocTransTwoTlv(final Map<String, String> resMap) {

        CharUtils.trace(TAG, "dealPBOCTransTwoTLV...");

        final String err = resMap.get("0000");

        if ("0001".equals(err)) {

            this.listener.onError(1001);
            return;
        }

        if ("0002".equals(err)) {

            this.listener.onReturnCode(9010);
            return;
        }

        if ("0003".equals(err)) {

            this.listener.onError(2006);
            return;
        }

        final String data = resMap.get("02");

        if (resMap.containsKey("DF75")) {

            String mode = resMap.get("DF75");

            if (mode == null) {

                return;
            }

            if (mode.equals("01")) {

                this.listener.onContactlessResult(1, data);
                return;
            }

            if (mode.equals("02")) {

                this.listener.onContactlessResult(2, data);
                return;
            }

            if (!mode.equals("00")) {

                if (mode.equals("05")) {

                    this.listener.onError(1005);
                    return;
                }

                this.listener.onError(1006);
                return;
            }
        }

        this.listener.onError(2008);

    }

    /**
     * Builds the IC-card result or returns null after an error. When DF75 is absent, the status
     * checks pass through to an empty map with no card fields.
     */
    final Map<String, String> dealPbocTransTlv(final Map<String, String> resMap) {

        CharUtils.trace(TAG, "dealPBOCTransTLV...");

        final Map<String, String> rTagMap = new HashMap<String, String>();

        final String err = resMap.get("0000");

        if ("0001".equals(err)) {

            this.listener.onError(1001);
            return null;
        }

        if ("0002".equals(err)) {

            this.listener.onReturnCode(9011);
            return null;
        }

        if ("0003".equals(err)) {

            this.listener.onError(2006);
            return null;
        }

        final String cs = resMap.get("DF75");

        if (cs != null) {

            int status;

            try {

                status = Integer.parseInt(cs);

            } catch (final NumberFormatException e) {

                e.printStackTrace();
                this.listener.onUnknownStatus(cs);
                return null;
            }

            // DF75 is parsed in decimal, and "00" parses to 0, one of the three accepted values.
            // Any other number is passed straight on as the error code: "6985" gives
            // onError(6985).
            if (status != 9000 && status != 9099 && status != 0) {

                this.listener.onError(status);
                return null;
            }

            // ICDATA is stored even when tag 55 is absent, so its value may be null.
            rTagMap.put("ICDATA", resMap.get("55"));

            final String t2 = resMap.get("57");

            if (t2 == null) {

                this.listener.onError(2002);
                return null;
            }

            final String track2 = t2.replaceAll("F", "");

            rTagMap.put("TRACK2LENGTH", String.valueOf(track2.length()));
            rTagMap.put("TRACK2", track2);

            final String cNo = resMap.get("5A");

            if (cNo != null) {

                // A card number made only of 'F' strips to "" and fails with 1002. A missing "5A"
                // tag just leaves CARDNUMBER out.
                this.mCardNo = cNo.replaceAll("F", "");


                if ("".equals(this.mCardNo)) {

                    this.listener.onError(1002);
                    return null;
                }

                rTagMap.put("CARDNUMBER", this.mCardNo);
            }

            // Sequence number and expiry each default to "00" when absent or empty, so both keys
            // are always present on success.
            final String cardSeq = resMap.get("5F34");

            if (cardSeq != null && !"".equals(cardSeq)) {

                rTagMap.put("CRDSQN", cardSeq);

            } else {

                rTagMap.put("CRDSQN", "00");
            }

            final String expiry = resMap.get("5F24");

            if (expiry != null && !"".equals(expiry)) {

                rTagMap.put("EXPIRED", expiry);

            } else {

                rTagMap.put("EXPIRED", "00");
            }
        }

        // only the field names are logged, the card data stays out of the log
        CharUtils.info(TAG, "cardInfo：" + rTagMap.keySet().toString());

        return rTagMap;
    }

    /**
     * Cancels the running transaction and calls isReady, ignoring its result. Neither
     * mIsTransfering nor isDeviceReady is changed here.
     */
    public void disconnectDevice() {

        CharUtils.trace(TAG, "enter disconnectDevice ......");
        CharUtils.trace(TAG, "enter disconnectDevice mBlueManager is " + this.mBlueManager);

        if (this.mBlueManager != null) {

            CharUtils.trace(TAG, "mBlueManager != null");

            this.mBlueManager.cancelTrans();

            this.mBlueManager.isReady();
        }
    }

    /**
     * The switch expression stores tagType into mImportKeyMode before branching, so even a
     * rejected value is kept.
     */
    public void setSwiperParameters(final int tagType, final Object pos) {

        CharUtils.trace(TAG, "enter setSwiperParameters ......");

        switch (this.mImportKeyMode = tagType) {

            case 1: {

                this.mTransType = Integer.parseInt(String.valueOf(pos));

                break;
            }


            case 2: {

                // The decimal value is rewritten as hex text and parsed back as decimal: 16
                // becomes "10" and so 10. Only values whose hex form uses the digits 0 to 9 alone
                // can be parsed.
                this.mTransType = Integer.parseInt(Integer.toHexString(Integer.parseInt(String.valueOf(pos))));

                CharUtils.info(TAG, "mTransType:" + this.mTransType);

                break;
            }

            default:

                this.listener.onError(1001);

                break;
        }

    }

    /**
     * Null or empty APDU text is let through; otherwise every character must be a hex digit, or
     * onError(2004) is raised. The send runs on a new thread and does not check or set
     * mIsTransfering.
     */
    public void sendCommandData(final int cmd, final String apdu) {

        if (apdu != null && apdu.length() != 0 && !apdu.matches("^[A-Fa-f0-9]+$")) {

            this.listener.onError(2004);
            return;
        }

        new Thread(new SendCommandTask(this, cmd, apdu)).start();
    }

    /**
     * Only posts a message, so the scan itself runs on the handler's thread and this call returns
     * at once.
     */
    public void startScan() {

        CharUtils.trace(TAG, "enter startScan ......");

        this.mHandler.sendEmptyMessage(1065);
    }

    public void stopScan() {

        CharUtils.trace(TAG, "enter stopScan ......");

        this.mHandler.sendEmptyMessage(1066);
    }

    /**
     * The flag is raised before the adapter check, so a second call while a connect is in progress
     * returns silently with no callback. A disabled adapter clears the flag again and reports
     * 1003. Otherwise ConnectTask runs on its own thread.
     */
    public void connectDevice(int blutype, String address, long time) {

        CharUtils.trace(TAG, "enter connectDevice ......");

        if (this.mIsTransfering) {

            CharUtils.trace(TAG, "return because isTransfering...");

            return;
        }

        this.mIsTransfering = true;

        if (!this.mAdapter.isEnabled()) {

            this.listener.onError(1003);

            this.mIsTransfering = false;

        } else
            new Thread(new ConnectTask(this, blutype, address, time)).start();

    }

    /**
     * Checks run in order: ready, card detected, trans type not 3, amount set, then the PIN array.
     * mIsTransfering is set without checking it first, and the exchange runs in CSwiperSendTask.
     */
    public void getPinBlock(final int mode, int[] pin, final int minInterval, final boolean isOnline, final int len) {

        CharUtils.trace(TAG, "enter getPinBlock ......");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();

        } else if (this.mCardType == null) {

            this.listener.onError(2007);

        } else if (this.mTransType == 3) {

            this.listener.onError(2007);

        } else if (this.mAmount == null || this.mAmount.length() == 0)

            this.listener.onError(2007);

        else if (pin == null || pin.length <= 0) {

            this.listener.onError(4004);

        } else if (pin[0] != 0 && pin.length <= 1) {

            this.listener.onError(4004);

        } else {

            this.mIsTransfering = true;

            new Thread(new CSwiperSendTask(this, mode, pin, isOnline, len)).start();
        }
    }

    /**
     * Sends the TLV synchronously on the caller's thread while holding the busy flag. A null reply
     * is 1001; statuses other than 0001 and 0002, including a missing one, count as success.
     */
    public void setEmvTlvData(final String tlv) {

        CharUtils.trace(TAG, "enter setEMVTlvData ...");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();

        } else if (this.mIsTransfering) {

            this.listener.onError(1008);

        } else {

            this.mIsTransfering = true;

            Map<String, String> setEMVTlvDataResMap = null;

            setEMVTlvDataResMap = this.mBlueManager.setEMVTlvData(tlv);

            this.mIsTransfering = false;

            if (setEMVTlvDataResMap == null) {

                CharUtils.trace(TAG, "setEMVTlvData is null");
                this.listener.onError(1001);

            } else {

                final String err = setEMVTlvDataResMap.get("0000");

                if ("0001".equals(err)) {

                    this.listener.onError(1001);
                    return;
                }

                if ("0002".equals(err)) {

                    this.listener.onReturnCode(9021);
                    return;
                }

                this.listener.onSetEmvTlvDataSuccess();
            }
        }
    }

    /**
     * Stores the amounts, defaulting empty or null ones to "0.00", and chooses mPosType from
     * wStyle. It then raises the busy flag, tells the listener to wait for a card on the calling
     * thread, and starts CSwiperStartTask.
     */
    public void startPos(final String amount, final String otherAmount, final long time, int[] wStyle, final boolean isAddDate) {

        CharUtils.trace(TAG, "enter startPos ......");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();

        } else if (this.mIsTransfering) {

            this.listener.onError(1008);

        } else {

            if (amount == null || "".equals(amount))

                this.mAmount = "0.00";

            else
                this.mAmount = amount;

            if (otherAmount == null || "".equals(otherAmount))

                this.mOtherAmount = "0.00";

            else
                this.mOtherAmount = otherAmount;

            // Several styles are matched as a digit string in either order: {4, 1} gives "41" and
            // type 5, {2, 4} gives 6, {1, 2} gives 7, and {1, 2, 4} gives "124" and falls back to
            // 3. An empty array also gives 3.
            if (wStyle.length == 1)

                this.mPosType = wStyle[0];

            else if (wStyle.length >= 2) {

                String tag = intArrayToString(wStyle);

                if ("14".equals(tag) || "41".equals(tag))
                    this.mPosType = 5;
                else if ("24".equals(tag) || "42".equals(tag))
                    this.mPosType = 6;
                else if ("12".equals(tag) || "21".equals(tag))
                    this.mPosType = 7;
                else
                    this.mPosType = 3;
            } else
                this.mPosType = 3;

            this.mIsTransfering = true;

            this.listener.onWaitingForCard();

            new Thread(new CSwiperStartTask(this, time, isAddDate)).start();
        }
    }

    /**
     * Sends the main key synchronously and returns BlueManager's verdict. A device-side rejection
     * shows only as false, with no listener callback, while bad input reports 2004.
     */
    public boolean importMainKey(final String mainKey, final int kIndx, final int usagePin) {

        CharUtils.trace(TAG, "enter importMainKey ......");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();
            return false;
        }

        if (this.mIsTransfering) {

            this.listener.onError(1008);
            return false;
        }

        if (mainKey != null && mainKey.length() != 0) {

            final byte[] mainByte = new byte[mainKey.length() / 2];

            byte[] src = CharUtils.hexToBytes(mainKey);

            if (src == null) {

                this.listener.onError(2004);
                return false;

            } else {

                // Copies the first length/2 bytes of the decoded key, the count derived from the
                // text length.
                System.arraycopy(src, 0, mainByte, 0, mainByte.length);

                this.mIsTransfering = true;

                final boolean isSucc = this.mBlueManager.sendVerify(usagePin, mainByte, kIndx);

                this.mIsTransfering = false;

                return isSucc;
            }

        } else {

            this.listener.onError(2004);

            return false;
        }

    }

    /**
     * Each of the three keys is optional and passed on as null when absent, but at least one must
     * be non-empty or 2004 is raised. Any key that fails hex decoding stops the call before the
     * device is contacted.
     */
    public boolean importWorkingKey(final String pin, final String mac, final String trak, final int kIndx, final int usagePin) {

        CharUtils.trace(TAG, "enter importWorkingKey ......");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();
            return false;
        }

        if (this.mIsTransfering) {

            this.listener.onError(1008);
            return false;
        }

        byte[] pinByte = null;
        byte[] macByte = null;
        byte[] trackByte = null;

        int pinLen = 0;
        int macLen = 0;
        int trackLen = 0;

        if (pin != null) {

            pinLen = pin.length() / 2;

            pinByte = CharUtils.hexToBytes(pin);

            if (pinByte == null) {

                this.listener.onError(2004);
                return false;
            }
        }

        if (mac != null) {

            macLen = mac.length() / 2;

            macByte = CharUtils.hexToBytes(mac);

            if (macByte == null) {

                this.listener.onError(2004);
                return false;
            }
        }

        if (trak != null) {

            trackLen = trak.length() / 2;

            trackByte = CharUtils.hexToBytes(trak);

            if (trackByte == null) {

                this.listener.onError(2004);
                return false;
            }
        }

        // The byte lengths are used only for this emptiness test and are not sent.
        if (trackLen == 0 && pinLen == 0 && macLen == 0) {

            this.listener.onError(2004);
            return false;
        }

        this.mIsTransfering = true;

        final boolean isSucc = this.mBlueManager.sendMacVerify(usagePin, pinByte, macByte, trackByte, kIndx);

        this.mIsTransfering = false;

        return isSucc;
    }

    /**
     * Encrypts data synchronously and returns the device's tag "01" through dealMacTlv, or null
     * after a callback. The input must be non-empty hex of even length, so "ABC" is rejected with
     * 1001.
     */
    public String getEncTrack(final String encData, final int tag, final int mode) {

        CharUtils.trace(TAG, "enter getEncTrack ......");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();
            return null;
        }

        if (this.mIsTransfering) {

            this.listener.onError(1008);
            return null;
        }

        if (encData == null || encData.length() == 0 || encData.length() % 2 != 0) {

            this.listener.onError(1001);
            return null;
        }

        Map<String, String> getEncTrackResMap;

        this.mIsTransfering = true;

        getEncTrackResMap = this.mBlueManager.getEncTrack(CharUtils.hexToBytes(encData), mode);

        this.mIsTransfering = false;

        CharUtils.trace(TAG, "getEncTrackResMap:" + getEncTrackResMap.toString());

        return this.dealMacTlv(getEncTrackResMap);
    }

    /**
     * Reads EMV TLV data synchronously. A null reply is 1001, and status "0005" raises
     * onEmvTlvDataListUnavailable. Any other status hands tag "01" to the listener, possibly null.
     */
    public void getEmvTlvDataList(final String tlv) {

        CharUtils.trace(TAG, "enter getEMVTlvDataList ...");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();

        } else if (this.mIsTransfering) {

            this.listener.onError(1008);

            CharUtils.trace(TAG, "ERROR 1008  The device is communicating ...");


        } else {

            this.mIsTransfering = true;

            Map<String, String> getEMVTlvDataListResMap = null;

            getEMVTlvDataListResMap = this.mBlueManager.getEMVTlvDataList(tlv);

            this.mIsTransfering = false;

            if (getEMVTlvDataListResMap == null) {

                CharUtils.trace(TAG, "getEMVTlvDataListResMap is null");
                this.listener.onError(1001);

            } else {

                final String err = getEMVTlvDataListResMap.get("0000");

                if ("0001".equals(err)) {

                    this.listener.onError(1001);
                    return;
                }

                if ("0002".equals(err)) {

                    this.listener.onReturnCode(9020);
                    return;
                }

                if ("0005".equals(err)) {

                    this.listener.onEmvTlvDataListUnavailable();
                    return;
                }

                final String m = getEMVTlvDataListResMap.get("01");

                this.listener.onEmvTlvDataList(m);
            }
        }
    }

    public boolean isDeviceReady() {

        return this.isDeviceReady;
    }

    /**
     * Fetches device info synchronously and renames tags to readable keys. A null reply reports
     * 3003 rather than 1001. DEVRANDOM is added only when tag "09" exists, while the other keys
     * are always added, even with null values.
     */
    public void getDeviceInfo() {

        CharUtils.trace(TAG, "enter getDeviceInfo ...202201251716");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();

        } else if (this.mIsTransfering) {

            this.listener.onError(1008);

        } else {

            this.mIsTransfering = true;

            final Map<String, String> mapDeviceInfo = this.mBlueManager.getDeviceInfo();

            this.mIsTransfering = false;

            if (mapDeviceInfo == null) {

                CharUtils.trace(TAG, "getDeviceInfo...resMap is null");
                this.listener.onError(3003);
            } else {

                String value;
                final String err = mapDeviceInfo.get("0000");

                if ("0001".equals(err)) {

                    this.listener.onError(1001);
                    return;
                }

                if ("0002".equals(err)) {

                    this.listener.onReturnCode(9001);
                    return;
                }

                final Map<String, String> datas = new HashMap<String, String>();

                value = mapDeviceInfo.get("01");

                datas.put("TERMINALSN", value);

                value = mapDeviceInfo.get("02");

                datas.put("INIT", value);

                value = mapDeviceInfo.get("06");

                datas.put("KSN", value);

                value = mapDeviceInfo.get("08");

                datas.put("MPOS", value);


                if (mapDeviceInfo.containsKey("09")) {

                    value = mapDeviceInfo.get("09");

                    datas.put("DEVRANDOM", value);
                }

                value = mapDeviceInfo.get("0C");

                datas.put("FIRMWARE_VERSION", value);

                // Also refreshes isAFFirmware on every successful call, so the flag follows the
                // most recently read version.
                if (value != null && value.length() != 0 && value.substring(0, 4).equals("4146"))
                    this.isAFFirmware = true;
                else
                    this.isAFFirmware = false;

                this.listener.onDeviceInfo(datas);
            }
        }
    }

    /**
     * Resets the shared counters and progress before any check, so even a rejected call zeroes
     * them. An empty or null path posts 1070 to the handler instead of calling the listener, and
     * the update runs in FirmwareUpdateTask without this method setting mIsTransfering.
     */
    public void updateFirmwareToDevice(final String mFilePath) {

        CharUtils.trace(TAG, "enter updateFirmware_toDevice ......filePath = " + mFilePath);

        SwipeController.sNowlen = 0L;
        SwipeController.sTotalLen = 0L;
        SwipeController.sLen = 0L;

        mProgressVal = 0.0f;

        if (TextUtils.isEmpty(mFilePath) || "".equals(mFilePath)) {

            SwipeController.this.mHandler.sendEmptyMessage(1070);

        } else if (!this.isDeviceReady) {

            if (this.listener != null)
                this.listener.onDeviceNotReady();

        } else if (this.mIsTransfering) {

            if (this.listener != null)
                this.listener.onError(1008);

        } else
            new Thread(new FirmwareUpdateTask(this, mFilePath)).start();
    }

    /**
     * Reads the battery synchronously. Both tags "04" and "05" must be present, or 4006 is raised,
     * the same code as a null reply. They are parsed as decimal: "85" and "1" give
     * BATTERY_POWER=85 and BATTERY_CHARGE_STATUS=1.
     */
    public void getBatteryInfo() {

        CharUtils.trace(TAG, "enter getBatteryInfo ...");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();

        } else if (this.mIsTransfering) {

            this.listener.onError(1008);

        } else {

            this.mIsTransfering = true;

            final Map<String, String> mapBatteryInfo = this.mBlueManager.getBatteryInfo();

            this.mIsTransfering = false;

            if (mapBatteryInfo == null) {

                CharUtils.trace(TAG, "getBatteryInfo...resMap is null");
                this.listener.onError(4006);
            } else {

                final String err = mapBatteryInfo.get("0000");

                if ("0001".equals(err)) {

                    this.listener.onError(1001);
                    return;
                }

                if ("0002".equals(err)) {

                    this.listener.onReturnCode(9001);
                    return;
                }

                final Map<String, Integer> tMap = new HashMap<>();

                if (mapBatteryInfo.containsKey("04") && mapBatteryInfo.containsKey("05")) {

                    tMap.put("BATTERY_POWER", Integer.parseInt(mapBatteryInfo.get("04")));
                    tMap.put("BATTERY_CHARGE_STATUS", Integer.parseInt(mapBatteryInfo.get("05")));


                    listener.onBatteryInfo(tMap);

                } else {

                    this.listener.onError(4006);
                }
            }
        }
    }

    /**
     * Reads the device log synchronously, logs the raw LOG_DATA text, and hands the S:/R: list
     * built by parseEmvLogs to onEmvLogs.
     */
    public void getEmvLogs() {

        CharUtils.error(TAG, "enter getEMVLogs ......");

        if (!this.isDeviceReady) {

            this.listener.onDeviceNotReady();

        } else if (this.mIsTransfering) {

            this.listener.onError(1008);

        } else {

            this.mIsTransfering = true;

            final Map<String, String> deviceLogMap = this.mBlueManager.getDeviceLog();

            this.mIsTransfering = false;

            final String err = deviceLogMap.get("0000");

            if ("0001".equals(err)) {

                this.listener.onError(1001);

                CharUtils.error(TAG, "AFErrorCode.AF_ERROR_CODE_FAILED");

                return;
            }

            if ("0002".equals(err)) {

                this.listener.onReturnCode(9013);
                return;
            }

            final String logData = deviceLogMap.get("LOG_DATA");

            CharUtils.error(TAG, "deviceLogMap:\n" + logData);

            final ArrayList<String> pLog = this.parseEmvLogs(logData);

            this.listener.onEmvLogs(pLog);

        }

    }

}

package com.ralvario.finosdk.helpers.device;

import android.content.Context;

import com.rentevan.pos.library.swipe.SwipeController;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The reader session shared by the SDK's screens and listeners: the reader controllers (one lives
 * across activities), what the listeners last received, and the waiter a screen blocks on until a
 * listener sets an event bit.
 */
public class SessionState {
    /**
     * Created lazily without locking.
     */
    private static SessionState instance;

    /** key index the SDK starts its PIN keys at */
    public final int MINIMUM_PIN_KEY_INDEX = 1;

    // AF60S (WatchData) reader through the AnFu SDK
    public com.anfu.pos.library.a.e watchDataController;
    // the other readers, through the card-reader library
    public SwipeController mantraController;
    // told when a reader returns its device info
    public DeviceController deviceController;
    /**
     * Final, so every listener and screen waits on the same monitor.
     */
    public final EventWaiter eventWaiter = new EventWaiter();

    public Map<String, String> deviceInfo;
    public String terminalSerialNumber;
    public String deviceRandom;
    public Map<String, Integer> batteryParams;
    public ArrayList<String> deviceLog;
    // card type of the reader that detected the card (each SDK has its own enum)
    public Enum<?> cardType;
    public boolean needPinResult;
    public int pinType;
    public int retriesNumber;
    public Map<String, String> cardInfo;
    public Map<String, String> pinInfo;
    public String emvTlvData;
    public int pbocResult;
    public String pbocData;
    // last reader error: the code (type 1) or EMV message (type 2)
    public String errorCode;
    public int errorType;

    public interface DeviceController {
        void onDeviceInfoReceived(int keyIndex);
    }

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    /**
     * The context is not used; this only creates the shared instance.
     */
    public static void init(Context context) {
        getInstance();
    }

    /**
     * Path of the firmware image fileName in the app's files folder, where the host puts it; ""
     * when it is not there.
     */
    public static String getFirmwarePath(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // A folder of that name also gives "".
        return file.isFile() ? file.getAbsolutePath() : "";
    }

    /**
     * Event bits set by listeners (1: device info received; 4096 and 16384: cancel).
     */
    public static class EventWaiter {
        private int events;

        /**
         * Clear this before starting an operation. Otherwise a bit left from the last one ends the
         * next wait at once.
         */
        public synchronized void reset() {
            events = 0;
        }

        public synchronized void setEvent(int bits) {
            // Bits accumulate until reset, so a bit set before waitEvents begins is not lost.
            events |= bits;
            notifyAll();
        }

        /**
         * Waits up to timeoutMs for any bit of mask; res[0] gets the bits of mask that are set.
         * Returns 0 when woken by a bit, -1 on timeout, -2 when interrupted.
         */
        public synchronized int waitEvents(int mask, int[] res, int timeoutMs) {
            // A timeoutMs of 0 or less returns -1 at once, unless a bit of mask is already set.
            long deadline = System.currentTimeMillis() + timeoutMs;
            try {
                // The loop guards against spurious wakeups and against bits outside mask.
                while ((events & mask) == 0) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) {
                        return -1;
                    }
                    // wait releases the monitor, so setEvent can run from a listener thread.
                    wait(left);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
                return -2;
            }
            // Bits are not cleared here; they stay set for later waits until reset.
            res[0] = events & mask;
            return 0;
        }
    }
}

/*
 * Manages one RFCOMM Bluetooth link to a terminal and the byte exchange over it. connectByAddress
 * or connect opens the socket and publishes its streams in SdkConfig.inputStream and
 * SdkConfig.outputStream, through which every read and write here passes. sendAndReceive writes a
 * command, framed by frameMessageA or frameMessageB when asked. It then reads a fixed byte count
 * or a length-prefixed reply via readFrame. disconnect, forceClose and releaseResources close the
 * link and set SdkConfig.connectionStatus to 1, while connectByAddress sets 0 on success.
 */
package com.ralvario.finosdk.helpers.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import com.ralvario.finosdk.helpers.ByteAccumulator;
import com.ralvario.finosdk.helpers.ByteUtils;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.DeviceState;
import com.ralvario.finosdk.helpers.SdkConfig;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.helpers.connection.ConnectionModeManager;
import com.ralvario.finosdk.helpers.device.HexCodec;
import com.ralvario.finosdk.models.preferences.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

/**
 * Bluetooth Connection
 */

public class BluetoothConnection {
    private BluetoothDevice device = null;
    public BluetoothSocket bluetoothSocket = null;
    private static BluetoothDevice finalDevice = null;
    private static final int SDK_INT = Build.VERSION.SDK_INT;
    public static BluetoothConnection bluetoothConnection;

    /**
     * Lazily creates the shared instance. sendAndReceive uses the static field directly, so
     * without this call it fails after writing and ends in forceClose.
     */
    public static BluetoothConnection getInstance() {
        if (bluetoothConnection == null) {
            bluetoothConnection = new BluetoothConnection();
            return bluetoothConnection;
        }
        return bluetoothConnection;
    }

    public static byte stateFlag = 0X01;
    public static int btStatus = 0;
    public static int retryBT = 0;


    public static int errorCount = 0;
    public static int messageCount = 0;
    public static Vector<String> vecMessAction = new Vector<String>(1);

    public static boolean resetPending = false;

    // 16-bit CRC lookup table
    static int[] crcTable = {0, 8464, 16928, 25392, 33856, 42320, 50784, 59248, 2177, 10641, 19105, 27569, 36033, 44497, 52961,
            61425, 12562, 4098, 29490, 21026, 46418, 37954, 63346, 54882, 14739, 6275, 31667, 23203, 48595, 40131,
            65523, 57059, 25124, 17204, 8196, 276, 58980, 51060, 42052, 34132, 27301, 19381, 10373, 2453, 61157, 53237,
            44229, 36309, 21302, 29222, 4374, 12294, 55158, 63078, 38230, 46150, 23479, 31399, 6551, 14471, 57335,
            65255, 40407, 48327, 50248, 58712, 34408, 42872, 16392, 24856, 552, 9016, 52425, 60889, 36585, 45049, 18569,
            27033, 2729, 11193, 62810, 54346, 46970, 38506, 28954, 20490, 13114, 4650, 64987, 56523, 49147, 40683,
            31131, 22667, 15291, 6827, 42604, 34684, 58444, 50524, 8748, 828, 24588, 16668, 44781, 36861, 60621, 52701,
            10925, 3005, 26765, 18845, 38782, 46702, 54622, 62542, 4926, 12846, 20766, 28686, 40959, 48879, 56799,
            64719, 7103, 15023, 22943, 30863, 34961, 43393, 51889, 60321, 3281, 11713, 20209, 28641, 32784, 41216,
            49712, 58144, 1104, 9536, 18032, 26464, 47491, 39059, 64419, 55987, 15811, 7379, 32739, 24307, 45314, 36882,
            62242, 53810, 13634, 5202, 30562, 22130, 60085, 52133, 43157, 35205, 28405, 20453, 11477, 3525, 57908,
            49956, 40980, 33028, 26228, 18276, 9300, 1348, 56231, 64183, 39303, 47255, 24551, 32503, 7623, 15575, 54054,
            62006, 37126, 45078, 22374, 30326, 5446, 13398, 19673, 28105, 3833, 12265, 51353, 59785, 35513, 43945,
            17496, 25928, 1656, 10088, 49176, 57608, 33336, 41768, 32203, 23771, 16363, 7931, 63883, 55451, 48043,
            39611, 30026, 21594, 14186, 5754, 61706, 53274, 45866, 37434, 12029, 4077, 27869, 19917, 43709, 35757,
            59549, 51597, 9852, 1900, 25692, 17740, 41532, 33580, 57372, 49420, 8175, 16127, 24015, 31967, 39855, 47807,
            55695, 63647, 5998, 13950, 21838, 29790, 37678, 45630, 53518, 61470};

    public byte[] lastResponse = null;
    private int retryLimit = 2;

    private void resetFlags() {
        SdkConfig.connectionState = -1;
    }

    /**
     * Closes the input stream, the output stream and the socket, ignoring each close failure so
     * the next is still attempted, and nulls the shared streams and bluetoothSocket. connect calls
     * it before its single retry.
     */
    private void closeStreams() {
        try {
            if (bluetoothSocket.getInputStream() != null) {
                try {
                    bluetoothSocket.getInputStream().close();
                } catch (Exception e) {
                }
                SdkConfig.inputStream = null;
            }
            if (bluetoothSocket.getOutputStream() != null) {
                try {
                    bluetoothSocket.getOutputStream().close();
                } catch (Exception e) {
                }
                SdkConfig.outputStream = null;
            }
            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.close();
                } catch (Exception e) {
                }

                bluetoothSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables Bluetooth, waits one second and connects to the trimmed text after the first '-' of
     * deviceString, or the whole string if it has no '-'. Returns 0 when connected, 1 on failure
     * or with no adapter, or an SdkConfig error code.
     */
    public int connectByAddress(Context context, String deviceString) {
        setBluetoothEnabled(true);
        delay(1000);
        //validate address
        try {
            String macId = deviceString.substring(deviceString.indexOf('-') + 1).trim();
            // Text under 12 characters is rejected, while a 17-character colon-separated address
            // passes.
            if (macId.length() == 0 || macId.length() < 12 || macId.equals("00000000000")) {
                return SdkConfig.ERROR_INVALID_ADDRESS;
            }
        } catch (Exception ex) {
            return SdkConfig.ERROR_INVALID_ADDRESS;
        }


        // A socket with connectionStatus 0 counts as already connected and is left untouched.
        if (bluetoothSocket != null && SdkConfig.connectionStatus == 0) {
            return 0;//Already connected. No need to retry
        }

        if (Utils.mBluetoothAdapter == null)
            return 1;

        // enable() only starts switching the adapter on, so if it is still off after the
        // one-second wait no connection is attempted.
        if (!Utils.mBluetoothAdapter.isEnabled())
            return SdkConfig.ERROR_BT_DISABLED;

        boolean isEnabled = Utils.mBluetoothAdapter.isEnabled();
        if (isEnabled) {

            boolean isConnected = false;
            try {
                device = Utils.mBluetoothAdapter.getRemoteDevice(deviceString.substring(deviceString.indexOf('-') + 1).trim());
                finalDevice = device;

                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                try {
                    bluetoothSocket = finalDevice.createRfcommSocketToServiceRecord(uuid);
                } catch (Exception cre) {
                }

                // One retry after a two-second pause. If the retry fails, the connection is
                // reported as failed.
                try {
                    bluetoothSocket.connect();
                } catch (Exception cex) {
                    try {
                        getInstance().delay(2000);
                        bluetoothSocket.close();
                        bluetoothSocket = finalDevice.createRfcommSocketToServiceRecord(uuid);
                        bluetoothSocket.connect();
                    } catch (Exception mex) {
                        // Goes to the outer catch with isConnected still false, so the method sets
                        // connectionStatus 1 and returns 1.
                        throw mex;
                    }
                }

                InputStream tmpIn = null;
                OutputStream tmpOut = null;

                // Get the BluetoothSocket input and output streams
                try {
                    tmpIn = bluetoothSocket.getInputStream();
                    tmpOut = bluetoothSocket.getOutputStream();

                    isConnected = true;

                } catch (IOException e) {
                    isConnected = false;
                }
                try {
                    // Assigned even after a failure above, where a stream may be null; the method
                    // then still returns 1.
                    SdkConfig.inputStream = tmpIn;
                    SdkConfig.outputStream = tmpOut;
                } catch (Exception mex) {
                }
            } catch (Exception exx) {
                isConnected = false;


            }
            if (isConnected) {
                // BT_RESET_FLAG is persisted, so the mode-1 reset and the ten-second wait run only
                // until a connection first succeeds; later connections return at once.
                boolean initDone = PreferenceStore.getInstance().getBoolean(PreferenceStore.PreferenceKey.BT_RESET_FLAG, false);
                if (initDone == false) {
                    int mode = ConnectionModeManager.getInstance().getMode();
                    if (mode == 1)
                        getInstance().resetTerminal();

                    getInstance().delay(10000);

                    //set Init Flag to True
                    PreferenceStore.getInstance(context).setBoolean(PreferenceStore.PreferenceKey.BT_RESET_FLAG, true);
                }

                SdkConfig.connectionStatus = 0;
                return 0;
            } else {

                SdkConfig.connectionStatus = 1;
                return 1;
            }
        }
        SdkConfig.connectionStatus = 1;
        return 1;
    }

    /**
     * An exception from any close skips every later step, including the status update and the
     * adapter shutdown. releaseResources does the same teardown but leaves the adapter on.
     */
    public void disconnect() {
        try {
            if (SdkConfig.outputStream != null) {
                SdkConfig.outputStream.close();
                SdkConfig.outputStream = null;
            }

            if (SdkConfig.inputStream != null) {
                SdkConfig.inputStream.close();
                SdkConfig.inputStream = null;
            }

            if (bluetoothSocket != null) {
                bluetoothSocket.close();
                bluetoothSocket = null;
            }

            SdkConfig.connectionStatus = 1;
            setBluetoothEnabled(false);
        } catch (Exception exx) {
        }

    }

    /**
     * An interrupt ends the wait early and is only printed, leaving the thread's interrupt status
     * cleared.
     */
    public void delay(int delay) {

        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike connectByAddress, it returns only true or false and leaves SdkConfig.connectionStatus
     * alone. On every success it resets DeviceState.mode, sends the reset in mode 1 and waits ten
     * seconds, with no persisted one-time flag.
     */
    public boolean connect(BluetoothDevice device) {
        this.device = device;
        finalDevice = this.device;
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        try {
            bluetoothSocket = finalDevice.createRfcommSocketToServiceRecord(uuid);
        } catch (Exception cre) {
            return false;
        }

        try {
            bluetoothSocket.connect();
        } catch (Exception cex) {
            // closeStreams sets bluetoothSocket to null, so the check below skips a second close
            // and a fresh socket is made for the retry.
            closeStreams();
            getInstance().delay(2000);
            try {
                if (bluetoothSocket != null)
                    bluetoothSocket.close();
                bluetoothSocket = finalDevice.createRfcommSocketToServiceRecord(uuid);
                bluetoothSocket.connect();
            } catch (Exception mex) {
                return false;
            }
        }

        InputStream tmpIn;
        OutputStream tmpOut;

        // Get the BluetoothSocket input and output streams
        try {
            tmpIn = bluetoothSocket.getInputStream();
            tmpOut = bluetoothSocket.getOutputStream();
        } catch (IOException e) {
            return false;
        }
        SdkConfig.inputStream = tmpIn;
        SdkConfig.outputStream = tmpOut;

        // While mode is -1, framed sends in sendAndReceive use frameMessageB, since only mode 1
        // selects frameMessageA.
        DeviceState.mode = -1;//Reset state
        int mode = ConnectionModeManager.getInstance().getMode();
        if (mode == 1)
            getInstance().resetTerminal();

        getInstance().delay(10000);
        return true;
    }

    /**
     * Changes the adapter only when its state differs from the request and returns whether
     * enable() or disable() started the change; returns true when no change is needed.
     */
    public boolean setBluetoothEnabled(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = adapter.isEnabled();
        if (enable && !isEnabled) {
            return adapter.enable();
        } else if (!enable && isEnabled) {
            return adapter.disable();
        }
        // No need to change bluetooth state
        return true;
    }

    /**
     * Scratch area shared by both framers. Three header bytes, the payload and one LRC byte must
     * fit in 256, so payloads are limited to 252 bytes.
     */
    byte buffer[] = new byte[256];
    /**
     * Flips between 0x00 and 0x40 on each frameMessageA call; seqB does the same for
     * frameMessageB.
     */
    public byte seqA = 0X00;
    byte stxA = 0X42;
    public byte seqB = 0X00;
    byte stxB = 0X42;

    /**
     * Turns any exception into null. With muteTimeout 0 and init false, as resetTerminal and
     * readSerialNumber pass, it only writes the bytes unframed and returns null.
     */
    public byte[] sendCommand(String str, byte[] cmd, byte muteTimeout, boolean phase1, boolean init) {
        byte[] buff = null;
        try {
            buff = sendAndReceive(str, cmd, muteTimeout, phase1, init, false, false);
        } catch (Exception exx) {
        }
        return buff;
    }

    /**
     * Frames only when phase1 or init is set. After writing it reads exactly muteTimeout bytes if
     * that is positive, else a frame via readFrame if init is set, else nothing. Any exception
     * runs forceClose and returns null.
     */
    public byte[] sendAndReceive(String str, byte[] cmd_in, byte muteTimeout, boolean phase1, boolean init, boolean scan, boolean sendOnly) {

        delay(200);
        byte[] cmd = cmd_in;

        if (phase1 || init) {
            if (DeviceState.mode == 1)
                cmd = frameMessageA(cmd);
            else
                cmd = frameMessageB(cmd);
        }


        ByteAccumulator acc = new ByteAccumulator();

        byte[] rx = null;

        try {
            SdkConfig.outputStream.write(cmd);
            SdkConfig.outputStream.flush();

            bluetoothConnection.delay(100);

            if (muteTimeout > 0) {
                // Each read blocks until a byte arrives. Because muteTimeout is a byte, at most
                // 127 bytes are read, and an end-of-stream -1 is stored as 0xFF.
                for (byte ii = 0; ii < muteTimeout; ii++) {
                    acc.add((byte) SdkConfig.inputStream.read());
                }
                rx = acc.toByteArray();
            } else if (init) {
                rx = readFrame();
            }

        } catch (Exception exx) {
            forceClose();
        }

        return rx;
    }


    /**
     * The frame is stxA, seqA, the length, the payload and an XOR check byte. Example: payload 01
     * 02 with seqA 0x00 gives 42 00 02 01 02 with check 0x42^0x00^0x02^0x01^0x02 = 0x43, so the
     * frame is 42 00 02 01 02 43 and seqA becomes 0x40.
     */
    public byte[] frameMessageA(byte[] message) {
        long ml = message.length;
        // The round trip through hex gives the length modulo 256: a 300-byte message yields 44,
        // and only its first 44 bytes are framed.
        String mlS = ByteUtils.toHex((byte) ml);
        int mlB = Integer.valueOf(mlS, 16);
        byte mlL = (byte) message.length;

        buffer[0] = stxA;
        buffer[1] = seqA;
        buffer[2] = mlL;
        for (int ii = 0; ii < mlB; ii++) {
            buffer[3 + ii] = message[ii];
        }

        buffer = appendLrc(buffer, 3 + mlB);

        if (seqA == 0X00)
            seqA = 0X40;
        else
            seqA = 0X00;

        int fMsgLength = mlB + 4;
        byte[] finalMessage = new byte[fMsgLength];
        System.arraycopy(buffer, 0, finalMessage, 0, fMsgLength);

        return finalMessage;

    }

    /**
     * Same layout as frameMessageA but with stxB and its own seqB, so the two sequences alternate
     * independently.
     */
    public byte[] frameMessageB(byte[] message) {
        long ml = message.length;
        String mlS = ByteUtils.toHex((byte) ml);
        int mlB = Integer.valueOf(mlS, 16);
        byte mlL = (byte) message.length;

        buffer[0] = stxB;
        buffer[1] = seqB;
        buffer[2] = mlL;
        for (int ii = 0; ii < mlB; ii++) {
            buffer[3 + ii] = message[ii];
        }

        buffer = appendLrc(buffer, 3 + mlB);

        if (seqB == 0X00)
            seqB = 0X40;
        else
            seqB = 0X00;

        int fMsgLength = mlB + 4;
        byte[] finalMessage = new byte[fMsgLength];
        System.arraycopy(buffer, 0, finalMessage, 0, fMsgLength);

        return finalMessage;

    }

    /**
     * Stores the XOR of the first length bytes at index length, in place; the array must have room
     * at that index.
     */
    private static byte[] appendLrc(byte[] b_array, int length) {
        byte lrC = (byte) 0x00;
        for (int i = 0; i < length; i++) {
            lrC = (byte) (lrC ^ b_array[i]);
        }
        b_array[length] = lrC;
        return b_array;
    }

    /**
     * The reset bytes go out unframed and no reply is read; only input that has already arrived is
     * discarded. If reading the stream throws, the sequence bytes keep their values but stateFlag
     * and SdkConfig.connectionState are still reset.
     */
    public void resetTerminal() {
        delay(200);
        rc = sendCommand("Reset", HexCodec.hexToBytes("8AC804"), (byte) 0, false, false);

        try {
            int i = SdkConfig.inputStream.available();
            if (i > 0) {
                SdkConfig.inputStream.skip(i);
            }

            resetSeqA();
            resetSeqB();
        } catch (Exception exxx) {
        }
        resetStatusFlag();
        resetFlags();

    }

    /**
     * Marks the link down first, so the status is 1 even if a close fails. On any exception the
     * remaining closes are skipped and the socket and streams are just nulled.
     */
    public void forceClose() {
        try {
            SdkConfig.connectionStatus = 1;
            bluetoothSocket.close();
            bluetoothSocket = null;
            SdkConfig.inputStream.close();
            SdkConfig.inputStream = null;
            SdkConfig.outputStream.close();
            SdkConfig.outputStream = null;
        } catch (Exception exx) {
            SdkConfig.connectionStatus = 1;
            bluetoothSocket = null;
            SdkConfig.inputStream = null;
            SdkConfig.outputStream = null;

        }
    }

    /**
     * Reads three header bytes, whose third byte L gives the payload length, then L + 1 more.
     * Example: a third byte of 0x02 sets ix to 4 before the decrement, so three more bytes follow
     * and six are returned. L is unsigned, so frames reach 259 bytes; each read blocks and the
     * last byte is not checked.
     */
    public byte[] readFrame() throws IOException {

        ByteAccumulator acc = new ByteAccumulator();
        int ix = 3;
        boolean firstTime = true;
        int msgLength = 0;

        while (ix > 0) {
            int i = SdkConfig.inputStream.read();
            byte c = (byte) i;
            acc.add(c);
            if (ix == 1 && firstTime) {
                msgLength = (0x00FF & c);
                msgLength++;
                ix += msgLength;
                firstTime = false;
            }
            ix--;
        }

        return acc.toByteArray();
    }

    /**
     * Stops when readAvailable returns null, which happens when nothing is available or a read
     * threw.
     */
    public void resetBuffer() {
        boolean next = true;
        while (next) {
            byte[] rcc = readAvailable();
            if (rcc == null)
                next = false;
        }
    }

    /**
     * Returns null when nothing is waiting. An exception discards any bytes already read and also
     * returns null.
     */
    public byte[] readAvailable() {
        ByteAccumulator acc = new ByteAccumulator();
        byte[] rc = null;
        try {

            int av = SdkConfig.inputStream.available();
            if (av == 0) {
                return null;
            }

            int k = -1;
            int i = 0;
            // Reads one byte per pass until no more data is available
            while (k < i) {
                i = SdkConfig.inputStream.available();
                if (i != 0) {
                    k = 1;
                    byte b = (byte) SdkConfig.inputStream.read();
                    acc.add(b);
                } else {
                    k = i;
                    break;
                }
            }

            rc = acc.toByteArray();
            return rc;
        } catch (Exception exx) {
        }
        return rc;
    }

    public void resetStatusFlag() {
        stateFlag = 0X01;
    }

    public void resetSeqA() {
        seqA = 0X00;
    }

    public void resetSeqB() {
        seqB = 0X00;
    }

    /**
     * Set by resetTerminal and readSerialNumber; both request no read, so it holds null after
     * either.
     */
    byte[] rc = null;

    /**
     * Sends the command unframed, waits 300 ms and reads all available bytes. It drops the first
     * six and last two characters of their ByteUtils.toHex text and decodes the rest. If that text
     * is shorter than eight characters, the substring throws, the exception is logged and whatever
     * result holds then is returned trimmed.
     */
    public String readSerialNumber() {
        delay(200);
        String result = "";
        rc = sendCommand("Serial Number", HexCodec.hexToBytes("8ACD9904"), (byte) 0, false, false);
        try {
            bluetoothConnection.delay(300);
            ByteAccumulator acc = new ByteAccumulator();
            int av = SdkConfig.inputStream.available();
            while (av > 0) {
                for (byte b = 0; b < av; b++) {
                    acc.add((byte) SdkConfig.inputStream.read());
                }
                av = SdkConfig.inputStream.available();
            }
            byte[] serial = acc.toByteArray();
            result = ByteUtils.toHex(serial);
            result = result.substring(6, result.length() - 2);
            result = HexCodec.toText(result);
        } catch (Exception exx) {
            DebugLog.log("Serial Number Exception-" + exx.toString());
        }
        return result.trim();
    }

    /**
     * Same teardown as disconnect but without switching the adapter off; a close exception skips
     * the later steps.
     */
    public void releaseResources() {
        try {
            if (SdkConfig.outputStream != null) {
                SdkConfig.outputStream.close();
                SdkConfig.outputStream = null;
            }

            if (SdkConfig.inputStream != null) {
                SdkConfig.inputStream.close();
                SdkConfig.inputStream = null;
            }

            if (bluetoothSocket != null) {
                bluetoothSocket.close();
                bluetoothSocket = null;
            }

            SdkConfig.connectionStatus = 1;
        } catch (Exception exx) {
        }
    }


}

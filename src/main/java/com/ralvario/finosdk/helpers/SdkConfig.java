package com.ralvario.finosdk.helpers;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Settings and shared link state of the SDK.
 */
public class SdkConfig {
    // firmware images the update screen sends (files in the app's files folder) and the versions they hold
    public static final String WATCHDATA_FIRMWARE_FILE = "af60s_firmware.bin";
    /**
     * Must match the image in WATCHDATA_FIRMWARE_FILE; change both together.
     */
    public static final String WATCHDATA_FIRMWARE_VERSION = "1.0.8";
    public static final String MANTRA_FIRMWARE_FILE = "mantra_firmware.bin";
    /**
     * Must match the image in MANTRA_FIRMWARE_FILE; change both together.
     */
    public static final String MANTRA_FIRMWARE_VERSION = "2.1.4";

    // Bluetooth link: connectionStatus 0 connected, 1 not connected
    public static int connectionStatus = 1;
    public static int connectionState = -1;
    /**
     * Null until a connection sets them.
     */
    public static InputStream inputStream;
    public static OutputStream outputStream;
    public static final int ERROR_INVALID_ADDRESS = 2;
    public static final int ERROR_BT_DISABLED = 3;

    // gateway protocol
    public static final String CHANNEL_ID = "2";
    /** operation name the key download hashes its request with (only "AEPS" takes the primary mapping) */
    public static final String REQUEST_KEY = "HSM";
    /**
     * True once the host holds a gateway session (uuid, session id, key and sequence in PbsCommon):
     * requests are then sent as encrypted payload and hash, answers come back encrypted.
     */
    public static boolean encryptionEnabled = false;
    public static final String encryptFlag = "1";
    public static final String hashSequenceTemplate = "1";
    /** key of the inner request when no session key is held */
    public static final String defaultKey = "f1n0SdkD3f4ultK3y";
    /**
     * Starts with "fail" like handleFailResponse results, so callers can test the prefix the same
     * way for both.
     */
    public static final String ERROR_GENERIC = "failUnable to process the request, please try again.";
}

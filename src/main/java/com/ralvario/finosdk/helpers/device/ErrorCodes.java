package com.ralvario.finosdk.helpers.device;

import java.util.HashMap;
import java.util.Map;

/**
 * Text of a reader error: type 1 is a device error code, type 2 an EMV error message.
 */
public class ErrorCodes {
    private static ErrorCodes instance;
    private final Map<String, String> deviceErrors = new HashMap<>();

    private ErrorCodes() {
        deviceErrors.put("1001", "Reader answered with an error");
        deviceErrors.put("1002", "Card could not be read");
        deviceErrors.put("1003", "Bluetooth is off");
        deviceErrors.put("1008", "Reader is busy");
        deviceErrors.put("2002", "Track data missing");
        deviceErrors.put("2004", "Invalid parameter");
        deviceErrors.put("2007", "Transaction parameters not set");
        deviceErrors.put("4001", "Invalid data length");
        deviceErrors.put("6A81", "Card blocked");
        deviceErrors.put("6283", "Application blocked");
    }

    public static ErrorCodes getInstance() {
        if (instance == null) {
            instance = new ErrorCodes();
        }
        return instance;
    }

    public String getErrorMessage(String code, int type) {
        if (type == 2) {
            return "EMV error: " + code;
        }
        String text = deviceErrors.get(code);
        return text != null ? "Device error " + code + ": " + text : "Device error " + code;
    }
}

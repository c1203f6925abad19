package com.ralvario.finosdk.helpers.device;

import java.util.HashMap;
import java.util.Map;

/**
 * Text of a reader error: type 1 is a device error code, type 2 an EMV error message.
 */
public class ErrorCodes {
    /**
     * Created lazily without locking.
     */
    private static ErrorCodes instance;
    private final Map<String, String> errors = new HashMap<>();

    private ErrorCodes() {
        errors.put("1001", "Reader answered with an error");
        errors.put("1002", "Card could not be read");
        errors.put("1003", "Bluetooth is off");
        errors.put("1008", "Reader is busy");
        errors.put("2002", "Track data missing");
        errors.put("2004", "Invalid parameter");
        errors.put("2007", "Transaction parameters not set");
        errors.put("4001", "Invalid data length");
        // card status words an EMV error may carry
        errors.put("6A81", "Card blocked");
        errors.put("6283", "Application blocked");
    }

    public static ErrorCodes getInstance() {
        if (instance == null) {
            instance = new ErrorCodes();
        }
        return instance;
    }

    public String getErrorMessage(String code, int type) {
        // Any type other than 2 counts as a device error.
        String kind = type == 2 ? "EMV error " : "Device error ";
        String text = errors.get(code);
        // Unknown codes still give the kind and code, e.g. "Device error 1999". The lookup is
        // exact, so "6a81" misses "6A81".
        return text != null ? kind + code + ": " + text : kind + code;
    }
}

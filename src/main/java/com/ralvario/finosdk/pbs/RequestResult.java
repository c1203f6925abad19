package com.ralvario.finosdk.pbs;

import org.json.JSONObject;

/**
 * A request as built for the gateway, or the reason it could not be built (message).
 */
public class RequestResult {
    public boolean success;
    public String message;
    public JSONObject request;

    @Override
    public String toString() {
        // A null request prints as "null" rather than throwing.
        return success ? String.valueOf(request) : "failed: " + message;
    }
}

package com.ralvario.finosdk.pbs;

import org.json.JSONObject;

/**
 * A gateway answer: whether it passed the checks, its response code and message, the decrypted
 * data, and the status the caller gives it ("success" or a failure text).
 */
public class PbsResponse {
    public boolean success;
    public int responseCode;
    public String message;
    public JSONObject data;
    /**
     * Set by the caller after its checks, not taken from the answer.
     */
    public String status;
}

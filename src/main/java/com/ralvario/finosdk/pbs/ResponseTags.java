package com.ralvario.finosdk.pbs;

/**
 * Fields of an encrypted gateway answer.
 */
public class ResponseTags {
    /**
     * Matched exactly, case included, against the answer's JSON keys.
     */
    public static final String RESPONSE_CODE = "ResponseCode";
    public static final String PAYLOAD = "Payload";
    public static final String DYNAMIC = "Dynamic";
    public static final String SEQUENCE = "Sequence";
}

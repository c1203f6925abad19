package com.ralvario.finosdk.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The outer part every gateway request starts from.
 */
public class RequestBuilder {
    /**
     * The context is not used in building.
     */
    public static JSONObject create(Context context, int txnType, boolean financial) throws JSONException {
        JSONObject request = new JSONObject();
        // A fresh random id on every call, so a retry builds a request with a new id.
        request.put("RequestId", UUID.randomUUID().toString());
        request.put("TxnType", txnType);
        request.put("IsFinancial", financial);
        return request;
    }
}

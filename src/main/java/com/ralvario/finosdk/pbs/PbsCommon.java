/*
 * Builds outgoing server requests and reads incoming server responses for one session, keeping
 * that session's state in a single shared object. parseResponse takes a successful encrypted
 * response and decrypts its dynamic and sequence values with the random UUID made at construction.
 * It stores them as the encryption key and the hash sequence, then decrypts the payload with that
 * new key. buildRequest then encrypts the next request with that key and attaches hashes that
 * buildHash makes by expanding the stored sequence's digits into the UUID, session id, key and the
 * values from setSequenceParams. Errors are mapped to messages, and showErrorDialog shows them and
 * closes the calling activity.
 */
package com.ralvario.finosdk.pbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.encryption.SequenceHasher;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.SdkConfig;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PbsCommon {

    /**
     * Values accepted as requestType by validateRequest, buildRequest and buildHash; any other
     * number fails validation. Type one hashes the first part of the sequence, and type two hashes
     * the second part and also adds a TxnHash to the request.
     */
    public final int transactionTypeOne = 1;
    public final int transactionTypeTwo = 2;

    /**
     * Hash sequence from the last successful encrypted response, holding two digit strings joined
     * by separator; null until parseResponse or setSequence sets it.
     */
    private String sequence;
    /**
     * Session key decrypted from a response's dynamic value; it encrypts outgoing payloads and
     * hashes and decrypts the payload of the response that carried it.
     */
    private String encryptionKey;
    /**
     * Random UUID fixed for the life of this object; it is the key that decrypts a response's
     * dynamic and sequence values, and digit 1 in a sequence expands to it.
     */
    private String uuid;
    /**
     * Splits sequence into its type one and type two parts, e.g. "132~4567" gives "132" for type
     * one and "4567" for type two.
     */
    private final String separator = "~";
    /**
     * Shared object returned by getInstance; newInstance replaces it and clearInstance drops it.
     */
    private static PbsCommon instance;
    private PbsResponse parsedResponse;
    private RequestResult requestResult;
    private String errorMessage;
    /**
     * Starts empty, so digit 2 expands to nothing before setSessionId is called; it is also sent
     * as-is in the encrypted request wrapper.
     */
    private String sessionId = "";
    /**
     * Values for digits 4 to 8; if still null when such a digit is expanded, that expansion throws
     * NullPointerException, so setSequenceParams must come first.
     */
    private SequenceParams sequenceParams = null;

    /**
     * Each new object gets its own UUID here, while the key and sequence start null.
     */
    private PbsCommon() {
        generateUuid();
    }

    /**
     * Creates the shared object on the first call and returns the same one afterwards, so its key,
     * sequence and session id carry over between callers until newInstance or clearInstance.
     */
    public static PbsCommon getInstance() {
        if (instance == null) {
            instance = new PbsCommon();
        }
        return instance;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The eight values are stored as given; expandSequence uses value1 to value5 for digits 4 to
     * 8, while expandSequenceAlt uses value5, value3, value6, value7 and value8.
     */
    public void setSequenceParams(String value1, String value2, String value3, String value4, String value5, String value6,
                                  String value7, String value8) {
        sequenceParams = new SequenceParams(value1, value2, value3, value4, value5, value6, value7, value8);
    }

    /**
     * Checks run in order, and the first failing one sets the message and turns success false;
     * only when every check passes does the early return hand back success true with no message.
     */
    private RequestResult validateRequest(int requestType, JSONObject request, Object requestInternalServer) {
        RequestResult requestResult = new RequestResult();
        requestResult.success = true;

        if (requestType != transactionTypeOne && requestType != transactionTypeTwo) {
            requestResult.message = "Transaction type not set";
        } else if (request == null) {
            requestResult.message = "Request(Outer) can not be Null";
        } else if (request.length() == 0 || TextUtils.isEmpty(request.toString())) {
            requestResult.message = "Request(Outer) not set";
        } else if (requestInternalServer == null) {
            requestResult.message = "Request(Inner) can not be Null";
        } else if (requestInternalServer instanceof JSONObject ? ((JSONObject) requestInternalServer).length() == 0 || TextUtils.isEmpty(requestInternalServer.toString()) : TextUtils.isEmpty(sequence)) {
            if (requestInternalServer instanceof JSONObject) {
                requestResult.message = "Request(Inner) not set";

            } else {
                requestResult.message = "Sequence not set";
            }
        } else {
            return requestResult;
        }

        requestResult.success = false;
        return requestResult;
    }

    /**
     * Checks that the response JSON carries all four tags; isNull treats a missing tag and a JSON
     * null alike. On success the given code is kept; on any failure, including unparseable text,
     * responseCode stays -1 so isSuccess returns false.
     */
    private PbsResponse validateResponse(int responseCode, String response) {
        PbsResponse pbsResponse = new PbsResponse();
        pbsResponse.responseCode = -1;
        try {
            pbsResponse.success = false;
            JSONObject responseJson = new JSONObject(response);

            if (responseJson.isNull(ResponseTags.RESPONSE_CODE)) {
                pbsResponse.message = "ResponseCode TAG not found";

            } else if (responseJson.isNull(ResponseTags.PAYLOAD)) {
                pbsResponse.message = "Payload TAG not found";

            } else if (responseJson.isNull(ResponseTags.DYNAMIC)) {
                pbsResponse.message = "Dynamic TAG not found";

            } else if (responseJson.isNull(ResponseTags.SEQUENCE)) {
                pbsResponse.message = "Sequence TAG not found";

            } else {
                pbsResponse.responseCode = responseCode;
                pbsResponse.success = true;
                return pbsResponse;
            }

        } catch (JSONException e) {
            pbsResponse.message = "Response is not in JSON format.";
        }
        return pbsResponse;
    }

    /**
     * Maps a server code to a fixed message; 5000 and 5001 share the same text, and any unlisted
     * code, such as -1 from an unreadable code, gets the generic unavailable message. The code
     * itself is kept on the response.
     */
    private PbsResponse buildErrorResponse(int pbsResponseCode) {
        PbsResponse pbsResponse = new PbsResponse();
        DebugLog.log("PBSCommon response code :" + pbsResponseCode);
        switch (pbsResponseCode) {
            case 5000:
                pbsResponse.message = "Session Expired.";
                break;
            case 5001:
                pbsResponse.message = "Session Expired.";
                break;
            case 5002:
                pbsResponse.message = "Hash Txn Details not matched";
                break;
            case 5003:
                pbsResponse.message = "Security Details not matched";
                break;
            default:
                pbsResponse.message = "Service is currently unavailable.";
                break;
        }
        pbsResponse.responseCode = pbsResponseCode;
        return pbsResponse;
    }

    /**
     * Also stores the result in errorMessage. An empty or null message becomes the generic text; a
     * message starting with "fail" or "Fail" loses its first four characters, e.g. "Fail: bad PIN"
     * becomes ": bad PIN".
     */
    private String resolveErrorMessage(PbsResponse pbsResponse) {
        errorMessage = pbsResponse.message;

        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "Service is currently unavailable.";
        } else if (pbsResponse.message.startsWith("fail") || pbsResponse.message.startsWith("Fail")) {
            errorMessage = pbsResponse.message.substring(4);
        }

        return errorMessage;

    }

    // Replaces each digit of the sequence with its value followed by "|"
    private String expandSequence(String prpSeq) {
        // Each digit is looked up on its own, so a repeated digit is expanded again, and any
        // character outside 1 to 8 adds nothing. E.g. "1245" with uuid U, session S, value1 A and
        // value2 B gives "U|S|A|B|". A null field appends the text "null".
        StringBuilder stringBuilder = new StringBuilder();
        char[] array = prpSeq.toCharArray();
        String respHash;
        DebugLog.log("PBSCommon seq: " + prpSeq);
        for (int i = 0; i < array.length; i++) {
            switch (String.valueOf(array[i])) {
                case "1":
                    respHash = String.valueOf(array[i]).replace("1", new StringBuilder().append(uuid).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "2":
                    respHash = String.valueOf(array[i]).replace("2", new StringBuilder().append(sessionId).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "3":
                    respHash = String.valueOf(array[i]).replace("3", new StringBuilder().append(encryptionKey).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "4":
                    // Digits 4 to 8 map to value1 to value5 in order.
                    respHash = String.valueOf(array[i]).replace("4", new StringBuilder().append(sequenceParams.value1).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "5":
                    respHash = String.valueOf(array[i]).replace("5", new StringBuilder().append(sequenceParams.value2).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "6":
                    respHash = String.valueOf(array[i]).replace("6", new StringBuilder().append(sequenceParams.value3).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "7":
                    respHash = String.valueOf(array[i]).replace("7", new StringBuilder().append(sequenceParams.value4).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "8":
                    respHash = String.valueOf(array[i]).replace("8", new StringBuilder().append(sequenceParams.value5).append("|").toString());
                    stringBuilder.append(respHash);

            }
        }

        return stringBuilder.toString();
    }

    // Same as expandSequence, with a different mapping for digits 4 to 8
    private String expandSequenceAlt(String prpSeq) {
        // With the same inputs, "1245" here gives "U|S|E|C|", where E is value5 and C is value3,
        // so the two methods give different hashes for the same digits.
        StringBuilder stringBuilder = new StringBuilder();
        char[] array = prpSeq.toCharArray();
        String respHash;
        DebugLog.log("PBSCommon seq: " + prpSeq);
        for (int i = 0; i < array.length; i++) {
            switch (String.valueOf(array[i])) {
                case "1":
                    respHash = String.valueOf(array[i]).replace("1", new StringBuilder().append(uuid).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "2":
                    respHash = String.valueOf(array[i]).replace("2", new StringBuilder().append(sessionId).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "3":
                    respHash = String.valueOf(array[i]).replace("3", new StringBuilder().append(encryptionKey).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "4":
                    // Digits 4 to 8 map to value5, value3, value6, value7 and value8.
                    respHash = String.valueOf(array[i]).replace("4", new StringBuilder().append(sequenceParams.value5).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "5":
                    respHash = String.valueOf(array[i]).replace("5", new StringBuilder().append(sequenceParams.value3).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "6":
                    respHash = String.valueOf(array[i]).replace("6", new StringBuilder().append(sequenceParams.value6).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "7":
                    respHash = String.valueOf(array[i]).replace("7", new StringBuilder().append(sequenceParams.value7).append("|").toString());
                    stringBuilder.append(respHash);
                    break;
                case "8":
                    respHash = String.valueOf(array[i]).replace("8", new StringBuilder().append(sequenceParams.value8).append("|").toString());
                    stringBuilder.append(respHash);

            }
        }

        return stringBuilder.toString();
    }

    private void generateUuid() {
        uuid = UUID.randomUUID().toString();
    }

    /**
     * Drops the current shared object and installs a fresh one with a new UUID, so the key,
     * sequence and session id are reset and a new response must be parsed before encrypted
     * requests can be built.
     */
    public static PbsCommon newInstance() {
        if (instance != null) {
            instance.clearInstance();
        }
        instance = new PbsCommon();
        return instance;
    }

    /**
     * With encryption on, the caller's outer request object is changed in place: IsEncrypt and the
     * inner request as text are added, and for type two a TxnHash is added with rf "1". The outer
     * object is then encrypted with the session key into payloadData inside a new wrapper. Both
     * hashes read sequence, so a prior parseResponse, or setSequence and setEncryptionKey, is
     * required. With encryption off, the outer request itself is returned holding RequestData. If
     * validation fails, request stays unset and the message explains why.
     */
    public RequestResult buildRequest(int requestType, JSONObject request, Object requestInternalServer, String oprationt) {
        requestResult = new RequestResult();
        JSONObject jsonObjectData = new JSONObject();
        try {

            requestResult = validateRequest(requestType, request, requestInternalServer);
            if (requestResult.success) {
                if (SdkConfig.encryptionEnabled) {

                    request.put("IsEncrypt", SdkConfig.encryptFlag);
                    String rf = "0";
                    request.put("RequestData", requestInternalServer.toString());
                    DebugLog.log("RequestData: " + requestInternalServer.toString());
                    DebugLog.log("RequestData Outer : " + request.toString());

                    // The TxnHash uses the second sequence part, picked by the operation name; it
                    // is added before the outer request is serialised and encrypted below, so it
                    // travels inside payloadData.
                    if (requestType == transactionTypeTwo) {
                        request.put("TxnHash", Utils.replaceNewLine(buildHash(requestType, oprationt)));
                        rf = "1";
                    }

                    jsonObjectData.put("rf", rf);
                    // The payload and the hash are encrypted with this object's session key.
                    jsonObjectData.put("payloadData", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(request.toString(), getEncryptionKey())));
                    // This hash always uses type one and so the first sequence part; buildHash
                    // ignores the operation argument passed here for that type.
                    jsonObjectData.put("hashValue", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(buildHash(transactionTypeOne, SdkConfig.hashSequenceTemplate), getEncryptionKey())));
                    jsonObjectData.put("sessionId", sessionId);
                    requestResult.request = jsonObjectData;
                } else {
                    // A JSONObject inner request is encrypted with SdkConfig.defaultKey, a String
                    // is put unchanged, and any other type adds no RequestData.
                    if (requestInternalServer instanceof JSONObject) {
                        String encryptReq = AES_BC.getInstance().encryptEncode(requestInternalServer.toString(), SdkConfig.defaultKey);
                        request.put("RequestData", encryptReq);
                    } else if (requestInternalServer instanceof String) {
                        String encryptReq = requestInternalServer.toString();
                        request.put("RequestData", encryptReq);
                    }
                    requestResult.request = request;
                }

            }

            DebugLog.log("PBSCommon Request: " + requestResult.request);

        } catch (JSONException e) {
            requestResult.message = "Request not in JSON format.";
        }

        return requestResult;

    }

    /**
     * Type one ignores the operation; type two uses expandSequence only when the operation equals
     * "AEPS" exactly and expandSequenceAlt otherwise, so a null operation throws for type two.
     */
    public String buildHash(int requestType, String oprationt) {
        String expandedSequence = null;
        // Requires sequence to be set, with the type two part after the separator.
        String tempSeq[] = Utils.Split(sequence, separator);
        switch (requestType) {
            case transactionTypeOne:
                expandedSequence = expandSequence(tempSeq[0]);
                break;
            case transactionTypeTwo:
                if (oprationt.equals("AEPS")) {
                    expandedSequence = expandSequence(tempSeq[1]);
                } else {
                    expandedSequence = expandSequenceAlt(tempSeq[1]);
                }
                break;
            default:
                break;
        }
        DebugLog.log("PBSCommon hashEncrypted built");
        // Drops the last character, which is the "|" appended after the final expanded digit. For
        // the sequence "132" with uuid U, session S and key K, the expansion is "U|K|S|" and the
        // hashed input is "U|K|S". If the expansion is empty, substring(0, -1) throws
        // StringIndexOutOfBoundsException. If requestType is neither 1 nor 2, expandedSequence stays
        // null and this line throws NullPointerException.
        String hashVal = expandedSequence.substring(0, expandedSequence.length() - 1);
        hashVal = SequenceHasher.hash(hashVal);
        hashVal = Utils.replaceNewLine(hashVal);
        DebugLog.log("PBSCommon hashEncrypted after : " + hashVal);
        return hashVal;
    }

    /**
     * mContext must be an Activity, because the OK handler casts it to set a result and finish it.
     */
    public void showErrorDialog(final Context mContext, final PbsResponse pbsResponse) {
        DebugLog.log("PBSCommon response code :" + pbsResponse.responseCode);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent;
                // Every branch builds the same ErrorDtls extra, so the response code does not
                // change what the activity returns. The extra is "message | details" from
                // ErrorSingletone, or empty when both are empty; e.g. "Timeout" and "" give
                // "Timeout | ".
                switch (pbsResponse.responseCode) {
                    case 5000:
                        intent = new Intent();
                        String message = ErrorSingletone.getInstance().getErrorMessage() + " | " + ErrorSingletone.getInstance().getErrorDtlsMessage();
                        if (ErrorSingletone.getInstance().getErrorMessage().equalsIgnoreCase("") && ErrorSingletone.getInstance().getErrorDtlsMessage().equalsIgnoreCase("")) {
                            intent.putExtra("ErrorDtls", "");
                        } else {
                            intent.putExtra("ErrorDtls", message);
                        }

                        break;
                    case 5001:
                        intent = new Intent();
                        String message2 = ErrorSingletone.getInstance().getErrorMessage() + " | " + ErrorSingletone.getInstance().getErrorDtlsMessage();
                        if (ErrorSingletone.getInstance().getErrorMessage().equalsIgnoreCase("") && ErrorSingletone.getInstance().getErrorDtlsMessage().equalsIgnoreCase("")) {
                            intent.putExtra("ErrorDtls", "");
                        } else {
                            intent.putExtra("ErrorDtls", message2);
                        }
                        break;
                    default:
                        intent = new Intent();
                        String message3 = ErrorSingletone.getInstance().getErrorMessage() + " | " + ErrorSingletone.getInstance().getErrorDtlsMessage();
                        if (ErrorSingletone.getInstance().getErrorMessage().equalsIgnoreCase("") && ErrorSingletone.getInstance().getErrorDtlsMessage().equalsIgnoreCase("")) {
                            intent.putExtra("ErrorDtls", "");
                        } else {
                            intent.putExtra("ErrorDtls", message3);
                        }

                        break;
                }

                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
            }
        });
        // The text comes from resolveErrorMessage, which also updates errorMessage.
        alert.setMessage(resolveErrorMessage(pbsResponse));
        AlertDialog alertDlg = alert.create();
        alertDlg.setTitle(mContext.getString(R.string.INFO));
        // Not cancelable, so back or a tap outside cannot close it; only OK dismisses it and
        // finishes the activity.
        alertDlg.setCancelable(false);
        alertDlg.show();
    }

    /**
     * True only for a response that passed validation with code 0 or 1; error responses from
     * buildErrorResponse keep their own code, e.g. 5000, and so return false.
     */
    public boolean isSuccess(PbsResponse pbsResponse) {
        return pbsResponse.success && (pbsResponse.responseCode == 0 || pbsResponse.responseCode == 1);
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }


    /**
     * Returns the key just stored; parseResponse calls this with the decrypted dynamic value
     * before it decrypts the payload.
     */
    public String setEncryptionKey(String key) {
        return encryptionKey = key;

    }

    /**
     * Clears only the shared static reference, not this object's fields; the next getInstance call
     * builds a new object with a new UUID.
     */
    public void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * The result is also kept in parsedResponse. Codes other than 0 and 1, including unparseable
     * ones read as -1, skip decryption and become an error response.
     */
    public PbsResponse parseResponse(String responseJson) {

        parsedResponse = new PbsResponse();
        DebugLog.log("PBSCommonServer Response :" + responseJson);
        try {
            if (SdkConfig.encryptionEnabled) {
                JSONObject jsonObject = new JSONObject(responseJson);
                // optString returns an empty string for a missing tag, so a missing code parses to
                // -1 and goes to buildErrorResponse.
                String payload = jsonObject.optString(ResponseTags.PAYLOAD);
                String dynamic = jsonObject.optString(ResponseTags.DYNAMIC);
                // This local shadows the sequence field; the field is updated only by setSequence
                // below.
                String sequence = jsonObject.optString(ResponseTags.SEQUENCE);
                String respCode = jsonObject.optString(ResponseTags.RESPONSE_CODE);
                parsedResponse.responseCode = parseCode(respCode);
                if (parsedResponse.responseCode == 0 || parsedResponse.responseCode == 1) {
                    // Replaces the response built above with a fresh one from validateResponse,
                    // which keeps the code only when all four tags are present.
                    parsedResponse = validateResponse(parsedResponse.responseCode, responseJson);
                    if (parsedResponse.success) {
                        // Order matters: the dynamic value must be decrypted and stored as the key
                        // first, because the payload two lines down is decrypted with
                        // getEncryptionKey. Dynamic and sequence are both decrypted with this
                        // object's UUID.
                        setEncryptionKey(AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(dynamic), getUuid()));
                        String seq = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(sequence), getUuid());
                        String dCrypt = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(payload), getEncryptionKey());
                        setSequence(seq);
                        // If the decrypted payload is not JSON, the catch below sets success false
                        // even though the key and sequence have already been updated.
                        JSONObject decryptedJSONResponse = new JSONObject(dCrypt);
                        DebugLog.log("PBSCommon parseResponse: Decrypted :" + dCrypt);
                        parsedResponse.data = decryptedJSONResponse;
                        ErrorSingletone.getInstance().setEncryptFag(true);
                    }
                } else {
                    parsedResponse = buildErrorResponse(parseCode(respCode));
                    // Records in ErrorSingletone whether the last encrypted response was usable.
                    ErrorSingletone.getInstance().setEncryptFag(false);
                }

            } else {
                JSONObject j_obj = new JSONObject(responseJson);
                String encRes = j_obj.optString("ResponseData");
                // Without encryption, only ResponseData is decrypted, with SdkConfig.encryptFlag
                // as the key, and written back in place; the response code is not checked and
                // success is set true.
                String Dcrpt = AES_BC.getInstance().decryptDecode(encRes, SdkConfig.encryptFlag);
                j_obj.put("ResponseData", Dcrpt);
                parsedResponse.success = true;
                parsedResponse.data = j_obj;
            }


        } catch (JSONException e) {
            // Any JSON failure ends here with success false; other fields keep whatever was set
            // before the failure.
            e.printStackTrace();
            parsedResponse.success = false;

        }

        return parsedResponse;

    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Returns -1 for null, empty or non-numeric text, e.g. "abc" or " 1"; "05" gives 5.
     */
    public int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
        } catch (Exception e) {
        }

        return -1;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }


}

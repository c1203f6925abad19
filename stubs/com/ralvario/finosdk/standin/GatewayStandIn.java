/*
 * Stand-in for the micro-ATM gateway (BCAPI UIService) that finosdk's PbsCommon and
 * HsmKeyDownloadTask post to: served by the portal stand-in's HTTP server on loopback, at
 * ProcessRequest/HSMDownloadKey. It decrypts and checks each request as the protocol has it and
 * answers in the protocol's form:
 * - without a session: RequestData is the inner request under SdkConfig.defaultKey; the answer's
 *   ResponseData is under SdkConfig.encryptFlag;
 * - with a session (openSession): payloadData under the session key, hashValue and TxnHash checked
 *   against the session's sequence; the answer is Payload/Dynamic/Sequence (5001 unknown session,
 *   5002 TxnHash wrong, 5003 hashValue wrong).
 * A key is issued only for a reader serial number given to registerReader.
 * The setting svpay.portal (which PortalServer.start sets) points the SDK at it.
 */
package com.ralvario.finosdk.standin;

import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.encryption.SequenceHasher;
import com.ralvario.finosdk.helpers.SdkConfig;
import com.ralvario.finosdk.helpers.Utils;
import com.sun.net.httpserver.HttpExchange;

import portal.PortalServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayStandIn {
    public static final String KEY_DOWNLOAD_PATH = "/BCAPI/UIService.svc/ProcessRequest/HSMDownloadKey";
    // hash templates a session gets: digits 1 uuid, 2 session id, 3 key
    private static final String SEQUENCE = "132~213";

    private static GatewayStandIn running;

    private final SecureRandom random = new SecureRandom();
    private final Set<String> readers = ConcurrentHashMap.newKeySet();
    private final Map<String, String> masterKeys = new ConcurrentHashMap<>();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>(); // id -> {uuid, key}

    /** Serves the gateway on the portal stand-in (started if need be), with no reader or session yet. */
    public static synchronized GatewayStandIn start() throws IOException {
        if (running == null) {
            running = new GatewayStandIn();
            PortalServer.start(0).serve(KEY_DOWNLOAD_PATH, running::handle);
        }
        running.stop();
        return running;
    }

    public String url() throws IOException {
        return PortalServer.start(0).baseUrl();
    }

    /** Forgets the readers, keys and sessions. */
    public void stop() {
        readers.clear();
        masterKeys.clear();
        sessions.clear();
    }

    public void registerReader(String serialNumber) {
        readers.add(serialNumber);
    }

    /** the master key last issued to a reader, or null */
    public String masterKey(String serialNumber) {
        return masterKeys.get(serialNumber);
    }

    /**
     * Logs a client on: the answer PbsCommon.parseResponse takes its session key and sequence from
     * (under the client's uuid); its data holds SessionId.
     */
    public String openSession(String uuid) throws JSONException {
        String id = UUID.randomUUID().toString();
        String[] session = {uuid, hex(16)};
        sessions.put(id, session);
        return envelope(session, new JSONObject().put("ResponseCode", "0").put("SessionId", id)).toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod()) && KEY_DOWNLOAD_PATH.equals(exchange.getRequestURI().getPath())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                answer = answer(body).toString();
            } catch (JSONException e) {
                answer = "{\"ResponseCode\":\"2\",\"DisplayMessage\":\"Invalid request\"}";
            }
        } else {
            status = 404;
            answer = "Not found";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String body) throws JSONException {
        JSONObject request = new JSONObject(body);
        if (!request.has("payloadData")) {
            String inner = AES_BC.getInstance().decryptDecode(request.optString("RequestData"), SdkConfig.defaultKey);
            JSONObject result = keyDownload(request, new JSONObject(inner));
            String data = result.optString("ResponseData");
            result.put("ResponseData", data.isEmpty() ? "" : Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(data, SdkConfig.encryptFlag)));
            return result;
        }
        String[] session = sessions.get(request.optString("sessionId"));
        if (session == null) {
            return new JSONObject().put("ResponseCode", "5001");
        }
        String sessionId = request.optString("sessionId");
        String[] templates = SEQUENCE.split("~");
        String hashValue = AES_BC.getInstance().decryptDecode(request.optString("hashValue"), session[1]);
        JSONObject outer = new JSONObject(AES_BC.getInstance().decryptDecode(request.optString("payloadData"), session[1]));
        if (!hashValue.equals(hash(templates[0], session, sessionId))) {
            return new JSONObject().put("ResponseCode", "5003");
        }
        if ("1".equals(request.optString("rf")) && !outer.optString("TxnHash").equals(hash(templates[1], session, sessionId))) {
            return new JSONObject().put("ResponseCode", "5002");
        }
        return envelope(session, keyDownload(outer, new JSONObject(outer.getString("RequestData"))));
    }

    private JSONObject keyDownload(JSONObject outer, JSONObject inner) throws JSONException {
        String serial = inner.optString("HwSrNo");
        JSONObject result = new JSONObject().put("RequestId", outer.optString("RequestId"));
        if (serial.isEmpty() || inner.optString("RRN").isEmpty()) {
            return result.put("ResponseCode", "2").put("ResponseMessage", "Invalid request").put("DisplayMessage", "Invalid request");
        }
        if (!readers.contains(serial)) {
            return result.put("ResponseCode", "1").put("ResponseMessage", "Device not registered")
                    .put("DisplayMessage", "Device " + serial + " is not registered");
        }
        String key = hex(16);
        masterKeys.put(serial, key);
        return result.put("ResponseCode", "0").put("ResponseMessage", "Success").put("DisplayMessage", "Key downloaded")
                .put("ResponseData", new JSONObject().put("New_Master_Key", key).toString());
    }

    // an answer under a session: the data under its key, the key and the sequence under its uuid
    private JSONObject envelope(String[] session, JSONObject data) throws JSONException {
        AES_BC aes = AES_BC.getInstance();
        return new JSONObject().put("ResponseCode", "0")
                .put("Payload", aes.encryptEncode(data.toString(), session[1]))
                .put("Dynamic", aes.encryptEncode(session[1], session[0]))
                .put("Sequence", aes.encryptEncode(SEQUENCE, session[0]));
    }

    private static String hash(String template, String[] session, String sessionId) {
        StringBuilder text = new StringBuilder();
        for (char digit : template.toCharArray()) {
            text.append(digit == '1' ? session[0] : digit == '2' ? sessionId : session[1]).append('|');
        }
        return Utils.replaceNewLine(SequenceHasher.hash(text.substring(0, text.length() - 1)));
    }

    private String hex(int size) {
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}

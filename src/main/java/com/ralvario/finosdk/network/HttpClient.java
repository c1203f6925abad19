package com.ralvario.finosdk.network;

import com.ralvario.finosdk.helpers.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking JSON POST to the gateway; run it off the main thread.
 */
public class HttpClient {
    /**
     * Returns the answer's body, or "" when the gateway cannot be reached or answers with an HTTP
     * error.
     */
    public static String post(String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Allows 30 s to connect and 60 s per read. The read timeout covers each wait for
            // data, not the whole body.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // An HTTP 4xx or 5xx makes getInputStream throw, which ends in "" just like a network
            // failure.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            DebugLog.log("HttpClient " + url + ": " + e);
            return "";
        } finally {
            if (connection != null) {
                // Closes the connection rather than leaving it for reuse.
                connection.disconnect();
            }
        }
    }
}

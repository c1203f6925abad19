/*
 * Stand-in for com.androidnetworking.common.ANRequest (Fast Android Networking, not served here):
 * only the members this app calls. The request is really sent on a background thread with
 * HttpURLConnection: POST with its body parameters form-encoded, GET with its query parameters.
 * The answer is parsed as JSON and handed to the listener on the main thread; a connection
 * failure, an HTTP error status or an answer that is not JSON reaches onError with an ANError.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AndroidNetworking");
        thread.setDaemon(true);
        return thread;
    });

    private final String method;
    private final String url;
    private final Map<String, String> bodyParameters;
    private final Map<String, String> queryParameters;
    /**
     * Priority is only kept for getPriority; send runs every request on one cached pool whatever
     * its priority, whereas the library's executor orders waiting requests by priority.
     */
    private final Priority priority;
    /**
     * The tag is only returned by getTag, whereas the library also uses it to cancel requests by
     * tag.
     */
    private final Object tag;

    private ANRequest(Builder<?> builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.bodyParameters = builder.bodyParameters;
        this.queryParameters = builder.queryParameters;
        this.priority = builder.priority;
        this.tag = builder.tag;
    }

    public Priority getPriority() {
        return priority;
    }

    public Object getTag() {
        return tag;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        send(body -> listener.onResponse(new JSONObject(body)), listener::onError);
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        send(body -> listener.onResponse(new JSONArray(body)), listener::onError);
    }

    private interface Answer {
        void deliver(String body) throws JSONException;
    }

    private interface Failure {
        void deliver(ANError error);
    }

    private void send(Answer answer, Failure failure) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String body;
            try {
                body = execute();
            } catch (ANError error) {
                main.post(() -> failure.deliver(error));
                return;
            }
            main.post(() -> {
                try {
                    answer.deliver(body);
                } catch (JSONException e) {
                    failure.deliver(new ANError("parseError", 200, body, e));
                }
            });
        });
    }

    private String execute() throws ANError {
        HttpURLConnection connection = null;
        try {
            String target = url;
            if (!queryParameters.isEmpty()) {
                target += (target.contains("?") ? "&" : "?") + encode(queryParameters);
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if ("POST".equals(method)) {
                byte[] form = encode(bodyParameters).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form);
                }
            }
            int code = connection.getResponseCode();
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = stream == null ? "" : read(stream);
            if (code >= 400) {
                throw new ANError("responseFromServerError", code, body, null);
            }
            return body;
        } catch (IOException e) {
            throw new ANError("connectionError", 0, null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> parameters) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(parameter.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(parameter.getValue() == null ? "" : parameter.getValue(), StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    private static String read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        private final String method;
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private Priority priority = Priority.MEDIUM;
        private Object tag;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public T addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return (T) this;
        }

        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        /** Nothing is cached by this stand-in, so every request goes to the server. */
        public T doNotCacheResponse() {
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super("GET", url);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super("POST", url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            ((Builder<?>) this).bodyParameters.put(key, value);
            return this;
        }
    }
}

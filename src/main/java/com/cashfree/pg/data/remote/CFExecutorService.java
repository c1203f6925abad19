/*
 * Runs form-encoded HTTP POST requests one at a time on a background thread and hands each outcome
 * back to the main thread. getInstance lazily builds one shared object holding a single-thread
 * executor and a CFRestImpl. executePostRequest queues a task that opens the connection, writes
 * the encoded parameters and reads the body. It then posts a success, error or exception runnable
 * to a main-looper Handler. Failed attempts are retried after a pause, and the connection and
 * reader are released after each attempt.
 */
package com.cashfree.pg.data.remote;

import sdk.core.network.rest.response.callbacks.ErrorResponseRunnable;
import sdk.core.network.rest.response.callbacks.ExceptionResponseRunnable;
import sdk.core.network.rest.response.callbacks.SuccessResponseRunnable;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cashfree.pg.data.remote.api.APIErrorListener;
import com.cashfree.pg.data.remote.api.APISuccessListener;
import com.cashfree.pg.data.remote.rest.CFRestImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CFExecutorService {
    /**
     * Stays null until the first getInstance call and then holds the single shared object.
     */
    public static CFExecutorService INSTANCE;
    public CFRestImpl cfRestImpl;
    public ExecutorService executor;

    /**
     * Only the first call creates the object and attaches the executor and CFRestImpl; every later
     * call returns that same object.
     */
    public static CFExecutorService getInstance() {
        if (INSTANCE == null) {
            CFExecutorService cFExecutorService = new CFExecutorService();
            INSTANCE = cFExecutorService;
            cFExecutorService.executor = Executors.newSingleThreadExecutor();
            cFExecutorService.cfRestImpl = new CFRestImpl();
        }
        return INSTANCE;
    }

    /**
     * Returns at once. Because the executor has a single thread, queued requests run one after
     * another in submission order. Either listener may be null, in which case that outcome is only
     * logged or dropped.
     */
    public void executePostRequest(final String url, final Map<String, String> headers, final Map<String, String> params, final APISuccessListener successListener, final APIErrorListener errorListener) {
        ExecutorService executorService = this.executor;
        // Without an executor or a CFRestImpl nothing is queued, and the only trace is the log
        // line in the else branch.
        if (executorService != null && this.cfRestImpl != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    CFRestImpl cfRestImpl = CFExecutorService.this.cfRestImpl;
                    Log.d("CFRestImpl", "API: " + url);
                    // Callbacks are posted through this Handler, so listeners run on the main
                    // thread rather than the executor thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    BufferedReader reader = null;
                    HttpURLConnection connection = null;
                    // Up to 5 attempts, 2000 ms apart
                    int attemptsLeft = 5;
                    while (attemptsLeft > 0) {
                        try {
                            connection = (HttpURLConnection) new URL(url).openConnection();
                            connection.setRequestMethod("POST");
                            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                            connection.setDoOutput(true);
                            connection.setDoInput(true);
                            connection.setConnectTimeout(10000);
                            connection.setReadTimeout(10000);
                            for (String key : headers.keySet()) {
                                String.format("%s : %s", key, headers.get(key));
                                connection.setRequestProperty(key, headers.get(key));
                            }
                            OutputStream outputStream = connection.getOutputStream();
                            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
                            // The body is the params map encoded by CFRestImpl with UTF-8.
                            writer.write(cfRestImpl.encodeParameters(params, "UTF-8"));
                            writer.flush();
                            writer.close();
                            int responseCode = connection.getResponseCode();
                            // For status 400 and above the body is read from the error stream, so
                            // those responses reach the error branch along with other non-200 codes.
                            InputStream inputStream = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                            StringBuilder builder = new StringBuilder();
                            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                            while (true) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                // Lines are joined without separators, so the body's line breaks
                                // are dropped before it reaches the listeners.
                                builder.append(line);
                            }
                            Log.d("CFRestImpl", "API Response: " + builder);
                            // Only status 200 counts as success. A 201 or 204, for example, is
                            // read from the input stream but still goes to the error listener.
                            if (responseCode == 200) {
                                if (successListener != null) {
                                    handler.post(new SuccessResponseRunnable(cfRestImpl, successListener, builder));
                                }
                            } else if (errorListener != null) {
                                handler.post(new ErrorResponseRunnable(cfRestImpl, errorListener, builder));
                            }
                            // Leaves the retry loop after any complete response, whatever the
                            // status. The finally block still runs first to disconnect.
                            return;
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                                // Trace: attemptsLeft starts at 5. Each of the first four failures
                                // decrements it and sleeps 2000 ms. The fifth failure brings it to
                                // 0 and throws, so there are at most five attempts and about 8
                                // seconds of waiting.
                                attemptsLeft--;
                                if (attemptsLeft <= 0) {
                                    throw new Exception("Retry Failed: Total 5 attempts made at interval 2000ms");
                                }
                                Log.d("CFRestImpl", "Exception occurred, retrying API call.");
                                try {
                                    // An interrupt cuts the pause short but does not stop the
                                    // loop, so the next attempt starts at once.
                                    Thread.sleep(2000L);
                                } catch (InterruptedException ignored) {
                                }
                            } catch (Exception retryException) {
                                // This catch receives the retry-exhausted exception thrown above,
                                // but the listener is given the original failure e.
                                Log.d("CFRestImpl", "" + retryException.getMessage());
                                e.printStackTrace();
                                if (errorListener != null) {
                                    handler.post(new ExceptionResponseRunnable(cfRestImpl, errorListener, e));
                                } else {
                                    Log.d("CFRestImpl", "Something went wrong");
                                }
                            }
                        } finally {
                            // Runs after every attempt, including the successful one just before
                            // its return, so each connection is disconnected and its reader
                            // closed.
                            Log.d("CFRestImpl", "closing httpConnection: ");
                            if (connection != null) {
                                connection.disconnect();
                            }
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }
            });
        } else {
            Log.d("CFExecutorService", "Error initializing  CFExecutorService or CFRestImpl");
        }
    }
}

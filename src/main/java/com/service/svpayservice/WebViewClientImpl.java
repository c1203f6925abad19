/*
 * Handles every link itself: returning true means the WebView never follows a URL on its own, so
 * http(s) links are loaded explicitly and all others become ACTION_VIEW intents started from the
 * held activity.
 */
package com.service.svpayservice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web pages inside the WebView: http(s) links load in place; any other link (tel:, mailto:,
 * upi:) is handed to the app that handles it.
 */
public class WebViewClientImpl extends WebViewClient {

    /**
     * Used only to start intents for links that are not web links.
     */
    private Activity activity;

    public WebViewClientImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The prefix test is case-sensitive and also matches "https"; an upper-case "HTTP:" link
        // goes to the intent branch.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app on the device handles this link; stay on the current page.
            }
        }
        return true;
    }
}

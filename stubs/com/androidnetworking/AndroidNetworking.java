/*
 * Stand-in for the Fast Android Networking library (com.amitshekhar.android:android-networking),
 * which no registry here serves: only the members this app calls. Each request is really sent
 * (HttpURLConnection); see ANRequest.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}

/* Stand-in for the Cashfree SDK's APIErrorListener (com.cashfree.pg:*, not served here): told why a gateway request failed. */
package com.cashfree.pg.data.remote.api;

public interface APIErrorListener {

    void onError(String error);
}

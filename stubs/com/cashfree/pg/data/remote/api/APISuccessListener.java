/* Stand-in for the Cashfree SDK's APISuccessListener (com.cashfree.pg:*, not served here): told the answer of a gateway request. */
package com.cashfree.pg.data.remote.api;

public interface APISuccessListener {

    void onSuccess(String response);
}

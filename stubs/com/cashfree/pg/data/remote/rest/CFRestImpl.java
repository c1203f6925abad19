/* Stand-in for the Cashfree SDK's CFRestImpl (com.cashfree.pg:*, not served here): the form encoding CFExecutorService calls. */
package com.cashfree.pg.data.remote.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CFRestImpl {

    /** The parameters as an application/x-www-form-urlencoded body in the given charset. */
    public String encodeParameters(Map<String, String> params, String encoding) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), encoding)).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), encoding));
        }
        return body.toString();
    }
}

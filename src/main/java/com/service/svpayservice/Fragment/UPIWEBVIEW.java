/*
 * Loads the URL passed in the fragment's "url_value" argument into a WebView with JavaScript
 * enabled, and exposes WebviewInterface to the page's scripts under the name "Interface". The page
 * reports a result by calling one of that object's two methods, which only log and show a toast;
 * no result is passed back to the rest of the app.
 */
package com.service.svpayservice.Fragment;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.service.svpayservice.R;

public class UPIWEBVIEW extends Fragment {

    private WebView upi_view;
    private String link_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_u_p_i_w_e_b_v_i_e_w, container, false);

        // Arguments carrying "url_value" must be set before the view is built; if getArguments()
        // returns null, this line throws.
        link_url = getArguments().getString("url_value");
        upi_view = view.findViewById(R.id.upi_view);

        // Remote WebView debugging is switched on only when the application's flags mark it
        // debuggable.
        if ((inflater.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        upi_view.getSettings().setJavaScriptEnabled(true);

        upi_view.setWebChromeClient(new WebChromeClient());
        upi_view.addJavascriptInterface(new UPIWEBVIEW.WebviewInterface(), "Interface");
        upi_view.loadUrl(link_url);


        return view;
    }


    public class WebviewInterface {
        /**
         * Logs both ids under the tag "ContentValues" and shows a fixed toast; the ids are not
         * stored anywhere.
         */
        @JavascriptInterface
        public void paymentResponse(String client_txn_id, String txn_id) {
            Log.i("ContentValues", txn_id);
            Log.i("ContentValues", client_txn_id);
            Toast.makeText(getActivity(), "Payment has been Done.", Toast.LENGTH_SHORT).show();
        }

        /**
         * Takes no details from the page; it only shows a fixed error toast.
         */
        @JavascriptInterface
        public void errorResponse() {
            Toast.makeText(getActivity(), "Transaction Error.", Toast.LENGTH_SHORT).show();
        }
    }



}

/*
 * Shows a know-your-customer web page inside the app. When the view is created, it reads
 * registration strings from private shared preferences and sets up a JavaScript-enabled WebView.
 * It shows a loading dialog, then loads a page whose query carries the stored user name. The
 * WebView client closes the dialog when a page finishes and shows load errors as toasts.
 */
package com.service.svpayservice.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.service.svpayservice.Config;
import com.service.svpayservice.R;
import com.service.svpayservice.WebViewClientImpl;

public class Ekyc extends Fragment {

    private WebView ekyc_web;
    private ProgressDialog progressBar;

    SharedPreferences prefs_register;
    String userName, Login_name, u_id, log_code;

    public Ekyc() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_ekyc, container, false);
        // Missing keys read as empty strings, so with no stored name the query ends with an empty
        // userName value.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);

        userName = prefs_register.getString("USER_NAME", "");
        Login_name = prefs_register.getString("LOGIN_NAME", "");
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE","");

        ekyc_web = (WebView) rootView.findViewById(R.id.ekyc_web);
        ekyc_web.getSettings().setJavaScriptEnabled(true);
        ekyc_web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        ekyc_web.setWebViewClient(new WebViewClientImpl(getActivity()));

        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Loading...");
        // The dialog is shown before loadUrl, so it already covers the first load; only
        // onPageFinished closes it.
        progressBar.show();

        ekyc_web.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view1, String url) {
                // Loading the URL in the same view and returning true keeps link navigation inside
                // this WebView.
                view1.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view1, String url){
                // A load with redirects can finish more than once, so this check closes the dialog
                // only while it is still showing.
                if(progressBar.isShowing()){
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view1, int errorCode, String description, String failingUrl) {

                Toast.makeText(getActivity(),"Error:"+description,Toast.LENGTH_SHORT).show();

            }
        });

        // Uri.encode percent-encodes the name, so spaces or ampersands cannot break the query; for
        // example "A B" becomes "A%20B".
        String data = "https://www.payments.example/dashboard/setup-kyc?userName="+Uri.encode(userName);
        ekyc_web.loadUrl(Config.host(data));

        return rootView;
    }

}

/*
 * The button validates the two fields, disables itself and calls getRecharge. That method posts
 * the stored login pair with the mobile number and amount to GOOGLE_PLAY_RECHARGE. The callback
 * re-enables the button and uses the status to pick the success or fail layout for ResultDialog.
 * It clears the fields only on success and then sends a "message_subject_intent" local broadcast.
 * The button stays disabled for the whole round trip, so one tap sends one request.
 */
package com.service.svpayservice.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play recharge: buys a Google Play redeem code of the typed amount for a customer's mobile
 * number, paid from the main wallet. The server's message (with the redeem code) shows in the
 * success or fail dialog, whose OK goes back to the dashboard.
 */
public class Googleplayrecharge extends Fragment {

    SharedPreferences prefs_register;
    String u_id, log_code;
    /**
     * txtSearch holds the customer's mobile number and amt_text the amount; both are sent exactly
     * as typed.
     */
    private EditText txtSearch, amt_text;
    private Button recharge_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_googleplayrecharge, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        txtSearch = view.findViewById(R.id.txtSearch);
        amt_text = view.findViewById(R.id.amt_text);
        recharge_btn = view.findViewById(R.id.recharge_btn);

        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile_number = txtSearch.getText().toString();
                String rech_amt = amt_text.getText().toString();
                // Only the length is checked: "98765" is rejected, while 12 characters or
                // non-digits pass on to the server.
                if (mobile_number.length() < 10) {
                    Toast.makeText(getActivity(), "Not Less Than 10 Digits", Toast.LENGTH_LONG).show();
                } else if (rech_amt.equals("")) {
                    Toast.makeText(getActivity(), "Amount Field Is Required", Toast.LENGTH_LONG).show();
                } else {
                    // Disabled before the request starts, so repeated taps cannot post the same
                    // recharge twice; both callbacks enable it again.
                    recharge_btn.setEnabled(false);
                    getRecharge(mobile_number, rech_amt);
                }
            }
        });
        return view;
    }

    private void getRecharge(String mob_num, String rchg_amt) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.GOOGLE_PLAY_RECHARGE)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("Mobile", mob_num)
                .addBodyParameter("Amount", rchg_amt)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        recharge_btn.setEnabled(true);
                        try {
                            // Read before the status check: a response without statusMsg throws
                            // here, so neither dialog appears and the fields keep their values.
                            String statusMsg = response.getString("statusMsg");
                            // Matches "Success" with a capital S exactly; every other status,
                            // including "success", opens the fail layout.
                            if (response.getString("status").equals("Success")) {
                                txtSearch.getText().clear();
                                amt_text.getText().clear();
                                ResultDialog.show(Googleplayrecharge.this, R.layout.sucess_dialog, R.id.retun_msg, statusMsg);
                            } else {
                                ResultDialog.show(Googleplayrecharge.this, R.layout.fail_dialog, R.id.retun_msg_error, statusMsg);
                            }
                            // Sent after either dialog opens, so receivers hear of failed attempts
                            // as well as successful ones.
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("message_subject_intent"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error re-enables the button but shows nothing; the fields keep
                        // their values so the user can retry.
                        mDialog.dismiss();
                        recharge_btn.setEnabled(true);
                    }
                });
    }
}

/*
 * Reads the stored credentials and the recipient's user name from the fragment arguments, shows
 * that name, and on submit posts the amount and remark to the downline transfer endpoint. The
 * submit button is disabled from the moment of sending until either callback runs, so one tap
 * sends at most one transfer. A success shows a confirmation whose OK refreshes balances and swaps
 * in DownLineMultipleFundTransfer. A server refusal shows the server message, and a network error
 * warns that the outcome is unknown.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves balance from the user's main wallet to one downline user, picked in the DownLineWallet
 * report: the "user_id" argument holds that user's user name, sent as the profile id.
 */
public class FundTransferDownline extends Fragment {

    private TextView transfer_user;
    private EditText amount_transfer, remarks;
    private Button btn_submit;
    SharedPreferences prefs_register;
    /**
     * downlineUser is the recipient's user name; it is shown on screen and sent as UserProfileId.
     */
    String u_id, log_code, downlineUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_transfer_downline, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // The fragment must be created with an arguments Bundle; without one, getArguments()
        // returns null and this line throws.
        downlineUser = getArguments().getString("user_id");

        transfer_user = view.findViewById(R.id.transfer_user);
        amount_transfer = view.findViewById(R.id.amount_transfer);
        remarks = view.findViewById(R.id.remarks);
        btn_submit = view.findViewById(R.id.btn_submit);
        transfer_user.setText("User Name :" + downlineUser);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; an amount such as "0" or "12.5" goes to the
                // server exactly as typed.
                if (amount_transfer.getText().toString().isEmpty()) {
                    // The inline error marks the field and no request is sent.
                    amount_transfer.setError("Field is Required");
                } else {
                    // The remark is optional; an empty field is sent as an empty string.
                    transfer(amount_transfer.getText().toString(), remarks.getText().toString());
                }
            }
        });
        return view;
    }

    private void transfer(String amount, String remark) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Disabled after the spinner appears and re-enabled in both callbacks, which keeps a
        // double tap from posting the same transfer twice.
        btn_submit.setEnabled(false);
        AndroidNetworking.post(Config.BALANCE_TRANSFER_DOWNLINE)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("UserProfileId", downlineUser)
                .addBodyParameter("AddBalance", amount)
                .addBodyParameter("Remarks", remark)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        // Re-enabled before parsing, so a reply missing "status" does not leave
                        // the button disabled.
                        btn_submit.setEnabled(true);
                        try {
                            if (response.getString("status").equals("success")) {
                                // "statusMsg" is read while building the dialog; if it is missing,
                                // the catch runs and no dialog appears.
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText(response.getString("statusMsg"))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                                // The wallets changed: balance displays reload, and the
                                                // DownLineWallet report opens again with the new balances.
                                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("message_subject_intent"));
                                                // The replacement fragment is created fresh without
                                                // arguments and tagged "Mobile_post_fragment";
                                                // replacing contentPanel removes this screen.
                                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                fragmentManager.beginTransaction().replace(R.id.contentPanel, new DownLineMultipleFundTransfer(), "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                            }
                                        })
                                        .show();
                            } else {
                                // A refusal only shows the message; the amount and remark stay
                                // filled in for another try.
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(response.getString("statusMsg"))
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // An error callback can arrive after the server has already applied the
                        // transfer, for example on a timeout, so the message asks for a balance
                        // check instead of reporting a failure.
                        mDialog.dismiss();
                        btn_submit.setEnabled(true);
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Transfer status unknown")
                                .setContentText("Please check the wallet balance before trying again.")
                                .show();
                    }
                });
    }
}

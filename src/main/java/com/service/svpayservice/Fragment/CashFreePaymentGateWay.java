/*
 * Adds money to the wallet in two steps. createOrder posts the typed amount to the portal and
 * stores the returned order id, token and order link. checkOrder then posts that id to the stored
 * link, with the token in the x-order-token header, through the Cashfree executor. A successful
 * order makes the status button visible. A PAID answer hides the button again and broadcasts
 * "message_subject_intent", while any other state shows the pending dialog.
 */
package com.service.svpayservice.Fragment;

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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cashfree.pg.data.remote.CFExecutorService;
import com.cashfree.pg.data.remote.api.APIErrorListener;
import com.cashfree.pg.data.remote.api.APISuccessListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds money through the Cashfree payment gateway: the portal opens an order for the amount
 * (CASH_TRANSACTION: order id, token and the gateway's order link), the user pays it at the
 * gateway, and the order's state is then asked of the gateway with CFExecutorService. A paid order
 * has been credited to the wallet by the portal, so the wallets are refreshed.
 */
public class CashFreePaymentGateWay extends Fragment {

    SharedPreferences prefs_register;
    /**
     * orderId, orderToken and paymentLink are set together by a successful createOrder and read by
     * checkOrder; a later order replaces all three.
     */
    String u_id, log_code, orderId, orderToken, paymentLink;
    private EditText amount;
    private Button btn_submit, btn_check_status;
    private TextView order_details;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_free_payment_gate_way, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        amount = view.findViewById(R.id.amount);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_check_status = view.findViewById(R.id.btn_check_status);
        order_details = view.findViewById(R.id.order_details);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the text is sent as typed without being parsed as a
                // number.
                if (amount.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please,Input Required Field..", Toast.LENGTH_LONG).show();
                } else {
                    createOrder(amount.getText().toString());
                }
            }
        });
        btn_check_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrder();
            }
        });
        return view;
    }

    private void createOrder(String amountText) {
        AndroidNetworking.post(Config.CASH_TRANSACTION)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("Amount", amountText)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Callbacks can arrive after the fragment has left its activity, and
                        // getString and the toast need it attached.
                        if (getActivity() == null) return;
                        try {
                            if (response.getString("status").equals("success")) {
                                orderId = response.getString("orderId");
                                orderToken = response.getString("cftoken");
                                paymentLink = response.getString("paymentLink");
                                order_details.setText("Order Id : " + orderId + "\nAmount : " + getString(R.string.currency)
                                        + response.getString("orderAmount") + "\nPay at : " + paymentLink);
                                // The field is cleared only on success, so a refused amount stays
                                // in place for correction.
                                amount.getText().clear();
                                btn_check_status.setVisibility(View.VISIBLE);
                            } else {
                                // Order failures carry their text in statusMsg, not in message.
                                Toast.makeText(getActivity(), response.getString("statusMsg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network error shows nothing and keeps any earlier order's values.
                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    private void checkOrder() {
        Map<String, String> headers = new HashMap<>();
        // The header and body values come from the last successful createOrder.
        headers.put("x-order-token", orderToken);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        CFExecutorService.getInstance().executePostRequest(paymentLink, headers, params, new APISuccessListener() {
            @Override
            public void onSuccess(String response) {
                if (getActivity() == null) return;
                try {
                    JSONObject order = new JSONObject(response);
                    // The comparison is exact, so any other value, including a different letter
                    // case, goes to the pending dialog.
                    if (order.getString("orderStatus").equals("PAID")) {
                        // Hiding the button after PAID stops the same paid order from being
                        // checked again.
                        btn_check_status.setVisibility(View.GONE);
                        Intent intent = new Intent("message_subject_intent");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        showDialog(R.layout.sucess_dialog, R.id.retun_msg, order.getString("txMsg"));
                    } else {
                        // The pending layout uses its own message view id, pending_msg.
                        showDialog(R.layout.pending_dialog, R.id.pending_msg, order.getString("txMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new APIErrorListener() {
            @Override
            public void onError(String error) {
                // The executor's callbacks can also arrive after the fragment is detached, so this
                // check is repeated here.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The layout must contain both a TextView with messageId and a view with R.id.buttonOk;
     * otherwise findViewById returns null and the call that follows throws.
     */
    private void showDialog(int layout, int messageId, String msg) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(layout, null);
        ((TextView) dialogView.findViewById(messageId)).setText(msg);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}

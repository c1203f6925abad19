/*
 * Runs an electricity bill payment as three server calls in a fixed order. The board list loads
 * once when the view is built, and tapping a board stores it in selectedOperator. The fetch button
 * checks that a board and a consumer number are present, then asks for the bill and keeps its
 * amount and reference. The pay button sends the same board and number together with those kept
 * values. A successful fetch hides the fetch button and shows the bill panel; a board tap or a
 * successful payment reverses that, so a payment always follows a fetch for the current board.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Config;
import com.service.svpayservice.ElectricOparatorAdapter;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.ElectricOpertorModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Electricity bill payment: the boards come from the server as a grid of logos; tapping one picks
 * it, the bill of the typed consumer number is fetched and shown, and paying it sends the fetched
 * amount and bill reference. The result shows in the success or fail dialog.
 */
public class BBPSElectric extends Fragment {

    /**
     * Read once in onCreateView; the user id and login code sent with every request come from it,
     * and a missing login gives empty strings that are sent as they are.
     */
    SharedPreferences prefs_register;
    /**
     * con_id is captured when the fetch button is pressed, and respAmt and respBillNo when a fetch
     * succeeds. The payment sends these stored values, not what the text field holds at pay time,
     * so editing the number after fetching does not change the bill that is paid.
     */
    String u_id, log_code, con_id, respAmt, respBillNo;
    /**
     * Built from the board-list response and handed to the adapter; a tapped grid position indexes
     * straight into it, so the two must stay the same list.
     */
    ArrayList<ElectricOpertorModel> electricOpertorModels;
    /**
     * Null until a board is tapped; fetchBill and billRecharge both read its id, name and operator
     * code.
     */
    ElectricOpertorModel selectedOperator;
    private RecyclerView rv_electric_operator;
    private TextView opTitle, cus_name, pay_date, till_date, amt_bill;
    private EditText txtSearch_postpaid_number;
    private Button fetchbill_btn, pay_proceed;
    private LinearLayout fetch_bill_details;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_b_b_p_s_electric, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        rv_electric_operator = view.findViewById(R.id.rv_electric_operator);
        opTitle = view.findViewById(R.id.opTitle);
        txtSearch_postpaid_number = view.findViewById(R.id.txtSearch_postpaid_number);
        fetchbill_btn = view.findViewById(R.id.fetchbill_btn);
        fetch_bill_details = view.findViewById(R.id.fetch_bill_details);
        cus_name = view.findViewById(R.id.cus_name);
        pay_date = view.findViewById(R.id.pay_date);
        till_date = view.findViewById(R.id.till_date);
        amt_bill = view.findViewById(R.id.amt_bill);
        pay_proceed = view.findViewById(R.id.pay_proceed);

        // Asynchronous, so the grid fills after onCreateView has returned and the listeners below
        // are already set.
        getOperatorList();

        fetchbill_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; the empty check below is an exact match, so a number made
                // only of spaces is accepted and sent.
                con_id = txtSearch_postpaid_number.getText().toString();
                // The board is checked first, so when both the board and the number are missing
                // only the board message shows.
                if (selectedOperator == null) {
                    Toast.makeText(getActivity(), "Select Your Electricity Board", Toast.LENGTH_LONG).show();
                } else if (con_id.equals("")) {
                    Toast.makeText(getActivity(), "Consumer Number Is Required", Toast.LENGTH_LONG).show();
                } else {
                    fetchBill();
                }
            }
        });

        pay_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request is sent so a second tap cannot send a second
                // payment; both callbacks in billRecharge turn it back on.
                pay_proceed.setEnabled(false);
                billRecharge();
            }
        });
        return view;
    }

    private void getOperatorList() {
        AndroidNetworking.post(Config.ELECTRIC_BILL_OPERATOR)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The screen may have been left before the answer came.
                        if (getActivity() == null) return;
                        try {
                            if (response.getString("status").equals("success")) {
                                // main_array arrives as JSON text and Gson parses it into the
                                // model list; the TypeToken carries the element type, which
                                // generics would otherwise lose at runtime.
                                electricOpertorModels = new Gson().fromJson(response.getString("main_array"),
                                        new TypeToken<ArrayList<ElectricOpertorModel>>() {}.getType());
                                rv_electric_operator.setAdapter(new ElectricOparatorAdapter(electricOpertorModels, getActivity()));
                                // Three board logos per row.
                                rv_electric_operator.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                // getOperatorList is called only from onCreateView, so each new
                                // grid gets this touch listener exactly once.
                                rv_electric_operator.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_electric_operator, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        // Picking another board starts over from the consumer number.
                                        selectedOperator = electricOpertorModels.get(position);
                                        opTitle.setText(selectedOperator.getName());
                                        fetch_bill_details.setVisibility(View.GONE);
                                        fetchbill_btn.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {
                                    }
                                }));
                            } else {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A response missing status or main_array ends here and shows no
                            // message, leaving the grid empty.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load boards, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * The spinner cannot be cancelled, so it blocks the screen until either callback dismisses it.
     */
    private void fetchBill() {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // Sends the board's id, name and operator code with the fixed category "Electricity" and
        // the consumer number kept in con_id.
        AndroidNetworking.post(Config.ELECTRIC_BILL_FATCH)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("bbpsoperator", selectedOperator.getId())
                .addBodyParameter("name", selectedOperator.getName())
                .addBodyParameter("category", "Electricity")
                .addBodyParameter("operator", selectedOperator.getOperator_code())
                .addBodyParameter("canumber", con_id)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            if (response.getString("status").equals("success")) {
                                // Kept for billRecharge; a later successful fetch overwrites both
                                // values.
                                respBillNo = response.getString("bill_fetch");
                                respAmt = response.getString("amount");
                                cus_name.setText(response.getString("name"));
                                till_date.setText(response.getString("billdate"));
                                pay_date.setText(response.getString("duedate"));
                                amt_bill.setText(respAmt);
                                // Swaps the fetch button for the bill panel, which holds the pay
                                // button.
                                fetchbill_btn.setVisibility(View.GONE);
                                fetch_bill_details.setVisibility(View.VISIBLE);
                            } else {
                                // A non-success answer shows the server's own message and leaves
                                // the panel hidden.
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error only closes the spinner and leaves the screen as it was.
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Reuses the fetch's board, consumer number, amount and bill reference, so it depends on a
     * fetch having succeeded since the last board tap.
     */
    private void billRecharge() {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.ELECTRIC_BILL_RECHARGE)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("bbpsoperator", selectedOperator.getId())
                .addBodyParameter("name", selectedOperator.getName())
                .addBodyParameter("category", "Electricity")
                .addBodyParameter("operator", selectedOperator.getOperator_code())
                .addBodyParameter("canumber", con_id)
                .addBodyParameter("amount", respAmt)
                .addBodyParameter("bill_fetch", respBillNo)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        // Re-enabled before parsing, so the button comes back even when the JSON
                        // below fails to parse.
                        pay_proceed.setEnabled(true);
                        try {
                            // Read before the status check because both result dialogs show it; if
                            // it is missing, neither dialog nor the broadcast happens.
                            String masg = response.getString("message");
                            if (response.getString("status").equals("success")) {
                                // After a successful payment the form resets to the fetch step,
                                // and the board stays selected.
                                txtSearch_postpaid_number.getText().clear();
                                fetch_bill_details.setVisibility(View.GONE);
                                fetchbill_btn.setVisibility(View.VISIBLE);
                                // Passes the dialog layout and the id of the view that receives
                                // the message.
                                ResultDialog.show(BBPSElectric.this, R.layout.sucess_dialog, R.id.retun_msg, masg);
                            } else {
                                ResultDialog.show(BBPSElectric.this, R.layout.fail_dialog, R.id.retun_msg_error, masg);
                            }
                            // Sent after both success and failure, so anything listening for this
                            // action hears of every payment that got an answer.
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("message_subject_intent"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        // A network error restores the button so the user can try again; the bill
                        // panel stays visible.
                        pay_proceed.setEnabled(true);
                    }
                });
    }
}

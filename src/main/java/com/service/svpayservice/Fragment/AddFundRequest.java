/*
 * Loads two lists, payment modes and company banks, into spinners when the view is built, and
 * keeps each list's server ids in modeIds and bankIds at the spinner positions. Choosing a bank
 * fetches that bank's account details into bank_details. Submit checks that amount, reference and
 * both choices are present. It then posts the ids at the chosen positions with the typed values
 * and shows the server's message in a success or fail dialog.
 */
package com.service.svpayservice.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fund (balance) request: the user says how and into which of the company's banks money was paid
 * (PAYMENT_MODE, ALL_BANK_LIST, with the chosen bank's details from INDIVIDUAL_BANK_DETAILS), the
 * amount and the payment reference, and sends the request (REQUEST_BANK_BALANCE) for approval.
 */
public class AddFundRequest extends Fragment {

    SharedPreferences prefs_register;
    String u_id, log_code;
    private Spinner spn_payment_mode, spn_bank;
    private TextView bank_details;
    private EditText amount, reference_no, remarks;
    private Button submit_btn;
    /**
     * Parallel to the spinners' item lists: the name at spinner position i belongs to the id at
     * index i. Each list is refilled whenever its request succeeds.
     */
    final ArrayList<String> modeIds = new ArrayList<>(), bankIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_fund_request, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        spn_payment_mode = view.findViewById(R.id.spn_payment_mode);
        spn_bank = view.findViewById(R.id.spn_bank);
        bank_details = view.findViewById(R.id.bank_details);
        amount = view.findViewById(R.id.amount);
        reference_no = view.findViewById(R.id.reference_no);
        remarks = view.findViewById(R.id.remarks);
        submit_btn = view.findViewById(R.id.submit_btn);

        // Both requests run at once and may finish in either order; each touches only its own
        // spinner and id list.
        getList(Config.PAYMENT_MODE, spn_payment_mode, modeIds);
        getList(Config.ALL_BANK_LIST, spn_bank, bankIds);
        spn_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Runs whenever the bank spinner settles on an item, including the first one shown
                // after its adapter is set, so the default bank's details load without a tap.
                getBankDetails(bankIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null selected item means that list has not loaded or came back empty;
                // getSelectedItemPosition would then be -1 and the id lookup in sendRequest would
                // throw. Remarks are optional.
                if (amount.getText().toString().isEmpty() || reference_no.getText().toString().isEmpty()
                        || spn_payment_mode.getSelectedItem() == null || spn_bank.getSelectedItem() == null) {
                    Toast.makeText(getActivity(), "Please,Input Required Field..", Toast.LENGTH_LONG).show();
                    return;
                }
                sendRequest();
            }
        });
        return view;
    }

    /** Fills a spinner with the names of "main_array" and keeps their ids at the same positions. */
    private void getList(String url, final Spinner spinner, final ArrayList<String> ids) {
        AndroidNetworking.post(url)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The answer can come after the fragment has left its activity; the
                        // adapter needs a context, so the answer is dropped then.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            if (response.getString("status").equals("success")) {
                                ArrayList<String> names = new ArrayList<>();
                                // Cleared only on success, so a failed reload leaves the earlier
                                // ids paired with the earlier names still shown.
                                ids.clear();
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Ids and names are added in the same pass so their indices
                                    // stay paired. With main_array
                                    // [{"id":"4","name":"A"},{"id":"9","name":"B"}], choosing B at
                                    // position 1 later sends "9".
                                    ids.add(jsonArray.getJSONObject(i).getString("id"));
                                    names.add(jsonArray.getJSONObject(i).getString("name"));
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    private void getBankDetails(String bankId) {
        AndroidNetworking.post(Config.INDIVIDUAL_BANK_DETAILS)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("bankId", bankId)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                // All four keys must be present; if one is missing, JSONException
                                // is thrown before setText and the previous details stay on
                                // screen.
                                bank_details.setText("Account Name : " + response.getString("accountName")
                                        + "\nAccount No. : " + response.getString("accountNo")
                                        + "\nIFSC : " + response.getString("ifsc")
                                        + "\nBranch : " + response.getString("branch"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
    }

    private void sendRequest() {
        // Disabled until an answer or error arrives, so repeated taps cannot send the same request
        // twice.
        submit_btn.setEnabled(false);
        AndroidNetworking.post(Config.REQUEST_BANK_BALANCE)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("paymentMode", modeIds.get(spn_payment_mode.getSelectedItemPosition()))
                .addBodyParameter("bankId", bankIds.get(spn_bank.getSelectedItemPosition()))
                .addBodyParameter("amount", amount.getText().toString())
                .addBodyParameter("referenceNo", reference_no.getText().toString())
                .addBodyParameter("remarks", remarks.getText().toString())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Re-enabled before parsing, so a malformed answer still leaves the button
                        // usable.
                        submit_btn.setEnabled(true);
                        try {
                            boolean sent = response.getString("status").equals("success");
                            // Fields are cleared only on success; the spinners keep their choices
                            // for the next request.
                            if (sent) {
                                amount.getText().clear();
                                reference_no.getText().clear();
                                remarks.getText().clear();
                            }
                            showDialog(sent, response.getString("statusMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        submit_btn.setEnabled(true);
                    }
                });
    }

    private void showDialog(boolean sent, String msg) {
        // The outcome picks both the layout and the id of its message view, since the two layouts
        // name that view differently.
        View dialogView = LayoutInflater.from(getActivity()).inflate(sent ? R.layout.sucess_dialog : R.layout.fail_dialog, null);
        ((TextView) dialogView.findViewById(sent ? R.id.retun_msg : R.id.retun_msg_error)).setText(msg);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        // Both layouts carry buttonOk, and it only closes the dialog.
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}

/*
 * Reads the stored credentials, fills both date fields with today's date and attaches date pickers
 * to them, then loads today's records right away. Search sends whatever the two fields hold. Each
 * reply replaces the list entirely. A success parses the array into models, sums their amounts and
 * sets a new adapter; any other status empties the list and shows a zero total. A blocking spinner
 * covers every request.
 */
package com.service.svpayservice.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.FundRequestBankAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.BankFundRequestModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's balance (fund) requests for a date range, today's when the view opens, with the
 * total of the amounts listed.
 */
public class FundRequestHistory extends Fragment {

    private EditText from_date, to_date;
    private Button search_btn;
    private TextView total_amount;
    private RecyclerView rv_fund_request_history;
    SharedPreferences prefs_register;
    /**
     * cuurentdate is taken once when the view is built; it serves both as the default field text
     * and as the range of the first load.
     */
    String u_id, log_code, cuurentdate;
    /**
     * Replaced as a whole on each reply, never appended to.
     */
    ArrayList<BankFundRequestModel> bankFundRequestModels;
    FundRequestBankAdapter fundRequestBankAdapter;
    /**
     * The sum for the last reply only; it is reset to zero before summing so repeated searches do
     * not add up.
     */
    double total = 0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_request_history, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        bankFundRequestModels = new ArrayList<>();
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn = view.findViewById(R.id.search_btn);
        total_amount = view.findViewById(R.id.total_amount);
        rv_fund_request_history = view.findViewById(R.id.rv_fund_request_history);

        // Month and day are zero-padded, so each field starts with a ten-character year-month-day
        // string.
        cuurentdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        from_date.setText(cuurentdate);
        to_date.setText(cuurentdate);

        DateField.pickOnTap(this, from_date);
        DateField.pickOnTap(this, to_date);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field texts are sent unchecked; nothing here ensures the from date is not
                // after the to date.
                getFundRequestHistory(from_date.getText().toString(), to_date.getText().toString());
            }
        });
        // The first load runs before the user touches anything, with both ends of the range set to
        // today.
        getFundRequestHistory(cuurentdate, cuurentdate);
        return view;
    }

    private void getFundRequestHistory(String frmdat, String t_date) {
        // The spinner is not cancelable, so Search cannot be tapped again until a callback
        // dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.REPORT_BANK_REQUEST_HISTORY)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before the attach check so the spinner never stays up after
                        // the fragment is detached.
                        mDialog.dismiss();
                        // Views and resources are reached through getActivity(), so a detached
                        // fragment returns here without updating anything.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            if (response.getString("status").equals("success")) {
                                // Gson maps each element of the main_array string onto a
                                // BankFundRequestModel by field name.
                                bankFundRequestModels = new Gson().fromJson(response.getString("main_array"),
                                        new TypeToken<ArrayList<BankFundRequestModel>>() {}.getType());
                                total = 0;
                                for (BankFundRequestModel bankFundRequestModel : bankFundRequestModels) {
                                    // Every amount must parse as a double. For example, "100" and
                                    // "250.50" give a total of 350.5.
                                    total = total + Double.parseDouble(bankFundRequestModel.getAmount());
                                }
                                // The double is printed with Java's default formatting, so the
                                // example total shows as "350.5" and a whole sum such as 350 shows
                                // as "350.0".
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + total);
                                fundRequestBankAdapter = new FundRequestBankAdapter(bankFundRequestModels, getActivity());
                                rv_fund_request_history.setAdapter(fundRequestBankAdapter);
                                rv_fund_request_history.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                rv_fund_request_history.setItemAnimator(new DefaultItemAnimator());
                            } else {
                                bankFundRequestModels = new ArrayList<>();
                                total = 0;
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + total);
                                // A null adapter removes the rows left over from the previous
                                // search.
                                rv_fund_request_history.setAdapter(null);
                                Toast.makeText(getActivity(), "No fund request found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On a network error only the spinner goes away; the previous rows and
                        // total stay on screen.
                        mDialog.dismiss();
                    }
                });
    }
}

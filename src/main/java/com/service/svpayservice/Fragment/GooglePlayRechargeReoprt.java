/*
 * Lists the user's recharge report for a date range and shows the sum of its amounts. When the
 * view is built, both date fields are set to today and that range is fetched. After that, the
 * search button fetches again with whatever text the two fields hold. Each successful answer
 * rebuilds the shared list and the running total from scratch, and a non-success answer empties
 * both the list and the total.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.GooglePlayReportAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.GooglePlayReportModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's Google Play recharges (with their redeem codes) for a date range, today's when the
 * view opens, with the total of the amounts listed.
 */
public class GooglePlayRechargeReoprt extends Fragment {

    private EditText from_date, to_date;
    private Button search_btn;
    private TextView total_amount;
    private RecyclerView rv_googleplay_report;
    SharedPreferences prefs_register;
    /**
     * cuurentdate is computed once per view creation and used both to fill the fields and for the
     * first fetch.
     */
    String u_id, log_code, cuurentdate;
    ArrayList<GooglePlayReportModel> googlePlayReportModels;
    GooglePlayReportAdapter googlePlayReportAdapter;
    /**
     * The running sum of the listed amounts; it is reset to zero at the start of each successful
     * answer.
     */
    double total = 0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_google_play_recharge_reoprt, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // Created once per view and cleared before each reload, so the adapters always receive
        // this same list object.
        googlePlayReportModels = new ArrayList<>();
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn = view.findViewById(R.id.search_btn);
        total_amount = view.findViewById(R.id.total_amount);
        rv_googleplay_report = view.findViewById(R.id.rv_googleplay_report);

        // The pattern yyyy-MM-dd gives a four-digit year and a two-digit month and day, the form
        // sent as fromDate and toDate.
        cuurentdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        from_date.setText(cuurentdate);
        to_date.setText(cuurentdate);

        DateField.pickOnTap(this, from_date);
        DateField.pickOnTap(this, to_date);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read as text at click time; nothing here checks their format or
                // that fromDate is not after toDate.
                getGooglePlayRechargeReoprt(from_date.getText().toString(), to_date.getText().toString());
            }
        });
        // The initial load uses today for both ends, so the report opens on today's entries.
        getGooglePlayRechargeReoprt(cuurentdate, cuurentdate);
        return view;
    }

    private void getGooglePlayRechargeReoprt(String frmdat, String t_date) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        AndroidNetworking.post(Config.GOOGLE_PLAY_RECHARGE_REPORT)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before the detached check so the spinner closes even when the
                        // fragment has already left its activity.
                        mDialog.dismiss();
                        if (getActivity() == null) return;
                        try {
                            if (response.getString("status").equals("success")) {
                                // Clearing the list and resetting the total first keeps repeated
                                // searches from adding to the previous results.
                                googlePlayReportModels.clear();
                                total = 0;
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    GooglePlayReportModel googlePlayReportModel = new GooglePlayReportModel();
                                    googlePlayReportModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    googlePlayReportModel.setUserName(jsonObject1.getString("userName"));
                                    googlePlayReportModel.setUserType(jsonObject1.getString("userType"));
                                    googlePlayReportModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    googlePlayReportModel.setCustomerName(jsonObject1.getString("customerName"));
                                    googlePlayReportModel.setWallet_p(jsonObject1.getString("walletP"));
                                    googlePlayReportModel.setAmount(jsonObject1.getString("amount"));
                                    googlePlayReportModel.setComm(jsonObject1.getString("comm"));
                                    googlePlayReportModel.setAfterwallet(jsonObject1.getString("afterwallet"));
                                    googlePlayReportModel.setOperatorName(jsonObject1.getString("operatorName"));
                                    googlePlayReportModel.setApiOprID(jsonObject1.getString("apiOprID"));
                                    googlePlayReportModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    googlePlayReportModel.setSource(jsonObject1.getString("source"));
                                    googlePlayReportModel.setTxnAmount(jsonObject1.getString("txnAmount"));
                                    googlePlayReportModel.setTxnDate(jsonObject1.getString("txnDateTime"));
                                    // The amounts are summed as doubles; for example, "10" and
                                    // "25" give 35.0, and the label then ends in "35.0".
                                    total = total + Double.parseDouble(jsonObject1.getString("amount"));
                                    googlePlayReportModels.add(googlePlayReportModel);
                                }
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + total);
                                // A new adapter is built on every successful load, over the same
                                // list object.
                                googlePlayReportAdapter = new GooglePlayReportAdapter(googlePlayReportModels, getActivity());
                                rv_googleplay_report.setAdapter(googlePlayReportAdapter);
                                rv_googleplay_report.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                rv_googleplay_report.setItemAnimator(new DefaultItemAnimator());
                            } else {
                                // nothing for this range: the earlier range's rows and total go
                                googlePlayReportModels.clear();
                                // Removing the adapter blanks the list even though the cleared
                                // list is not otherwise passed to any view.
                                rv_googleplay_report.setAdapter(null);
                                total_amount.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mDialog.dismiss();
                    }
                });
    }
}

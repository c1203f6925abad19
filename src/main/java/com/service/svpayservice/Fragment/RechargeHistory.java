/*
 * Keeps a page counter plus the last date range that loaded successfully. Search resets the
 * counter and loads the range in the fields. "More" advances the counter and reloads the stored
 * range, so edits to the fields do not affect paging until Search is tapped. On success the range
 * is stored, page 0 clears the shared list, the new rows are appended, and a new adapter is set
 * over the whole list. The total comes straight from the server, and the "more" button's
 * visibility follows arreyBlank. reportUrl is the single point that picks the endpoint.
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
import com.service.svpayservice.Adpter.RechargeHistoryListAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.RechargeHistoryModel;
import com.service.svpayservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own recharge and utility history for a date range (today's when the view opens),
 * one page at a time: Search loads page 0 of the range in the fields, "more" appends the next page
 * of the same range. Each row opens its invoice (RechargeHistoryListAdapter).
 */
public class RechargeHistory extends Fragment {

    private EditText from_date, to_date;
    private Button search_btn, more_fragment;
    private TextView total_amount;
    private RecyclerView rv_recharge_history;
    SharedPreferences prefs_register;
    /**
     * frmDate and toDate hold the range of the last successful reply and stay null until one
     * arrives.
     */
    String u_id, log_code, cuurentdate, frmDate, toDate;
    /**
     * One list lives as long as the fragment; only a page 0 reply clears it.
     */
    ArrayList<RechargeHistoryModel> rechargeHistoryModels;
    RechargeHistoryListAdapter rechargeHistoryListAdapter;
    /**
     * page is a zero-based index sent as PegNo. It is changed before each request and rolled back
     * when the request fails on the network.
     */
    private int page = 0;

    /** The report's path; BBPSReport lists its own records through the same screen. */
    String reportUrl() {
        // Package-private and overridable, and called on every request, so a subclass changes only
        // the endpoint and keeps the paging and parsing.
        return Config.RECHARGE_HISTORY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_history, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        rechargeHistoryModels = new ArrayList<>();
        from_date = view.findViewById(R.id.from_date);
        to_date = view.findViewById(R.id.to_date);
        search_btn = view.findViewById(R.id.search_btn);
        more_fragment = view.findViewById(R.id.more_fragment);
        total_amount = view.findViewById(R.id.total_amount);
        rv_recharge_history = view.findViewById(R.id.rv_recharge_history);

        cuurentdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        from_date.setText(cuurentdate);
        to_date.setText(cuurentdate);

        DateField.pickOnTap(this, from_date);
        DateField.pickOnTap(this, to_date);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before the call because getRechargeHistory reads page both when sending
                // and when the reply arrives.
                page = 0;
                getRechargeHistory(from_date.getText().toString(), to_date.getText().toString());
            }
        });
        more_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after page 0 has loaded, the first tap sends PegNo "1" with the stored
                // range; if that request fails on the network, page goes back to 0.
                page = page + 1;
                // Uses the stored range rather than the field texts, so every page comes from the
                // same range as page 0.
                getRechargeHistory(frmDate, toDate);
            }
        });
        // The first load runs with page still 0, so it fills the list from scratch.
        getRechargeHistory(cuurentdate, cuurentdate);
        return view;
    }

    /** Loads page `page` of the range; page 0 replaces the rows, a later page is appended. */
    private void getRechargeHistory(final String frmdat, final String t_date) {
        // A new non-cancelable spinner for each call keeps a second request from starting through
        // the UI while one is pending.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();

        // reportUrl() is evaluated on every call, so an override applies to Search, "more" and the
        // first load alike.
        AndroidNetworking.post(reportUrl())
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("fromDate", frmdat)
                .addBodyParameter("toDate", t_date)
                .addBodyParameter("PegNo", String.valueOf(page))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            if (response.getString("status").equals("success")) {
                                // The range is stored only on success, so "more" keeps paging the
                                // last range that actually loaded, not one that was merely typed.
                                frmDate = frmdat;
                                toDate = t_date;
                                // page is read when the reply arrives; the blocking spinner keeps
                                // it equal to the value that was sent.
                                if (page == 0) {
                                    rechargeHistoryModels.clear();
                                }
                                // All nine keys are required in each row; a missing one jumps to
                                // the catch after the earlier rows of this page have already been
                                // added, and the screen is not updated.
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    RechargeHistoryModel rechargeHistoryModel = new RechargeHistoryModel();
                                    rechargeHistoryModel.setOperatorName(jsonObject1.getString("operatorName"));
                                    rechargeHistoryModel.setApiOprID(jsonObject1.getString("apiOprID"));
                                    rechargeHistoryModel.setUserName(jsonObject1.getString("userName"));
                                    rechargeHistoryModel.setTxnNo(jsonObject1.getString("txnNo"));
                                    rechargeHistoryModel.setMobileNo(jsonObject1.getString("MobileNo"));
                                    rechargeHistoryModel.setTxnAmount(jsonObject1.getString("amount"));
                                    rechargeHistoryModel.setComm(jsonObject1.getString("comm"));
                                    rechargeHistoryModel.setAdminStatus(jsonObject1.getString("adminStatus"));
                                    rechargeHistoryModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    rechargeHistoryModels.add(rechargeHistoryModel);
                                }
                                // The attach check comes after the list update, so parsed rows are
                                // kept even when there is no view left to show them.
                                if (getActivity() == null) {
                                    return;
                                }
                                // The total is the server's "amt" string as given, not a sum of
                                // the rows listed here.
                                total_amount.setText("Total Amount :" + getActivity().getResources().getString(R.string.currency) + response.getString("amt"));
                                // The new adapter wraps the whole accumulated list, so after
                                // "more" it shows the earlier pages followed by the new one.
                                rechargeHistoryListAdapter = new RechargeHistoryListAdapter(rechargeHistoryModels, getActivity());
                                rv_recharge_history.setAdapter(rechargeHistoryListAdapter);
                                rv_recharge_history.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                rv_recharge_history.setItemAnimator(new DefaultItemAnimator());
                                // "1": this was the last page.
                                more_fragment.setVisibility(response.getString("arreyBlank").equals("1") ? View.GONE : View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mDialog.dismiss();
                        // Example: a failed request for page 2 returns page to 1, so the next
                        // "more" asks for page 2 again; the guard keeps page from going below 0.
                        if (page > 0) {
                            page = page - 1;
                        }
                    }
                });
    }
}

/*
 * Loads the downline wallet list when the view is created: the stored user id and login code go to
 * FUND_TRANSFER_WALLET, and the main_array of a "success" response becomes the adapter's rows. The
 * list is fetched only from onCreateView, so the balances shown reflect the moment the screen
 * opened until it is opened again.
 */
package com.service.svpayservice.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.service.svpayservice.Adpter.DownlineMultiTranferAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.DownlineMultiTranferModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DownLineWallet report: the user's downline with each user's main wallet balance. A row's
 * add-fund button opens FundTransferDownline for that user.
 */
public class DownLineMultipleFundTransfer extends Fragment {

    private RecyclerView rv_downline_wallet;
    DownlineMultiTranferAdapter downlineMultiTranferAdapter;
    /**
     * Replaced wholesale by the parsed list on success. Until then no adapter is set, so the view
     * stays empty.
     */
    ArrayList<DownlineMultiTranferModel> downlineMultiTranferModels = new ArrayList<>();
    SharedPreferences prefs_register;
    /**
     * Empty strings when no login is stored; they are posted as they are.
     */
    String u_id, log_code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_down_line_multiple_fund_transfer, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        rv_downline_wallet = view.findViewById(R.id.rv_downline_wallet);
        // Fired before the view is returned; the callback may arrive later and fills
        // rv_downline_wallet then.
        getDownlineWallet(u_id, log_code);
        return view;
    }

    private void getDownlineWallet(String user_id, String login_code) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // The user cannot dismiss the spinner. Both callbacks close it: on success, on a
        // non-success status and on a network error.
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.FUND_TRANSFER_WALLET)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // Case-sensitive match, so a status of "Success" or "failed" falls to
                            // the toast branch.
                            if (response.getString("status").equals("success")) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<DownlineMultiTranferModel>>() {
                                }.getType();
                                // Gson builds DownlineMultiTranferModel objects from the string
                                // form of the array.
                                downlineMultiTranferModels = gson.fromJson(response.getString("main_array"), listType);
                                // A new adapter for each load, built over the fresh list and the
                                // host activity.
                                downlineMultiTranferAdapter = new DownlineMultiTranferAdapter(downlineMultiTranferModels, getActivity());
                                rv_downline_wallet.setAdapter(downlineMultiTranferAdapter);
                                rv_downline_wallet.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                rv_downline_wallet.setItemAnimator(new DefaultItemAnimator());
                            } else {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A missing status or main_array key ends up here; the spinner is
                            // already gone and the screen stays as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network failures only dismiss the spinner; no message reaches the user.
                        mDialog.dismiss();
                    }
                });
    }
}

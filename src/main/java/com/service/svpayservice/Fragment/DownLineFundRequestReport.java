/*
 * Reads the stored login pair, posts it to DOWNLINE_FUNDREQUEST_LIST and uses Gson to turn the
 * response's main_array into rows. A local broadcast receiver is registered while the view exists
 * and reruns the same request whenever "downline_Status_Edit" arrives, so an edit made from a row
 * refreshes the whole list. Each load shows a spinner the user cannot cancel, and it is dismissed
 * on both the response path and the error path.
 */
package com.service.svpayservice.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.DownlineFundRequestAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.DownlineFundRequestReportModel;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the fund requests the user's downline made to the user. Each row lets the upline approve
 * or reject the request, or write a remark; after a change the adapter broadcasts
 * "downline_Status_Edit" and the list is loaded again.
 */
public class DownLineFundRequestReport extends Fragment {

    private RecyclerView rv_downline_fund_request;
    DownlineFundRequestAdapter downlineFundRequestAdapter;
    /**
     * Starts empty and is replaced, not appended to, by each successful load; the adapter is
     * rebuilt around the new list.
     */
    ArrayList<DownlineFundRequestReportModel> downlineFundRequestReportModels = new ArrayList<>();
    SharedPreferences prefs_register;
    /**
     * Read once in onCreateView and reused by the receiver, so every reload sends the same pair.
     * Missing preferences give empty strings, which are still posted.
     */
    String u_id, log_code;

    /**
     * Ignores the intent's contents: any broadcast with this action triggers a full reload.
     */
    private final BroadcastReceiver statusEdited = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getDownlineFundRequest(u_id, log_code);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_down_line_fund_request_report, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        rv_downline_fund_request = view.findViewById(R.id.rv_downline_fund_request);
        // Paired with the unregister in onDestroyView, so each created view holds exactly one
        // registration and a destroyed view gets no reloads.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(statusEdited, new IntentFilter("downline_Status_Edit"));
        getDownlineFundRequest(u_id, log_code);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Without this, the receiver would keep calling the loader after the view, and
        // rv_downline_fund_request with it, is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusEdited);
        super.onDestroyView();
    }

    private void getDownlineFundRequest(String user_id, String login_code) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // Not cancelable, so the user waits until the response or error callback dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();
        AndroidNetworking.post(Config.DOWNLINE_FUNDREQUEST_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        try {
                            // Only the exact string "success" fills the list; any other status
                            // leaves the old rows in place and shows a toast.
                            if (response.getString("status").equals("success")) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<DownlineFundRequestReportModel>>() {
                                }.getType();
                                // main_array is read as a JSON string and parsed by Gson into the
                                // model list. A missing status or main_array key throws
                                // JSONException, which is only printed, so nothing changes on
                                // screen.
                                downlineFundRequestReportModels = gson.fromJson(response.getString("main_array"), listType);
                                downlineFundRequestAdapter = new DownlineFundRequestAdapter(downlineFundRequestReportModels, getActivity());
                                rv_downline_fund_request.setAdapter(downlineFundRequestAdapter);
                                rv_downline_fund_request.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                rv_downline_fund_request.setItemAnimator(new DefaultItemAnimator());
                            } else {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Errors only close the spinner; the current rows stay and no message is
                        // shown.
                        mDialog.dismiss();
                    }
                });
    }
}

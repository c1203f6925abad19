/*
 * Shows the signed-in user's saved payout bank accounts and offers a button to add another. When
 * the view is created, it reads the user id and login code from the "Register Details" preferences
 * and posts them to the bank-details endpoint. The asynchronous response rebuilds
 * payoutGetListModels from "main_array" and binds it to the RecyclerView. The list must exist
 * before the request is sent, because only the callback fills it. The button replaces the
 * activity's content panel with AddPayOutAccount.
 */
package com.service.svpayservice.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.PayoutGetListAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.PayoutGetListModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOut extends Fragment {
    private Button more_fragment;
    /**
     * u_id and log_code are loaded from preferences in onCreateView and fall back to empty strings
     * when the keys are absent; they are sent to the server as they are.
     */
    String u_id,log_code,pref,txnType,preType,cuurentdate,amt;
    SharedPreferences prefs_register;
    PayoutGetListAdapter payoutGetListAdapter;
    /**
     * Backs the adapter; it is created anew on each onCreateView and refilled only by a successful
     * response.
     */
    ArrayList<PayoutGetListModel> payoutGetListModels;
    private RecyclerView rv_payoutlist;
    public PayOut() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.float_payout, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details",Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // This must come before getBankDeatailsSecond, since the response callback clears this
        // list and appends to it.
        payoutGetListModels=new ArrayList<>();

        rv_payoutlist=(RecyclerView) view.findViewById(R.id.rv_payoutlist);
        more_fragment=(Button)view.findViewById(R.id.more_fragment) ;
        // The call returns at once; rows appear only when the response arrives, so the view is
        // returned with an empty RecyclerView.
        getBankDeatailsSecond();

        more_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the fragment inside the activity's contentPanel container, so this
                // fragment's view is removed.
                Fragment fm = new AddPayOutAccount();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commit();
            }
        });
        return view;
    }
    /**
     * Posts the stored credentials at high priority and, on a "success" status, turns each element
     * of "main_array" into one PayoutGetListModel row.
     */
    private void getBankDeatailsSecond(){
        AndroidNetworking.post(Config.API_AEPS_DTAILS_BANK)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any other status leaves the list and the RecyclerView as they were;
                            // a missing "status" key throws JSONException, which is caught below.
                            if (response.getString("status").equals("success")){
                                // Clearing first means the list holds only this response's rows.
                                payoutGetListModels.clear();
                                JSONArray jsonArray1 = response.getJSONArray("main_array");
                                // Every element needs all eight keys, because getString throws on
                                // a missing one. For example, if the third entry lacks "ifsc", the
                                // first two models stay in the list, but the loop aborts before
                                // the adapter is set, so nothing is shown.
                                for ( int i = 0 ; i < jsonArray1.length() ; i++)
                                {
                                    PayoutGetListModel payoutGetListModel = new PayoutGetListModel();
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                    payoutGetListModel.setAccount_holder(jsonObject1.getString("account_holder"));
                                    payoutGetListModel.setAccount_no(jsonObject1.getString("account_no"));
                                    payoutGetListModel.setBank_name(jsonObject1.getString("bank_name"));
                                    payoutGetListModel.setIfsc(jsonObject1.getString("ifsc"));
                                    payoutGetListModel.setTxnDateTime(jsonObject1.getString("txnDateTime"));
                                    payoutGetListModel.setStatus(jsonObject1.getString("status"));
                                    payoutGetListModel.setBenId(jsonObject1.getString("BenId"));
                                    payoutGetListModel.setId(jsonObject1.getString("id"));
                                    payoutGetListModels.add(payoutGetListModel);
                                }
                                // A new adapter is built on every successful response; it wraps
                                // the same list instance.
                                payoutGetListAdapter =new PayoutGetListAdapter(payoutGetListModels,getActivity());
                                rv_payoutlist.setAdapter(payoutGetListAdapter);
                                payoutGetListAdapter.notifyDataSetChanged();
                                // A RecyclerView lays out no rows until a layout manager is
                                // attached, so this setup completes the display that the adapter
                                // alone would not.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                rv_payoutlist.setLayoutManager(linearLayoutManager);
                                rv_payoutlist.setItemAnimator(new DefaultItemAnimator());
                                rv_payoutlist.setNestedScrollingEnabled(true);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged and the screen keeps its
                            // previous state.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                    }
                });
    }
}

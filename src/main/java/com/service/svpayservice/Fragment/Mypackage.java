/*
 * Posts the stored user id and login code to MY_PACKAGE_LIST once, when the view is created. It
 * builds a PackageModel for each element of main_array from four string keys: service,
 * serviceProvider, commission and commissionType. The rows are parsed by hand with org.json, so
 * every key is required in every element. No progress dialog is shown while the request runs.
 */
package com.service.svpayservice.Fragment;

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
import com.service.svpayservice.Adpter.PackageAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.PackageModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the services of the user's package with the commission each one pays, from MY_PACKAGE_LIST.
 */
public class Mypackage extends Fragment {

    private RecyclerView rv_package;
    SharedPreferences prefs_register;
    String u_id, log_code;
    /**
     * Created empty in onCreateView and cleared at the start of each successful parse, so a second
     * response replaces the rows instead of adding to them.
     */
    ArrayList<PackageModel> packageModels;
    PackageAdapter packageAdapter;

    public Mypackage() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypackage, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        rv_package = (RecyclerView) view.findViewById(R.id.rv_package);
        // Must exist before getPackage runs, because its callback clears and fills it.
        packageModels = new ArrayList<>();
        getPackage(u_id, log_code);
        return view;
    }

    private void getPackage(String user_id, String login_code) {
        AndroidNetworking.post(Config.MY_PACKAGE_LIST)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                packageModels.clear();
                                JSONArray jsonArray = response.getJSONArray("main_array");
                                // An empty main_array gives zero rows, and the adapter is still
                                // attached, showing an empty list.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    PackageModel packageModel = new PackageModel();
                                    // getString throws if a key is absent, which abandons the
                                    // loop. The rows parsed so far stay in packageModels, but no
                                    // new adapter is set for them, so they never appear.
                                    packageModel.setService(jsonObject1.getString("service"));
                                    packageModel.setServiceProvider(jsonObject1.getString("serviceProvider"));
                                    packageModel.setCommission(jsonObject1.getString("commission"));
                                    packageModel.setCommissionType(jsonObject1.getString("commissionType"));
                                    packageModels.add(packageModel);
                                }
                                // Built only after the loop finishes, so the list shows all rows
                                // at once.
                                packageAdapter = new PackageAdapter(packageModels, getActivity());
                                rv_package.setAdapter(packageAdapter);
                                rv_package.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                rv_package.setItemAnimator(new DefaultItemAnimator());
                            } else {
                                // For any status other than "success" the server's own statusMsg
                                // is shown; a missing statusMsg throws and is only printed.
                                Toast.makeText(getActivity(), response.getString("statusMsg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are dropped: no message appears, and the list stays empty.
                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
}

/*
 * Loads the list of DTH operators when the view is created and shows them as a three-column grid.
 * Tapping a tile opens DTHRecharge in contentPanel, passing that operator's mplan, image and name
 * as arguments. The user id and login code come from the "Register Details" preferences and are
 * the only request parameters. Each callback returns early or skips its UI work when the fragment
 * has no activity.
 */
package com.service.svpayservice.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.service.svpayservice.Adpter.DTHOperatorAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.ClickListener;
import com.service.svpayservice.Model.DTHOpatratorModel;
import com.service.svpayservice.Model.RecyclerTouchListener;
import com.service.svpayservice.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Dthoparatorview extends Fragment {
    SharedPreferences prefs_register;
    String u_id;
    String amt;
    String log_code;
    DTHOperatorAdapter dthOperatorAdapter;
    /**
     * Replaced by the list Gson builds on each successful response; the tap handler reads from it
     * by position.
     */
    ArrayList<DTHOpatratorModel> dthOpatratorModels;
    private RecyclerView rv_dthoperator;
    String opt_Img;
    String selectedOperatorName;
    String optID;
    private ImageView like;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dthoparatorview, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        dthOpatratorModels = new ArrayList<>();
        selectedOperatorName = optID;

        rv_dthoperator = (RecyclerView) view.findViewById(R.id.rv_dthoperator);
        getDTHOperator(u_id, log_code);
        return view;
    }

    /**
     * Posts the credentials without a progress dialog and fills the grid from the main_array field
     * of a response whose status is "success".
     */
    private void getDTHOperator(String user_id, String login_code) {
        AndroidNetworking.post(Config.DTH_RECHARGE_OPERATOR)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The screen may have been left before the answer came.
                        if (getActivity() == null) return;
                        try {
                            if (response.getString("status").equals("success")) {
                                // Empties the previous list object before the field is pointed at
                                // the newly parsed list.
                                dthOpatratorModels.clear();

                                Gson gson = new Gson();
                                Type listType = new TypeToken<ArrayList<DTHOpatratorModel>>(){}.getType();
                                dthOpatratorModels= gson.fromJson(response.getString("main_array"), listType);
                                dthOperatorAdapter = new DTHOperatorAdapter(dthOpatratorModels, getActivity());
                                rv_dthoperator.setAdapter(dthOperatorAdapter);
                                dthOperatorAdapter.notifyDataSetChanged();
                                // Three tiles per row.
                                GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
                                rv_dthoperator.setLayoutManager(manager);
                                rv_dthoperator.setItemAnimator(new DefaultItemAnimator());
                                rv_dthoperator.setNestedScrollingEnabled(true);
                                // getDTHOperator runs once per onCreateView, so one tap listener
                                // is attached to each created grid.
                                rv_dthoperator.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_dthoperator, new ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        // position indexes dthOpatratorModels, the same list
                                        // passed to the adapter, so it matches the tapped tile.
                                        // The optID key carries the model's mplan value.
                                        String oparator = dthOpatratorModels.get(position).getMplan();
                                        String oparator_img = dthOpatratorModels.get(position).getImg();
                                        String oparator_Rech = dthOpatratorModels.get(position).getName();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("optID", oparator);
                                        bundle.putString("optImg", oparator_img);
                                        bundle.putString("optRech", oparator_Rech);
                                        Fragment fm = new DTHRecharge();
                                        fm.setArguments(bundle);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        // The grid is replaced without being added to the back
                                        // stack.
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                                .commit();


                                    }

                                    // Long presses do nothing.
                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));


                            } else {
                                // A non-success status only shows a toast and leaves the grid
                                // empty.
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A response missing status or main_array is only logged; no toast is
                            // shown and the grid stays empty.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // The activity is checked first because the request may finish after the
                        // fragment is detached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load DTH operators, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


}

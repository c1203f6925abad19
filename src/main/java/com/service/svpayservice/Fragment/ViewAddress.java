/*
 * Shows the signed-in user's saved addresses in a list, lets them open a screen to add one, and
 * places an order against the address picked in the list. The user id and login code are read from
 * the "Register Details" preferences in onCreateView and reused by every request, including the
 * reload run by the local "message_subject_Delete" broadcast. Each address response empties and
 * refills the shared addressModels list and installs a fresh AddressAdapter. The order button
 * reads its selection from whichever adapter was installed last, and sends an order only when that
 * adapter exists and has a selected item.
 */
package com.service.svpayservice.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Adpter.AddressAdapter;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.AddressModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAddress extends Fragment {
    /**
     * Filled from preferences in onCreateView; a missing key yields an empty string, which is
     * still sent as-is in every request body.
     */
    String log_code, u_id;
    SharedPreferences prefs_register;
    String amt;
    private RecyclerView rv_address_view;
    /**
     * Created in onCreateView and emptied and refilled by each address response; the same list
     * object is handed to every new adapter.
     */
    ArrayList<AddressModel> addressModels;
    /**
     * Null until the first address response is parsed, then replaced on every later one; the order
     * button tests it for null before reading a selection.
     */
    AddressAdapter addressAdapter;
    private Button procced_submit, address_add_submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView so the receiver exists before the first
        // fetch; it is unregistered only in onDestroy, so it can still fire after the view is
        // gone.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverDelete, new IntentFilter("message_subject_Delete"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver is released from the
        // LocalBroadcastManager singleton when the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverDelete);
        super.onDestroy();
    }

    // Reloads the address list when an address is deleted elsewhere
    public BroadcastReceiver mMessageReceiverDelete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the credential fields set in onCreateView rather than reading the preferences
            // again.
            getAddress(u_id, log_code);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.float_view_address, container, false);
        // The same preference file and keys are read by ViewUser, so both screens act for the same
        // stored account.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        rv_address_view = view.findViewById(R.id.rv_address_view);
        procced_submit = view.findViewById(R.id.procced_submit);
        address_add_submit = view.findViewById(R.id.address_add_submit);
        // The list must exist before getAddress runs, because the response callback clears and
        // fills it.
        addressModels = new ArrayList<>();
        getAddress(u_id, log_code);

        address_add_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fm = new AddAddress();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Replaces whatever fragment is in contentPanel with AddAddress; no addToBackStack
                // call is made, so this transaction is not kept on the back stack.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });
        procced_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no adapter yet (list not loaded) or no selected item, a click does nothing
                // and no request is sent.
                if (addressAdapter != null && addressAdapter.getSelected() != null) {
                    AndroidNetworking.post(Config.ORDER_PLACED)
                            .addBodyParameter("UserId", u_id)
                            .addBodyParameter("LoginCode", log_code)
                            .addBodyParameter("address", String.valueOf(addressAdapter.getSelected().getId()))
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // The response can arrive after the fragment has detached;
                                    // getActivity() then returns null and there is no context for
                                    // a dialog or toast, so the callback stops here.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    try {
                                        // getString throws JSONException when "status" or
                                        // "statusMsg" is missing; the catch below only prints it
                                        // and nothing is shown to the user.
                                        String statusAlart = response.getString("status");
                                        String message = response.getString("statusMsg");
                                        // Only the exact string "success" opens the dialog; any
                                        // other status shows the server's statusMsg as a long
                                        // toast.
                                        if (statusAlart.equals("success")) {
                                            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                            dialog.setTitle("Order Submit");
                                            dialog.setMessage(message);
                                            dialog.setCancelable(false);
                                            // The dialog is not cancelable, so this OK button is
                                            // the only way to close it; it does nothing beyond
                                            // dismissing.
                                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        } else {
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Order could not be placed, please try again", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }
        });
        return view;
    }

    private void getAddress(String user_id, String login_code) {
        AndroidNetworking.post(Config.ADDRESS_VIEW)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Cleared before parsing so repeated reloads, such as one after a
                            // delete broadcast, replace the list instead of appending duplicates.
                            addressModels.clear();
                            JSONArray jsonArray = response.getJSONArray("main_array");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                AddressModel addressModel = new AddressModel();
                                // JSONObject getters throw on a missing key or an id that is not a
                                // number, so one incomplete element ends the loop with only the
                                // earlier elements added and skips the adapter setup below.
                                addressModel.setId(jsonObject1.getInt("id"));
                                addressModel.setName(jsonObject1.getString("name"));
                                addressModel.setMobile(jsonObject1.getString("mobile"));
                                addressModel.setPin(jsonObject1.getString("pin"));
                                addressModel.setAddress(jsonObject1.getString("address"));
                                addressModel.setDttm(jsonObject1.getString("dttm"));
                                addressModels.add(addressModel);
                            }
                            // A new adapter is built on each load, so any earlier selection is
                            // dropped and the order button sees only the new adapter's selection.
                            addressAdapter = new AddressAdapter(addressModels, getActivity());
                            rv_address_view.setAdapter(addressAdapter);
                            addressAdapter.notifyDataSetChanged();
                            // The layout manager, animator and nested scrolling are set again on
                            // every load, after the adapter is attached.
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_address_view.setLayoutManager(manager);
                            rv_address_view.setItemAnimator(new DefaultItemAnimator());
                            rv_address_view.setNestedScrollingEnabled(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
}

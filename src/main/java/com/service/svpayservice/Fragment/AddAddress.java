/*
 * Posts a name, mobile, pin and address to Config.ADD_ADDRESS, together with the stored user id
 * and login code, when the button is tapped. A "success" status shows the server's message in a
 * dialog that only OK can close, and OK then swaps ViewAddress into contentPanel. Any other status
 * shows the message as a toast.
 */
package com.service.svpayservice.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves a new delivery address (name, mobile, pin, address) with Config.ADD_ADDRESS; after the
 * server's message is acknowledged the address list opens again.
 */
public class AddAddress extends Fragment {
    /**
     * Read from "Register Details" in onCreateView; both become an empty string when nothing was
     * stored.
     */
    String u_id, log_code;
    private EditText address_name, address_mobile, address_pin, address;
    SharedPreferences prefs_register;
    private Button recharge_btn;

    public AddAddress() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_address, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        address_name = (EditText) view.findViewById(R.id.address_name);
        address_mobile = (EditText) view.findViewById(R.id.address_mobile);
        address_pin = (EditText) view.findViewById(R.id.address_pin);
        address = (EditText) view.findViewById(R.id.address);
        recharge_btn = (Button) view.findViewById(R.id.recharge_btn);

        // The fields are sent as typed, empty ones included; only the server's status decides
        // whether the address is kept.
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidNetworking.post(Config.ADD_ADDRESS)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("name", address_name.getText().toString())
                        .addBodyParameter("mobile", address_mobile.getText().toString())
                        .addBodyParameter("pin", address_pin.getText().toString())
                        .addBodyParameter("address", address.getText().toString())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Both keys must be present; a missing one throws
                                    // JSONException, which is only logged, so the user sees
                                    // nothing.
                                    String statusAlart = response.getString("status");
                                    String message = response.getString("statusMsg");
                                    if (statusAlart.equals("success")) {
                                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                        dialog.setMessage(message);
                                        // Not cancelable, so OK is the only way out, and it always
                                        // leads on to the address list.
                                        dialog.setCancelable(false);
                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialoginterface, int which) {
                                                dialog.dismiss();
                                                // Replaces whatever fills contentPanel, this screen
                                                // included, and the transaction is not added to the
                                                // back stack.
                                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new ViewAddress(), "Mobile_post_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        // Any status other than "success" keeps the form filled,
                                        // so the user can correct it and tap again.
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // The answer may arrive after the fragment has left its activity;
                                // the toast is skipped then.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Unable to save address, please try again", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
        return view;
    }
}

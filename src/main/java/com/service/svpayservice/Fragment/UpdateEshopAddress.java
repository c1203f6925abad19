/*
 * Lets the user edit one saved e-shop delivery address and send the change to the server. When the
 * view is built, the user id and login code are read from the "Register Details" preferences, and
 * the form is filled from the fragment arguments. Those arguments also carry the record id, which
 * is kept so the request can say which address to change. Tapping the button posts the current
 * text of all four fields together with those credentials and the id. A successful JSON reply is
 * shown in a dialog, and any other outcome as a toast.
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEshopAddress extends Fragment {
    /**
     * u_id, log_code and id are set in onCreateView and read later by the click handler, so they
     * hold whatever was loaded when the view was built.
     */
    String u_id,amt,log_code,id,address_v,mobile,name,pin;

    private EditText address_name,address_mobile,address_pin,address;
    SharedPreferences prefs_register;
    private Button recharge_btn;

    public UpdateEshopAddress() {

        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_update_eshop_address, container, false);


        // Missing keys fall back to empty strings, so without stored login details the request is
        // still sent, with blank UserId and LoginCode.
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        address_name =(EditText)view.findViewById(R.id.address_name);
        address_mobile =(EditText) view.findViewById(R.id.address_mobile);
        address_pin =(EditText) view.findViewById(R.id.address_pin);
        address =(EditText) view.findViewById(R.id.address);
        recharge_btn = (Button) view.findViewById(R.id.recharge_btn);


        // If no arguments bundle was passed, getArguments() returns null and the exception is
        // caught here, leaving the form empty and id null; a single missing key just gives null,
        // which setText shows as an empty field.
        try {
            id = getArguments().getString("id");
            address_v = getArguments().getString("address");
            pin = getArguments().getString("pin");
            mobile = getArguments().getString("mobile");
            name = getArguments().getString("name");

            address_name.setText(name);
            address_mobile.setText(mobile);
            address_pin.setText(pin);
            address.setText(address_v);
        } catch (Exception e) {
                e.printStackTrace();
        }

        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Field text is read at the moment of the click, so edits made after the screen
                // opened are what get sent; the listener runs later, once the request finishes.
                AndroidNetworking.post(Config.UPDATE_ADDRESS)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("name", address_name.getText().toString())
                        .addBodyParameter("mobile", address_mobile.getText().toString())
                        .addBodyParameter("pin", address_pin.getText().toString())
                        .addBodyParameter("address", address.getText().toString())
                        .addBodyParameter("id", id)

                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The screen may have been left before the reply came.
                                if (getActivity() == null) return;

                                try {

                                    // Both keys must be present; if either is missing, getString
                                    // throws JSONException, which is only logged, so the user sees
                                    // no message at all.
                                    String statusAlart = response.getString("status");
                                    String message = response.getString("statusMsg");

                                    if (statusAlart.equals("success")) {

                                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                        dialog.setMessage(message);
                                        // Not cancelable, so the back button and outside taps
                                        // leave it open; only the OK button closes it.
                                        dialog.setCancelable(false);
                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialoginterface, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        // Any status other than the exact string "success" lands
                                        // here, and the server's statusMsg is not shown.
                                        Toast.makeText(getActivity(), "Something Wrong...", Toast.LENGTH_LONG).show();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // Network and HTTP failures arrive here; the activity check avoids
                                // making a toast with a null context once the fragment is
                                // detached.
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

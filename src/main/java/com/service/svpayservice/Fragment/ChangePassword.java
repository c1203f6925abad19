/*
 * Reads the stored user id and login code when the view is built, checks the three password fields
 * on each tap of the button, and posts the old and new password together with those two values.
 * The reply's status picks the feedback: a success clears all three fields and shows the server
 * message in a dialog with an OK button. Any other status shows that message as a toast, and a
 * network error shows a fixed toast.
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

/**
 * Changes the login password: the old one, the new one typed twice, posted to CHANGE_PASSWORD.
 * The server's statusMsg is shown either way.
 */
public class ChangePassword extends Fragment {

    /**
     * The three inputs are cleared together, and only after a success reply, so a rejected attempt
     * leaves them filled for another try.
     */
    private EditText old_password, new_password, confirm_password;
    private Button change_btn;
    SharedPreferences prefs_register;
    /**
     * Both are read once per view from "Register Details" and default to an empty string when the
     * key is absent; that empty string is still sent in the request.
     */
    String u_id, log_code;

    public ChangePassword() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        old_password = (EditText) view.findViewById(R.id.old_password);
        new_password = (EditText) view.findViewById(R.id.new_password);
        confirm_password = (EditText) view.findViewById(R.id.confirm_password);
        change_btn = (Button) view.findViewById(R.id.change_btn);

        change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a field holding only spaces counts as filled and its
                // spaces are part of the password sent.
                String oldPass = old_password.getText().toString();
                String newPass = new_password.getText().toString();
                // Emptiness is checked before the match, so an empty confirm field reports "Field
                // is Empty" rather than a mismatch.
                if (oldPass.equals("") || newPass.equals("") || confirm_password.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Field is Empty", Toast.LENGTH_LONG).show();
                } else if (!newPass.equals(confirm_password.getText().toString())) {
                    Toast.makeText(getActivity(), "New Password and Confirm Password do not match", Toast.LENGTH_LONG).show();
                } else {
                    // Reached only when no field is empty and the new and confirm texts are equal;
                    // the confirm value itself is never sent.
                    changePassword(oldPass, newPass);
                }
            }
        });
        return view;
    }

    private void changePassword(String oldPass, String newPass) {
        AndroidNetworking.post(Config.CHANGE_PASSWORD)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("OldPassword", oldPass)
                .addBodyParameter("NewPassword", newPass)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both "statusMsg" and "status" must be present; if either is missing,
                            // getString throws and the catch only prints a stack trace, so the
                            // user sees nothing.
                            String message = response.getString("statusMsg");
                            // The comparison is exact and case-sensitive, so a status of "Success"
                            // takes the toast branch.
                            if (response.getString("status").equals("success")) {
                                old_password.getText().clear();
                                new_password.getText().clear();
                                confirm_password.getText().clear();
                                // The dialog is built first and kept in a final local so the OK
                                // listener can dismiss that same instance.
                                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                dialog.setTitle("Change Password");
                                dialog.setMessage(message);
                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int which) {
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
                        // The toast is skipped when the fragment is no longer attached, since
                        // there is then no activity to show it in.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Password not changed. Please check your connection and try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}

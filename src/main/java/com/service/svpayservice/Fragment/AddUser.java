/*
 * Form for adding a user below the current one. It reads user id, login code and user type from
 * preferences, and each edit of the PIN code field starts a lookup that fills state and city. The
 * create button checks the fields in order for emptiness, asks the charge endpoint for the fee at
 * the current type plus one, and shows that charge in a confirm dialog. Only Confirm calls
 * submitUser, which posts the form to USER_ADD. A success shows a dialog leading to OtherService
 * and sends a local broadcast, while "already" and "error" statuses show a toast or a failure
 * dialog.
 */
package com.service.svpayservice.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUser extends Fragment {

    SharedPreferences prefs_register;
    /**
     * user_type is read as a string and parsed as an integer in the create handler, so a
     * non-numeric stored value throws NumberFormatException there. typedPin is the last PIN code
     * text looked up.
     */
    String u_id,log_code,user_type,typedPin,amt;
    private EditText user_name,business_name,mobile_number,email_add,address,pin_code,state,city;
    private Button recharge_btn;
    /**
     * Sent only to the charge request; submitUser gets the unchanged user_type.
     */
    int userTypCount;
    /**
     * Points at the message view of the most recent success dialog.
     */
    TextView retun_msg;
    /** The PIN code lookups' queue, made once for this screen and stopped when it is destroyed. */
    private RequestQueue requestQueue;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AddUser() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stopping the queue ends its dispatcher threads along with the screen; it is null if no PIN
     * code was ever typed.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_user, container, false);

        prefs_register = this.getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID","");
        log_code = prefs_register.getString("LOGIN_CODE","");
        user_type = prefs_register.getString("USER_TYPE","");

        user_name = (EditText)view.findViewById(R.id.user_name);
        business_name = (EditText)view.findViewById(R.id.business_name);
        mobile_number = (EditText)view.findViewById(R.id.mobile_number);
        email_add = (EditText)view.findViewById(R.id.email_add);
        address = (EditText)view.findViewById(R.id.address);
        pin_code = (EditText)view.findViewById(R.id.pin_code);
        state = (EditText)view.findViewById(R.id.state);
        city = (EditText)view.findViewById(R.id.city);
        // afterTextChanged fires on every edit, so partial codes are looked up too and simply fail
        // to parse.
        pin_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                typedPin = pin_code.getText().toString();
                getPinAddress(typedPin);
            }
        });
        recharge_btn = (Button)view.findViewById(R.id.recharge_btn);
        recharge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field in this order gets an error per tap; for example,
                // with the name filled and business name empty, only business name is marked.
                if (user_name.getText().toString().isEmpty()) {
                    user_name.setError("Field is Required");
                }
                else if(business_name.getText().toString().isEmpty()){
                    business_name.setError("Field is Required");
                }
                else if(mobile_number.getText().toString().isEmpty()){
                    mobile_number.setError("Field is Required");
                }
                else if(email_add.getText().toString().isEmpty()){
                    email_add.setError("Field is Required");
                }
                else if(address.getText().toString().isEmpty()){
                    address.setError("Field is Required");
                }
                else if(pin_code.getText().toString().isEmpty()){
                    pin_code.setError("Field is Required");
                }
                else if(state.getText().toString().isEmpty()){
                    state.setError("Field is Required");
                }
                else if(city.getText().toString().isEmpty()){
                    city.setError("Field is Required");
                }
                else {
                    // Re-enabled by the confirm or cancel buttons, or when the charge can't be had.
                    recharge_btn.setEnabled(false);
                    // The new user is one level below the current user
                    userTypCount = Integer.parseInt(user_type)+1;
                    AndroidNetworking.post(Config.ADD_USER_CHARGES)
                            .addBodyParameter("UserId",u_id)
                            .addBodyParameter("LoginCode",log_code)
                            .addBodyParameter("userType",String.valueOf(userTypCount))
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String statusAlart = response.getString("status");
                                        // charge is read before status is checked, so a response
                                        // without it goes to the catch even when status is not
                                        // success.
                                        String charge = response.getString("charge");
                                        if(statusAlart.equals("success")){
                                            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                            dialog.setTitle("Hello");
                                            dialog.setMessage("Are you Confirm All Data Submitted properly and Charge deducted from Wallet \u20b9"+charge+" ?");
                                            // Not cancelable, so only Confirm or Cancel can close
                                            // it, and both turn the button back on.
                                            dialog.setCancelable(false);
                                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Confirm", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialoginterface, int i) {
                                                    recharge_btn.setEnabled(true);
                                                    String userName = user_name.getText().toString();
                                                    String busiName = business_name.getText().toString();
                                                    String mobileNumber = mobile_number.getText().toString();
                                                    String emailAccount = email_add.getText().toString();
                                                    String address_name = address.getText().toString();
                                                    String pin = pin_code.getText().toString();
                                                    String cityName = city.getText().toString();
                                                    String state_of = state.getText().toString();
                                                    // Field values are read at confirm time, so edits
                                                    // made while the dialog was open are the ones sent.
                                                    submitUser(u_id,log_code,user_type,userName,busiName,mobileNumber,emailAccount,address_name,pin,state_of,cityName);
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    recharge_btn.setEnabled(true);
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }else {
                                            recharge_btn.setEnabled(true);
                                            Toast.makeText(getActivity(), "Something Wrong...", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        recharge_btn.setEnabled(true);
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Something Wrong...", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                @Override
                                public void onError(ANError anError) {
                                    recharge_btn.setEnabled(true);
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Unable to get the charge, please try again", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }
        });
        return view;
    }

    /**
     * Posts the form and reacts to the status string; statuses other than success, already and
     * error produce no feedback.
     */
    private void submitUser(String id, String log_code, String user_type, String userName, String busiName, String mobileNumber, String emailAccount, String address_name, String pin,String state_of, String cityName) {
        AndroidNetworking.post(Config.USER_ADD)
                .addBodyParameter("UserId",id)
                .addBodyParameter("LoginCode",log_code)
                .addBodyParameter("uType",user_type)
                .addBodyParameter("YourName",userName)
                .addBodyParameter("BusinessName",busiName)
                .addBodyParameter("Mobile",mobileNumber)
                .addBodyParameter("Email",emailAccount)
                .addBodyParameter("Address",address_name)
                .addBodyParameter("PIN",pin)
                .addBodyParameter("State",state_of)
                .addBodyParameter("City",cityName)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String statusAlart = response.getString("status");
                            // If the view is gone, nothing is shown; both dialog helpers need
                            // getView() to be non-null.
                            if (getView() == null) {
                                return;
                            }
                            if(statusAlart.equals("success")){
                                ShowSuccessDialog();
                                Intent intent1 = new Intent("message_subject_intent");
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // The action "message_subject_intent" reaches only receivers
                                // registered with this app's LocalBroadcastManager.
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                            }
                            if(statusAlart.equals("already")){
                                Toast.makeText(getActivity(), "Mobile Number Exist...", Toast.LENGTH_LONG).show();
                            }
                            if(statusAlart.equals("error")){
                                ShowErrorDialog();
                            }
                        } catch (JSONException e) {
                            // The request may already have been processed, so the message asks the
                            // user to check the list rather than just retry.
                            e.printStackTrace();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Could not read the answer. Please check the user list before trying again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "User not added. Please check your connection and try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * Runs only after submitUser has checked that getView() is non-null. Ok replaces contentPanel
     * with OtherService and closes the dialog.
     */
    private void ShowSuccessDialog() {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sucess_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        retun_msg = (TextView)dialogView.findViewById(R.id.retun_msg);
        retun_msg.setText("User added successfully!!");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = new OtherService();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fm, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Only shows the failure message; Ok just closes the dialog and leaves the form as it is.
     */
    private void ShowErrorDialog() {
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView retun_msg1 = (TextView)dialogView.findViewById(R.id.retun_msg_error);
        retun_msg1.setText("User Not Added!!");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
    // Looks up the PIN code and fills in state and city
    private  void getPinAddress(String pincode){
        // Created on the first lookup and reused afterwards, so typing does not build a new queue
        // per keystroke.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The typed code is appended to the path of the public postal PIN code service as it
        // stands; the reply is a JSON array.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, "https://api.postalpincode.in/pincode/" + pincode, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Each element writes state and city again, so with several elements the last
                    // one wins.
                    for (int i = 0; i < response.length(); i++) {
                        // Takes the first post office entry. A response with a null PostOffice
                        // field, as for unknown codes, throws and leaves the fields unchanged.
                        JSONObject jsonObject = response.getJSONObject(i).getJSONArray("PostOffice").getJSONObject(0);
                        String stateName = jsonObject.getString("State");
                        // City is filled from the Division field of the post office entry.
                        String cityName = jsonObject.getString("Division");
                        state.setText(stateName);
                        city.setText(cityName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, so state and city keep their current text.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(jsonArrayRequest);
    }
}

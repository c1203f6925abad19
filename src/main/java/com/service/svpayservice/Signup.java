/*
 * Runs a two-step registration screen: the user types profile and address details, requests an OTP
 * for the mobile number, then submits everything together with that OTP. The OTP button posts the
 * number with AndroidNetworking and, on a success status, reveals the OTP input and the submit
 * button. The submit button requires each listed field to be non-empty, copies the texts into
 * fields, and posts them with a Volley StringRequest. The JSON status then leads to a success
 * dialog that opens Login, a toast, or no change. Pressing back also returns to Login.
 */
package com.service.svpayservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup extends AppCompatActivity {

    private EditText user_name, business_name,mobile_number,email_add,address,pin_code,city,state,distric,otptxt;
    private Button signup_btn,btn_otp;
    private RelativeLayout lay_otp;
    private TextView term_condition;
    /**
     * Opened in onCreate from the Register Details store; u_id and log_code are read from it with
     * empty-string defaults.
     */
    SharedPreferences prefs_register;
    String u_id,log_code;
    /**
     * Copies of the form taken just before the Volley request is queued. getParams reads these
     * fields instead of the EditTexts because it runs later, when Volley builds the request body.
     */
    String uName, bNam,mob_Num,e_add,only_address,pin,state_in,city_in,distrc,StrOtp,otpC;
    String amt;
    /**
     * userType holds the spinner's label text; selectedUserType holds the code chosen for that
     * label, or an empty string for the placeholder.
     */
    String userType,selectedUserType;
    private Spinner spnUserType;
    String mob;
    /**
     * Index 0 is a placeholder. onItemSelected matches these exact strings, so renaming an entry
     * here also means changing the comparisons there.
     */
    String[] uType = {"Select Option", "Super Distributor", "Distributor","Retailer"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        prefs_register = getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        spnUserType = (Spinner) findViewById(R.id.spnUserType);
        term_condition = (TextView) findViewById(R.id.term_condition);
        user_name = (EditText) findViewById(R.id.user_name);
        business_name = (EditText) findViewById(R.id.business_name);
        mobile_number = (EditText) findViewById(R.id.mobile_number);
        email_add = (EditText) findViewById(R.id.email_add);
        address = (EditText) findViewById(R.id.address);
        pin_code = (EditText) findViewById(R.id.pin_code);
        state = (EditText) findViewById(R.id.state);
        city = (EditText) findViewById(R.id.city);
        distric = (EditText) findViewById(R.id.distric);
        otptxt = (EditText) findViewById(R.id.otptxt);
        signup_btn = (Button) findViewById(R.id.recharge_btn2);
        lay_otp=(RelativeLayout)findViewById(R.id.lay_otp);
        btn_otp=(Button)findViewById(R.id.btn_otp);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, uType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnUserType.setAdapter(adapter);
        spnUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matching is done on the label text, not the position. Choosing Distributor sets
                // selectedUserType to 4, Super Distributor sets 3, and Retailer sets 5.
                userType = spnUserType.getSelectedItem().toString();
                // Choosing the placeholder resets the code to empty and clears the name, business,
                // mobile, email, address, pin and city inputs; state, district and OTP keep what
                // was typed.
                if (userType.equals("Select Option")) {
                    selectedUserType = "";
                    if (selectedUserType.equals("")) {
                        user_name.getText().clear();
                        business_name.getText().clear();
                        mobile_number.getText().clear();
                        email_add.getText().clear();
                        address.getText().clear();
                        pin_code.getText().clear();
                        mobile_number.getText().clear();
                        city.getText().clear();
                    }
                }

                if (userType.equals("Super Distributor")) {
                    selectedUserType = "3";
                }

                if (userType.equals("Distributor")) {
                    selectedUserType = "4";
                }
                if (userType.equals("Retailer")) {
                    selectedUserType = "5";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        term_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only the mobile number, read at click time, to the OTP endpoint.
                AndroidNetworking.post(Config.SIGNUP_OTP)
                        .addBodyParameter("mobile",mobile_number.getText().toString())
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // A success status moves the screen to its second step: the
                                    // OTP input and submit button become visible and the OTP
                                    // button is hidden. Any other status restores the first-step
                                    // layout so the user can request again.
                                    if (response.getString("status").equals("success")){
                                        lay_otp.setVisibility(View.VISIBLE);
                                        btn_otp.setVisibility(View.GONE);
                                        signup_btn.setVisibility(View.VISIBLE);
                                    }else {
                                        lay_otp.setVisibility(View.GONE);
                                        btn_otp.setVisibility(View.VISIBLE);
                                        signup_btn.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    // Reached when the response has no status key; the visibility
                                    // is left as it was.
                                    e.printStackTrace();
                                }
                            }

                            // Network failures change nothing on screen.
                            @Override
                            public void onError(ANError anError) {

                            }
                        });
            }
        });

        signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks fields from top to bottom and stops at the first empty one, so an error
                // appears on that field only. Emptiness is the only test, and the OTP box is not
                // among the fields checked.
                if(user_name.getText().toString().isEmpty()){
                    user_name.setError("Field is Required");
                }
                else if(business_name.getText().toString().isEmpty()){
                    business_name.setError("Field is Required");
                }
                else if(mobile_number.getText().toString().isEmpty()){
                    mobile_number.setError("Field Is Required");
                }
                else if(email_add.getText().toString().isEmpty()){
                    email_add.setError("Field is Required");
                }
                else if(address.getText().toString().isEmpty()){
                    address.setError("Field Is Required");
                }
                else if(pin_code.getText().toString().isEmpty()){
                    pin_code.setError("Field is Required");
                }
                else if(state.getText().toString().isEmpty()){
                    state.setError("Field is Required");
                }
                else if(distric.getText().toString().isEmpty()){
                    distric.setError("Field is Required");
                }
                else if(city.getText().toString().isEmpty()){
                    city.setError("Field is Required");
                }
                else {
                    // Disabled until a response or error arrives, so repeated taps do not send
                    // duplicate sign-ups. Each handled outcome below enables it again.
                    signup_btn.setEnabled(false);
                    uName=user_name.getText().toString();
                    bNam=business_name.getText().toString();
                    mob_Num=mobile_number.getText().toString();
                    e_add=email_add.getText().toString();
                    only_address=address.getText().toString();
                    pin=pin_code.getText().toString();
                    state_in=state.getText().toString();
                    city_in=city.getText().toString();
                    distrc=distric.getText().toString();
                    otpC=otptxt.getText().toString();

                    // A new queue is created for each submission.
                    final RequestQueue queue = Volley.newRequestQueue(Signup.this);
                    StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, Config.SIGNUP,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("Response", response);
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String status = object.getString("status");
                                        // Statuses are compared exactly. success, already and
                                        // error each have a branch; any other value leaves the
                                        // button disabled.
                                        if (status.equals("success")){
                                            new SweetAlertDialog(Signup.this, SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(status)
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        // On confirm, clears every input, opens Login with
                                                        // no transition animation, and finishes this
                                                        // activity so it leaves the back stack.
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            user_name.getText().clear();
                                                            business_name.getText().clear();
                                                            mobile_number.getText().clear();
                                                            email_add.getText().clear();
                                                            address.getText().clear();
                                                            pin_code.getText().clear();
                                                            state.getText().clear();
                                                            city.getText().clear();
                                                            distric.getText().clear();
                                                            otptxt.getText().clear();
                                                            Intent intentLogin = new Intent(Signup.this, Login.class);
                                                            startActivity(intentLogin);
                                                            overridePendingTransition(0, 0);
                                                            finish();
                                                            sDialog.dismiss();
                                                            signup_btn.setEnabled(true);
                                                        }
                                                    })
                                                    .show();
                                        }
                                        if (status.equals("already")){
                                            Toast.makeText(getApplicationContext(), "Already Exist Data", Toast.LENGTH_LONG).show();

                                            signup_btn.setEnabled(true);
                                        }
                                        if (status.equals("error")){
                                            Toast.makeText(getApplicationContext(), "Something Wrong", Toast.LENGTH_LONG).show();
                                            signup_btn.setEnabled(true);
                                        }

                                    } catch (JSONException e) {
                                        // Reached when the body is not JSON or lacks a status key;
                                        // the parser's message is shown and the button is enabled
                                        // again.
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(),"Error: "+e.getMessage(), Toast.LENGTH_LONG).show();
                                        signup_btn.setEnabled(true);
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Transport and HTTP errors only enable the button again; no message
                            // is shown.
                            signup_btn.setEnabled(true);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("fname", uName);
                            params.put("business_name", bNam);
                            params.put("mobile", mob_Num);
                            params.put("email", e_add);
                            params.put("address", only_address);
                            params.put("pincode", pin);
                            params.put("district", distrc);
                            params.put("state", state_in);
                            params.put("city_or_village", city_in);
                            params.put("otp",otpC);
                            return params;
                        }
                    };
                    queue.add(postRequest);
                    // Once the request finishes, with success or error, the cache of this click's
                    // queue is cleared.
                    queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                        @Override
                        public void onRequestFinished(Request<Object> request) {
                            queue.getCache().clear();
                        }
                    });

                }
            }

        });

    }

    @Override
    public void onBackPressed() {
        // Back goes to Login instead of the previous screen, and finish removes this activity.
        Intent GotOaccount = new Intent(this, Login.class);
        startActivity(GotOaccount);
        overridePendingTransition(0, 0);
        finish();


    }
}

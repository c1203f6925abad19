/*
 * Takes a mobile number typed by the user and POSTs it to the password-recovery endpoint with
 * Volley, showing a spinner that cannot be dismissed until the reply or a network error arrives.
 * The reply's "status" field picks the outcome: "success" returns to Login, while "Block" and
 * "error" each show a custom-layout toast and keep the user here. Pressing back also returns to
 * Login.
 */
package com.service.svpayservice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity {

    private EditText mob_num;
    private Button send_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mob_num = findViewById(R.id.mob_num);

        send_btn=findViewById(R.id.send_btn);

        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is passed on exactly as typed, so an empty field still produces a
                // request.
                String mobile = mob_num.getText().toString();

                forgetPassword(mobile);

            }
        });

    }
    /**
     * Queues one POST carrying the number and returns at once; all later work happens in the
     * Volley callbacks on the main thread.
     */
    private void forgetPassword(String mob) {


        final ProgressDialog mDialog = new ProgressDialog(ForgetPassword.this);
        // Set progressdialog message
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        // Because the dialog cannot be cancelled, it stays up until one of the callbacks below
        // dismisses it.
        mDialog.setCancelable(false);

// Show Progress Dialog

        mDialog.show();

        // request queue
        RequestQueue queue = Volley.newRequestQueue(ForgetPassword.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                Config.FORGET_PASSWORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // getString throws JSONException when the key is absent, and so does a
                            // body that is not JSON; both go to the catch block, which shows the
                            // exception message.
                            String status = jObj.getString("status");

                            // The match is exact and case-sensitive, so a value such as "Success"
                            // falls through to the final else, which only hides the spinner.
                            if (status.equals("success")) {
                                Intent gotoLog = new Intent(ForgetPassword.this, Login.class);
                                overridePendingTransition(0, 0);
                                startActivity(gotoLog);
                                // finish() removes this screen, so pressing back from Login does
                                // not return here.
                                finish();
                                mDialog.dismiss();
                            }
                            if (status.equals("Block")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_massege,
                                        (ViewGroup) findViewById(R.id.custom_toast_layout));
                                TextView text = (TextView) layout.findViewById(R.id.custom_toast_message);
                                text.setText("Your Id Block..");
                                Toast toast = new Toast(getApplicationContext());
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                mDialog.dismiss();
                            }
                            // The else below pairs only with this "error" check, so it also runs
                            // after the "success" and "Block" branches. A second dismiss of an
                            // already-closed dialog does nothing more.
                            if (status.equals("error")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_massege,
                                        (ViewGroup) findViewById(R.id.custom_toast_layout));
                                TextView text = (TextView) layout.findViewById(R.id.custom_toast_message);
                                text.setText("Somthing Wrong...");
                                Toast toast = new Toast(getApplicationContext());
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                mDialog.dismiss();
                            } else {

                                mDialog.dismiss();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            mDialog.dismiss();
                            Toast.makeText(getApplicationContext(),
                                    "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();

                        }


                    }
                },
                new Response.ErrorListener() {
                    // A network or HTTP failure only hides the spinner and shows no message.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        mDialog.dismiss();
                    }
                }
        ) {
            // Volley sends this map as the form-encoded POST body, here with the single key
            // "Mobile".
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Mobile", mob);

                return params;
            }
        };
        queue.add(postRequest);

    }

    /**
     * Back opens Login without a transition animation and finishes this screen, rather than just
     * popping to whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent gotoLog = new Intent(ForgetPassword.this, Login.class);
        overridePendingTransition(0, 0);
        startActivity(gotoLog);
        finish();
    }

}

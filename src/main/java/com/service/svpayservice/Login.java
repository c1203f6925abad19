/*
 * Runs the login screen: it posts the typed user id and password, together with this device's
 * ANDROID_ID, to the login endpoint and branches on the returned status. On "success" it saves the
 * session fields to the "Register Details" preferences. It then either opens MainActivity
 * (verifyCheck "1") or shows a KYC document dialog whose labels are filled in later by an
 * asynchronous status request (verifyCheck "0"). On "NewDevice" it shows an OTP dialog with a
 * two-minute countdown, and a successful OTP check repeats the same save-and-branch step. Dialog
 * views are stored in fields so that UploadStatusCheck and timimeroption can update them from
 * their callbacks, and the spinner opened by LoginData stays up until one of these branches
 * dismisses it.
 */
package com.service.svpayservice;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    /**
     * The two input fields; user_id is cleared again after a successful OTP check.
     */
    private EditText user_id, password;
    private Button login_btn;
    private TextView sign,forget_password;
    SharedPreferences prefs_register;

    /**
     * u_id and log_code are reloaded from preferences by UploadStatusCheck on each call; the mob
     * and pass used during login are locals and parameters that shadow these fields.
     */
    private String u_id, pass, log_code, amt, userType, mob,selectedUserType;
    /**
     * error_option is looked up in the KYC document dialog, and UploadStatusCheck shows or hides
     * it depending on the KYC status.
     */
    private LinearLayout error_option,whatsapp_section,call_layer;
    /**
     * Rebound each time a document dialog is built, so a pending UploadStatusCheck response writes
     * into the most recently built dialog.
     */
    LinearLayout link_btn,link_btn2,link_btn3;
    TextView admstatus,title,title2,title3;
    /**
     * android_id is read once in onCreate and sent as "device" on every login and OTP request;
     * verifyCheck holds the latest value returned by the server.
     */
    String android_id,verifyCheck,doj,fullkyc;
    /**
     * Kept as fields so that listeners created inside the response callbacks can dismiss these
     * dialogs.
     */
    Dialog documentPage,otp_view;
    /**
     * Bound from the OTP dialog and driven by timimeroption: coundown shows the remaining time and
     * resend_otp appears only once the time runs out.
     */
    private TextView resend_otp,coundown;
    private OtpTextView otpTextView;
    String NewDevice;
    /**
     * Holds the last code the OTP view reported as complete; nothing resets it between dialogs, so
     * a new dialog starts with the previous value.
     */
    private String ViewOTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This ID is used as the device identity in every request and is also stored with the
        // session.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // LoginData writes the session keys to this preference file, and UploadStatusCheck reads
        // USER_ID and LOGIN_CODE back from it.
        prefs_register = getSharedPreferences("Register Details", Context.MODE_PRIVATE);

        user_id = findViewById(R.id.user_id);
        password = findViewById(R.id.password);

        login_btn = findViewById(R.id.login_btn);

        sign = findViewById(R.id.sign);
        forget_password = findViewById(R.id.forget_password);


        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing here removes the login screen from the back stack;
                // overridePendingTransition(0, 0) turns off the switch animation.
                Intent goToForgetPassword = new Intent(Login.this, ForgetPassword.class);
                startActivity(goToForgetPassword);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the forgot-password link: open the signup screen without
                // animation and close the login screen.
                Intent goToRegister = new Intent(Login.this, Signup.class);
                startActivity(goToRegister);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These locals shadow the mob and pass fields and are passed straight to
                // LoginData.
                String mob = user_id.getText().toString();
                String pass = password.getText().toString();

                // Only an exactly empty string is rejected, since nothing is trimmed; for example
                // " " as a password passes and is sent to the server.
                if(!mob.equals("") && !pass.equals("")){
                    LoginData(mob, pass);
                }else{
                    // The warning uses a custom toast layout whose message text is set before the
                    // toast is shown.
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast_massege, (ViewGroup) findViewById(R.id.custom_toast_layout));

                    TextView text = (TextView) layout.findViewById(R.id.custom_toast_message);
                    text.setText("Please,Input Required Field..");

                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background and then ends the process with exit status 1, instead
        // of returning to an earlier screen.
        moveTaskToBack(true);
        System.exit(1);
    }


    /**
     * Shows a non-cancelable spinner, posts userId, Password and device as form fields through a
     * new Volley queue, and parses the JSON reply. Every exit from the response handling is meant
     * to dismiss mDialog, either directly or through the OTP dialog's dismiss listener.
     */
    private void LoginData(String mob, String pass) {
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("Please wait .....");
        mDialog.setCancelable(false);
        mDialog.show();
        // A new request queue is created on every login attempt and is referenced only inside this
        // method.
        RequestQueue queue = Volley.newRequestQueue(Login.this);

        StringRequest postRequest = new StringRequest(Request.Method.POST, Config.LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // The status decides the branch: "success", "NewDevice", or any other
                            // value, which is treated as a failure.
                            String status = jsonObject.getString("status");

                            if (status.equals("success")) {
                                // getString throws JSONException if a key is missing, which jumps
                                // to the catch below; that catch dismisses the spinner and shows
                                // the parse message.
                                verifyCheck = jsonObject.getString("verifyCheck");
                                String uplinerch = jsonObject.getString("Recharge");

                                String user_id = jsonObject.getString("userId");
                                String login_code = jsonObject.getString("LoginCode");
                                String user_type = jsonObject.getString("uType");
                                String userName = jsonObject.getString("userName");
                                String Name = jsonObject.getString("name");
                                // commit() writes synchronously, so USER_ID and LOGIN_CODE are
                                // saved before UploadStatusCheck reads them further down.
                                SharedPreferences.Editor editor = prefs_register.edit();
                                editor.putString("USER_ID", user_id);
                                editor.putString("LOGIN_CODE", login_code);
                                editor.putString("USER_TYPE", user_type);
                                editor.putString("USER_NAME", userName);
                                editor.putString("LOGIN_NAME", Name);
                                editor.putString("ANDROID_ID",android_id);
                                editor.putString("PermitionRecharge", uplinerch);
                                editor.commit();

                                // The two checks are independent ifs; a verifyCheck other than "1"
                                // or "0" takes neither branch, so the spinner stays up and no
                                // screen opens.
                                if (verifyCheck.equals("1")){

                                    Intent goToHome = new Intent(Login.this, MainActivity.class);
                                    startActivity(goToHome);
                                    overridePendingTransition(0, 0);
                                    // The activity finishes before the spinner is dismissed; both
                                    // happen in the same callback.
                                    finish();
                                    mDialog.dismiss();
                                }
                                if (verifyCheck.equals("0")){

                                    // The dialog's views are stored in fields before
                                    // UploadStatusCheck runs, because its response callback sets
                                    // their text and visibility.
                                    documentPage = new Dialog(Login.this, R.style.AppBaseTheme);
                                    documentPage.setContentView(R.layout.activity_document_upload);

                                    link_btn = documentPage.findViewById(R.id.link_btn);
                                    link_btn2 = documentPage.findViewById(R.id.link_btn2);
                                    link_btn3 = documentPage.findViewById(R.id.link_btn3);

                                    title = documentPage.findViewById(R.id.title);
                                    title2 = documentPage.findViewById(R.id.title2);
                                    title3 = documentPage.findViewById(R.id.title3);
                                    admstatus = documentPage.findViewById(R.id.admstatus);
                                    error_option = documentPage.findViewById(R.id.error_option);

                                    // The request is asynchronous, so the dialog is shown first
                                    // with its layout defaults, and the KYC status updates it once
                                    // the reply arrives.
                                    UploadStatusCheck();

                                    // The upload link opens the KYC upload screen and closes the
                                    // login screen; UploadStatusCheck hides this link when the
                                    // status is "On process" or "Success".
                                    link_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent goToUploadKyc = new Intent(Login.this, UploadKYC.class);
                                            startActivity(goToUploadKyc);
                                            overridePendingTransition(0,0);
                                            finish();
                                        }
                                    });

                                    // Because the dialog is non-cancelable, the back key does not
                                    // close it; only the backpress image does, and that leaves the
                                    // user on the login screen.
                                    documentPage.setCancelable(false);
                                    documentPage.show();
                                    ImageView backpress = documentPage.findViewById(R.id.backpress);

                                    backpress.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            documentPage.dismiss();
                                        }
                                    });
                                    mDialog.dismiss();
                                }

                            }else if (status.equals("NewDevice")){

                                // The countdown is started before the views below are looked up;
                                // CountDownTimer delivers its ticks as Handler messages, so onTick
                                // runs only after this callback has finished binding them.
                                timimeroption();

                                otp_view = new Dialog(Login.this, R.style.AppBaseTheme);
                                otp_view.setContentView(R.layout.device_check_dialog);
                                ImageView backpress = otp_view.findViewById(R.id.backpress);
                                Button  recharge_btn = otp_view.findViewById(R.id.recharge_btn2);
                                TextView view = otp_view.findViewById(R.id.view_mobile_number);

                                otpTextView = otp_view.findViewById(R.id.otp_view);
                                resend_otp  = otp_view.findViewById(R.id.resend_otp);
                                coundown  = otp_view.findViewById(R.id.coundown);

                                // Only a complete code is stored; partial input fires
                                // onInteractionListener, which does nothing.
                                otpTextView.setOtpListener(new OTPListener() {
                                    @Override
                                    public void onInteractionListener() {

                                    }
                                    @Override
                                    public void onOTPComplete(String otp) {
                                        ViewOTP = otp;
                                    }
                                });


                                // Dismissing the OTP dialog also fires the dismiss listener set
                                // below, which closes the spinner.
                                backpress.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        otp_view.dismiss();
                                    }
                                });
                                // Verification resends the same userId and password that started
                                // this login, together with the device ID and the last complete
                                // OTP.
                                recharge_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AndroidNetworking.post(Config.VERIFY_DEVICE_OTP)
                                                .addBodyParameter("userId", mob)
                                                .addBodyParameter("Password", pass)
                                                .addBodyParameter("device", android_id)
                                                .addBodyParameter("otp",ViewOTP)
                                                .setPriority(Priority.HIGH)
                                                .build().getAsJSONObject(new JSONObjectRequestListener() {
                                            @Override
                                            public void onResponse(JSONObject response) {

                                                try {
                                                    if (response.getString("status").equals("success")){
                                                        // At this point user_id and password still refer to
                                                        // the EditText fields; the String user_id declared
                                                        // below shadows the field only from its own line
                                                        // onward.
                                                        user_id.getText().clear();
                                                        password.getText().clear();

                                                        verifyCheck = response.getString("verifyCheck");

                                                        String user_id = response.getString("userId");
                                                        String login_code = response.getString("LoginCode");
                                                        String user_type = response.getString("uType");
                                                        String userName = response.getString("userName");
                                                        String Name = response.getString("name");
                                                        // On this path the recharge flag is read from
                                                        // "uplineRecharge" and stored under "Upline
                                                        // Reharge", not under the key used by the direct
                                                        // login path.
                                                        String uplinerch = response.getString("uplineRecharge");

                                                        SharedPreferences.Editor editor = prefs_register.edit();
                                                        editor.putString("USER_ID", user_id);
                                                        editor.putString("LOGIN_CODE", login_code);
                                                        editor.putString("USER_TYPE", user_type);
                                                        editor.putString("USER_NAME", userName);
                                                        editor.putString("LOGIN_NAME", Name);
                                                        editor.putString("ANDROID_ID",android_id);
                                                        editor.putString("Upline Reharge", uplinerch);
                                                        // apply() writes asynchronously, but the in-memory
                                                        // values are updated at once, so UploadStatusCheck
                                                        // below still reads the new USER_ID and LOGIN_CODE.
                                                        editor.apply();

                                                        if (verifyCheck.equals("1")){

                                                            Intent goToHome = new Intent(Login.this, MainActivity.class);
                                                            // Passes fullkyc and doj as extras; these fields are
                                                            // not assigned anywhere in this class.
                                                            goToHome.putExtra("Verify Check",fullkyc);
                                                            goToHome.putExtra("DOJ",doj);
                                                            startActivity(goToHome);
                                                            overridePendingTransition(0, 0);
                                                            finish();
                                                            mDialog.dismiss();
                                                        }
                                                        // Repeats the KYC document dialog from the direct
                                                        // success path, now backed by the session saved
                                                        // after the OTP check.
                                                        if (verifyCheck.equals("0")){

                                                            documentPage = new Dialog(Login.this, R.style.AppBaseTheme);
                                                            documentPage.setContentView(R.layout.activity_document_upload);

                                                            link_btn = documentPage.findViewById(R.id.link_btn);
                                                            link_btn2 = documentPage.findViewById(R.id.link_btn2);
                                                            link_btn3 = documentPage.findViewById(R.id.link_btn3);

                                                            title = documentPage.findViewById(R.id.title);
                                                            title2 = documentPage.findViewById(R.id.title2);
                                                            title3 = documentPage.findViewById(R.id.title3);
                                                            admstatus = documentPage.findViewById(R.id.admstatus);
                                                            error_option = documentPage.findViewById(R.id.error_option);

                                                            UploadStatusCheck();

                                                            link_btn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    Intent goToUploadKyc = new Intent(Login.this, UploadKYC.class);
                                                                    startActivity(goToUploadKyc);
                                                                    overridePendingTransition(0,0);
                                                                    finish();
                                                                }
                                                            });

                                                            documentPage.setCancelable(false);
                                                            documentPage.show();
                                                            ImageView backpress = documentPage.findViewById(R.id.backpress);

                                                            backpress.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    documentPage.dismiss();
                                                                }
                                                            });
                                                            mDialog.dismiss();
                                                        }

                                                    }else {
                                                        // A rejected OTP closes the OTP dialog, which also
                                                        // dismisses the spinner through the dismiss
                                                        // listener, and then shows the server's statusMsg.
                                                        otp_view.dismiss();
                                                        String stsMag = response.getString("statusMsg");
                                                        Toast.makeText(Login.this,stsMag, Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            // A network failure here is ignored; the OTP dialog
                                            // stays open and no message is shown.
                                            @Override
                                            public void onError(ANError anError) {

                                            }
                                        });

                                    }
                                });

                                // Resending restarts the countdown, which hides the resend link
                                // again, and asks the server for a new code; success and failure
                                // both show the server's statusMsg.
                                resend_otp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        timimeroption();

                                        AndroidNetworking.post(Config.NEW_VERIFYOTP_DEVICE)
                                                .addBodyParameter("userId", mob)
                                                .addBodyParameter("Password", pass)
                                                .addBodyParameter("device", android_id)
                                                .setPriority(Priority.HIGH)
                                                .build().getAsJSONObject(new JSONObjectRequestListener() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                try {
                                                    if (response.getString("status").equals("success")){
                                                        String stsMag = response.getString("statusMsg");
                                                        Toast.makeText(Login.this,stsMag, Toast.LENGTH_SHORT).show();
                                                    }else {
                                                        String stsMag = response.getString("statusMsg");
                                                        Toast.makeText(Login.this,stsMag, Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onError(ANError anError) {

                                            }
                                        });

                                    }
                                });


                                // Ties the spinner's lifetime to the OTP dialog, whether it is
                                // closed by the back image or by a failed verification.
                                otp_view.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        mDialog.dismiss();
                                    }
                                });
                                otp_view.show();

                            }
                            else {
                                // Any unrecognized status dismisses the spinner and shows the
                                // custom toast layout; no message text is set on it here.
                                mDialog.dismiss();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_massege, (ViewGroup) findViewById(R.id.custom_toast_layout));



                                Toast toast = new Toast(getApplicationContext());
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed or incomplete response, including any missing field that
                            // getString() expects, shows the parse error. This path also
                            // dismisses mDialog.
                            mDialog.dismiss();
                            Toast.makeText(getApplicationContext(),"Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // A Volley network or HTTP error only dismisses the spinner, with no message
                    // shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        mDialog.dismiss();
                    }
                }) {

            // Volley form-encodes this map as the POST body; mob and pass are the method
            // parameters captured by this anonymous class.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", mob);
                params.put("Password", pass);
                params.put("device", android_id);

                return params;
            }
        };
        queue.add(postRequest);

        // The listener is added after the request is queued, and it clears this queue's cache
        // whenever any of its requests finishes.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();

            }
        });
    }

    /**
     * Counts down 120000 ms in 1000 ms ticks, showing hh:mm:ss in coundown and hiding resend_otp
     * until the countdown ends. Every call creates and starts a new timer.
     */
    private void timimeroption() {
        {
            new CountDownTimer(120000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    NumberFormat f = new DecimalFormat("00");
                    // For example, at 95000 ms left: hour is 95000/3600000 = 0, min is 95000/60000
                    // = 1, sec is 95 % 60 = 35, so the text is "00:01:35"; within a two-minute
                    // window the hour is always 00.
                    long hour = (millisUntilFinished / 3600000) % 24;
                    long min = (millisUntilFinished / 60000) % 60;
                    long sec = (millisUntilFinished / 1000) % 60;
                    coundown.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));
                    // The resend link is hidden again on every tick, so it stays hidden while any
                    // started timer is still ticking.
                    resend_otp.setVisibility(View.GONE);
                }
                @Override
                public void onFinish() {
                    // When the countdown ends, the display is set to zeros and the resend link is
                    // shown.
                    coundown.setText("00:00:00");
                    resend_otp.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }
    /**
     * Reads USER_ID and LOGIN_CODE saved by the login step and posts them to the KYC status
     * endpoint. It then sets the document dialog's views from the returned kycStatus, so the
     * dialog fields must be bound before this runs.
     */
    private void UploadStatusCheck() {

        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        AndroidNetworking.post(Config.UPLOAD_KYC_STATUS_CHECK)
                .addBodyParameter("UserId",u_id)
                .addBodyParameter("LoginCode",log_code)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getString("status").equals("success")){

                        String kycStatus = response.getString("kycStatus");
                        String kycremark = response.getString("kycRemarks");

                        // Four exact, case-sensitive statuses are handled: "On process" and
                        // "Success" hide the upload link and the error section, while "Not
                        // Uploaded" and "Failed" show them. Any other status leaves the layout
                        // defaults in place.
                        if (kycStatus.equals("On process")){
                            link_btn.setVisibility(View.GONE);
                            title.setText(kycStatus);
                            error_option.setVisibility(View.GONE);
                        }
                        if (kycStatus.equals("Success")){
                            link_btn.setVisibility(View.GONE);
                            title.setText(kycStatus);
                            error_option.setVisibility(View.GONE);
                        }
                        if (kycStatus.equals("Not Uploaded")){
                            link_btn.setVisibility(View.VISIBLE);
                            title.setText(kycStatus);
                            error_option.setVisibility(View.VISIBLE);
                        }
                        // Only "Failed" also fills admstatus, with the server's kycRemarks, so the
                        // user can see why the upload was rejected.
                        if (kycStatus.equals("Failed")){
                            link_btn.setVisibility(View.VISIBLE);
                            title.setText(kycStatus);
                            error_option.setVisibility(View.VISIBLE);
                            admstatus.setText(kycremark);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed status request leaves the dialog with its layout defaults.
            @Override
            public void onError(ANError anError) {

            }
        });

    }
}

/*
 * Shows the signed-in user's KYC status and routes them onward. onCreate reads the user ID and
 * login code from the "Register Details" preferences, binds the views, then calls
 * UploadStatusCheck, whose asynchronous reply picks which views are visible. The buttons lead to
 * MainActivity or UploadKYC. The back arrow and the system back key both end the session but
 * differ: the arrow clears three preference stores and kills the process, while back clears only
 * "Register Details" and opens Login.
 */
package com.service.svpayservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUploadDoc extends AppCompatActivity {

    ImageView backpress;
    /**
     * u_id and log_code are read once in onCreate and sent as the credentials of the status
     * request; a missing key yields an empty string, which is still posted.
     */
    String log_code,u_id,amt;
    TextView title2,title3,title,admstatus;
    LinearLayout link_btn,link_btn2,link_btn3;
    SharedPreferences  prefs_register;
    /**
     * Both stores are fetched in onCreate and cleared only by the back-arrow handler, so they must
     * be assigned before that handler can run.
     */
    SharedPreferences serviceIdsave,returnGSTserviceIdsave;
    String mob,userType,selectedUserType;

    private Button proceed;
    private LinearLayout error_option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_doc);

        returnGSTserviceIdsave = getSharedPreferences("CategoryID", Context.MODE_PRIVATE);
        serviceIdsave   = getSharedPreferences("ICONID", Context.MODE_PRIVATE);

        prefs_register = getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        link_btn = (LinearLayout) findViewById(R.id.link_btn);
        link_btn2 = (LinearLayout) findViewById(R.id.link_btn2);
        link_btn3 = (LinearLayout) findViewById(R.id.link_btn3);
        title = (TextView) findViewById(R.id.title);
        title2 = (TextView) findViewById(R.id.title2);
        title3 = (TextView) findViewById(R.id.title3);
        admstatus = (TextView) findViewById(R.id.admstatus);
        backpress = (ImageView)findViewById(R.id.backpress);
        proceed =  findViewById(R.id.proceed);
        error_option =  findViewById(R.id.error_option);

        // Called after every findViewById so the callback, which writes to link_btn, title,
        // error_option and admstatus, finds them assigned; the reply arrives asynchronously, so
        // the click listeners below are registered before any view changes.
        UploadStatusCheck();

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leads to MainActivity whatever the KYC status is; finish() drops this screen so
                // back does not return here.
                Intent goToHome = new Intent(ActivityUploadDoc.this,MainActivity.class);
                startActivity(goToHome);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        link_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only while link_btn is visible, which the status check allows for "Not
                // Uploaded" and "Failed".
                Intent goToUploadKyc = new Intent(ActivityUploadDoc.this,UploadKYC.class);
                startActivity(goToUploadKyc);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Clears all stored session data and terminates the process
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs_register = getSharedPreferences("Register Details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs_register.edit();
                editor.clear();
                editor.commit();

                SharedPreferences.Editor editorsvc = serviceIdsave.edit();
                editorsvc.clear();
                editorsvc.commit();

                SharedPreferences.Editor editorsvcGST = returnGSTserviceIdsave.edit();
                editorsvcGST.clear();
                editorsvcGST.commit();

                // commit() writes synchronously, so all three clears are on disk before the
                // process ends; apply() could be cut short by the exit.
                System.exit(0);


            }
        });
    }

    private void UploadStatusCheck() {
        // Sends UserId and LoginCode as form fields; the JSON reply is parsed in onResponse.
        AndroidNetworking.post(Config.UPLOAD_KYC_STATUS_CHECK)
                .addBodyParameter("UserId",u_id)
                .addBodyParameter("LoginCode",log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Views change only when status is exactly "success"; another status,
                            // a missing key (JSONException, printed) or a network error (onError)
                            // leaves the layout as inflated.
                            if(response.getString("status").equals("success")) {


                                String kycStatus = response.getString("kycStatus");
                                // kycRemarks is read before branching, so a reply lacking it
                                // throws and updates nothing, even for "Success".
                                String kycremark = response.getString("kycRemarks");


                                // Matching is exact and case-sensitive: "On process" and "Success"
                                // hide the upload link and error box, while "Not Uploaded" and
                                // "Failed" show them, e.g. "Failed" also puts the remark into
                                // admstatus. Any other value changes no view.
                                if(kycStatus.equals("On process")) {
                                    link_btn.setVisibility(View.GONE);
                                    title.setText(kycStatus);
                                    error_option.setVisibility(View.GONE);
                                }

                                if(kycStatus.equals("Success")) {
                                    link_btn.setVisibility(View.GONE);
                                    title.setText(kycStatus);
                                    error_option.setVisibility(View.GONE);
                                }

                                if(kycStatus.equals("Not Uploaded")){
                                    link_btn.setVisibility(View.VISIBLE);
                                    title.setText(kycStatus);
                                    error_option.setVisibility(View.VISIBLE);
                                }

                                if(kycStatus.equals("Failed")){
                                    link_btn.setVisibility(View.VISIBLE);
                                    title.setText(kycStatus);
                                    error_option.setVisibility(View.VISIBLE);
                                    // The server's remark says why the KYC failed.
                                    if (admstatus != null) {
                                        admstatus.setText(kycremark);
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
    }


    /**
     * Unlike the back arrow, this clears only "Register Details", keeps the other two stores, and
     * returns to Login instead of ending the process.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences prefs_register = getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs_register.edit();
        editor.clear();
        // commit() finishes the clear before Login is started.
        editor.commit();

        Intent intentLogin = new Intent(ActivityUploadDoc.this,Login.class);
        startActivity(intentLogin);
        overridePendingTransition(0, 0);
        finish();
    }


}

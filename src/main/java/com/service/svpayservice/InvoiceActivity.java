/*
 * Shows a receipt for one recharge. onCreate reads the user id and login code from the "Register
 * Details" preferences and the transaction details from the launching Intent's extras, and writes
 * them into labelled TextViews. It then asks the profile endpoint for the seller's details, which
 * fill the profile views when the reply arrives. The share button captures the whole window into
 * an image file under the app's external pictures folder. That file is passed to a share chooser
 * through a FileProvider URI.
 */
package com.service.svpayservice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceActivity extends AppCompatActivity {

    SharedPreferences prefs_register,prefs_profile;
    String u_id,log_code,Operator,transactionId,oprId,
            OprName,recAmt,recDate,rechargeStatus, profilename,profilebusiness,profileemail,profileaddress,profilemobile;
    String transactionid,uplinerecharge;
    /**
     * Kept as fields rather than locals because the asynchronous response handler in getProfile
     * writes to them after onCreate has returned.
     */
    private TextView name_profile,name_business,name_email,name_address,name_pin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        prefs_register = getSharedPreferences("Register Details", MODE_PRIVATE);
        prefs_profile = getSharedPreferences("Profile Details", MODE_PRIVATE);
        // A missing key gives an empty string, and that empty value is still sent to the profile
        // endpoint.
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        Intent getInvData = getIntent();
        // getStringExtra returns null for an absent extra, and the string concatenation below then
        // shows the word null after the label, e.g. "Operator: null".
        Operator = getInvData.getStringExtra("Operator");
        transactionId = getInvData.getStringExtra("Transaction Id");
        oprId = getInvData.getStringExtra("Operator ID");
        OprName = getInvData.getStringExtra("Operator Number");
        recAmt = getInvData.getStringExtra("Recharge Amount");
        recDate = getInvData.getStringExtra("Recharge Date");
        rechargeStatus = getInvData.getStringExtra("Status");
        

        TextView oprerator = findViewById(R.id.oprerator);
        TextView transaction_id = findViewById(R.id.transaction_id);
        TextView op_id = findViewById(R.id.op_id);
        TextView op_nmae = findViewById(R.id.op_nmae);
        TextView rec_amt = findViewById(R.id.rec_amt);
        TextView rech_date_time = findViewById(R.id.rech_date_time);
        TextView admin_status = findViewById(R.id.admin_status);
        Button final_print_btn = findViewById(R.id.final_print_btn);
        Button final_share_btn = findViewById(R.id.final_share_btn);


        name_profile = findViewById(R.id.name_profile);
        name_business = findViewById(R.id.name_business);
        name_email = findViewById(R.id.name_email);
        name_address = findViewById(R.id.name_address);
        name_pin = findViewById(R.id.name_pin);

        oprerator.setText(("Operator: " + Operator));
        transaction_id.setText(("Transaction Id : " + transactionId));
        op_id.setText(("Operator ID :" + oprId));
        op_nmae.setText(("Operator Number : " + OprName));
        // The currency symbol comes from a string resource and sits between the label and the
        // amount, followed by a space and then recAmt.
        rec_amt.setText(("Recharge Amount : " + getResources().getString(R.string.currency) + " " + recAmt));
        rech_date_time.setText(("Recharge Date : " + recDate));
        admin_status.setText(("Status :" + rechargeStatus));

        // Called only after the profile TextViews are bound, because the response handler writes
        // straight into them.
        getProfile(u_id, log_code);

        final_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The print button is hidden before capture so it does not appear in the shared
                // image, then shown again once the capture is taken.
                final_print_btn.setVisibility(View.GONE);
                // The decor view is the window's root, so the capture covers the whole window
                // rather than only this activity's layout.
                takeScreenShot(getWindow().getDecorView());
                final_print_btn.setVisibility(View.VISIBLE);

            }
        });

    }

    private void getProfile(String user_id,String login_code) {

        // Posts the user id and login code as form fields; the reply is parsed as a JSON object
        // and handed to the listener below.
        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addBodyParameter("UserId",user_id)
                .addBodyParameter("LoginCode",login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String getStatus = response.getString("status");
                            // Any other status leaves the profile views as they were, with no
                            // message shown.
                            if (getStatus.equals("success")) {
                                // Every value is read before any view is set, so one missing key
                                // throws JSONException and leaves all profile views unchanged
                                // rather than partly filled.
                                String name = response.getString("YourName");
                                String businessName = response.getString("BusinessName");
                                String mobnumber = response.getString("MobileNumber");
                                String email = response.getString("Email");
                                // Joins four fields into one multi-line block, e.g. Address A,
                                // State S, City C and PIN P give "A,", "S,", "C," and "Pin P" on
                                // four lines.
                                String address = response.getString("Address")+",\n"+response.getString("State")
                                        +",\n"+response.getString("City")+",\n"+"Pin "+response.getString("PIN");
                                name_profile.setText(name);
                                name_business.setText(businessName);
                                name_email.setText(email);
                                name_address.setText(address);
                                // name_pin receives the MobileNumber value; the PIN is already
                                // part of the address text.
                                name_pin.setText(mobnumber);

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


    private void takeScreenShot(View v)
    {
        Date now = new Date();
        // The name uses month-day-year and a 12-hour time to the second, so two captures in the
        // same second produce the same path and the later one overwrites the earlier.
        CharSequence dateFormat = DateFormat.format("MM-dd-yyyy_hh:mm:ss", now);
        try {
            File mainDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");
            if (!mainDir.exists()) {
                // mkdir creates only this last folder; its parent is the directory returned by
                // getExternalFilesDir.
                mainDir.mkdir();
            }
            String mPath = (mainDir +"/invoice"+ "-" + dateFormat + ".jpeg");


            // create bitmap screen capture
            v.setDrawingCacheEnabled(true);
            // The cache must be enabled before getDrawingCache can build it, and the bitmap is
            // taken from it before the cache is switched off again.
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 90;
            // Encodes the bitmap as PNG into the file opened above, replacing any earlier content
            // at that path.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

           // Reached only when the write succeeded; an IOException from the folder or the stream
           // skips sharing and is only logged.
           shareScreenShot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void shareScreenShot(File imageFile) {
        // getUriForFile needs this authority to match a FileProvider declared for the app and the
        // file to lie under one of its configured paths; otherwise it throws
        // IllegalArgumentException.
        Uri photoUri = FileProvider.getUriForFile(this, "com.service.svpayservice.fileprovider", imageFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The text extra travels with the image as a caption for receiving apps that use it.
        shareIntent.putExtra(Intent.EXTRA_TEXT,"This is Sample App to take ScreenShot");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        try {
            // Wrapping the intent in a chooser makes the user pick the target app on each share.
            startActivity(Intent.createChooser(shareIntent, "Share With"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }
}

package com.service.svpayservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KYC document upload, opened from Login's and ActivityUploadDoc's document dialog. Shows the
 * current status (KYC_Status); each chosen document image is uploaded on its own
 * (UPLOAD_INDIVIDUAL_IMAGE) and the file name the server gives back is sent with the document
 * numbers (UPLOAD_KYC). After a successful submit ActivityUploadDoc shows the new status.
 */
public class UploadKYC extends AppCompatActivity {

    /**
     * Request codes for the picker; onActivityResult uses them to tell which document came back,
     * and any code other than PICK_AADHAR counts as PAN.
     */
    private static final int PICK_AADHAR = 1;
    private static final int PICK_PAN = 2;

    private TextView kyc_status, aadhar_file, pan_file;
    private EditText aadhar_number, pan_number;
    private Button choose_aadhar, choose_pan, submit_kyc;
    /**
     * The file names start empty; submit refuses until both uploads have set them from the
     * server's answer.
     */
    private String u_id, log_code, aadharFileName = "", panFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_kyc);
        SharedPreferences prefs_register = getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        kyc_status = findViewById(R.id.kyc_status);
        aadhar_number = findViewById(R.id.aadhar_number);
        pan_number = findViewById(R.id.pan_number);
        aadhar_file = findViewById(R.id.aadhar_file);
        pan_file = findViewById(R.id.pan_file);
        choose_aadhar = findViewById(R.id.choose_aadhar);
        choose_pan = findViewById(R.id.choose_pan);
        submit_kyc = findViewById(R.id.submit_kyc);

        choose_aadhar.setOnClickListener(v -> chooseImage(PICK_AADHAR));
        choose_pan.setOnClickListener(v -> chooseImage(PICK_PAN));
        submit_kyc.setOnClickListener(v -> submit());
        // The status is fetched once, on open, and is not refreshed after uploads.
        kycStatus();
    }

    private void kycStatus() {
        AndroidNetworking.post(Config.KYC_Status)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A non-success answer or a network error leaves the status text as
                            // the layout set it.
                            if (response.getString("status").equals("success")) {
                                kyc_status.setText("KYC Status : " + response.getString("kycStatus"));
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

    private void chooseImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Document"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick changes nothing, so a file name uploaded earlier stays.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String image;
        try {
            // NO_WRAP keeps the Base64 on one line, without the line breaks the default inserts
            // every 76 characters.
            image = Base64.encodeToString(read(data.getData()), Base64.NO_WRAP);
        } catch (IOException e) {
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // The callback below captures requestCode, so each pick's request completes on its own
        // even if two are in flight.
        String docType = requestCode == PICK_AADHAR ? "aadhar" : "pan";
        AndroidNetworking.post(Config.UPLOAD_INDIVIDUAL_IMAGE)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("docType", docType)
                .addBodyParameter("image", image)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the server's file name is kept; submit sends names, not images.
                            if (response.getString("status").equals("success")) {
                                String fileName = response.getString("fileName");
                                // A later upload of the same document replaces the earlier name.
                                if (requestCode == PICK_AADHAR) {
                                    aadharFileName = fileName;
                                    aadhar_file.setText(fileName);
                                } else {
                                    panFileName = fileName;
                                    pan_file.setText(fileName);
                                }
                            } else {
                                Toast.makeText(UploadKYC.this, response.getString("statusMsg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(UploadKYC.this, "Upload failed", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Reads the whole image into memory; Base64 then adds a third, e.g. 3 MB of image becomes
     * about 4 MB of text.
     */
    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // openInputStream can return null; turning that into an IOException lets the caller's
            // one catch handle it.
            if (in == null) {
                throw new IOException("no document at " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void submit() {
        // The numbers are checked only for being non-empty; their format is left to the server.
        if (aadhar_number.getText().toString().isEmpty() || pan_number.getText().toString().isEmpty()
                || aadharFileName.isEmpty() || panFileName.isEmpty()) {
            Toast.makeText(this, "Please,Input Required Field..", Toast.LENGTH_LONG).show();
            return;
        }
        // Disabled while the request runs to stop double submits; both callbacks enable it again.
        submit_kyc.setEnabled(false);
        AndroidNetworking.post(Config.UPLOAD_KYC)
                .addBodyParameter("UserId", u_id)
                .addBodyParameter("LoginCode", log_code)
                .addBodyParameter("aadharNumber", aadhar_number.getText().toString())
                .addBodyParameter("panNumber", pan_number.getText().toString())
                .addBodyParameter("aadharFile", aadharFileName)
                .addBodyParameter("panFile", panFileName)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        submit_kyc.setEnabled(true);
                        try {
                            // statusMsg is read before status; if it is missing, the JSONException
                            // skips the success step too.
                            Toast.makeText(UploadKYC.this, response.getString("statusMsg"), Toast.LENGTH_LONG).show();
                            if (response.getString("status").equals("success")) {
                                startActivity(new Intent(UploadKYC.this, ActivityUploadDoc.class));
                                // Swaps screens without an animation.
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        submit_kyc.setEnabled(true);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Login, not to the screen that opened this one, and closes this
        // screen.
        startActivity(new Intent(this, Login.class));
        overridePendingTransition(0, 0);
        finish();
    }
}

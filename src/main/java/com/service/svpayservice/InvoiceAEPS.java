/*
 * Shows an on-screen receipt for one AEPS transaction, built from intent extras, and fills a
 * retailer profile block from a server call. The presence of the "RRN" and "Actual Amount" extras
 * decides which rows appear. The share button captures the whole window as an image under
 * app-specific storage and offers it through a FileProvider chooser. The print button waits a
 * fixed three seconds behind a spinner, then hands a PDF URL to DownloadManager; the URL is chosen
 * by the "AEPSType" extra and carries the stored user name and the transaction id. User id, login
 * token and user name come from the "Register Details" preferences.
 */
package com.service.svpayservice;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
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

public class InvoiceAEPS extends AppCompatActivity {

    String Operator;
    /**
     * Login token read from preferences, sent with the profile request as "login_token".
     */
    String log_code;
    String u_id;
    String transactionId;
    String transactiontype;
    String Aadhar;
    String recAmt;
    String now_amtAc;
    String recDate;
    String rechargeStatus;
    String aeps_print;

    String transactionid;
    String oprId;
    String OprName;
    String profileaddress;
    String uplinerecharge;
    String profilename;
    String profilebusiness;
    String profileemail;
    String profilemobile;
    SharedPreferences prefs_register;
    SharedPreferences prefs_profile;
    private TextView name_profile;
    private TextView name_business;
    private TextView name_email;
    private TextView name_address;
    private TextView name_pin;

    /**
     * User name from preferences, placed in the userName query parameter of every print URL.
     */
    private String user_nam="";
    /**
     * Chooses the print branch. Only four exact values lead to a download, and any other value
     * makes the print button do nothing.
     */
    private String aeps_print_type="";
    /**
     * Null when the intent has no "RRN" extra, and that null selects the first receipt layout.
     */
    private String RRN="";
    private  TextView td_rrn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_a_e_p_s);

        // The permission request is fired without waiting for an answer. Nothing in this class
        // reacts to the result, so the buttons work whatever the user chooses.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        prefs_register = getSharedPreferences("Register Details", MODE_PRIVATE);
        prefs_profile = getSharedPreferences("Profile Details", MODE_PRIVATE);

        // Each value defaults to an empty string when nothing is stored, so requests still go out
        // with blank credentials.
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        user_nam = prefs_register.getString("USER_NAME", "");


        Intent getInvData = this.getIntent();
        Operator = getInvData.getStringExtra("Operator");
        transactionId =  getInvData.getStringExtra("Transaction Id");
        transactiontype =  getInvData.getStringExtra("Transaction type");
        Aadhar = getInvData.getStringExtra("Aadhar");
        now_amtAc = getInvData.getStringExtra("Actual Amount");
        recAmt = getInvData.getStringExtra("Recharge Amount");
        recDate = getInvData.getStringExtra("Recharge Date");
        rechargeStatus = getInvData.getStringExtra("Status");
        // Reads the same extra as transactionId. This copy becomes the txnNo parameter in the
        // print URLs.
        aeps_print = getInvData.getStringExtra("Transaction Id");
        aeps_print_type=getInvData.getStringExtra("AEPSType");
        RRN=getInvData.getStringExtra("RRN");



        TextView oprerator = (TextView) findViewById(R.id.td_type);
        TextView td_rrn = (TextView) findViewById(R.id.td_rrn);
        TextView transaction_id = (TextView) findViewById(R.id.transaction_id);
        TextView td_amt = (TextView) findViewById(R.id.td_amt);
        TextView adhar_no = (TextView) findViewById(R.id.adhar_no);
        TextView now_amt = (TextView) findViewById(R.id.now_amt);
        TextView rech_date_time = (TextView) findViewById(R.id.rech_date_time);
        TextView admin_status = (TextView) findViewById(R.id.admin_status);



        Button final_print_btn = (Button) findViewById(R.id.final_print_btn);
        Button final_share_btn = (Button) findViewById(R.id.final_share_btn);

        // Three layouts exist. With no RRN, the transaction id and balance rows show. With an RRN
        // but no balance, the id row shows the RRN and the balance row is hidden. With both, both
        // rows are visible. For example, RRN "55" with no "Actual Amount" takes the middle branch.
        if (RRN==null)
        {
            td_rrn.setVisibility(View.GONE);
            now_amt.setVisibility(View.VISIBLE);
            oprerator.setText("Service: " + Operator + "(" + transactiontype + ")");
            transaction_id.setText("Transaction Id : " + transactionId);
            adhar_no.setText("Aadhar Number :" + Aadhar);
            now_amt.setText("Balance ActualAmount:" + now_amtAc);
            td_amt.setText("Transaction Amount : " + getResources().getString(R.string.currency) + " " + recAmt);
            rech_date_time.setText("Date : " + recDate);
            admin_status.setText("Status :" + rechargeStatus);
        }
        else
        {
            if (now_amtAc==null)
            {
                now_amt.setVisibility(View.GONE);
                td_rrn.setVisibility(View.VISIBLE);
                oprerator.setText("Service: " + Operator + "(" + transactiontype + ")");
                transaction_id.setText("RRN No : " + RRN);
                adhar_no.setText("Aadhar Number :" + Aadhar);
                td_amt.setText("Transaction Amount : " + getResources().getString(R.string.currency) + " " + recAmt);
                rech_date_time.setText("Date : " + recDate);
                admin_status.setText("Status :" + rechargeStatus);

            }
            else
                {
                    now_amt.setVisibility(View.VISIBLE);
                    td_rrn.setVisibility(View.VISIBLE);
                    oprerator.setText("Service: " + Operator + "(" + transactiontype + ")");
                    transaction_id.setText("Transaction Id : " + transactionId);
                    // This second setText replaces the text set just above, so this row ends up
                    // showing the RRN.
                    transaction_id.setText("RRN No : " + RRN);
                    adhar_no.setText("Aadhar Number :" + Aadhar);
                    now_amt.setText("Balance ActualAmount:" + now_amtAc);
                    td_amt.setText("Transaction Amount : " + getResources().getString(R.string.currency) + " " + recAmt);
                    rech_date_time.setText("Date : " + recDate);
                    admin_status.setText("Status :" + rechargeStatus);
            }

        }

        name_profile = (TextView) findViewById(R.id.name_profile);
        name_business = (TextView) findViewById(R.id.name_business);
        name_email = (TextView) findViewById(R.id.name_email);
        name_address = (TextView) findViewById(R.id.name_address);
        name_pin = (TextView) findViewById(R.id.name_pin);

        // The profile arrives asynchronously. The five profile TextViews are bound just above
        // because the callback writes into them.
        getProfile(u_id, log_code);

        final_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the print button so it does not appear in the screenshot, then shows it
                // again once the capture is taken.
                final_print_btn.setVisibility(View.GONE);
                // Captures the entire decor view, including the share button, and writes and
                // shares the file on the main thread.
                takeScreenShot(getWindow().getDecorView());
                final_print_btn.setVisibility(View.VISIBLE);

            }
        });


        final_print_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Each branch shows the same non-cancelable dialog, then after a fixed 3000 ms
               // delay closes it and queues a download. The dialog is only a timed pause and does
               // not track the download. For example, the type "MINISTATEMENT" waits three
               // seconds, then saves ministatement.pdf to the public Downloads folder.
               if (aeps_print_type.equals("BALANCEINFO")) {
                    final ProgressDialog progress = new ProgressDialog(InvoiceAEPS.this);
                    progress.setTitle("Downloading");
                    progress.setMessage("Please wait Downloading File.....");
                    progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progress.show();
                    Runnable progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();

                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Config.BASE_URL+"withdrawal-balanceinfo-pp?userName="+user_nam+"&txnNo="+aeps_print));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            // Saves under a fixed name in the public Downloads directory, with a
                            // system notification shown when the download finishes.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "balance.pdf");
                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            manager.enqueue(request);
                        }
                    };
                    Handler pdCanceller = new Handler();
                    // The Handler is created on the UI thread inside the click callback, so the
                    // delayed runnable also runs there and can touch the dialog.
                    pdCanceller.postDelayed(progressRunnable, 3000);


                }
               else if (aeps_print_type.equals("WITHDRAWAL")) {
                    final ProgressDialog progress = new ProgressDialog(InvoiceAEPS.this);
                    progress.setTitle("Downloading");
                    progress.setMessage("Please wait Downloading File.....");
                    progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progress.show();
                    Runnable progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();

                            // Uses the same endpoint and parameters as the BALANCEINFO branch;
                            // only the saved file name differs.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Config.BASE_URL+"withdrawal-balanceinfo-pp?userName="+user_nam+"&txnNo="+aeps_print));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "withdrawal.pdf");
                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            manager.enqueue(request);
                        }
                    };
                    Handler pdCanceller = new Handler();
                    pdCanceller.postDelayed(progressRunnable, 3000);
                }
               else if (aeps_print_type.equals("MINISTATEMENT")) {
                    final ProgressDialog progress = new ProgressDialog(InvoiceAEPS.this);
                    progress.setTitle("Downloading");
                    progress.setMessage("Please wait Downloading File.....");
                    progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progress.show();
                    Runnable progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();

                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Config.BASE_URL+"ministatement-pp?userName="+user_nam+"&txnNo="+aeps_print));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ministatement.pdf");
                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            manager.enqueue(request);
                        }
                    };
                    Handler pdCanceller = new Handler();
                    pdCanceller.postDelayed(progressRunnable, 3000);
                }
               else if (aeps_print_type.equals("AADHARPAY")) {
                    final ProgressDialog progress = new ProgressDialog(InvoiceAEPS.this);
                    progress.setTitle("Downloading");
                    progress.setMessage("Please wait Downloading File.....");
                    progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
                    progress.show();
                    Runnable progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();

                            // Differs from the other branches: the path has a ".php" suffix and
                            // txnNo comes before userName.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Config.BASE_URL+"withdrawal-balanceinfo-pp.php?txnNo="+aeps_print+"&userName="+user_nam));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "aadharpay.pdf");
                            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            manager.enqueue(request);
                        }
                    };
                    Handler pdCanceller = new Handler();
                    pdCanceller.postDelayed(progressRunnable, 3000);
                }
            }
        });
    }
    /**
     * Posts the user id and token and, when "status" is 1, copies the profile into the five views.
     * Any other status, a parse failure or a network error leaves the views as they were.
     */
    private void getProfile(String user_id, final String login_code) {
        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("login_token", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status_code = response.getInt("status");
                            if (status_code == 1) {
                                String name = response.getString("YourName");
                                String businessName = response.getString("BusinessName");
                                String mobnumber = response.getString("MobileNumber");
                                String email = response.getString("Email");
                                // All fields are read before any view is set, so one missing key
                                // throws before anything is shown and leaves all five views
                                // unchanged. Example: Address "A", State "B", City "C", PIN "9"
                                // gives "A,\nB,\nC,\nPin 9".
                                String address = response.getString("Address") + ",\n" + response.getString("State") + ",\n" + response.getString("City") + ",\n" + "Pin " + response.getString("PIN");
                                name_profile.setText(name);
                                name_business.setText(businessName);
                                name_email.setText(email);
                                name_address.setText(address);
                                // The view named for the pin receives the mobile number. The PIN
                                // itself is part of the address text.
                                name_pin.setText(mobnumber);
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

    /**
     * Names the file from the current time in the pattern MM-dd-yyyy_hh:mm:ss, with a 12-hour
     * hour. It writes the bitmap and then starts the share.
     */
    private void takeScreenShot(View view) {
        Date date = new Date();
        CharSequence format = DateFormat.format("MM-dd-yyyy_hh:mm:ss", date);
        try {
            // App-specific external storage needs no storage permission. mkdir creates only the
            // last "FilShare" level, under the directory that getExternalFilesDir returns.
            File mainDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");
            if (!mainDir.exists()) {
                mainDir.mkdir();
            }
            String path = mainDir + "/invoiceAeps-" + format + ".jpeg";
            view.setDrawingCacheEnabled(true);
            // The cache bitmap is copied before the cache is disabled, because disabling it
            // releases the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            File imageFile = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Sharing starts only after the stream is flushed and closed, so the receiving app
            // gets the complete file. An IOException skips the share and is only logged.
            shareScreenShot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    private void shareScreenShot(File imageFile) {
        // The authority must match a FileProvider declared for this app whose paths cover the
        // FilShare folder. Otherwise getUriForFile throws IllegalArgumentException, which is not
        // caught here.
        Uri uri = FileProvider.getUriForFile(this, "com.service.svpayservice.fileprovider", imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(Intent.createChooser(intent, "Share With"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }
}

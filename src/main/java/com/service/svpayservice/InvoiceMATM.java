/*
 * Shows a receipt for a micro ATM transaction and lets the user share it as an image or download a
 * PDF copy. onCreate requests storage permissions and reads the user id, login code and user name
 * from the "Register Details" preferences. It then fills labelled TextViews from the Intent extras
 * and finally asks the profile endpoint to fill the seller views. The share button captures the
 * window to a file and passes it to a share chooser through a FileProvider URI. The print button
 * shows a three-second dialog, then queues a PDF download from the server, keyed by user name and
 * transaction id.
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

public class InvoiceMATM extends AppCompatActivity {

    SharedPreferences prefs_register, prefs_profile;
    String u_id, log_code, transactionId,transactiontype, recAmt, recDate, rechargeStatus, profilename, profilebusiness, profileemail, profileaddress, profilemobile;
    String transactionid, uplinerecharge;
    private TextView name_profile, name_business, name_email, name_address, name_pin;
    String now_amtAc;
    /**
     * Starts empty and is replaced in onCreate by USER_NAME, or by an empty string when that key
     * is absent; it becomes the userName query value of the PDF link.
     */
    private String user_nam = "";
    String card;
    String Aadhar;
    String Operator,OprName,oprId;
    private String aeps_print_type = "";
    /**
     * Transaction reference placed in the PDF download link as txnNo.
     */
    String aeps_print;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_matm);

        // The request is asynchronous: onCreate continues at once, and nothing here waits for or
        // checks the user's answer; request code 0 tags it for any result callback.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy built from an empty builder, so no VM checks are enabled and any
        // earlier VM policy for the process is replaced.
        StrictMode.setVmPolicy(builder.build());

        prefs_register = getSharedPreferences("Register Details", MODE_PRIVATE);
        prefs_profile = getSharedPreferences("Profile Details", MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        user_nam = prefs_register.getString("USER_NAME", "");
        Intent getInvData = getIntent();
        transactionId = getInvData.getStringExtra("Transaction Id");
        transactiontype = getInvData.getStringExtra("Transaction type");
        // Each absent extra yields null, which the labels below then show as the text null.
        now_amtAc = getInvData.getStringExtra("Actual Amount");
        recAmt = getInvData.getStringExtra("Recharge Amount");
        recDate = getInvData.getStringExtra("Recharge Date");
        rechargeStatus = getInvData.getStringExtra("Status");
        // Read from the same key as transactionId, so both fields hold the same value.
        aeps_print = getInvData.getStringExtra("Transaction Id");
        card = getInvData.getStringExtra("Card");



        TextView td_type = findViewById(R.id.td_type);
        TextView transaction_id = findViewById(R.id.transaction_id);
        TextView td_amt = findViewById(R.id.td_amt);
        TextView now_amt = findViewById(R.id.now_amt);
        TextView card_num = findViewById(R.id.card_num);
        TextView rech_date_time = findViewById(R.id.rech_date_time);
        TextView admin_status = findViewById(R.id.admin_status);
        Button final_print_btn = findViewById(R.id.final_print_btn);
        Button final_share_btn = findViewById(R.id.final_share_btn);

        td_type.setText(("Transaction Type:" + transactiontype));
        transaction_id.setText(("Transaction Id : " + transactionId));
        // Shows recAmt from the "Recharge Amount" extra with the currency resource before it;
        // now_amtAc on the next label comes from "Actual Amount" and has no currency symbol.
        td_amt.setText(("Transaction Amount : " + getResources().getString(R.string.currency) + " " + recAmt));
        now_amt.setText(("Balance ActualAmount:" + now_amtAc));
        card_num.setText(("Card Number:" + card));
        rech_date_time.setText(("Date : " + recDate));
        admin_status.setText(("Status :" + rechargeStatus));

        name_profile = findViewById(R.id.name_profile);
        name_business = findViewById(R.id.name_business);
        name_email = findViewById(R.id.name_email);
        name_address = findViewById(R.id.name_address);
        name_pin = findViewById(R.id.name_pin);

        final_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are hidden so neither appears in the captured image, then shown
                // again once the capture is taken.
                final_print_btn.setVisibility(View.GONE);
                final_share_btn.setVisibility(View.GONE);
                // This runs synchronously inside the click, so the file is written and the chooser
                // requested before the buttons are made visible again.
                takeScreenShot(getWindow().getDecorView());
                final_print_btn.setVisibility(View.VISIBLE);
                final_share_btn.setVisibility(View.VISIBLE);

            }
        });

        final_print_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Non-cancelable, so the user cannot dismiss it during the delay; it does not
                // track the download, whose progress the system notification shows instead.
                final ProgressDialog progress = new ProgressDialog(InvoiceMATM.this);
                progress.setTitle("Downloading");
                progress.setMessage("Please wait Downloading File.....");
                progress.setCancelable(false);
                progress.show();

                // After the delay, close the dialog and start the invoice download
                Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        progress.cancel();

                        // The link is Config.BASE_URL followed by microatm-pp with two query
                        // values, e.g. user name U and transaction T give
                        // microatm-pp?userName=U&txnNo=T.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Config.BASE_URL + "microatm-pp?userName=" + user_nam + "&txnNo=" + aeps_print));
                        request.allowScanningByMediaScanner();
                        // Keeps the system notification visible while downloading and after the
                        // download completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Saved under one fixed file name in the public Downloads folder, whatever
                        // the transaction.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "microatm_invoice.pdf");

                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        // DownloadManager performs the download outside this activity, so it
                        // continues if the screen is closed; the returned download id is not kept.
                        manager.enqueue(request);
                    }
                };


                // A Handler built with no arguments uses the calling thread's looper, here the
                // main thread, so the runnable runs on the UI thread after 3000 ms.
                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 3000);
            }
        });

        // Placed after the profile views are bound, since the response handler writes into them.
        getProfile(u_id, log_code);
    }

    private void getProfile(String user_id, String login_code) {

        // Sends the user id and login code as form fields, as the recharge receipt does, and
        // parses the reply as JSON.
        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String getStatus = response.getString("status");
                            // Any other status, like an onError call, leaves the profile views
                            // unchanged.
                            if (getStatus.equals("success")) {
                                // All values are read before any view is touched, so a missing key
                                // aborts the whole update with no partial fill.
                                String name = response.getString("YourName");
                                String businessName = response.getString("BusinessName");
                                String mobnumber = response.getString("MobileNumber");
                                String email = response.getString("Email");
                                // Four fields joined by a comma and newline, the last prefixed
                                // with "Pin ".
                                String address = response.getString("Address") + ",\n" + response.getString("State")
                                        + ",\n" + response.getString("City") + ",\n" + "Pin " + response.getString("PIN");
                                name_profile.setText(name);
                                name_business.setText(businessName);
                                name_email.setText(email);
                                name_address.setText(address);
                                // name_pin is given the MobileNumber value.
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


    private void takeScreenShot(View v) {
        Date now = new Date();
        // The month-day-year and 12-hour time pattern repeats within a second, so a second capture
        // in that second overwrites the first.
        CharSequence dateFormat = DateFormat.format("MM-dd-yyyy_hh:mm:ss", now);
        try {
            File mainDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");
            if (!mainDir.exists()) {
                mainDir.mkdir();
            }
            // The invoiceAeps prefix keeps these files apart from the recharge receipts, which use
            // the same FilShare folder.
            String mPath = (mainDir + "/invoiceAeps" + "-" + dateFormat + ".jpeg");


            // create bitmap screen capture
            v.setDrawingCacheEnabled(true);
            // The cache is built only while enabled, so the bitmap is taken from it before it is
            // disabled again.
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 90;
            // Writes PNG data into the file, replacing any earlier content at the same path.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // Skipped when any step above throws IOException, which is only logged.
            shareScreenShot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void shareScreenShot(File imageFile) {
        // The same authority as the receipt screen: the manifest's FileProvider, whose path covers
        // FilShare.
        Uri photoUri = FileProvider.getUriForFile(this, "com.service.svpayservice.fileprovider", imageFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Unlike the recharge receipt, no text caption is attached; only the image stream is sent.
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        try {
            startActivity(Intent.createChooser(shareIntent, "Share With"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }
}

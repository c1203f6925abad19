/*
 * Shows money-transfer report rows in a RecyclerView and lets the user open a details dialog,
 * share a screenshot of it, and request a refund for failed transfers. onBindViewHolder reads the
 * user id and login code from the "Register Details" shared preferences into adapter fields, fills
 * the row from the DMRExpressModel at that position, and attaches two click listeners. The details
 * button builds a dialog whose thankyou button passes it to takeScreenShot, which writes an image
 * under the app's storage and hands the file to shareScreenShot for an ACTION_SEND chooser. The
 * refund button runs a two-step exchange: one POST asks the server to send an OTP, and on success
 * an OTP dialog posts the entered code to a second endpoint and shows the server's message.
 */
package com.service.svpayservice.Adpter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.DMRExpressModel;
import com.service.svpayservice.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DMRExpressAdapter extends RecyclerView.Adapter<DMRExpressAdapter.MyViewHolder> {
    private ArrayList<DMRExpressModel> dmrExpressModels;

    Context context;
    /**
     * u_id and log_code are overwritten from preferences on every bind, and both refund requests
     * read them when they are sent, not when the listener is attached.
     */
    SharedPreferences prefs_register;
    String u_id,pref,log_code,amt,cuurentdate;
    /**
     * Holds the most recently opened details dialog; the thankyou listener reads this field at the
     * moment it is tapped.
     */
    Dialog dialog;
    String trnId,trnAckno;

    public DMRExpressAdapter(ArrayList<DMRExpressModel> dmrExpressModels, Context context) {
        this.dmrExpressModels = dmrExpressModels;
        this.context = context;

    }

    @Override
    public DMRExpressAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dmr_report_view, parent, false);
        // Overwrites the constructor's context with the RecyclerView's, and every later dialog,
        // toast, resource lookup and the Activity cast in the refund flow use this one.
        context=parent.getContext();
        return new DMRExpressAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final DMRExpressAdapter.MyViewHolder holder, final int position) {

        // These values are read again on every bind; missing keys give empty strings, which are
        // then sent unchanged in the refund requests.
        prefs_register = context.getSharedPreferences("Register Details", context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");

        // Declared final so the click listeners below capture this row's model; the position
        // argument is not used after this lookup.
        final DMRExpressModel dmrExpressModel = dmrExpressModels.get(position);

        // Status views and refund_status are hidden first, then only the matching status shows
        // them, so a recycled holder does not keep another row's state.
        holder.success_view.setVisibility(View.GONE);
        holder.pending_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        holder.refund_status.setVisibility(View.GONE);
        // The three checks are separate ifs, but they compare against different strings, so at
        // most one matches. For example, "Failed" shows fail_view and the refund button, "Success"
        // or "On process" leave the refund button hidden, and any other status shows no status
        // view at all.
        if (dmrExpressModel.getAdminStatus().equals("Success")){
            holder.success_view.setVisibility(View.VISIBLE);
            holder.refund_status.setVisibility(View.GONE);
        }if (dmrExpressModel.getAdminStatus().equals("On process")){
            holder.pending_view.setVisibility(View.VISIBLE);
            holder.refund_status.setVisibility(View.GONE);
        }if (dmrExpressModel.getAdminStatus().equals("Failed")){
            holder.fail_view.setVisibility(View.VISIBLE);
            holder.refund_status.setVisibility(View.VISIBLE);
        }holder.txnNo.setText("Transaction Id : " + dmrExpressModel.getTxnNo());
        holder.userName.setText("User Name :" + dmrExpressModel.getUserName());
        // Transfer id, name, account, IFSC and RRN are shown again in the details dialog under
        // other labels.
        holder.transaction_id.setText("Transfer Id :" + dmrExpressModel.getTransferId());
        holder.transaction_name.setText("Transfer Name :" + dmrExpressModel.getTransferName());
        holder.transaction_ac_num.setText("Transfer Account :" + dmrExpressModel.getTransferAcccountNo());
        holder.transfertobankName.setText("TransferToBankName :" + dmrExpressModel.getTransferToBankName());
        holder.transfertoifsc.setText("TransferToIFSC :" + dmrExpressModel.getTransferToIfsc());
        holder.transferfromname.setText("TransferFromName :" + dmrExpressModel.getTransferFromName());
        holder.transferfrommobile.setText("TransferFroomMobile :" + dmrExpressModel.getTransferFromMobile());
        holder.walletP.setText("WALLET P:" + dmrExpressModel.getWalletP());
        // Joins the currency string resource, a space and the raw amount; the same amount appears
        // again without the currency in txnAmount.
        holder.amount.setText("Amount : "+context.getResources().getString(R.string.currency)+" "+dmrExpressModel.getTxnAmount());
        holder.comm.setText("Commission "+dmrExpressModel.getComm());
        holder.afterwallet.setText("AfterWallet :" + dmrExpressModel.getAfterwallet());
        holder.source.setText("Source :" + dmrExpressModel.getSource());
        holder.txnAmount.setText("TXNAmount :" + dmrExpressModel.getTxnAmount());
        holder.rrn.setText("RRN:" + dmrExpressModel.getRRN());
        holder.txnDateTime.setText("Date and Time : "+dmrExpressModel.getTxnDateTime());


        // Each tap builds and shows a new dialog from this row's model and stores it in the
        // adapter field that the thankyou button reads.
        holder.details_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The views are looked up through the dialog after setContentView because they
                // belong to the dialog's layout, not to the row.
                dialog = new Dialog(context, R.style.AppBaseTheme);
                dialog.setContentView(R.layout.cash_drop_details_report);
                dialog.show();
                TextView status_adm = (TextView) dialog.findViewById(R.id.status_adm);
                TextView bene_nam = (TextView) dialog.findViewById(R.id.bene_nam);
                TextView trn_bal = (TextView) dialog.findViewById(R.id.trn_bal);

                TextView ifsc_cdrop = (TextView) dialog.findViewById(R.id.ifsc_cdrop);
                TextView ac_cashdrop = (TextView) dialog.findViewById(R.id.ac_cashdrop);
                TextView datetime = (TextView) dialog.findViewById(R.id.datetime);
                TextView rrnid = (TextView) dialog.findViewById(R.id.rrnid);
                TextView beneid = (TextView) dialog.findViewById(R.id.beneid);
                Button thankyou = (Button) dialog.findViewById(R.id.thankyou);


                // status_adm shows the raw admin status string, such as "Failed", rather than the
                // colored status marker used in the row.
                status_adm.setText("Status:   "+dmrExpressModel.getAdminStatus());
                bene_nam.setText("Beneficiary :   "+dmrExpressModel.getTransferName());
                trn_bal.setText("Transfer Amount :   "+dmrExpressModel.getTxnAmount());
                ifsc_cdrop.setText("IFSC Code :   "+dmrExpressModel.getTransferToIfsc());
                ac_cashdrop.setText("Bank  A/C Number:   "+dmrExpressModel.getTransferAcccountNo());
                datetime.setText("Date And Time :   "+dmrExpressModel.getTxnDateTime());
                beneid.setText("BENE ID:   "+dmrExpressModel.getTransferId());
                rrnid.setText("RRN : "+dmrExpressModel.getRRN());

                // Tapping thankyou does not close the dialog; it captures the dialog while it is
                // still showing and then shares the image.
                thankyou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takeScreenShot(dialog);
                    }
                });
            }
        });

        // The refund button is made visible only for "Failed" rows, so this request is sent only
        // for a failed transfer.
        holder.refund_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transfer id and ack number go into adapter fields. The OTP submit request
                // reads them from this row's model, so another row's refund does not change them.
                trnId = dmrExpressModel.getTransferId();
                trnAckno = dmrExpressModel.getTransferAckno();
                // First step: asks the server to send a refund OTP for this transfer, identified
                // by the user credentials plus the transfer id and ack number.
                AndroidNetworking.post(Config.DMT_REFUND_OTP_SENDER)
                        .addBodyParameter("UserId",u_id)
                        .addBodyParameter("LoginCode",log_code)
                        .addBodyParameter("TransferId",trnId)
                        .addBodyParameter("TransferAckno",trnAckno)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // getString throws JSONException when status, RESP_MSG or
                                // RESP_CODE is missing, so a reply without any one of them is only
                                // logged and shows nothing.
                                try {
                                    String statusAlart = response.getString("status");
                                    String RESP_MSG = response.getString("RESP_MSG");
                                    String RESP_CODE = response.getString("RESP_CODE");
                                    // Only status "success" leads to a dialog: RESP_CODE "1" opens
                                    // the OTP entry box, and any other code shows RESP_MSG.
                                    if (statusAlart.equals("success")){
                                        if(RESP_CODE.equals("1")){
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            // The cast to Activity requires the RecyclerView to
                                            // sit in an Activity context; any other context type
                                            // makes this line throw ClassCastException.
                                            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                                            final View customLayout = inflater.inflate(R.layout.otp_dialog_box, null);
                                            final EditText otp_text = (EditText) customLayout.findViewById(R.id.otp_text);
                                            final Button recharge_btn = (Button) customLayout.findViewById(R.id.recharge_btn);
                                            // add the custom layout
                                            builder.setView(customLayout);
                                            // This local dialog shadows the adapter's dialog
                                            // field, so opening the OTP box leaves the
                                            // details-dialog reference unchanged.
                                            AlertDialog dialog = builder.create();
                                            dialog.show();

                                            recharge_btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The OTP is read when the button is tapped and each
                                                    // tap sends a new request; an empty field is sent as
                                                    // an empty TransferOtp.
                                                    String OTP = otp_text.getText().toString();
                                                    // Second step: submits the entered OTP together with
                                                    // the same user credentials and transfer identifiers
                                                    // used for the OTP request.
                                                    AndroidNetworking.post(Config.DMT_REFUND_RESPONSE)
                                                            .addBodyParameter("UserId",u_id)
                                                            .addBodyParameter("LoginCode",log_code)
                                                            .addBodyParameter("TransferId",dmrExpressModel.getTransferId())
                                                            .addBodyParameter("TransferAckno",dmrExpressModel.getTransferAckno())
                                                            .addBodyParameter("TransferOtp",OTP)
                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        String statusAlart = response.getString("status");
                                                                        String RESP_MSG = response.getString("RESP_MSG");
                                                                        String RESP_CODE = response.getString("RESP_CODE");
                                                                        // Both RESP_CODE branches show RESP_MSG in a
                                                                        // cancelable OK dialog, so only the server's message
                                                                        // tells success from failure; a status other than
                                                                        // "success" shows nothing.
                                                                        if (statusAlart.equals("success")){
                                                                            if(RESP_CODE.equals("1")){
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                                                // Set the message show for the Alert time
                                                                                builder.setMessage(RESP_MSG);

                                                                                builder.setCancelable(true);

                                                                                // Set its negative or positive button
                                                                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                                        dialog.cancel();
                                                                                    }
                                                                                });

                                                                                AlertDialog alert11 = builder.create();
                                                                                alert11.show();
                                                                            }else{
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                                                // Set the message show for the Alert time
                                                                                builder.setMessage(RESP_MSG);

                                                                                builder.setCancelable(true);

                                                                                // Set its negative or positive button
                                                                                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                                        dialog.cancel();
                                                                                    }
                                                                                });

                                                                                AlertDialog alert11 = builder.create();
                                                                                alert11.show();
                                                                            }
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(ANError anError) {
                                                                    // Network or HTTP failures of the submit step are
                                                                    // logged and reported with a long toast.
                                                                    anError.printStackTrace();
                                                                    Toast.makeText(context, "Refund failed, please try again", Toast.LENGTH_LONG).show();
                                                                }
                                                            });

                                                }
                                            });

                                        }else{
                                            // With a RESP_CODE other than "1" no OTP box opens;
                                            // only the server's message is shown in a cancelable
                                            // OK dialog.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            // Set the message show for the Alert time
                                            builder.setMessage(RESP_MSG);

                                            builder.setCancelable(true);

                                            // Set its negative or positive button
                                            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                                            AlertDialog alert11 = builder.create();
                                            alert11.show();
                                        }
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


    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return dmrExpressModels.size();
    }

    /**
     * Caches each row's views once per inflated row; details_status and refund_status are the two
     * buttons wired in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo,userName,transaction_id,transaction_name,transaction_ac_num,transfertobankName,
                transfertoifsc,transferfromname,transferfrommobile,walletP,amount,comm,
                afterwallet,source,txnAmount,rrn,txnDateTime;
                RelativeLayout success_view,pending_view,fail_view;
                Button details_status,refund_status;



        public MyViewHolder(View itemView) {
            super(itemView);
            success_view=(RelativeLayout) itemView.findViewById(R.id.success_view);
            pending_view=(RelativeLayout) itemView.findViewById(R.id.pending_view);
            fail_view=(RelativeLayout) itemView.findViewById(R.id.fail_view);
            txnNo=(TextView)itemView.findViewById(R.id.txnNo);
            userName=(TextView)itemView.findViewById(R.id.userName);
            transaction_id=(TextView)itemView.findViewById(R.id.transaction_id);
            transaction_name=(TextView)itemView.findViewById(R.id.transaction_name);
            transaction_ac_num=(TextView)itemView.findViewById(R.id.transaction_ac_num);
            transfertobankName=(TextView)itemView.findViewById(R.id.transfertobankName);
            transfertoifsc=(TextView)itemView.findViewById(R.id.transfertoifsc);
            transferfromname=(TextView)itemView.findViewById(R.id.transferfromname);
            transferfrommobile=(TextView)itemView.findViewById(R.id.transferfrommobile);
            walletP=(TextView)itemView.findViewById(R.id.walletP);
            amount=(TextView)itemView.findViewById(R.id.amount);
            comm=(TextView)itemView.findViewById(R.id.comm);
            afterwallet=(TextView)itemView.findViewById(R.id.afterwallet);
            source=(TextView)itemView.findViewById(R.id.source);
            txnAmount=(TextView)itemView.findViewById(R.id.txnAmount);
            rrn=(TextView)itemView.findViewById(R.id.rrn);
            txnDateTime=(TextView)itemView.findViewById(R.id.txnDateTime);
            details_status=(Button) itemView.findViewById(R.id.details_status);
            refund_status=(Button)itemView.findViewById(R.id.refund_status);

        }
    }



    // saves the dialog as an image and shares it
    private void takeScreenShot(Dialog dialog) {
        // The file name carries a timestamp down to the second, using a 12-hour clock (hh) with no
        // AM/PM marker.
        Date date = new Date();
        CharSequence format = DateFormat.format("MM-dd-yyyy_hh:mm:ss", date);
        try {
            String mPath;
            // Files go under the app's own external Pictures directory, in a FilShare subfolder
            // created on first use; mkdir creates only this last level.
            File mainDir = new File(
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");
            if (!mainDir.exists()) {
                mainDir.mkdir();
            }
            // create bitmap screen capture
            View v1 = dialog.getWindow().getDecorView().getRootView();
            mPath = mainDir + "/invoice-" + format + ".jpeg";
            // The drawing cache exists only while it is enabled, so the bitmap is created between
            // enabling and disabling it.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            // The stream is flushed and closed before sharing so the whole image is on disk when
            // the receiving app opens it.
            fileOutputStream.flush();
            fileOutputStream.close();

            // Sharing happens only after a successful write; an IOException from the folder or the
            // stream is logged and nothing is shared.
            shareScreenShot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void shareScreenShot(File imageFile) {

        // FileProvider turns the file into a content URI that other apps may read. The authority
        // must match a provider declared in the manifest, and the file must lie under one of its
        // configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                context,
                "com.service.svpayservice.fileprovider",
                imageFile);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT,"This is Sample App to take ScreenShot");
        intent.putExtra(Intent.EXTRA_STREAM,uri);

        try{
            // The chooser asks the user to pick a target app each time; when no app can handle the
            // intent, a short toast is shown instead.
            context. startActivity(Intent.createChooser(intent,"Share With"));
        }catch (ActivityNotFoundException e){
            Toast.makeText(context, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }
}

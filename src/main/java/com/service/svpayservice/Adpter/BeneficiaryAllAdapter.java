/*
 * Lists saved beneficiaries and lets the user verify a beneficiary by OTP. Each bind reads the
 * user id, login code and remitter mobile from shared preferences into adapter fields and fills
 * the account rows. It then chooses between a verify button and a result label using the model's
 * BENE_OTP_VERIFIED flag. Tapping verify posts to the OTP generation endpoint, and a gCode of 100
 * opens a dialog. The OTP typed there is posted to the verification endpoint with the returned
 * response code, the echoed remitter mobile and the beneficiary id, and success is announced by a
 * local broadcast once the user confirms.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.service.svpayservice.Config;
import com.service.svpayservice.Model.BeneficiaryAllModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryAllAdapter extends RecyclerView.Adapter<BeneficiaryAllAdapter.MyViewHolder> {

    Context context;
    /**
     * These preference handles and id strings are adapter-wide and are overwritten on every bind,
     * so a click listener reads whatever the most recent bind of any row loaded, not values
     * captured for its own row.
     */
    SharedPreferences  prefs_register,prefs_remittermobile;
    String user_type,u_id,log_code,remitter_mobile;
    String amt;
    private ArrayList<BeneficiaryAllModel> beneficiaryAllModels;
    /**
     * Reassigned each time an OTP dialog opens; the dialog's button reads this field at the moment
     * it is pressed.
     */
    private EditText otp_text;
    public BeneficiaryAllAdapter(ArrayList<BeneficiaryAllModel> beneficiaryAllModels,Context context) {
        this.beneficiaryAllModels=beneficiaryAllModels;
        this.context=context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.benifi_all_list, parent, false);
        // From here on, dialogs, toasts and broadcasts are built on the RecyclerView's context
        // rather than the constructor's.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Preferences are reread on every bind; a missing key yields the empty-string default.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_remittermobile = context.getSharedPreferences("Remittermobile", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        remitter_mobile = prefs_remittermobile.getString("REMITTER_MOBILE", "");
        final BeneficiaryAllModel beneficiaryAllModel =beneficiaryAllModels.get(position);
        holder.beneficiary_nmae.setText("Account Name:"+beneficiaryAllModel.getBENE_NAME());
        holder.beneficiary_bank.setText("Bank Name:"+beneficiaryAllModel.getBENE_BANKNAME());
        holder.beneficiary_account_number.setText("Account Number:"+beneficiaryAllModel.getBANK_ACCOUNTNO());
        // The flag is compared as text, so only exactly "1" reaches the branch that shows the
        // button. Any other text hides the button and shows the result label, and a null flag
        // throws NullPointerException here.
        if(!beneficiaryAllModel.getBENE_OTP_VERIFIED().equals("1")){
            holder.otp_verify_btn.setVisibility(View.GONE);
            holder.otp_verify_result.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.otp_verify_btn.setVisibility(View.VISIBLE);
            holder.otp_verify_result.setVisibility(View.GONE);
            // The listener is set only in this branch. A holder recycled into the other branch
            // keeps its old listener, but its button is hidden there.
            holder.otp_verify_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This first request only asks for an OTP for the remitter; the beneficiary id
                    // is not sent until verification.
                    AndroidNetworking.post(Config.DMR_GENERATE_OTP)
                            .addBodyParameter("UserId",u_id)
                            .addBodyParameter("LoginCode",log_code)
                            .addBodyParameter("RemitterMobile", remitter_mobile)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    try {
                                        // Every key read here must be present; if one is missing,
                                        // a JSONException skips the dialog. Only gCode 100 opens
                                        // it, and other codes, like a request error, show nothing.
                                        int          statusAlart = response.getInt("gCode");
                                        // softResponse and the remitter mobile echoed in
                                        // softRequest are kept as finals so the verification
                                        // request can send them back unchanged.
                                        final int    softResponse  = response.getInt("softResponse");
                                        JSONObject   softRequest  = response.getJSONObject("softRequest");
                                        final String remMobile     = softRequest.getString("RemitterMobile");
                                        if (statusAlart == 100) {

                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                                            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                                            // Inflated with no parent because the dialog supplies
                                            // its own container.
                                            final View customLayout = inflater.inflate(R.layout.otp_dialog_box, null);

                                            otp_text = (EditText) customLayout.findViewById(R.id.otp_text);
                                            Button recharge_btn = (Button) customLayout.findViewById(R.id.recharge_btn);
                                            builder1.setView(customLayout);
                                            // Kept final so the success confirmation can close it.
                                            final AlertDialog dialog = builder1.create();
                                            dialog.show();

                                            recharge_btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Read at tap time; if nothing was typed, an empty
                                                    // string is sent.
                                                    final String otp = otp_text.getText().toString();

                                                    AndroidNetworking.post(Config.DMR_BENEVERIFIED_OTP)
                                                            .addBodyParameter("UserId",u_id)
                                                            .addBodyParameter("LoginCode",log_code)
                                                            .addBodyParameter("RemitterMobile", remMobile)
                                                            .addBodyParameter("RESPONSE_CODE", String.valueOf(softResponse))
                                                            .addBodyParameter("VerifyOtp", otp)
                                                            .addBodyParameter("BENE_ID", String.valueOf(beneficiaryAllModel.getBENE_ID()))
                                                            .setPriority(Priority.HIGH)
                                                            .build()
                                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        // Only the exact text "success" counts as verified.
                                                                        String  statusAlart = response.getString("status");
                                                                        String  req_MSGg = response.getString("RESP_MSG");
                                                                        // A failed status shows the server's message; a
                                                                        // request error shows a toast and leaves the dialog
                                                                        // open.
                                                                        if (statusAlart.equals("success")) {
                                                                            new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                                                                                    .setTitleText(req_MSGg)
                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sDialog) {

                                                                                            // Tell the beneficiary screen to reload its list
                                                                                            Intent intent = new Intent("message_addbene_intent");
                                                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                                                                            // Both dialogs close only when the user confirms, so
                                                                                            // the OTP dialog stays up until the message is
                                                                                            // acknowledged.
                                                                                            sDialog.dismiss();
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                    })
                                                                                    .show();
                                                                        } else {
                                                                            // The OTP dialog is not dismissed here, so the user
                                                                            // can enter another code and press again.
                                                                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                                                    .setTitleText(req_MSGg)
                                                                                    .show();
                                                                        }

                                                                    } catch (JSONException e) {
                                                                        // If status or RESP_MSG is missing, no message
                                                                        // appears and the OTP dialog stays open.
                                                                        e.printStackTrace();

                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(ANError error) {
                                                                    error.printStackTrace();
                                                                    Toast.makeText(context, "Verification failed, please try again", Toast.LENGTH_LONG).show();
                                                                }
                                                            });
                                                }
                                            });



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
            });

        }

    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Button otp_verify_btn;
        TextView otp_verify_result;
        TextView beneficiary_nmae,beneficiary_mobile,beneficiary_bank,beneficiary_account_number;
        Button transfer_btn;
        public MyViewHolder(View itemView) {
            super(itemView);
            // The holder looks up each view once, so every bind only sets text, visibility and
            // listeners.
            beneficiary_nmae=(TextView)itemView.findViewById(R.id.beneficiary_nmae);
            beneficiary_mobile=(TextView)itemView.findViewById(R.id.beneficiary_mobile);
            beneficiary_bank=(TextView)itemView.findViewById(R.id.beneficiary_bank);
            beneficiary_account_number=(TextView)itemView.findViewById(R.id.beneficiary_account_number);
            otp_verify_result=(TextView)itemView.findViewById(R.id.otp_verify_result);
            otp_verify_btn=(Button) itemView.findViewById(R.id.otp_verify_btn);
            transfer_btn=(Button)itemView.findViewById(R.id.transfer_btn);

        }
    }
    @Override
    public int getItemCount() {
        // One row per beneficiary in the list held by reference.
        return beneficiaryAllModels.size();
    }
}

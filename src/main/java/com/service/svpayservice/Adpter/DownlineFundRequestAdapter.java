/*
 * Lists fund requests from downline users. Each row shows the request details, a badge for the
 * admin status, a status button and an editable upline remarks box. The status button opens a
 * dialog whose spinner offers "On process", "Success" and "Failed". The selection sets the shared
 * pref field, and the dialog's submit button posts pref with the row's transaction id to the
 * upline report endpoint. The remark button posts the box's text to the upline remark endpoint. On
 * a "success" reply, both actions send a local "downline_Status_Edit" broadcast. The user id and
 * login code come from the "Register Details" preferences, which are reread on every bind.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.service.svpayservice.Model.DownlineFundRequestReportModel;
import com.service.svpayservice.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownlineFundRequestAdapter extends RecyclerView.Adapter<DownlineFundRequestAdapter.MyViewHolder> {
    /**
     * Holds the model of the latest bind only. The listeners use the per-row copies made in
     * onBindViewHolder instead.
     */
    DownlineFundRequestReportModel downlineFundRequestReportModel;
    private List<DownlineFundRequestReportModel> downlineFundRequestReportModelList;
    Context context;
    SharedPreferences prefs_register;
    /**
     * Overwritten on each bind and read by the network calls at click time.
     */
    String u_id, log_code;
    String amt;
    /**
     * Points at the spinner of the most recently opened status dialog. It is reassigned each time
     * a dialog is inflated.
     */
    Spinner spnOperatorusertype;
    /**
     * pref is the value sent as cfVal by the submit button: an empty string for "On process",
     * otherwise the chosen label. It is shared by every row's dialog and set by whichever spinner
     * reported a selection last.
     */
    String cuurentdate, pref, selectedPackage;
    /**
     * Rebuilt each time a status dialog opens, with the same three entries.
     */
    ArrayAdapter<String> dataAdapter;
    /**
     * txnID is overwritten on each bind. remaksUpline is set when a remark button is tapped.
     */
    String txnID,remaksUpline;
    public DownlineFundRequestAdapter(List<DownlineFundRequestReportModel> downlineFundRequestReportModelList, Context context) {
        this.downlineFundRequestReportModelList = downlineFundRequestReportModelList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.downline_fund_request_history_list, parent, false);
        // Replaces the constructor's context with the RecyclerView's context, which the dialogs,
        // toasts and broadcasts below use.
        context = parent.getContext();

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        downlineFundRequestReportModel = downlineFundRequestReportModelList.get(position);

        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        // The server-side key for the row. It is sent as cntVal by both the status and the remark
        // requests.
        txnID = downlineFundRequestReportModel.getTxnId();

        // The fields above are overwritten by every bind, so the row's own values are kept for its listeners
        final DownlineFundRequestReportModel rowModel = downlineFundRequestReportModel;
        final String rowTxnId = txnID;

        holder.txnNo.setText("TXN No.:" + downlineFundRequestReportModel.getTxnNo());
        holder.requestTo.setText("Request To:" + downlineFundRequestReportModel.getRequestTo());
        holder.userName.setText("User Name:" + downlineFundRequestReportModel.getUserName());
        holder.amount.setText("Amount :"+ downlineFundRequestReportModel.getAmount());
        holder.traansaction_id.setText("Transaction Id:" +downlineFundRequestReportModel.getTraansaction_id());
        holder.payment_mode.setText("Payment Mode :" + downlineFundRequestReportModel.getPayment_mode());
        holder.payment_date.setText("Payment Date:" + downlineFundRequestReportModel.getPayment_date());
        holder.bank_name.setText("Bank Name:" + downlineFundRequestReportModel.getBank_name());
        holder.ifsc.setText("IFSC Code:"+downlineFundRequestReportModel.getIfsc());
        holder.txnDateTime.setText("Date and Time:"+downlineFundRequestReportModel.getTxnDateTime());
        holder.adminTxnId.setText("AdminTxn Id:"+downlineFundRequestReportModel.getAdminTxnId());
        holder.adminRemarks.setText("Admin Remarks:"+downlineFundRequestReportModel.getAdminRemarks());
        // Set with no label because the remark button sends this box's text as the new remark.
        holder.uplineRemarks.setText(downlineFundRequestReportModel.getUplineRemarks());


        // Both badges are hidden first, and only "Success" or "Failed" shows one. getAdminStatus
        // must not be null or equals throws.
        holder.success_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        if (downlineFundRequestReportModel.getAdminStatus().equals("Success")){
            holder.success_view.setVisibility(View.VISIBLE);
            holder.fail_view.setVisibility(View.GONE);
        }
        if (downlineFundRequestReportModel.getAdminStatus().equals("Failed")){
            holder.fail_view.setVisibility(View.VISIBLE);
            holder.success_view.setVisibility(View.GONE);
        }



        // Opens a dialog for changing this row's status. Settled statuses are shown locked, and
        // the choice is submitted to the upline report endpoint.
        holder.stus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);

                // Inflated with no parent because the AlertDialog builder attaches the view
                // through setView.
                final View customLayout = inflater.inflate(R.layout.edit_stus_downline, null);
                spnOperatorusertype = (Spinner) customLayout.findViewById(R.id.spnOperatorPackage);
                Button sub_btn = (Button) customLayout.findViewById(R.id.sub_btn);
                builder.setView(customLayout);
                // Created before the spinner is filled. It is final so the reply handler can
                // dismiss it.
                final AlertDialog dialog = builder.create();

                // The list order fixes the positions: 0 is "On process", 1 is "Success" and 2 is
                // "Failed". getPosition below depends on these exact strings.
                List<String> categories = new ArrayList<String>();
                categories.add("On process");
                categories.add("Success");
                categories.add("Failed");

                dataAdapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item, categories);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnOperatorusertype.setAdapter(dataAdapter);

                // String.valueOf turns a null status into "null", but the equals calls that follow
                // still need a non-null status.
                String comareValue = String.valueOf(rowModel.getAdminStatus());

                // A settled status is preselected and the spinner is disabled. For example,
                // "Failed" gives getPosition 2, so the spinner shows "Failed" and cannot be
                // changed.
                if (rowModel.getAdminStatus().equals("Success")) {
                    int selectedOption = dataAdapter.getPosition(comareValue);
                    spnOperatorusertype.setSelection(selectedOption);
                    spnOperatorusertype.setEnabled(false);
                }
                if (rowModel.getAdminStatus().equals("Failed")) {
                    int selectedOption = dataAdapter.getPosition(comareValue);
                    spnOperatorusertype.setSelection(selectedOption);
                    spnOperatorusertype.setEnabled(false);
                }
                // Only "On process" leaves the spinner enabled. A status text matching none of the
                // three branches keeps the default position 0 and leaves the spinner enabled too.
                if (rowModel.getAdminStatus().equals("On process")) {
                    int selectedOption = dataAdapter.getPosition(comareValue);
                    spnOperatorusertype.setSelection(selectedOption);
                    spnOperatorusertype.setEnabled(true);
                }
                // The same status-to-pref mapping appears in fillStatusSpinner, so a change to the
                // labels has to be made in both places.
                spnOperatorusertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String status = parent.getItemAtPosition(position).toString();


                        // "On process" maps to an empty string rather than to its label, so the
                        // server receives "" for that choice.
                        if (status.equals("On process")) {
                            pref = "";
                        }
                        // "Success" and "Failed" are sent exactly as shown, with the same case as
                        // the values getAdminStatus is compared against above.
                        if (status.equals("Success")) {
                            pref = "Success";
                        }
                        if (status.equals("Failed")) {
                            pref = "Failed";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                dialog.show();



                sub_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pref is read at click time, so the request carries the last selection
                        // any status dialog reported. The row's transaction id goes as cntVal, and
                        // cfId is always sent empty.
                        AndroidNetworking.post(Config.SWITCH_API_UPLINE_REPORT)
                                .addBodyParameter("UserId", u_id)
                                .addBodyParameter("LoginCode", log_code)
                                .addBodyParameter("cfId", "")
                                .addBodyParameter("cntVal",rowTxnId)
                                .addBodyParameter("cfVal", pref)
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // A reply without "status" throws JSONException. The
                                            // catch below only logs it, and the dialog stays open.
                                            String status = response.getString("status");
                                            // Only "success" closes the dialog and tells listeners
                                            // to reload; any other status shows the server's
                                            // statusMsg and leaves the dialog open.
                                            if (status.equals("success")) {
                                                dialog.dismiss();
                                                Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                                                // The broadcast carries only the action name
                                                // "downline_Status_Edit" and no extras, so a
                                                // receiver learns that something changed but not
                                                // which row.
                                                Intent intent = new Intent("downline_Status_Edit");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                            } else {
                                                // getString throws here if "statusMsg" is absent.
                                                // The exception is caught and logged, so no alert
                                                // appears in that case.
                                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                        .setTitleText(response.getString("statusMsg"))
                                                        .show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(ANError error) {
                                        error.printStackTrace();
                                        // A network or HTTP failure leaves the dialog open, so the
                                        // user can submit again.
                                        Toast.makeText(context, "Status update failed, please try again", Toast.LENGTH_LONG).show();
                                    }
                                });

                    }
                });

            }
        });

        // Sends this row's remark text to the upline remark endpoint, using the same parameter
        // layout as the status request: the transaction id as cntVal and the remark as cfVal.
        holder.remark_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the button is tapped, so whatever the user has typed into this row's
                // box is sent, including an empty string.
                remaksUpline = holder.uplineRemarks.getText().toString();
                AndroidNetworking.post(Config.SWITCH_API_UPLINE_REMARK)
                        .addBodyParameter("UserId", u_id)
                        .addBodyParameter("LoginCode", log_code)
                        .addBodyParameter("cfId", "")
                        .addBodyParameter("cntVal",rowTxnId)
                        .addBodyParameter("cfVal", remaksUpline)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    // Only a "success" status has any effect. Other statuses
                                    // produce no message.
                                    if (status.equals("success")) {
                                        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent("downline_Status_Edit");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        // Sets the box back to the remark held by this row's
                                        // model, which comes from the list the adapter was given.
                                        holder.uplineRemarks.setText(rowModel.getUplineRemarks());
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

    @Override
    public int getItemCount() {
        return downlineFundRequestReportModelList.size();
    }

    /**
     * Holds the views of one row. The fields are assigned once here and reused each time the row
     * is rebound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo,requestTo,userName,amount,traansaction_id,payment_mode,payment_date,bank_name,ifsc,
                txnDateTime,adminTxnId,adminRemarks;
        Button stus_btn,remark_btn;
        /**
         * The two badges toggled by admin status in onBindViewHolder. Both start hidden on each
         * bind.
         */
        RelativeLayout success_view,fail_view;
        EditText uplineRemarks;

        public MyViewHolder(View itemView) {
            super(itemView);
            txnNo = itemView.findViewById(R.id.txnNo);
            requestTo = itemView.findViewById(R.id.requestTo);
            userName = itemView.findViewById(R.id.userName);
            amount = itemView.findViewById(R.id.amount);
            traansaction_id = itemView.findViewById(R.id.traansaction_id);
            payment_mode = itemView.findViewById(R.id.payment_mode);
            payment_date = itemView.findViewById(R.id.payment_date);
            bank_name = itemView.findViewById(R.id.bank_name);
            ifsc = itemView.findViewById(R.id.ifsc);
            txnDateTime = itemView.findViewById(R.id.txnDateTime);
            adminTxnId = itemView.findViewById(R.id.adminTxnId);
            adminRemarks = itemView.findViewById(R.id.adminRemarks);
            uplineRemarks = itemView.findViewById(R.id.uplineRemarks);
            success_view = itemView.findViewById(R.id.success_view);
            fail_view = itemView.findViewById(R.id.fail_view);
            stus_btn = itemView.findViewById(R.id.stus_btn);
            remark_btn = itemView.findViewById(R.id.remark_btn);
        }
    }

    /**
     * Fills spnOperatorusertype with the same three statuses and the same pref mapping used in the
     * status dialog. spnOperatorusertype must already refer to a spinner before this is called.
     */
    private void fillStatusSpinner() {
        List<String> categories = new ArrayList<String>();
        categories.add("On process");
        categories.add("Success");
        categories.add("Failed");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, categories);
        // The local dataAdapter shadows the field of the same name, so the field is not changed
        // here.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOperatorusertype.setAdapter(dataAdapter);
        spnOperatorusertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String status = parent.getItemAtPosition(position).toString();


                if (status.equals("On process")) {
                    pref = "";
                }
                if (status.equals("Success")) {
                    pref = "Success";
                }
                if (status.equals("Failed")) {
                    pref = "Failed";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

       });

    }
}

/*
 * Renders report rows in which each row shows fifteen labeled fields of one GooglePlayReportModel,
 * plus a button that copies the row's redeem code to the system clipboard. The holder looks up the
 * views once per inflated row. onBindViewHolder fills them and attaches a new copy listener that
 * captures the model for that position. Both the clipboard service and the toast use the context
 * stored by onCreateViewHolder, which works because RecyclerView always creates a row before
 * binding it.
 */
package com.service.svpayservice.Adpter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.GooglePlayReportModel;
import com.service.svpayservice.R;

import java.util.List;

public class GooglePlayReportAdapter extends RecyclerView.Adapter<GooglePlayReportAdapter.MyViewHolder> {


    private List<GooglePlayReportModel> googlePlayReportModels;
    private Context context;

    /**
     * Fifteen text views mirror the field list of the report, and copy_text is the button whose
     * listener is attached during binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo, userName, userType,mobile_num,customer_name,wallet_p,amount,comm,afterwallet,operator_name,apiOprid,adminstatus,source,txnAmount,txnDate;
        Button copy_text;

        public MyViewHolder(View view) {
            super(view);

            txnNo = view.findViewById(R.id.txnNo);
            userName = view.findViewById(R.id.userName);
            userType = view.findViewById(R.id.userType);
            mobile_num = view.findViewById(R.id.mobile_num);
            customer_name = view.findViewById(R.id.customer_name);
            wallet_p = view.findViewById(R.id.wallet_p);
            amount = view.findViewById(R.id.amount);
            comm = view.findViewById(R.id.comm);
            afterwallet = view.findViewById(R.id.afterwallet);
            operator_name = view.findViewById(R.id.operator_name);
            apiOprid = view.findViewById(R.id.apiOprid);
            adminstatus = view.findViewById(R.id.adminstatus);
            source = view.findViewById(R.id.source);
            txnAmount = view.findViewById(R.id.txnAmount);
            txnDate = view.findViewById(R.id.txnDate);
            copy_text = view.findViewById(R.id.copy_text);


        }
    }


    public GooglePlayReportAdapter(List<GooglePlayReportModel> googlePlayReportModels, Context context) {
        this.googlePlayReportModels = googlePlayReportModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.google_play_report_view, parent, false);

        // Stores the RecyclerView's context in place of the constructor's. Binding uses it to get
        // the clipboard service and to show the toast.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GooglePlayReportModel googlePlayReportModel = googlePlayReportModels.get(position);

        // The manager is looked up on every bind and declared final, so the anonymous listener
        // below can capture it.
        final ClipboardManager clipboardManager=(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        holder.txnNo.setText("Transaction Id:" + googlePlayReportModel.getTxnNo());
        holder.userName.setText("User Name :" + googlePlayReportModel.getUserName());
        holder.userType.setText("UserType :" + googlePlayReportModel.getUserType());
        holder.mobile_num.setText("Mobile Number :" + googlePlayReportModel.getMobileNo());
        holder.customer_name.setText("Customer Name :" + googlePlayReportModel.getCustomerName());
        holder.wallet_p.setText("Past Wallet Balance :" + googlePlayReportModel.getWallet_p());
        holder.amount.setText("Amount :" + googlePlayReportModel.getAmount());
        holder.comm.setText("Commission :" + googlePlayReportModel.getComm());
        holder.afterwallet.setText("After Wallet Balance :" + googlePlayReportModel.getAfterwallet());
        holder.operator_name.setText("Operator Name :" + googlePlayReportModel.getOperatorName());

        // getApiOprID is labeled as the redeem code here, and it is also the value the copy button
        // puts on the clipboard, so the shown text and the copied text match.
        holder.apiOprid.setText("Redeem code :" + googlePlayReportModel.getApiOprID());
        holder.adminstatus.setText("AdminStatus :" + googlePlayReportModel.getAdminStatus());
        holder.source.setText("Source :" + googlePlayReportModel.getSource());
        holder.txnAmount.setText("Transaction Amount :" + googlePlayReportModel.getTxnAmount());
        holder.txnDate.setText("Date And Time :" + googlePlayReportModel.getTxnDate());
        // Every bind sets a new listener, which replaces the previous row's listener, so a
        // recycled holder copies the code of the row it currently shows.
        holder.copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Redeem" is only the clip's label and the clip's text is the redeem code.
                // Setting a new primary clip replaces whatever the clipboard held before.
                ClipData clipData=ClipData.newPlainText("Redeem",googlePlayReportModel.getApiOprID());
                clipboardManager.setPrimaryClip(clipData);
                // The toast uses the adapter's stored context and confirms the copy without
                // showing the code itself.
                Toast.makeText(context,"Copy To Redeem Code",Toast.LENGTH_SHORT).show();

            }
        });

    }


    @Override
    public int getItemCount() {
        // Reports the list's current size; an empty list shows no rows.
        return googlePlayReportModels.size();
    }
}

/*
 * Shows a scrolling list of micro ATM transaction records, one row per MicroAtmReportModel, and
 * opens the InvoiceMATM screen when a row's recipe area is tapped. RecyclerView calls
 * onCreateViewHolder to inflate a row and look up its views once in MyViewHolder. It then calls
 * onBindViewHolder to fill that row from the list entry at a given position, and getItemCount to
 * learn how many rows exist. The context field is shared between row creation and the tap handler,
 * which starts the invoice activity with it.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.InvoiceMATM;
import com.service.svpayservice.Model.MicroAtmReportModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

public class MicroAtmAdapter extends RecyclerView.Adapter<MicroAtmAdapter.MyViewHolder> {
    Context context;

    /**
     * The list is kept by reference and is not copied, so entries the caller adds or removes show
     * only after one of the adapter's notify methods is called. It must not be null, because
     * getItemCount calls size on it.
     */
    private ArrayList<MicroAtmReportModel> microAtmReportModels;

    public MicroAtmAdapter(ArrayList<MicroAtmReportModel> microAtmReportModels, Context context) {
        this.microAtmReportModels = microAtmReportModels;
        this.context = context;
    }


    @NonNull
    @Override
    public MicroAtmAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.microatm_report_list, parent, false);
        // Replaces the constructor's context with the RecyclerView's own context, and the tap
        // handler later starts the invoice activity with that context.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MicroAtmAdapter.MyViewHolder holder, int position) {
        // The model is captured as final so the click listener below refers to this row's record.
        // The listener is set again on every bind, so a recycled holder never keeps an earlier
        // row's record.
        final MicroAtmReportModel microAtmReportModel = microAtmReportModels.get(position);
        holder.txnNo.setText("TXN No. :" + microAtmReportModel.getTxnNo());
        holder.userName.setText("User Name :" + microAtmReportModel.getUserName());
        holder.amount_atm.setText("Amount :" + microAtmReportModel.getAmount());
        holder.comm.setText("Commission :" + microAtmReportModel.getComm());
        holder.actamt.setText("Actual Balance :" + microAtmReportModel.getBalanceAmount());
        holder.admin_status.setText("Status:" + microAtmReportModel.getAdminStatus());
        holder.txnDateTime.setText("Date & Time:" + microAtmReportModel.getTxnDateTime());
        holder.txnType.setText("Txn Type :" + microAtmReportModel.getTxnType());
        // The card number line takes its value from getMobileNo.
        holder.cardnm.setText("Card Number :" + microAtmReportModel.getMobileNo());
        holder.trans_status.setText("Transaction Status :" + microAtmReportModel.getRESP_MSG());
        holder.recipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys are plain strings that InvoiceMATM must read back with exactly
                // the same spelling. The amount goes under "Recharge Amount" and the balance
                // amount under "Actual Amount".
                Intent invoicGo = new Intent(context, InvoiceMATM.class);
                invoicGo.putExtra("Transaction Id",microAtmReportModel.getTxnNo());
                invoicGo.putExtra("Transaction type",microAtmReportModel.getTxnType());
                invoicGo.putExtra("Recharge Amount",microAtmReportModel.getAmount());
                invoicGo.putExtra("Actual Amount",microAtmReportModel.getBalanceAmount());
                invoicGo.putExtra("Card",microAtmReportModel.getMobileNo());
                invoicGo.putExtra("Recharge Date",microAtmReportModel.getTxnDateTime());
                invoicGo.putExtra("Status",microAtmReportModel.getRESP_MSG());
                context.startActivity(invoicGo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return microAtmReportModels.size();
    }

    /**
     * Caches the row's views, found once when the holder is created, so that each bind only sets
     * text. Every id looked up must exist in microatm_report_list with the view type it is cast
     * to; otherwise the cast fails here, or a later setText or setOnClickListener call meets a
     * null view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo, userName,amount_atm,comm,admin_status,txnDateTime,txnType,bankNam,bankrrn,cardnm
        ,actamt,trans_status;
        LinearLayout layCharge,recipe;

        public MyViewHolder(View itemView) {
            super(itemView);
            txnNo= (TextView) itemView.findViewById(R.id.txnNo);
            userName= (TextView)itemView.findViewById(R.id.userName);
            amount_atm= (TextView)itemView.findViewById(R.id.amount_atm);
            comm= (TextView)itemView.findViewById(R.id.comm);
            admin_status= (TextView)itemView.findViewById(R.id.admin_status);
            txnDateTime= (TextView)itemView.findViewById(R.id.txnDateTime);
            txnType= (TextView)itemView.findViewById(R.id.txnType);
            bankNam= (TextView)itemView.findViewById(R.id.bankNam);
            bankrrn= (TextView)itemView.findViewById(R.id.bankrrn);
            cardnm= (TextView)itemView.findViewById(R.id.cardnm);
            actamt= (TextView)itemView.findViewById(R.id.actamt);
            trans_status= (TextView)itemView.findViewById(R.id.trans_status);
            recipe= (LinearLayout)itemView.findViewById(R.id.recipe);
        }
    }
}

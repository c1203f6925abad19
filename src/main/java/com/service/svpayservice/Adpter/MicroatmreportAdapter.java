/*
 * Binds micro ATM transaction records from MicroAtmReportModel into rows of the
 * microatm_report_list layout, the same layout and fields MicroAtmAdapter uses, and sends a tapped
 * row's details to InvoiceMATM. RecyclerView first has onCreateViewHolder inflate a row and wrap
 * it in MyViewHolder, which finds each view once. onBindViewHolder then writes the record at a
 * position into those views, and getItemCount reports the list size. The tap listener starts the
 * invoice activity through the context field, which row creation overwrites.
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

public class MicroatmreportAdapter extends RecyclerView.Adapter<MicroatmreportAdapter.MyViewHolder> {
    Context context;

    /**
     * Held by reference rather than copied, so outside changes need a notify call on the adapter
     * before rows update. A null list would make getItemCount throw.
     */
    private ArrayList<MicroAtmReportModel> microatmReportModels;

    public MicroatmreportAdapter(ArrayList<MicroAtmReportModel> microatmReportModels, Context context) {
        this.microatmReportModels = microatmReportModels;
        this.context = context;
    }


    @NonNull
    @Override
    public MicroatmreportAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.microatm_report_list, parent, false);
        // From this point the click handler's startActivity call uses the parent's context rather
        // than the one passed to the constructor.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MicroatmreportAdapter.MyViewHolder holder, int position) {
        // Valid positions run from 0 to size minus 1. The final local lets the anonymous listener
        // keep this exact record, and rebinding a recycled holder installs a fresh listener for
        // its new record.
        final MicroAtmReportModel microAtmReportModel = microatmReportModels.get(position);
        holder.txnNo.setText("TXN No. :" + microAtmReportModel.getTxnNo());
        holder.userName.setText("User Name :" + microAtmReportModel.getUserName());
        holder.amount_atm.setText("Amount :" + microAtmReportModel.getAmount());
        holder.comm.setText("Commission :" + microAtmReportModel.getComm());
        holder.actamt.setText("Actual Balance :" + microAtmReportModel.getBalanceAmount());
        holder.admin_status.setText("Status:" + microAtmReportModel.getAdminStatus());
        holder.txnDateTime.setText("Date & Time:" + microAtmReportModel.getTxnDateTime());
        holder.txnType.setText("Txn Type :" + microAtmReportModel.getTxnType());
        holder.cardnm.setText("Card Number :" + microAtmReportModel.getMobileNo());
        // Each value is joined after its label as is; for example, a transaction number of 1024
        // shows as "TXN No. :1024".
        holder.trans_status.setText("Transaction Status :" + microAtmReportModel.getRESP_MSG());
        holder.recipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // InvoiceMATM must use these same key strings to read the values. "Card" carries
                // getMobileNo, and "Recharge Date" carries the transaction date and time.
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
        return microatmReportModels.size();
    }

    /**
     * Looks up each view once by id in the inflated row. An id missing from the layout, or
     * pointing at a different view type, breaks either this cast or the later calls on that view.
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

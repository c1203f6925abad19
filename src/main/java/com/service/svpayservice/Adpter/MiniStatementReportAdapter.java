/*
 * Fills rows of a mini statement report list from MinistatementreportModel entries, showing wallet
 * balances, amounts, response details and agent and Aadhaar fields as labelled text. RecyclerView
 * builds each row through onCreateViewHolder, which inflates the layout and wraps it in a
 * MyViewHolder that caches the text views. onBindViewHolder then writes one entry into those views
 * by position, and getItemCount sets the row count from the list. Rows have no click handling.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.MinistatementreportModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

public class MiniStatementReportAdapter extends RecyclerView.Adapter<MiniStatementReportAdapter.MyViewHolder> {
    Context context;

    /**
     * Stored by reference, so the caller's later changes to this list need a notify call before
     * rows redraw. It must be non-null for getItemCount.
     */
    private ArrayList<MinistatementreportModel> ministatementreportModels;
    public MiniStatementReportAdapter(ArrayList<MinistatementreportModel> ministatementreportModels, Context context) {
        this.ministatementreportModels = ministatementreportModels;
        this.context = context;
    }
    /**
     * Caches the row's text views so that binding does not search the layout each time. Each id
     * must be present in minitstatement_report_lidt_view as a TextView.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo, walletP, amount, comm, afterwallet,
                source, txnAmount, txnDateTime, reqOP, txnType, adminstatus,
                respon_code, respon_msg, req_aid, aadhar_no, mob_no;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txnNo = (TextView) itemView.findViewById(R.id.txnNo);
            walletP = (TextView)itemView.findViewById(R.id.walletP);
            amount = (TextView)itemView.findViewById(R.id.amount);
            comm = (TextView)itemView.findViewById(R.id.comm);
            afterwallet = (TextView)itemView.findViewById(R.id.afterwallet);
            source = (TextView)itemView.findViewById(R.id.source);
            txnAmount = (TextView)itemView.findViewById(R.id.txnAmount);
            txnDateTime = (TextView)itemView.findViewById(R.id.txnDateTime);
            reqOP = (TextView)itemView.findViewById(R.id.reqOP);
            txnType = (TextView)itemView.findViewById(R.id.txnType);
            adminstatus = (TextView)itemView.findViewById(R.id.adminstatus);
            respon_code = (TextView)itemView.findViewById(R.id.respon_code);
            respon_msg = (TextView)itemView.findViewById(R.id.respon_msg);
            req_aid = (TextView)itemView.findViewById(R.id.req_aid);
            aadhar_no = (TextView)itemView.findViewById(R.id.aadhar_no);

        }
    }

    @NonNull
    @Override
    public MiniStatementReportAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.minitstatement_report_lidt_view, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MiniStatementReportAdapter.MyViewHolder holder, int position) {
        // The position is always within 0 to size minus 1, because getItemCount bounds it.
        final MinistatementreportModel ministatementreportModel = ministatementreportModels.get(position);
        // There is no space or colon after the label, so a transaction number of 5521 shows as
        // "TXN No.5521".
        holder.txnNo.setText("TXN No." +ministatementreportModel.getTxnNo());
        holder.walletP.setText("Previous Wallet :"  +"\u20B9"+  ministatementreportModel.getWalletP());
        holder.amount.setText("Amount  :" +"\u20B9"+  ministatementreportModel.getAmount());
        holder.comm.setText("Commission :" +"\u20B9"+ministatementreportModel.getComm());
        holder.afterwallet.setText("AfterWallet  :"   +"\u20B9"+ ministatementreportModel.getAfterwallet());
        holder.source.setText("Source :" + ministatementreportModel.getSource());
        holder.txnAmount.setText("Txn Amount :"  +"\u20B9"+ ministatementreportModel.getTxnAmount());
        holder.txnDateTime.setText("Date and Time :" + ministatementreportModel.getTxnDateTime());
        holder.reqOP.setText("REQ OP :" + ministatementreportModel.getReqOP());
        holder.txnType.setText("Txn Type :" + ministatementreportModel.getTxnType());
        holder.adminstatus.setText("Admin Status :" + ministatementreportModel.getAdminStatus());
        // The response code and message are shown exactly as the model holds them, with no
        // mapping.
        holder.respon_code.setText("Response Code :" + ministatementreportModel.getRESP_CODE());
        holder.respon_msg.setText("Response Massage :" + ministatementreportModel.getRESP_MSG());
        holder.req_aid.setText("Agent Id :" + ministatementreportModel.getReqAID());
        holder.aadhar_no.setText("Aadhar Number :" + ministatementreportModel.getReqAadharNumber());

    }

    @Override
    public int getItemCount() {
        return ministatementreportModels.size();
    }
}

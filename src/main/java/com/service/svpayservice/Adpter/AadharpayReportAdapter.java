/*
 * Binds a list of payment report records to a RecyclerView, one inflated aadharpay_report_list row
 * per record. onCreateViewHolder inflates a row, MyViewHolder looks up its TextViews once,
 * onBindViewHolder fills those views from the record at the given position, and getItemCount tells
 * the RecyclerView how many rows exist. The adapter reads the list it was given directly, so
 * changes to that list appear only after its owner notifies the adapter.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.AadharpayReportModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

public class AadharpayReportAdapter extends RecyclerView.Adapter<AadharpayReportAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied. Every position passed to onBindViewHolder must be a valid
     * index into it, and its size is the row count.
     */
    private ArrayList<AadharpayReportModel> aadharpayReportModels;
    Context context;

    public AadharpayReportAdapter(ArrayList<AadharpayReportModel> aadharpayReportModels, Context context) {
        this.aadharpayReportModels = aadharpayReportModels;
        this.context = context;
    }



    @Override
    public AadharpayReportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aadharpay_report_list, parent, false);
        // Replaces the constructor's context with the parent's, so the field follows the context
        // of the RecyclerView that actually hosts the rows.
        context=parent.getContext();
        return new AadharpayReportAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AadharpayReportAdapter.MyViewHolder holder, int position) {
        // Each label is a fixed prefix joined to the getter's value by string concatenation, so a
        // null value shows as the text null. For example, txnNo 1024 gives TXN No.1024 with no
        // separator. Money lines hard-code the rupee sign instead of reading a resource.
        final AadharpayReportModel aadharpayReportModel=aadharpayReportModels.get(position);
        holder.txnNo.setText("TXN No." + aadharpayReportModel.getTxnNo());
        holder.walletP.setText("Previous Wallet :₹" + aadharpayReportModel.getWalletP());
        holder.amount.setText("Amount  :₹" + aadharpayReportModel.getAmount());
        holder.comm.setText("Commission :₹" + aadharpayReportModel.getComm());
        holder.afterwallet.setText("AfterWallet  :₹" + aadharpayReportModel.getAfterwallet());
        holder.source.setText("Source :" + aadharpayReportModel.getSource());
        holder.txnAmount.setText("Txn Amount :₹" + aadharpayReportModel.getTxnAmount());
        holder.txnDateTime.setText("Date and Time :" + aadharpayReportModel.getTxnDateTime());
        holder.reqOP.setText("REQ OP :" + aadharpayReportModel.getReqOP());
        holder.txnType.setText("Txn Type :" + aadharpayReportModel.getTxnType());
        holder.adminstatus.setText("Admin Status :" + aadharpayReportModel.getAdminStatus());
        holder.respon_code.setText("Response Code :" + aadharpayReportModel.getRESP_CODE());
        holder.respon_msg.setText("Response Massage :" + aadharpayReportModel.getRESP_MSG());
        holder.req_aid.setText("Agent Id :" + aadharpayReportModel.getReqAID());
        holder.aadhar_no.setText("Aadhar Number :" + aadharpayReportModel.getReqAadharNumber());
    }

    @Override
    public int getItemCount() {
        return aadharpayReportModels.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder, so rebinding rows while scrolling does not repeat
         * findViewById.
         */
        TextView  txnNo, walletP, amount, comm, afterwallet, source;
                TextView txnAmount, txnDateTime, reqOP, txnType,adminstatus,respon_code,respon_msg, req_aid,
                aadhar_no,mob_no;
        public MyViewHolder(View itemView) {
            super(itemView);
            txnNo = (TextView) itemView.findViewById(R.id.txnNo);
            walletP = (TextView) itemView.findViewById(R.id.walletP);
            amount = (TextView) itemView.findViewById(R.id.amount);
            comm = (TextView) itemView.findViewById(R.id.comm);
            afterwallet = (TextView) itemView.findViewById(R.id.afterwallet);
            source = (TextView) itemView.findViewById(R.id.source);
            txnAmount = (TextView) itemView.findViewById(R.id.txnAmount);
            txnDateTime = (TextView) itemView.findViewById(R.id.txnDateTime);
            reqOP = (TextView) itemView.findViewById(R.id.reqOP);
            txnType = (TextView) itemView.findViewById(R.id.txnType);
            adminstatus = (TextView) itemView.findViewById(R.id.adminstatus);
            respon_code = (TextView) itemView.findViewById(R.id.respon_code);


            respon_msg = (TextView) itemView.findViewById(R.id.respon_msg);
            req_aid = (TextView) itemView.findViewById(R.id.req_aid);
            aadhar_no = (TextView) itemView.findViewById(R.id.aadhar_no);

        }
    }
}

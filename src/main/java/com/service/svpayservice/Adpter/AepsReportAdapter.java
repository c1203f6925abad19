/*
 * Lists AEPS transaction reports as one card per AepsReportModel. Each card has labelled lines for
 * the transaction number, date, operator, type, amount, Aadhar number, commission, response
 * message, and the wallet and bank balances. Binding first picks the status badge to show from the
 * admin status, then fills the labels and wires the card's recipe layout to open InvoiceAEPS. The
 * invoice screen receives its values only through intent extras copied from the same model at tap
 * time.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.InvoiceAEPS;
import com.service.svpayservice.Model.AepsReportModel;
import com.service.svpayservice.R;

import java.util.List;

public class AepsReportAdapter extends RecyclerView.Adapter<AepsReportAdapter.MyViewHolder> {


private List<AepsReportModel> aepsReportModels;
Context context;

public AepsReportAdapter(List<AepsReportModel> aepsReportModels,Context context){
        this.aepsReportModels = aepsReportModels;
        this.context = context;
        }

@Override
public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.aeps_report, parent, false);
        // The parent's context replaces the constructor's, and the recipe click later starts
        // InvoiceAEPS from it.
        context = parent.getContext();
        return new MyViewHolder(itemView);
        }

@Override
public void onBindViewHolder(MyViewHolder holder, int position) {
    final AepsReportModel aepsReportModel = aepsReportModels.get(position);
    // Each badge is shown only for its own status and hidden otherwise, so a recycled row keeps
    // no badge from an earlier item. A status other than the three exact strings shows no badge, and a null
    // status throws.
    if (aepsReportModel.getAdminStatus().equals("Success")){
        holder.success_view.setVisibility(View.VISIBLE);
    } else {
        holder.success_view.setVisibility(View.GONE);
    }
    if (aepsReportModel.getAdminStatus().equals("On process")){
        holder.pending_view.setVisibility(View.VISIBLE);
    } else {
        holder.pending_view.setVisibility(View.GONE);
    }
    if (aepsReportModel.getAdminStatus().equals("Failed")){
        holder.fail_view.setVisibility(View.VISIBLE);
    } else {
        holder.fail_view.setVisibility(View.GONE);
    }
    // Each line joins a label and a value by string concatenation, so a null value shows as the
    // text "null", for example "TXN NO.:null".
    holder.txnNo.setText("TXN NO.:" + aepsReportModel.getTxnNo());
    holder.txnDateTime.setText("DATE AND TIME :" + aepsReportModel.getTxnDateTime());
    holder.reqOP.setText("OPERATOR :" + aepsReportModel.getReqOP());
    holder.txnType.setText("TXN TYPE :" + aepsReportModel.getTxnType());
    // The amount and commission lines put the rupee sign between label and value, e.g. "AMOUNT
    // :₹500" for an amount of 500; the balance lines carry no sign.
    holder.amount.setText("AMOUNT :\u20b9" + aepsReportModel.getTxnAmount());
    holder.reqAadharNumber.setText("AADHAR NUMBER :" + aepsReportModel.getReqAadharNumber());
    holder.aeps_comm.setText("COMMISSION :\u20b9" + aepsReportModel.getComm());
    holder.req_msg.setText("STATUS :" + aepsReportModel.getRESP_MSG());
    holder.walletP.setText("Opening Balance :"+ aepsReportModel.getWalletP());
    holder.walletc.setText("Closing Balance :"+ aepsReportModel.getWallet());
    holder.bankbalance.setText("Bank Balance :"+ aepsReportModel.getBalanceAmountActual());
    // The listener is set again on every bind and captures that bind's model, so a tap always
    // opens the invoice for the item the card currently shows.
    holder.recipe.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent invoicGo = new Intent(context, InvoiceAEPS.class);
            invoicGo.putExtra("Operator",aepsReportModel.getReqOP());
            invoicGo.putExtra("Transaction Id",aepsReportModel.getTxnNo());
            invoicGo.putExtra("Transaction type",aepsReportModel.getTxnType());
            // The invoice's "Recharge Amount" comes from getAmount, not from the getTxnAmount
            // value shown on the card, and "Actual Amount" is the value the card labels as bank
            // balance.
            invoicGo.putExtra("Recharge Amount",aepsReportModel.getAmount());
            invoicGo.putExtra("Actual Amount",aepsReportModel.getBalanceAmountActual());
            invoicGo.putExtra("Recharge Date",aepsReportModel.getTxnDateTime());
            invoicGo.putExtra("Aadhar",aepsReportModel.getReqAadharNumber());
            // "AEPSType" and "Transaction type" both carry getTxnType, so the invoice gets the
            // same value under two keys.
            invoicGo.putExtra("AEPSType",aepsReportModel.getTxnType());
            invoicGo.putExtra("Status",aepsReportModel.getAdminStatus());
            invoicGo.putExtra("RRN",aepsReportModel.getRRN());
            context.startActivity(invoicGo);
        }
    });
      }

        @Override
        public int getItemCount() {
                return aepsReportModels.size();
                }

/**
 * Holds the card's views, looked up once per inflated row so that binding does not search the
 * layout again.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    TextView txnNo, txnType, txnDateTime, reqOP, amount, reqAadharNumber, req_msg, aeps_comm, walletP, walletc, bankbalance;
    RelativeLayout success_view, pending_view, fail_view;
    LinearLayout recipe;
    public MyViewHolder(View itemView) {
        super(itemView);
        success_view = itemView.findViewById(R.id.success_view);
        pending_view = itemView.findViewById(R.id.pending_view);
        fail_view = itemView.findViewById(R.id.fail_view);
        txnNo = itemView.findViewById(R.id.txnNo);
        txnType = itemView.findViewById(R.id.txnType);
        txnDateTime = itemView.findViewById(R.id.txnDateTime);
        reqOP = itemView.findViewById(R.id.reqOP);
        amount = itemView.findViewById(R.id.amount);
        reqAadharNumber = itemView.findViewById(R.id.reqAadharNumber);
        req_msg = itemView.findViewById(R.id.req_msg);
        aeps_comm = itemView.findViewById(R.id.aeps_comm);
        recipe = itemView.findViewById(R.id.recipe);
        walletP = itemView.findViewById(R.id.walletP);
        walletc = itemView.findViewById(R.id.walletc);
        bankbalance = itemView.findViewById(R.id.bankbalance);

    }
}
}

/*
 * Lists AEPS settlement reports as one card per AepsSettlementReportModel. Binding fills the
 * transaction number, time, settlement type and amount lines. It then picks which bank detail
 * lines to show from the settlement type, and finally shows the one status badge that matches the
 * admin status. No click handling is set up, so the cards are read-only.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.AepsSettlementReportModel;
import com.service.svpayservice.R;

import java.util.List;

public class AepsSettementReportAdapter extends RecyclerView.Adapter<AepsSettementReportAdapter.MyViewHolder> {

    private List<AepsSettlementReportModel> aepsSettlementReportModels;
    Context context;

    public AepsSettementReportAdapter(List<AepsSettlementReportModel> aepsSettlementReportModels, Context context) {
        this.aepsSettlementReportModels = aepsSettlementReportModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card is inflated from aeps_settlement_list without being attached to the parent;
        // RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aeps_settlement_list, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        AepsSettlementReportModel aepsSettlementReportModel = aepsSettlementReportModels.get(position);
        // Values are joined to their labels by concatenation, so a null field prints as "null",
        // e.g. "TXN NO:null".
        holder.txnNo.setText("TXN NO:" + aepsSettlementReportModel.getTxnNo());
        holder.txnDateTime.setText("TIME AND DATE :" + aepsSettlementReportModel.getTxnDateTime());
        holder.settlementType.setText("SETTLEMENT TYPE :" + aepsSettlementReportModel.getSettlementType());
        // Only the exact type "Settle to Wallet" hides the five bank lines. Any other value,
        // including an empty string, shows them all, and a null type throws NullPointerException.
        // Both branches set every line, so a recycled card never keeps the previous row's
        // visibility.
        if (aepsSettlementReportModel.getSettlementType().equals("Settle to Wallet")) {
            holder.amount.setVisibility(View.VISIBLE);
            holder.bank_name.setVisibility(View.GONE);
            holder.account_holder.setVisibility(View.GONE);
            holder.account_no.setVisibility(View.GONE);
            holder.ifsc.setVisibility(View.GONE);
            holder.branch_name.setVisibility(View.GONE);
        } else {
            holder.amount.setVisibility(View.VISIBLE);
            holder.bank_name.setVisibility(View.VISIBLE);
            holder.account_holder.setVisibility(View.VISIBLE);
            holder.account_no.setVisibility(View.VISIBLE);
            holder.ifsc.setVisibility(View.VISIBLE);
            holder.branch_name.setVisibility(View.VISIBLE);
        }
        // The text of every bank line is set even when the line is hidden, so each line holds
        // current data whichever branch ran. There is no space before the rupee sign: an amount of
        // 250 reads "AMOUNT₹250".
        holder.amount.setText("AMOUNT\u20b9" + aepsSettlementReportModel.getAmount());
        holder.bank_name.setText("BANK NAME :" + aepsSettlementReportModel.getBank_name());
        holder.account_holder.setText("ACCOUNT HOLDER :" + aepsSettlementReportModel.getAccount_holder());
        holder.account_no.setText("ACCOUNT NUMBER :" + aepsSettlementReportModel.getAccount_no());
        holder.ifsc.setText("IFSC CODE :" + aepsSettlementReportModel.getIfsc());
        holder.branch_name.setText("BRANCH NAME :" + aepsSettlementReportModel.getBranch_name());
        // All badges are hidden first, so a recycled row shows only the badge for this item.
        holder.success_view.setVisibility(View.GONE);
        holder.pending_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        // Status matching is exact and case-sensitive: "success" or "Pending" leave all three
        // badges hidden, and a null status throws NullPointerException.
        if (aepsSettlementReportModel.getAdminStatus().equals("Success")) {
            holder.success_view.setVisibility(View.VISIBLE);
        }
        if (aepsSettlementReportModel.getAdminStatus().equals("On process")) {
            holder.pending_view.setVisibility(View.VISIBLE);
        }
        if (aepsSettlementReportModel.getAdminStatus().equals("Failed")) {
            holder.fail_view.setVisibility(View.VISIBLE);
        }
    }

        @Override
        public int getItemCount() {
                return aepsSettlementReportModels.size();
                }

                /**
                 * Views are found once per inflated card and reused on each bind.
                 */
                public class MyViewHolder extends RecyclerView.ViewHolder {
                   TextView txnNo,txnDateTime,settlementType,amount,bank_name,account_holder,account_no
                   ,ifsc,branch_name;
                   RelativeLayout success_view, pending_view, fail_view;
        public MyViewHolder(View itemView) {
            super(itemView);
            success_view = itemView.findViewById(R.id.success_view);
            pending_view = itemView.findViewById(R.id.pending_view);
            fail_view = itemView.findViewById(R.id.fail_view);
            txnNo = itemView.findViewById(R.id.txnNo);
            txnDateTime = itemView.findViewById(R.id.txnDateTime);
            settlementType = itemView.findViewById(R.id.settlementType);
            amount = itemView.findViewById(R.id.amount);
            bank_name = itemView.findViewById(R.id.bank_name);
            account_holder = itemView.findViewById(R.id.account_holder);
            account_no = itemView.findViewById(R.id.account_no);
            ifsc = itemView.findViewById(R.id.ifsc);
            branch_name = itemView.findViewById(R.id.branch_name);
        }
    }
}

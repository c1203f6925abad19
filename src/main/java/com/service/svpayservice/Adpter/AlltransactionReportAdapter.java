/*
 * Lists transaction records as one card per AllTransactionModel. Each card has labelled lines for
 * the number, user, operator type and details, the wallet amounts before and after, the
 * transaction amount, the status, the source and the time. The three money lines put the app's
 * currency string resource before their values, and the status line is shown only when the admin
 * status is non-empty.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.AllTransactionModel;
import com.service.svpayservice.R;

import java.util.List;

public class AlltransactionReportAdapter extends RecyclerView.Adapter<AlltransactionReportAdapter.MyViewHolder> {

    private List<AllTransactionModel> allTransactionModels;
    Context context;

    public AlltransactionReportAdapter(List<AllTransactionModel> allTransactionModels, Context context){
        this.allTransactionModels = allTransactionModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tramsaction_allreport_view, parent, false);
        // The parent's context replaces the constructor's before any bind, and the money lines
        // read the currency string through it.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        AllTransactionModel allTransactionModel = allTransactionModels.get(position);

        // Each label is joined to its value by concatenation, so a null value shows as "null".
        holder.txnNo.setText("TXN No. :" + allTransactionModel.getTxnNo());
        holder.userName.setText("User Name :" + allTransactionModel.getUserName());
        holder.txnType.setText("Operator Type :" + allTransactionModel.getTxnType());
        holder.transcation_details.setText("Transaction Details :" + allTransactionModel.getTransferDetails());
        // The currency text is looked up again for each of the three lines; with a currency string
        // of "₹" and a walletP of 100, this line reads "Wallet Previous Amount :₹100".
        holder.walletP.setText("Wallet Previous Amount :"+context.getResources().getString(R.string.currency) + allTransactionModel.getWalletP());
        holder.txnAmount.setText("Transaction Amount :" + context.getResources().getString(R.string.currency) + allTransactionModel.getTxnAmount());
        holder.wallet.setText("Now Wallet Amount :"+context.getResources().getString(R.string.currency) + allTransactionModel.getWallet());

        // An empty status hides the layout and clears its text. A null status throws.
        if (!allTransactionModel.getAdminStatus().equals("")) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            // A non-empty status is shown as it is, with no label prefix, unlike the other lines.
            holder.adminStatus.setText(allTransactionModel.getAdminStatus());
        } else {
            holder.statusLayout.setVisibility(View.GONE);
            holder.adminStatus.setText("");
        }

        holder.source.setText("Source :" + allTransactionModel.getSource());
        holder.txnDateTime.setText("Date and Time :" + allTransactionModel.getTxnDateTime());

    }

    @Override
    public int getItemCount() {
        return allTransactionModels.size();
    }

    /**
     * statusLayout is the container that the status check shows or hides, while adminStatus holds
     * the status text itself.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txnNo, userName,userType,txnType,transcation_details,walletP,txnAmount,wallet,adminStatus,
                source, txnDateTime;
        LinearLayout statusLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            txnNo = itemView.findViewById(R.id.txnNo);
            userName = itemView.findViewById(R.id.userName);
            userType = itemView.findViewById(R.id.userType);
            txnType = itemView.findViewById(R.id.txnType);
            transcation_details = itemView.findViewById(R.id.transcation_details);
            walletP = itemView.findViewById(R.id.walletP);
            txnAmount = itemView.findViewById(R.id.txnAmount);
            wallet = itemView.findViewById(R.id.wallet);
            adminStatus = itemView.findViewById(R.id.adminStatus);
            source = itemView.findViewById(R.id.source);
            txnDateTime = itemView.findViewById(R.id.txnDateTime);
            statusLayout = itemView.findViewById(R.id.statusLayout);
        }
    }
}

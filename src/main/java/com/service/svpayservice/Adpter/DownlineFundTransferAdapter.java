/*
 * Shows downline fund transfer records as a scrolling list, one row per DownlineFundTransferModel.
 * onCreateViewHolder inflates the row layout, and MyViewHolder looks up its seven text views once.
 * onBindViewHolder then fills those views from the model at the given position, putting a fixed
 * label in front of each value. The constructor keeps the list by reference, so later changes to
 * it show up only after the owner notifies the adapter.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.DownlineFundTransferModel;
import com.service.svpayservice.R;

import java.util.List;

public class DownlineFundTransferAdapter extends RecyclerView.Adapter<DownlineFundTransferAdapter.MyViewHolder> {


    private List<DownlineFundTransferModel> downlineFundTransferModels;
    Context context ;

    /**
     * Caches the row's text views so that binding a recycled row does not call findViewById again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txn_no,userName,txnTypeSub,trnsStatus,txnAmoun,txnDateTime,relTxnNo;

        public MyViewHolder(View view) {
            super(view);
           txn_no=view.findViewById(R.id.txn_no);
           userName=view.findViewById(R.id.userName);
            txnTypeSub=view.findViewById(R.id.txnTypeSub);
            trnsStatus=view.findViewById(R.id.trnsStatus);
            txnAmoun=view.findViewById(R.id.txnAmoun);
            txnDateTime=view.findViewById(R.id.txnDateTime);
            relTxnNo=view.findViewById(R.id.relTxnNo);



        }
    }


    /**
     * The context given here is replaced by the RecyclerView's own context as soon as the first
     * row is created.
     */
    public DownlineFundTransferAdapter(List<DownlineFundTransferModel> downlineFundTransferModels, Context context) {
        this.downlineFundTransferModels = downlineFundTransferModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.downline_fundtransfer_list, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
      // Each line is the label joined to the getter's result by string concatenation, so a null
      // value shows as the word "null" after its label.
      final   DownlineFundTransferModel downlineFundTransferModel = downlineFundTransferModels.get(position);
        holder.txn_no.setText("TXN NO :" + downlineFundTransferModel.getTxnNo());
        holder.userName.setText("User Name :" + downlineFundTransferModel.getUserName());
        holder.txnTypeSub.setText("TXN Type Sub :" + downlineFundTransferModel.getTxnTypeSub());
        holder.trnsStatus.setText("Transaction status :" + downlineFundTransferModel.getTrnsStatus());
        holder.txnAmoun.setText("TXN AMOUNT :" + downlineFundTransferModel.getTxnAmount());
        holder.txnDateTime.setText("Date And Balance  :" + downlineFundTransferModel.getTxnDateTime());
        holder.relTxnNo.setText("Relation Txn No. :" + downlineFundTransferModel.getRelTxnNo());


    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment of the call, so an empty list shows no
        // rows.
        return downlineFundTransferModels.size();
    }
}

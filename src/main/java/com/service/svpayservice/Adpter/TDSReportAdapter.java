/*
 * Shows TDS report entries in a RecyclerView, one row per model in the list given to the
 * constructor. onCreateViewHolder inflates the tds_report_view layout and MyViewHolder looks up
 * its eight text views once; onBindViewHolder then fills each with a labelled value from the model
 * at that position. The row count is the list size, so the list must not be null.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.TDSReportModel;
import com.service.svpayservice.R;

import java.util.List;

public class TDSReportAdapter extends RecyclerView.Adapter<TDSReportAdapter.MyViewHolder> {
    private List<TDSReportModel> tdsReportModels;
    Context context;

    public TDSReportAdapter(List<TDSReportModel> mtdsReportModels, Context context) {
        this.tdsReportModels = mtdsReportModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tds_report_view, parent, false);
        // The stored context is replaced by the parent's context each time a holder is created.
        context = parent.getContext();

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every text view is rewritten on each bind, so a recycled holder shows nothing left over
        // from an earlier row; values are joined to their labels by string concatenation, so a
        // null field shows as the text null.
        TDSReportModel tdsReportModel = tdsReportModels.get(position);
        holder.txnNo.setText("Transaction No.: " + tdsReportModel.getTxnNo());
        holder.userName.setText("User Name : " + tdsReportModel.getUserName());
        holder.txnType.setText("Transaction Type : " + tdsReportModel.getTxnType());
        holder.txnAmount.setText("Transaction Amount : " + tdsReportModel.getTxnAmount());
        holder.tds.setText("TDS : " + tdsReportModel.getTds());
        holder.total.setText("Total : " + tdsReportModel.getTotal());
        holder.txnDateTime.setText("Date and Time : " + tdsReportModel.getTxnDateTime());
        holder.relTxnNo.setText("relatinal Txn No.: " + tdsReportModel.getRelTxnNo());
    }

    @Override
    public int getItemCount() {
        return tdsReportModels.size();
    }

    /**
     * Holds one row's views, found once per inflated row so that binding does not repeat the
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo;
        TextView userName;
        TextView txnType;
        TextView txnAmount;
        TextView tds;
        TextView total;
        TextView txnDateTime;
        TextView relTxnNo;

        public MyViewHolder(View view) {
            super(view);
            txnNo = view.findViewById(R.id.txnNo);
            userName = view.findViewById(R.id.userName);
            txnType = view.findViewById(R.id.txnType);
            txnAmount = view.findViewById(R.id.txnAmount);
            tds = view.findViewById(R.id.tds);
            total = view.findViewById(R.id.total);
            txnDateTime = view.findViewById(R.id.txnDateTime);
            relTxnNo = view.findViewById(R.id.relTxnNo);
        }
    }
}

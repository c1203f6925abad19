/*
 * Shows a list of RecentItemModel entries as recent-transaction rows, copying each model string
 * straight into its text view with no formatting or click handling.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.RecentItemModel;
import com.service.svpayservice.R;

import java.util.List;

public class RecentItemAdapter extends RecyclerView.Adapter<RecentItemAdapter.Myholder> {

    Context context;
    private List<RecentItemModel> recentItemModels;
    /**
     * Keeps the list reference it is given, so changes to that list appear once the caller
     * notifies the adapter.
     */
    public RecentItemAdapter(List<RecentItemModel> recentItemModels, Context context) {
        this.recentItemModels = recentItemModels;
        this.context = context;
    }
    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_transaction_list, parent, false);
        // Replaces the constructor's context with the one the row was inflated from.
        context = parent.getContext();
        return new Myholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder holder, int position) {
        // Every text field is set on every bind, so a recycled holder keeps no text from its
        // previous row.
        RecentItemModel recentItemModel = recentItemModels.get(position);
        holder.opt_id.setText(recentItemModel.getOpt_id());
        holder.opt_number.setText(recentItemModel.getOpt_number());
        holder.date_time.setText(recentItemModel.getDate_time());
        holder.rechg_amt.setText(recentItemModel.getRechg_amt());
        holder.rechg_status.setText(recentItemModel.getRechg_status());
        holder.profit.setText(recentItemModel.getProfit());
    }
    @Override
    public int getItemCount() {
        // The row count follows the list's current size; an empty list shows no rows.
        return recentItemModels.size();
    }
    /**
     * Finds the row's views once per holder; opt_icon is looked up, but bind sets nothing on it,
     * so it shows what the layout gives.
     */
    public class Myholder extends RecyclerView.ViewHolder {
        TextView opt_id,opt_number,date_time,rechg_amt,rechg_status,profit;
        ImageView opt_icon;
        public Myholder(@NonNull View itemView) {
            super(itemView);
            opt_icon = (ImageView) itemView.findViewById(R.id.opt_icon);
            opt_id = (TextView) itemView.findViewById(R.id.opt_id);
            opt_number = (TextView) itemView.findViewById(R.id.opt_number);
            date_time = (TextView) itemView.findViewById(R.id.date_time);
            rechg_amt = (TextView) itemView.findViewById(R.id.rechg_amt);
            rechg_status = (TextView) itemView.findViewById(R.id.rechg_status);
            profit = (TextView) itemView.findViewById(R.id.profit);
        }
    }
}

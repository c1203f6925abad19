/*
 * Each row binds the label of the bank at its position. The list is held, not copied, so changes
 * to it show after the adapter is notified.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.DMTBankListModel;
import com.service.svpayservice.R;

import java.util.List;

/**
 * Rows of a bank search dialog, one label each; the screen's RecyclerTouchListener takes the tap.
 */
public class DMTSearchAdapter extends RecyclerView.Adapter<DMTSearchAdapter.MyViewHolder> {

    /**
     * The wildcard lets PayoutBankAdapter pass a List<PayOutModel>, so PayOutModel must extend
     * DMTBankListModel.
     */
    private List<? extends DMTBankListModel> banks;
    Context context;

    public DMTSearchAdapter(List<? extends DMTBankListModel> banks, Context context) {
        this.banks = banks;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_search_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so the list must not shrink
        // without a notify.
        holder.bank_label.setText(banks.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bank_label;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder and reused each time the row is rebound.
            bank_label = view.findViewById(R.id.bank_label);
        }
    }
}

/*
 * Each row binds one DownlineFundTransferSearchModel into two text views, reading its getU, getN
 * and getW values with the currency string taken from the context.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.DownlineFundTransferSearchModel;
import com.service.svpayservice.R;

import java.util.List;

/**
 * Rows of the downline user search in the fund transfer screen: the user id with the name, and
 * the main wallet balance. Taps are handled by the screen's touch listener on the list.
 */
public class SearchDownlineAdapter extends RecyclerView.Adapter<SearchDownlineAdapter.MyViewHolder> {

    /**
     * The caller's list; binding and getItemCount read it as it is now, so changes need a notify
     * call.
     */
    private List<DownlineFundTransferSearchModel> downlineFundTransferSearchModels;
    Context context;

    public SearchDownlineAdapter(List<DownlineFundTransferSearchModel> downlineFundTransferSearchModels, Context context) {
        this.downlineFundTransferSearchModels = downlineFundTransferSearchModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_downline_list, parent, false);
        // Reset from the parent so that binding can read the currency string.
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DownlineFundTransferSearchModel searchModel = downlineFundTransferSearchModels.get(position);
        // getN goes in parentheses after getU: values A and B show as A (B).
        holder.user_id.setText(searchModel.getU() + " (" + searchModel.getN() + ")");
        // No space follows the label or the currency string, so a value of 500 shows as Wallet :,
        // the currency string and 500 run together.
        holder.wallet_bal.setText("Wallet :" + context.getResources().getString(R.string.currency) + searchModel.getW());
    }

    @Override
    public int getItemCount() {
        return downlineFundTransferSearchModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView user_id, wallet_bal;

        public MyViewHolder(View view) {
            super(view);
            // Views are found once per holder; recycled rows only get new text.
            user_id = view.findViewById(R.id.user_id);
            wallet_bal = view.findViewById(R.id.wallet_bal);
        }
    }
}

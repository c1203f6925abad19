/*
 * Each row binds one OfferModel into the plan list layout: the price with the currency string
 * before it, and the description as given.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.OfferModel;
import com.service.svpayservice.R;

import java.util.List;

/**
 * Shows the special offers of a mobile number, each row with its price and description, in the
 * plan row layout.
 */
public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.MyViewHolder> {

    /**
     * Held as passed in; binding and getItemCount read its current contents.
     */
    private List<OfferModel> offerModels;
    Context context;

    public OfferListAdapter(List<OfferModel> offerModels, Context context) {
        this.offerModels = offerModels;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_plan_list, parent, false);
        // The parent's context replaces the constructor's; binding needs it to read the currency
        // string.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OfferModel offerModel = offerModels.get(position);
        // For example an Rs value of 199 becomes the currency string, a space, then 199; a null
        // value shows as null.
        holder.rs.setText(context.getResources().getString(R.string.currency) + " " + offerModel.getRs());
        holder.desc.setText(offerModel.getDesc());
    }

    @Override
    public int getItemCount() {
        return offerModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView rs, desc;

        public MyViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder and reused on rebinding.
            rs = view.findViewById(R.id.rs);
            desc = view.findViewById(R.id.desc);
        }
    }
}

/*
 * Each cell sets the operator's name directly and has Picasso load its logo in the background from
 * Config.BASE_URL_IMAGE followed by the model's image path.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Config;
import com.service.svpayservice.Model.MobileOparatorModel;
import com.service.svpayservice.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows a mobile operator's logo and name for each cell of the operator grid.
 */
public class MobileOperatorAdapter extends RecyclerView.Adapter<MobileOperatorAdapter.MyHolder> {

    /**
     * The caller's list, read live by binding and getItemCount.
     */
    private ArrayList<MobileOparatorModel> mobileOparatorModels;
    Context context;

    public MobileOperatorAdapter(ArrayList<MobileOparatorModel> mobileOparatorModels, Context context) {
        this.mobileOparatorModels = mobileOparatorModels;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.oparator_view, parent, false);
        // The parent's context replaces the constructor's, so Picasso is tied to the context the
        // RecyclerView lives in.
        context = parent.getContext();
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        MobileOparatorModel mobileOparatorModel = mobileOparatorModels.get(position);
        // No separator is added, so getImg() must be relative to the end of BASE_URL_IMAGE. into()
        // also drops any earlier load aimed at this recycled view, so a stale logo is not painted
        // over the new one.
        Picasso.with(context).load(Config.BASE_URL_IMAGE + mobileOparatorModel.getImg()).into(holder.item_icon);
        holder.item_title.setText(mobileOparatorModel.getName());
    }

    @Override
    public int getItemCount() {
        return mobileOparatorModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView item_icon;
        TextView item_title;

        public MyHolder(View itemView) {
            super(itemView);
            item_icon = itemView.findViewById(R.id.item_icon);
            item_title = itemView.findViewById(R.id.item_title);
        }
    }
}

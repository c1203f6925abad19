/*
 * Shows DTH operators as rows, each with an icon and a title taken from the model's value. Picasso
 * loads each icon from Config.BASE_URL_IMAGE joined to the model's image path. The rows have no
 * click handling here.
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
import com.service.svpayservice.Model.DTHOpatratorModel;
import com.service.svpayservice.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DTHOperatorAdapter extends RecyclerView.Adapter<DTHOperatorAdapter.MyHolder> {

    private ArrayList<DTHOpatratorModel> dthOpatratorModels;
    Context context;
    public DTHOperatorAdapter(ArrayList<DTHOpatratorModel> dthOpatratorModels, Context context) {
        this.dthOpatratorModels = dthOpatratorModels;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dth_oparatorview, parent, false);
        // Replaces the constructor's context with the RecyclerView's context, which Picasso uses
        // when rows are bound.
        context = parent.getContext();
        return new DTHOperatorAdapter.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final DTHOpatratorModel dthOpatratorModel = dthOpatratorModels.get(position);

        // The image path is appended to the base with no separator added, so the two must already
        // form a complete URL together.
        Picasso.with(context).load(Config.BASE_URL_IMAGE +dthOpatratorModel.getImg()).into(holder.itemdth_icon);
        holder.itemdth_title.setText(dthOpatratorModel.getValue());
    }

    @Override
    public int getItemCount() {
        return dthOpatratorModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView itemdth_icon;
        TextView itemdth_title;

        public MyHolder(View itemView) {
            super(itemView);

            itemdth_icon = (ImageView)itemView.findViewById(R.id.itemdth_icon);
            itemdth_title = (TextView)itemView.findViewById(R.id.itemdth_title);
        }
    }
}

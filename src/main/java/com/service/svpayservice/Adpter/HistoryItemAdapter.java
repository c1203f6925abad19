/*
 * Shows a list of history entries, each made of an icon and a title from a HistoryItemModel.
 * onCreateViewHolder inflates R.layout.history, and Myholder finds the image and text views in it
 * once. onBindViewHolder then sets the picture from getFront_img and the title from
 * getHistory_name for the given position.
 */
package com.service.svpayservice.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Model.HistoryItemModel;
import com.service.svpayservice.R;

import java.util.ArrayList;

public class HistoryItemAdapter extends RecyclerView.Adapter<HistoryItemAdapter.Myholder> {


    private ArrayList<HistoryItemModel> historyItemModels;
    Context context;

    public HistoryItemAdapter(ArrayList<HistoryItemModel> historyItemModels, Context context) {
        this.historyItemModels = historyItemModels;
        this.context = context;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.history, parent, false);
        context = parent.getContext();
        return new Myholder(itemview);
    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {
        HistoryItemModel historyItemModel = historyItemModels.get(position);
        // setImageResource takes a resource id, so getFront_img has to return the id of an image
        // resource rather than an image.
        holder.f_icon.setImageResource(historyItemModel.getFront_img());
        holder.historyname.setText(historyItemModel.getHistory_name());
    }

    @Override
    public int getItemCount() {
        // Reports the list's current size; an empty list shows no rows.
        return historyItemModels.size();
    }

    /**
     * Holds the icon and title views of one row, found once when the row is inflated.
     */
    public class Myholder extends RecyclerView.ViewHolder {
        ImageView f_icon;
        TextView historyname;

        public Myholder(View itemView) {
            super(itemView);
            f_icon = (ImageView) itemView.findViewById(R.id.f_icon);
            historyname = (TextView) itemView.findViewById(R.id.historyname);
        }
    }
}
